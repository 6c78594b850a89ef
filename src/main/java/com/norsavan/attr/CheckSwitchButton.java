/*
 * CheckBox subclass that adds only the two constructors; checked state and all other behaviour are
 * CheckBox's.
 */
package com.norsavan.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 设置页的开关，选中即打开。
 */
public class CheckSwitchButton extends CheckBox {

	public CheckSwitchButton(Context context) {
		super(context);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
