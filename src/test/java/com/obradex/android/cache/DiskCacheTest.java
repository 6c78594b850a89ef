/*
 * Exercises DiskCache built from a DiskCacheConfig in the app's cache directory. It covers an
 * encrypted string round trip, the absence of plaintext in the stored files, null for a wrong key
 * or a missing entry, and the expiry of an entry written with a lifetime.
 */
package com.obradex.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiskCacheTest {

    /**
     * Each call builds a new cache on the same directory with version 1 and a 1 MiB limit, so two
     * caches with different keys see the same files.
     */
    private DiskCache create(String secretKey) {
        DiskCacheConfig config = new DiskCacheConfig();
        config.setVersion(1);
        config.setCacheDir(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
        config.setMaxSize(1024 * 1024);
        config.setSecretKey(secretKey);
        return DiskCache.create(config);
    }

    @Test
    public void storesValuesEncryptedAndReadsThemBack() throws Exception {
        DiskCache cache = create("s3cret");
        assertTrue(cache.writeString("passenger/12A", "LI LEI 旅客"));

        assertEquals("LI LEI 旅客", cache.readString("passenger/12A"));
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DiskCache");
        // Entries land under a DiskCache subfolder, and no file there may contain the stored text
        // as UTF-8.
        for (File f : dir.listFiles()) {
            assertFalse(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("LI LEI"));
        }
        // another key cannot read it, and a missing entry reads as null
        assertNull(create("other").readString("passenger/12A"));
        assertNull(cache.readString("passenger/12B"));
    }

    @Test
    public void anExpiredEntryReadsAsMissing() throws Exception {
        DiskCache cache = create(null);
        // The third argument is a lifetime: the entry written with 1 is gone after the 1100 ms
        // sleep, while the one written with 0 stays.
        cache.writeString("short", "gone soon", 1);
        cache.writeString("forever", "stays", 0);
        assertEquals("gone soon", cache.readString("short"));

        // Sleeps just past one second, so only the entry with lifetime 1 has expired.
        Thread.sleep(1100);

        assertNull(cache.readString("short"));
        assertEquals("stays", cache.readString("forever"));
    }
}
