/*
 * An alert builder whose button set follows a type code as the class comment lists, with any other
 * value adding no buttons. The listeners given to the constructor are kept so the text setters can
 * relabel a button without dropping its listener.
 */
package com.norsavan.attr.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框类型<br /> 
 * 0:带二个键 是和否<br>
 * 1:带二个键 确定和取消<br>
 * 2:带一个键 确定
 *
 */
public class ShowQDialog extends AlertDialog.Builder {
	DialogInterface.OnClickListener mOkListener, mCancelListener;

	public ShowQDialog(Context context, int type,
			DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		super(context);
		// Back key and outside touches do not dismiss, so only a button closes these dialogs.
		setCancelable(false);
		mOkListener = ok;
		mCancelListener = cancel;
		switch (type) {
		
		case 0://带二个键
			setPositiveButton(android.R.string.yes, mOkListener);
			setNegativeButton(android.R.string.no, mCancelListener);
			break;
		case 1://带二个键只是界面不同.
			setPositiveButton(android.R.string.ok, mOkListener);
			setNegativeButton(android.R.string.cancel, mCancelListener);
			break;
		case 2://带一个键
			setPositiveButton(android.R.string.ok, mOkListener);
			break;

		default:
			break;
		}

	}

	/**
	 * Each call replaces the positive button's label and reattaches mOkListener.
	 */
	public void setPositiveButtonText(int resId) {
		setPositiveButton(resId, mOkListener);
	}

	public void setPositiveButtonText(String text) {
		setPositiveButton(text, mOkListener);
	}

	/**
	 * On type 2, or on an unknown type, this adds a negative button that the constructor did not
	 * create. The button gets mCancelListener, which may be null and then just closes the dialog.
	 */
	public void setNegativeButtonText(int resId) {
		setNegativeButton(resId, mCancelListener);
	}

	public void setNegativeButtonText(String text) {
		setNegativeButton(text, mCancelListener);
	}

}
