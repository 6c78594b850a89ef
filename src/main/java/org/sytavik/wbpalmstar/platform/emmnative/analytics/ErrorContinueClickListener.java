package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;

/**
 * Continue button of the offline dialog: the app goes on with its offline resources, without the
 * startup report.
 */
final class ErrorContinueClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogTask owner;

    ErrorContinueClickListener(ErrorDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
