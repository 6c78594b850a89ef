/*
 * Draws a crosshair at the data point of a scatter-plot chart nearest to the user's finger, or at
 * the chart's selected point in select mode. A touch goes through handleTouchEvent, which runs the
 * nearest-point search in calculateSinglePoint. That search stores the pixel result in
 * mLastTouchPoint and the raw X, Y and Z values and indices in the mLastDrawing fields, after
 * which the decorator requests a redraw and reports the values to the listener. The next draw
 * picks the point to use and passes it through drawFlow to drawOnCross, which strokes one
 * horizontal and one vertical line across the data bounds. Subclasses reuse the stored indices and
 * override drawOnCross to draw more.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeDecorator;
import com.alibaba.dt.AChartsLib.interfaces.OnCrossItemSelectedListener;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.TransformUtil;

import java.util.List;

/**
 * 画十字线的装饰器
 */

public class CrossDecorator extends NodeDecorator {

    private static String TAG = "CrossDecorator";

    /**折线图原始数据上最后一次绘制对应的X轴值*/
    protected Double mLastDrawingXVal;
    /**折线图原始数据上最后一次绘制对应的Y轴值*/
    protected Double mLastDrawingYVal;
    /**最后一次绘制点对应的z轴值*/
    protected Double mLastDrawingZVal;

    /**折线图原始数据上最后一次绘制对应的数据集索引*/
    protected int mLastDrawingYSetIndex;

    protected int mLastDrawingXSetIndex;



    /**
     * Pixel position of the point found by the last touch; null before any touch, so draw shows
     * nothing, and {0, 0} when no point lay near the finger.
     */
    protected float[] mLastTouchPoint;

