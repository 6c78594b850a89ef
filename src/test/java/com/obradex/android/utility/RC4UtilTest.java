/*
 * Checks RC4Util.crypt against the Key/Plaintext vector and that calling crypt again with the same
 * key restores the input, since RC4 encrypts and decrypts with the same XOR keystream.
 */
package com.obradex.android.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RC4UtilTest {

    @Test
    public void encryptsTheKnownVectorAndDecryptsItBack() throws Exception {
        byte[] cipher = RC4Util.crypt("Key", "Plaintext".getBytes("UTF-8"));
        assertArrayEquals(new byte[]{(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3}, cipher);
        assertEquals("Plaintext", new String(RC4Util.crypt("Key", cipher), "UTF-8"));
    }
}
