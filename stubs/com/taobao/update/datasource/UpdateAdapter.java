// Stand-in for the update framework's pull adapter: sends a request to the update server and
// returns its answer (null when there is none).
package com.taobao.update.datasource;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public interface UpdateAdapter {
    JSONObject invokePullApi(Serializable request, Context context, String ttid, boolean background);
}
