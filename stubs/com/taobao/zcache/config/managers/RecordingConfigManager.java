// Stand-in for what the offline-package engine's config channels share: with no server behind
// them, a pull fetches nothing; each channel records the pulls it is asked for and the domain it is
// given.
package com.taobao.zcache.config.managers;

import com.taobao.zcache.config.BaseConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RecordingConfigManager extends BaseConfigManager {

    public final List<ZCacheConfigUpdateFromType> pulls = new CopyOnWriteArrayList<>();
    private String domain = "";

    @Override
    protected void executeUpdateConfigAsync(ZCacheConfigUpdateFromType type) {
        pulls.add(type);
    }

    @Override
    public void setConfigDomain(String domain) {
        this.domain = domain;
    }

    @Override
    protected String getConfigPrefix() {
        return domain;
    }
}
