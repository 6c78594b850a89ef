/*
 * Draws numeric value labels on chart data points, and skips any label whose box would overlap one
 * already drawn in the same pass. draw wraps drawOnNode, which clears the shared mLabels list. It
 * then sends each data set either to the stacked-bar routine or to the plain routine; combined
 * data is split per child, and any other data goes to the plain routine as a whole. Both routines
 * map each value to pixels with the chart's transform and swap axes for horizontal charts. They
 * style the shared painter from the Y data set, then test the label's bounding box against mLabels
 * before drawing and recording it.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.NumberUtil;
import com.alibaba.dt.AChartsLib.utils.TextBoundingRectF;

import java.util.LinkedList;
import java.util.List;

public class NodeValueDecorator extends BlockDecorator {
    private float nodeTextVerticalOffset = 35;
    /**
     * Boxes of labels drawn in the current pass; cleared at the start of every drawOnNode so
     * overlap is only checked within one frame, and guarded by synchronizing on the list itself.
     */
    final List<LableXYHW> mLabels = new LinkedList<>();
    /**
     * Last selected X index, -1 until the chart reports a selection while in select mode.
     */
    protected int mLastXIndex = -1;

    public NodeValueDecorator(Chart chart) {
        super(chart);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        // Canvas state is saved and restored around the whole pass so it does not carry over to
        // other decorators drawing on the same canvas.
        canvas.save();
        drawOnNode(canvas);
        canvas.restore();
        return this;
    }

    protected void drawOnNode(Canvas canvas) {
        canvas.save();
        // Only updated when select mode is on and a selection exists; otherwise the previous value
        // is kept.
        if (mChart.isSelectMode() && mChart.getSelectedIndex() != null) {
            mLastXIndex = mChart.getSelectedIndex();
        }
        synchronized (mLabels) {
            // Clearing first means a label can only be hidden by an earlier label of the same
            // draw, never by one from a previous frame.
            mLabels.clear();
            if (mChart.getChartData() instanceof CombinedChartData) {
                for (ChartData chartData : ((CombinedChartData) mChart.getChartData()).getDataArray()) {
                    // Stacked bar children need their values summed per bar, so they take the
                    // stacking routine; every other child is labelled point by point.
                    if (chartData instanceof StackedBarChartData) {
                        drawStackSetValue(canvas, chartData);
                    } else {
                        drawDataSetValue(canvas, chartData);
                    }

                }
            } else {
                drawDataSetValue(canvas, mChart.getChartData());
            }
        }
        canvas.restore();
    }

    /**
     * 绘制堆积bar对应的数值
     */
    private void drawStackSetValue(Canvas canvas, ChartData chartData) {
        if (chartData instanceof StackedBarChartData) {
            StackedBarChartData stackedBarChartData = (StackedBarChartData) chartData;
            // Number of bar groups placed side by side within each X category.
            float dataSetNum = stackedBarChartData.getDataArray().size();
            List<AxisXDataSet> axisXDataSets = chartData.getXVals();
            if (axisXDataSets != null && axisXDataSets.size() > 0) {
                AxisXDataSet axisXDataSet = axisXDataSets.get(0); // 第一个X轴
                List<String> xVals = axisXDataSet.getXVals();       // X轴上的值
                // Iterates categories of the first X axis only; for each category, every bar
                // group, then every Y set in that group stacked in order.
                for (int xIndex = 0; xIndex < xVals.size(); xIndex++) {
                    for (int i = 0; i < dataSetNum; i++) {
                        List<AxisYDataSet> axisYDataSets = ((BarChartData) stackedBarChartData.getDataArray().get(i)).getYVals();
                        // Centres bar group i of n inside its category: for n = 2, minX = 0 and
                        // xIndex = 3, group 0 sits at 3.25 and group 1 at 3.75.
                        float barCenterX = (float) ((1 + 2 * i) / (2.0f * dataSetNum) + mChart.getChartData().getMinX()) + xIndex;
                        // Running top of the stack; each label sits at this entry plus the entries
                        // below it, e.g. values 4 and 6 give label heights 4 and 10.
                        float sum = 0;
                        for (AxisYDataSet axisYDataSet : axisYDataSets) {
                            // Each Y set is scaled against the max and min of its own Y axis.
                            Float[] maxMinValue = MathUtil.caculateAxisYDataMaxAndMin(mChart, axisYDataSet.getAxisYIndex());
                            // Entries past the end of a set or with a null value are skipped and
                            // add nothing to the stack; values are cast to Double, so entries must
                            // hold Double.
                            if (xIndex < axisYDataSet.getYVals().size() && ((ChartEntry) axisYDataSet.getYVals().get(xIndex)).getValue() != null) {
                                ChartEntry chartEntry = (ChartEntry) axisYDataSet.getYVals().get(xIndex);
                                float[] values = new float[]{
                                        barCenterX,
                                        sum + ((Double) chartEntry.getValue()).floatValue()
                                };
                                // Converts the data point to pixels in place: values[0] becomes
                                // the x pixel and values[1] the y pixel.
                                mChart.getTransformUtil().pointValuesToPixel(values, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(), maxMinValue[0], maxMinValue[1]);
                                if (isHorizontal()) {
                                    mChart.getTransformUtil().pointOrientionChangeAndScale(values);
                                }
                                // -2 表示未设置标签颜色
                                mDecoratorPainter.setColor(axisYDataSet.displayLabelsColor == -2 ? Color.WHITE : axisYDataSet.displayLabelsColor);
                                mDecoratorPainter.setTextSize(axisYDataSet.displayLabelsTextFont);
                                mDecoratorPainter.setStrokeWidth(2);
                                mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                                mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
                                //绘制标签，与已有标签重叠时跳过
                                if (axisYDataSet.displayLabels) {
                                    String content = NumberUtil.formatToString(String.valueOf(chartEntry.getValue()));
                                    // The box is computed at the same anchor the text is drawn at,
                                    // so the overlap test matches what appears on screen.
                                    Rect rect = TextBoundingRectF.getBoundingRect(mDecoratorPainter, content, (int) values[0], (int) values[1] + textMarginB, Paint.Align.CENTER, 10, 5);
                                    LableXYHW sll = new LableXYHW(rect.left, rect.top, rect.width(), rect.height());
                                    if (!containLable(sll)) {
                                        // Adding textMarginB moves the label down from the stack
                                        // top in screen pixels, into the bar.
                                        canvas.drawText(NumberUtil.formatToString(String.valueOf(chartEntry.getValue())), values[0], values[1] + textMarginB, mDecoratorPainter);
                                        mLabels.add(sll);
                                    }
                                }
                                // Accumulated only after drawing, so this entry's label uses its
                                // own top and the next entry starts from here.
                                sum += ((Double) chartEntry.getValue()).floatValue();
                            }
                        }
                    }
                }

            }
        }

    }


    /**
     * Pixel gap between a point and its label; the stacked routine adds it and the plain routine
     * subtracts it.
     */
    int textMarginB = 30;        //text要选择的偏移值，避免挡住柱线

    /**
     * 绘制一组的value值（一次遍历）
     */
    private void drawDataSetValue(Canvas canvas, ChartData chartData) {
        List<AxisYDataSet> axisYDataSets = chartData.getYVals();
        for (AxisYDataSet axisYDataSet : axisYDataSets) {
            Float[] maxMinValue = MathUtil.caculateAxisYDataMaxAndMin(mChart, axisYDataSet.getAxisYIndex());
            // The X position is the entry index itself, not offset by minX as in the stacked
            // routine.
            for (int i = 0; i < axisYDataSet.getYVals().size(); i++) {
                ChartEntry chartEntry = (ChartEntry) axisYDataSet.getYVals().get(i);
                // Null values leave a gap: no label and no box recorded.
                if (chartEntry.getValue() != null) {
                    float[] values = new float[]{
                            i,
                            ((Double) chartEntry.getValue()).floatValue()
                    };
                    mChart.getTransformUtil().pointValuesToPixel(values, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(), maxMinValue[0], maxMinValue[1]);
                    if (isHorizontal()) {
                        mChart.getTransformUtil().pointOrientionChangeAndScale(values);
                    }
                    // -2 表示未设置标签颜色，使用数据集颜色
                    mDecoratorPainter.setColor(axisYDataSet.displayLabelsColor == -2 ? axisYDataSet.getDataSetColor() : axisYDataSet.displayLabelsColor);
                    mDecoratorPainter.setTextSize(axisYDataSet.displayLabelsTextFont);
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                    mDecoratorPainter.setStrokeWidth(2);
                    mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
                    //绘制标签，与已有标签重叠时跳过
                    if (axisYDataSet.displayLabels) {
                        String content = NumberUtil.formatToString(String.valueOf(chartEntry.getValue()));
                        Rect rect = TextBoundingRectF.getBoundingRect(mDecoratorPainter, content, (int) values[0], (int) values[1] - textMarginB, Paint.Align.CENTER, 10, 5);
                        LableXYHW sll = new LableXYHW(rect.left, rect.top, rect.width(), rect.height());
                        if (!containLable(sll)) {
                            // Subtracting textMarginB lifts the label above the point in screen
                            // pixels.
                            canvas.drawText(NumberUtil.formatToString(String.valueOf(chartEntry.getValue())), values[0], values[1] - textMarginB, mDecoratorPainter);
                            mLabels.add(sll);
                        }
                    }
                }
            }
        }
    }


    /**
     * x,y,width,height作用类似于holder，用于判断是否重叠，防止标签重叠
     */
    public class LableXYHW {
        /**
         * Left and top of the label box in pixels, followed by its width and height.
         */
        int x;
        int y;
        int width;
        int height;

        LableXYHW(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }


    /**
     * Linear scan over labels already drawn this pass; returns true at the first overlap and false
     * when the list is empty.
     */
    private boolean containLable(LableXYHW sll) {
        boolean contain = false;
        for (LableXYHW nsll : mLabels) {
            if (isOverlap(nsll, sll)) {
                return true;
            }
        }
        return contain;
    }

    /**
     * Axis-aligned test with strict comparisons, so boxes that only share an edge do not count: a
     * box at x 0 of width 10 and one at x 10 give 0 + 10 > 10, false.
     */
    boolean isOverlap(LableXYHW rect1, LableXYHW rect2) {
        return (rect1.x + rect1.width > rect2.x) && (rect2.x + rect2.width > rect1.x)
                && (rect1.y + rect1.height > rect2.y) && (rect2.y + rect2.height > rect1.y);
    }


}
