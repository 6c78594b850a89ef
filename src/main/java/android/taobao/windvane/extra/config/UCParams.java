/*
 * Holds the options for starting the UC core. toString prints every option except ucHASettings and
 * configRates, and it never prints the content of ucKeys.
 */
package android.taobao.windvane.extra.config;

import android.app.Application;

/**
 * UC内核初始化参数。渲染与GPU策略为 -1 时表示未设置，沿用配置中心的值。
 */
public class UCParams {
    public Application application;
    public String[] ucKeys;
    /**
     * -1 marks the policy as not set; any value other than -1 counts as set explicitly.
     */
    public int renderMultiPolicy = -1;
    public int gpuMultiPolicy = -1;
    public String uccoreDebug32Url;
    public String uccoreDebug64Url;
    public String uccoreRelease32Url;
    public String uccoreRelease64Url;
    public String ucPlayerUrl;
    /**
     * These default to false; the explicit initializers only restate the Java default.
     */
    public boolean ucSdkInternationalEnv = false;
    public boolean open4GDownload = false;
    public String ucHASettings;
    public String configRates;

    /**
     * With two keys this prints "ucKeys=2 key(s)"; with no array it prints "ucKeys=null".
     */
    @Override
    public String toString() {
        // the keys are not printed, this string ends up in logs
        return "UCParams{" +
                "application=" + application +
                ", ucKeys=" + (ucKeys == null ? null : ucKeys.length + " key(s)") +
                ", renderMultiPolicy=" + renderMultiPolicy +
                ", gpuMultiPolicy=" + gpuMultiPolicy +
                ", uccoreDebug32Url='" + uccoreDebug32Url + '\'' +
                ", uccoreDebug64Url='" + uccoreDebug64Url + '\'' +
                ", uccoreRelease32Url='" + uccoreRelease32Url + '\'' +
                ", uccoreRelease64Url='" + uccoreRelease64Url + '\'' +
                ", ucPlayerUrl='" + ucPlayerUrl + '\'' +
                ", ucSdkInternationalEnv=" + ucSdkInternationalEnv +
                ", open4GDownload=" + open4GDownload +
                '}';
    }
}
