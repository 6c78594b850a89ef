// Stand-in for the Weex engine's page instance. It has no script engine: renderByUrl reads the
// bundle and, as an engine with nothing to run, reports an empty view and a render success, or
// an exception when the bundle cannot be read. It creates the registered modules and components
// for its page, calls module methods as a page would, passes on activity and permission
// results, and records what it is handed (callback answers, lifecycle and global events,
// component events, the render options) so a run can read them back.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {

    private static final String TAG = "WXSDKInstance";

    private static final AtomicInteger sNextId = new AtomicInteger();

    private final Context mContext;
    private final String mInstanceId;

    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private Map<String, Object> mRenderOptions;
    private String mRenderData;
    private int mViewPortWidth = 750;
    private volatile boolean mDestroyed;

    private final Map<String, WXModule> mModules = new LinkedHashMap<>();
    private final Map<String, List<Object>> mCallbackResults = new LinkedHashMap<>();
    private final Set<String> mReleasedCallbacks = new HashSet<>();
    private final List<String> mReceivedEvents = new ArrayList<>();
    private final List<Object[]> mFiredEvents = new ArrayList<>();
    private int mNextRef;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sNextId.incrementAndGet());
        WXSDKManager.getInstance().addInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setInstanceViewPortWidth(int width) {
        mViewPortWidth = width;
    }

    public int getInstanceViewPortWidth() {
        return mViewPortWidth;
    }

    public Map<String, Object> getRenderOptions() {
        return mRenderOptions;
    }

    public String getRenderData() {
        return mRenderData;
    }

    /**
     * The bundle is read off the main thread; the answer reaches the listener on the main thread.
     */
    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy strategy) {
        mBundleUrl = url;
        mRenderOptions = options;
        mRenderData = jsonInitData;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String error = readBundle(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        IWXRenderListener listener = mRenderListener;
                        if (mDestroyed || listener == null) {
                            return;
                        }
                        if (error != null) {
                            listener.onException(WXSDKInstance.this, "wx_network_error", error);
                        } else {
                            listener.onViewCreated(WXSDKInstance.this, new FrameLayout(mContext));
                            listener.onRenderSuccess(WXSDKInstance.this, 0, 0);
                        }
                    }
                });
            }
        }, "weex-render-" + mInstanceId).start();
    }

    private static String readBundle(String url) {
        if (TextUtils.isEmpty(url)) {
            return "bundle url is empty";
        }
        try {
            InputStream in = new URL(url).openStream();
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
                // no script engine: the bundle is read and not run
            }
            in.close();
            return null;
        } catch (Exception e) {
            return "cannot load " + url + ": " + e;
        }
    }

    /**
     * Calls a module's @JSMethod as a page does; the module is created on its first call.
     * Callback arguments are callback ids, read back with getCallbackResults.
     */
    public Object callModuleMethod(String moduleName, String methodName, Object... args) {
        WXModule module = getModule(moduleName);
        if (module == null) {
            Log.e(TAG, "module not registered: " + moduleName);
            return null;
        }
        return WXBridgeManager.invokeMethod(this, module, methodName, args);
    }

    public synchronized WXModule getModule(String moduleName) {
        WXModule module = mModules.get(moduleName);
        Class<? extends WXModule> moduleClass = WXSDKEngine.sModules.get(moduleName);
        if (module == null && moduleClass != null && !mDestroyed) {
            try {
                module = moduleClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create module " + moduleName, e);
            }
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        return module;
    }

    /**
     * Creates a registered component for this page, builds its view and applies the attributes.
     */
    public WXComponent createComponent(String type, Map<String, Object> attrs) {
        Class<? extends WXComponent> componentClass = WXSDKEngine.sComponents.get(type);
        if (componentClass == null) {
            Log.e(TAG, "component not registered: " + type);
            return null;
        }
        WXComponent component = null;
        for (Constructor<?> constructor : componentClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] values = new Object[types.length];
            boolean known = true;
            for (int i = 0; i < types.length && known; i++) {
                if (types[i] == WXSDKInstance.class) {
                    values[i] = this;
                } else if (types[i] == WXVContainer.class) {
                    values[i] = null;
                } else if (types[i] == BasicComponentData.class) {
                    values[i] = new BasicComponentData();
                } else if (types[i] == WXDomObject.class) {
                    values[i] = new WXDomObject();
                } else if (types[i] == int.class) {
                    values[i] = 0;
                } else if (types[i] == boolean.class) {
                    values[i] = false;
                } else if (types[i] == String.class) {
                    values[i] = mInstanceId;
                } else {
                    known = false;
                }
            }
            if (known) {
                try {
                    component = (WXComponent) constructor.newInstance(values);
                    break;
                } catch (Exception e) {
                    throw new RuntimeException("cannot create component " + type, e);
                }
            }
        }
        if (component != null) {
            component.createView();
            if (attrs != null) {
                component.updateProperties(attrs);
            }
        }
        return component;
    }

    public synchronized String nextRef() {
        return String.valueOf(++mNextRef);
    }

    public synchronized void fireEvent(String ref, String type, Map<String, Object> data) {
        mFiredEvents.add(new Object[]{ref, type, data == null ? null : new HashMap<>(data)});
    }

    /**
     * Each entry is {component ref, event type, a copy of the event data}.
     */
    public synchronized List<Object[]> getFiredEvents() {
        return new ArrayList<>(mFiredEvents);
    }

    synchronized void onCallback(String callbackId, Object data, boolean keepAlive) {
        if (mReleasedCallbacks.contains(callbackId)) {
            Log.w(TAG, "callback " + callbackId + " was released, answer dropped");
            return;
        }
        List<Object> results = mCallbackResults.get(callbackId);
        if (results == null) {
            results = new ArrayList<>();
            mCallbackResults.put(callbackId, results);
        }
        results.add(data);
        if (!keepAlive) {
            mReleasedCallbacks.add(callbackId);
        }
    }

    /**
     * What the page's callback of this id has been answered, in order.
     */
    public synchronized List<Object> getCallbackResults(String callbackId) {
        List<Object> results = mCallbackResults.get(callbackId);
        return results == null ? Collections.emptyList() : new ArrayList<>(results);
    }

    public synchronized void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        mReceivedEvents.add(eventName);
    }

    /**
     * The lifecycle calls and global events this instance was given, in order.
     */
    public synchronized List<String> getReceivedEvents() {
        return new ArrayList<>(mReceivedEvents);
    }

    public void onActivityCreate() {
        received("onActivityCreate");
    }

    public void onActivityStart() {
        received("onActivityStart");
    }

    public void onActivityResume() {
        received("onActivityResume");
    }

    public void onActivityPause() {
        received("onActivityPause");
    }

    public void onActivityStop() {
        received("onActivityStop");
    }

    public void onActivityDestroy() {
        received("onActivityDestroy");
    }

    /**
     * No script listens for the back key, so the host handles it.
     */
    public boolean onBackPressed() {
        received("onBackPressed");
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each module gets the result, and it is broadcast locally as "actionRequestPermissionsResult"
     * (extras requestCode, permissions, grantResults) for the modules that wait for it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : modules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        Intent intent = new Intent("actionRequestPermissionsResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        for (WXModule module : modules()) {
            if (module instanceof Destroyable) {
                ((Destroyable) module).destroy();
            }
        }
        synchronized (this) {
            mModules.clear();
        }
        WXSDKManager.getInstance().removeInstance(this);
    }

    private synchronized void received(String event) {
        mReceivedEvents.add(event);
    }

    private synchronized List<WXModule> modules() {
        return new ArrayList<>(mModules.values());
    }
}
