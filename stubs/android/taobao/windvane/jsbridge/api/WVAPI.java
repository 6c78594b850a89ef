// Stand-in for the web container's built-in plug-in set: the stand-in host brings none.
package android.taobao.windvane.jsbridge.api;

public class WVAPI {

    public static void setup() {
    }
}
