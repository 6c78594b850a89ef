// Stand-in for the container's class-not-found fallback: there are no H5 fallback bundles to reset.
package com.taobao.tao;

public class ClassNotFoundInterceptor {
    public static void resetGoH5BundlesIfNotExists() {
    }
}