    public CrossDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        // Lines are a 2-pixel gray stroke with no fill; subclasses that call super.init() inherit
        // this paint.
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setColor(Color.parseColor("#696969"));
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setStrokeWidth(2);
    }


    @Override
    public ChartDecorator draw(Canvas frontCanvas) {
        // Without data there is nothing to locate or to bound the cross against.
        if(mChart.getChartData() == null){
            return this;
        }
        //选中模式下使用选中的点，否则使用最后一次触摸的点
        float[] lastPoint = null;
        // All three checks are needed because the selected indices are boxed Integers, and
        // getSelectedPoint unboxes them when comparing.
        if(mChart.isSelectMode() && mChart.getSelectedIndex() != null && mChart.getSelecetedSetIndex() != null) {
            lastPoint = getSelectedPoint(mChart.getSelectedIndex(), mChart.getSelecetedSetIndex());
        } else {
            lastPoint = mLastTouchPoint;
        }
        this.drawFlow(frontCanvas, lastPoint);

        return this;
    }

    public float[] getSelectedPoint(Integer selectedIndex, Integer selectedDataSetIndex){
        ScatterPlotChartData mChartData = (ScatterPlotChartData) mChart.getChartData();
        float[] lastPoint = null;
        // Every index is checked against both the X and Y lists of the set, so an out-of-range
        // selection yields null and draw skips the cross instead of reading past the end.
        if(selectedIndex > -1 && selectedDataSetIndex > -1
                && selectedDataSetIndex < mChartData.getXVals().size()
                && selectedIndex < ((ScatterPlotXDataSet) mChartData.getXVals().get(selectedDataSetIndex)).getzVals().size()
                && selectedDataSetIndex < mChartData.getYVals().size()
                && selectedIndex < ((ScatterPlotYDataSet) mChartData.getYVals().get(selectedDataSetIndex)).getYVals().size()) {
            lastPoint = new float[]{
                    ((ScatterPlotXDataSet) mChartData.getXVals().get(selectedDataSetIndex)).getzVals().get(selectedIndex).floatValue(),
                    ((Double) ((ChartEntry) ((ScatterPlotYDataSet) mChartData.getYVals().get(selectedDataSetIndex)).getYVals().get(selectedIndex)).getValue()).floatValue()
            };
            // Converts the data-value pair into screen pixels in place, the same form as
            // mLastTouchPoint.
            mChart.getTransformUtil().pointValuesToPixel(lastPoint);
        }
        return lastPoint;
    }


    @Override
    public void handleTouchEvent(View view, MotionEvent event) {
        super.handleTouchEvent(view, event);

        // Only scatter-plot data has the X and Y data set shapes that the search below casts to.
        if(!(mChart.getChartData() instanceof  ScatterPlotChartData)) {
            return;
        }

        //如果当前触摸点在绘图区域外，则不作任何处理
        if(isTouchOutOfRange(event)) {
            return;
        }

        // X positions are recomputed when none are cached yet or when the chart's graphic buffer
        // reports no pending update.
        if(xPointsAxis == null || (!((BaseAxisChart)mChart).getmChartGraphicBuffer().isNeedUpdate())) {
            //保存所有X轴座标值
            saveXPointValues();
        }

        // Replaced on every accepted touch event, so the cross follows the finger as it moves.
        mLastTouchPoint = calculateSinglePoint(event);

        // A redraw is requested so that draw picks up the new point.
        mChart.postInvalidate();

        // The listener is cast to the cross-specific interface, so any listener set on a chart
        // using this decorator must implement OnCrossItemSelectedListener.
        if (mChart.getSelectedListener() != null) {
            ((OnCrossItemSelectedListener) mChart.getSelectedListener()).onItemSelected(mLastXIndex, mLastDrawingXVal, mLastDrawingYVal, mLastDrawingZVal);
        }
    }

    /**
     * 在指定点画十字线
     */
    private void drawFlow(Canvas frontCanvas, float[] singlePoints) {
        if(singlePoints == null) {
            return;
        }
        this.drawOnCross(frontCanvas, singlePoints);
    }


    /**
     * 计算距离手指最近的数据点
     */
    @Override
    protected float[] calculateSinglePoint(MotionEvent event) {
        super.calculateSinglePoint(event);

        ChartData mData = mChart.getChartData();
        List<ScatterPlotXDataSet> xDataSets = mData.getXVals();
        List<ScatterPlotYDataSet> yDataSets = mData.getYVals();
        float[] point = new float[2];
        float touchX = event.getX();
        float touchY = event.getY();
        float[] resultPoint = new float[2];

        Float lastDistance = null;

        // Advances only for set pairs that pass the axis check below, so it counts matched pairs
        // rather than list positions.
        int setIndex = 0;
        //遍历所有数据集合
        for(int i = 0; i < xDataSets.size(); i++) {
            ScatterPlotXDataSet xDataSet = xDataSets.get(i);
            ScatterPlotYDataSet yDataSet = yDataSets.get(i);
            // A Y set is compared only with the X set at the same position and is skipped unless
            // it depends on that X axis.
            if(yDataSet.getAxisXDependence() != xDataSet.getAxisXIndex()){
                continue;
            }

            List<Double> xVals = xDataSet.getzVals();
            List<ChartEntry> yVals = yDataSet.getYVals();
            List<Double> zvals = yDataSet.getzVals();

            // Y range of the set's own Y axis, so each point is mapped against the axis it is
            // plotted on.
            Float[] maxMinYVal = MathUtil.caculateAxisYDataMaxAndMin(mChart, yDataSet.getAxisYIndex());

            for (int j = 0; j < xVals.size(); j++) {

                // X positions beyond the end of the Y list, and null values on either side, are
                // skipped instead of throwing.
                if(j >= yVals.size() || xVals.get(j) == null || yVals.get(j).getValue() == null){
                    continue;
                }

                point[0] = xVals.get(j).floatValue();
                point[1] = (float)(double)yVals.get(j).getValue();

                TransformUtil transformUtil = mChart.getTransformUtil();
                // Maps values to pixels over the chart's full X range and the set's Y range,
                // giving the same space as the touch coordinates.
                transformUtil.pointValuesToPixel(point, (float)mChart.getChartData().getMinX(), (float)mChart.getChartData().getMaxX(), maxMinYVal[0], maxMinYVal[1]);

                //只考虑触摸点附近100像素内的数据点
                if(Math.abs(point[0] - touchX) > 100 || Math.abs(point[1] - touchY) > 100) {
                    continue;
                }

                // The square window is a cheap filter before the real distance; for example, a
                // touch at (200, 300) and a point at (230, 340) pass it and give a distance of 50.
                float distance = calculateShortestDirectPath(point[0], point[1], touchX, touchY);

                // The strict comparison keeps the first point found when two are equally near, and
                // all the hit fields are updated together here so they always describe the same
                // point.
                if (lastDistance == null || lastDistance > distance) {
                    resultPoint[0] = point[0];
                    resultPoint[1] = point[1];
                    lastDistance = distance;
                    mLastDrawingXVal = xVals.get(j);
                    mLastDrawingYVal = (double)yVals.get(j).getValue();
                    // A set without Z values reports null instead of reading an empty list.
                    if(zvals.size() == 0) {
                        mLastDrawingZVal = null;
                    } else {
                        mLastDrawingZVal = zvals.get(j);
                    }
                    mLastXIndex = j;
                    mLastDrawingYSetIndex = setIndex;
                }
            }

            setIndex ++;
        }

        // If nothing lay within the window this stays {0, 0}, which drawOnCross treats as no
        // point.
        return resultPoint;
    }

    /**
     * 计算手指触摸点和指定的pointA点之间的距离
     * @return 两点之间的最近距离值
     */
    private float calculateShortestDirectPath(float pointAX, float pointAY, float touchPointX, float touchPointY) {
        // Plain Euclidean distance in pixels between the two points.
        return (float)Math.sqrt(Math.pow(touchPointX - pointAX, 2) + Math.pow(touchPointY - pointAY, 2));
    }

    /**
     * 画十字线
     *
     * @param canvas 画笔
     * @param point 十字点
     */
    protected void drawOnCross(Canvas canvas, float[] point) {

        // {0, 0} is the no-hit value from calculateSinglePoint, so nothing is drawn for it.
        if(point[0] == 0 && point[1] == 0){
            return;
        }

        // The highlight config lets the chart hide the cross entirely.
        if(mChart.getChartConfig().highLightConfig.hidden){
            return;
        }
        //保存画布之前的状态
        canvas.save();

        ScatterPlotChartData chartData = (ScatterPlotChartData)mChart.getChartData();
        // The lines span the whole data range: minimum and maximum X and Y are mapped to pixels,
        // so the horizontal line runs between the X edges at the point's height and the vertical
        // line runs between the Y edges at the point's X.
        double startX = chartData.getMinX(), endX = chartData.getMaxX();

        //起点和终点：{startX, startY, stopX, stopY}
        float[] boundPoints = {(float)startX, (float)chartData.getMinY(), (float)endX, (float)chartData.getMaxY()};

        //将数据值转换为像素坐标
        mChart.getTransformUtil().pointValuesToPixel(boundPoints);

        Path horizPath = new Path();
        horizPath.moveTo(boundPoints[0], point[1]);
        horizPath.lineTo(boundPoints[2], point[1]);

        Path vertiPath = new Path();
        vertiPath.moveTo(point[0], boundPoints[1]);
        vertiPath.lineTo(point[0], boundPoints[3]);

        canvas.drawPath(horizPath, this.mDecoratorPainter);
        canvas.drawPath(vertiPath, this.mDecoratorPainter);
        //恢复画布到调用save()之前的状态
        canvas.restore();
    }

}
