/*
 * Funnel chart display options, all public.
 */
package com.alibaba.dt.AChartsLib.config;

/**
 * 漏斗图配置
 */
public class FunnelConfig {
    public String borderColor = "#FFFFFF";
    public float borderWidth = 1;
    public int decimalScale = 2;
    public String formatStyle = "Number";
    public float gap = 2;
    public boolean isReversing = false;
    public float labelFontSize = 12;
    public String labelPosition = "center";
    public float leftOffSet = 0;
    public float widthScale = 1;
    public boolean showPercentage = false;
    /**
     * Defaults to an empty array rather than null, so code can read its length without a null
     * check.
     */
    public int[] colors = new int[0];
}
