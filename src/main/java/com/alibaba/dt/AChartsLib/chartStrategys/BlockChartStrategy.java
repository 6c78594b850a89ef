/*
 * Strategy whose decorators reserve areas of the chart's viewport before they draw, and which
 * responds to touch.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;

/**
 * 按块布局的策略：每个块装饰器绘制前先计算并占据自己的块，之后的装饰器在剩下的区域内绘制
 */
public class BlockChartStrategy extends ChartStrategy {

    public BlockChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        // Set after super.init(), so this value overrides whatever the parent's init set.
        isResponse2Touch = true;
    }

    /**
     * The decorator computes its block first, then the viewport handler claims it for that
     * decorator.
     */
    protected void calculateViewportBlock(BlockDecorator decorator) {
        decorator.calculateBlock();
        mChart.getViewportHandler().claimBlock(decorator);
    }

    /**
     * 柱状图方向，非柱状图策略为纵向
     */
    public BarChartStrategy.BarChartDirection getBarChartOriention() {
        // Always vertical here; a bar chart strategy can override this to return another
        // direction.
        return BarChartStrategy.BarChartDirection.VERTICAL;
    }
}
