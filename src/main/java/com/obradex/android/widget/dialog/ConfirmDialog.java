/*
 * A confirm dialog with confirm and cancel buttons and an optional close icon, which back presses
 * and outside touches cannot cancel. Texts given before creation are stored and applied in
 * onCreate; later setters write straight to the views. Confirm, cancel and the close icon each
 * fire their own callback method and then dismiss, and a programmatic cancel() also fires onClose.
 * The message's scroll area is sized to the screen width less two margins and capped at half the
 * screen height after its first layout. Show, cancel and dismiss listeners from outside are
 * discarded, so the callback is the only way to observe the dialog.
 */
package com.obradex.android.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obradex.android.widget.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * @description alertdialog
 */
public class ConfirmDialog extends android.app.AlertDialog {

    private static final String TAG = ConfirmDialog.class.getSimpleName();
    /**
     * Must be an Activity, since initData casts it to get the window manager.
     */
    private Context mContext;

    /**
     * Held so values set before onCreate can be applied by initData.
     */
    private String mTitle;
    private String mMessage;
    private String mConfirm;
    private String mCancel;

    /**
     * Read once in initData; false hides the close icon.
     */
    private boolean mShowClose;

    private AppCompatImageView mCloseImg;
    private TextView mTitleTv;
    private ScrollView mContentScroll;
    private TextView mMessageTV;
    private Button mConfirmBtn;
    private Button mCancelBtn;
    /**
     * Optional; each call on it is null-checked.
     */
    private ConfirmDialogCallback mConfirmDialogCallback;

    /**
     * @description Callback
     */
    public interface ConfirmDialogCallback {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    // Listeners set from outside are ignored
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
    }

    /**
     * onCreate goes through super to set its own cancel listener.
     */
    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
    }

    /**
     * Neither back nor outside touch cancels, so onClose from the cancel listener needs an
     * explicit cancel() call.
     */
    public ConfirmDialog(Context context) {
        super(context, R.style.com_obradex_android_widget_dialog_alertdialog_style);
        mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mShowClose = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This layout shares view ids with the alert layout and adds the cancel button and the
        // close icon.
        setContentView(R.layout.com_obradex_android_widget_dialog_confirm_layout);
        mTitleTv = (TextView) findViewById(R.id.alertdialogconfirm_title);
        mContentScroll = (ScrollView) findViewById(R.id.alertdialogconfirm_message_scroll);
        mMessageTV = (TextView) findViewById(R.id.alertdialogconfirm_message);
        mConfirmBtn = (Button) findViewById(R.id.alertdialogconfirm_confirm);
        mCancelBtn = (Button) findViewById(R.id.alertdialogconfirm_cancel);
        mCloseImg = (AppCompatImageView) findViewById(R.id.img_close);

        // initData runs only after all views are found, since it writes to each of them.
        initData();

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mConfirmDialogCallback != null) {
                    mConfirmDialogCallback.onConfirm();
                }
                // dismiss does not trigger the cancel listener, so onConfirm is the only callback
                // for this click.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The cancel button reports onCancel and dismisses; it never goes through the dialog's
        // cancel path, so onClose does not also fire.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mConfirmDialogCallback != null) {
                    mConfirmDialogCallback.onCancel();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Reports the same onClose as a programmatic cancel, so a receiver cannot tell the two
        // apart.
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mConfirmDialogCallback != null) {
                    mConfirmDialogCallback.onClose();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Bypasses this class's no-op override to reach the real listener registration.
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mConfirmDialogCallback != null) {
                    mConfirmDialogCallback.onClose();
                }
            }
        });
    }

    private void initData() {
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }
        // Unlike the alert dialog, the message text is set plain, without tel: links.
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTV.setText(mMessage);
        }
        if (!TextUtils.isEmpty(mConfirm)) {
            mConfirmBtn.setText(mConfirm);
        }
        if (!TextUtils.isEmpty(mCancel)) {
            mCancelBtn.setText(mCancel);
        }
        // GONE rather than INVISIBLE, so the hidden icon takes no space in the layout.
        mCloseImg.setVisibility(mShowClose ? View.VISIBLE : View.GONE);

        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        flParams.gravity = Gravity.CENTER_HORIZONTAL;
        // FrameLayout params because the message sits inside a ScrollView; the message is centred
        // horizontally.
        mMessageTV.setLayoutParams(flParams);
        DisplayMetrics display = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(display);
        // Displays 480 pixels wide or narrower get 15 dip message text.
        if (display.widthPixels <= 480) {
            mMessageTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        final int screenHeight = display.heightPixels;
        // Width is the screen width minus twice the margin, e.g. 720 - 2 × 32 = 656; height wraps
        // for the first layout pass.
        mContentScroll.setLayoutParams(new LinearLayout.LayoutParams(display.widthPixels - mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Posted to run after layout so the measured height is known: on a 1280-pixel screen a
        // 700-pixel message exceeds 640 and is fixed at 640 so it scrolls, while a 500-pixel one
        // keeps wrapping.
        mContentScroll.post(new Runnable() {
            @Override
            public void run() {
                if (mContentScroll.getMeasuredHeight() > screenHeight / 2) {
                    mContentScroll.setLayoutParams(new LinearLayout.LayoutParams(display.widthPixels - mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2, screenHeight / 2));
                } else {
                    mContentScroll.setLayoutParams(new LinearLayout.LayoutParams(display.widthPixels - mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    public void setDialogCallback(ConfirmDialogCallback callback) {
        mConfirmDialogCallback = callback;
    }

    /**
     * Stores the title for onCreate and updates the view at once if it exists.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (mTitleTv != null) {
            mTitleTv.setText(mTitle);
        }
    }

    public void setMessage(String message) {
        mMessage = message;
        if (mMessageTV != null) {
            mMessageTV.setText(mMessage);
        }
    }

    public void setConfirm(String confirm) {
        mConfirm = confirm;
        if (mConfirmBtn != null) {
            mConfirmBtn.setText(mConfirm);
        }
    }

    /**
     * Empty or null text set here after onCreate replaces the button text, whereas initData skips
     * empty values.
     */
    public void setCancel(String cancel) {
        mCancel = cancel;
        if (mCancelBtn != null) {
            mCancelBtn.setText(mCancel);
        }
    }
}
