// Stand-in for the web container's file writer: writes the buffer over the file.
package android.taobao.windvane.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileAccesser {

    public static boolean write(File file, ByteBuffer buffer) throws NotEnoughSpace {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.getChannel().write(buffer);
            return true;
        } catch (IOException e) {
            if (file.getParentFile() != null && file.getParentFile().getUsableSpace() < buffer.remaining()) {
                throw new NotEnoughSpace(e.getMessage());
            }
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
