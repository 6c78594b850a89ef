// Stand-in for the reporter's business-error service: records each error it is handed.
package com.alibaba.ha.adapter.service.bizError;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BizErrorService {
    public final List<BizErrorInfo> sent = new CopyOnWriteArrayList<>();

    public void sendBizError(Context context, BizErrorInfo info) {
        sent.add(info);
    }
}
