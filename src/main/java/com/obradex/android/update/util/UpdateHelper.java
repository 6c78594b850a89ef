/*
 * Static helpers that gather device facts for update reporting and compute a request signature.
 * Several of them only forward to UpdateUtils or Md5Util. getSign and getIpAddress turn failures
 * into an empty string instead of throwing.
 */
package com.obradex.android.update.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.taobao.update.common.utils.Md5Util;
import com.taobao.update.common.utils.UpdateUtils;

import java.io.Closeable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 更新上报用到的设备信息和签名。
 */
public class UpdateHelper {

    /**
     * 请求签名：以 appSecret 为密钥，对 内容 + 时间戳 + 随机串 做 HmacSHA256，结果 Base64。
     */
    public static String getSign(String b64Body, String timestamp, String nonce, String appSecret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The secret's UTF-8 bytes form the key. A null appSecret throws inside the try, so it
            // also ends in "".
            mac.init(new SecretKeySpec(appSecret.getBytes("UTF-8"), "HmacSHA256"));
            // The three strings are joined with no separator before hashing. For example, body
            // "eyJ9", timestamp "1700" and nonce "x1" sign "eyJ91700x1".
            byte[] sign = mac.doFinal((b64Body + timestamp + nonce).getBytes("UTF-8"));
            // A 32-byte HMAC encodes to 44 characters. NO_WRAP keeps them on one line with no
            // trailing newline.
            return Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including an unavailable algorithm, yields an empty string instead of
            // an exception.
            return "";
        }
    }

    /**
     * Ignores null and swallows any exception thrown by close.
     */
    public static void closeSafely(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为空串。
     */
    public static String getIpAddress(Context context) {
        try {
            // Walks the interfaces and their addresses in enumeration order and returns the first
            // IPv4 address that is not loopback, skipping IPv6. If getNetworkInterfaces returns
            // null, Collections.list throws, and the catch turns that into "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return "";
    }

    public static String getUtDId(Context context) {
        // Returns ANDROID_ID from secure settings as it is, or null when the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName() {
        return UpdateUtils.getVersionName();
    }

    public static String getArch() {
        // Returns the first entry of SUPPORTED_ABIS, the device's preferred ABI, or "" when the
        // list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * wifi、mobile 或 none。
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getLanguage() {
        // Uses the Locale.toString form, such as en_US or zh_CN.
        return Locale.getDefault().toString();
    }

    public static boolean isMd5Same(String md5, String path) {
        return Md5Util.isMd5Same(md5, path);
    }

    /**
     * 上次更新的批次号；服务端的更新数据里没有批次号，为空串。
     */
    public static String getLastBatchBid() {
        return "";
    }
}
