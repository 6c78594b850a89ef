// Stand-in for the HA (high availability) SDK's adapter as MULogger uses it: the remote log
// service (TLog) and the user nick. No log is uploaded anywhere; like an idle service, it takes
// each call and does nothing.
package com.alibaba.ha.adapter;

public class AliHaAdapter {

    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    public final TLogService tLogService = new TLogService();

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void updateUserNick(String nick) {
    }

    public static class TLogService {

        public void logd(String module, String tag, String msg) {
        }

        public void logi(String module, String tag, String msg) {
        }

        public void logw(String module, String tag, String msg) {
        }

        public void logw(String module, String msg, Throwable tr) {
        }

        public void loge(String module, String tag, String msg) {
        }

        public void loge(String module, String msg, Throwable tr) {
        }
    }
}
