/*
 * Plain holder for a virtual width and height, an actual width and height, and four padding
 * values. All eight are ints that default to 0. The class does no conversion between virtual and
 * actual units and checks no value, so whatever a caller sets is exactly what gets read back.
 */
package com.obradex.android.weex;

/**
 * 视口：JS 使用的虚拟宽高与页面宽高、内边距（虚拟像素）。作为 env 的一部分序列化给 JS。
 */
public class WXViewport {

    /**
     * The virtual size is kept apart from width and height; nothing in this class relates the two
     * pairs.
     */
    private int virtualWidth;

    private int virtualHeight;

    private int width;

    private int height;

    /**
     * The four paddings are independent and are not checked against width or height, so negative
     * or oversized values pass through unchanged.
     */
    private int paddingLeft;

    private int paddingTop;

    private int paddingRight;

    private int paddingBottom;

    public int getVirtualWidth() {
        return virtualWidth;
    }

    public void setVirtualWidth(int virtualWidth) {
        this.virtualWidth = virtualWidth;
    }

    public int getVirtualHeight() {
        return virtualHeight;
    }

    public void setVirtualHeight(int virtualHeight) {
        this.virtualHeight = virtualHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
