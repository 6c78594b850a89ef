// Stand-in for the dynamic-config SDK's tracking adapter type.
package com.alibaba.dynamic.action.adapter;

import java.util.HashMap;

public interface UserTrackAdapter {
    void commitSuccess(String module, String event, HashMap<String, String> args);

    void commitFail(String module, String event, HashMap<String, String> args, String errorCode, String errorMsg);
}
