/*
 * Pairs a MagReadService with a beep tone. The constructor only stores the context, callback and
 * handler, while init creates the ToneGenerator and the service. Before init, start and stop throw
 * NullPointerException and beep does nothing.
 */
package com.norsavan.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;

import com.norderen.interf.ScanCallBack;

public class MagUtils {
    private MagReadService mReadService;
    private Context context;
    private ToneGenerator tg = null;
    private ScanCallBack bagCallBack;
    private Handler mHandler;

    public MagUtils(Context context, ScanCallBack callBack, Handler mHandler) {
        this.context = context;
        this.bagCallBack = callBack;
        this.mHandler = mHandler;
    }

    public void init() {
        tg = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        mReadService = new MagReadService(context, mHandler);
    }

    public void start() {
        mReadService.start();
    }

    public void stop() {
        mReadService.stop();
    }


    public void beep() {
        if (tg != null) {
            tg.startTone(43);
        }
    }
}
