// Stand-in for the offline-package engine's MTOP config channel: with no server behind it, a
// pull fetches nothing; it records each pull it is asked for and the domain it is given.
package com.taobao.zcache.config.managers;

import com.taobao.zcache.config.BaseConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MtopConfigManager extends BaseConfigManager {
    private static final MtopConfigManager INSTANCE = new MtopConfigManager();

    public final List<ZCacheConfigUpdateFromType> pulls = new CopyOnWriteArrayList<>();
    private String domain = "";

    public static MtopConfigManager getInstance() {
        return INSTANCE;
    }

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
