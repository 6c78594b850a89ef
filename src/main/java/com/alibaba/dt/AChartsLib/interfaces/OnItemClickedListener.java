/*
 * All three callbacks take the same argument list, so a listener tells tap, double tap and long
 * press apart only by which method is called.
 */
package com.alibaba.dt.AChartsLib.interfaces;

/**
 * 点击、双击、长按图表时的回调，参数为当前选中的索引
 */
public interface OnItemClickedListener {

    void onItemClicked(Integer selectedIndex, Integer setIndex, Integer value, Float distance);

    void onDoubleClick(Integer selectedIndex, Integer setIndex, Integer value, Float distance);

    void onLongPress(Integer selectedIndex, Integer setIndex, Integer value, Float distance);
}
