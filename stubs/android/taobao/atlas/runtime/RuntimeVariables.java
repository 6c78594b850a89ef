// Stand-in for Atlas' runtime variables, filled by Atlas.init at the app's start.
package android.taobao.atlas.runtime;

import android.app.Application;

public class RuntimeVariables {
    public static Application androidApplication;
    public static String sInstalledVersionName;
    public static String sCurrentProcessName;
}
