/*
 * Checks the state that WXPluginLoader.initialize leaves once WXTestPage.startApp has run it. The
 * Weex engine must be initialized, with WXImageAdapter as the image loader. Every class in MODULES
 * and COMPONENTS must be obtainable from a page under each name in its WeexModule or WeexComponent
 * annotation.
 */
package com.obradex.android.weex;

import static org.junit.Assert.assertTrue;

import com.alibaba.weex.plugin.annotation.WeexComponent;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXPluginLoaderTest {

    @Test
    public void everyModuleAndComponentIsRegisteredUnderItsAnnotationName() throws Exception {
        WXTestPage.startApp();
        // The activity is only created, not started; it serves as the context that the instance
        // needs.
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(WXActivity.class).get());

        assertTrue(WXSDKEngine.isInitialized());
        assertTrue(WXSDKManager.getInstance().getIWXImgLoaderAdapter() instanceof WXImageAdapter);
        for (Class<? extends WXModule> module : WXPluginLoader.MODULES) {
            assertTrue(module.isInstance(page.getModule(module.getAnnotation(WeexModule.class).name())));
        }
        for (Class<? extends WXComponent> component : WXPluginLoader.COMPONENTS) {
            // A component may declare several names, and each one must create the same class.
            for (String name : component.getAnnotation(WeexComponent.class).names()) {
                assertTrue(component.isInstance(page.createComponent(name, null)));
            }
        }
    }
}
