// Stand-in for the UC core download settings: the core and player urls (none is configured here)
// and the core type.
package com.taobao.uc;

public class UCSoSettings {
    private static final UCSoSettings INSTANCE = new UCSoSettings();

    public String UC_PLAYER_URL = "";
    public String UC_CORE_URL_DEBUG_X86 = "";
    public String UC_CORE_URL_DEBUG_32 = "";
    public String UC_CORE_URL_DEBUG_64 = "";
    public String UC_CORE_URL_32 = "";
    public String UC_CORE_URL_64 = "";
    public String UC_DEBUGGABLE = "false";
    public String UC_CORE_TYPE = "";

    public static UCSoSettings getInstance() {
        return INSTANCE;
    }

    public UCSoSettings setUCCoreDebug32(String url) {
        if (url != null) UC_CORE_URL_DEBUG_32 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug64(String url) {
        if (url != null) UC_CORE_URL_DEBUG_64 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease32(String url) {
        if (url != null) UC_CORE_URL_32 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease64(String url) {
        if (url != null) UC_CORE_URL_64 = url;
        return this;
    }

    public UCSoSettings setUCPlayerUrl(String url) {
        if (url != null) UC_PLAYER_URL = url;
        return this;
    }
}
