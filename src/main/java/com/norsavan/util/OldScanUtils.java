package com.norsavan.util;

import android.content.Context;

import com.norderen.interf.ScanCallBack;

/**
 * Scanner helper for devices below API 18. It opens the scanner and takes its
 * "urovo.rcv.message" broadcasts the way NewScanUtils does.
 */
public class OldScanUtils extends NewScanUtils {

    public OldScanUtils(Context context, ScanCallBack scanCallBack) {
        super(context, scanCallBack);
    }
}
