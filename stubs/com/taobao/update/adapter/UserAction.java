// Stand-in for the update framework's user action: what a confirm dialog calls back, and its texts.
package com.taobao.update.adapter;

public interface UserAction {
    void onConfirm();

    void onCancel();

    String getConfirmText();

    String getCancelText();

    String getTitleText();
}
