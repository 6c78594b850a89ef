// Stand-in for the UC crash/performance reporter: records the settings it was handed.
package android.taobao.windvane.ha;

public class UCHAManager {
    public static String haSettings;
    public static String rates;

    public void initHAParam(String haSettings, String rates) {
        UCHAManager.haSettings = haSettings;
        UCHAManager.rates = rates;
    }
}
