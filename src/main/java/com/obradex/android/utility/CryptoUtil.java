/*
 * Wraps hashing and cipher helpers behind string-in, string-out calls. Text is encoded as UTF-8,
 * cipher output travels as Base64 without line breaks through DigitUtil, and RSA keys arrive as
 * Base64 text. The byte-level work is delegated to RC4Util, AESUtil and RSAUtil, and each wrapper
 * checks for empty arguments first. Results differ per method: md5 and sha256HMAC give an empty
 * string for empty input, and the RC4 pair gives an empty string for empty input but null on
 * failure. The AES and RSA pairs give null in both cases.
 */
package com.obradex.android.utility;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 *
 */
public class CryptoUtil {

    private static final String TAG = "CryptoUtil";

    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Returns the 16-byte MD5 digest of the UTF-8 text as 32 uppercase hex digits. Every Java
     * platform must support MD5 and UTF-8, so the unchecked rethrows are not expected to run.
     */
    public static String md5(CharSequence src) {
        try {
            if (StringUtil.isEmpty(src)) {
                return "";
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(src.toString().getBytes(CHARSET_UTF8));
            return DigitUtil.bytes2hex(bytes).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String sha256HMAC(CharSequence key, CharSequence src) {
        try {
            if (StringUtil.isEmpty(key)) {
                return "";
            }
            if (StringUtil.isEmpty(src)) {
                return "";
            }

            SecretKeySpec signingKey = new SecretKeySpec(key.toString().getBytes(CHARSET_UTF8), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(src.toString().getBytes(CHARSET_UTF8));

            StringBuilder sb = new StringBuilder();
            for (byte b : rawHmac) {
                // OR-ing 0x100 forces three hex digits so that substring keeps the leading zero:
                // byte 0x0A gives 0x10A, then "10a", then "0a". The 32-byte MAC becomes 64
                // characters and is uppercased at the end.
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }

            return sb.toString().toUpperCase();
        } catch (Exception e) {
            // Any failure, including an unavailable HmacSHA256, yields an empty string rather than
            // null.
            return "";
        }
    }

    public static String rc4Encrypt(CharSequence key, CharSequence src) {
        try {
            if (StringUtil.isEmpty(key)) {
                return "";
            }
            if (StringUtil.isEmpty(src)) {
                return "";
            }
            // RC4Util.crypt is symmetric, so rc4Decrypt undoes this by reversing the Base64 step
            // first and then calling the same function with the same key.
            byte[] bytes = RC4Util.crypt(key.toString(), src.toString().getBytes(CHARSET_UTF8));
            return DigitUtil.byteToBase64(bytes);
        } catch (Exception e) {
            Log.w(TAG, "rc4Encrypt", e);
        }
        return null;
    }

    public static String rc4Decrypt(CharSequence key, CharSequence src) {
        try {
            if (StringUtil.isEmpty(key)) {
                return "";
            }
            if (StringUtil.isEmpty(src)) {
                return "";
            }

            byte[] bytes = RC4Util.crypt(key.toString(), DigitUtil.base64ToByte(src.toString()));
            // The bytes are read back as UTF-8, matching how rc4Encrypt encoded the plaintext.
            return new String(bytes, CHARSET_UTF8);
        } catch (Exception e) {
            Log.w(TAG, "rc4Decrypt", e);
        }
        return null;
    }

    public static String aesEncrypt(CharSequence key, CharSequence src) {
        try {
            if (StringUtil.isEmpty(key) || StringUtil.isEmpty(src)) {
                return null;
            }
            byte[] bytes = AESUtil.encrypt(key.toString().getBytes(CHARSET_UTF8), src.toString().getBytes(CHARSET_UTF8));
            // AESUtil.encrypt logs and returns null on failure, so a null here passes straight
            // through as the result.
            if (bytes != null) {
                return DigitUtil.byteToBase64(bytes);
            }
        } catch (Exception e) {
            Log.w(TAG, "aesEncrypt", e);
        }
        return null;
    }

    public static String aesDecrypt(CharSequence key, CharSequence src) {
        try {
            if (StringUtil.isEmpty(key) || StringUtil.isEmpty(src)) {
                return null;
            }
            // The Base64 text must come from aesEncrypt with the same key. Invalid Base64 throws
            // inside DigitUtil and ends in the catch.
            byte[] bytes = AESUtil.decrypt(key.toString().getBytes(CHARSET_UTF8), DigitUtil.base64ToByte(src.toString()));
            if (bytes != null) {
                return new String(bytes, CHARSET_UTF8);
            }
        } catch (Exception e) {
            Log.w(TAG, "aesDecrypt", e);
        }
        return null;
    }

    public static String rsaEncryptWithPublicKey(CharSequence key, CharSequence src) {
        // Unlike the AES pair, the emptiness check sits outside the try. Every later step fails
        // into the log-and-null path.
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(src)) {
            return null;
        }
        try {
            // The key text is Base64-decoded into raw bytes before RSAUtil sees it, and the result
            // goes out as Base64 like the other ciphers.
            byte[] bytes = RSAUtil.encryptWithPublicKey(Base64.decode(key.toString(), Base64.NO_PADDING), src.toString().getBytes(CHARSET_UTF8));
            if (bytes != null) {
                return DigitUtil.byteToBase64(bytes);
            }
        } catch (Exception e) {
            Log.w(TAG, "rsaEncryptWithPublicKey", e);
        }
        return null;
    }

    public static String rsaEncryptWithPrivateKey(CharSequence key, CharSequence src) {
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(src)) {
            return null;
        }
        try {
            byte[] bytes = RSAUtil.encryptWithPrivateKey(Base64.decode(key.toString(), Base64.NO_PADDING), src.toString().getBytes(CHARSET_UTF8));
            if (bytes != null) {
                return DigitUtil.byteToBase64(bytes);
            }
        } catch (Exception e) {
            Log.w(TAG, "rsaEncryptWithPrivateKey", e);
        }
        return null;
    }

    public static String rsaDecryptWithPublicKey(CharSequence key, CharSequence src) {
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(src)) {
            return null;
        }
        try {
            // The ciphertext is Base64 text in the same form the encrypt methods return, and the
            // plaintext is read back as UTF-8.
            byte[] bytes = RSAUtil.decryptWithPublicKey(Base64.decode(key.toString(), Base64.NO_PADDING), DigitUtil.base64ToByte(src.toString()));
            if (bytes != null) {
                return new String(bytes, CHARSET_UTF8);
            }
        } catch (Exception e) {
            Log.w(TAG, "rsaDecryptWithPublicKey", e);
        }
        return null;
    }

    public static String rsaDecryptWithPrivateKey(CharSequence key, CharSequence src) {
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(src)) {
            return null;
        }
        try {
            byte[] bytes = RSAUtil.decryptWithPrivateKey(Base64.decode(key.toString(), Base64.NO_PADDING), DigitUtil.base64ToByte(src.toString()));
            if (bytes != null) {
                return new String(bytes, CHARSET_UTF8);
            }
        } catch (Exception e) {
            Log.w(TAG, "rsaDecryptWithPrivateKey", e);
        }
        return null;
    }

}
