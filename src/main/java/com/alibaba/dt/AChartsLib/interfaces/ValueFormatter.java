/*
 * Formats chart values as text in one of three styles chosen by a type key, with a set number of
 * decimal places, and leaves the digit work to NumberUtil. The String overload returns non-numeric
 * input unchanged, while the Number overload formats its value directly. An unknown type falls
 * back to NumberUtil's default string formatting.
 */
package com.alibaba.dt.AChartsLib.interfaces;

import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.NumberUtil;

public class ValueFormatter{

    /**格式化成普通数值样式*/
    final public static String FORMAT_NUMBER = "Number";

    /**格式化成缩短数字型*/
    final public static String FORMAT_SHORT = "shortenNumber";

    /**格式化成百分比数字型*/
    final public static String FORMAT_PERCENTAGE = "percentage";

    String mTYPE = FORMAT_NUMBER;

    int mFormatDecimalScale = 2;

    public ValueFormatter(String type, int formatDecimalScale) {
        // A null type keeps the plain number style.
        if(type != null){
            mTYPE = type;
        }
        mFormatDecimalScale = formatDecimalScale;
    }

    public String formatter(String dataValue){
        // Text that is not numeric, such as a label, is returned as given.
        if(!MathUtil.isNumeric(dataValue)){
            return dataValue;
        }
        if(mTYPE.equals(FORMAT_NUMBER)){
            return NumberUtil.formatToString(dataValue, mFormatDecimalScale, true, false, false);
        }
        else if(mTYPE.equals(FORMAT_SHORT)){
            return NumberUtil.formatToStringShort(Double.valueOf(dataValue) != null ? Double.valueOf(dataValue):0, mFormatDecimalScale, true);
        }
        else if(mTYPE.equals(FORMAT_PERCENTAGE)){
            return NumberUtil.formatToString(dataValue, mFormatDecimalScale, false, true, true);
        }

        return NumberUtil.formatToString(dataValue);
    }

    /**
     * Unlike the String overload, no numeric check is made before formatting.
     */
    public String formatter(Number dataValue){
        if(mTYPE.equals(FORMAT_NUMBER)){
            return NumberUtil.formatToString(dataValue, mFormatDecimalScale, true, false, false);
        }
        else if(mTYPE.equals(FORMAT_SHORT)){
            return NumberUtil.formatToStringShort(dataValue, mFormatDecimalScale, true);
        }
        else if(mTYPE.equals(FORMAT_PERCENTAGE)){
            return NumberUtil.formatToString(dataValue, mFormatDecimalScale, false, true, true);
        }

        return NumberUtil.formatToString(String.valueOf(dataValue));
    }

}
