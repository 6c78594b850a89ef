// Stand-in for Atlas' bundle listing: the bundles the app declares, by package name (empty until
// the host fills it).
package android.taobao.atlas.bundleInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BundleListing {
    private final Map<String, BundleInfo> bundles = new LinkedHashMap<String, BundleInfo>();

    public Map<String, BundleInfo> getBundles() {
        return bundles;
    }

    public static class BundleInfo {
        public String name;
        public String pkgName;
        public String url;
        public String md5;
        public String unique_tag;
        public boolean isInternal;
        public long size;
        public List<String> totalDependency = new ArrayList<String>();

        public String getName() {
            return name;
        }

        public String getPkgName() {
            return pkgName;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public String getUnique_tag() {
            return unique_tag;
        }

        public boolean isInternal() {
            return isInternal;
        }

        public long getSize() {
            return size;
        }

        public List<String> getTotalDependency() {
            return totalDependency;
        }
    }
}
