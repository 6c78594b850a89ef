package com.alibaba.dt.AChartsLib.utils;

import android.content.res.Resources;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

/**
 * fastjson deserializer for sizes given in Weex px, where the screen is 750 wide. It returns the
 * size in device pixels: 75 on a 1080 px wide screen gives 108. A JSON null stays null.
 */
public class WeexWidthPxDeserializer implements ObjectDeserializer {

    public static final float WEEX_SCREEN_WIDTH = 750f;

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Float weexPx = TypeUtils.castToFloat(parser.parse());
        if (weexPx == null) {
            return null;
        }
        return (T) Float.valueOf(weexPx * Resources.getSystem().getDisplayMetrics().widthPixels / WEEX_SCREEN_WIDTH);
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_FLOAT;
    }
}
