// Stand-in for the UC web core's entry points: setup starts a task; global options and params are
// kept; nothing is extracted and no player is updated, as no core is present.
package com.uc.webview.export.extension;

import android.content.Context;

import com.uc.webview.export.utility.SetupTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UCCore {
    public static final Map<String, Object> globalOptions = new HashMap<>();
    public static String param;

    public interface Callable<R, P> {
        R call(P params) throws Exception;
    }

    public static void setPrintLog(boolean print) {
    }

    public static SetupTask setup(String key, Object value) {
        return new SetupTask().setup(key, value);
    }

    public static void setGlobalOption(String key, Object value) {
        globalOptions.put(key, value);
    }

    public static void setParam(String value) {
        param = value;
    }

    public static boolean extractWebCoreLibraryIfNeeded(Context context, String zipFile, String zipType, String decDir, boolean deleteAfter) {
        return false;
    }

    public static String getExtractRootDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "ucmsdk";
    }

    public static String getExtractDirPath(Context context, String zipFile) {
        return getExtractRootDirPath(context) + File.separator + new File(String.valueOf(zipFile)).getName();
    }

    public static void updateUCPlayer(Context context, String url, java.util.concurrent.Callable<Boolean> env) {
    }
}
