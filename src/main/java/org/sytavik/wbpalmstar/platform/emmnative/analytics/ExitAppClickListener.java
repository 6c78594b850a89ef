package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;
import android.os.Process;

/**
 * Exit button of the exit dialog: ends the app process.
 */
final class ExitAppClickListener implements DialogInterface.OnClickListener {
    final ExitDialogTask owner;

    ExitAppClickListener(ExitDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Process.killProcess(Process.myPid());
    }
}
