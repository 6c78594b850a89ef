/*
 * Sizes and draws the axes of a rectangular chart. Before drawing, preDrawDataSolution measures
 * the tick labels to get the left, top, right and bottom margins, then hands them through the
 * superclass to the drawing strategy. draw then paints the grid, the left Y axis, the right Y axis
 * (only when a data set is bound to it) and the bottom X axis, within the bounds the viewport
 * handler reports. Y ticks come from MathUtil.calculateAxisYTicks and are placed using the range
 * from caculateAxisYDataMaxAndMin. X positions come from getXLabels. mDecoratorPainter draws lines
 * and mLabelPainter draws text, and each is restyled before every use.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.NumberUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标轴装饰器：画网格线、Y轴（左、右）和下方X轴的轴线与标签，并占据左、下、右侧放标签的块。
 * Y轴刻度与 MathUtil.caculateAxisYDataMaxAndMin 的范围一致；散点图的X轴为数值刻度，其他为类目标签。
 */
public class AxisDecorator extends BlockDecorator {

    public enum XAxisLocation {
        BOTTOM, TOP, BOTTOM_BELOW
    }

    /**
     * drawYAxis uses the ordinal as the index into config.yAxis, so LEFT reads yAxis.get(0) and
     * RIGHT reads yAxis.get(1); reordering the constants changes which config each axis reads.
     */
    public enum YAxisLocation {
        LEFT, RIGHT, RIGHT_EXTRA
    }

    /** 标签与轴线之间的距离，dp */
    private static final float LABEL_GAP = 4;

    /**
     * A separate text paint, so changing label colour or size never disturbs the stroke settings
     * of mDecoratorPainter.
     */
    private Paint mLabelPainter;

    public AxisDecorator(Chart chart) {
        super(chart);
    }

