/*
 * Retry button of the download error alert; it keeps the failed DownloadDialog so that the same
 * instance and cache file are used again.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;

final class DownloadRetryClickListener implements DialogInterface.OnClickListener {
   final DownloadDialog dialog;

   DownloadRetryClickListener(DownloadDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      // Restarts the download through DownloadDialog.retry.
      DownloadDialog.retry(this.dialog);
   }
}
