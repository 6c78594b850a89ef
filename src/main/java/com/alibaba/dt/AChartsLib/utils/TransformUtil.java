/*
 * Maps chart values to pixels and back. Each call builds a fresh matrix from the current plot area
 * and the value range, then appends the gesture matrix, so results follow the latest layout and
 * zoom. The overloads without a range take x from the chart data and y from MathUtil for the left
 * axis, falling back to 0..1 with no data.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

/**
 * 数据值与像素坐标的转换。值的范围映射到绘图区（Y轴向下为正，所以翻转），再应用手势的缩放平移矩阵。
 * 不带范围的方法使用图表数据的X范围和左Y轴的范围。
 */
public class TransformUtil {

    private Chart mChart;

    /** 手势产生的缩放平移矩阵 */
    private Matrix mScaleAndTransMatrix = new Matrix();

    public TransformUtil(Chart chart) {
        mChart = chart;
    }

    /**
     * Copies the values, so later changes to the caller's matrix do not carry over.
     */
    public void setScaleAndTransMatrix(Matrix matrix) {
        mScaleAndTransMatrix.set(matrix);
    }

    public void pointValuesToPixel(float[] points) {
        getValueToPxMatrix().mapPoints(points);
    }

    public void pointValueToPx(float[] points) {
        pointValuesToPixel(points);
    }

    public void pointValuesToPixel(float[] points, float minX, float maxX, float minY, float maxY) {
        getValueToPxMatrix(minX, maxX, minY, maxY).mapPoints(points);
    }

    /**
     * 像素坐标转换为数据值；范围为0时无法转换，保持不变
     */
    public void pixelToValues(float[] points) {
        // Inverts the same matrix that pointValuesToPixel uses, so the two round-trip while
        // layout, data and gestures stay unchanged.
        Matrix inverse = new Matrix();
        if (getValueToPxMatrix().invert(inverse)) {
            inverse.mapPoints(points);
        }
    }

    /**
     * 横向图表：把纵向布局下的像素坐标转到横向布局
     */
    public void pointOrientionChangeAndScale(float[] points) {
        getOrientationMatrix().mapPoints(points);
    }

    public void orientionChangeAndScale(Path path) {
        path.transform(getOrientationMatrix());
    }

    public void transValueToPx(Path path) {
        path.transform(getValueToPxMatrix());
    }

    public void transValueToPx(Path path, float minX, float maxX, float minY, float maxY) {
        path.transform(getValueToPxMatrix(minX, maxX, minY, maxY));
    }

    private Matrix getValueToPxMatrix() {
        ChartData data = mChart.getChartData();
        if (data == null) {
            return getValueToPxMatrix(0, 1, 0, 1);
        }
        Float[] minMaxY = MathUtil.caculateAxisYDataMaxAndMin(mChart, AxisDecorator.YAxisLocation.LEFT);
        return getValueToPxMatrix((float) data.getMinX(), (float) data.getMaxX(), minMaxY[0], minMaxY[1]);
    }

    /**
     * 范围为0的方向上，点放在绘图区中间
     */
    private Matrix getValueToPxMatrix(float minX, float maxX, float minY, float maxY) {
        RectF content = getContentRect();
        // Example: a plot area from 100 to 500 with an x range of 0..10 gives scaleX 40 and transX
        // 100, so x 5 maps to 300. scaleY is negative, so larger values sit higher.
        float scaleX = maxX == minX ? 0 : content.width() / (maxX - minX);
        float scaleY = maxY == minY ? 0 : -content.height() / (maxY - minY);
        float transX = maxX == minX ? content.centerX() : content.left - minX * scaleX;
        float transY = maxY == minY ? content.centerY() : content.bottom - minY * scaleY;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(transX, transY);
        // postConcat applies the gesture matrix after the value mapping, so zoom and pan act on
        // pixels rather than values.
        matrix.postConcat(mScaleAndTransMatrix);
        return matrix;
    }

    /**
     * x' = left + (bottom - y) * w / h，y' = top + (x - left) * h / w
     */
    private Matrix getOrientationMatrix() {
        RectF content = getContentRect();
        float w = content.width();
        float h = content.height();
        Matrix matrix = new Matrix();
        // An empty plot area would divide by zero here, so the identity matrix is returned
        // instead.
        if (w == 0 || h == 0) {
            return matrix;
        }
        // Check: the bottom-left corner (left, bottom) maps to the top-left corner (left, top).
        matrix.setValues(new float[]{
                0, -w / h, content.left + content.bottom * w / h,
                h / w, 0, content.top - content.left * h / w,
                0, 0, 1});
        return matrix;
    }

    /**
     * 绘图区：内容区去掉各装饰器占据的块
     */
    private RectF getContentRect() {
        ViewportHandler handler = mChart.getViewportHandler();
        return new RectF(handler.getBlockStartLeft(), handler.getBlockStartTop(),
                mChart.getContentWidth() - handler.getBlockStartRight(),
                mChart.getContentHeight() - handler.getBlockStartBottom());
    }
}
