/*
 * Carries the analytics thread's UI requests onto the main looper. Message 0 restarts startup
 * verification, 3 dismisses the alert dialog, and 4 disables and dismisses the progress dialog.
 * Messages 1, 2 and 5 only log their case label, and unknown codes return without logging
 * anything.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.sytavik.wbpalmstar.platform.emmnative.EMMLogger;

final class ReportHandler extends Handler {
    /**
     * Owning outer instance.
     */
    final AnalyticsThread owner;

    /**
     * @param outer owning instance
     * @param looper main-thread looper so messages are handled on the UI thread
     */
    ReportHandler(AnalyticsThread outer, Looper looper) {
        super(looper);
        owner = outer;
    }

    @Override
    public final void handleMessage(Message message) {
        String caseLabel;
        switch (message.what) {
            case 0:
                // Setting currentIndex to -1 and running to true makes the loop redo the startup
                // report, and clearing waitingForDialog releases waitForDialogDismiss.
                owner.config.currentIndex = -1;
                AnalyticsThread.reportEnabled = true;
                owner.running = true;
                owner.showProgressDialog();
                owner.waitingForDialog = false;
                caseLabel = "case0";
                break;

            case 1:
                String playLoad[] = ((String) message.obj).split(",");
                caseLabel = "case1";
                break;

            case 2:
                caseLabel = "case2";
                break;

            case 3:
                if (owner.alertDialog != null)
                    owner.alertDialog.dismiss();
                caseLabel = "case3";
                break;

            case 4:
                // Clearing reportEnabled keeps showProgressDialog from reopening the dialog until
                // message 0 sets the flag again.
                AnalyticsThread.reportEnabled = false;
                if (owner.progressDialog != null)
                    owner.progressDialog.dismiss();
                caseLabel = "case4";
                break;

            case 5:
                String record[] = ((String) message.obj).split(";");
                caseLabel = "case5";
                break;
            default:
                return;
        }
        EMMLogger.info("EMM", caseLabel);
    }
}
