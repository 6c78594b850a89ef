/*
 * A single callback receiving the selection's boxed indices, value and distance.
 */
package com.alibaba.dt.AChartsLib.interfaces;

/**
 * 选中某个点时的回调
 */
public interface OnItemSelectedListener {

    void onItemSelected(Integer selectedIndex, Integer setIndex, Integer value, Float distance);
}
