// Stand-in for the crash/monitor reporter: no report leaves the device; the log and business-error
// services record what they are handed, and the user nick is kept.
package com.alibaba.ha.adapter;

import com.alibaba.ha.adapter.service.bizError.BizErrorService;
import com.alibaba.ha.adapter.service.tlog.TLogService;

public class AliHaAdapter {
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    public final TLogService tLogService = new TLogService();
    public final BizErrorService bizErrorService = new BizErrorService();
    public volatile String userNick;

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void updateUserNick(String nick) {
        userNick = nick;
    }
}
