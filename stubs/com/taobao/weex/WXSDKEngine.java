// Stand-in for the Weex engine's entry: initialisation (keeps the app's adapters) and the
// registries of modules and components by the name a page uses. It runs no script.
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {

    private static volatile boolean sInitialized;

    static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    static final Map<String, Class<? extends WXComponent>> sComponents = new ConcurrentHashMap<>();

    public static abstract class DestroyableModule extends WXModule implements Destroyable {
    }

    /**
     * The application argument is ignored in this stub and no script framework is started, unlike
     * Weex, whose initialize keeps the application and brings up its JS engine.
     */
    public static void initialize(Application application, InitConfig config) {
        WXSDKManager.getInstance().setInitConfig(config);
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        if (TextUtils.isEmpty(name) || moduleClass == null) {
            return false;
        }
        sModules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) {
        if (TextUtils.isEmpty(type) || componentClass == null) {
            return false;
        }
        sComponents.put(type, componentClass);
        return true;
    }
}
