/*
 * Handles download messages on the handler's thread. Every message's what value goes to
 * setProgress first, including the negative control codes. Reaching 100 queues -1 one second
 * later, and -1 triggers install. -3 cancels the download and -4 shows the fixed failure text.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {
   final DownloadDialog dialog;

   DownloadHandler(DownloadDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void handleMessage(Message message) {
      this.dialog.setProgress(message.what);
      if(100 == message.what) {
         // The one-second delay keeps the 100 state visible before the -1 message reaches install.
         this.sendEmptyMessageDelayed(-1, 1000L);
      } else if(-1 == message.what) {
         DownloadDialog.install(this.dialog);
      } else if(message.what == -2) {
         // -2 shows message.obj as a short toast.
         Toast.makeText(this.dialog.getContext(), (String)message.obj, Toast.LENGTH_SHORT).show();
      } else if(message.what == -3) {
         DownloadDialog.cancelDownload(this.dialog);
      } else if(message.what == -4) {
         DownloadDialog.showError(this.dialog, "下载失败");
      }

   }
}
