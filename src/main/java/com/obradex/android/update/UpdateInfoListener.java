package com.obradex.android.update;

import com.alibaba.fastjson.JSONObject;

public interface UpdateInfoListener {

    /**
     * 接口回调展示弹出对话框
     * @param jsonExt       服务器升级包信息
     * @param showUpdateUI  是否有可更新包，校验更新时可得升级包信息后可直接展示此更新包
     */
    void onUpdate(JSONObject jsonExt, boolean showUpdateUI);
}
