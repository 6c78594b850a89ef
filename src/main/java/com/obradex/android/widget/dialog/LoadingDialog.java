/*
 * A progress dialog that back presses and outside touches cannot cancel, showing one message line.
 * A message given before creation is stored and applied in onCreate if non-empty; after that,
 * setMessage writes straight to the view. The window is drawn slightly translucent, listeners from
 * outside are discarded, and only a programmatic cancel() reaches the callback's onClose.
 */
package com.obradex.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.obradex.android.widget.R;

/**
 * @description progressdialog
 */
public class LoadingDialog extends Dialog {

    /**
     * Empty by default, which leaves the layout's own text in place.
     */
    private String mMessage = "";

    private TextView mMessageTV;
    private LoadingDialogCallback mLoadingDialogCallback;

    /**
     * @description Callback
     */
    public interface LoadingDialogCallback {
        void onClose();
    }

    // Listeners set from outside are ignored
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
    }

    public LoadingDialog(Context context) {
        super(context, R.style.com_obradex_android_widget_dialog_loadingdialog_style);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.com_obradex_android_widget_dialog_loadingdialog_layout);
        mMessageTV = (TextView) findViewById(R.id.tvcontent);

        // Skipped when empty, so the layout's default text shows.
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTV.setText(mMessage);
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Alpha 0.90 applies to the whole dialog window, content included.
        params.alpha = 0.90f; //窗口透明度
        getWindow().setAttributes(params);

        // Uses super because this class's override ignores listeners.
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mLoadingDialogCallback != null) {
                    mLoadingDialogCallback.onClose();
                }
            }
        });
    }

    public void setMessage(String message) {
        mMessage = message;
        // After onCreate, any value, empty included, replaces the text.
        if (mMessageTV != null) {
            mMessageTV.setText(mMessage);
        }
    }

    public void setLoadingDialogCallback(LoadingDialogCallback callback) {
        mLoadingDialogCallback = callback;
    }
}
