/*
 * Wraps FingerprintManager. isSupport and isUserSet check for hardware and enrolled fingerprints,
 * and auth shows a dialog while one authentication attempt runs. The dialog and the system
 * callback share a CancellationSignal through the dialog's field, so closing the dialog cancels
 * the attempt. Below Android 6.0 both checks return false.
 */
package com.alibaba.emas.xcomponent.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;

/**
 * 指纹识别：是否支持、是否已录入指纹，以及带提示框的指纹验证。
 */
public class Fingerprint {

    private static final String DIALOG_TAG = "com.alibaba.emas.xcomponent.fingerprint.dialog";

    public interface AuthCallback {

        void onSucc();

        void onError(CharSequence result);
    }

    /**
     * 设备有指纹硬件（6.0 起）
     */
    public static boolean isSupport(Context context) {
        FingerprintManager manager = getManager(context);
        return manager != null && manager.isHardwareDetected();
    }

    /**
     * 用户已录入指纹
     */
    public static boolean isUserSet(Context context) {
        FingerprintManager manager = getManager(context);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * 弹出提示框并开始验证。成功或出错（含取消）时关闭提示框并回调；单次未匹配只提示重试。
     * 验证结束后关闭提示框不再取消。
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void auth(Activity activity, FragmentManager fragmentManager, final AuthCallback callback) {
        // Each failed check reports through onError with a plain message and never shows the
        // dialog.
        if (!isSupport(activity)) {
            callback.onError("fingerprint not supported");
            return;
        }
        if (!isUserSet(activity)) {
            callback.onError("no fingerprint enrolled");
            return;
        }
        final CancellationSignal cancellationSignal = new CancellationSignal();
        final AuthDialog dialog = new AuthDialog();
        dialog.cancellationSignal = cancellationSignal;
        // The signal is attached before show, so closing the dialog at any time can cancel the
        // attempt.
        dialog.show(fragmentManager, DIALOG_TAG);

        // Passes no crypto object, flags 0 and no handler.
        getManager(activity).authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Clearing the signal first stops onDismiss from cancelling an attempt that has
                // already finished.
                dialog.cancellationSignal = null;
                dialog.dismissAllowingStateLoss();
                callback.onSucc();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                dialog.cancellationSignal = null;
                dialog.dismissAllowingStateLoss();
                callback.onError(errString);
            }

            @Override
            public void onAuthenticationFailed() {
                dialog.setMessage("指纹不匹配，请重试");
            }
        }, null);
    }

    private static FingerprintManager getManager(Context context) {
        // A null context or an API level below 23 yields null, which the checks read as
        // unsupported.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * 验证提示框；取消即取消本次验证。
     */
    public static class AuthDialog extends DialogFragment {

        /**
         * Set by auth before the dialog is shown and cleared by its callback when the attempt
         * ends. Null means there is nothing to cancel.
         */
        CancellationSignal cancellationSignal;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The cancel button has no listener, so pressing it just closes the dialog, which
            // reaches onDismiss and cancels.
            return new AlertDialog.Builder(getActivity())
                    .setTitle("指纹验证")
                    .setMessage("请按压指纹感应区")
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Cancel and dismiss can both fire for one close. The isCanceled check makes the
            // second call do nothing.
            cancel();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            cancel();
        }

        void setMessage(CharSequence message) {
            // getDialog is null before the dialog exists, and instanceof is false for null, so an
            // early message is skipped.
            if (getDialog() instanceof AlertDialog) {
                ((AlertDialog) getDialog()).setMessage(message);
            }
        }

        private void cancel() {
            if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                cancellationSignal.cancel();
            }
        }
    }
}
