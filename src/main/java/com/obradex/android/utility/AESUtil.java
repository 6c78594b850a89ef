/*
 * Encrypts and decrypts byte arrays with AES in CBC mode, padded to whole 16-byte blocks. Each
 * public call builds a fresh Cipher and turns the caller's key bytes into an AES key through
 * genKey. It pairs that key with the same fixed IV from genIv, so a ciphertext decrypts only with
 * the same key bytes. Failures are logged and reported as a null return instead of an exception.
 */
package com.obradex.android.utility;

import android.util.Log;

import com.obradex.android.utility.security.InsecureSHA1PRNGKeyDerivator;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密<br/>
 * AES加密算法：算法/分组加密模式/分组填充方式<br/>
 * AES加密数据块分组长度必须为128<br/>
 * AES秘钥可以使用256、128、192<br/>
 *
 */
public class AESUtil {

    private static final String TAG = "AESUtils";

    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7PADDING";

    private static final String KEY_ALGORITHM = "AES";

    private static final String RANDOM_ALGORITHM = "SHA1PRNG";

    private static final int IV_SIZE = 16;

    private static final int KEY_SIZE = 32;

    /**
     * 加密方法
     *
     * @param key  密钥
     * @param data 明文
     * @return 字节数组(密文)
     */
    public static byte[] encrypt(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, genKey(key), genIv());
            // With PKCS padding the output is the input rounded up to the next multiple of 16
            // bytes, and at least one byte is always added: 5 bytes become 16 and 16 bytes become
            // 32.
            return cipher.doFinal(data);// 加密
        } catch (Exception e) {
            Log.w(TAG, "encrypt", e);
        }
        return null;
    }

    /**
     * 解密方法
     *
     * @param key  密钥
     * @param data 密文
     * @return 字节数组(明文)
     */
    public static byte[] decrypt(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, genKey(key), genIv());
            // Decryption needs the same key bytes and IV that encrypt used. A wrong key or
            // truncated input usually makes doFinal throw, which ends in a null return.
            return cipher.doFinal(data);// 解密
        } catch (Exception e) {
            Log.w(TAG, "decrypt", e);
        }
        return null;
    }

    @Deprecated
    private static SecretKeySpec genKey2(byte[] keyStr) throws NoSuchAlgorithmException {
        // 返回生成指定算法密钥生成器的 KeyGenerator 对象
        KeyGenerator keygen = KeyGenerator.getInstance(KEY_ALGORITHM);
        // 密钥长度为 128
        keygen.init(128, new SecureRandom(keyStr));
        // 生成一个密钥
        SecretKey sk = keygen.generateKey();
        return new SecretKeySpec(sk.getEncoded(), KEY_ALGORITHM);// 转换为AES专用密钥
    }

    /**
     * The raw key bytes are not used directly: the Cipher key is whatever deriveInsecureKey
     * returns for these bytes and KEY_SIZE.
     */
    private static SecretKeySpec genKey(byte[] keyStr) {
        return new SecretKeySpec(InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(keyStr, KEY_SIZE), KEY_ALGORITHM);
    }

    /**
     * 生成iv（全零）
     *
     * @return iv
     */
    private static IvParameterSpec genIv() {
        return new IvParameterSpec(new byte[IV_SIZE]);
    }


}
