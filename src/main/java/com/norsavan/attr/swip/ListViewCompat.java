/*
 * Sends each touch event to the row under the finger when that row is a SlideView. The ListView
 * still handles the same events for scrolling and clicks.
 */
package com.norsavan.attr.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行是 SlideView 的列表：按下时找到手指下的行，之后的触摸事件也交给该行处理左滑。
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			// Reset on every press, so a press outside any SlideView row sends nothing to the row
			// touched before.
			mFocusedItemView = null;
			if (position != INVALID_POSITION) {
				// Adapter position minus first visible position gives the child index; with item
				// 10 at the top, item 12 is child 2.
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					mFocusedItemView = (SlideView) child;
				}
			}
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
