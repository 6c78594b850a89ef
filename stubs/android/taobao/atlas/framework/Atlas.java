// Stand-in for the Atlas bundle container: starts with nothing installed and records the bundles
// it is asked to install (by location) and the bundle listeners it is handed. init() is the host's
// start: it fills RuntimeVariables and tracks the activities for ActivityTaskMgr.
package android.taobao.atlas.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.taobao.atlas.runtime.RuntimeVariables;

import org.osgi.framework.BundleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Atlas {
    private static final Atlas instance = new Atlas();
    public final Map<String, File> installed = new LinkedHashMap<String, File>();
    public final List<String> installedWithDependency = new ArrayList<String>();
    public final List<BundleListener> bundleListeners = new ArrayList<BundleListener>();

    public static Atlas getInstance() {
        return instance;
    }

    public void init(Application application) {
        RuntimeVariables.androidApplication = application;
        RuntimeVariables.sCurrentProcessName = application.getPackageName();
        try {
            RuntimeVariables.sInstalledVersionName = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            RuntimeVariables.sInstalledVersionName = "";
        }
        synchronized (this) {
            installed.clear();
            installedWithDependency.clear();
            bundleListeners.clear();
        }
        android.taobao.atlas.bundleInfo.AtlasBundleInfoManager.instance().getBundleInfo().getBundles().clear();
        android.taobao.atlas.versionInfo.BaselineInfoManager.instance().rollbacks = 0;
        ActivityTaskMgr.getInstance().activities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityTaskMgr.getInstance().activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTaskMgr.getInstance().activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public synchronized void addBundleListener(BundleListener listener) {
        bundleListeners.add(listener);
    }

    /**
     * No bundle is ever loaded in this stand-in.
     */
    public org.osgi.framework.Bundle getBundle(String location) {
        return null;
    }

    /**
     * Only records the location and file, so getBundle still gives null afterwards; the real
     * container installs the bundle from that file.
     */
    public synchronized void installBundle(String location, File file) {
        installed.put(location, file);
    }

    public synchronized void installBundleWithDependency(String location) {
        installedWithDependency.add(location);
    }
}
