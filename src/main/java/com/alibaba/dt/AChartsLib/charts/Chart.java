/*
 * Chart view that holds data, config, drawing strategy, viewport, coordinate transform, animator
 * and palette, and leaves drawing to the strategy. Any change of data, config or size goes through
 * notifyChanged: the decorators are reset, the graphic buffer is marked for a full update, and a
 * redraw is requested. onDraw runs the strategy and then clears that mark. Selection state and
 * listeners are stored here for decorators and touch code to read.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.dt.AChartsLib.animator.ChartAnimator;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartStrategys.ChartStrategy;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.OnItemClickedListener;
import com.alibaba.dt.AChartsLib.interfaces.OnItemSelectedListener;
import com.alibaba.dt.AChartsLib.utils.ChartPalette;
import com.alibaba.dt.AChartsLib.utils.TransformUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

/**
 * 图表控件的基类：持有数据、配置、绘制策略、视窗、坐标转换、动画和色板，绘制交给策略完成。
 * 数据、配置或尺寸变化时重置装饰器并重画全部内容；配置打开动画时，设置数据会播放动画。
 */
public class Chart<T extends ChartData> extends View {

    protected T mChartData;

    protected ChartConfig mChartConfig = new ChartConfig();

    /**
     * Null in this class; subclasses assign it, and until then onDraw draws nothing and
     * notifyChanged resets nothing.
     */
    protected ChartStrategy mChartStrategy;

    protected ViewportHandler mViewportHandler;

    protected TransformUtil mTransformUtil;

    protected ChartAnimator mChartAnimator;

    protected ChartPalette mChartPalette = new ChartPalette();

    protected ChartGraphicBuffer mChartGraphicBuffer = new ChartGraphicBuffer();

    /**
     * Both selection indices stay null until a setter is called.
     */
    protected Integer mSelectedIndex;

    protected Integer mSelecetedSetIndex;

    protected boolean isSelectMode = false;

    protected boolean isTouchable = true;

    protected OnItemSelectedListener mSelectedListener;

    protected OnItemClickedListener mItemClickedListener;

    /**
     * Both scales start at 1; only setters are shown here.
     */
    protected float mCurrentScaleX = 1;

    protected float mCurrentScaleY = 1;

    public Chart(Context context) {
        super(context);
        // Each helper gets this chart, so all of them read state from the same view.
        mViewportHandler = new ViewportHandler(this);
        mTransformUtil = new TransformUtil(this);
        mChartAnimator = new ChartAnimator(this);
    }

    public T getChartData() {
        return mChartData;
    }

    public void setChartData(T chartData) {
        mChartData = chartData;
        // The redraw is requested before the animation starts; the animation runs from 0 to 1 only
        // when animation is on and the data is not null.
        notifyChanged();
        if (mChartConfig.isAnimationOn && chartData != null) {
            mChartAnimator.startAnimation(0, 1);
        }
    }

    public ChartConfig getChartConfig() {
        return mChartConfig;
    }

    public void setChartConfig(ChartConfig chartConfig) {
        // Replacing the config triggers a redraw but never an animation, even if the new config
        // turns animation on.
        mChartConfig = chartConfig;
        notifyChanged();
    }

    private void notifyChanged() {
        if (mChartStrategy != null) {
            // The decorators are reset before the buffer is marked, so the next draw redraws them
            // all.
            mChartStrategy.resetDecorator();
        }
        mChartGraphicBuffer.setIsNeedUpdate(true);
        // invalidate only schedules onDraw; nothing is drawn inside this call.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        notifyChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChartStrategy == null) {
            return;
        }
        mChartStrategy.draw(canvas);
        // Cleared only after a full draw, so a change made through notifyChanged is seen by
        // exactly the next draw.
        mChartGraphicBuffer.setIsNeedUpdate(false);
    }

    /**
     * 动画播放中或配置禁止交互时不处理触摸
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false declines the event, so neither this view nor its touch listener sees it.
        if (!isTouchable || mChartConfig.isUserInteractionDisabled) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Forwards to the parent, if there is one; without a parent the call does nothing.
     */
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    public float getContentWidth() {
        // Measured size, which is 0 until the view has been measured.
        return getMeasuredWidth();
    }

    public float getContentHeight() {
        return getMeasuredHeight();
    }

    public ChartGraphicBuffer getmChartGraphicBuffer() {
        return mChartGraphicBuffer;
    }

    public TransformUtil getTransformUtil() {
        return mTransformUtil;
    }

    public ViewportHandler getViewportHandler() {
        return mViewportHandler;
    }

    public ChartStrategy getChartStrategy() {
        return mChartStrategy;
    }

    public ChartPalette getChartPalette() {
        return mChartPalette;
    }

    public ChartAnimator getChartAnimator() {
        return mChartAnimator;
    }

    public Integer getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index: it neither enters select mode nor redraws, so set it before
        // calling setSelecetedSetIndex.
        mSelectedIndex = selectedIndex;
    }

    public Integer getSelecetedSetIndex() {
        return mSelecetedSetIndex;
    }

    /**
     * 选中某个数据列的点（与 setSelectedIndex 一起使用）：进入选中模式并重画
     */
    public void setSelecetedSetIndex(int selecetedSetIndex) {
        mSelecetedSetIndex = selecetedSetIndex;
        isSelectMode = true;
        invalidate();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public void setSelectMode(boolean selectMode) {
        // Does not redraw; the change shows on the next draw.
        isSelectMode = selectMode;
    }

    public OnItemSelectedListener getSelectedListener() {
        return mSelectedListener;
    }

    public void setSelectedListener(OnItemSelectedListener selectedListener) {
        mSelectedListener = selectedListener;
    }

    public OnItemClickedListener getItemClickedListener() {
        return mItemClickedListener;
    }

    public void setItemClickedListener(OnItemClickedListener itemClickedListener) {
        mItemClickedListener = itemClickedListener;
    }

    public void setIsTouchable(boolean isTouchable) {
        this.isTouchable = isTouchable;
    }

    public void setScaleAndTransMatrix(Matrix matrix) {
        // Passed on to the transform helper; this view keeps no copy of the matrix.
        mTransformUtil.setScaleAndTransMatrix(matrix);
    }

    public void setCurrentScaleX(float currentScaleX) {
        mCurrentScaleX = currentScaleX;
    }

    public void setCurrentScaleY(float currentScaleY) {
        mCurrentScaleY = currentScaleY;
    }
}
