/*
 * Same as ProgressWaitListener: a click notifies one waiter on DownloadDialog.waitLock while
 * holding its monitor, and does nothing while waitLock is null.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;

final class ResumeWaitListener implements DialogInterface.OnClickListener {
   final DownloadDialog dialog;

   ResumeWaitListener(DownloadDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      if(this.dialog.waitLock != null) {
         Object lock = this.dialog.waitLock;
         synchronized(lock) {
            this.dialog.waitLock.notify();
         }
      }

   }
}
