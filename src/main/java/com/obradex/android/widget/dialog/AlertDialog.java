/*
 * A one-button message dialog that back presses and outside touches cannot cancel. Title, message
 * and button text given before the dialog is created are stored and applied in onCreate; once the
 * views exist, the setters write to them straight away. Phone-number-like text in the message
 * becomes tel: links. The message's scroll area is sized to the screen width minus two margins
 * and, after its first layout, capped at half the screen height. Outside callers cannot attach
 * show, cancel or dismiss listeners, so the dialog reports only through its callback: confirm
 * fires onConfirm and a programmatic cancel fires onClose.
 */
package com.obradex.android.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.util.Linkify;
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

import java.util.regex.Pattern;

/**
 * @description alertdialog
 */
public class AlertDialog extends android.app.AlertDialog {

    private static final String TAG = AlertDialog.class.getSimpleName();
    /**
     * Must be an Activity, because initData casts it to reach the window manager.
     */
    private Context mContext;

    /**
     * Kept so values set before onCreate survive until the views exist.
     */
    private String mTitle;
    private String mMessage;
    private String mConfirm;

    private TextView mTitleTv;
    private ScrollView mScroll;
    private TextView mMessageTV;
    private Button mConfirmBtn;
    /**
     * Optional; every use is null-checked.
     */
    private AlertDialogCallback mAlertDialogCallback;

    /**
     * @description Callback
     */
    public interface AlertDialogCallback {
        void onConfirm();

        void onClose();
    }

    // Listeners set from outside are ignored
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
    }

    /**
     * onCreate registers its own cancel listener through super, going past this no-op.
     */
    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
    }

    /**
     * With both flags false, the cancel listener runs only when code calls cancel().
     */
    public AlertDialog(Context context) {
        super(context, R.style.com_obradex_android_widget_dialog_alertdialog_style);
        mContext = context;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.com_obradex_android_widget_dialog_alertdialog_layout);
        // These views exist only after setContentView, which is why the setters null-check them.
        mTitleTv = (TextView) findViewById(R.id.alertdialogconfirm_title);
        mScroll = (ScrollView) findViewById(R.id.alertdialogconfirm_message_scroll);
        mMessageTV = (TextView) findViewById(R.id.alertdialogconfirm_message);
        mConfirmBtn = (Button) findViewById(R.id.alertdialogconfirm_confirm);

        initData();

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The callback runs before dismiss, and the dialog dismisses even without a
                // callback.
                if (mAlertDialogCallback != null) {
                    mAlertDialogCallback.onConfirm();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Calls the superclass directly because this class's own override discards listeners.
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mAlertDialogCallback != null) {
                    mAlertDialogCallback.onClose();
                }
            }
        });
    }

    private void initData() {
        // A null or empty value leaves the layout's default text.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTV.setText(mMessage);
            mMessageTV.setLinkTextColor(mContext.getResources().getColor(R.color.com_obradex_android_widget_dialog_alertdialog_confirm_btn_right_text_color));
            // Matches either a leading 0 with 2 or 3 digits, an optional hyphen or space, then 7
            // or 8 digits, as in 010-12345678, or an 11-digit number starting with 1 and a digit
            // from 3 to 8, as in 13812345678; each match becomes a tel: link.
            Pattern p = Pattern.compile("0\\d{2,3}[-]?\\d{7,8}|0\\d{2,3}\\s?\\d{7,8}|1[345678]\\d{9}");
            Linkify.addLinks(mMessageTV, p, "tel:");
        }
        if (!TextUtils.isEmpty(mConfirm)) {
            mConfirmBtn.setText(mConfirm);
        }

        // FrameLayout params suit the ScrollView parent, which is a FrameLayout; the message is
        // centred across its width.
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        flParams.gravity = Gravity.CENTER_HORIZONTAL;
        mMessageTV.setLayoutParams(flParams);
        DisplayMetrics display = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(display);
        // On displays 480 pixels wide or narrower, the message text drops to 15 dip.
        if (display.widthPixels <= 480) {
            mMessageTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        final int screenHeight = display.heightPixels;
        // Width is the screen width minus twice the margin, e.g. 1080 - 2 × 48 = 984; height wraps
        // until the posted check runs.
        mScroll.setLayoutParams(new LinearLayout.LayoutParams(display.widthPixels - mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Posted so it runs after layout, when the measured height is known: on a 1920-pixel
        // screen a 1100-pixel message exceeds 960 and is fixed at 960 so the ScrollView scrolls,
        // while a 400-pixel one stays wrapped.
        mScroll.post(new Runnable() {
            @Override
            public void run() {
                if (mScroll.getMeasuredHeight() > screenHeight / 2) {
                    mScroll.setLayoutParams(new LinearLayout.LayoutParams(display.widthPixels - mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2, screenHeight / 2));
                } else {
                    mScroll.setLayoutParams(new LinearLayout.LayoutParams(display.widthPixels - mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    public void setDialogCallback(AlertDialogCallback callback) {
        mAlertDialogCallback = callback;
    }

    /**
     * An overload taking String; it stores the value for onCreate and, once the views exist,
     * updates them directly.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (mTitleTv != null) {
            mTitleTv.setText(mTitle);
        }
    }

    public void setMessage(String message) {
        // Text set after onCreate is plain, because the link colour and tel: links are added only
        // by initData.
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
}
