/*
 * Button listener for DownloadDialog: it sets the dialog's cancelled flag, calls cancelDownload,
 * then shows the fixed download-failure text through showError.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
   final DownloadDialog dialog;

   DownloadCancelListener(DownloadDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      this.dialog.cancelled = true;
      DownloadDialog.cancelDownload(this.dialog);
      DownloadDialog.showError(this.dialog, "下载失败");
   }
}
