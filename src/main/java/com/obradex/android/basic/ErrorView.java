package com.obradex.android.basic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 错误界面
 */

@SuppressWarnings("unused")
public class ErrorView extends FrameLayout {

    private Button mCloseBtn;
    private Button mRetryBtn;


    //~ Constructors -------------------------------------------------------------------------------------------------------------------------------

    /**
     * 构造函数
     *
     * @param context the context
     */
    public ErrorView(@NonNull Context context) {
        super(context);
        initialize();
    }

    /**
     * 构造函数
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * 构造函数
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }


    //~ Methods ------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 初始化创建错误界面
     */
    private void initialize() {
        // Inflated without attaching, then it replaces any existing children, so only the error
        // layout remains.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.com_obradex_android_basic_error_view, this, false);
        removeAllViews();
        addView(view);
        // Both buttons must exist in the layout. Otherwise they stay null and every setter below
        // throws.
        mCloseBtn = (Button)findViewById(R.id.btn_close);
        mRetryBtn = (Button)findViewById(R.id.btn_retry);
    }

    /**
     * 设置关闭事件
     *
     * @param listener the listener
     */
    public void setCloseClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener; null removes it.
        mCloseBtn.setOnClickListener(listener);
    }

    /**
     * 设置重新加载事件
     *
     * @param listener the listener
     */
    public void setRetryClickListener(View.OnClickListener listener) {
        mRetryBtn.setOnClickListener(listener);
    }

    /**
     * 设置 “关闭”按钮显示或隐藏
     * @param isVisible true 显示      false 隐藏
     */
    public void setCloseVisibility(boolean isVisible) {
        // GONE, not INVISIBLE, so a hidden button gives up its space in the layout.
        mCloseBtn.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 设置 “重新加载” 按钮显示或隐藏
     * @param isVisible true 显示      false 隐藏
     */
    public void setRetryVisibility(boolean isVisible) {
        mRetryBtn.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
