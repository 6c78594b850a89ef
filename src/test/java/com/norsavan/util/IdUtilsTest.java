/*
 * Reads an ID card through IdUtils after writing a card image to a file and pointing the
 * "idreader.card" system property at that file. One test writes a full card, powers the reader on,
 * and expects readIdInfos to fill the number and name fields and readIdInfo to return the number.
 * The other points the property at a file that is never written and expects an empty string both
 * before and after powerOn. tearDown clears the property so the path doesn't carry into later
 * tests.
 */
package com.norsavan.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * Reads an ID card through IdUtils and the A9L reader, with the card data fed to the reader
 * stand-in from the file the "idreader.card" property names.
 */
@RunWith(RobolectricTestRunner.class)
public class IdUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 8.1.0 handhelds switch the reader's power through the pogo pins
        ShadowBuild.setVersionRelease("8.1.0");
    }

    @After
    public void tearDown() {
        System.clearProperty("idreader.card");
    }

    @Test
    public void readsNumberAndNameOfTheCardOnTheReader() throws Exception {
        File card = new File(app.getFilesDir(), "card.bin");
        writeCard(card, "张三", "1", "01", "19800101", "上海市浦东新区", "310115198001010013");
        // Set before the reader is created, powered and read.
        System.setProperty("idreader.card", card.getPath());

        IdUtils idUtils = new IdUtils(app);
        idUtils.powerOn();
        EditText number = new EditText(app);
        EditText name = new EditText(app);
        idUtils.readIdInfos(number, name);

        assertEquals("310115198001010013", number.getText().toString());
        assertEquals("张三", name.getText().toString());
        assertEquals("310115198001010013", idUtils.readIdInfo());
    }

    @Test
    public void noCardOrNoPowerGivesNothing() {
        System.setProperty("idreader.card", new File(app.getFilesDir(), "none.bin").getPath());
        IdUtils idUtils = new IdUtils(app);
        // An empty string, not null, is what comes back when nothing can be read.
        assertEquals("", idUtils.readIdInfo()); // not powered on yet
        idUtils.powerOn();
        assertEquals("", idUtils.readIdInfo());
    }

    /** The card's 256-byte text block (UTF-16LE fields at fixed places) and a 1024-byte photo. */
    private static void writeCard(File f, String name, String sex, String nation, String birth,
                                  String address, String number) throws Exception {
        // 256 text bytes followed by a 1024-byte photo area that is left as zeros.
        byte[] data = new byte[256 + 1024];
        // Offsets and byte lengths are parallel arrays, indexed together with v.
        int[] at = {0, 30, 32, 36, 52, 122};
        int[] len = {30, 2, 4, 16, 70, 36};
        String[] v = {name, sex, nation, birth, address, number};
        for (int i = 0; i < v.length; i++) {
            StringBuilder s = new StringBuilder(v[i]);
            // Each field is padded with spaces to len/2 characters, since UTF-16LE takes two bytes
            // per character here. For example, the name "张三" gets 13 spaces to reach 15
            // characters, or 30 bytes at offset 0, while the 18-digit number fills its 36 bytes at
            // 122 with no padding.
            while (s.length() < len[i] / 2) {
                s.append(' ');
            }
            byte[] b = s.toString().getBytes(Charset.forName("UTF-16LE"));
            // Copies exactly len[i] bytes, so a longer value is cut off; the padding above keeps
            // the encoded array from being shorter than that.
            System.arraycopy(b, 0, data, at[i], len[i]);
        }
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
    }
}
