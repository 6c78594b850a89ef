package com.norsavan.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 对话框里的列表：高度随内容，但不超过 setListViewHeight 给的最大高度。
 */
public class MyListView2 extends ListView {

	/**
	 * -1 means no cap, so the parent's height spec is used unchanged.
	 */
	private int listViewHeight = -1;

	public MyListView2(Context context) {
		super(context);
	}

	public MyListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 最大高度（像素）。 */
	public void setListViewHeight(int listViewHeight) {
		this.listViewHeight = listViewHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Any cap of 0 or more replaces the parent's spec with AT_MOST. For example, with a 500 px
		// cap, 300 px of rows gives 300, and 800 px of rows gives 500 and the list scrolls.
		if (listViewHeight > -1) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
