// Stand-in for Atlas' bundle info manager: answers from its one bundle listing.
package android.taobao.atlas.bundleInfo;

public class AtlasBundleInfoManager {
    private static final AtlasBundleInfoManager instance = new AtlasBundleInfoManager();
    private final BundleListing listing = new BundleListing();

    public static AtlasBundleInfoManager instance() {
        return instance;
    }

    public BundleListing getBundleInfo() {
        return listing;
    }

    public BundleListing.BundleInfo getBundleInfo(String name) {
        return listing.getBundles().get(name);
    }

    public boolean isInternalBundle(String name) {
        BundleListing.BundleInfo info = getBundleInfo(name);
        return info != null && info.isInternal;
    }
}
