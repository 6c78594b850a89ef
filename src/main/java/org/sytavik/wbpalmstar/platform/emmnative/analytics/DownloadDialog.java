/*
 * The constructor builds the dialog from a layout and views looked up by name, and show resets the
 * state and starts a worker thread that runs download. download streams the response into one
 * cache file and posts percentages and the final or error code to the handler, which calls back
 * into the static helpers. cancelled is the only state shared between the UI thread and the
 * worker. cancelDownload, showError, retry and install are the entry points the listeners and the
 * handler use, so one instance can be shown again after a failure.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obradex.android.toolkit.provider.PublicFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK named by the startup report and installs it. Progress and results reach
 * the dialog through DownloadHandler (0..100 progress, -1 install, -4 error). waitLock is the
 * report thread waiting for the update to end; the wait listeners release it.
 */
public final class DownloadDialog extends Dialog {
    /**
     * Written on the UI thread by cancelDownload and read by the worker, hence volatile; show
     * clears it before each attempt.
     */
    volatile boolean cancelled = false;
    Object waitLock;
    private final String url;
    private final DownloadHandler handler;
    private final ProgressBar progressBar;
    private final TextView contentView;
    /**
     * Set by download and read by install; every attempt uses the same cache file name, so a retry
     * overwrites the previous file.
     */
    private File apkFile;

    /**
     * The layout id and each view name must exist in the app's resources, otherwise findViewById
     * returns null and the casts or calls below fail.
     */
    public DownloadDialog(Context context, String url, Object extra) {
        super(context);
        this.url = url;
        this.waitLock = extra;
        this.handler = new DownloadHandler(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AnalyticsThread.updateAlertLayoutId);
        // Back and outside taps cannot close it, which leaves the cancel button as the user's way
        // out of a running download.
        setCancelable(false);
        ((TextView) findViewById(viewId("platform_update_alert_title_textview"))).setText("正在下载新版本");
        contentView = (TextView) findViewById(viewId("platform_update_alert_content_textview"));
        progressBar = (ProgressBar) findViewById(viewId("platform_update_alert_progressbar"));
        findViewById(viewId("platform_update_alert_right_button")).setVisibility(View.GONE);
        Button cancelButton = (Button) findViewById(viewId("platform_update_alert_left_button"));
        cancelButton.setText("取消");
        final DialogInterface.OnClickListener cancelListener = new DownloadCancelListener(this);
        // The plain button is bridged to a dialog listener so DownloadCancelListener receives
        // BUTTON_NEGATIVE just as it would from an AlertDialog button.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick(DownloadDialog.this, BUTTON_NEGATIVE);
            }
        });
    }

    /**
     * Resolves the id against the package stored in AppContextHolder; an unknown name gives 0.
     */
    private static int viewId(String name) {
        return AppContextHolder.resources.getIdentifier(name, "id", AppContextHolder.packageName);
    }

    /**
     * Shows the dialog and starts the download on its own thread.
     */
    @Override
    public void show() {
        super.show();
        // Cleared so a retried attempt is not stopped by an earlier cancel, and 0% is shown before
        // the first chunk arrives.
        cancelled = false;
        setProgress(0);
        // Network I/O must stay off the main thread; each call to show starts a new thread.
        new Thread("EMM-Download") {
            @Override
            public void run() {
                download();
            }
        }.start();
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            apkFile = new File(getContext().getCacheDir(), "emm_update.apk");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Any status other than 200 is reported as -4 before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                handler.sendEmptyMessage(-4);
                return;
            }
            // This is -1 when the server sends no length; percent then stays 0 and only the final
            // 100 is posted.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read; a cancelled download returns quietly, the finally
                    // blocks still close the streams, and no message is posted.
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // Example: 3,000,000 of 8,000,000 bytes gives 300,000,000 / 8,000,000 = 37;
                    // the long arithmetic keeps done * 100 from overflowing an int.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only changed values below 100 are posted, so the handler gets at most one
                    // message per percent and 100 just once, after the loop.
                    if (percent != last && percent < 100) {
                        last = percent;
                        handler.sendEmptyMessage(percent);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            // Posted once the whole body has been written and both streams have been closed.
            handler.sendEmptyMessage(100);
        } catch (IOException e) {
            // Errors that follow a cancel are not reported; any other I/O failure posts -4.
            if (!cancelled) {
                handler.sendEmptyMessage(-4);
            }
        } finally {
            // Runs on every exit, including the early returns for a bad status and for a cancel.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Values outside 0..100 are ignored, so passing -4 leaves the bar and the text unchanged.
     */
    public void setProgress(int progress) {
        if (progress < 0 || progress > 100) {
            return;
        }
        progressBar.setProgress(progress);
        contentView.setText(progress + "%");
    }

    static void cancelDownload(DownloadDialog dialog) {
        dialog.cancelled = true;
        dialog.dismiss();
    }

    /**
     * Offers a retry; cancelling releases the waiting report thread.
     */
    static void showError(DownloadDialog dialog, String message) {
        // The download dialog closes first so the alert replaces it; retry later shows this same
        // instance again.
        dialog.dismiss();
        new AlertDialog.Builder(dialog.getContext()).setTitle("提示").setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重试", new DownloadRetryClickListener(dialog))
                .setNegativeButton("取消", new ResumeWaitListener(dialog)).show();
    }

    /**
     * Reuses this instance: show clears the flag, resets the progress and starts a new thread.
     */
    static void retry(DownloadDialog dialog) {
        dialog.show();
    }

    /**
     * Hands the APK to the package installer, then offers to run it again or to go on with the app.
     */
    static void install(DownloadDialog dialog) {
        dialog.dismiss();
        Context context = dialog.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag is needed to start an activity from a context that may not be an
        // activity; the read grant lets the installer open the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The cache file is passed as a content URI from the file provider because the installer
        // runs in another app.
        intent.setDataAndType(PublicFileProvider.getUriForFile(context, dialog.apkFile),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
        // This alert stays up after the installer opens; its positive button goes to
        // InstallClickListener and its negative one to ProgressWaitListener.
        new AlertDialog.Builder(context).setTitle("提示").setMessage("下载完成")
                .setCancelable(false)
                .setPositiveButton("安装", new InstallClickListener(dialog))
                .setNegativeButton("取消", new ProgressWaitListener(dialog)).show();
    }
}
