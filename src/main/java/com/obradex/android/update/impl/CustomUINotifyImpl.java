package com.obradex.android.update.impl;

import com.obradex.android.widget.dialog.ProgressDialog;
import com.taobao.update.adapter.UINotify;

public class CustomUINotifyImpl implements UINotify {

    private ProgressDialog dialog;

    public CustomUINotifyImpl() {
    }

    @Override
    public void notifyDownloadProgress(int progress) {
    }

    @Override
    public void notifyDownloadError(String msg) {
    }

    private void reset() {
    }

    @Override
    public void notifyDownloadFinish(String filePath) {

    }

}
