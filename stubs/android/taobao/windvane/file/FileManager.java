// Stand-in for the web container's file helpers: folders under the app's files dir and zip extraction.
package android.taobao.windvane.file;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileManager {

    public static File createFolder(Context context, String path) {
        File folder = new File(context.getFilesDir(), path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static boolean unzip(InputStream in, String destDir) {
        try {
            ZipInputStream zin = new ZipInputStream(in);
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                int n;
                while ((n = zin.read(buf)) > 0) {
                    fos.write(buf, 0, n);
                }
                fos.close();
            }
            zin.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
