/*
 * Stores strings AES-CBC encrypted in a private SharedPreferences file. Each write draws a fresh
 * 16-byte IV and saves the IV followed by the ciphertext, Base64-encoded; reads split them apart
 * again. The key is the first 16 bytes of a SHA-256 hash of the package name and ANDROID_ID. If
 * either value changes, earlier entries stop decrypting and reads return the default.
 */
package com.alibaba.dynamicconfigadapter.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences 的加密封装：值以 AES 加密（密钥由包名与设备 ANDROID_ID 派生，IV 随机并前置），
 * 解密失败的值按不存在处理。
 */
public class EncryptedPreferences {
    private static final String PREFS_NAME = "dynamic_config_encrypted";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SharedPreferences prefs;
    private final SecretKeySpec key;

    public EncryptedPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Derived once per instance, and every read and write uses this key.
        key = new SecretKeySpec(deriveKey(context), "AES");
    }

    public String getString(String name, String defValue) {
        String stored = prefs.getString(name, null);
        if (stored == null) {
            return defValue;
        }
        String value = decrypt(stored);
        return value == null ? defValue : value;
    }

    public boolean contains(String name) {
        String stored = prefs.getString(name, null);
        return stored != null && decrypt(stored) != null;
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    /**
     * Wraps a SharedPreferences editor. Only putString encrypts, and nothing is saved until
     * commit.
     */
    public class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String name, String value) {
            // A null value makes encrypt throw IllegalStateException, because value.getBytes fails
            // inside its try block.
            editor.putString(name, encrypt(value));
            return this;
        }

        public Editor remove(String name) {
            editor.remove(name);
            return this;
        }

        public Editor clear() {
            editor.clear();
            return this;
        }

        public boolean commit() {
            return editor.commit();
        }
    }

    private static byte[] deriveKey(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // A null ANDROID_ID becomes the text "null" in the concatenation, which still yields a
            // key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((context.getPackageName() + ":" + androidId).getBytes("UTF-8"));
            // Truncation to 16 bytes gives an AES-128 key.
            return Arrays.copyOf(digest, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            // Output layout is a 16-byte IV, then the ciphertext padded to a multiple of 16. A
            // 5-byte value gives 16 + 16 = 32 bytes before Base64.
            byte[] data = cipher.doFinal(value.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 decoded bytes are the IV and the rest the ciphertext. Bad Base64, input
            // shorter than 16 bytes or bad padding all throw, and the method returns null.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
