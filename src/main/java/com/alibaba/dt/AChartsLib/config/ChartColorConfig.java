package com.alibaba.dt.AChartsLib.config;

/**
 * 颜色配置，可为渐变色：type 为渐变类型，start/end 为相对绘图区的起止点，colors 与 offsets 一一对应
 */
public class ChartColorConfig {
    public String type;
    public float[] start;
    public float[] end;
    public int[] colors;
    public float[] offsets;
}
