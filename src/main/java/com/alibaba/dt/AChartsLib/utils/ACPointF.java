/*
 * A float x, y pair, set at construction and changed in place.
 */
package com.alibaba.dt.AChartsLib.utils;

/**
 * 可修改的浮点坐标
 */
public class ACPointF {
    public float x;
    public float y;

    public ACPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
