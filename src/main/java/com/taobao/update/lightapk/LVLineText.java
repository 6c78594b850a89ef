/*
 * Draws a horizontal progress line with the percentage text riding along it, splitting the line
 * around the text. onMeasure stores the measured size, and onDraw uses it with the value set by
 * setValue. setTextColor and setViewColor recolor the two paints. The text's width and height are
 * measured on every draw, so the layout follows the string's length, for example from 9% to 10%.
 */
package com.taobao.update.lightapk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class LVLineText extends View {
    /**
     * Filled by onMeasure; any draw before the first measure uses 0.
     */
    private float viewWidth = 0;
    private float viewHeight = 0;
    // 进度
    private int progress = 0;
    // 间隔
    private float padding = 5;
    // 画笔 绘制 进度线
    private Paint linePaint;
    // 画笔 绘制 文字
    private Paint textPaint;

    public LVLineText(Context context) {
        this(context, null);
    }

    public LVLineText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVLineText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * Places the text vertically by adding half its bound height to the midline. At 0 the text
     * sits at the left edge with the line to its right. At 100 or more it sits at the right edge
     * with a full line to its left. Between those, the text moves along a track equal to the view
     * width minus both paddings and the text width. At width 300 px, text 30 px and progress 40,
     * the track is 260 and the text starts at 5 + 104 = 109. The left line runs from 5 to 109 and
     * the right line from 139 to 295.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 百分比字符串
        String progressStr = progress + "%";
        // 百分比 字符串 的宽高
        float progressStrWidth = measureTextWidth(textPaint, progressStr);
        // viewHeight / 2  加上 text高度 的一半
        float progressHeight = measureTextHeight(textPaint, progressStr);
        // 进度 0 时 文字 居左 并从左边线开始填充
        if (progress == 0) {
            // 左侧文字
            canvas.drawText(progressStr, padding, viewHeight / 2 + progressHeight / 2, textPaint);
            // 文字右侧的线
            canvas.drawLine(padding + progressStrWidth, viewHeight / 2, viewWidth - padding, viewHeight / 2, linePaint);
        }
        // 进度小于 100 时
        else if (progress < 100) {
            // 文字可移动的宽度
            float textCanWidth = viewWidth - padding * 2 - progressStrWidth;
            // 左侧开始
            canvas.drawLine(padding, viewHeight / 2, padding + textCanWidth * progress / 100, viewHeight / 2, linePaint);
            // 右侧开始
            canvas.drawLine(padding + textCanWidth * progress / 100 + progressStrWidth, viewHeight / 2, viewWidth - padding, viewHeight / 2, linePaint);
            // 中间文字
            canvas.drawText(progressStr,padding + textCanWidth * progress / 100, viewHeight / 2 + progressHeight / 2, textPaint);
        }
        // 进度到达 100 时 左侧 满格 文字居右
       else {
           // 右侧文字
            canvas.drawText(progressStr, viewWidth - padding - progressStrWidth, viewHeight / 2 + progressHeight / 2, textPaint);
            // 左侧满格
            canvas.drawLine(padding, viewHeight / 2, viewWidth - padding - progressStrWidth, viewHeight / 2, linePaint);
        }
    }

    // 初始化画笔
    private void initPaints() {
        // Both paints start white with 10 dp text and a 1 dp stroke, and BundleConfirmDialog
        // recolors both after creating the view.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);               // 抗锯齿
        linePaint.setStyle(Paint.Style.FILL);       // 填充画笔
        linePaint.setColor(Color.WHITE);                // 初始化画笔颜色
        linePaint.setTextSize(dpToPx(10));
        linePaint.setStrokeWidth(dpToPx(1));
        // 初始化 绘制 文本的画笔  需要设置 文字大小属性
        textPaint = new Paint();
        textPaint.setAntiAlias(true);               // 抗锯齿
        textPaint.setStyle(Paint.Style.FILL);       // 填充画笔
        textPaint.setColor(Color.WHITE);                // 初始化画笔颜色
        textPaint.setTextSize(dpToPx(10));
        textPaint.setStrokeWidth(dpToPx(1));
    }

    // 设置文本颜色
    public void setTextColor(int color) {
        textPaint.setColor(color);
        // postInvalidate can be called from any thread, whereas setValue uses invalidate, which
        // belongs on the UI thread.
        postInvalidate();
    }

    // 设置图形颜色
    public void setViewColor(int color) {
        linePaint.setColor(color);
        postInvalidate();
    }

    // 测量文本的宽度
    public float measureTextWidth(Paint paint, String text) {
        // getTextBounds gives the tight ink bounds, so the width can be a little less than the
        // advance width measureText would return.
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    // 测量文本高度
    public float measureTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    //  将 dp 转换为 px
    public int dpToPx(float value) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: at density 1.5, 1 dp gives 2 px, and at density 3, 10 dp
        // gives 30 px.
        return (int) (metrics.density * value + 0.5f);
    }

    // 设置百分比
    public void setValue(int progress) {
        // The value is not clamped, and anything at or above 100 draws the full state.
        this.progress = progress;
        invalidate();
    }
}
