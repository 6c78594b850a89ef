/*
 * Draws a rounded progress bar that fills from the left, or from the bottom in vertical mode, with
 * an optional border, background, diagonal gradient and centered percent text. Appearance comes
 * from a Config built by its Builder, and progress from setPercent, which clamps to 0..1. onDraw
 * computes the inner size and corner radius, then runs drawBackground, the fill and the text in
 * that order over one shared RectF that each step reassigns.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarChart extends View {
    /**
     * Drawing options copied once from a Builder and exposed by no setters, so a new look means
     * building a new Config and passing it to setConfig.
     */
    public static class Config {

        private Config(Builder builder) {
            this.fillColor = builder.fillColor;
            this.backgroundColor = builder.backgroundColor;
            this.textSize = builder.textSize;
            this.textColor = builder.textColor;
            this.startColor = builder.startColor;
            this.endColor = builder.endColor;
            this.isShowText = builder.isShowText;
            this.isVertical = builder.isVertical;
            this.strokeWidth = builder.strokeWidth;
            this.strokeColor = builder.strokeColor;
        }

        /**
         * The color of the progress bar filling
         */
        private int fillColor;
        /**
         * background color
         */
        private int backgroundColor;
        /**
         * textSize
         */
        private int textSize;
        /**
         * text color
         */
        private int textColor;
        /**
         * gradient start color
         */
        private int startColor;
        /**
         * gradient end color
         */
        private int endColor;
        /**
         * show text
         */
        private boolean isShowText;
        /**
         * vertical mode
         */
        private boolean isVertical;
        /**
         * stroke width
         */
        private int strokeWidth;
        /**
         * stroke color
         */
        private int strokeColor;

        /**
         * Every option defaults to transparent, 0 or false, so an unconfigured bar draws nothing
         * visible: no border, no background, a transparent fill and no text.
         */
        public static final class Builder {
            /**
             * The color of the progress bar filling
             */
            private int fillColor        = Color.TRANSPARENT;
            /**
             * background color
             */
            private int backgroundColor  = Color.TRANSPARENT;
            /**
             * textSize
             */
            private int textSize         = 0;
            /**
             * text color
             */
            private int textColor        = Color.TRANSPARENT;
            /**
             * gradient start color
             */
            private int startColor       = Color.TRANSPARENT;
            /**
             * gradient end color
             */
            private int endColor         = Color.TRANSPARENT;
            /**
             * show text
             */
            private boolean isShowText   = false;
            /**
             * vertical mode
             */
            private boolean isVertical   = false;
            /**
             * stroke width
             */
            private int strokeWidth      = 0;
            /**
             * stroke color
             */
            private int strokeColor      = Color.TRANSPARENT;

            /**
             * The color of the progress bar filling
             *
             * @return Builder
             */
            public Builder fillColor(final int fillColor) {
                this.fillColor = fillColor;
                return this;
            }

            /**
             * background color
             */
            public Builder backgroundColor(final int backgroundColor) {
                this.backgroundColor = backgroundColor;
                return this;
            }

            /**
             * textSize
             */
            public Builder textSize(final int textSize) {
                // Pixels, passed directly to Paint.setTextSize.
                this.textSize = textSize;
                return this;
            }

            /**
             * textColor
             */
            public Builder textColor(final int textColor) {
                this.textColor = textColor;
                return this;
            }

            /**
             * Linear-gradient initial color
             */
            public Builder startColor(final int startColor) {
                this.startColor = startColor;
                return this;
            }

            /**
             * Linear-gradient end color
             */
            public Builder endColor(final int endColor) {
                this.endColor = endColor;
                return this;
            }

            /**
             * show text
             */
            public Builder isShowText(final boolean isShowText) {
                this.isShowText = isShowText;
                return this;
            }

            /**
             * vertical mode?
             */
            public Builder isVertical(final boolean isVertical) {
                this.isVertical = isVertical;
                return this;
            }

            /**
             * stroke width
             */
            public Builder strokeWidth(final int strokeWidth) {
                // Pixels; the background and the fill are both inset by this amount from the outer
                // edge.
                this.strokeWidth = strokeWidth;
                return this;
            }

            /**
             * stroke color
             */
            public Builder strokeColor(final int strokeColor) {
                this.strokeColor = strokeColor;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }

    private Paint fillPaint;
    private Paint backgroundPaint;
    private Paint mTextPaint;
    /**
     * Progress in 0..1 as stored by setPercent; drawText shows it times 100.
     */
    private float percent;
    /**
     * Inner size without padding, refreshed at the start of each onDraw; the background, fill and
     * text steps read these for positioning.
     */
    private int   mWidth;
    private int   mHeight;
    private String mCurrentDrawText;

    private Config    mConfig;
    /**
     * Shared by all draw steps; drawBackground relies on onDraw leaving it at the full inner area.
     */
    private final RectF rectF = new RectF();

    /**
     * Passing null makes onDraw return before drawing anything.
     */
    public void setConfig(Config config) {
        this.mConfig = config;
        invalidate();
    }

    public ProgressBarChart(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * @return progress bar parameter configuration
     */
    public Config getConfig() {
        return mConfig;
    }

    /**
     * init parameter
     */
    private void init(Context context, AttributeSet attrs) {
        // Without a context no paints or config are created; onDraw's context and config checks
        // then stop before any paint is used.
        if (context == null) {
            return;
        }
        mConfig = new Config.Builder().build();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * get percent
     *
     * @return percent
     */
    public float getPercent() {
        return percent;
    }

    /**
     * set percent, clamped to [0, 1]
     */
    public void setPercent(float percent) {
        // Values outside 0..1 are clamped, e.g. 1.3 becomes 1 and -0.2 becomes 0; a redraw is
        // requested only when the stored value changes.
        final float nowPercent = Math.max(0, Math.min(1, percent));
        if (this.percent != nowPercent) {
            this.percent = nowPercent;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContext() == null) {
            return;
        }
        if (mConfig == null) {
            return;
        }
        final float percent = this.percent;
        canvas.save();
        // Translating by the padding lets every later step draw in inner coordinates starting at
        // 0, 0.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Half the short side, so the ends are fully rounded: width / 2 for a vertical bar, height
        // / 2 for a horizontal one.
        final float fillRadius = mConfig.isVertical ? width / 2f : height / 2f;
        //the width of the mView without padding
        mWidth = width;
        mHeight = height;
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = (width);
        rectF.bottom = (height);

        fillPaint.setColor(mConfig.fillColor);

        // The background goes first because the fill is painted over it.
        drawBackground(canvas, fillRadius);

        // A gradient is used when either end color is set, running from the top-left to the
        // bottom-right inner corner, so a transparent end fades out; otherwise the shader is
        // cleared so the plain fillColor shows.
        if (mConfig.startColor != Color.TRANSPARENT || mConfig.endColor != Color.TRANSPARENT) {
            LinearGradient linearGradient = new LinearGradient(0, 0, (width), (height),
                    new int[] { mConfig.startColor, mConfig.endColor }, null, Shader.TileMode.CLAMP);
            fillPaint.setShader(linearGradient);
        } else {
            fillPaint.setShader(null);
        }

        drawRoundFillColor(canvas, fillRadius);

        drawText(canvas);
        canvas.restore();

    }

    /**
     * draw text
     */
    private void drawText(Canvas canvas) {
        if (mConfig.isShowText) {
            final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = (width);
            rectF.bottom = (height);
            mTextPaint.setTextSize(mConfig.textSize);
            mTextPaint.setColor(mConfig.textColor);
            // Two decimals, e.g. 0.4567 shows 45.67%, with the decimal separator of the default
            // locale.
            mCurrentDrawText = String.format("%.2f", percent * 100) + "%";

            float drawTextWidth = mTextPaint.measureText(mCurrentDrawText);
            // Since ascent is negative, placing the baseline half of ascent plus descent below the
            // middle centers the glyph box vertically; x subtracts half the measured width.
            int fm = (int) ((mHeight / 2f) - ((mTextPaint.descent() + mTextPaint.ascent()) / 2));
            float fx = ((mWidth / 2) - (drawTextWidth / 2f));

            canvas.drawText(mCurrentDrawText, fx, fm, mTextPaint);
        }
    }

    /**
     * draw rect
     */
    private void drawRoundFillColor(Canvas canvas, float fillRadius) {
        if (mConfig.isVertical) {
            // Mirrors the horizontal case with the bottom fixed at mHeight minus the stroke and
            // the top moving: height 300, width 40, stroke 2 give travel 256, and percent 0.25
            // puts the top at 256 * 0.75 + 2 = 194.
            float drawHeight = (this.mHeight - (mConfig.strokeWidth + fillRadius) * 2);
            // When the bar is too short for both caps and strokes, the travel falls back to one
            // cap width.
            if (drawHeight < 0) {
                drawHeight = fillRadius * 2;
            }
            float drawTop = drawHeight * (1 - percent) + mConfig.strokeWidth;
            rectF.set(mConfig.strokeWidth, drawTop, mWidth - mConfig.strokeWidth, mHeight - mConfig.strokeWidth);
        }
        else {
            // Travel is the inner width minus both strokes and one full cap; the bar always keeps
            // a cap of 2 * fillRadius. Width 300, height 40, stroke 2 give fillRadius 20 and
            // travel 256; percent 0.5 puts the right edge at 40 + 128 + 2 = 170, percent 0 at 42
            // and percent 1 at 298.
            float drawWidth = (this.mWidth - (mConfig.strokeWidth + fillRadius) * 2);
            if (drawWidth < 0) {
                drawWidth = fillRadius * 2;
            }
            float drawRight = fillRadius * 2 + drawWidth * percent + mConfig.strokeWidth;
            rectF.set(mConfig.strokeWidth, mConfig.strokeWidth, drawRight, mHeight - mConfig.strokeWidth);
        }
        canvas.drawRoundRect(rectF, fillRadius, fillRadius, fillPaint);
    }

    /**
     * draw background
     */
    private void drawBackground(Canvas canvas, float fillRadius) {
        // With a stroke, a full-size rounded rect in strokeColor is painted first; the background
        // then covers it inset by strokeWidth, leaving a border ring, and with a transparent
        // background the whole stroke-colored shape stays visible.
        if (mConfig.strokeWidth > 0) {
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(mConfig.strokeColor);
            canvas.drawRoundRect(rectF, fillRadius, fillRadius, backgroundPaint);
        }

        // A transparent background is skipped rather than drawn.
        if (mConfig.backgroundColor != Color.TRANSPARENT) {
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(mConfig.backgroundColor);
            rectF.set(mConfig.strokeWidth, mConfig.strokeWidth, mWidth - mConfig.strokeWidth, mHeight - mConfig.strokeWidth);
            canvas.drawRoundRect(rectF, fillRadius, fillRadius, backgroundPaint);
        }
    }

}
