// Stand-in for the offline-package engine's CDN (v1) config channel: with no server behind it, a
// pull fetches nothing; it records each pull it is asked for and the domain it is given.
package com.taobao.zcache.config.managers;

import com.taobao.zcache.config.BaseConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CDNConfigManagerV1 extends BaseConfigManager {
    private static final CDNConfigManagerV1 INSTANCE = new CDNConfigManagerV1();

    public final List<ZCacheConfigUpdateFromType> pulls = new CopyOnWriteArrayList<>();
    private String domain = "";

    public static CDNConfigManagerV1 getInstance() {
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
