/*
 * Dialog button listener whose click hands its DownloadDialog to the static install step, the same
 * step DownloadHandler runs on code -1.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;

final class InstallClickListener implements DialogInterface.OnClickListener {
   final DownloadDialog dialog;

   InstallClickListener(DownloadDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      DownloadDialog.install(this.dialog);
   }
}
