/*
 * A debug refresh button that follows the finger when dragged and reports whether the last gesture
 * was a drag. Screen size is read once at construction, and the view's own size is cached on each
 * measure. Each move more than 10 pixels from the grab point repositions the view by that offset,
 * clamped to the screen bounds. The drag flag is cleared on each press and stays set through
 * release, so a click listener can tell a tap from the end of a drag.
 */
package com.obradex.android.weex.debug;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * 支持拖动的刷新按钮
 */
public class DebugRefreshView extends AppCompatImageView {
    final String TAG = "DebugRefreshView";
    private Context mContext;

    /**
     * Full screen size in pixels, used only as the clamp limits when dragging.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Measured size, kept so a moved view keeps the same width and height.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Touch point at ACTION_DOWN in the view's own coordinates; because the view moves under the
     * finger, later getX minus this stays the offset from the grab point.
     */
    private float mDownX;
    private float mDownY;

    /**
     * Reset on ACTION_DOWN and set once a move passes the threshold; it is not cleared on
     * ACTION_UP.
     */
    private boolean isDrag = false;


    public DebugRefreshView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public DebugRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public DebugRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initialize();
    }

    public boolean isDrag(){
        return isDrag;
    }

    //获取屏幕宽高
    private void initialize() {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        // 使用更精确的getRealMetrics, getMetrics Api 17以上获取屏幕高度不包含底部导航高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics includes system bars such as the navigation bar, so the limits span
            // the whole display.
            manager.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            manager.getDefaultDisplay().getMetrics(outMetrics);
        }

        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns it in pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so pressed state and click dispatch still happen; the switch below only
        // adds dragging.
        super.onTouchEvent(event);
        // A disabled view returns false, leaving the event for others.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN        :{
                    isDrag = false;
                    mDownX = event.getX();
                    mDownY = event.getY();
                    // Returning true on down is what makes the view receive the following move and
                    // up events.
                    return true;
                }

                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    return true;

                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    return true;

                case MotionEvent.ACTION_MOVE        :{
                    Log.e(TAG, "ACTION_MOVE");

                    float scrollX = event.getX() - mDownX;
                    float scrollY = event.getY() - mDownY;

                    // The threshold applies per axis: grabbing at (20, 20) and moving to (35, 22)
                    // gives scrollX 15, which counts as a drag, while a 6-pixel jitter neither
                    // moves the view nor sets the flag.
                    if (Math.abs(scrollX) > 10 || Math.abs(scrollY) > 10){
                        isDrag = true;
                        Log.e("kid", "Drag");

                        // Float offsets are truncated to int; right and bottom come from the
                        // cached size, so the size never changes while moving.
                        int left = (int) (getLeft() + scrollX);
                        int right = mWidth + left;
                        int top = (int) (getTop() + scrollY);
                        int bottom = top + mHeight;

                        // 按钮不允许滑出屏幕
                        // 顶部:左,上,右,下 = (0,0,mWidth,mHeight)
                        if (left < 0){
                            // For example, with width 100 on a 1080-pixel screen, left -5 becomes
                            // (0, 100), and left 1000 gives right 1100, which is clamped to right
                            // 1080 and left 980.
                            left = 0;
                            right = left + mWidth;
                        }
                        // 底部:左,上,右,下 = (mScreenWidth-mWidth,mScreenHeight-mHeight,mScreenWidth,mScreenHeight)
                        else if (right > mScreenWidth){
                            right = mScreenWidth;
                            left = right - mWidth;
                        }

                        // Same clamp vertically against the screen height; the limits are screen
                        // sizes, while layout() takes coordinates relative to the parent.
                        if (top < 0){
                            top = 0;
                            bottom = top  + mHeight;
                        }else if (bottom > mScreenHeight){
                            bottom = mScreenHeight;
                            top = bottom - mHeight;
                        }
                        // Moves the view by setting its bounds directly rather than through layout
                        // params.
                        layout(left, top, right, bottom);
                    }
                    return true;
                }


            }
            // Any other action is consumed as well while enabled.
            return true;
        }
        return false;
    }
}
