package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;
import android.os.Process;

/**
 * Cancel button of the update prompt. A forced update ("true") ends the app; otherwise the waiting
 * report thread (extra) is released and goes on.
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdatePrompt owner;
    private final Object extra;
    private final String force;

    UpdateCancelListener(UpdatePrompt owner, Object extra, String force) {
        this.owner = owner;
        this.extra = extra;
        this.force = force;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if ("true".equals(force)) {
            Process.killProcess(Process.myPid());
            return;
        }
        synchronized (extra) {
            extra.notify();
        }
    }
}
