package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;

final class RetryClickListener2 implements DialogInterface.OnClickListener {
   final DownloadDialog dialog;

   RetryClickListener2(DownloadDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      // Restarts the download through DownloadDialog.retry.
      DownloadDialog.retry(this.dialog);
   }
}