    /**
     * isBlock is set true so that getBlockSize reports the measured margins instead of zeros. The
     * shared painter becomes an antialiased stroke for lines.
     */
    @Override
    protected void init() {
        super.init();
        isBlock = true;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mLabelPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 左侧块放左Y轴标签，右侧块放右Y轴标签（没有时留出最后一个X标签的一半），下方块放X轴标签，上方留出半行标签高度
     */
    @Override
    protected void preDrawDataSolution() {
        // With no data there are no ticks to measure, so no block is set or registered.
        if (mChart.getChartData() == null) {
            return;
        }
        ChartConfig config = mChart.getChartConfig();
        float gap = DpToPixelUtil.dpToPx(mChart.getContext(), LABEL_GAP);

        // maxLabelWidth returns 0 for a hidden axis or hidden labels, which leaves just the gap.
        float left = gap + maxLabelWidth(YAxisLocation.LEFT, config.yAxis.get(0));
        setLabelStyle(config.yAxis.get(0));
        // Top margin is half a line of the left axis label height, so a label centred on a tick at
        // the top edge still fits.
        float top = (mLabelPainter.descent() - mLabelPainter.ascent()) / 2;

        float right = gap;
        if (hasDataSetOn(YAxisLocation.RIGHT)) {
            right += maxLabelWidth(YAxisLocation.RIGHT, config.yAxis.get(1));
        } else {
            // With no right-axis data, the margin reserves half the width of the last X label
            // instead, because X labels are centred on their ticks. The pixel list passed in is
            // thrown away; only the labels are needed.
            List<String> xLabels = getXLabels(new ArrayList<Float>());
            if (xLabels.size() > 0) {
                setLabelStyle(config.xAxis.get(0));
                right += mLabelPainter.measureText(xLabels.get(xLabels.size() - 1)) / 2;
            }
        }

        float bottom = gap;
        ChartConfig.XAxisConfig xAxis = config.xAxis.get(0);
        if (!xAxis.hidden && xAxis.displayLabel) {
            setLabelStyle(xAxis);
            // One line plus a gap on each side, e.g. a 4 dp gap at density 2 is 8 px, and with
            // ascent -24 and descent 6 the line is 30 px, so bottom = 8 + 30 + 8 = 46.
            bottom += mLabelPainter.descent() - mLabelPainter.ascent() + gap;
        }
        // Rounded up so the integer block never cuts into a label, e.g. 45.2 becomes 46.
        setBlockSizeWithPx((int) Math.ceil(left), (int) Math.ceil(top), (int) Math.ceil(right), (int) Math.ceil(bottom));
        // Registration must come after setBlockSizeWithPx so the strategy reads the new sizes.
        super.preDrawDataSolution();
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        if (mChart.getChartData() == null) {
            return this;
        }
        canvas.save();
        drawGrid(canvas);
        drawYAxis(canvas, YAxisLocation.LEFT);
        // The right axis is drawn only when a Y data set is bound to RIGHT, which matches the
        // right margin chosen in preDrawDataSolution.
        if (hasDataSetOn(YAxisLocation.RIGHT)) {
            drawYAxis(canvas, YAxisLocation.RIGHT);
        }
        drawXAxis(canvas);
        canvas.restore();
        return this;
    }

    private void drawGrid(Canvas canvas) {
        ChartConfig.GridConfig grid = mChart.getChartConfig().mGridConfig;
        if (grid.hidden) {
            return;
        }
        float[] bounds = getPlotBounds();
        mDecoratorPainter.setColor(grid.lineColor);
        mDecoratorPainter.setStrokeWidth(grid.lineWidth);
        if (grid.isXGridShow) {
            // Horizontal lines sit at the left axis ticks and vertical lines at the X label
            // positions, so the grid lines up with the labels.
            for (float y : getYPixels(YAxisLocation.LEFT)) {
                canvas.drawLine(bounds[0], y, bounds[2], y, mDecoratorPainter);
            }
        }
        if (grid.isYGridShow) {
            List<Float> xPixels = new ArrayList<>();
            getXLabels(xPixels);
            for (float x : xPixels) {
                canvas.drawLine(x, bounds[1], x, bounds[3], mDecoratorPainter);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxisLocation location) {
        ChartConfig.YAxisConfig axis = mChart.getChartConfig().yAxis.get(location.ordinal());
        if (axis.hidden) {
            return;
        }
        float[] bounds = getPlotBounds();
        boolean isLeft = location == YAxisLocation.LEFT;
        // The left axis lies on the plot's left edge and the right axis on its right edge.
        float x = isLeft ? bounds[0] : bounds[2];
        setLineStyle(axis);
        canvas.drawLine(x, bounds[1], x, bounds[3], mDecoratorPainter);
        if (!axis.displayLabel) {
            return;
        }
        setLabelStyle(axis);
        // Text aligns towards the axis, one gap away: right-aligned to the left of the left axis,
        // left-aligned to the right of the right axis.
        mLabelPainter.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = DpToPixelUtil.dpToPx(mChart.getContext(), LABEL_GAP);
        float labelX = isLeft ? x - gap : x + gap;
        float[] ticks = MathUtil.calculateAxisYTicks(mChart, location);
        float[] pixels = getYPixels(location);
        for (int i = 0; i < ticks.length; i++) {
            // Subtracting the mean of descent and ascent centres the text on the tick, e.g. ascent
            // -24 and descent 6 put the baseline 9 px below the tick.
            float baseline = pixels[i] - (mLabelPainter.descent() + mLabelPainter.ascent()) / 2;
            canvas.drawText(formatYLabel(axis, ticks[i]), labelX, baseline, mLabelPainter);
        }
    }

    private void drawXAxis(Canvas canvas) {
        ChartConfig.XAxisConfig axis = mChart.getChartConfig().xAxis.get(0);
        if (axis.hidden) {
            return;
        }
        float[] bounds = getPlotBounds();
        setLineStyle(axis);
        canvas.drawLine(bounds[0], bounds[3], bounds[2], bounds[3], mDecoratorPainter);
        if (!axis.displayLabel) {
            return;
        }
        setLabelStyle(axis);
        mLabelPainter.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so subtracting it moves the baseline down one text height; the tops
        // of the labels then start one gap below the axis line.
        float baseline = bounds[3] + DpToPixelUtil.dpToPx(mChart.getContext(), LABEL_GAP) - mLabelPainter.ascent();
        List<Float> xPixels = new ArrayList<>();
        List<String> labels = getXLabels(xPixels);
        for (int i = 0; i < labels.size(); i++) {
            // 标签按 labelBias 角度绕锚点旋转
            canvas.save();
            // Canvas.rotate turns clockwise for positive degrees, so a labelBias of 45 tilts each
            // label 45 degrees anticlockwise about its anchor.
            canvas.rotate(-axis.labelBias, xPixels.get(i), baseline);
            canvas.drawText(labels.get(i), xPixels.get(i), baseline, mLabelPainter);
            canvas.restore();
        }
    }

    /**
     * X轴标签及其像素位置：散点图为数据X范围内的数值刻度，其他为第一条X轴的类目
     */
    private List<String> getXLabels(List<Float> pixels) {
        // Fills the caller's list in step with the returned labels, so index i in each refers to
        // the same tick; the list passed in must be empty.
        List<String> labels = new ArrayList<>();
        ChartData data = mChart.getChartData();
        if (data instanceof ScatterPlotChartData) {
            float min = (float) data.getMinX();
            float max = (float) data.getMaxX();
            for (float tick : MathUtil.calculateStepMinAndMax(min, max, MathUtil.AXIS_Y_SPLIT_NUMBER)) {
                // Ticks outside [min, max] by more than 1e-4 of the span are dropped; the margin
                // allows for float rounding, e.g. min 0 and max 50 accept ticks up to 50.005.
                if (tick < min - 1e-4 * Math.abs(max - min) || tick > max + 1e-4 * Math.abs(max - min)) {
                    continue;
                }
                labels.add(NumberUtil.formatToString(String.valueOf(tick)));
                pixels.add(toPixelX(tick));
            }
        } else if (data.getXVals().size() > 0 && data.getXVals().get(0) instanceof AxisXDataSet) {
            for (Object item : ((AxisXDataSet) data.getXVals().get(0)).getXVals()) {
                ChartEntry entry = (ChartEntry) item;
                labels.add(String.valueOf(entry.getValue()));
                pixels.add(toPixelX(entry.getIndex()));
            }
        }
        return labels;
    }

    /**
     * Uses the transform's default mapping with y set to 0 and keeps only x; unlike getYPixels, it
     * passes no explicit range.
     */
    private float toPixelX(float value) {
        float[] point = new float[]{value, 0};
        mChart.getTransformUtil().pointValuesToPixel(point);
        return point[0];
    }

    /**
     * Each tick is mapped with the data's X range and the Y range of its own axis, so RIGHT ticks
     * follow the right scale; x is fixed at minX and only y is kept.
     */
    private float[] getYPixels(YAxisLocation location) {
        float[] ticks = MathUtil.calculateAxisYTicks(mChart, location);
        Float[] range = MathUtil.caculateAxisYDataMaxAndMin(mChart, location);
        float[] pixels = new float[ticks.length];
        for (int i = 0; i < ticks.length; i++) {
            float[] point = new float[]{(float) mChart.getChartData().getMinX(), ticks[i]};
            mChart.getTransformUtil().pointValuesToPixel(point, (float) mChart.getChartData().getMinX(),
                    (float) mChart.getChartData().getMaxX(), range[0], range[1]);
            pixels[i] = point[1];
        }
        return pixels;
    }

    /**
     * 绘图区 {left, top, right, bottom}
     */
    private float[] getPlotBounds() {
        // Right and bottom are the content size minus the block offsets from the handler.
        ViewportHandler handler = mChart.getViewportHandler();
        return new float[]{handler.getBlockStartLeft(), handler.getBlockStartTop(),
                mChart.getContentWidth() - handler.getBlockStartRight(),
                mChart.getContentHeight() - handler.getBlockStartBottom()};
    }

    /**
     * Each Y data set is cast to AxisYDataSet; the scan stops at the first one bound to the
     * location.
     */
    private boolean hasDataSetOn(YAxisLocation location) {
        for (Object item : mChart.getChartData().getYVals()) {
            if (((AxisYDataSet) item).getAxisYIndex() == location) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same formatter and text size as drawing, so the reserved margin fits the drawn
     * labels; it leaves mLabelPainter styled for this axis.
     */
    private float maxLabelWidth(YAxisLocation location, ChartConfig.YAxisConfig axis) {
        if (axis.hidden || !axis.displayLabel) {
            return 0;
        }
        setLabelStyle(axis);
        float width = 0;
        for (float tick : MathUtil.calculateAxisYTicks(mChart, location)) {
            width = Math.max(width, mLabelPainter.measureText(formatYLabel(axis, tick)));
        }
        return width;
    }

    private String formatYLabel(ChartConfig.YAxisConfig axis, float value) {
        // A configured valueFormatter takes precedence over NumberUtil's formatting.
        if (axis.valueFormatter != null) {
            return axis.valueFormatter.formatter(Double.valueOf(value));
        }
        return NumberUtil.formatToString(String.valueOf(value));
    }

    private void setLineStyle(ChartConfig.AxisConfig axis) {
        mDecoratorPainter.setColor(parseColor(axis.axisLineColor));
        // Config widths and fonts are in dp and are converted to px here.
        mDecoratorPainter.setStrokeWidth(DpToPixelUtil.dpToPx(mChart.getContext(), axis.axisLineWidth));
    }

    private void setLabelStyle(ChartConfig.AxisConfig axis) {
        mLabelPainter.setColor(parseColor(axis.labelTextColor));
        mLabelPainter.setTextSize(DpToPixelUtil.dpToPx(mChart.getContext(), axis.labelFont));
    }

    private int parseColor(String color) {
        // A null colour falls back to gray; any other string goes to Color.parseColor, which
        // throws IllegalArgumentException for an unknown colour.
        return color == null ? Color.GRAY : Color.parseColor(color);
    }
}
