/*
 * Shows a non-cancelable prompt with a title, a scrollable message, a single text input and
 * confirm and cancel buttons. Values given through the setters before the dialog is shown are
 * stored in fields and applied by initData during onCreate; later calls write to the views
 * directly. Confirm hands the trimmed input to the registered callback and then dismisses. Cancel
 * reports onCancel and dismisses, and a cancel of the dialog itself is reported as onClose. The
 * constructor's Context is cast to Activity to read the screen size, so it must be an Activity.
 */
package com.obradex.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obradex.android.utility.StringUtil;
import com.obradex.android.widget.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 提示Dialog
 * <p>
 * 提示 , 文字描述,<i>且提供确定和取消按钮</i>
 *
 */
public class PromptDialog extends Dialog{

    private static final String TAG = "PromptDialog";

    private TextView mTitleTv;      // 标题区
    private ScrollView mScroll;     // 提示信息滚动区
    private TextView mMessageTV;    // 提示内容
    private EditText mContentET;
    private Button mConfirmBtn;     // 确定
    private Button mCancelBtn;      // 取消

    /**
     * Text fields start empty so the isEmpty checks in initData skip them by default; mContent
     * starts null, which isEmpty also treats as empty.
     */
    private String mTitle = "";            // 内容标题
    private String mMessage = "";          // 提示信息
    private String mContentHint = "";      // 输入提示
    /**
     * 0 means initData installs no length filter.
     */
    private int mContentLength = 0;  // 输入内容的最大限制
    private String mConfirm = "";          // 确定按钮文字
    private String mCancel = "";           // 取消按钮文字
    private String mContent;

    /**
     * Single callback, replaced by each setDialogCallback call; null turns reporting off.
     */
    private PromptDialogCallback mPromptDialogCallback;// 结果回调接口

    // 上下文
    private Context mContext;

    // ************************************************************
    // ************************ Interface ************************
    // ************************************************************

    public interface PromptDialogCallback {
        // 点击确定按钮
        void onConfirm(String content);

        // 点击取消按钮
        void onCancel();

        // 关闭Dialog回调
        void onClose();
    }

    /**
     * 设置Dialog回调函数
     */
    public void setDialogCallback(PromptDialogCallback promptDialogCallback) {
        mPromptDialogCallback = promptDialogCallback;
    }

    // ************************************************************
    // ************************ Constructor ************************
    // ************************************************************

