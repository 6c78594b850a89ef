/*
 * Highlight settings from JSON. Plain fields get defaults: no dash, line width 2 and joint size 0.
 * The colours and the boxed shadow fields stay null when their keys are missing, so a reader can
 * tell unset from zero.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Highlight (cross line, highlighted bar) styling. The boxed values are optional.
 */
public class HighlightOption extends BaseChartOption {
    @JSONField(name = "isDashLine")
    public boolean isDashLine = false;

    @JSONField(name = "lineColor")
    public String lineColor;

    @JSONField(name = "lineWidth")
    public float lineWidth = 2;

    @JSONField(name = "shadowColor")
    public String shadowColor;

    @JSONField(name = "shadowSize")
    public Float shadowSize;

    @JSONField(name = "shadowOpaque")
    public Float shadowOpaque;

    @JSONField(name = "jointShadowSize")
    public Float jointShadowSize;

    @JSONField(name = "jointSize")
    public float jointSize = 0;
}
