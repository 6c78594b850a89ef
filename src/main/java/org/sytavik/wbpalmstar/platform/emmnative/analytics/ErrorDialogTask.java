package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.Context;

/**
 * Offline dialog shown when the startup report finds no network. It is not cancelable, so the user
 * must pick exit or continue.
 */
final class ErrorDialogTask implements Runnable {
    /** Owning outer instance. */
    final AnalyticsThread owner;
    /** Context for showing the network error dialog. */
    private final Context context;

    /**
     * @param outer owning instance
     * @param context context for UI operations
     */
    ErrorDialogTask(AnalyticsThread outer, Context context) {
        owner = outer;
        this.context = context;
    }

    @Override
    public final void run() {
        (new android.app.AlertDialog.Builder(context))
                .setMessage(NetworkMessages.offlineNotice)
                .setTitle(NetworkMessages.networkError)
                .setCancelable(false)
                .setPositiveButton(NetworkMessages.exitLabel, new ErrorExitClickListener(this))
                .setNegativeButton(NetworkMessages.continueLabel, new ErrorContinueClickListener(this))
                .show();
    }
}
