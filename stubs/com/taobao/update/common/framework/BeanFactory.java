// Stand-in for the update framework's bean factory: the adapters (confirm, toast, notify,
// monitor) the app registers at start, looked up by type or by name.
package com.taobao.update.common.framework;

import java.util.HashMap;
import java.util.Map;

public class BeanFactory {
    private static final Map<String, Object> beans = new HashMap<String, Object>();

    public static synchronized void registerBean(Class<?> type, Object bean) {
        beans.put(type.getName(), bean);
    }

    public static synchronized void registerBean(String name, Object bean) {
        beans.put(name, bean);
    }

    public static synchronized <T> T getInstance(Class<T> type) {
        return getInstance(type.getName(), type);
    }

    public static synchronized <T> T getInstance(String name, Class<T> type) {
        Object bean = beans.get(name);
        return type.isInstance(bean) ? type.cast(bean) : null;
    }
}
