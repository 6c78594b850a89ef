/*
 * ListView for use inside a ScrollView: it measures to the full height of all its rows, so the
 * outer view does the scrolling.
 */
package com.norsavan.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表：按全部条目的高度展开，自身不滚动。
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large size lets ListView measure every row; shifting right
		// by 2 keeps the value inside the size bits a MeasureSpec can hold.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
