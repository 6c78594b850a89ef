// Stand-in for the web container's common config group; init() keeps the defaults.
package android.taobao.windvane.config;

public class WVCommonConfig {
    private static final WVCommonConfig INSTANCE = new WVCommonConfig();

    public static final WVCommonConfigData commonConfig = new WVCommonConfigData();

    public static WVCommonConfig getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