    public PromptDialog(Context context) {
        super(context, R.style.com_obradex_android_widget_dialog_alertdialog_style);
        mContext = context;
        // The back key and outside touches do not cancel; only an explicit cancel() reaches the
        // cancel listener set in onCreate.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_obradex_android_widget_dialog_promptdialog_layout);


        mTitleTv = (TextView) findViewById(R.id.alertdialogconfirm_title);
        mScroll = (ScrollView) findViewById(R.id.alertdialogconfirm_message_scroll);
        mMessageTV = (TextView) findViewById(R.id.alertdialogconfirm_message);
        mContentET = (EditText) findViewById(R.id.alertdialogconfirm_input);
        mConfirmBtn = (Button) findViewById(R.id.alertdialogconfirm_confirm);
        mCancelBtn = (Button) findViewById(R.id.alertdialogconfirm_cancel);

        // init data
        initData();

        // click listener
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mPromptDialogCallback != null) {
                    // The text is read before dismiss and passed through StringUtil.trim. Without
                    // a callback it is not read at all.
                    String content = StringUtil.trim(mContentET.getText().toString());
                    mPromptDialogCallback.onConfirm(content);
                }//end if
                // Dismiss follows the callback, so the callback runs while the dialog is still
                // showing. Dismiss does not fire the cancel listener, so button presses never
                // report onClose.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mPromptDialogCallback != null) {
                    mPromptDialogCallback.onCancel();
                }//end if
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // override cancel listener
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Installed through super because this class's own setter ignores callers; a
                // cancel becomes onClose.
                if (mPromptDialogCallback != null) {
                    mPromptDialogCallback.onClose();
                }
            }
        });

    }

    // ************************************************************
    // ************************ init Layout ************************
    // ************************************************************

    /**
     * 初始化数据
     */
    private void initData() {
        // 非空文本。
        if (!TextUtils.isEmpty(mTitle)) {
            // Only non-empty stored values replace the layout's default texts.
            mTitleTv.setText(mTitle);
        }//end if
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTV.setText(mMessage);
        }//end if
        if (!TextUtils.isEmpty(mContent)) {
            mContentET.setText(mContent);
        }//end if
        if (!TextUtils.isEmpty(mContentHint)) {
            SpannableString ss = new SpannableString(mContentHint);
            // The span fixes the hint size at 14 with true meaning the unit is dip, independent of
            // the size of typed text.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentET.setHint(new SpannableString(ss));
        }//end if
        // A stored length of 0 leaves the input unfiltered; otherwise this filter array replaces
        // any filters already set.
        if (mContentLength != 0) {
            mContentET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mContentLength)});
        }//end if

        // The cursor stays hidden until the first touch. Returning false below lets the EditText
        // still handle that touch for focus and keyboard.
        mContentET.setCursorVisible(false);
        mContentET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mContentET.setCursorVisible(true);// 再次点击显示光标
                }
                return false;
            }
        });
        // The input grows to at most four lines.
        mContentET.setMaxLines(4);
        mContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if(!TextUtils.isEmpty(mConfirm)){
            mConfirmBtn.setText(mConfirm);
        }//end if
        if(!TextUtils.isEmpty(mCancel)){
            mCancelBtn.setText(mCancel);
        }//end if


        //do always
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mMessageTV.setLayoutParams(layoutParams);
        // Screen metrics come from the Activity's window; a Context that is not an Activity fails
        // the cast with a ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();

        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度不超过480像素时，提示内容字号为15dp
        if (dm.widthPixels <= 480) {

            // For example, a 480 px wide screen gets 15dp message text, while 481 px keeps the
            // layout's size.
            mMessageTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        }//end if

        // Held in a final local so the posted Runnable can read it.
        final int screenHeight = dm.heightPixels;

        // 提示信息区高度不超过屏幕高度的一半
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels-mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen)*2, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width is the screen width minus the margin dimension on both sides, e.g. 1080 px with a
        // 48 px margin gives 984 px. Height starts as wrap content so the message can be measured.
        mScroll.setLayoutParams(params);
        // Posting defers the check until after the pending layout pass, when getMeasuredHeight
        // holds the wrapped height.
        mScroll.post(new Runnable() {
            @Override
            public void run() {

                // A message taller than half the screen is capped, e.g. at 960 px on a 1920 px
                // screen, and scrolls inside. Otherwise the same wrap-content params are set
                // again.
                if (mScroll.getMeasuredHeight() > screenHeight/2) {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels-mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen)*2, screenHeight/2);
                    mScroll.setLayoutParams(params);

                }else{

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels-mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen)*2, ScrollView.LayoutParams.WRAP_CONTENT);
                    mScroll.setLayoutParams(params);

                }//end if

            }
        });

    }

    // ************************************************************
    // ************************ Getter & Setter ************************
    // ************************************************************

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // Stored for initData when the views do not exist yet. Afterwards the view is updated
        // directly, and unlike initData an empty or null value is passed through.
        mTitle = title;
        if(mTitleTv != null){
            mTitleTv.setText(mTitle);
        }//end if
    }

    /**
     * 设置提示信息
     *
     * @param message 提示信息
     */
    public void setMessage(String message) {
        mMessage = message;
        if(mMessageTV != null){
            mMessageTV.setText(mMessage);
        }//end if
    }

    /**
     * 设置确定按钮文字
     *
     * @param confirm 文字
     */
    public void setConfirm(String confirm) {
        mConfirm = confirm;
        if(mConfirmBtn != null){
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
        if(mCancelBtn != null){
            mCancelBtn.setText(mCancel);
        }//end if
    }

    /**
     * 设置输入提示
     *
     * @param contentHint 输入提示
     */
    public void setContentHint(String contentHint) {
        mContentHint = contentHint;
        if(mContentET != null){
            // After creation the hint is set as plain text, without the 14dip size span that
            // initData applies.
            mContentET.setHint(mContentHint);
        }//end if
    }

    /**
     * 输入框最大长度
     *
     * @param contentLength 长度
     */
    public void setContentLength(int contentLength) {
        mContentLength = contentLength;
        // Only a positive length installs a filter here; 0 or less changes the stored value but
        // leaves the input's current filters as they are.
        if(mContentET != null && mContentLength > 0){
            mContentET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mContentLength)});
        }//end if
    }

    /**
     * 输入框内容
     *
     * @param content 内容
     */
    public void setContent(String content) {
        mContent = content;
        if(mContentET != null){
            // Replaces the whole input text; if a length filter is installed, setText passes the
            // new text through it.
            mContentET.setText(mContent);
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
     * Outside dismiss and show listeners are dropped as well, leaving PromptDialogCallback as the
     * only way to observe the dialog.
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
