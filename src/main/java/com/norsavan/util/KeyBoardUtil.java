package com.norsavan.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出和收起：根视图的可见高度变小即为弹出，差值为键盘高度。
 */
public class KeyBoardUtil implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnKeyBoardStatusChangeListener {
		void OnKeyBoardPop(int keyboardHeight);

		void OnKeyBoardClose(int oldKeyboardHeight);
	}

	private View rootView;
	private OnKeyBoardStatusChangeListener listener;
	private int keyboardHeight = 0;

	public KeyBoardUtil(Activity activity) {
		rootView = activity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setOnKeyBoardStatusChangeListener(OnKeyBoardStatusChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);
		int heightDiff = rootView.getRootView().getHeight() - r.bottom;
		// 小于屏幕高度的 1/4 视为导航栏等，不算键盘
		boolean shown = heightDiff > rootView.getRootView().getHeight() / 4;
		if (listener == null) {
			return;
		}
		if (shown && keyboardHeight == 0) {
			keyboardHeight = heightDiff;
			listener.OnKeyBoardPop(keyboardHeight);
		} else if (!shown && keyboardHeight != 0) {
			int old = keyboardHeight;
			keyboardHeight = 0;
			listener.OnKeyBoardClose(old);
		}
	}

	public void onDestory() {
		rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		listener = null;
	}
}
