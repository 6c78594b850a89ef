/*
 * A dialog with the custom crystal style and a layout holding a title, a message, a content frame
 * and four buttons. Each setter makes its view visible as it fills it, so the dialog shows only
 * the parts a caller sets. All four buttons send clicks to the one onClick here. It forwards the
 * click to the listener stored for that button, if there is one, and then always dismisses.
 */
package com.norsavan.attr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CrystalDialog extends Dialog implements View.OnClickListener {
	final String TAG = "CrystalDialog";
	
	LinearLayout container;
	TextView tv_title, tv_msg;
	Button btn_positive, btn_neutral, btn_negative, btn_cancel;
	FrameLayout contentLayout;
	/**
	 * The first three values equal DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
	 * BUTTON_NEUTRAL. The cancel button takes -4.
	 */
	public static final int BUTTON_POSITIVE = -1;
	public static final int BUTTON_NEGATIVE = -2;
	public static final int BUTTON_NEUTRAL = -3;
	public static final int BUTTON_CANCEL = -4;
	/**
	 * Each listener stays null until setOnClickListener assigns it. A null listener means a click
	 * only dismisses the dialog.
	 */
	View.OnClickListener mPositiveListener, mNegativeListener, mNeutralListener, mCancelListener;

	public CrystalDialog(Context context) {
		super(context, R.style.crystal_dialog);
		container = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.crystal_dialog, null);
		setContentView(container);
		btn_positive = (Button)container.findViewById(R.id.btn_positive);
		btn_negative = (Button)container.findViewById(R.id.btn_negative);
		btn_neutral = (Button)container.findViewById(R.id.btn_neutral);
		btn_cancel = (Button)container.findViewById(R.id.btn_cancel);
		tv_title = (TextView)container.findViewById(R.id.tv_title);
		tv_msg = (TextView)container.findViewById(R.id.tv_message);
		contentLayout = (FrameLayout)container.findViewById(R.id.frameLayout_content);
		
		// Buttons point at this class, not at caller listeners, so that every click also passes
		// through the dismiss in onClick.
		btn_positive.setOnClickListener(this);
		btn_negative.setOnClickListener(this);
		btn_neutral.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}
	
	/**
	 * Clears the frame first, so only the last view passed in is shown.
	 */
	public void setView(View view) {
		contentLayout.setVisibility(View.VISIBLE);
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	/**
	 * Overrides Dialog.setTitle so the text goes into the layout's own title view rather than the
	 * window title.
	 */
	@Override
	public void setTitle(int resId) {
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(resId);
	}

	public void setTitle(String title) {
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(title);
	}

	public void setMessage(int resId) {
		tv_msg.setVisibility(View.VISIBLE);
		tv_msg.setText(resId);
	}

	public void setMessage(String msg) {
		tv_msg.setVisibility(View.VISIBLE);
		tv_msg.setText(msg);
	}

	/**
	 * A which value matching no constant changes nothing. A null listener still shows the button,
	 * which then only dismisses.
	 */
	public void setOnClickListener(int which, View.OnClickListener l) {
		switch (which) {
		case BUTTON_CANCEL:
			btn_cancel.setVisibility(View.VISIBLE);
			mCancelListener = l;
			break;
		case BUTTON_NEGATIVE:
			btn_negative.setVisibility(View.VISIBLE);
			mNegativeListener = l;
			break;
		case BUTTON_NEUTRAL:
			btn_neutral.setVisibility(View.VISIBLE);
			mNeutralListener = l;
			break;
		case BUTTON_POSITIVE:
			btn_positive.setVisibility(View.VISIBLE);
			mPositiveListener = l;
			break;
		}
	}

	public Button getButton(int which) {
		switch (which) {
		case BUTTON_CANCEL:
			return btn_cancel;
		case BUTTON_NEGATIVE:
			return btn_negative;
		case BUTTON_NEUTRAL:
			return btn_neutral;
		case BUTTON_POSITIVE:
			return btn_positive;
		}
		// Reached for any which value other than the four constants.
		return null;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket the click handling for the instrumentation library.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (v == btn_positive) {
			if (mPositiveListener != null)
				mPositiveListener.onClick(btn_positive);
		} else if (v == btn_negative) {
			if (mNegativeListener != null)
				mNegativeListener.onClick(btn_negative);
		} else if (v == btn_neutral) {
			if (mNeutralListener != null)
				mNeutralListener.onClick(btn_neutral);
		} else if (v == btn_cancel) {
			if (mCancelListener != null)
				mCancelListener.onClick(btn_cancel);
		}
		// Runs after the listener and whether or not one was set, so no button can keep the dialog
		// open.
		dismiss();
		NBSActionInstrumentation.onClickEventExit();
	}
}
