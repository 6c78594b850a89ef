/*
 * Carries tooltip settings parsed by fastjson: text and background colors, value-display switches,
 * number formatting and border geometry, on top of the base option fields. Border width and corner
 * radius are converted by WeexWidthPxDeserializer; the other values are stored as read.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.dt.AChartsLib.utils.WeexWidthPxDeserializer;
import com.alibaba.fastjson.annotation.JSONField;

public class TooltipOption extends BaseChartOption {

    //字体颜色
    @JSONField(name = "textColor")
    public String textColor;

    //是否显示X轴value
    @JSONField(name = "displayXAxisValue")
    public boolean displayXAxisValue = true;

    //是否显示数据列value
    @JSONField(name = "displayDatasetValues")
    public boolean displayDatasetValues = true;

    //背景色
    @JSONField(name = "backgroundColor")
    public String backgroundColor;

    @JSONField(name = "commonFormat")
    public String commonFormat;

    //小数点保留位数
    @JSONField(name = "decimalScale")
    public int decimalScale;

    //是否按照decimalScale格式化
    @JSONField(name = "formatDecimalScale")
    public int formatDecimalScale;

    //边框颜色
    @JSONField(name = "borderColor")
    public String borderColor;

    //边框宽度
    @JSONField(name = "borderWidth", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float borderWidth;

    //圆角宽度
    @JSONField(name = "cornerRadius", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float cornerRadius;

}
