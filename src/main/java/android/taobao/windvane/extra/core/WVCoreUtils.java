/*
 * Answers CPU architecture questions from system properties and Build fields, caching them in
 * static fields. isArchContains tests, in order, the os.arch property, Build.CPU_ABI and the first
 * SUPPORTED_ABIS entry for a substring. is64Bit uses Process.is64Bit on API 23+. On API 21–22 it
 * asks the app class loader where the art library lives, and it otherwise answers false.
 */
package android.taobao.windvane.extra.core;

import android.os.Build;
import android.taobao.windvane.config.GlobalConfig;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Closeable;
import java.lang.reflect.Method;

public class WVCoreUtils {

    public static final String TAG = "WVCoreUtils";
    private static String[] sAbiList;
    private static String sAbi;
    private static String sAbi2;
    private static String[] sSupportedABIs;
    private static String sCpuAbi;
    private static String sArch;

    /**
     * The argument is compared against lowercased values but is not lowercased itself, so it must
     * be given in lower case. For example, "x86" matches an os.arch of "x86_64". A null source is
     * not cached, so its lookup repeats on the next call.
     */
    public static boolean isArchContains(String arch) {
        if (sArch == null) {
            sArch = System.getProperty("os.arch");
        }
        if (sArch != null && sArch.toLowerCase().contains(arch)) {
            return true;
        }

        if (sAbi == null) {
            try {

                sAbi = Build.CPU_ABI;
                sAbi2 = Build.CPU_ABI2;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        if (sAbi != null && sAbi.toLowerCase().contains(arch)) {
            return true;
        }


        // Reads SUPPORTED_ABIS reflectively and compares only its first, preferred entry. Below
        // API 21 this step is skipped.
        if (sSupportedABIs == null && Build.VERSION.SDK_INT >= 21) {
            try {
                sSupportedABIs = (String[]) Build.class.getField("SUPPORTED_ABIS").get(null);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (sSupportedABIs != null && sSupportedABIs.length > 0 && sSupportedABIs[0] != null && sSupportedABIs[0].toLowerCase().contains(arch)) {
            return true;
        }

        return false;
    }

    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= 23) {
            return android.os.Process.is64Bit();
        } else if (Build.VERSION.SDK_INT >= 21) {
            return isART64();
        }

        return false;
    }

    /**
     * Resolves libart through the hidden ClassLoader.findLibrary and reports 64-bit when the path
     * contains lib64, for example /system/lib64/libart.so. A null path gives false, and any
     * reflection error falls back to is64bitCPU.
     */
    private static boolean isART64() {
        try {
            ClassLoader appClassLoader = GlobalConfig.context.getClassLoader();
            Method findLibrary = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            findLibrary.setAccessible(true);
            Object artPath = findLibrary.invoke(appClassLoader, "art");
            if (artPath != null) {
                return ((String) artPath).contains("lib64");
            }
        } catch (Exception e) {
            return is64bitCPU();
        }
        return false;
    }

    /**
     * Takes the first SUPPORTED_ABIS entry on API 21+, or CPU_ABI before that. Only names
     * containing arm64 count as 64-bit, so x86_64 gives false.
     */
    private static boolean is64bitCPU() {
        String cpuAbi = null;
        if (Build.VERSION.SDK_INT >= 21) {
            String supportedAbis[] = Build.SUPPORTED_ABIS;
            if (supportedAbis.length > 0) {
                cpuAbi = supportedAbis[0];
            }
        } else {
            cpuAbi = Build.CPU_ABI;
        }

        if (cpuAbi != null && cpuAbi.contains("arm64")) {
            return true;
        }
        return false;
    }

    /**
     * A null argument is ignored, and an exception from close is printed, not thrown.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
