/*
 * Turns raw touch events on an axis chart into pinch-zoom, drag, tap and single-point touch
 * handling. onTouch feeds a gesture detector for double tap and long press, then tracks a mode
 * number across DOWN, POINTER_DOWN, MOVE and UP events. A two-finger spread sets zoom, movement
 * while zoomed in sets drag, other movement sets single-point touch, and a short or still release
 * sets click. Zoom and drag compute a new scale or offset from values saved at touch start, clamp
 * it, write it into mMatrix, push it to the chart and mark the chart's graphic buffer for update.
 * Taps and single-point touches are forwarded to the chart strategy and to the chart's listeners.
 */
package com.alibaba.dt.AChartsLib.interfaces;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.ACPointF;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

/**
 * 手势操作工具类
 */

public class BaseAcxisChartTouchListener extends ChartTouchListener<Chart<?>> {
    final public static String TAG = "BaseTouchListener";

    /** 图表当前的缩放和平移矩阵 */
    private Matrix mMatrix = new Matrix();

    /**
     * Time of the last touch start, used on ACTION_UP to tell a tap from a drag.
     */
    private long touchStartMS = 0;

    /** 记录上一次图形转换矩阵 */
    private Matrix mSaveMatrix = new Matrix();

    /** 记录两手指在x方向上的距离 */
    private float mSavedXDist = 1f;
    /** 记录两手指在y方向上的距离 */
    private float mSavedYDist = 1f;
    /**记录两手指间的距离 */
    private float mSavedDist = 1f;


    /**
     * Finger position at the start of the current gesture; movement is measured from here.
     */
    private ACPointF mTouchStartPointF = new ACPointF(0, 0);

    /**
     * Translation snapshot taken at touch start.
     */
    private ACPointF mSaveMovePointF = new ACPointF(0, 0);
    /** 手指移动的中心点坐标 */
    private ACPointF mTouchPointCenter = new ACPointF(0, 0);

    /**
     * Scale snapshot taken at touch start; a pinch multiplies this value, so a new gesture
     * continues from the previous zoom.
     */
    private ACPointF mSaveScale = new ACPointF(1, 1);

    /**
     * Drag offset from the touch start, filtered by the allowed gesture directions.
     */
    private ACPointF mDistance = new ACPointF(0, 0);

    /**
     * Unclamped scale from the latest pinch; limitScale clamps it.
     */
    private ACPointF mCurrentScale = new ACPointF(1, 1);

    /** 最小纵向放大倍数 */
    private float mMinScaleY = 1;
    /** 最大纵向放大倍数 */
    private float mMaxScaleY = 100;
    /** 最小水平放大倍数 */
    private float mMinScaleX = 1;
    /** 最大水平放大倍数 */
    private float mMaxScaleX = 100;

    /**记录在x方向上的缩放倍数 */
    private float mScaleX = 1;
    /**记录在y方向上的缩放倍数 */
    private float mScaleY = 1;

    /** 当前水平偏移量 */
    private float mTransX = 0;
    /** 当前垂直偏移量 */
    private float mTransY = 0;

    /** 图的内容左右可偏移的范围*/
    private float mTransOffsetX = 0;
    /** 图的内容上下可偏移的范围*/
    private float mTransOffsetY = 0;

    /** 手指放大时手指间最小的距离 接近时不作处理免得出现跳跃 */
    private float mMinScalePointerDistance = DpToPixelUtil.dpToPx(3.5f);

