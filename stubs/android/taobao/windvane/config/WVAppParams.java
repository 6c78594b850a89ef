// Stand-in for the web container's app parameters, handed over at init.
package android.taobao.windvane.config;

public class WVAppParams {
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
    public String appSecret;
    public boolean shareCore;
    public boolean coreUnderWifiOnly;
    public boolean localFileSupport;
}
