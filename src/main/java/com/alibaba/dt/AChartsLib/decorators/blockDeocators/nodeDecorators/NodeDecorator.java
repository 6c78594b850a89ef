/*
 * Base decorator that turns touches into a category index on an axis chart and calls drawOnNode,
 * which subclasses override, at that index. Depending on the display module, handleTouchEvent
 * refreshes the pixel positions of the X categories and maps the touch to an index in
 * mLastTouchPoint, reported through setSelectedIndex. It may also cache every data point in
 * mAllPoints, and then it asks for a redraw. draw later reads that state, or the chart's selected
 * index when select mode is on, and resetDecorator clears the index and the cached points.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;

import java.util.List;

public class NodeDecorator extends BlockDecorator {

    /**
     * Display modes: a single touched index, every data point, or both at once.
     */
    public static final int SINGLE_X_INDEX = 1;
    public static final int ALL_X_INDEX = 2;
    public static final int COMBINED_MODULE = 3;

    private int DISPLAY_MODULE = SINGLE_X_INDEX;

    protected float[] xPointsAxis;

    protected int mLastXIndex = 0;
    protected float[] mLastTouchPoint;
    protected float[][] mAllPoints;

    public NodeDecorator(Chart chart) {
        super(chart);
    }

    @Override protected void init() {
        super.init();
        isResponse2Touch = true;
    }

    /**
     * In select mode the chart's selected index goes in the first slot with 0 in the second.
     * Otherwise mLastTouchPoint may still be null before any touch, and drawOnNode receives it as
     * it is.
     */
    @Override public ChartDecorator draw(Canvas canvas) {
        if (mChart.getChartData() == null) {
            return this;
        }

        if (mChart.isSelectMode() && mChart.getSelectedIndex() != null) {
            float[] selectLocation = new float[2];

            mLastXIndex = mChart.getSelectedIndex();
            selectLocation[0] = mLastXIndex;
            selectLocation[1] = 0;

            drawOnNode(canvas, selectLocation);
        } else {
            switch (DISPLAY_MODULE) {
                case SINGLE_X_INDEX:
                    drawOnNode(canvas, mLastTouchPoint);
                    break;
                case ALL_X_INDEX:
                    // mAllPoints is filled lazily here and cleared by resetDecorator, so it is
                    // rebuilt after a reset.
                    if (mAllPoints == null) {
                        calculateAllPoint();
                    }
                    for (float point[] : mAllPoints) {
                        drawOnNode(canvas, point);
                    }
                    break;
                case COMBINED_MODULE:
                    if (mAllPoints == null) {
                        calculateAllPoint();
                    }
                    for (float point[] : mAllPoints) {
                        drawOnNode(canvas, point);
                    }
                    drawOnNode(canvas, mLastTouchPoint);
                    break;
            }
        }
        return this;
    }

    protected void drawOnNode(Canvas c, float[] point) {

    }

    /**
     * ALL_X_INDEX turns touch response off and SINGLE_X_INDEX turns it on. COMBINED_MODULE and
     * other values leave it as it is, but any value is stored as the mode.
     */
    public void setTouchModule(int module) {
        switch (module) {
            case ALL_X_INDEX:
                isResponse2Touch = false;
                break;
            case SINGLE_X_INDEX:
                isResponse2Touch = true;
                break;
            default:
                break;
        }

        DISPLAY_MODULE = module;
    }

    @Override public void handleTouchEvent(View view, MotionEvent event) {
        // A touch ends select mode, so draw switches to the touch-based point.
        mChart.setSelectMode(false);

        ChartConfig config = mChart.getChartConfig();

        if (mLastTouchPoint == null && config.isInterceptParentTouch) {
            mLastTouchPoint = new float[2];
        }

        // The parent may intercept the gesture unless the touch lies inside the plot block and the
        // config asks to keep parent touches.
        mChart.requestDisallowInterceptTouchEvent(!isTouchPointOutOfRange(event) && config.isInterceptParentTouch);

        // Category pixel positions are recomputed when none exist or when the chart's graphic
        // buffer does not need an update.
        if (this.xPointsAxis == null || !((BaseAxisChart)mChart).getmChartGraphicBuffer().isNeedUpdate()) {
            saveXPointValues();
        }

        switch (DISPLAY_MODULE) {
            case SINGLE_X_INDEX:
                calculateSinglePoint(event);
                break;
            case ALL_X_INDEX:
                calculateAllPoint();
                break;
            case COMBINED_MODULE:
                calculateAllPoint();
                calculateSinglePoint(event);
                break;
            default:
                break;
        }

        mChart.postInvalidate();
    }

    /**
     * @MethodName：saveXPointValues
     * @Description：获取X轴的均匀点坐标，后续检测点是否落在X轴的点区间上面
     */
    protected void saveXPointValues() {
        List<AxisXDataSet> chartXEntries = mChart.getChartData().getXVals();
        List<ChartEntry> xEntries = chartXEntries.get(0).getXVals();

        // Pairs are laid out as x, y per category with y fixed at minY, so three categories give
        // six floats before conversion to pixels. For horizontal bars the orientation change moves
        // the category position into the odd slots.
        xPointsAxis = new float[xEntries.size() * 2];

        int count = 0;
        for (ChartEntry xEntry : xEntries) {
            xPointsAxis[count++] = xEntry.getIndex();
            xPointsAxis[count++] = (float)mChart.getChartData().getMinY();
        }

        mChart.getTransformUtil().pointValueToPx(xPointsAxis);
        if(((BlockChartStrategy)mChart.getChartStrategy()).getBarChartOriention()
            == BarChartStrategy.BarChartDirection.HORIZONTAL){
            mChart.getTransformUtil().pointOrientionChangeAndScale(xPointsAxis);
        }
    }

    protected float[] calculateSinglePoint(MotionEvent event) {
        // Touches outside the data range leave the previous point and index unchanged.
        if (isTouchOutOfRange(event)) {
            return mLastTouchPoint;
        }

        float[] touchPoint = new float[2];
        List<AxisXDataSet> chartXEntries = mChart.getChartData().getXVals();
        List<ChartEntry> xEntries = chartXEntries.get(0).getXVals();

        touchPoint[0] = event.getX();
        touchPoint[1] = event.getY();

        // barRect is the pixel spacing between the first two categories and stays 0 when there is
        // a single category.
        float barRect = 0;
        if(((BlockChartStrategy)mChart.getChartStrategy()).getBarChartOriention()
            == BarChartStrategy.BarChartDirection.HORIZONTAL){
            if (xEntries.size() > 1) {
                barRect = Math.abs(xPointsAxis[3] - xPointsAxis[1]);
            }

            // For horizontal bars, this picks the first category whose pixel y plus half a spacing
            // reaches the touch y and stores its index in touchPoint[1].
            for (int mi = 1, ni = 0; mi < xPointsAxis.length; ni++, mi += 2) {
                if (mi == 1) {
                    ni = 0;
                }
                if (touchPoint[1] > xPointsAxis[mi] + barRect / (float)2) {
                    continue;
                }

                touchPoint[1] = ni;
                mLastXIndex = (int)touchPoint[1];
                mLastTouchPoint = touchPoint;

                mChart.setSelectedIndex(mLastXIndex);
                return mLastTouchPoint;
            }
        }else{
            if (xEntries.size() > 1) {
                barRect = Math.abs(xPointsAxis[2] - xPointsAxis[0]);
            }

            // For vertical bars, this picks the first category whose pixel x plus a third of the
            // spacing reaches the touch x. With categories at 100, 160 and 220 px the limits are
            // 120, 180 and 240, so a touch at 150 selects index 1. The index replaces
            // touchPoint[0], while touchPoint[1] keeps the raw pixel y.
            for (int mi = 0, ni = 0; mi < xPointsAxis.length; mi += 2) {
                if (mi == 0) {
                    ni = 0;
                }else{
                    if(mi%2==0){
                        ni++;
                    }
                }
                if (touchPoint[0] > xPointsAxis[mi] + barRect / (float)3) {
                    continue;
                }

                touchPoint[0] = ni;
                mLastXIndex = (int)touchPoint[0];
                mLastTouchPoint = touchPoint;

                mChart.setSelectedIndex(mLastXIndex);
                return mLastTouchPoint;
            }

        }

        // No category matched, so the raw pixel point is stored and the previous index is reported
        // again.
        mLastTouchPoint = touchPoint;
        mChart.setSelectedIndex(mLastXIndex);
        return mLastTouchPoint;
    }

    protected float[][] calculateAllPoint() {
        List<AxisYDataSet> axisYDataSetList = mChart.getChartData().getYVals();
        List<ChartEntry> axisXDataSetList = ((AxisXDataSet) mChart.getChartData().getXVals().get(0)).getXVals();
        // One row per Y data set, holding interleaved x index and value pairs. Each Y data set
        // needs at least as many entries as the first X data set, since both are read by the same
        // index.
        float[][] points = new float[axisYDataSetList.size()][axisXDataSetList.size() * 2];

        for (int mi = 0; mi < points.length; mi++) {
            int xIndex = 0;
            for (int ni = 0; ni < points[mi].length; ni++) {
                AxisYDataSet yDataSet = axisYDataSetList.get(mi);
                ChartEntry entry = (ChartEntry) yDataSet.getYVals().get(xIndex);
                ChartEntry xentry = (ChartEntry) axisXDataSetList.get(xIndex);
                points[mi][ni] = xentry.getIndex();

                ni++;
                // A null value leaves the slot at 0, the default for a new float array.
                if (entry.getValue() != null) {
                    points[mi][ni] = ((Double) entry.getValue()).floatValue();
                }
                xIndex++;
            }
        }

        mAllPoints = points;
        return mAllPoints;
    }


    public boolean isTouchOutOfRange(MotionEvent event) {
        if (mChart.getChartData() == null) {
            return true;
        }

        float[] point = new float[2];
        point[0] = event.getX();
        point[1] = event.getY();

        // The touch is compared in data units after converting from pixels, and both bounds are
        // inclusive.
        mChart.getTransformUtil().pixelToValues(point);

        double minX = mChart.getChartData().getMinX();
        double maxX = mChart.getChartData().getMaxX();

        return !(point[0] >= minX && point[0] <= maxX && point[1] >= mChart.getChartData().getMinY()
            && point[1] <= mChart.getChartData().getMaxY());
    }

    public boolean isTouchPointOutOfRange(MotionEvent event){
        if (mChart.getChartData() == null) {
            return true;
        }

        float[] point = new float[2];
        point[0] = event.getX();
        point[1] = event.getY();

        // Unlike isTouchOutOfRange, this checks raw pixels against the viewport's block insets.
        if(point[0] >= mChart.getViewportHandler().getBlockStartLeft()
            && point[0] <= mChart.getMeasuredWidth() - mChart.getViewportHandler().getBlockStartRight()
            && point[1] >= mChart.getViewportHandler().getBlockStartTop()
            && point[1] <= mChart.getMeasuredHeight() - mChart.getViewportHandler().getBlockStartBottom()){
            return false;
        }

        return true;
    }

    @Override public void resetDecorator() {
        mLastXIndex = 0;
        mAllPoints = null;
    }
}
