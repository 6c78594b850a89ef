/*
 * Draws a dial gauge as a custom view: a ring arc split into colored bands, evenly spaced major
 * and minor ticks, numeric labels, a needle, a title and the formatted current value, all laid out
 * from a GaugeConfig. onSizeChanged and setGaugeConfig compute the center, radius and ring bounds
 * that every draw step reads, while init derives the sweep angle and starting value from a default
 * config. Band colors come from the config's colorPositions, which selectColorByValue and
 * selectColorByAngle both read as offsets from min, so ring, ticks, labels, needle and value text
 * share one color scale. setData clamps the value and either animates the needle through setValue
 * or sets it at once, and each setValue call requests a redraw.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.dt.AChartsLib.config.GaugeConfig;
import com.alibaba.dt.AChartsLib.interfaces.ValueFormatter;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

public class GaugeChart extends View {
    private static final String TAG = "GaugeView";
    private GaugeConfig         mGaugeConfig;

    private Path  pointerPath;
    private Paint circlePaint;
    private Paint splitPaint;
    private Paint axisPaint;
    private Paint labelPaint;
    private Paint pointerPaint;
    private Paint titlePaint;
    private Paint valuePaint;
    private Rect  textBounds  = new Rect();
    private float centerX;
    private float centerY;
    /**
     * Radius of the ring's center line in pixels; drawArc strokes on both sides of it, so the
     * outer edge lies half a stroke width further out, which drawSegment accounts for.
     */
    private float radius;
    private float pointLength;
    private RectF rectF;
    /**
     * Total arc span in degrees, endAngle minus startAngle, refreshed by init and setGaugeConfig;
     * every mapping between value and angle divides by it.
     */
    private float swipeAngle;
    private float value;//属性动画通过 setValue 修改
    private ValueFormatter valueFormatter;
    private ValueFormatter labelFormatter;
    /**
     * Text drawn below the center, formatted from the value passed to setData before clamping, so
     * it can show a number outside min..max while the needle stops at the end of the arc.
     */
    private String         showValue;
    /**
     * Running needle animation; setData cancels it before starting another, so two animators never
     * write the value at once.
     */
    private ObjectAnimator valueAnimator;

    public GaugeChart(final Context context) {
        this(context, null);
    }

    public GaugeChart(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GaugeChart(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates the paints once so the draw steps only reconfigure them, and seeds the needle and
     * value text from a default GaugeConfig; geometry stays zero until onSizeChanged runs.
     */
    private void init() {
        mGaugeConfig = new GaugeConfig();

        pointerPath = new Path();

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);

        splitPaint = new Paint();
        splitPaint.setAntiAlias(true);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);

        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(0xFF000000);
        pointerPaint.setStyle(Paint.Style.FILL);

        titlePaint = new Paint();
        titlePaint.setColor(0xFF000000);
        titlePaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setColor(0xFF000000);
        valuePaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);

        valueFormatter = new ValueFormatter(null, 2);
        labelFormatter = new ValueFormatter(null, 2);

        swipeAngle = mGaugeConfig.endAngle - mGaugeConfig.startAngle;
        value = mGaugeConfig.value.floatValue();

        showValue = valueFormatter.formatter(String.valueOf(value));
    }

    /**
     * Falls back to 900 by 900 pixels when the parent imposes no size, caps that at the offered
     * size under AT_MOST, and takes the exact size otherwise; AT_MOST 600 gives 600, AT_MOST 1200
     * gives 900.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 900;
        int height = 900;
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);

    }

    /**
     * Places the center at half the view size shifted by a percent offset, e.g. width 800 and
     * centerOffsetX 10 give 400 * 1.1 = 440, and scales the radius from the shorter half-side by
     * radiusFactor; the needle reaches 70% of the radius.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        centerX = getWidth() / 2 * (1 + (mGaugeConfig.centerOffsetX / 100f));
        centerY = getHeight() / 2 * (1 + (mGaugeConfig.centerOffsetY / 100f));
        radius = Math.min(getWidth() / 2, getHeight() / 2) * mGaugeConfig.radiusFactor;
        rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        pointLength = (float) (radius * 0.7);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Draws back to front: ring, major ticks, minor ticks, labels, needle, then title and value
     * text on top.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        drawCicle(canvas);
        drawSplite(canvas);
        drawAxis(canvas);
        drawLabel(canvas);
        drawPointer(canvas);
        // Title and value are centered horizontally by subtracting half their measured width;
        // title offsets scale with the radius, while the value sits radius / 1.7 below the center.
        titlePaint.setTextSize(DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.titleFontSize));
        canvas.drawText(mGaugeConfig.title,
                centerX + radius * mGaugeConfig.titleOffsetX - titlePaint.measureText(mGaugeConfig.title) / 2,
                centerY + radius * mGaugeConfig.titleOffsetY,
                titlePaint);
        valuePaint.setTextSize(DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.valueFontSize));
        canvas.drawText(showValue,
                centerX - valuePaint.measureText(showValue) / 2,
                (float) (centerY + radius / 1.7),
                valuePaint);
        super.onDraw(canvas);
    }

    /**
     * Draws one arc per color band, each spanning from the previous position to its own as a share
     * of max minus min. Example: angles 135 to 405 (sweep 270), min 0, max 100, colorPositions
     * {30, 70}: band 0 starts at 135 for 81 degrees, band 1 starts at 216 for 108 degrees, and the
     * tail from 324 to 405 uses colors[2] or the default color.
     */
    private void drawCicle(final Canvas canvas) {

        circlePaint.setStrokeWidth(DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.circleWidth));
        final int ARRAY_SIZE = mGaugeConfig.colorPositions.length;
        final int COLOR_SIZE = mGaugeConfig.colors.length;
        //没有分段
        float startAngle = mGaugeConfig.startAngle;
        float sweepAngle;
        // With no positions the whole sweep is one arc in the default color and the colors array
        // is not read.
        if (ARRAY_SIZE == 0) {
            circlePaint.setColor(GaugeConfig.DEFAULT_CIRCLE_COLOR);
            canvas.drawArc(rectF, mGaugeConfig.startAngle, swipeAngle, false, circlePaint);
            return;
        }

        //刻度中间展示的数据和，用于占比
        double dataTotleNumber = mGaugeConfig.max - mGaugeConfig.min;
        sweepAngle = (float) (mGaugeConfig.startAngle * (mGaugeConfig.colorPositions[0] / dataTotleNumber));
        int i = 0;
        for (; i < ARRAY_SIZE; i++) {
            sweepAngle = (float) (swipeAngle * ((mGaugeConfig.colorPositions[i]) - (i > 0 ? mGaugeConfig.colorPositions[i
                    - 1] : 0)) / dataTotleNumber);
            // Each band's start is computed from the previous position directly rather than summed
            // from earlier sweeps.
            startAngle = (float) (mGaugeConfig.startAngle + swipeAngle * (i > 0 ? mGaugeConfig.colorPositions[i - 1] : 0) / dataTotleNumber);
            circlePaint.setColor(i < COLOR_SIZE ? mGaugeConfig.colors[i] : GaugeConfig.DEFAULT_CIRCLE_COLOR);
            canvas.drawArc(rectF, startAngle, sweepAngle, false, circlePaint);
        }
        //最后一个分段之后剩下的角度，颜色取分段外的下一个颜色
        float rest = sweepAngle + startAngle;
        // After the loop i equals the band count, so the tail arc takes the color one past the
        // last band; it is skipped only when the last band ends exactly on endAngle.
        if (rest != mGaugeConfig.endAngle) {
            circlePaint.setColor(i < COLOR_SIZE ? mGaugeConfig.colors[i] : GaugeConfig.DEFAULT_CIRCLE_COLOR);
            canvas.drawArc(rectF, rest, mGaugeConfig.endAngle - rest, false, circlePaint);
        }
    }

    /**
     * Major ticks: splitNumber + 1 lines spread over the whole sweep, so both ends of the arc get
     * one.
     */
    private void drawSplite(final Canvas canvas) {
        float splitLength = DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.splitLength);
        drawSegment(canvas, mGaugeConfig.startAngle, swipeAngle, splitLength, mGaugeConfig.splitNumber, true);
    }

    /**
     * Minor ticks: each of the splitNumber sections gets axisNumber + 1 lines, so a boundary
     * between two sections is drawn by both neighbors and also coincides with a major tick.
     */
    private void drawAxis(final Canvas canvas) {
        float startAngle = mGaugeConfig.startAngle;
        float sweepAngle = (swipeAngle / mGaugeConfig.splitNumber);
        float axisLength = DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.axisLength);
        for (int i = 0; i < mGaugeConfig.splitNumber; i++) {
            startAngle = mGaugeConfig.startAngle + (sweepAngle) * i;
            drawSegment(canvas, startAngle, sweepAngle, axisLength, mGaugeConfig.axisNumber, false);
        }
    }

    /**
     * Draws number + 1 radial lines at equal angles from startAngle, each starting on the ring's
     * outer edge and running length pixels toward the center. Canvas angles grow clockwise from
     * the positive x axis with y pointing down, which is why cos gives x and sin gives y.
     */
    private void drawSegment(final Canvas canvas,
                             float startAngle,
                             float sweepAngle,
                             float length,
                             int number,
                             boolean isDrawSplit) {
        float segmentAngle = sweepAngle / number;
        float axisStartX;
        float axisStartY;
        float axisStopX;
        float axisStopY;
        float r = radius + DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.circleWidth / 2f);
        for (int j = 0; j <= number; j++) {
            axisStartX = (float) (centerX + r * Math.cos(Math.toRadians(startAngle + j * segmentAngle)));
            axisStartY = (float) (centerY + r * Math.sin(Math.toRadians(startAngle + j * segmentAngle)));
            axisStopX = (float) (centerX + (r - length) * Math.cos(Math.toRadians(startAngle + j * segmentAngle)));
            axisStopY = (float) (centerY + (r - length) * Math.sin(Math.toRadians(startAngle + j * segmentAngle)));
            Paint paint;
            if (isDrawSplit) {
                splitPaint.setStrokeWidth(DpToPixelUtil.dpToPx(getContext(), (int) mGaugeConfig.splitWidth));
                // In auto mode each tick takes the color of the band its angle falls in.
                splitPaint.setColor(mGaugeConfig.isSplitColorAuto ? selectColorByAngle(startAngle + j * segmentAngle)
                        : mGaugeConfig.splitColor);
                paint = splitPaint;
            }
            else {
                axisPaint.setStrokeWidth(DpToPixelUtil.dpToPx(getContext(), (int) mGaugeConfig.axisWidth));
                axisPaint.setColor(mGaugeConfig.isAxisColorAuto ? selectColorByAngle(startAngle + j * segmentAngle)
                        : mGaugeConfig.axisColor);
                paint = axisPaint;
            }
            canvas.drawLine(axisStartX, axisStartY, axisStopX, axisStopY, paint);
        }
    }

    /**
     * Writes splitNumber + 1 labels at the same angles as the major ticks, placed inside the ring
     * by its width plus labelOffset; min 0, max 100 and splitNumber 5 give 0, 20, 40, 60, 80, 100.
     */
    private void drawLabel(final Canvas canvas) {
        double length = (mGaugeConfig.max - mGaugeConfig.min) / mGaugeConfig.splitNumber;
        float r = radius - DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.circleWidth) - DpToPixelUtil.dpToPx(getContext(),
                mGaugeConfig.labelOffset);
        float x = 0;
        float y = 0;
        double labelValue = 0;
        String labelShowStr = "";
        labelPaint.setTextSize(DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.labelFontSize));
        //总的分段点是splitNumber+1个
        for (int i = 0; i <= mGaugeConfig.splitNumber; i++) {
            labelValue = mGaugeConfig.min + length * i;
            //text
            labelShowStr = labelFormatter.formatter(String.valueOf(labelValue));
            labelPaint.getTextBounds(labelShowStr, 0, labelShowStr.length(), textBounds);
            //point
            x = (float) (centerX + r * Math.cos(Math.toRadians((mGaugeConfig.startAngle + (swipeAngle / mGaugeConfig.splitNumber) * i)))) - textBounds
                    .width() / 2;
            y = (float) (centerY + r * Math.sin(Math.toRadians((mGaugeConfig.startAngle + (swipeAngle / mGaugeConfig.splitNumber) * i)))) + textBounds
                    .height() / 2;
            labelPaint.setColor(selectColorByValue(labelValue));
            canvas.drawText(labelShowStr, x, y, labelPaint);

        }

    }

    /**
     * Maps value linearly to an angle, startAngle at min and endAngle at max, then builds a
     * four-point needle: a back point 30 px behind center, two side points 20 px either side, and
     * the tip at pointLength. At angle 0 the points are (cx-30, cy), (cx, cy+20), (cx+pointLength,
     * cy), (cx, cy-20).
     */
    private void drawPointer(final Canvas canvas) {
        double radian = Math
                .toRadians(
                        ((value - mGaugeConfig.min) / (mGaugeConfig.max - mGaugeConfig.min)) * swipeAngle + mGaugeConfig.startAngle);
        pointerPath.reset();
        pointerPath.moveTo((float) (centerX - Math.cos(radian) * 30), (float) (centerY - Math.sin(radian) * 30));
        pointerPath.lineTo((float) (centerX - Math.sin(radian) * 20), (float) (centerY + Math.cos(radian) * 20));
        pointerPath.lineTo((float) (centerX + pointLength * Math.cos(radian)), (float) (centerY + pointLength * Math.sin(radian)));
        pointerPath.lineTo((float) (centerX + Math.sin(radian) * 20), (float) (centerY - Math.cos(radian) * 20));
        pointerPath.close();
        // The color follows the current animated value, so the needle changes color as it crosses
        // a band position.
        pointerPaint.setColor(selectColorByValue(value));
        canvas.drawPath(pointerPath, pointerPaint);

    }

    /**
     * 1、如果有分段定义，且小于等于分段，则取分段对应的颜色
     * 2、如果大于所有分段，则取分段外的第一个颜色
     * 3、如果没有对应的颜色，则选取默认颜色
     */
    public int selectColorByValue(Number value) {
        // Positions are compared against value minus min, and the boundary is inclusive: with min
        // 0 and positions {30, 70}, 30 gets colors[0], 50 gets colors[1], 90 gets colors[2] if
        // present.
        int i = 0;
        //data所占的分段
        final int size = mGaugeConfig.colorPositions.length;
        for (i = 0; i < size; i++) {
            if (value.doubleValue() - mGaugeConfig.min <= mGaugeConfig.colorPositions[i]) {
                return i < mGaugeConfig.colors.length ? mGaugeConfig.colors[i] : GaugeConfig.DEFAULT_CIRCLE_COLOR;
            }
        }
        if (i < mGaugeConfig.colors.length) {
            return mGaugeConfig.colors[i];
        }
        return GaugeConfig.DEFAULT_CIRCLE_COLOR;
    }

    /**
     * Converts the angle back to an offset from min, (angle - startAngle) / sweep * (max - min),
     * then applies the same band rule as selectColorByValue; with sweep 270 from 135 and range
     * 100, angle 216 gives 30 and so colors[0].
     */
    public int selectColorByAngle(double angle) {
        int i = 0;
        //data所占的分段
        final int size = mGaugeConfig.colorPositions.length;
        for (i = 0; i < size; i++) {
            if (((angle - mGaugeConfig.startAngle) / swipeAngle * (mGaugeConfig.max - mGaugeConfig.min)) <= mGaugeConfig.colorPositions[i]) {
                return i < mGaugeConfig.colors.length ? mGaugeConfig.colors[i] : GaugeConfig.DEFAULT_CIRCLE_COLOR;
            }
        }
        if (i < mGaugeConfig.colors.length) {
            return mGaugeConfig.colors[i];
        }
        return GaugeConfig.DEFAULT_CIRCLE_COLOR;
    }

    public void setData(Number value) {
        setData(value, true);
    }

    /**
     * Text color and string use the raw input; only the needle target is clamped, so with max 100
     * setData(120) shows 120 while the needle stops at max.
     */
    public void setData(Number value, boolean showAnimator) {
        valuePaint.setColor(selectColorByValue(value));
        showValue = valueFormatter.formatter(String.valueOf(value));
        if (value.doubleValue() < mGaugeConfig.min) {
            value = (float) mGaugeConfig.min;
        }
        if (value.doubleValue() > mGaugeConfig.max) {
            value = (float) mGaugeConfig.max;
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        if (showAnimator) {
            // The animator calls the public setValue through the property name "value" on each
            // frame, starting from the needle's current position, so a call during an animation
            // continues from where the needle is.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "value", this.value, value.floatValue());
            animator.setDuration(400);
            valueAnimator = animator;
            animator.start();
        }
        else {
            setValue(value.floatValue());
        }
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    /**
     * Applies from the next setData; the value text already shown is not reformatted.
     */
    public void setValueFormatter(final ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * Read on every draw, so new label formatting shows on the next redraw.
     */
    public void setLabelFormatter(final ValueFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    /**
     * Swaps the whole config and recomputes geometry from the current view size, which is zero
     * before layout until onSizeChanged runs. The needle value and value text keep their current
     * state rather than taking the new config's value.
     */
    public void setGaugeConfig(final GaugeConfig gaugeConfig) {
        this.mGaugeConfig = gaugeConfig;
        centerX = getWidth() / 2 * (1 + (this.mGaugeConfig.centerOffsetX / 100f));
        centerY = getHeight() / 2 * (1 + (this.mGaugeConfig.centerOffsetY / 100f));
        radius = Math.min(getWidth() / 2, getHeight() / 2) * this.mGaugeConfig.radiusFactor;
        rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        pointLength = (float) (radius * 0.7);
        swipeAngle = this.mGaugeConfig.endAngle - this.mGaugeConfig.startAngle;
        invalidate();
    }

}
