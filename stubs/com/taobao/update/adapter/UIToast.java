// Stand-in for the update framework's toast adapter, which the app implements.
package com.taobao.update.adapter;

public interface UIToast {
    void toast(String message);
}
