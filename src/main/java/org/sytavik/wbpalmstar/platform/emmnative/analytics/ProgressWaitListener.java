/*
 * Dialog button listener that wakes one thread waiting on the DownloadDialog's waitLock. notify
 * must be called while holding that monitor, hence the synchronized block, and a null lock does
 * nothing.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;

final class ProgressWaitListener implements DialogInterface.OnClickListener {
   final DownloadDialog dialog;

   ProgressWaitListener(DownloadDialog dialog) {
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
