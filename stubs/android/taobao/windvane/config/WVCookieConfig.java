// Stand-in for the web container's cookie config group; init() keeps the defaults.
package android.taobao.windvane.config;

public class WVCookieConfig {
    private static final WVCookieConfig INSTANCE = new WVCookieConfig();

    public static WVCookieConfig getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
