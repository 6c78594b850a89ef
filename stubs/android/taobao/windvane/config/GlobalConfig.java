// Stand-in for the web container's global settings: the context, the environment and the app
// parameters it was initialised with.
package android.taobao.windvane.config;

import android.content.Context;

public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static Context context;
    public static EnvEnum env = EnvEnum.ONLINE;
    /** Android version on which the UC core is switched off; 0 switches it off nowhere. */
    public static int closeUCByRom = 0;

    private WVAppParams params = new WVAppParams();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void initParams(WVAppParams params) {
        if (params != null) {
            this.params = params;
        }
    }

    public boolean isShareCore() {
        return params.shareCore;
    }
}
