// Stand-in for the web container's common config values (remote config absent: the defaults stay).
package android.taobao.windvane.config;

public class WVCommonConfigData {
    public int renderMultiPolicy = 0;
    public int gpuMultiPolicy = 0;
    public long ucMultiTimeOut = 0;
    public boolean ucMultiServiceSpeedUp = false;
    public long ucMultiStartTime = 0;
    public String excludeUCVersions = "";
    public boolean useUCPlayer = false;
    public boolean ucSkipOldKernel = true;
    public int initWebPolicy = 0;
    public boolean firstUseSystemWebViewOn7zInit = false;
    public boolean openUCExperiment = false;
    public boolean openExperiment = false;
    public String initOldCoreVersions = "";
    public int initUCCorePolicy = 0;
    public boolean enableUcShareCore = false;
    public UCParamData ucParam;
}
