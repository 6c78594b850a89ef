/*
 * Forwards success and failure events to AppMonitor alarms. The argument map is flattened into one
 * string by HashMap.toString, such as {a=1, b=2}, and a null map is passed on as null.
 */
package com.alibaba.dynamicconfigadapter.adapter;

import com.alibaba.dynamic.action.adapter.UserTrackAdapter;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.HashMap;

/**
 * 通过 AppMonitor 上报成功/失败埋点
 */
public class DefaultUserTrackAdapter implements UserTrackAdapter {

    @Override
    public void commitSuccess(String module, String event, HashMap<String, String> args) {
        AppMonitor.Alarm.commitSuccess(module, event, args == null ? null : args.toString());
    }

    @Override
    public void commitFail(String module, String event, HashMap<String, String> args, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, event, args == null ? null : args.toString(), errorCode, errorMsg);
    }
}
