package org.sytavik.wbpalmstar.platform.emmnative.analytics;

/**
 * Non-cancelable dialog whose only button exits the app. owner.context is read when the task runs,
 * not when it is queued.
 */
final class ExitDialogTask implements Runnable {
    /**
     * Owning outer instance.
     */
    final AnalyticsThread owner;
    /**
     * Text shown in the exit dialog.
     */
    private final String message;

    /**
     * @param outer owning instance
     * @param message message displayed in the dialog
     */
    ExitDialogTask(AnalyticsThread outer, String message) {
        owner = outer;
        this.message = message;
    }

    @Override
    public final void run() {
        (new android.app.AlertDialog.Builder(owner.context)).setMessage(message).setCancelable(false).setPositiveButton("\u9000\u51FA\u5E94\u7528", new ExitAppClickListener(this)).show();
    }
}
