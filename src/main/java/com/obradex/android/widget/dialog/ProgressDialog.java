/*
 * Shows a non-cancelable dialog with a 0–100 progress bar, a percentage label that slides along
 * the bar, a title and optional confirm and cancel buttons. Setters store their values in fields
 * and also push them to the views once onCreate has found them. onCreate applies whatever was
 * stored before the dialog was first shown. A button click dismisses the dialog and then reports
 * onConfirm or onCancel to the single registered callback, while a cancel of the dialog is
 * reported as onClose. Outside code cannot replace the cancel, dismiss or show listeners, because
 * those setters are overridden to do nothing.
 */
package com.obradex.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obradex.android.logger.MULogger;
import com.obradex.android.widget.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 通用进度Dialog
 */
@NBSInstrumented
public class ProgressDialog extends Dialog implements View.OnClickListener{

    private ProgressBar mPbProgress; // 进度
    private TextView mTvProgress;    //进度文字

    private TextView mTitleTv;      // 标题区
    private TextView mConfirmBtn;   // 确定
    private TextView mCancelBtn;    // 取消

    private String mTitle;          // 标题
    private String mConfirm;        // 确定按钮文字
    private String mCancel;         // 取消按钮文字

    /**
     * Visibility and enabled flags default to true and are read in onCreate, so they may be set
     * before the dialog is shown.
     */
    private boolean mConfirmVisible = true; // 是否显示确认按钮
    private boolean mCancelVisible = true; // 是否显示取消按钮

    private boolean mCancelEnabled = true; // 取消按钮是否可点击
    private boolean mConfirmEnabled = true; // 确认按钮是否可点击

    private ProgressDialogCallback mProgressDialogCallback;// 结果回调接口

    /**
     * Last progress value applied to the bar. setProgress works with the difference from it, so it
     * must stay in step with the bar's actual progress.
     */
    private int mProgress=0;
    /**
     * Horizontal offset of the percentage label in pixels, built up across setProgress calls
     * rather than recomputed from the absolute value.
     */
    private float currentPosition=0;
    /**
     * Measured bar width in pixels, 0 until the first global layout pass records it.
     */
    private int	mPbWidth;
    private float scrollDistance;

    // 上下文
    private Context mContext;

    // ************************************************************
    // ************************ Interface ************************
    // ************************************************************

    public interface ProgressDialogCallback {
        // 点击确定按钮
        void onConfirm();

        // 点击取消按钮
        void onCancel();

        // Dialog被取消时回调
        void onClose();
    }

    /**
     * 设置Dialog回调函数
     */
    public void setDialogCallback(ProgressDialogCallback progressDialogCallback) {
        // Only one callback is kept: a later call replaces the earlier one, and null turns
        // reporting off.
        mProgressDialogCallback = progressDialogCallback;
    }

    // ************************************************************
    // ************************ Constructor ************************
    // ************************************************************

