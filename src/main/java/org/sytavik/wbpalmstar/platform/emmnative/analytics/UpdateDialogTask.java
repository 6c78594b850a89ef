/*
 * Shows the non-cancelable network-error dialog that waitForDialogDismiss waits on, with an exit
 * button and a restart button handled by RetryClickListener. Because it cannot be cancelled, only
 * one of its two buttons can close it.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

final class UpdateDialogTask implements Runnable {
    /**
     * Owning outer instance.
     */
    final AnalyticsThread owner;

    /**
     * @param outer owning instance
     */
    UpdateDialogTask(AnalyticsThread outer) {
        owner = outer;
    }

    @Override
    public final void run() {
        (new android.app.AlertDialog.Builder(owner.context))
                .setMessage(NetworkMessages.networkErrorMessage)
                .setTitle(NetworkMessages.noticeTitle)
                .setCancelable(false)
                .setPositiveButton(NetworkMessages.exitLabel, new UpdateDialogExitListener(this))
                .setNegativeButton(NetworkMessages.restartLabel, new RetryClickListener(this))
                .show();
    }
}