    public BaseAcxisChartTouchListener(BaseAxisChart chart) {
        super(chart);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees every event first, so onDoubleTap and onLongPress fire alongside the
        // mode tracking below.
        mGestureDetector.onTouchEvent(event);

        boolean isItemClicked = false;

        //控制控件是否消费滑动事件
        if (mChart.getChartConfig().isInterceptParentTouch) {
            //不让view抢夺事件
            mChart.requestDisallowInterceptTouchEvent(true);
        } else {
            mChart.requestDisallowInterceptTouchEvent(false);
        }

        //触摸模式：0 无，1 拖拽，4 缩放，7 点击，11 单点触摸
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A new first finger resets the mode and snapshots scale, translation, position and
            // time.
            case MotionEvent.ACTION_DOWN:
                mTouchMode = 0;
                saveTouchStart(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    saveTouchStart(event);
                    mSavedXDist = getXDist(event);
                    mSavedYDist = getYDist(event);
                    mSavedDist = spacing(event);
                    // Fingers closer than 10 pixels do not start a zoom, since later scales divide
                    // by this saved distance.
                    if (mSavedDist > 10f) {
                        mTouchMode = 4;
                    }
                    // The midpoint of the two fingers becomes the pivot for scaling.
                    midPoint(mTouchPointCenter, event);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float tempX = event.getX() - this.mTouchStartPointF.x;
                float tempY = event.getY() - this.mTouchStartPointF.y;
                // Movement counts as a drag only when the chart was zoomed in on either axis at
                // touch start; at scale 1 there is nothing to pan, so the event falls through to
                // single-point touch.
                if (mTouchMode != 4 && (mSaveScale.x > 1 || mSaveScale.y > 1)) {
                    mTouchMode = 1;
                }

                if (mTouchMode == 4) {
                    if(this.mChart.getChartConfig().isGestureOnXAxisDirection || this.mChart.getChartConfig().isGestureOnYAxisDirection) {
                        //处理放大事件
                        performZoom(event);
                        limitScale();
                    }
                } else if (mTouchMode == 1) {
                    //处理拖拽
                    if(this.mChart.getChartConfig().isGestureOnXAxisDirection || this.mChart.getChartConfig().isGestureOnYAxisDirection) {
                        performDrag(event, tempX, tempY);
                        limitTrans();
                    }
                }
                else{
                    mTouchMode = 11;
                }
                break;
            case MotionEvent.ACTION_UP:
                float moveX = event.getX() - this.mTouchStartPointF.x;
                float moveY = event.getY() - this.mTouchStartPointF.y;

                resetTouchStart(event);

                //时间短或几乎没有移动时视为点击
                if ((System.currentTimeMillis() - touchStartMS < 300 ||
                        ((Math.abs(moveX) < 10) && (Math.abs(moveY) < 10)))) {
                    // A release counts as a click if it comes within 300 ms of the touch start or
                    // if it moved less than 10 pixels on both axes; for example, a 500 ms press
                    // that moved 4 pixels is still a click.
                    mTouchMode = 7;
                } else {
                    mTouchMode = 0;
                }

                break;
        }


        // Clicks and single-point touches go to the chart strategy with a null view; zoom and drag
        // do not.
        if((mTouchMode == 11 || mTouchMode == 7) && mChart.getChartStrategy() != null){
            mChart.getChartStrategy().handleTouchEvent(null, event);
        }

        // A click suppresses the selection callback for the same event, and both callbacks report
        // only the chart's selected index.
        if (mChart.getItemClickedListener() != null && mTouchMode == 7) {
            isItemClicked = true;
            mChart.getItemClickedListener().onItemClicked(this.mChart.getSelectedIndex(), null, null, null);
        }

        if (!isItemClicked && mChart.getSelectedListener() != null && mTouchMode == 11) {
            mChart.getSelectedListener().onItemSelected(this.mChart.getSelectedIndex(), null, null, null);
        }

        // The event is always consumed so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        //双击事件
        if (mChart.getItemClickedListener() != null) {
            mChart.getItemClickedListener().onDoubleClick(this.mChart.getSelectedIndex(), null, null, null);
        }

        return super.onDoubleTap(e);

    }

    @Override
    public void onLongPress(MotionEvent e) {
        //长按事件
        if (mChart.getItemClickedListener() != null) {
            mChart.getItemClickedListener().onLongPress(this.mChart.getSelectedIndex(), null, null, null);
        }
    }


    /**
     * 记录保存手指按下时的一些转台数据
     */
    private void saveTouchStart(MotionEvent event) {
        // Scale and translation are snapshotted only for axis charts, the only kind the zoom and
        // drag code handles.
        if (mChart instanceof BaseAxisChart) {
            mSaveScale.x = mScaleX;
            mSaveScale.y = mScaleY;
            mSaveMovePointF.x = mTransX;
            mSaveMovePointF.y = mTransY;
        }

        // Holds the matrix from touch start; limitTrans reads its translation as the base for the
        // drag offset.
        mSaveMatrix.set(mMatrix);
        mTouchStartPointF.x = event.getX();
        mTouchStartPointF.y = event.getY();

        touchStartMS = System.currentTimeMillis();
    }

    private void resetTouchStart(MotionEvent event) {
        mTouchStartPointF.x = 0;
        mTouchStartPointF.y = 0;
    }

