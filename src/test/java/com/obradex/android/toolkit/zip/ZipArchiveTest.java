/*
 * Exercises ZipArchive's zip and unzip on the app's files folder. Zipping a folder keeps the
 * folder's own name as the top entry, so its files come back under out/logs/. A missing source
 * gives null and leaves no archive behind. A password-protected archive gives an empty string when
 * unzipped without that password, and so does an archive with an entry whose name climbs out of
 * the target with ../, which also writes nothing outside the target. zip returns the archive path
 * and unzip returns the output folder, and the next call or read takes those values.
 */
package com.obradex.android.toolkit.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipArchiveTest {

    /**
     * Root for every source, archive and output folder in these tests.
     */
    private final File mRoot = RuntimeEnvironment.getApplication().getFilesDir();

    /**
     * Creates missing parent folders first, then writes UTF-8 bytes, so nested paths like
     * sub/b.txt can be written.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void zipsAFolderAndUnzipsIt() throws Exception {
        File src = new File(mRoot, "logs");
        // Non-ASCII text checks that content bytes survive the round trip unchanged.
        write(new File(src, "a.txt"), "航班 MU5101");
        write(new File(src, "sub/b.txt"), "seat 12A");

        String zip = ZipArchive.zip(src.getAbsolutePath(), new File(mRoot, "logs.zip").getAbsolutePath());
        String out = ZipArchive.unzip(zip, new File(mRoot, "out").getAbsolutePath());

        // The output keeps the source folder's name, so paths are out/logs/a.txt rather than
        // out/a.txt.
        assertEquals("航班 MU5101", read(new File(out, "logs/a.txt")));
        assertEquals("seat 12A", read(new File(out, "logs/sub/b.txt")));
    }

    @Test
    public void zippingAFolderThatIsNotThereGivesNoArchive() throws Exception {
        File zip = new File(mRoot, "none.zip");

        assertNull(ZipArchive.zip(new File(mRoot, "no-logs").getAbsolutePath(), zip.getAbsolutePath()));
        assertFalse(zip.exists());
    }

    @Test
    public void anEncryptedZipNeedsItsPassword() throws Exception {
        File src = new File(mRoot, "secret.txt");
        write(src, "PNR HX3K9");
        // The three-argument zip protects the archive with the given password.
        String zip = ZipArchive.zip(src.getAbsolutePath(), new File(mRoot, "secret.zip").getAbsolutePath(), "pw");

        // An empty string, not null, marks the unzip that lacks the password.
        assertEquals("", ZipArchive.unzip(zip, new File(mRoot, "nopw").getAbsolutePath()));
        String out = ZipArchive.unzip(zip, new File(mRoot, "withpw").getAbsolutePath(), "pw");
        assertEquals("PNR HX3K9", read(new File(out, "secret.txt")));
    }

    @Test
    public void anEntryLeavingTheTargetFolderStopsTheUnzip() throws Exception {
        File zip = new File(mRoot, "evil.zip");
        // Built with the JDK ZipOutputStream, which accepts an entry name containing ../.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("../evil.txt"));
            zos.write("x".getBytes("UTF-8"));
            zos.closeEntry();
        }

        assertEquals("", ZipArchive.unzip(zip.getAbsolutePath(), new File(mRoot, "target").getAbsolutePath()));
        // Following the entry would have put evil.txt in mRoot itself, one level above target.
        assertFalse(new File(mRoot, "evil.txt").exists());
    }
}
