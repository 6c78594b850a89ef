/*
 * Dismisses the dialog first, then kills the current process by its own pid, so no code after the
 * click keeps running.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;
import android.os.Process;

/**
 * Exit button of the offline dialog: ends the app process.
 */
final class ErrorExitClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogTask owner;

    ErrorExitClickListener(ErrorDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Process.killProcess(Process.myPid());
    }
}
