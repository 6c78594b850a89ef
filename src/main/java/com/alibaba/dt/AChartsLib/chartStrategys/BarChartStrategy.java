/*
 * Holds the enum of the two directions a bar chart can take.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

/**
 * 柱状图策略的方向定义
 */
public class BarChartStrategy {

    public enum BarChartDirection {
        VERTICAL, HORIZONTAL
    }
}