    /**
     * 处理拖拽
     */
    private void performDrag(MotionEvent event, float x, float y) {
        // Only records the offset, which limitTrans applies; with X gestures off only vertical
        // movement is kept, and with Y gestures off only horizontal movement.
        this.mLastGesture = ChartTouchListener.ChartGesture.DRAG;
        if (mChart instanceof BaseAxisChart) {
            if(!this.mChart.getChartConfig().isGestureOnXAxisDirection){
                this.mDistance.x = 0;
                this.mDistance.y = y;
            }
            else if(!this.mChart.getChartConfig().isGestureOnYAxisDirection){
                this.mDistance.x = x;
                this.mDistance.y = 0;
            }
            else {
                this.mDistance.x = x;
                this.mDistance.y = y;
            }
        }
    }

    /**
     * 处理放大
     */
    private void performZoom(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            float newDist = spacing(event);
            if (newDist > mMinScalePointerDistance) {
                //手指间距大于最小间距时才处理
                float scale = newDist / mSavedDist;
                float newScaleX = scale * mSaveScale.x;
                float newScaleY = scale * (mSaveScale.y);

                this.mCurrentScale.x = newScaleX;
                this.mCurrentScale.y = newScaleY;

                ((BaseAxisChart) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
            }


        }
    }

    private static void midPoint(ACPointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.x = x / 2;
        point.y = y / 2;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private static float getXDist(MotionEvent event) {
        return Math.abs(event.getX(0) - event.getX(1));
    }

    private static float getYDist(MotionEvent event) {
        return Math.abs(event.getY(0) - event.getY(1));
    }

    private void limitScale() {
        // The matrix is rebuilt from identity so the scale is absolute rather than stacked on
        // earlier ones; any translation it held is dropped.
        mMatrix.reset();
        float newScaleX = mCurrentScale.x;
        float newScaleY = mCurrentScale.y;

        // Both scales are clamped to the range 1 to 100, so 2.5 stays as it is and 150 becomes
        // 100.
        mScaleX = Math.min(Math.max(mMinScaleX, newScaleX), mMaxScaleX);
        mScaleY = Math.min(Math.max(mMinScaleY, newScaleY), mMaxScaleY);

        // A locked axis keeps scale 1, and its pivot coordinate is set to 0.
        if(!this.mChart.getChartConfig().isGestureOnXAxisDirection){
            mScaleX = 1;
            mMatrix.postScale(mScaleX, mScaleY, 0, mTouchPointCenter.y);
        }
        else if(!this.mChart.getChartConfig().isGestureOnYAxisDirection) {
            mScaleY = 1;
            mMatrix.postScale(mScaleX, mScaleY, mTouchPointCenter.x, 0);
        }
        else{
            mMatrix.postScale(mScaleX, mScaleY, mTouchPointCenter.x, mTouchPointCenter.y);
        }

        mChart.setScaleAndTransMatrix(mMatrix);

        this.mChart.setCurrentScaleY(mScaleY);
        this.mChart.setCurrentScaleX(mScaleX);

        ((BaseAxisChart) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
        mChart.postInvalidate();
    }

    public void limitTrans() {

        ViewportHandler viewportHandler = mChart.getViewportHandler();

        float[] matrixValue = new float[9];
        mSaveMatrix.getValues(matrixValue);

        float nowContentWidth = (mChart.getContentWidth() - viewportHandler.getBlockStartRight() - viewportHandler.getBlockStartLeft());
        float nowContentHeight = (mChart.getContentHeight() - viewportHandler.getBlockStartBottom() - viewportHandler.getBlockStartTop());

        // The drag offset is added to the translation saved at touch start, so the total follows
        // the finger from where the gesture began.
        float newTransX = (matrixValue[Matrix.MTRANS_X] + mDistance.x);
        float newTransY = (matrixValue[Matrix.MTRANS_Y] + mDistance.y);

        // Content can move left by at most its width times (scale - 1) plus the extra offset; for
        // example, width 800 at scale 2 with no offset allows -800 to 0, so -900 becomes -800.
        mTransX = Math.min(Math.max(newTransX, -nowContentWidth * (mScaleX - 1) - mTransOffsetX), mTransOffsetX);
        mTransY = Math.min(Math.max(newTransY, -nowContentHeight * (mScaleY - 1) - mTransOffsetY), mTransOffsetY);

        float[] values = new float[9];
        mMatrix.getValues(values);
        // Only the translation entries are replaced, which keeps the current scale.
        values[Matrix.MTRANS_X] = mTransX;
        values[Matrix.MTRANS_Y] = mTransY;

        mMatrix.setValues(values);

        mChart.setScaleAndTransMatrix(mMatrix);

        ((BaseAxisChart) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
        mChart.postInvalidate();
    }
}