    public ProgressDialog(Context context) {
        super(context, R.style.com_obradex_android_widget_download_progress_dialog);
        mContext = context;
        // With cancelable false the back key does not cancel, but the cancel listener installed in
        // onCreate still fires if cancel() is called directly.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_obradex_android_widget_dialog_progress_layout);

        //resize Dialog
        if (getWindow() != null) {
            // Stretch the window to full width so the bar width measured below follows the screen,
            // with height fitting the content.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }//end if

        // 进度条
        mPbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mTitleTv = (TextView) findViewById(R.id.txt_title);
        mConfirmBtn = (TextView) findViewById(R.id.tv_confirm);
        mCancelBtn = (TextView) findViewById(R.id.tv_cancel);
        mPbProgress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the width is captured once, after the first
                // layout, when getWidth no longer returns 0.
                mPbProgress.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPbWidth=mPbProgress.getWidth();
            }
        });

        // initial text
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mConfirm)) {
            mConfirmBtn.setText(mConfirm);
        }
        if (!TextUtils.isEmpty(mCancel)) {
            mCancelBtn.setText(mCancel);
        }
        // setProgress ignores calls made before the views exist, so on first creation the bar and
        // label start from mProgress, which is still 0.
        mTvProgress.setText(mProgress + "%");
        // initial process bar
        mPbProgress.setProgress(mProgress);
        mPbProgress.setMax(100);

        // click listener
        mConfirmBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        //override cancel listener
        super.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mProgressDialogCallback != null) {
                    mProgressDialogCallback.onClose();
                }
            }
        });

        mConfirmBtn.setEnabled(mConfirmEnabled);
        mCancelBtn.setEnabled(mCancelEnabled);

        //按钮布局
        if(!mConfirmVisible && !mCancelVisible){

            findViewById(R.id.ll_controller).setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);

        }//if

        if(!mConfirmVisible){

            mConfirmBtn.setVisibility(View.GONE);
            // The vertical divider sits between the two buttons, so hiding either button removes
            // it.
            findViewById(R.id.divider_vertical).setVisibility(View.GONE);

        }//if

        if(!mCancelVisible){

            mCancelBtn.setVisibility(View.GONE);
            findViewById(R.id.divider_vertical).setVisibility(View.GONE);

        }//if

    }

    // ************************************************************
    // ************************ Click Listener ************************
    // ************************************************************

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The dialog is dismissed before the callback runs. Dismiss does not trigger the cancel
        // listener, so a button press yields onConfirm or onCancel but not onClose.
        if (v.getId() == mConfirmBtn.getId()) {
            dismiss();
            // 确定回调
            if (mProgressDialogCallback != null) {
                mProgressDialogCallback.onConfirm();
            }

        } else if (v.getId() == mCancelBtn.getId()) {
            dismiss();
            // 取消回调
            if (mProgressDialogCallback != null) {
                mProgressDialogCallback.onCancel();
            }
        }//end if
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Before onCreate the bar is null and the call is dropped without updating mProgress.
        if (mPbProgress != null) {
            // 计算移动距离
            scrollDistance = (float) ((1.0 / mPbProgress.getMax()) * mPbWidth);
            // The offset moves by the delta: going from 20 to 30 adds 10 × 5 = 50 px, and a lower
            // value moves it back.
            currentPosition=(scrollDistance) * (progress - mProgress)+currentPosition;
            // 进度
            mPbProgress.incrementProgressBy(progress - mProgress);

            mProgress = progress;

            // 设置文字位移
            if(mTvProgress.getWidth()+currentPosition<mPbWidth-mTvProgress.getPaddingRight()){
                mTvProgress.setTranslationX(currentPosition);
            }
            //设置文字内容
            mTvProgress.setText(mProgress + "%");
        }//end if
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // The value is kept so onCreate can apply it if the views are not created yet. Afterwards
        // the view is updated directly, and unlike in onCreate an empty value reaches it.
        mTitle = title;
        if (mTitleTv != null) {
            mTitleTv.setText(mTitle);
        }//end if
    }

    /**
     * 设置确定按钮文字
     *
     * @param confirm 文字
     */
    public void setConfirm(String confirm) {
        mConfirm = confirm;
        if (mConfirmBtn != null) {
            mConfirmBtn.setText(mConfirm);
        }//end if
    }

    /**
     * 设置取消按钮文字
     *
     * @param cancel 文字
     */
    public void setCancel(String cancel) {
        mCancel = cancel;
        if (mCancelBtn != null) {
            mCancelBtn.setText(mCancel);
        }//end if
    }

    /**
     * 隐藏确认按钮
     *
     * @param visible false 隐藏确认按钮 , true 显示确认按钮
     */
    public void hideConfirmBtn(boolean visible) {
        // The argument is the visibility: false hides. True only records the flag and does not
        // bring back views already gone.
        mConfirmVisible = visible;
        if(mConfirmBtn != null){
            if(!visible){
                mConfirmBtn.setVisibility(View.GONE);
                // findViewById returns null for an id not in the layout, and the chained call then
                // throws; that is logged at debug level instead of propagating.
                try {
                    findViewById(R.id.divider_vertical).setVisibility(View.GONE);
                    // If the cancel button is hidden too, the button row and its divider go as
                    // well, matching onCreate.
                    if(!mCancelVisible){
                        findViewById(R.id.ll_controller).setVisibility(View.GONE);
                        findViewById(R.id.divider).setVisibility(View.GONE);
                    }//if
                } catch (Exception e) {
                    MULogger.debug("ProgressDialog", e.getMessage(), e);
                }
            }//end if
        }//end if
    }

    /**
     * 隐藏取消按钮
     *
     * @param visible false 隐藏取消按钮 , true 显示取消按钮
     */
    public void hideCancelBtn(boolean visible) {
        // Mirror of hideConfirmBtn with the two buttons' roles swapped.
        mCancelVisible = visible;
        if(mCancelBtn != null){
            if(!visible){
                mCancelBtn.setVisibility(View.GONE);
                try {
                    findViewById(R.id.divider_vertical).setVisibility(View.GONE);
                    if(!mConfirmVisible){
                        findViewById(R.id.ll_controller).setVisibility(View.GONE);
                        findViewById(R.id.divider).setVisibility(View.GONE);
                    }//if
                } catch (Exception e) {
                    MULogger.debug("ProgressDialog", e.getMessage(), e);
                }
            }//end if
        }//end if
    }

    // ************************************************************
    // ************************ Getter & Setter ************************
    // ************************************************************

    /**
     * 设置取消按钮可点击状态
     *
     * @param enabled false 取消按钮不可点击  ,true 取消按钮可点击
     */
    public void setCancelEnabled(boolean enabled) {
        mCancelEnabled = enabled;
        if (mCancelBtn != null) {
            mCancelBtn.setEnabled(enabled);
        }//end if
    }

    /**
     * 设置确认按钮可点击状态
     *
     * @param enabled false 确认按钮不可点击  ,true 确认按钮可点击
     */
    public void setConfirmEnabled(boolean enabled) {
        this.mConfirmEnabled = enabled;
        if (mConfirmBtn != null) {
            mConfirmBtn.setEnabled(enabled);
        }//end if
    }

    // ************************************************************
    // ************************ Layout ************************
    // ************************************************************

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        //disable cancel listener
    }

    /**
     * Like setOnCancelListener above, outside dismiss and show listeners are ignored, leaving
     * ProgressDialogCallback as the only notification path.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        //disable dismiss listener
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        //disable show listener
    }
}
