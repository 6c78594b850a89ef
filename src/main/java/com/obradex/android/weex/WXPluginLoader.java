/*
 * Starts the Weex engine and registers a fixed set of native modules and components with it.
 * initialize builds an InitConfig carrying an image adapter and a websocket adapter factory, and
 * passes it to WXSDKEngine.initialize. It then walks the MODULES and COMPONENTS lists, registering
 * each class under the name or names read from its own annotation. The two static lists are the
 * only source of what gets registered, so a class not listed there is unknown to the engine.
 */
package com.obradex.android.weex;

import android.app.Application;

import com.alibaba.emas.xcomponent.weex.base.WXNotificationChecker;
import com.alibaba.emas.xcomponent.weex.base.WXQRCodeModule;
import com.alibaba.emas.xcomponent.weex.base.WXScreenShotListener;
import com.alibaba.emas.xcomponent.weex.base.WXShakeDetector;
import com.alibaba.emas.xcomponent.weex.base.adapter.DefaultWebSocketAdapter;
import com.alibaba.emas.xcomponent.weex.imgpicker.WXImagePickerModule;
import com.alibaba.emas.xcomponent.weex.social.WXSocialModule;
import com.alibaba.weex.plugin.annotation.WeexComponent;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.melmeno.weex.fileupload.WXFileUploadModule;
import com.melmeno.weex.fingerprint.WXFingerprintModule;
import com.melmeno.weex.geolocation.GeolocationModule;
import com.melmeno.weex.patternlock.WXPatternLockModule;
import com.melmeno.weex.pkginfo.WXPackageHelperModule;
import com.melmeno.weex.progressbar.WXProgressBarComponent;
import com.melmeno.weex.recorder.WXAudioRecorderModule;
import com.melmeno.weex.vibration.WXVibrationModule;
import com.melmeno.weex.web.WXBoatWeb;
import org.solmera.plugin.WeexAceChart.WXScatterPlotChartComponent;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Arrays;
import java.util.List;

/**
 * Weex 启动：初始化引擎（图片加载、websocket 适配器），并把 @WeexModule / @WeexComponent 标注的模块和组件
 * 按注解中的名字注册到引擎。应用启动时调用一次 initialize。
 */
public class WXPluginLoader {

    static final List<Class<? extends WXModule>> MODULES = Arrays.<Class<? extends WXModule>>asList(
            WXFileUploadModule.class,
            WXFingerprintModule.class,
            GeolocationModule.class,
            WXPatternLockModule.class,
            WXPackageHelperModule.class,
            WXAudioRecorderModule.class,
            WXVibrationModule.class,
            WXNotificationChecker.class,
            WXQRCodeModule.class,
            WXScreenShotListener.class,
            WXShakeDetector.class,
            WXImagePickerModule.class,
            WXSocialModule.class);

    static final List<Class<? extends WXComponent>> COMPONENTS = Arrays.<Class<? extends WXComponent>>asList(
            WXProgressBarComponent.class,
            WXBoatWeb.class,
            WXScatterPlotChartComponent.class);

    /**
     * Call once at application start, before any Weex page is rendered.
     */
    public static void initialize(Application application) {

        InitConfig config = new InitConfig.Builder()
                .setImgAdapter(new WXImageAdapter())
                .setWebSocketAdapterFactory(new IWebSocketAdapterFactory() {
                    @Override
                    public IWebSocketAdapter createWebSocketAdapter() {
                        // A new adapter is built on each call of the factory, so connections share
                        // no adapter state.
                        return new DefaultWebSocketAdapter();
                    }
                })
                .build();

        // The engine is initialized before the loops below, so every registration happens on an
        // initialized engine.
        WXSDKEngine.initialize(application, config);

        for (Class<? extends WXModule> module : MODULES) {
            // getAnnotation returns null when the class lacks @WeexModule, and calling name() on
            // that throws NullPointerException.
            WXSDKEngine.registerModule(module.getAnnotation(WeexModule.class).name(), module);
        }

        for (Class<? extends WXComponent> component : COMPONENTS) {
            // One component class may be registered under several tag names; an empty names array
            // registers it under none.
            for (String name : component.getAnnotation(WeexComponent.class).names()) {
                WXSDKEngine.registerComponent(name, component);
            }
        }
    }
}
