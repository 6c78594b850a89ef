/*
 * Horizontal bar with three FrameLayout slots weighted 1:2:1, so the middle slot gets half the
 * width. The left, middle and right setters each replace their slot's content through put, with
 * that slot's gravity; passing null empties the slot.
 */
package com.norsavan.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norsavan.R;

/**
 * 页面顶部的标题栏：左、中、右三个位置，各放一个由页面给出的视图。
 */
public class NavigationBar extends LinearLayout {

	/** 提供标题栏的页面（BaseActivity）。 */
	public interface IProvideNavigationBar {
		void setupNavigationBar(int resId);

		NavigationBar getNavigationBar();
	}

	private FrameLayout leftView, middleView, rightView;

	public NavigationBar(Context context) {
		this(context, null);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.title_blue));
		leftView = new FrameLayout(context);
		middleView = new FrameLayout(context);
		rightView = new FrameLayout(context);
		// Width 0 with weights splits the bar by ratio; for example, a 400 px bar gives 100, 200
		// and 100 px.
		addView(leftView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(middleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
		addView(rightView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setLeftView(View view) {
		put(leftView, view, Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public void setMiddleView(View view) {
		put(middleView, view, Gravity.CENTER);
	}

	public void setRightView(View view) {
		put(rightView, view, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	/** true 隐藏右侧视图，false 显示。 */
	public void hidRightView(boolean hide) {
		// GONE takes the right slot out of the layout, so the remaining weights 1 and 2 split the
		// whole width, for example 133 and 266 px of 400.
		rightView.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	private void put(FrameLayout slot, View view, int gravity) {
		// Clears the slot first, so it holds at most one view and a null argument leaves it empty.
		slot.removeAllViews();
		if (view != null) {
			slot.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
		}
	}
}
