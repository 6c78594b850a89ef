/*
 * Runnable that shows an update dialog with the AnalyticsThread's context. A blank message is
 * replaced by fixed prompt text. The positive button starts the download through
 * UpdateConfirmListener, and the negative button goes to UpdateCancelListener with the raw
 * forceUpdate text.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class UpdatePrompt implements Runnable {
	final AnalyticsThread owner;
	private final String forceUpdate;
	private final Object downLoadExData;
	private final String message;
	private final String url;

	UpdatePrompt(AnalyticsThread owner, String message, String forceUpdate, String url,
			Object downLoadExData) {
		this.owner = owner;
		this.message = message;
		this.forceUpdate = forceUpdate;
		this.url = url;
		this.downLoadExData = downLoadExData;
	}

	@Override
	public final void run() {
		String text = this.message;
		String force = this.forceUpdate;
		if (text == null || text.trim().length() == 0) {
			text = "发现新版本,是否升级?";
		}

		// Only the exact string "true" counts as forced; it changes only the negative button's
		// label, and the listener still receives the original text.
		boolean forced = "true".equals(force);
		DialogInterface.OnClickListener confirmListener = new UpdateConfirmListener(this, this.url,
				this.downLoadExData);
		// setCancelable(false) stops the back key from dismissing the dialog, so one of the two
		// buttons must be pressed.
		AlertDialog.Builder builder = (new AlertDialog.Builder(this.owner.context)).setMessage(text)
				.setTitle("提示").setCancelable(false)
				.setPositiveButton("更新", confirmListener);
		DialogInterface.OnClickListener cancelListener = new UpdateCancelListener(this, this.downLoadExData, force);
		String cancelText = "取消";
		if (forced) {
			cancelText = "退出";
		}

		builder.setNegativeButton(cancelText, cancelListener).show();
	}
}
