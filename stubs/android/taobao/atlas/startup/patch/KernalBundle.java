// Stand-in for Atlas' kernel bundle: its name, and no native library patched at start.
package android.taobao.atlas.startup.patch;

public class KernalBundle {
    public static final String KERNAL_BUNDLE_NAME = "com.taobao.maindex";
    public static boolean nativeLibPatched = false;
}
