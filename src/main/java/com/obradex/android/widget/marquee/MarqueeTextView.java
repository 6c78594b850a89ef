/*
 * Scrolls one line of text right to left: the string is kept in mText and drawn in onDraw, while
 * the TextView's own text stays empty. A main-thread Handler ticks every 10 ms, moves the x offset
 * left by speed pixels and redraws. Each onDraw measures the text. If it fits the view, isScroll
 * puts it back into the TextView with the chosen gravity and clears mKeepScrolling, which ends the
 * tick loop. Attaching to a window starts the loop and detaching stops it.
 */
package com.obradex.android.widget.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

public class MarqueeTextView extends AppCompatTextView {

    /**
     * The text being scrolled; it is drawn by hand, so super.onDraw has nothing to draw.
     */
    private String mText;

    /**
     * Left x of the drawn text; it decreases by speed on each tick and wraps to the view width.
     */
    private float mCoordinateX;
    private float mTextWidth;

    private boolean mKeepScrolling = true;
    private boolean mStopMarquee;
    private int speed = 4;
    /**
     * Gravity applied only when the text fits and is shown without scrolling.
     */
    private int align;

    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /**
     * 开启滚动
     */
    public void marqueeInitParam(int align) {
        mCoordinateX = 0;
        this.align = align;
        mKeepScrolling = true;

        // Captures the text already set on the TextView and clears it, so it is not drawn twice.
        if (isEmpty(mText)) {
            mText = getText().toString();
            setText("", BufferType.NORMAL);
        }

        // Removes any pending tick, so a repeated call does not start a second loop that moves the
        // text twice as fast.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        mHandler.sendEmptyMessageDelayed(0, 10);
    }

    /**
     * 更新滚动文字
     */
    public void setText(String text) {

        // A null or empty argument falls back to the TextView's current text.
        if (!isEmpty(text)) {
            mText = text;
        } else {
            mText = getText().toString();
        }
        mKeepScrolling = true;

        if (!MarqueeTextView.isEmpty(getText().toString())) {
            setText("", BufferType.NORMAL);
        }

        // Restarts the tick loop if it ended while the text fitted.
        if (!mStopMarquee && getWindowToken() != null && !mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 10);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        getWidthOfScrollingText();

        if (isScroll()) {
            return;
        }

        if (!MarqueeTextView.isEmpty(mText)) {
            mKeepScrolling = true;
            TextPaint paint = getPaint();
            paint.setTextAlign(Paint.Align.LEFT);
            c.drawText(mText, mCoordinateX, getHeight() / 2 + getDistance(paint), paint);
        }
    }

    /**
     * Baseline offset that centres the glyph box vertically, using integer division: top -20 and
     * bottom 5 give 25 / 2 - 5 = 7.
     */
    public float getDistance(TextPaint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return (fm.bottom - fm.top) / 2 - fm.bottom;
    }

    @Override
    protected void onAttachedToWindow() {
        mStopMarquee = false;

        if (!isEmpty(mText) && mKeepScrolling) {
            mHandler.sendEmptyMessageDelayed(0, 10);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mStopMarquee = true;
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }


    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 文字宽度小于控件宽度时不滚动，直接按对齐方式显示
     *
     * @return 不需要滚动时返回 true
     */
    public boolean isScroll() {
        // When this is true, the TextView shows the text with align gravity, and the cleared
        // mKeepScrolling lets the pending tick end the loop.
        if (mTextWidth < getWidth()) {
            setGravity(align);
            setText(mText, BufferType.NORMAL);
            mKeepScrolling = false;
            return true;
        } else {
            return false;
        }
    }

    private void getWidthOfScrollingText() {

        if (!isEmpty(mText)) {
            TextPaint textPaint = getPaint();
            // Truncated to whole pixels. An empty mText keeps the previous width.
            mTextWidth = (int) textPaint.measureText(mText);
        }
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }


    /**
     * 处理文字滚动
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Wrap example: width 300, text width 500 and speed 4 move x from 0 to -504.
                    // That tick sets x to 300 without moving it further.
                    if (mCoordinateX < -mTextWidth) {
                        mCoordinateX = getWidth();
                        invalidate();
                        // The loop continues only while attached and mKeepScrolling is set;
                        // clearing either ends it after this tick.
                        if (!mStopMarquee && mKeepScrolling) {
                            sendEmptyMessageDelayed(0, 10);
                        }
                    } else {
                        mCoordinateX -= speed;
                        invalidate();
                        if (!mStopMarquee && mKeepScrolling) {
                            sendEmptyMessageDelayed(0, 10);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
