/*
 * Converts web-style color strings with a trailing alpha into the leading-alpha order read by
 * Android's Color.parseColor, and offers small int color helpers. As a fastjson deserializer it
 * reads a string token and rewrites it through colorRGBA2ARGB. palseChartColorConfig parses a
 * gradient config and turns each entry into an int color plus an offset, kept in parallel arrays.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Color;

import com.alibaba.dt.AChartsLib.config.ChartColorConfig;
import com.alibaba.dt.AChartsLib.options.item.ChartColorConfigOption;
import com.alibaba.dt.AChartsLib.options.item.ChartColorOption;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public class AChartColorParser implements ObjectDeserializer {
    @Override
    public int getFastMatchToken() {
        // Tells fastjson this deserializer expects a string literal token.
        return JSONToken.LITERAL_STRING;

    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        String s = parser.parseObject(String.class);
        // A JSON null is returned as null instead of being replaced by the fallback color.
        if (s == null) {
            return (T) s;
        } else {
            return (T) colorRGBA2ARGB(s);
        }
    }


    public static String colorRGBA2ARGB(String color) {
        // Any value not starting with '#', including null, becomes the fixed fallback #ff4400.
        if (color == null || !color.startsWith("#")) {
            color = "#ff4400";
            return color;
        }
        String R, G, B, A;

        // Three-digit shorthand doubles each digit, e.g. #abc becomes #aabbcc; at length 7 the
        // later branches leave it unchanged.
        if (color != null && color.length() == 4)// #RGB
        {

            R = color.substring(1, 2);
            G = color.substring(2, 3);
            B = color.substring(3, 4);
            color = "#" + R + R + G + G + B + B;
        }

        // Four-digit shorthand doubles each digit and moves alpha first, e.g. #1234 becomes
        // #44112233. Any other length, such as 7, is returned as given.
        if (color != null && color.length() == 5)// #RGBA
        {

            R = color.substring(1, 2);
            G = color.substring(2, 3);
            B = color.substring(3, 4);
            A = color.substring(4, 5);
            color = "#" + A + A + R + R + G + G + B + B;
        }
        // The trailing alpha pair moves to the front, so "#11223344" becomes "#44112233". An
        // expanded "#RGBA" is already in ARGB order and is not moved again.
        else if (color != null && color.length() == 9)// #RRGGBBAA
        {
            A = color.substring(color.length() - 2, color.length());
            color = "#" + A + color.substring(1, color.length() - 2);
        }

        return color;
    }

    public static int invertColor(int color) {
        int a = 255;
        // Takes the channels by masking and ignores the input alpha, so the result is opaque:
        // 0xFF102030 becomes 0xFFEFDFCF.
        int r = (color & 0xFF0000) >> 16;
        int g = (color & 0xFF00) >> 8;
        int b = (color & 0xFF);

        int invertR = 255 - r;
        int invertG = 255 - g;
        int invertB = 255 - b;

        return Color.argb(a, invertR, invertG, invertB);
    }

    public static int palseColorAndAlpha(int color, float alpha) {
        int r = (color & 0xFF0000) >> 16;
        int g = (color & 0xFF00) >> 8;
        int b = (color & 0xFF);

        // Alpha 0.5 gives 127.5, which is rounded up to 128. Values outside 0..1 are clamped to 0
        // or 255, and the input color's own alpha is dropped.
        float h = 255 * alpha;
        if (h > 255) {
            h = 255;
        } else if (h < 0) {
            h = 0;
        }

        return Color.argb((int) Math.ceil(h), r, g, b);
    }

    public static ChartColorConfig palseChartColorConfig(String json) {
        ChartColorConfigOption chartColorConfigOption = JSON.parseObject(json, ChartColorConfigOption.class);

        ChartColorConfig chartColorConfig = null;
        // Returns null when the config or its colors list is missing; an empty list gives
        // zero-length arrays.
        if (chartColorConfigOption != null && chartColorConfigOption.colors != null) {
            chartColorConfig = new ChartColorConfig();
            chartColorConfig.type = chartColorConfigOption.type;
            chartColorConfig.start = chartColorConfigOption.start;
            chartColorConfig.end = chartColorConfigOption.end;

            int size = chartColorConfigOption.colors.size();
            chartColorConfig.colors = new int[size];
            chartColorConfig.offsets = new float[size];
            for (int i = 0; i < size; i++) {
                ChartColorOption option = chartColorConfigOption.colors.get(i);
                // Each entry goes through the RGBA-to-ARGB rewrite first, and Color.parseColor
                // throws on a string it cannot read.
                chartColorConfig.colors[i] = Color.parseColor(colorRGBA2ARGB(option.color));
                chartColorConfig.offsets[i] = option.offset;
            }
        }


        return chartColorConfig;
    }

}
