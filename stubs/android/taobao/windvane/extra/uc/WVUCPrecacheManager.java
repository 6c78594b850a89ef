// Stand-in for the UC pre-cache manager: nothing to pre-cache without a UC core.
package android.taobao.windvane.extra.uc;

public class WVUCPrecacheManager {
    private static final WVUCPrecacheManager INSTANCE = new WVUCPrecacheManager();

    public static WVUCPrecacheManager getInstance() {
        return INSTANCE;
    }
}
