/*
 * Full-width, non-cancelable prompt with a message, an accept button and an optional cancel
 * button. Callers configure it through setters before its first show, since onCreate reads that
 * state once. If a ProgressDialog was supplied, onCreate empties the root layout and routes that
 * dialog's confirm, cancel and close callbacks to the same listeners, skipping the normal content
 * setup. Otherwise the content view is placed with margins from its parent's height and animated
 * in on show. Touches outside it then act as cancel when clickBackViewToExit is set. dismiss also
 * takes down any ProgressDialog.
 */
package com.obradex.android.update.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obradex.android.update.R;
import com.obradex.android.widget.dialog.ProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class UpdateDialog extends Dialog {

    private Context context;
    /**
     * When true, touches outside the content and a progress-dialog close count as cancel; the
     * three-argument constructor can turn this off.
     */
    private boolean clickBackViewToExit = true;
    private View view, backView;
    private String message;
    private String confirmText;
    private String cancelText;
    /**
     * Set only by rmvCancelButton and read in onCreate to hide the cancel button.
     */
    private boolean isForceUpdate = false;
    private View.OnClickListener onAcceptButtonClickListener;
    private View.OnClickListener onCancelButtonClickListener;
    private TextView messageTextView;
    private TextView buttonCancel;
    private TextView buttonAccept;
    private ProgressDialog mProgressDialog;

    public UpdateDialog(Context context, String message) {
        super(context, R.style.com_obradex_android_update_dialog);
        this.context = context;
        this.message = message;
    }

    public UpdateDialog(Context context, String message, boolean clickBackViewToExit) {
        super(context, R.style.com_obradex_android_update_dialog);
        this.context = context;
        this.message = message;
        this.clickBackViewToExit = clickBackViewToExit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the content view is set, because window features cannot be requested
        // after that.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The framework never cancels this dialog on back or on an outside touch; outside touches
        // are handled by the root touch listener below.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        super.setContentView(R.layout.com_obradex_android_update_dialog);

        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
               WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // This branch returns early, so view, backView and both buttons stay null, and the
        // callbacks below hand a null view to the listeners.
        if (mProgressDialog != null) {
            ((ViewGroup) findViewById(R.id.update_dialog_rootView)).removeAllViews();
            mProgressDialog.setDialogCallback(new ProgressDialog.ProgressDialogCallback() {
                @Override
                public void onConfirm() {
                    dismiss();
                    if (onAcceptButtonClickListener != null) {
                        onAcceptButtonClickListener.onClick(buttonAccept);
                    }
                }

                @Override
                public void onCancel() {
                    dismiss();
                    if (onCancelButtonClickListener != null) {
                        onCancelButtonClickListener.onClick(buttonCancel);
                    }
                }

                @Override
                public void onClose() {
                    // A close counts as cancel only when clickBackViewToExit is set; otherwise it
                    // is ignored and the dialog stays up.
                    if (UpdateDialog.this.clickBackViewToExit) {
                        if (onCancelButtonClickListener != null) {
                            onCancelButtonClickListener.onClick(buttonCancel);
                        }
                        dismiss();
                    }
                }
            });
            return;
        }

        view = findViewById(R.id.update_contentDialog);
        // Posted so it runs after layout, when the parent's measured height is known; a height of
        // 0 leaves the layout untouched.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() != null) {
                    int height = ((View) view.getParent()).getMeasuredHeight();
                    if (height > 0) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                           view.getLayoutParams());
                        // The vertical margin is 173/812 of the parent height in integer math, so
                        // a height of 1624 gives 346 above and below.
                        int margin = height * 173 / 812;
                        layoutParams.setMargins(0, margin, 0, margin);
                        view.setLayoutParams(layoutParams);
                    }
                }
            }
        });
        backView = findViewById(R.id.update_dialog_rootView);
        backView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the content bounds cancels when clickBackViewToExit is set;
                // returning false lets the view's own touch handling run too.
                if ((event.getX() < view.getLeft() || event.getX() > view.getRight()
                  || event.getY() > view.getBottom() || event.getY() < view.getTop())
                   && clickBackViewToExit) {
                    if (onCancelButtonClickListener != null) {
                        onCancelButtonClickListener.onClick(buttonCancel);
                    }
                    dismiss();
                }
                return false;
            }
        });

        messageTextView = (TextView) findViewById(R.id.update_message);
        setMessage(message);

        buttonCancel = (TextView) findViewById(R.id.update_button_cancel);
        // A forced update hides the cancel button and its divider; otherwise a non-empty
        // cancelText replaces the layout's label.
        if (isForceUpdate) {
            buttonCancel.setVisibility(View.GONE);
            findViewById(R.id.vertical_divider).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(cancelText)) {
                buttonCancel.setText(cancelText);
            }
        }
        // Dismisses first, then forwards to the stored listener. A listener passed to
        // setOnCancelButtonClickListener after onCreate replaces this wrapper, so that click no
        // longer dismisses the dialog.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UpdateDialog.this.dismiss();
                if (onCancelButtonClickListener != null) {
                    onCancelButtonClickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        buttonAccept = (TextView) findViewById(R.id.update_button_accept);
        if (!TextUtils.isEmpty(confirmText)) {
            buttonAccept.setText(confirmText);
        }
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UpdateDialog.this.dismiss();
                if (onAcceptButtonClickListener != null) {
                    onAcceptButtonClickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Only sets the flag; it takes effect when onCreate runs, so it must be called before the
     * first show.
     */
    public void rmvCancelButton() {
        this.isForceUpdate = true;
    }

    /**
     * Stores the label for onCreate; calling it after the dialog is created does not change the
     * shown text.
     */
    public void addCancelButton(String cancelText) {
        this.cancelText = cancelText;
    }

    protected void addCancelButton(String cancelText, View.OnClickListener onCancelButtonClickListener) {
        this.addCancelButton(cancelText);
        this.onCancelButtonClickListener = onCancelButtonClickListener;
    }

    public void addAcceptButton(String confirmText) {
        this.confirmText = confirmText;
    }

    protected void addAcceptButton(String confirmText, View.OnClickListener onAcceptButtonClickListener) {
        this.addAcceptButton(confirmText);
        this.onAcceptButtonClickListener = onAcceptButtonClickListener;

    }

    @Override
    public void show() {
        super.show();
        // 使用进度对话框时内容视图未初始化
        if (view != null) {
            view.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(),
               R.anim.com_obradex_android_update_show_anim));
        }
        if (backView != null) {
            backView.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(),
               R.anim.com_obradex_android_update_root_show_anim));
        }
        // Shows the progress dialog alongside this dialog's own window; dismiss closes both.
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    public String getMessage() {
        return message;
    }

    /**
     * Needs messageTextView, which onCreate assigns, so calling this before the first show throws
     * NullPointerException.
     */
    public void setMessage(String message) {
        this.message = message;
        this.messageTextView.setText(message);
    }

    public TextView getMessageTextView() {
        return messageTextView;
    }

    public void setMessageTextView(TextView messageTextView) {
        this.messageTextView = messageTextView;
    }

    public TextView getButtonAccept() {
        return buttonAccept;
    }

    public void setButtonAccept(TextView buttonAccept) {
        this.buttonAccept = buttonAccept;
    }

    public TextView getButtonCancel() {
        return buttonCancel;
    }

    public void setButtonCancel(TextView buttonCancel) {
        this.buttonCancel = buttonCancel;
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener onAcceptButtonClickListener) {
        this.onAcceptButtonClickListener = onAcceptButtonClickListener;
        // Before onCreate the listener is only stored and later wrapped with a dismiss; after, it
        // replaces the button's wrapper directly.
        if (buttonAccept != null) {
            buttonAccept.setOnClickListener(onAcceptButtonClickListener);
        }

    }

    public void setOnCancelButtonClickListener(View.OnClickListener onCancelButtonClickListener) {
        this.onCancelButtonClickListener = onCancelButtonClickListener;
        if (buttonCancel != null) {
            buttonCancel.setOnClickListener(onCancelButtonClickListener);
        }
    }

    @Override
    public void dismiss() {
        // Also closes any attached ProgressDialog before this dialog's own window.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The superclass only cancels cancelable dialogs, and onCreate made this one
        // non-cancelable, so back leaves it open while the cancel listener is still called with a
        // null view.
        super.onBackPressed();
        if (onCancelButtonClickListener != null) {
            onCancelButtonClickListener.onClick(null);
        }
    }

    /**
     * Must be set before the first show for onCreate to take the progress-dialog branch.
     */
    public void setProgressDialog(ProgressDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
    }

    public ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }
}
