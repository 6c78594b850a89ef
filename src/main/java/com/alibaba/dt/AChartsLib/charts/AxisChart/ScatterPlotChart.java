/*
 * Scatter plot chart; its constructor adds four decorators to the strategy set by BaseAxisChart.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;

import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.ScatterPlotDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators.CrossMarkerViewDecorator;

/**
 * 散点图：图例、坐标轴、散点，以及触摸或选中时的十字线和提示框。
 * 数据为 ScatterPlotChartData。装饰器按此顺序占据块和绘制，图例占上方，坐标轴占左侧和下方。
 */
public class ScatterPlotChart extends BaseAxisChart {

    public ScatterPlotChart(Context context) {
        super(context);
        // ChartStrategy.draw goes through decorators in the order they are added, so the cross
        // marker and its tip box, added last, paint over the points, axes and legend.
        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(new AxisDecorator(this));
        mChartStrategy.addDecorator(new ScatterPlotDataDecorator(this));
        mChartStrategy.addDecorator(new CrossMarkerViewDecorator(this));
    }
}
