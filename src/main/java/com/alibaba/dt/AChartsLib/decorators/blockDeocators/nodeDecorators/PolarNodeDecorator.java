/*
 * Turns a touch inside a polar chart into a selected sector and draws a marker view for it.
 * handleTouchEvent rejects touches outside the circle and converts the touch to an angle. It walks
 * the sweep angles of the first data set to find the sector, stores that index on the chart and in
 * touchIndex, keeps the raw touch point, and asks for a redraw. draw then feeds touchIndex to the
 * marker, lays it out and paints it at the touch point, moved back when it would not fit. centerX,
 * centerY and radius are shared by the hit test and the angle maths, and draw shows nothing until
 * a touch has filled touchIndex.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DefaultPolarMarkerView;
import com.alibaba.dt.AChartsLib.utils.MarkerView;
import com.alibaba.dt.AChartsLib.utils.ViewCaculateUtil;

import java.util.List;

public class PolarNodeDecorator extends NodeDecorator {

    private MarkerView mMarkerView;
    private int mLastXIndex = 0;
    /**
     * Raw view coordinates of the last accepted touch; the marker is anchored here.
     */
    private float[] mLastTouchPoint = new float[2];
    /**
     * Selected sector index and a zero second value; both null until the first accepted touch.
     */
    private Float[] touchIndex = new Float[2];

    /**
     * Radius is cached on the first getOuterRadius call, while the centre is recomputed on every
     * call.
     */
    private Float radius = null;
    private Float centerX = null;
    private Float centerY = null;

    public PolarNodeDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        this.isResponse2Touch = true;
        mMarkerView = new DefaultPolarMarkerView(mChart);
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        if (mChart.getChartData() == null) {
            return this;
        }
        drawOnNode(canvas, mLastXIndex);
        return this;
    }

    protected void drawOnNode(Canvas canvas, int xIndex) {
        // No marker is drawn before any touch has been handled.
        if (touchIndex[0] == null || touchIndex[1] == null) {
            return;
        }
        canvas.save();
        // When the marker config is hidden, the saved canvas is restored and nothing is drawn.
        if (mChart.getChartConfig().markerViewConfig.hidden) {
            canvas.restore();
            return;
        }
        mMarkerView.updateMarker(new float[]{
                touchIndex[0],
                touchIndex[1],
        });
        // UNSPECIFIED specs let the marker view take its content size; layout then places it at
        // the origin so translating the canvas positions it.
        mMarkerView.getMarkerView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mMarkerView.getMarkerView().layout(0, 0, mMarkerView.getMarkerView().getMeasuredWidth(), mMarkerView.getMarkerView().getMeasuredHeight());
        float tranX;
        float tranY;
        boolean markInViewPort = ViewCaculateUtil.isPieMarkerViewInSideView(mChart, mMarkerView.getMarkerView(), mLastTouchPoint);
        if (markInViewPort) {
            tranX = mLastTouchPoint[0];
            tranY = mLastTouchPoint[1];
            canvas.translate(tranX, tranY);
            mMarkerView.getMarkerView().draw(canvas);
        } else {
            // renew the x,y coordinates
            float pieOffsetX = ViewCaculateUtil.caculatePieMarkerViewHoriOffSet(mChart, mMarkerView.getMarkerView(), mLastTouchPoint);
            // Negative offsets are clamped to zero, so the marker only ever shifts left or up from
            // the touch point.
            pieOffsetX = pieOffsetX < 0 ? 0 : pieOffsetX;
            float pieOffsetY = ViewCaculateUtil.caculatePieMarkerViewVerticalOffSet(mChart, mMarkerView.getMarkerView(), mLastTouchPoint);
            pieOffsetY = pieOffsetY < 0 ? 0 : pieOffsetY;

            tranX = mLastTouchPoint[0] - pieOffsetX;
            tranY = mLastTouchPoint[1] - pieOffsetY;
            canvas.translate(tranX, tranY);
            mMarkerView.getMarkerView().draw(canvas);
        }
        mMarkerView.updateStyle();
        canvas.restore();
    }

    @Override
    public void handleTouchEvent(View view, MotionEvent e) {
        // Select mode is turned off for every touch, including ones rejected just below.
        mChart.setSelectMode(false);
        if (isTouchPointOutOfRange(e)) {
            return;
        }

        // The parent may take the gesture for scrolling unless the config asks to keep it.
        if (mChart.getChartConfig().isInterceptParentTouch) {
            mChart.requestDisallowInterceptTouchEvent(true);
        } else {
            mChart.requestDisallowInterceptTouchEvent(false);
        }

        float[] point = calculateSinglePoint(e);

        touchIndex[0] = point[0];
        touchIndex[1] = point[1];

        mLastTouchPoint[0] = e.getX();
        mLastTouchPoint[1] = e.getY();
        // postInvalidate lets draw run on the UI thread with the new touchIndex and touch point.
        mChart.postInvalidate();
    }


    @Override
    protected float[] calculateSinglePoint(MotionEvent e) {
        // Refreshes centerX and centerY from the content size before they are used.
        getOuterRadius();
        float xOffset = e.getX() - centerX;
        // Y is flipped so positive means above the centre.
        float yOffset = centerY - e.getY();  //已知的是角度是顺时针增加，所以变更y的运算
        double r = Math.sqrt(xOffset * xOffset + yOffset * yOffset);
        //求出cose和sine的值，在计算出角度
        double cosValue = xOffset / r;
        double sinValue = yOffset / r;
        // Starts from asin of the cosine and then adjusts by the signs of both components; a touch
        // straight to the right gives cos 1 and sin 0, asin 90, and since sin is not positive the
        // result is 180 - 90 = 90.
        double degree = Math.toDegrees(Math.asin(cosValue));

        //根据正负得出是哪种情况
        if (cosValue > 0) {
            if (sinValue > 0) {
                degree = degree;
            } else {
                degree = 180 - degree;
            }
        } else {
            if (sinValue < 0) {
                degree = 180 + (-degree);
            } else {
                degree = 360 + degree;
            }
        }

        //按累计扫过的角度找出所在的扇区，只看第一组数据
        float dataIndex = 0;
        int pieEntityIndex = 0;

        float sweepAngle = 0;
        int flag = 0;
        List<AxisYDataSet> axisYDataSets = mChart.getChartData().getYVals();
        // flag stops the outer loop after the first Y set, so only the first data set decides the
        // sector.
        for (AxisYDataSet axisYDataSet : axisYDataSets) {
            if (flag > 0) {
                break;
            }
            for (int i = 0; i < axisYDataSet.getYVals().size(); i++) {
                PolarChartEntry chartEntry = (PolarChartEntry) axisYDataSet.getYVals().get(i);
                sweepAngle += chartEntry.getSweepAngle();
                // Sweep angles are summed until the total passes the touch angle: sweeps 90, 120,
                // 150 with angle 200 reach 210 at index 1. If the angle is beyond the total, the
                // index ends equal to the entry count.
                if (sweepAngle > degree) {
                    pieEntityIndex = i;
                    break;
                }
                pieEntityIndex++;
            }
            flag++;
        }
        dataIndex = pieEntityIndex;
        // The chart's selected index is what PolarNodeSelectDecorator reads to highlight the
        // sector.
        mChart.setSelectedIndex(pieEntityIndex);
        return new float[]{dataIndex, 0.0f};
    }


    public float getOuterRadius() {
        centerX = mChart.getContentWidth() / 2.0f;
        centerY = mChart.getContentHeight() / 2.0f;
        if (radius == null) {
            // The smaller half-dimension is used so the circle fits inside the content area.
            float maxRadius = centerX < centerY ? centerX : centerY;
            radius = maxRadius;
        }
        return radius;
    }

    @Override
    public boolean isTouchPointOutOfRange(MotionEvent e) {
        if (e == null) {
            return true;
        }

        // Before any getOuterRadius call the centre is unknown and the touch is accepted; the
        // following calculation then sets it.
        if (centerX == null || centerY == null) {
            return false;
        }

        float touchX = e.getX();
        float touchY = e.getY();

        double pointDistance = Math.sqrt(Math.pow(touchX - centerX, 2) + Math.pow(touchY - centerY, 2));

        // Touches farther than the radius from the centre are outside the chart.
        if (pointDistance > getOuterRadius()) {
            return true;
        }
        return false;
    }
}
