// Stand-in for the Weex engine's bridge: calls a module's or component's @JSMethod by name with
// the values a page passed (strings, numbers, booleans, maps, lists; a callback id where the
// method takes a JSCallback), on the main thread when the method asks for it, and applies a
// component attribute through its @WXComponentProp method.
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.component.WXComponentProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WXBridgeManager {

    private static final String TAG = "WXBridgeManager";

    /**
     * Returns what the method returns. A uiThread method called off the main thread is posted
     * there and answers only through its callbacks (null is returned).
     */
    public static Object invokeMethod(final WXSDKInstance instance, final Object target, String methodName, Object... args) {
        final Method method = findMethod(target.getClass(), methodName, args.length);
        if (method == null) {
            Log.e(TAG, "no @JSMethod " + methodName + " on " + target.getClass().getName());
            return null;
        }
        final Object[] values = convertArgs(instance, method.getParameterTypes(), args);
        if (method.getAnnotation(JSMethod.class).uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    call(method, target, values);
                }
            });
            return null;
        }
        // A method that does not ask for the main thread runs here on the calling thread, whereas
        // Weex runs such calls on its own JS bridge thread.
        return call(method, target, values);
    }

    /**
     * Returns false when the component has no @WXComponentProp method of this name.
     */
    public static boolean setProp(WXSDKInstance instance, Object component, String name, Object value) {
        for (Class<?> c = component.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
                if (prop != null && prop.name().equals(name) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    call(method, component, convertArgs(instance, method.getParameterTypes(), new Object[]{value}));
                    return true;
                }
            }
        }
        return false;
    }

    private static Method findMethod(Class<?> type, String name, int argCount) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == argCount
                    && method.getAnnotation(JSMethod.class) != null) {
                return method;
            }
        }
        return null;
    }

    private static Object call(Method method, Object target, Object[] values) {
        try {
            return method.invoke(target, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object[] convertArgs(WXSDKInstance instance, Class<?>[] types, Object[] args) {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(instance, types[i], args[i]);
        }
        return values;
    }

    private static Object convert(WXSDKInstance instance, Class<?> type, Object arg) {
        if (type == JSCallback.class) {
            if (arg == null || arg instanceof JSCallback) {
                return arg;
            }
            return new SimpleJSCallback(instance.getInstanceId(), arg.toString());
        }
        if (arg == null) {
            if (type == boolean.class) {
                return false;
            }
            if (type.isPrimitive()) {
                return convert(instance, type, 0);
            }
            return null;
        }
        if (type == String.class) {
            return arg.toString();
        }
        if (arg instanceof String && (type == boolean.class || type == Boolean.class)) {
            return Boolean.parseBoolean((String) arg);
        }
        if (arg instanceof String && type != Object.class && (type.isPrimitive() || Number.class.isAssignableFrom(type))) {
            arg = Double.parseDouble((String) arg);
        }
        if (arg instanceof Number) {
            Number n = (Number) arg;
            if (type == int.class || type == Integer.class) {
                return n.intValue();
            } else if (type == long.class || type == Long.class) {
                return n.longValue();
            } else if (type == double.class || type == Double.class) {
                return n.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return n.floatValue();
            }
        }
        return arg;
    }
}
