/*
 * Extends the crosshair decorator with a marker view that shows the raw values of the crossed
 * point. After the base class draws the lines, the marker is filled with values read back from the
 * chart data, then measured, laid out and drawn onto the canvas near the point. It uses the
 * indices that CrossDecorator kept from its last nearest-point search, or the chart's selection in
 * select mode.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators;

import android.graphics.Canvas;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.DefaultCrossMarkerView;
import com.alibaba.dt.AChartsLib.utils.ViewCaculateUtil;

/**
 * 画带有文本框的十字线的装饰器
 */

public class CrossMarkerViewDecorator extends CrossDecorator {

    /**
     * Created in init for this chart; holds the Android view that is drawn as the marker.
     */
    private DefaultCrossMarkerView mMarkerView;

    public CrossMarkerViewDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        mMarkerView = new DefaultCrossMarkerView(mChart);
    }

    /**
     * 绘制十字线
     * @param canvas 画笔
     * @param point 十字点的坐标
     */
    @Override
    protected void  drawOnCross(Canvas canvas, float[] point){
        // The cross lines are drawn first and the marker over them. When the marker is hidden or
        // missing, only the lines are drawn.
        super.drawOnCross(canvas, point);
        if(mMarkerView == null || point == null || mChart.getChartConfig().markerViewConfig.hidden){
            canvas.save();
            canvas.restore();
            return;
        }

        // {0, 0} marks no hit, so no marker is shown for it.
        if(point[0] == 0 && point[1] == 0){
            return;
        }

        // The marker shows raw data values, read back through the selected indices in select mode
        // and otherwise through the indices kept by the last nearest-point search.
        int xIndex = mLastXIndex;
        int setIndex = mLastDrawingYSetIndex;
        if (mChart.isSelectMode() && mChart.getSelectedIndex() != null && mChart.getSelecetedSetIndex() != null) {
            xIndex = mChart.getSelectedIndex();
            setIndex = mChart.getSelecetedSetIndex();
        }
        // The X value comes from the X set's zVals and the Y value from the entry, both as floats;
        // these raw values, not pixels, go to updateMarker together with the set index.
        Float drawingXValue = ((ScatterPlotXDataSet) mChart.getChartData().getXVals().get(setIndex))
                .getzVals().get(xIndex).floatValue();
        Float drawingYValue = ((Double) ((ChartEntry) ((ScatterPlotYDataSet) mChart.getChartData().getYVals()
                .get(setIndex)).getYVals().get(xIndex)).getValue()).floatValue();
        float[] drawPoint = new float[]{drawingXValue, drawingYValue};
        //更新Marker的数据值
        mMarkerView.updateMarker(drawPoint, setIndex);

        //保存画布之前的状态
        canvas.save();
        // Measuring with UNSPECIFIED lets the marker size itself to its content, and laying it out
        // at the origin fixes those bounds, because the canvas is translated afterwards to place
        // it.
        this.mMarkerView.getMarkerView().measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.mMarkerView.getMarkerView().layout(0, 0, this.mMarkerView.getMarkerView().getMeasuredWidth(), this.mMarkerView.getMarkerView().getMeasuredHeight());

        // When the marker fits inside the chart it is centred horizontally on the point with its
        // top edge at the point's height; for example, a 101-pixel-wide marker at x 300 starts at
        // 250, since the integer halving drops the remainder.
        if(ViewCaculateUtil.isMarkerViewInSideViewHoriAndVert(mChart, mMarkerView.getMarkerView(), point, false)) {
            canvas.translate(point[0] - (float)(mMarkerView.getMarkerView().getMeasuredWidth() / 2), point[1]);
        } else {

            // Otherwise the offsets from ViewCaculateUtil are subtracted from that centred
            // position on each axis.
            float horiOffSet = ViewCaculateUtil.caculateMarkerHoriViewOffSet(mChart, mMarkerView.getMarkerView(), point, false);

            float verticalOffSet = ViewCaculateUtil.caculateMarkerVerticalViewOffSet(mChart, mMarkerView.getMarkerView(), point, false);
            canvas.translate(point[0] - (float)(mMarkerView.getMarkerView().getMeasuredWidth() / 2) - horiOffSet, point[1] - verticalOffSet);
        }

        this.mMarkerView.getMarkerView().draw(canvas);

        mMarkerView.updateStyle();

        this.mMarkerView.getMarkerView().draw(canvas);

        //恢复画布到调用save()之前的状态
        canvas.restore();

    }


}
