/*
 * Static entry point that picks one of three config manager singletons by the selected
 * ConfigOrigin and forwards update and URL requests to it.
 */
package com.taobao.zcache.config;

import com.taobao.zcache.config.managers.CDNConfigManagerV1;
import com.taobao.zcache.config.managers.CDNConfigManagerV2;
import com.taobao.zcache.config.managers.MtopConfigManager;
import com.taobao.zcache.utils.ZLog;

public class ZCacheConfigManager {
    //默认选用的配置方式
    private static ConfigOrigin configOrigin = ConfigOrigin.CDN_V1;

    /**
     * 设置配置方式
     */
    public static void setConfigOrigin(ConfigOrigin originType) {
        configOrigin = originType;
    }

    /**
     * 拉取配置
     * @param forceUpdate 是否立即拉取
     */
    public static void updateConfig(boolean forceUpdate) {
        if (null == configOrigin) {
            ZLog.e(TAG, "No config origin existed");
            return;
        }
        // forceUpdate maps to FORCE, which bypasses the manager's update interval; otherwise
        // CUSTOM is throttled by it.
        BaseConfigManager.ZCacheConfigUpdateFromType updateType = (forceUpdate ?
                BaseConfigManager.ZCacheConfigUpdateFromType.FORCE : BaseConfigManager.ZCacheConfigUpdateFromType.CUSTOM);
        BaseConfigManager configManager = getConfigManager();
        if (null != configManager) {
            configManager.updateConfig(updateType);
        }
    }

    /**
     * 获取配置管理器
     */
    public static BaseConfigManager getConfigManager() {
        // Returns the singleton for MTOP, CDN_V1 or CDN_V2; any other value, or null, is logged
        // and yields null.
        String errorInfo;
        if (configOrigin != null) {
            switch (configOrigin) {
                case MTOP:
                    return MtopConfigManager.getInstance();
                case CDN_V1:
                    return CDNConfigManagerV1.getInstance();
                case CDN_V2:
                    return CDNConfigManagerV2.getInstance();
                default:
                    errorInfo = "Unknown origin type: " + configOrigin;
                    break;
            }
        } else {
            errorInfo = "Config origin is null";
        }
        ZLog.e(TAG, errorInfo);
        return null;
    }

    /**
     * 根据不同的配置获取配置更新地址
     */
    public static String getConfigUrl(String appkey, String vappName, String bucketId, String env) {
        // Returns null when no manager can be resolved for the current origin.
        BaseConfigManager configManager = getConfigManager();
        if (null != configManager) {
            return configManager.getConfigUrl(appkey, vappName, bucketId, env);
        } else {
            return null;
        }
    }

    private static final String TAG = "ZCacheConfigManager";
}
