/*
 * Runs an RSA key, given in encoded form, over a byte array in either mode and with either key,
 * giving four public combinations. Each public method decodes the key, then crypt cuts the data
 * into blocks, runs each block through the cipher on its own and concatenates the outputs.
 */
package com.obradex.android.utility;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加解密<br/>
 * 公钥为 X.509 编码，私钥为 PKCS#8 编码；RSA/ECB/PKCS1Padding 分块处理：
 * 加密每块最多（密钥字节数 - 11）字节，解密每块为密钥字节数
 */
public class RSAUtil {

    private static final String KEY_ALGORITHM = "RSA";

    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    private static final int PADDING_SIZE = 11;

    public static byte[] encryptWithPublicKey(byte[] key, byte[] data) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, publicKey(key), data);
    }

    public static byte[] encryptWithPrivateKey(byte[] key, byte[] data) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, privateKey(key), data);
    }

    public static byte[] decryptWithPublicKey(byte[] key, byte[] data) throws Exception {
        return crypt(Cipher.DECRYPT_MODE, publicKey(key), data);
    }

    public static byte[] decryptWithPrivateKey(byte[] key, byte[] data) throws Exception {
        return crypt(Cipher.DECRYPT_MODE, privateKey(key), data);
    }

    private static Key publicKey(byte[] key) throws Exception {
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(key));
    }

    private static Key privateKey(byte[] key) throws Exception {
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(key));
    }

    private static byte[] crypt(int mode, Key key, byte[] data) throws Exception {
        // A new Cipher is created for each call, so calls share no cipher state.
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(mode, key);
        // The key length in bytes, rounding bits up: a 2048-bit modulus gives 256, and a 1023-bit
        // one gives 128.
        int keySize = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        // With a 2048-bit key, 500 input bytes encrypt as blocks of 245, 245 and 10, each
        // producing 256 bytes, 768 in all. Decryption then reads exactly three 256-byte blocks
        // back.
        int blockSize = mode == Cipher.ENCRYPT_MODE ? keySize - PADDING_SIZE : keySize;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data skips the loop and returns an empty array. doFinal resets the cipher after
        // each block, so the next block starts clean.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
