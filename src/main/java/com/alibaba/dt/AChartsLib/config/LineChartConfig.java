package com.alibaba.dt.AChartsLib.config;

/**
 * 折线图配置
 */
public class LineChartConfig extends ChartConfig {

    /** 折线是否累加 */
    public boolean isLineStacked = false;
}
