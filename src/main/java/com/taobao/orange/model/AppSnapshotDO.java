/*
 * A configuration snapshot counts as valid only when appKey is neither null nor empty.
 */
package com.taobao.orange.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 应用配置快照
 */
public class AppSnapshotDO implements CheckDO, Serializable {
    public String appKey;

    @Override
    public boolean checkValid() {
        return !TextUtils.isEmpty(appKey);
    }
}
