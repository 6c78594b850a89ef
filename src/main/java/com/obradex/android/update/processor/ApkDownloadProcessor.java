/*
 * Downloads the update APK for one ApkUpdateContext and blocks the calling thread on a
 * CountDownLatch until the download succeeds, fails or is cancelled. The outcome goes into
 * context.success and the file path into context.apkPath. HttpDownloader callbacks feed
 * onDownloadProgress, onDownloadError and onDownloadFinish, and these touch the UI only when
 * context.hasNotified is set. UI work is posted to the main thread: a ProgressDialog over the
 * current activity, toasts, or a UINotify fetched from BeanFactory when notifications are
 * permitted and the update is not forced. Per-run flags and the dialog are reset at the start of
 * execute.
 */
package com.obradex.android.update.processor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obradex.android.core.ApplicationContext;
import com.obradex.android.http.DownloadCallback;
import com.obradex.android.http.DownloadResult;
import com.obradex.android.http.HttpDownloader;
import com.obradex.android.http.HttpException;
import com.obradex.android.http.HttpRequest;
import com.obradex.android.http.Progress;
import com.obradex.android.http.ProgressListener;
import com.obradex.android.logger.MULogger;
import com.obradex.android.update.R;
import com.obradex.android.update.upgrade.ApkUpdateContext;
import com.obradex.android.update.util.UpdateHelper;
import com.obradex.android.widget.dialog.ProgressDialog;
import com.obradex.android.widget.toast.MUToast;
import com.taobao.update.adapter.UINotify;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.common.Config;
import com.taobao.update.common.framework.BeanFactory;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.MainThreadExecutor;
import com.taobao.update.common.utils.UpdateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class ApkDownloadProcessor implements Processor<ApkUpdateContext> {

    /**
     * Released by the error path, the finish path or the dialog's cancel; a countDown on a latch
     * that is already released does nothing, so a cancel that races a finish leaves the waiting
     * thread unaffected.
     */
    private CountDownLatch countDownLatch;
    private ApkUpdateContext apkUpdateContext;
    private ProgressDialog dialog;

    /**
     * Set when the user hides the dialog; from then on, progress is also sent to the system
     * notification.
     */
    private boolean isBackground = false;
    /**
     * Set by the dialog's cancel button; it suppresses the error message that the stopped download
     * would otherwise raise.
     */
    private boolean isCanceled = false;
    private int mProgress;
    private UINotify notify;
    private HttpDownloader downloader;

    @Override
    public void execute(final ApkUpdateContext context) {
        isBackground = false;
        isCanceled = false;
        dialog = null;
        // A non-empty apkPath means the APK is already on hand, so the step returns at once
        // without creating a latch or changing success.
        if (!TextUtils.isEmpty(context.apkPath)) {
            return;
        }
        final MainUpdateData mUpdateInfo = context.mainUpdate;
        // Files go under the store path plus /apkupdate/ plus the version, so each version
        // downloads into its own directory.
        final String dir = UpdateUtils.getStorePath(context.context) + "/apkupdate/" + mUpdateInfo.version;
        // -1 differs from any non-negative percentage, so the first progress value of this run,
        // including 0, is always passed on.
        lastProgress = -1;
        countDownLatch = new CountDownLatch(1);
        apkUpdateContext = context;
        final HttpRequest request = HttpRequest.builder()
                .url(mUpdateInfo.getDownloadUrl())
                .build();
        downloader = new HttpDownloader(request, new ProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                onDownloadProgress(progress.getPercent());
            }
        });
        downloader.download(dir, new DownloadCallback() {
            @Override
            public void onSuccess(DownloadResult result) {
                // The expected md5 from the update data is checked in onDownloadFinish once the
                // file is written.
                onDownloadFinish(mUpdateInfo.md5, result.getFilePath());
            }

            @Override
            public void onError(HttpException exception) {
                onDownloadError(exception);
            }
        });

        try {
            // Waits for onDownloadError, onDownloadFinish or the dialog's cancel. An interrupt is
            // only logged, and execute returns with success left as it was.
            countDownLatch.await();
        } catch (InterruptedException e) {
            MULogger.warn(TAG, e.getMessage(), e);
        }
    }

    private int lastProgress = -1;

    private void onDownloadProgress(int percent) {
        // Repeated percentages are filtered out; for example, callbacks of 42, 42 and 43 produce
        // two UI updates.
        if (apkUpdateContext.hasNotified && lastProgress != percent) {
            lastProgress = percent;
            doUiUpdateProgress(percent, apkUpdateContext.isForceUpdate());
        }
    }

    private void onDownloadError(HttpException e) {
        apkUpdateContext.success = false;
        // The latch is released before the message is posted, so the waiting thread can go on
        // while the toast or notification is still pending.
        countDownLatch.countDown();
        if (apkUpdateContext.hasNotified) {
            doUiError(e.getMessage(), apkUpdateContext.isForceUpdate());
        }
        Log.d(TAG, "onDownloadError >" + e.getMessage());
    }

    private void onDownloadFinish(String md5, String filePath) {
        dismissDialog();

        if (apkUpdateContext.hasNotified) {
            doUiSuccess(filePath, apkUpdateContext.isForceUpdate());
        }

        // apkPath first names the downloaded file; below Android 7.0 it may be switched to a
        // readable copy, and the md5 check below runs on whichever path ends up here.
        apkUpdateContext.apkPath = filePath;

        Log.d(TAG, "onDownloadFinish " + filePath);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 将下载的apk文件拷贝到可读目录
            int len = 0;
            byte[] buf = new byte[4096];
            FileInputStream in = null;
            FileOutputStream fos = null;
            // For example, update.apk is copied to readable_update.apk inside getFilesDir().
            String name = "readable_" + new File(filePath).getName();
            try {

                in = new FileInputStream(filePath);
                fos = apkUpdateContext.context.openFileOutput(name, Context.MODE_WORLD_READABLE);

                while ((len = in.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }

                fos.flush();

                String readableFile = apkUpdateContext.context.getFilesDir() + "/" + name;
                // apkPath moves to the copy only if that file exists; any copy failure is logged,
                // and the original path is kept.
                if (new File(readableFile).exists()) {
                    apkUpdateContext.apkPath = readableFile;
                }
            } catch (Exception e) {
                MULogger.debug(TAG, "readble file: " + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }
        }

        // 判断文件的MD5，并处理
        if (UpdateHelper.isMd5Same(md5, apkUpdateContext.apkPath)) {
            apkUpdateContext.success = true;
            countDownLatch.countDown();
        } else {
            // A mismatch is reported even when hasNotified is false, unlike a download error, and
            // both branches release the latch.
            String message = UpdateUtils.getString(R.string.notify_md5_validation_failed);
            doUiError(message, apkUpdateContext.isForceUpdate());
            apkUpdateContext.success = false;
            countDownLatch.countDown();
        }
    }

    private static final String TAG = "ApkDownloadProcessor";

    private void doUiUpdateProgress(final int progress, final boolean isForce) {
        // Progress reaches the system notification only after the user has hidden the dialog, and
        // only for a non-forced update with notification permission; the dialog update below is
        // posted in every case.
        if (isSystemNotification(isForce) && isBackground) {
            getNotify(false).notifyDownloadProgress(progress);
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApkDownloadProcessor.this.setProgress(progress, isForce);
            }
        });
    }

    private void doUiError(final String msg, final boolean isForce) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                // After a user cancel, which reported itself already, later errors from the
                // stopped download are not shown, but the dialog is still dismissed.
                if (isCanceled) {
                    return;
                }
                String message = msg;
                if (TextUtils.isEmpty(msg)) {
                    // An error with no message falls back to the generic download-failed text.
                    message = UpdateUtils.getString(R.string.notify_download_failed);
                }
                if (isSystemNotification(isForce)) {
                    getNotify(false).notifyDownloadError(message);
                } else {
                    MUToast.showText(UpdateRuntime.getContext(), message, Toast.LENGTH_LONG);
                }
            }
        });
    }

    private void doUiSuccess(final String filePath, final boolean isForce) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isSystemNotification(isForce)) {
                    // isForce is always false here, because isSystemNotification already returned
                    // false for a forced update.
                    getNotify(isForce).notifyDownloadFinish(filePath);
                }
                dismissDialog();
            }
        });
    }

    /**
     * The first UINotify obtained is cached and returned by every later call whatever the flag;
     * "notify" and "sysnotify" are BeanFactory keys.
     */
    private UINotify getNotify(boolean isForce) {
        if (notify != null) {
            return notify;
        }
        notify = BeanFactory.getInstance(isForce ? "notify" : "sysnotify", UINotify.class);
        return notify;
    }

    private boolean isSystemNotification(boolean forceDialog) {
        // Notifications are used only when permitted and the update is not forced; a forced update
        // always uses the in-app dialog.
        return UpdateUtils.isNotificationPermissioned() && !forceDialog;
    }

    private void setProgress(final int progress, final boolean isForceUpdate) {
        mProgress = progress;
        try {
            // The dialog is created by the first progress that finds a live activity not in
            // Config.blackDialogActivity; until then only mProgress is recorded, and the next call
            // tries again.
            if (dialog == null) {
                Activity activity = ApplicationContext.getInstance().getActivityManager().peek();
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                if (Config.blackDialogActivity.contains(activity.getClass().getName())) {
                    return;
                }
                dialog = new ProgressDialog(activity);
                dialog.setTitle(UpdateUtils.getString(R.string.progress_download_title));
                dialog.show();
                // A forced update disables both buttons, so the user can neither hide nor cancel
                // the download.
                if (isForceUpdate) {
                    dialog.setConfirmEnabled(false);
                    dialog.setCancelEnabled(false);
                } else {
                    dialog.setDialogCallback(new ProgressDialog.ProgressDialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Hiding keeps the download running, and later progress goes to the
                            // system notification. If the download already reached 100, a final
                            // 100% notification is posted at once.
                            isBackground = true;
                            dismissDialog();
                            if (mProgress >= 100) {
                                getNotify(false).notifyDownloadProgress(100);
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancel stops the downloader, marks the run failed and releases the
                            // latch, so execute returns without waiting for the downloader's own
                            // callback.
                            isCanceled = true;
                            if (downloader != null) {
                                downloader.cancel();
                            }
                            if (apkUpdateContext != null) {
                                apkUpdateContext.success = false;
                            }
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                            }
                            if (isSystemNotification(false)) {
                                getNotify(false).notifyDownloadError(UpdateUtils.getString(R.string.notify_download_canceled));
                            }
                            dismissDialog();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                }
            }
            dialog.setProgress(mProgress);

        } catch (Throwable e) {
            MULogger.warn(TAG, e.getMessage(), e);
        }
    }

    private void dismissDialog() {
        // Any exception from dismiss is logged at debug level and ignored.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            MULogger.debug("APKDownloadProcesser", e.getMessage(), e);
        }
    }
}
