/*
 * Reports install results to the UpdateMonitor bean and drops repeated failures. A failure is sent
 * only when its code differs from the last one stored for that name, and a success clears the
 * entry. For example, failures 5, 5, 7 for one name send 5 and 7, and after a success 5 is sent
 * again. With no monitor bean nothing is recorded.
 */
package com.taobao.update.lightapk;

import com.taobao.update.adapter.UpdateMonitor;
import com.taobao.update.common.framework.BeanFactory;
import com.taobao.update.common.framework.UpdateRuntime;

import java.util.HashMap;
import java.util.Map;

public class LightApkMonitor {

    static UpdateMonitor monitor = BeanFactory.getInstance(UpdateMonitor.class);

    // key: bundle name, value: error code
    public static Map<String, Integer> sInstallFailures = new HashMap<>();

    public static void commitResult(boolean success, String name, int errorCode, String msg) {
        if (monitor == null) {
            return;
        }
        if (success) {
            monitor.commitSuccess("update", "lightapk", name);
            sInstallFailures.remove(name);
        } else {
            Integer code = sInstallFailures.get(name);
            if (code != null && errorCode == code) {
                return;
            }
            sInstallFailures.put(name, errorCode);
            monitor.commitFail("update", "lightapk", String.valueOf(errorCode), name + "|" + msg);
            UpdateRuntime.log("lightapk " + name + " install failed " + errorCode + " " + msg);
        }
    }

}
