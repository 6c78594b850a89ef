/*
 * Makes downloaded native libraries findable through the Atlas class loader and then loads them.
 * excute reflects into the loader's pathList object and prepends the download directory to its
 * native library directories; on API 23 and above it also prepends a native path element built by
 * makeNativeLibraryElement. Each library is then loaded with the hidden
 * Runtime.loadLibrary(String, ClassLoader) against that loader, after the search lists already
 * include the directory.
 */
package com.taobao.update.updater;

import android.os.Build;
import android.taobao.atlas.framework.Atlas;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.update.NativeLibUpdateContext;
import com.taobao.update.model.NativeLibInfo;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class NativeLibInstaller {

    public void excute(NativeLibUpdateContext context) {
        ClassLoader sAtlasClassLoader = Atlas.class.getClassLoader();

        // An empty list returns before the loader or context.success is touched.
        if(context.libInfos.size() == 0){
            return;
        }

        try {
            Field dexClsField = findField(sAtlasClassLoader, "pathList");
            Object dexClsObj = dexClsField.get(sAtlasClassLoader);
            if(!TextUtils.isEmpty(context.downLoadPath) && new File(context.downLoadPath).exists()){
                // Below API 23 nativeLibraryDirectories is handled as an array, from 23 as a List;
                // both place the download directory first.
                if (Build.VERSION.SDK_INT < 23) {
                    expandFieldArray(dexClsObj, "nativeLibraryDirectories", new Object[] { new File(context.downLoadPath)});
                }else{
                    expandFieldList(dexClsObj, "nativeLibraryDirectories", new File(context.downLoadPath));
                }

                //Android SDK >=23
                if (Build.VERSION.SDK_INT >= 23) {
                    Object nativeElement = makeNativeLibraryElement(new File(context.downLoadPath));
                    expandFieldArray(dexClsObj, "nativeLibraryPathElements", new Object[]{nativeElement});
                }
            }
        } catch (Exception e) {
            // Any reflection failure marks the update failed and skips loading entirely.
            e.printStackTrace();
            context.success = false;
            return;
        }

        for (NativeLibInfo libInfo : context.libInfos) {
            try {
                Method loadLibraryMethod = Runtime.class.getDeclaredMethod(
                        "loadLibrary", String.class, ClassLoader.class);

                // For a file libfoo.so the split gives libfoo and substring(3) gives foo, the name
                // form without the lib prefix; a null localFile or a name shorter than three
                // characters throws and is only logged.
                String libName = libInfo.localFile.getName().split("\\.")[0];
                loadLibraryMethod.setAccessible(true);
                loadLibraryMethod.invoke(Runtime.getRuntime(), libName.substring(3), sAtlasClassLoader);
            } catch (Exception e) {
                // One library's load failure is printed without changing context.success, so the
                // remaining libraries are still attempted.
                e.printStackTrace();
            }
        }

    }

    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class<?> clazz = instance.getClass();
        // Walks from the instance's class up through each superclass and returns the first
        // declared field with that name, made accessible.
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException ignored) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    private static void expandFieldArray(Object instance, String fieldName, Object[] extraElements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field nativeLibDirField = findField(instance, fieldName);
        Object[] nativeDirs = (Object[]) nativeLibDirField.get(instance);
        // The new array keeps the original component type; two existing entries plus one extra
        // give length 3, with the extra at index 0 and the originals at 1 and 2, so added entries
        // are searched first.
        Object[] newNativeLibDirs = (Object[])Array.newInstance(nativeDirs.getClass().getComponentType(), nativeDirs.length + extraElements.length);
        for(int i = 0; i < extraElements.length; ++i) {
            newNativeLibDirs[i] = extraElements[i];
        }
        System.arraycopy(nativeDirs, 0, newNativeLibDirs, extraElements.length, nativeDirs.length);
        nativeLibDirField.set(instance, newNativeLibDirs);
    }

    private static void expandFieldList(Object instance, String fieldName, Object value) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field javaLibraryPathField = findField(instance, fieldName);
        List libPaths = (List)javaLibraryPathField.get(instance);
        // Index 0 puts the new directory ahead of existing ones; the list is changed in place, so
        // it has to be mutable.
        libPaths.add(0, value);

    }

    /**
     * Parameter types looked up for the DexPathList$Element constructor used below API 25.
     */
    static Class[] elementConstructorArgs = new Class[]{File.class, boolean.class, File.class, DexFile.class};

    public static Object makeNativeLibraryElement(File file) throws IOException {
        Object nativeElement;
        // API 26 and above, or an API 25 preview build, uses NativeLibraryElement(File); older
        // releases use Element's four-argument constructor.
        if (Build.VERSION.SDK_INT > 25
                || Build.VERSION.SDK_INT == 25 && Build.VERSION.PREVIEW_SDK_INT > 0) {
            try {
                Class<?> elementClass = Class.forName("dalvik.system.DexPathList$NativeLibraryElement");
                Constructor<?> constructor = elementClass.getDeclaredConstructor(new Class[]{File.class});
                constructor.setAccessible(true);
                nativeElement = constructor.newInstance(file);
            } catch (Exception e2) {
                throw new IOException("make nativeElement fail", e2);
            }
        } else {
            try {
                Class<?> elementClass = Class.forName("dalvik.system.DexPathList$Element");
                Constructor<?> constructor = getElementConstructor(elementClass, elementConstructorArgs);
                if (constructor != null) {
                    // Called with the directory, true and two nulls; any failure, including the
                    // missing-constructor IOException thrown just below, is rethrown wrapped in a
                    // new IOException.
                    nativeElement = constructor.newInstance(file, true, null, null);
                } else {
                    throw new IOException("make nativeElement fail | error constructor");
                }
            } catch (Exception e) {
                throw new IOException("make nativeElement fail", e);
            }
        }
        return nativeElement;
    }

    private static Constructor getElementConstructor(Class classx, Class<?>... args) {
        Constructor<?> cs = null;
        try {
            // Returns null instead of throwing when no constructor matches, logging a warning, so
            // the caller chooses how to fail.
            cs = classx.getDeclaredConstructor(args);
        } catch (Throwable e) {
            Log.w("KernalBundleImpl","can not create element by args" + args);
            return null;
        }
        return cs;
    }


}
