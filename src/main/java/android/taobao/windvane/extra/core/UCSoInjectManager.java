/*
 * Puts the UC core's native library directory at the front of the native library search path of
 * the class loader that loaded this class, so native library lookups look there first. It does
 * this by rewriting private fields of that loader's pathList through reflection. inject runs only
 * when WVCoreInner's core code is not 1, and it records the outcome as inject state 1 or 0.
 * injectInner first tries the API 23+ layout, which rebuilds nativeLibraryPathElements through
 * makePathElements. If that did not succeed, it replaces a File[] nativeLibraryDirectories field
 * instead. Failures are printed and reported as false rather than thrown.
 */
package android.taobao.windvane.extra.core;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.extra.uc.UCCoreStartup;
import android.taobao.windvane.util.TaoLog;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UCSoInjectManager {

    private static UCSoInjectManager INSTANCE;

    public static UCSoInjectManager getInstance() {
        if (INSTANCE == null)
            synchronized (UCSoInjectManager.class) {
                if (INSTANCE == null)
                    INSTANCE = new UCSoInjectManager();
            }
        return INSTANCE;
    }

    public void inject(Context ctx) {
        // A core code of 1 skips injection entirely and leaves the inject state untouched.
        if (WVCoreInner.getInstance().getCoreCode() != 1) {
            boolean result = injectInner(ctx);
            if (!result) {
                TaoLog.e("WVUCWebView", "inject uccore so path success:" + result);
            }
            // Stores 1 on success and 0 on failure in WVCoreInner.
            WVCoreInner.getInstance().setInjectState(result ? 1 : 0);
        }
    }

    boolean injectInner(Context ctx) {
        boolean injected = false;
        String ucSoDir = null;
        try {
            ucSoDir = UCCoreStartup.getInstance().ucCoreSoDirPath(ctx);
            ClassLoader inMemDexLoader = UCSoInjectManager.class.getClassLoader();
            Object pathList = getPathList(inMemDexLoader);
            // On API 23+ this value is cast to List<File>, and on older releases to File[]. A null
            // here means there was no pathList or no such field, and nothing is changed.
            Object element = getFieldValue(pathList, "nativeLibraryDirectories");

            if (element == null) {
                return false;
            }
            File file = new File(ucSoDir);
            // The directory is created if it is missing; the result of mkdirs is not checked.
            if (!file.exists()) {
                file.mkdirs();
            }
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    List<File> nativeLibraryDirectories = (List<File>) element;
                    List<File> systemNativeLibraryDirectories = (List<File>) getFieldValue(pathList, "systemNativeLibraryDirectories");
                    // The capacity is the sizes of both lists plus two, counting the UC directory.
                    // For example, 3 app directories and 2 system directories give a capacity of
                    // 7.
                    List<File> allNativeLibraryDirs = new ArrayList<>((nativeLibraryDirectories != null ? nativeLibraryDirectories.size() : 0) + 2 + (systemNativeLibraryDirectories != null ? systemNativeLibraryDirectories.size() : 0));
                    /* 添加uc文件到列表最前面*/
                    allNativeLibraryDirs.add(file);
                    if (nativeLibraryDirectories != null) {
                        allNativeLibraryDirs.addAll(nativeLibraryDirectories);
                    }
                    if (systemNativeLibraryDirectories != null) {
                        allNativeLibraryDirs.addAll(systemNativeLibraryDirectories);
                    }
                    Method makePathElements;
                    Object[] pathElements = null;
                    // Tries makePathElements(List) first. If no such method exists, it uses the
                    // three-argument form with a null File and a fresh empty list.
                    if ((makePathElements = getMethod(pathList, "makePathElements", List.class)) != null) {
                        pathElements = (Object[]) makePathElements.invoke(pathList, allNativeLibraryDirs);
                    } else {
                        makePathElements = getMethod(pathList, "makePathElements", List.class, File.class, List.class);
                        pathElements = (Object[]) makePathElements.invoke(pathList, allNativeLibraryDirs, null, new ArrayList<>());
                    }
                    if (pathElements != null) {
                        // Native lookups on this layout go through the element array, so that
                        // array is what gets replaced here; the directory list alone is not
                        // enough.
                        Field nativeLibraryPathElements = getField(pathList, "nativeLibraryPathElements");
                        nativeLibraryPathElements.set(pathList, pathElements);
                        injected = true;
                    }
                } catch (Throwable ignored) {
                    ThrowableExtension.printStackTrace(ignored);
                }
            }
            try {
                if (!injected) {
                    // This is the pre-23 layout, where the field holds a File[].
                    File[] nativeLibraryDirectories = (File[]) element;
                    List<File> allNativeLibraryDirs = new ArrayList<>(nativeLibraryDirectories.length + 1);
                    allNativeLibraryDirs.add(file);
                    for (File libDir : nativeLibraryDirectories) {
                        // Drops any existing copy of the UC directory so it appears once, at the
                        // front. For example, [a, uc, b] becomes [uc, a, b].
                        if (!file.equals(libDir)) {
                            allNativeLibraryDirs.add(libDir);
                        }
                    }
                    Field fileField = getField(pathList, "nativeLibraryDirectories");
                    // Arrays cannot grow, so a new array is written back in place of the old one.
                    fileField.set(pathList, allNativeLibraryDirs.toArray(new File[0]));
                    injected = true;
                }
            } catch (Throwable ignored) {
                ThrowableExtension.printStackTrace(ignored);
            }

        } catch (Throwable ignored) {
            ThrowableExtension.printStackTrace(ignored);
        }
        return injected;
    }

    /**
     * Returns null if the loader has no pathList field: getField yields null, field.get then
     * throws, and that exception is caught.
     */
    private Object getPathList(Object object) {
        try {
            Field field = getField(object, "pathList");
            return field.get(object);
        } catch (Throwable ignored) {
            ThrowableExtension.printStackTrace(ignored);
        }

        return null;
    }

    /**
     * A null object gives null without any lookup; a missing field also ends in null through the
     * caught exception.
     */
    private Object getFieldValue(Object object, String fieldName) {
        try {
            if (object != null) {
                Field field = getField(object, fieldName);
                return field.get(object);
            }
        } catch (Throwable ignored) {
            ThrowableExtension.printStackTrace(ignored);
        }
        return null;
    }

    /**
     * Walks from the runtime class up through its superclasses, so fields declared on a parent
     * class are found. It returns null when no class in the chain declares the name, and it opens
     * access so private fields can be read and set.
     */
    private static Field getField(Object who, String fieldName) {
        Class cls = who.getClass();
        while (cls != null) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // ignore and search next
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    /**
     * Uses the same superclass walk as getField but matches exact parameter types. It returns null
     * when no overload matches, and injectInner relies on that null to choose between the
     * makePathElements signatures.
     */
    private Method getMethod(Object who, String methodName, Class<?>... parameterTypes) {
        Class cls = who.getClass();
        while (cls != null) {
            try {
                Method method = cls.getDeclaredMethod(methodName, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                // ignore and search next
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
