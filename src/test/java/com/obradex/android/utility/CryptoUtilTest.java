/*
 * Checks CryptoUtil's ciphers and digests. AES and RC4 must round-trip text with a short key, and
 * RSA must round-trip text longer than one RSA block in both key directions. md5 and HMAC-SHA256
 * are compared with known vectors in upper-case hex, and the AES key derivation through
 * InsecureSHA1PRNGKeyDerivator with a fixed 32-byte value.
 */
package com.obradex.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.util.Base64;

import com.obradex.android.utility.security.InsecureSHA1PRNGKeyDerivator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilTest {

    // 300 characters: more than one RSA block of a 1024-bit key
    private static final String LONG_TEXT = new String(new char[30]).replace("\0", "MU5101旅客-");

    @Test
    public void eachCipherRoundTrips() throws Exception {
        String aes = CryptoUtil.aesEncrypt("k3y", "登机牌 12A");
        // Only checks that the ciphertext differs from the input; the decrypt below is the real
        // test.
        assertNotEquals("登机牌 12A", aes);
        assertEquals("登机牌 12A", CryptoUtil.aesDecrypt("k3y", aes));

        String rc4 = CryptoUtil.rc4Encrypt("k3y", "登机牌 12A");
        assertEquals("登机牌 12A", CryptoUtil.rc4Decrypt("k3y", rc4));

        // A fresh 1024-bit pair on each run; the keys go in as Base64 without line breaks, of the
        // X.509 public and PKCS#8 private encodings.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        // Public encrypt then private decrypt here, and the reverse below; both must split the
        // long text across blocks and rejoin it.
        assertEquals(LONG_TEXT, CryptoUtil.rsaDecryptWithPrivateKey(privateKey,
                CryptoUtil.rsaEncryptWithPublicKey(publicKey, LONG_TEXT)));
        assertEquals(LONG_TEXT, CryptoUtil.rsaDecryptWithPublicKey(publicKey,
                CryptoUtil.rsaEncryptWithPrivateKey(privateKey, LONG_TEXT)));
    }

    @Test
    public void digestsMatchTheirStandardVectors() {
        // md5 of "abc"; the helper returns upper-case hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CryptoUtil.md5("abc"));
        // RFC 4231, test case 2
        assertEquals("5BDCC146BF60754E6A042426089575C75A003F089D2739839DEC58B964EC3843",
                CryptoUtil.sha256HMAC("Jefe", "what do ya want for nothing?"));
    }

    @Test
    public void theAesKeyIsTheOneTheOldSha1prngGave() throws Exception {
        // computed with the SHA1PRNG of Android's former "Crypto" provider, seeded the same way
        assertEquals("8AEB91027D7A644685911E73A3636641D0CCD1EB11F392E7623C1960CE0F415C",
                DigitUtil.bytes2hex(InsecureSHA1PRNGKeyDerivator.deriveInsecureKey("obradex".getBytes("UTF-8"), 32)));
    }
}
