// Stand-in for the web container's environment switch.
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE,
    DAILY
}
