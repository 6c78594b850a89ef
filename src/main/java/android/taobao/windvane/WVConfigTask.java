/*
 * Loads the local values of three WindVane config groups and registers each with WVConfigManager
 * under its group name. In afterTask it then subscribes to Orange, so remote updates for the same
 * names reach WVConfigManager.updateConfigByKey. The base run() calls task() before afterTask(),
 * so every config is registered before any update can be routed to it. One shared instance comes
 * from obtainTask().
 */
package android.taobao.windvane;

import android.taobao.windvane.basic.WVBaseTask;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.config.WVCookieConfig;
import android.taobao.windvane.config.WVDomainConfig;
import android.taobao.windvane.util.TaoLog;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WVConfigTask extends WVBaseTask<Object> {

    private static final String TAG = WVConfigTask.class.getSimpleName();
    private static WVConfigTask task;

    @Override
    public boolean task() {
        WVCommonConfig.getInstance().init();
        WVDomainConfig.getInstance().init();
        WVCookieConfig.getInstance().init();

        // These keys must match the group names subscribed to in afterTask, because an incoming
        // update finds its config by name alone.
        WVConfigManager.getInstance().registerConfigImpl("windvane_common",WVCommonConfig.getInstance());
        WVConfigManager.getInstance().registerConfigImpl("windvane_domain",WVDomainConfig.getInstance());
        WVConfigManager.getInstance().registerConfigImpl("cookie_black_list",WVCookieConfig.getInstance());
        return super.task();
    }

    @Override
    public boolean afterTask(Object result) {
        /** 本地配置加载成功后，注册Orange服务，动态更新配置 */
        final String[] groupName = {"windvane_common", "windvane_domain", "cookie_black_list"};
        try {
            OrangeConfig.getInstance().registerListener(groupName, new OrangeConfigListenerV1() {
                @Override
                public void onConfigUpdate(String name, boolean isFromCache) {
                    // Each update re-reads the whole group from Orange and copies every pair into
                    // one JSONObject. For example, entries a=1 and b=2 become {"a":"1","b":"2"},
                    // with the values kept as strings.
                    Map<String, String> map = OrangeConfig.getInstance().getConfigs(name);

                    // An empty group is passed on as null rather than as an empty JSONObject.
                    if (map.size() == 0) {
                        WVConfigManager.getInstance().updateConfigByKey(name, null);
                        return;
                    }

                    JSONObject object = new JSONObject();
                    try {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            object.put(entry.getKey(), entry.getValue());
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    WVConfigManager.getInstance().updateConfigByKey(name, object);
                    TaoLog.i("WVConfig", "receive name=[" + name + "]; config=[" + NBSJSONObjectInstrumentation.toString(object) + "]");
                }
            });
        } catch (NoClassDefFoundError e) {
            // Catching NoClassDefFoundError lets the task finish when the Orange library is absent
            // at runtime. afterTask still returns true, so run() keeps the task marked as done and
            // does not retry.
            TaoLog.e(TAG, "No Orange Dependancy found");
        }
        return true;
    }

    @Override
    public String getTaskName() {
        return WVConfigTask.class.getSimpleName();
    }


    public static synchronized WVConfigTask obtainTask() {
        if (task == null) {
            task = new WVConfigTask();
        }
        return task;
    }

    @Override
    public Object getParams() {
        // Returns null, so paramsInner stays null and afterTask receives null, which this class
        // never reads.
        return null;
    }

}
