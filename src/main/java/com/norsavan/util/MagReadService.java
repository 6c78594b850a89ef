package com.norsavan.util;

import android.content.Context;
import android.os.Handler;

/**
 * Polls the magnetic stripe reader on a worker thread between start and stop. A card read is
 * posted to the handler by com.norsavan.bankcard.card.MagReadService (SHOW_CARD_NO).
 */
public class MagReadService {
    private com.norsavan.bankcard.card.MagReadService reader;
    private Thread thread;
    private volatile boolean running;

    public MagReadService(Context context, Handler handler) {
        reader = new com.norsavan.bankcard.card.MagReadService(handler);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        reader.MagCardReadSuccess = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    reader.ReadMagCard();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        thread.start();
    }

    public void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
