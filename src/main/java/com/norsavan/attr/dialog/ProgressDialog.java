/*
 * A CrystalDialog whose content frame holds a progress layout. Its String title and both message
 * setters write into that layout's own text views instead of the base title and message. The
 * inherited setTitle(int) still fills the base title.
 */
package com.norsavan.attr.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavan.R;

public class ProgressDialog extends CrystalDialog {
	TextView tv_progress;
	/**
	 * Hides the base class field of the same name and refers to the progress layout's title view.
	 */
	TextView tv_title;
	public ProgressDialog(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		setView(view);
		tv_progress = (TextView)view.findViewById(R.id.tv_progress);
		tv_title = (TextView)view.findViewById(R.id.tv_title_progress);
	}
	
	public void setTitle(String title){
		tv_title.setText(title);
	}
	public void setMessage(String msg) {
		tv_progress.setText(msg);
	}
	
	public void setMessage(int resourceId){
		tv_progress.setText(resourceId);;
	}
}
