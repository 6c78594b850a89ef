package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;
import android.os.Process;

/**
 * Exit button of the network error dialog: ends the app process.
 */
final class UpdateDialogExitListener implements DialogInterface.OnClickListener {
    final UpdateDialogTask owner;

    UpdateDialogExitListener(UpdateDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Process.killProcess(Process.myPid());
    }
}
