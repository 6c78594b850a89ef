/*
 * Base class for decorators that reserve a margin around the plot. A subclass measures its margins
 * in preDrawDataSolution and stores them with setBlockSizeWithPx. It then calls this class's
 * preDrawDataSolution, which passes the decorator to the drawing strategy's
 * calculateTouchViewportBlock. calculateBlock is the public entry point to that sequence.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;

/**
 * 占据图表一块区域（块）的装饰器，例如图例占上方、坐标轴占左侧和下方。
 * isBlock 为 true 时，登记的块大小从绘图区的对应边缘扣除。
 */
public class BlockDecorator extends ChartDecorator {

    /** 是否占据块 */
    protected boolean isBlock;

    private int mBlockLeft;
    private int mBlockTop;
    private int mBlockRight;
    private int mBlockBottom;

    public BlockDecorator(Chart chart) {
        super(chart);
    }

    /**
     * 绘制前计算本装饰器需要的块并登记到视窗
     */
    protected void preDrawDataSolution() {
        mChart.getChartStrategy().getStrategyDrawing().calculateTouchViewportBlock(this);
    }

    /**
     * 供绘制策略在绘制前调用
     */
    public void calculateBlock() {
        preDrawDataSolution();
    }

    public void setBlockSizeWithPx(int left, int top, int right, int bottom) {
        mBlockLeft = left;
        mBlockTop = top;
        mBlockRight = right;
        mBlockBottom = bottom;
    }

    /**
     * @return {left, top, right, bottom}，不占块时全为0
     */
    public int[] getBlockSize() {
        if (!isBlock) {
            // Returns zeros, so a decorator without a block shrinks nothing even if sizes were
            // stored.
            return new int[4];
        }
        return new int[]{mBlockLeft, mBlockTop, mBlockRight, mBlockBottom};
    }

    /**
     * 横向柱状图时X、Y轴互换
     */
    protected boolean isHorizontal() {
        // True only for a BlockChartStrategy set to HORIZONTAL; every other strategy counts as
        // vertical.
        return mChart.getChartStrategy() instanceof BlockChartStrategy
                && ((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL;
    }
}
