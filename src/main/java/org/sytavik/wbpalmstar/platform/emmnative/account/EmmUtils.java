/*
 * Helpers for device identification, request signing and file logging used by the account code.
 * Device identifiers are MD5 hex digests over the Wi-Fi MAC address, the telephony device id, the
 * CPU serial from /proc/cpuinfo and, in some cases, an app key. getSoftToken and getDeviceToken
 * cache their result in a preferences file under fixed keys, while buildDeviceId recomputes it on
 * every call. buildVerifyToken makes a time-stamped MD5 signature that HttpHelper sends as a
 * header, and log copies messages to EMMLogger and appends them to a monthly text file on external
 * storage.
 */
package org.sytavik.wbpalmstar.platform.emmnative.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.sytavik.wbpalmstar.platform.emmnative.EMMLogger;
import org.sytavik.wbpalmstar.platform.emmnative.WWidgetData;

public final class EmmUtils {
    /**
     * Controls only the file part of log; the EMMLogger output happens either way.
     */
    private static boolean enableFileLog = true;

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Asks the Wi-Fi service first, and falls back to reading the wlan0 sysfs file when the
     * service is missing, throws or reports no address.
     */
    private static String getMacAddress(Context context) {
        String wlanAddress = null;
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = (wifiManager == null) ? null : wifiManager
                    .getConnectionInfo();
            if (info != null) {
                wlanAddress = info.getMacAddress();
            }
        } catch (Exception e) {
        }
        if (wlanAddress == null) {
            wlanAddress = readWifiMac();
        }
        return wlanAddress;
    }

    /**
     * Every lookup sits in one try, so a failure skips the rest: if getDeviceId throws, cpuSerial
     * and appId stay empty and only the MAC contributes. md5Hex hashes null parts as empty strings
     * and feeds the parts back to back with no separator.
     */
    public static String buildDeviceId(Context context, String instanceId) {
        String macAddress = "";
        String imei = "";
        String cpuSerial = "";
        String appId = "";
        try {
            macAddress = getMacAddress(context);
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            cpuSerial = readCpuSerial();
            appId = instanceId;
        } catch (Exception e1) {
        }
        String resault = md5Hex(new String[]{
                macAddress, imei, cpuSerial, appId});
        return resault;
    }

    /**
     * Hashes "appId:appKey:timestamp" and appends the same timestamp after a semicolon. For
     * example, appId a, appKey k and timestamp 1000 give md5("a:k:1000") followed by ";1000", so
     * the plain timestamp travels beside the digest.
     */
    public static String buildVerifyToken(WWidgetData widgetData,
                                          String timestamp) {
        String appId = widgetData.appId;
        String appKey = widgetData.appKey;
        String idStr = appId + ":" + appKey + ":" + timestamp;
        String resault = md5(idStr);
        resault = resault + ";" + timestamp;
        return resault;
    }

    /**
     * Returns 32 lowercase hex characters for the string's bytes in the platform default charset,
     * treating null as the empty string; it returns null only if MD5 is unavailable.
     */
    private static String md5(String idStr) {
        try {
            if (idStr == null) {
                idStr = "";
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(idStr.getBytes());
            byte[] result = md5.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                int val = result[i] & 0xFF;
                // Pads single-digit bytes so each byte takes two characters; for example, 0x0A
                // becomes "0a" and not "a", which keeps the length fixed.
                if (val < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));
            }
            String resault = sb.toString();
            return resault;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    // The token is cached in the given preferences file after it is first computed.
    public static String getSoftToken(Context context, String appId,
                                      String shardName) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(shardName, Context.MODE_PRIVATE);
        String imei = sharedPreferences.getString("softToken", null);
        if (imei != null) {
            return imei;
        }
        String macAddress = "";
        String cpuSerial = "";
        String tokenAppId = "";
        try {
            macAddress = getMacAddress(context);
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            cpuSerial = readCpuSerial();
            tokenAppId = appId;
        } catch (Exception e1) {
        }
        String resault = md5Hex(new String[]{
                macAddress, imei, cpuSerial, tokenAppId});
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("softToken", resault);
        editor.commit();
        return resault;
    }

    /**
     * Digests the parts in order as one stream, with null parts taken as empty; for example,
     * {"ab",null,"c"} gives the same digest as "abc". It returns null for a null or empty array,
     * or when MD5 is unavailable.
     */
    private static String md5Hex(String[] src) {
        if (src != null && src.length != 0) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                for (String element : src) {
                    if (element == null) {
                        element = "";
                    }
                    byte[] b = element.getBytes();
                    md5.update(b);
                }
                byte[] result = md5.digest();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < result.length; i++) {
                    // Masking with 0xFF turns a negative byte such as -1 into 255 before it is
                    // formatted as hex.
                    int v = result[i] & 0xFF;
                    if (v < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(v));
                }
                String resault = sb.toString();
                return resault;
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    public static void log(final String content) {
        // This runs before the checks, so even empty content reaches EMMLogger; the file write
        // needs enableFileLog, non-empty content and mounted external storage.
        EMMLogger.info("EMMLog_Native", content);
        if (!enableFileLog) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Removes "/mnt" from the storage path, so /mnt/sdcard becomes /sdcard, and the log
            // folder goes under widgetone/log there.
            String baseFolder = Environment
                    .getExternalStorageDirectory()
                    .getAbsolutePath().replace("/mnt", "")
                    + File.separator;
            String saveFolder = baseFolder
                    + "widgetone/log/";
            File mFolder = new File(saveFolder);
            if (!mFolder.exists()) {
                mFolder.mkdirs();
            }
            Time time = new Time();
            time.setToNow();
            int year = time.year;
            // The month field counts from 0, so adding 1 gives 1 to 12; there is one file per year
            // and month, with no zero padding.
            int month = time.month + 1;
            String name = "emm_log_" + year + "_" + month + ".txt";
            File mFile = new File(saveFolder + name);
            BufferedWriter typewriter = null;
            try {
                if (!mFile.exists()) {
                    mFile.createNewFile();
                }
                // Opened in append mode so each call adds an entry made of a carriage return, the
                // analytics EmmUtils.formatNow value, another carriage return, and the content.
                typewriter = new BufferedWriter(new FileWriter(
                        mFile, true));
                typewriter.write("\r"
                        + org.sytavik.wbpalmstar.platform.emmnative.analytics.EmmUtils.formatNow()
                        + "\r"
                        + content);
                typewriter.flush();
                typewriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This close covers the exception path; after a normal close in the try, closing a
                // BufferedWriter again has no effect.
                if (typewriter != null) {
                    try {
                        typewriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs cat on the wlan0 address file and returns the first line, trimmed. It returns an empty
     * string if the command prints nothing or throws an IOException, and the process is destroyed
     * on every path.
     */
    private static String readWifiMac() {
        String wlanAddress = "";
        String mac = "cat /sys/class/net/wlan0/address ";
        Process process = null;
        try {
            String line = "";
            process = Runtime.getRuntime().exec(mac);
            InputStreamReader ir = new InputStreamReader(process
                    .getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    wlanAddress += line.trim();
                    break;
                }
            }
            return wlanAddress;
        } catch (IOException e) {
            e.printStackTrace();
            return wlanAddress;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Works like getSoftToken without the app id: it hashes only the MAC, device id and CPU
     * serial, and caches the result under the deviceToken key of the given preferences file.
     */
    public static String getDeviceToken(Context context, String shardName) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(shardName, Context.MODE_PRIVATE);
        String imei = sharedPreferences.getString("deviceToken", null);
        if (imei != null) {
            return imei;
        }
        String macAddress = "";
        String cpuSerial = "";
        try {
            macAddress = getMacAddress(context);
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            cpuSerial = readCpuSerial();
        } catch (Exception exception) {
        }
        String resault = md5Hex(new String[]{macAddress, imei, cpuSerial});
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("deviceToken", resault);
        editor.commit();
        return resault;
    }

    /**
     * Scans /proc/cpuinfo for the first line containing Serial and returns the text after its
     * colon, trimmed; for example, "Serial : 12345" gives 12345. With no such line, or on an
     * IOException, it returns the fixed default.
     */
    private static String readCpuSerial() {
        String str = "", strCPU = "", cpuAddress = "0000000000000000";
        Process pp = null;
        try {
            pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while ((str = input.readLine()) != null) {
                if (str.indexOf("Serial") > -1) {
                    strCPU = str.substring(str.indexOf(":") + 1,
                            str.length());
                    cpuAddress = strCPU.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (pp != null) {
                pp.destroy();
            }
        }
        return cpuAddress;
    }
}
