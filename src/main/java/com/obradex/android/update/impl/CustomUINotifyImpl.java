/*
 * Reports download progress, failure and completion for an APK update in one of two modes, fixed
 * at construction. In system mode, every event posts a status-bar notification under one fixed id
 * on a low-importance channel, and completion attaches the installer intent to a tap on that
 * notification. In dialog mode, progress drives a ProgressDialog created lazily on the main thread
 * over the current activity. In the same mode, errors show a long toast, and completion starts the
 * package installer at once. Before error or completion handling, reset posts a dismissal of any
 * dialog.
 */
package com.obradex.android.update.impl;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.obradex.android.core.ApplicationContext;
import com.obradex.android.update.R;
import com.obradex.android.widget.dialog.ProgressDialog;
import com.obradex.android.widget.toast.MUToast;
import com.taobao.update.adapter.UINotify;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.MainThreadExecutor;
import com.taobao.update.common.utils.UpdateUtils;
import com.taobao.update.provider.UpdateProvider;

import java.io.File;

/**
 * 下载提示：notify 在当前页面上弹进度框，sysnotify（sysNotify 为 true）发系统通知，下载完成后点击通知安装。
 */
public class CustomUINotifyImpl implements UINotify {

    private static final int NOTIFY_ID = 1103;
    private static final String CHANNEL_ID = "apkupdate";

    /**
     * Created by the first progress update that finds a live activity and cleared by reset; it is
     * touched only inside runnables posted to the main thread.
     */
    private ProgressDialog dialog;
    private boolean sysNotify = false;

    public CustomUINotifyImpl() {
    }

    public CustomUINotifyImpl(boolean sysNotify) {
        this.sysNotify = sysNotify;
    }

    @Override
    public void notifyDownloadProgress(final int progress) {
        if (sysNotify) {
            // The bar is determinate with a maximum of 100, so progress is taken as a percentage;
            // setOngoing stops the user from swiping the notification away mid-download.
            notify(new NotificationCompat.Builder(UpdateRuntime.getContext(), CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(UpdateUtils.getString(R.string.progress_download_title))
                    .setProgress(100, progress, false)
                    .setOngoing(true));
            return;
        }
        // 下载线程上报进度，进度框在主线程显示
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // With no live activity this update is dropped; dialog stays null, so the next
                // update tries to create it again.
                if (dialog == null) {
                    Activity activity = ApplicationContext.getInstance().getActivityManager().peek();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    dialog = new ProgressDialog(activity);
                    dialog.setTitle(UpdateUtils.getString(R.string.progress_download_title));
                    dialog.show();
                }
                dialog.setProgress(progress);
            }
        });
    }

    @Override
    public void notifyDownloadError(String msg) {
        // reset only posts the dismissal, so the dialog may still be on screen when the toast or
        // notification below appears.
        reset();
        if (sysNotify) {
            notify(new NotificationCompat.Builder(UpdateRuntime.getContext(), CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_error)
                    .setContentTitle(msg)
                    .setAutoCancel(true));
        } else {
            MUToast.showText(UpdateRuntime.getContext(), msg, Toast.LENGTH_LONG);
        }
    }

    private void reset() {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    @Override
    public void notifyDownloadFinish(String filePath) {
        reset();
        Context context = UpdateRuntime.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容Android 7.0 获取文件URI
            uri = UpdateProvider.getUriForFile(context, new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        if (sysNotify) {
            // A tap on the notification starts the installer through a PendingIntent; request code
            // 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes its
            // extras.
            notify(new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(UpdateUtils.getString(R.string.notify_download_finish_content))
                    .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setAutoCancel(true));
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 进度、出错和完成共用一个通知，后一条替换前一条
     */
    private void notify(NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) UpdateRuntime.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8.0. Creating a channel whose id already exists
            // only updates its name, so repeating this on every notify does no harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, UpdateUtils.getString(R.string.progress_download_title), NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

}
