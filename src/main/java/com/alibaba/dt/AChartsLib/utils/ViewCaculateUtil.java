/*
 * Tells a caller how far to shift a measured tooltip so it fits within the chart's content size.
 * Crosshair markers are checked against both horizontal edges and flip vertically. Pie markers
 * only report overflow past the right and bottom.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;

/**
 * 计算提示框的位置，使其留在图表内。
 * 十字线提示框水平居中于点，isAbove 为 false 时顶边在点上，为 true 时底边在点上；饼图提示框左上角在点上。
 * 偏移量为需要向左（向上）移动的像素，负数表示向右（向下）。
 */
public class ViewCaculateUtil {

    public static boolean isMarkerViewInSideViewHoriAndVert(Chart chart, View markerView, float[] point, boolean isAbove) {
        return caculateMarkerHoriViewOffSet(chart, markerView, point, isAbove) == 0
                && caculateMarkerVerticalViewOffSet(chart, markerView, point, isAbove) == 0;
    }

    public static float caculateMarkerHoriViewOffSet(Chart chart, View markerView, float[] point, boolean isAbove) {
        // Example: point x 20 and width 100 give left -30, so the offset is -30 and the marker
        // moves right by 30.
        float left = point[0] - markerView.getMeasuredWidth() / 2;
        return overflow(left, markerView.getMeasuredWidth(), chart.getContentWidth());
    }

    /**
     * 下方放不下时翻到点的上方，上方放不下时翻到下方
     */
    public static float caculateMarkerVerticalViewOffSet(Chart chart, View markerView, float[] point, boolean isAbove) {
        float height = markerView.getMeasuredHeight();
        float top = isAbove ? point[1] - height : point[1];
        // The offset equals the marker height, the shift that moves its edge from one side of the
        // point to the other.
        if (!isAbove && top + height > chart.getContentHeight()) {
            return height;
        }
        if (isAbove && top < 0) {
            return -height;
        }
        return 0;
    }

    public static boolean isPieMarkerViewInSideView(Chart chart, View markerView, float[] point) {
        // Pie offsets go negative when there is room to spare, so inside is tested with <= 0, not
        // == 0.
        return caculatePieMarkerViewHoriOffSet(chart, markerView, point) <= 0
                && caculatePieMarkerViewVerticalOffSet(chart, markerView, point) <= 0;
    }

    public static float caculatePieMarkerViewHoriOffSet(Chart chart, View markerView, float[] point) {
        return point[0] + markerView.getMeasuredWidth() - chart.getContentWidth();
    }

    public static float caculatePieMarkerViewVerticalOffSet(Chart chart, View markerView, float[] point) {
        return point[1] + markerView.getMeasuredHeight() - chart.getContentHeight();
    }

    /**
     * 超出右（下）边为正，超出左（上）边为负，未超出为0
     */
    private static float overflow(float start, float size, float limit) {
        if (start + size > limit) {
            return start + size - limit;
        }
        if (start < 0) {
            return start;
        }
        return 0;
    }
}
