/*
 * Label of one pie sector from JSON: a text and a description, each with its own colour string and
 * font size (12 and 10 by default), plus a start-circle flag that is off by default.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The indicator label of one pie sector.
 */
public class PolarIndicatorItem {
    @JSONField(name = "displayStartCircle")
    public boolean displayStartCircle = false;

    @JSONField(name = "text")
    public String text;

    @JSONField(name = "textColor")
    public String textColor;

    @JSONField(name = "desc")
    public String desc;

    @JSONField(name = "descColor")
    public String descColor;

    @JSONField(name = "textFontSize")
    public float textFontSize = 12;

    @JSONField(name = "descFontSize")
    public float descFontSize = 10;
}
