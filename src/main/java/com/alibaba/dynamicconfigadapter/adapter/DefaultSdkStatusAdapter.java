/*
 * Reports the SDK as working on every call, so this adapter never switches dynamic config off.
 */
package com.alibaba.dynamicconfigadapter.adapter;

import com.alibaba.dynamic.action.adapter.SdkStatusAdapter;

/**
 * 默认开启动态配置
 */
public class DefaultSdkStatusAdapter implements SdkStatusAdapter {

    @Override
    public boolean isSdkWorking() {
        return true;
    }
}
