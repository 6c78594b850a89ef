// Stand-in for the web container's shared-core parameters: this app neither hosts nor loads a
// shared UC core, so no parameter set is valid.
package android.taobao.windvane.config;

public class UCParamData {
    public String scLoadPolicyCd;
    public String scWaitMilts;
    public String sdCopyPathCd;
    public String scCopyToSdcardCd;
    public String hostUcmVersionsCd;
    public String scStillUpd;
    public String thirtyUcmVersionsCd;
    public String scPkgNames;

    public static boolean hostApp() {
        return false;
    }

    public static boolean needLoadNeedShareCoreApp() {
        return false;
    }

    public boolean validShareCoreToSdcardParams() {
        return false;
    }

    public boolean validShareCoreFromSdcardParams() {
        return false;
    }
}
