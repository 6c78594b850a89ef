// Stand-in for the update framework's confirm adapter, which the app implements.
package com.taobao.update.adapter;

public interface UIConfirm {
    void alertForConfirm(String message, UserAction action);
}
