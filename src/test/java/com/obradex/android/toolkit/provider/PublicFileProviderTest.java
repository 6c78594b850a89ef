package com.obradex.android.toolkit.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublicFileProviderTest {

    @Test
    public void sharesAnAppFileThroughTheDeclaredAuthority() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PublicFileProvider.class);
        File file = new File(app.getCacheDir(), "pictures/boarding.txt");
        // Creates the pictures folder, since Files.write does not create missing parent folders.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "MU5101 12A".getBytes("UTF-8"));

        Uri uri = PublicFileProvider.getUriForFile(app, file);

        assertEquals("content://com.norsavan.com.obradex.android.toolkit.fileprovider/cache/pictures/boarding.txt", uri.toString());
        // the provider resolves the uri back to the file
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("boarding.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // 10 is the byte count of the ten ASCII characters written above.
            assertEquals(10, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        // The type is expected to follow the file's .txt name.
        assertEquals("text/plain", app.getContentResolver().getType(uri));
    }
}
