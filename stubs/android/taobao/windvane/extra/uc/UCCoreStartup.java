// Stand-in for the UC core start-up paths: where a packaged 7z core and its .so files would lie.
// No core is packaged, so the 7z file never exists.
package android.taobao.windvane.extra.uc;

import android.content.Context;

import java.io.File;

public class UCCoreStartup {
    private static final UCCoreStartup INSTANCE = new UCCoreStartup();

    public static UCCoreStartup getInstance() {
        return INSTANCE;
    }

    public String ucCore7ZFilePath(Context context) {
        return context.getApplicationInfo().nativeLibraryDir + File.separator + "libkernelu4_7z_uc.so";
    }

    public String ucCoreSoDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "windvane" + File.separator + "ucso";
    }
}
