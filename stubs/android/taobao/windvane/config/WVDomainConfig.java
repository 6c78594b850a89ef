// Stand-in for the web container's domain config group; init() keeps the defaults.
package android.taobao.windvane.config;

public class WVDomainConfig {
    private static final WVDomainConfig INSTANCE = new WVDomainConfig();

    public static WVDomainConfig getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
