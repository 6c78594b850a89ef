/*
 * Holds one process-wide UCParams behind a lazily created singleton. The setter and getter share
 * the instance lock, and the getter never returns null.
 */
package android.taobao.windvane.extra.config;

public class UCGlobalConfig {
    private static UCGlobalConfig config = null;

    UCParams params;

    public static UCGlobalConfig getInstance() {
        if (config == null) {
            synchronized (UCGlobalConfig.class) {
                if (config == null) {
                    config = new UCGlobalConfig();
                }
            }
        }
        return config;
    }

    public synchronized void setParams(UCParams params) {
        this.params = params;
    }

    public synchronized UCParams getParams() {
        // When nothing has been set, each call builds a fresh UCParams that is not stored, so
        // changes made to it are not kept.
        return params == null ? new UCParams() : params;
    }
}
