/*
 * Computes the rectangle a single line of text occupies when drawn with a given Paint, as a float
 * RectF or an integer Rect. Width comes from measureText and height from the font metrics'
 * top-to-bottom span. x is placed according to the horizontal alignment and y is taken as the
 * bottom edge; padding then grows each side.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 绘制成文本的矩形范围。
 */
public class TextBoundingRectF {
    /**
     * 获取矩形区域
     * @param paint Paint
     * @param text 绘制的文本
     * @param x 绘制锚点x
     * @param y 绘制锚点y
     * @return RectF
     */
    public static RectF getBoundingRectF(Paint paint, String text, float x, float y) {
        // Left-aligned at x with no padding.
        return getBoundingRectF(paint, text, x,y,  Paint.Align.LEFT,0,0);
    }

    public static RectF getBoundingRectF(Paint paint, String text, float x, float y, Paint.Align horizontalAlign, float paddingH, float paddingV) {
        RectF rectf = new RectF();
        float textPaintSize = paint.measureText(text);//paint 已经设置好字体大小
        Paint.FontMetrics fontMetrics=paint.getFontMetrics();
        // Uses the font's full line extent rather than the glyphs of this text, so "a" and "Ag"
        // get the same height: top -20 and bottom 5 give 25.
        float textPaintHeight = fontMetrics.bottom - fontMetrics.top;
        switch (horizontalAlign) {

            case CENTER: {
                // Width 40 centred at x = 100 spans 80 to 120, and paddingH 4 widens it to 76 to
                // 124.
                float tempSize = textPaintSize / 2;
                rectf.left = x - tempSize;
                rectf.right = x + tempSize;
                break;
            }
            case RIGHT:
                rectf.left = x -textPaintSize;
                rectf.right = x;
                break;
            case LEFT:
                rectf.left = x;
                rectf.right = x + textPaintSize;
                break;
            default:
                break;
        }
        // y is the bottom edge of the text.
        rectf.top = y - textPaintHeight;
        rectf.bottom = y;

        // horizontal padding
        rectf.left -= paddingH;
        rectf.right += paddingH;

        // vertical padding
        rectf.top -= paddingV;
        rectf.bottom += paddingV;

        return rectf;
    }


    public static Rect getBoundingRect(Paint paint, String text, int x, int y,
                                                       Paint.Align horizontalAlign, int paddingH, int paddingV) {
        Rect rectf = new Rect();
        // Width and height are rounded up, then halved with integer division for CENTER: 40.3
        // becomes 41 and the half is 20, so at x = 100 the rect spans 80 to 120.
        int textPaintSize = (int) Math.ceil(paint.measureText(text));//paint 已经设置好字体大小
        Paint.FontMetrics fontMetrics=paint.getFontMetrics();
        int textPaintHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        switch (horizontalAlign) {

            case CENTER: {
                int tempSize = textPaintSize / 2;
                rectf.left = x - tempSize;
                rectf.right = x + tempSize;
                break;
            }
            case RIGHT:
                rectf.left = x -textPaintSize;
                rectf.right = x;
                break;
            case LEFT:
                rectf.left = x;
                rectf.right = x + textPaintSize;
                break;
            default:
                break;
        }
        // y is the bottom edge of the text.
        rectf.top = y - textPaintHeight;
        rectf.bottom = y;

        // horizontal padding
        rectf.left -= paddingH;
        rectf.right += paddingH;

        // vertical padding
        rectf.top -= paddingV;
        rectf.bottom += paddingV;

        return rectf;
    }
}
