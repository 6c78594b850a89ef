/*
 * Installs the downloaded APK for an ApkUpdateContext, normally after asking the user. It builds a
 * UserAction, shows it through UpdateRuntime.doUIAlertForConfirm and blocks on a CountDownLatch
 * until the user confirms or cancels. Confirm records the version change in ApkUpdateHistory and
 * starts the system package installer on context.apkPath. Cancel marks the context failed with
 * error code -51. When UpdateRuntime.forceInstallAfaterDownload is set, the prompt is skipped and
 * the installer starts at once, so execute returns without waiting.
 */
package com.obradex.android.update.processor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.obradex.android.logger.MULogger;
import com.obradex.android.update.R;
import com.obradex.android.update.upgrade.ApkUpdateContext;
import com.obradex.android.update.upgrade.ApkUpdateHistory;
import com.obradex.android.update.util.UpdateHelper;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.UpdateUtils;
import com.taobao.update.provider.UpdateProvider;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ApkInstallProcessor implements Processor<ApkUpdateContext> {

    private static final String TAG = "ApkInstallProcessor";

    @Override
    public void execute(final ApkUpdateContext updateContext) {

        if (UpdateRuntime.forceInstallAfaterDownload) {
            // 下载完成后直接安装，不再弹窗确认
            doInstall(updateContext);
            return;
        }
        // Counted down by whichever choice the user makes, after its work is done; execute does
        // not return before then.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        UserAction action = new UserAction() {
            @Override
            public void onConfirm() {
                doInstall(updateContext);
                countDownLatch.countDown();
            }

            @Override
            public void onCancel() {
                doCancel(updateContext);
                countDownLatch.countDown();

            }

            @Override
            public String getConfirmText() {
                return UpdateUtils.getString(R.string.update_dialog_install_now);
            }

            @Override
            public String getCancelText() {
                // A forced update gets no cancel text; any other update offers the
                // install-next-time label.
                if (updateContext.isForceUpdate()) {
                    return null;
                }
                return UpdateUtils.getString(R.string.update_dialog_install_next_time);
            }

            @Override
            public String getTitleText() {
                return null;
            }
        };

        String message;
        // hasNotified picks the download-finished wording; otherwise the generic install message
        // is shown.
        if (updateContext.hasNotified) {
            message = UpdateUtils.getString(R.string.notify_download_finish_content);
        } else {
            message = UpdateUtils.getString(R.string.notify_install);
        }
        UpdateRuntime.doUIAlertForConfirm(message, action);

        try {
            // An interrupt is logged, and execute returns without changing the context further.
            countDownLatch.await();
        } catch (InterruptedException e) {
            MULogger.warn(TAG, e.getMessage(), e);
        }
    }

    private void doInstall(ApkUpdateContext updateContext) {
        // History is written before the installer starts, so it records the attempt even if
        // startActivity fails. It holds the running version name, mainUpdate.version and the APK
        // path in ext, followed by the expected md5 and the last batch bid.
        ApkUpdateHistory.Data data = new ApkUpdateHistory.Data();
        data.fromVersion = UpdateUtils.getVersionName();
        data.toVersion = updateContext.mainUpdate.version;
        data.ext = updateContext.apkPath;
        ApkUpdateHistory.update(data);
        ApkUpdateHistory.updateFutureVersionMd5(updateContext.mainUpdate.md5);
        ApkUpdateHistory.updateLastVersionBatchBid(UpdateHelper.getLastBatchBid());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // On Android 7.0 and later a provider content URI is used, and read access is granted
        // explicitly to each package whose activity resolves the view intent, on top of the intent
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容Android 7.0 获取文件URI
            File file = new File(updateContext.apkPath);
            uri = UpdateProvider.getUriForFile(updateContext.context, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            List<ResolveInfo> resInfoList = updateContext.context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                updateContext.context.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            uri = Uri.fromFile(new File(updateContext.apkPath));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            // A failure to start the installer, such as when no activity matches, is only logged,
            // and the context is left unchanged.
            updateContext.context.startActivity(intent);
        } catch (Exception e) {
            MULogger.warn(TAG, e.getMessage(), e);
        }
    }

    private void doCancel(ApkUpdateContext updateContext) {
        updateContext.success = false;
        updateContext.errorCode = -51;
    }

    /**
     * 打开允许安装未知来源应用的设置页面
     */
    private void startInstallPermissionSettingActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
