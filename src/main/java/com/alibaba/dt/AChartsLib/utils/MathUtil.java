/*
 * Works out y-axis ranges. calculateAxisYTicks gathers the data range for one axis, and
 * calculateStepMinAndMax widens it to round tick values. caculateAxisYDataMaxAndMin returns the
 * first and last of those ticks as the range. ViewportHandler uses isNumeric to parse its point
 * keys.
 */
package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 坐标轴范围和刻度的计算
 */
public class MathUtil {

    /** Y轴默认分段数 */
    public static final int AXIS_Y_SPLIT_NUMBER = 5;

    private static final Pattern NUMERIC = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

    /**
     * 指定Y轴上所有数据列的范围，取整到刻度：{min, max}。坐标轴、数据点和触摸都用这个范围。
     * 该轴上没有数据列时取所有数据列的范围；数据全为正数且该轴 isForcedStartAtZero 时从0开始。
     */
    public static Float[] caculateAxisYDataMaxAndMin(Chart chart, AxisDecorator.YAxisLocation location) {
        float[] ticks = calculateAxisYTicks(chart, location);
        return new Float[]{ticks[0], ticks[ticks.length - 1]};
    }

    /**
     * 指定Y轴的刻度值，从小到大
     */
    public static float[] calculateAxisYTicks(Chart chart, AxisDecorator.YAxisLocation location) {
        Double min = null;
        Double max = null;
        ChartData data = chart.getChartData();
        List sets = data == null ? null : data.getYVals();
        if (sets != null) {
            // Pass 0 takes only the sets bound to this axis. Pass 1 runs only when pass 0 found
            // none, and then takes every set.
            for (int pass = 0; pass < 2 && min == null; pass++) {
                for (Object item : sets) {
                    AxisYDataSet set = (AxisYDataSet) item;
                    if (pass == 0 && set.getAxisYIndex() != location) {
                        continue;
                    }
                    min = min == null ? set.getMinY() : Math.min(min, set.getMinY());
                    max = max == null ? set.getMaxY() : Math.max(max, set.getMaxY());
                }
            }
        }
        // With no data sets at all, the range is 0..0, which calculateStepMinAndMax then widens to
        // 0..1.
        if (min == null) {
            min = 0d;
            max = 0d;
        }
        // yAxis is indexed by the location's ordinal, so the list order must match the enum order.
        // Only a positive minimum moves to 0; ranges that cross or sit below 0 keep their minimum.
        if (min > 0 && chart.getChartConfig().yAxis.get(location.ordinal()).isForcedStartAtZero) {
            min = 0d;
        }
        return calculateStepMinAndMax(min.floatValue(), max.floatValue(), AXIS_Y_SPLIT_NUMBER);
    }

    /**
     * 把 min..max 分成约 splitNumber 段，步长取 1、2、2.5、5 乘以10的幂，返回覆盖该范围的刻度值（至少两个）。
     * 例如 0..93 分5段得到 0, 20, 40, 60, 80, 100。
     */
    public static float[] calculateStepMinAndMax(float min, float max, int splitNumber) {
        if (splitNumber < 1) {
            splitNumber = 1;
        }
        // Reversed bounds are swapped. Equal bounds are widened by 1, so rawStep is never 0 and
        // log10 stays finite.
        if (max < min) {
            float temp = max;
            max = min;
            min = temp;
        }
        if (max == min) {
            max = min + 1;
        }
        double rawStep = (max - min) / (double) splitNumber;
        // For 0..93 in 5 parts, rawStep is 18.6, magnitude 10 and residual 1.86, which picks step
        // 20. Then start is 0, end is 100 and count is 6.
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double residual = rawStep / magnitude;
        double step;
        if (residual <= 1) {
            step = magnitude;
        } else if (residual <= 2) {
            step = 2 * magnitude;
        } else if (residual <= 2.5) {
            step = 2.5 * magnitude;
        } else if (residual <= 5) {
            step = 5 * magnitude;
        } else {
            step = 10 * magnitude;
        }
        double start = Math.floor(min / step) * step;
        double end = Math.ceil(max / step) * step;
        // Rounding guards against (end - start) / step landing just under a whole number in
        // floating point.
        int count = (int) Math.round((end - start) / step) + 1;
        float[] vals = new float[count];
        for (int i = 0; i < count; i++) {
            vals[i] = (float) (start + i * step);
        }
        return vals;
    }

    /**
     * 是否为数字字符串，可带符号、小数和指数，例如 "-1.5"、"1.0E7"
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }
}
