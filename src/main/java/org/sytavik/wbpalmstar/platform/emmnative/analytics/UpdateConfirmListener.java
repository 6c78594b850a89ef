/*
 * Positive-button handler for the prompt UpdatePrompt builds. It cancels that dialog, then opens a
 * DownloadDialog for the stored url and extra data, using the AnalyticsThread context reached
 * through owner.owner.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
   final UpdatePrompt owner;
   private final Object extra;
   private final String url;

   UpdateConfirmListener(UpdatePrompt owner, String url, Object extra) {
      this.owner = owner;
      this.url = url;
      this.extra = extra;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      (new DownloadDialog(this.owner.owner.context, this.url, this.extra)).show();
   }
}
