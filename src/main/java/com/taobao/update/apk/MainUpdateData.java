/*
 * Carries one full-package update offer from the server; getDownloadUrl chooses between its two
 * URLs.
 */
package com.taobao.update.apk;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 服务端下发的整包（apk）更新信息。
 * remindStrategy：1 提醒（按 remindCount 限制提醒次数），2 强制更新，4 仅 Wi-Fi 下提醒。
 */
public class MainUpdateData implements Serializable {
    public String version;
    public String url;
    public String httpsUrl;
    public String md5;
    public String info;
    public long size;
    public int remindCount;
    public int remindStrategy;

    /**
     * Uses httpsUrl whenever it is non-empty and falls back to url otherwise. For example, an
     * empty httpsUrl with url set returns url, and the result is null when both are unset.
     */
    public String getDownloadUrl() {
        return TextUtils.isEmpty(httpsUrl) ? url : httpsUrl;
    }
}
