/*
 * Platform Dialog that applies the MyDialog style and the sweet_alert_dialog layout in its
 * constructor and adds no other behaviour.
 */
package com.attr.dialog;

import android.app.Dialog;
import android.content.Context;

import com.norsavan.R;

/**
 * 显示一个列表（my_listview）的对话框，列表由调用方在 show() 后找到并填充；点对话框外关闭。
 */
public class SweetAlertDialog extends Dialog {

	public SweetAlertDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.sweet_alert_dialog);
		setCanceledOnTouchOutside(true);
	}
}
