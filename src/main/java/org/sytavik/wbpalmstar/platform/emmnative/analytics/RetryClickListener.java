/*
 * Handles the restart button of the network-error dialog: it dismisses the dialog, resets the
 * shared automatic-retry count so that three retries are available again, and sends message 0 to
 * restart verification.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Owning outer instance.
     */
    final UpdateDialogTask owner;

    /**
     * @param outer owning instance
     */
    RetryClickListener(UpdateDialogTask outer) {
        owner = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AnalyticsThread.retryCount = 0;
        owner.owner.handler.sendEmptyMessage(0);
    }
}
