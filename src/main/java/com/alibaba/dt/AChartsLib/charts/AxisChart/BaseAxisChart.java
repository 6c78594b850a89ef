/*
 * Base for charts on rectangular axes: it installs an AxisStrategyBase and a touch listener that
 * handles gestures on this chart.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartStrategys.AxisStrategyBase;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.interfaces.BaseAcxisChartTouchListener;

/**
 * 直角坐标系图表的基类：使用坐标轴绘制策略，并处理缩放、拖拽、点击和选中手势
 */
public class BaseAxisChart extends Chart<ChartData> {

    public BaseAxisChart(Context context) {
        super(context);
        // Set after the Chart constructor has finished, so mChartStrategy is still null while that
        // constructor runs.
        mChartStrategy = new AxisStrategyBase(this);
        setOnTouchListener(new BaseAcxisChartTouchListener(this));
    }
}
