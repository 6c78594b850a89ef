/*
 * Gets one or more on-demand bundles onto the device and then opens the target of the stored
 * intent. showConfirmDialog asks the user first when an activity is in front, and otherwise
 * downloads straight away. Either path ends in downloadBundles, whose AsyncTask runs
 * LightApkInstallFlow off the main thread, updates the dialog's progress, and then shows an error
 * toast or calls launchBundle. install is a dialog-free path that runs BundleListInstallFlow for a
 * single name and reports to an InstallCallback. The dialog, the showingDialog flag and bundleInfo
 * are shared between showConfirmDialog and the task callbacks.
 */
package com.taobao.update.lightapk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.bundleInfo.BundleListing;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.taobao.update.common.framework.TaskContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BundleDownloadManager {
    /**
     * Holds the info for the last name given to a constructor. It alone drives the dialog title,
     * the size shown, and the package that gets downloaded.
     */
    private BundleListing.BundleInfo bundleInfo;
    /**
     * One lookup result per name, in order, added exactly as the lookup returned it.
     */
    private List<BundleListing.BundleInfo> bundleInfos = new ArrayList<>();
    private BundleConfirmDialog confirmDialog;
    /**
     * Set only just before the dialog is shown. The task callbacks touch confirmDialog only when
     * this is true, because the no-activity path downloads without creating a dialog.
     */
    private boolean showingDialog = false;
    private Intent intent;
    private List<String> bundleNames = new ArrayList<>();

    private BundleDownloadManager() {

    }

    /**
     * The lookup returns null for an unknown name; showConfirmDialog then only logs the name.
     */
    public BundleDownloadManager(Intent intent, String bundleName) {
        this.intent = intent;
        this.bundleInfo = AtlasBundleInfoManager.instance().getBundleInfo(bundleName);
        bundleInfos.add(bundleInfo);
        bundleNames.add(bundleName);
    }

    /**
     * Each name is looked up in turn, so bundleInfo ends up holding the last one's info. With no
     * names it stays null and showConfirmDialog only logs.
     */
    public BundleDownloadManager(Intent intent, String... bundleNames) {
        this.intent = intent;
        for(String bundleName : bundleNames) {
            this.bundleNames.add(bundleName);
            this.bundleInfo = AtlasBundleInfoManager.instance().getBundleInfo(bundleName);
            bundleInfos.add(bundleInfo);
        }
    }

    public static BundleDownloadManager create() {
        return new BundleDownloadManager();
    }

    public void showConfirmDialog(final String hint) {
        // A bundle name the lookup does not know has nothing to download.
        if (bundleInfo == null) {
            Log.e("BundleDownloadManager", "invalid bundleName : " + bundleNames);
            return;
        }
        // With no live activity in front there is nothing to host the dialog, so the download
        // starts without asking and showingDialog stays false.
        Activity activity = ActivityTaskMgr.getInstance().peekTopActivity();
        if (activity == null || activity.isFinishing()) {
            downloadBundles();
            return;
        }
        String uri = intent.getDataString();
        if (!TextUtils.isEmpty(uri)) {
            if (uri.startsWith("http")) {
            }
        }
        // An empty bundle name gives the plain title; otherwise the name is appended after a
        // colon.
        String title = (TextUtils.isEmpty(bundleInfo.getName())) ? "资源包" : "资源包:" + bundleInfo.getName();
        confirmDialog = new BundleConfirmDialog(activity);
        confirmDialog.setTitle(title);
        long totalSize = totalSize(bundleInfos);
        // Converts bytes to megabytes rounded to two decimals: 3,000,000 bytes is 2.861 MB, times
        // 100 is 286.1, which rounds to 286 and is shown as 2.86M.
        float size = Math.round(bundleInfo.getSize() / 1024.0f / 1024.0f * 100) / 100.0f;
        confirmDialog.setSubTitle("体积:" + String.valueOf(size) + "M");
        String body = TextUtils.isEmpty(hint)
                ? "资源包是减小整包大小而制作的手淘客户端的扩展，仅会在首次使用时从手淘服务端下载。"
                : hint;
        confirmDialog.setBody(body);
        confirmDialog.setPositiveText("我要使用");
        confirmDialog.setNegativeText("取消");
        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Disabling the button keeps a second tap from starting a second download while
                // the first is running.
                v.setClickable(false);
                confirmDialog.showProgress();
                downloadBundles();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirmDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel only closes the dialog: no download starts and the intent is not
                // launched.
                confirmDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        showingDialog = true;
        confirmDialog.show();
    }

    /**
     * Adds the size field of each entry in the list; an empty list gives 0.
     */
    private long totalSize(List<BundleListing.BundleInfo> list) {
        long total = 0;
        for (BundleListing.BundleInfo bundleInfo : list) {
            total += bundleInfo.size;
        }
        return total;
    }

    /**
     * Looks the name up in the listing, then asks Framework for an installed bundle with that name
     * and the listing's unique tag. An unknown name is logged and gives false.
     */
    public boolean isBundleInstalled(String bundleName) {
        BundleListing.BundleInfo bundleInfo = AtlasBundleInfoManager.instance().getBundleInfo(bundleName);
        if (bundleInfo == null) {
            Log.e("BundleDownloadManager", "invalid bundleName : " + bundleName);
            return false;
        }
        return Framework.getInstalledBundle(bundleName, bundleInfo.getUnique_tag()) != null;
    }

    /**
     * 不弹框直接安装到本地
     */
    public void install(final String bundleName, final InstallCallback callback) {
        // Two cases settle at once on the calling thread: an unknown name reports an error, and an
        // internal or already installed bundle reports success. Only other bundles start a
        // background install.
        BundleListing.BundleInfo bundleInfo = AtlasBundleInfoManager.instance().getBundleInfo(bundleName);
        if (bundleInfo == null) {
            if (callback != null) {
                callback.onError("invalid bundlename");
            }
            return;
        }
        if (bundleInfo.isInternal() || isBundleInstalled(bundleName)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // doInBackground runs the flow on a worker thread. publishProgress hands each percent to
        // onProgressUpdate, which, like onPostExecute, runs on the main thread, so the callback is
        // called there.
        new AsyncTask<String, Integer, TaskContext>() {
            @Override
            protected TaskContext doInBackground(String... params) {
                BundleListInstallFlow installFlow = new BundleListInstallFlow();
                // A one-element list lets this single name go through BundleListInstallFlow.
                return installFlow.install(Collections.singletonList(bundleName), new LightApkInstallFlow.ProgressListener2() {
                    @Override
                    public void onProgress(int percent) {
                        publishProgress(percent);
                    }
                });
            }

            @Override
            protected void onPostExecute(TaskContext result) {
                handleResult(result);
            }

            @Override
            protected void onProgressUpdate(Integer[] values) {
                handleProgress(values);
            }

            // A null result is reported as an unknown error naming the bundle; a failed result
            // passes the flow's errorMsg on.
            protected void handleResult(TaskContext result) {
                if (result != null) {
                    if (!result.success) {
                        if (callback != null) {
                            callback.onError(result.errorMsg);
                        }
                        return;
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError("unknown error :" + bundleName);
                    }
                }
            }

            protected void handleProgress(final Integer[] values) {
                if (callback != null) {
                    callback.onProgress(values[0]);
                }
            }
        }.execute();
    }

    /**
     * 1. 下载
     * 2. 安装
     */
    private void downloadBundles() {
        // Downloads and installs the package of bundleInfo through LightApkInstallFlow on a worker
        // thread. Then, on the main thread, it closes any dialog and either toasts the error or
        // launches the intent.
        new AsyncTask<String, Integer, TaskContext>() {
            @Override
            protected TaskContext doInBackground(String... params) {
                LightApkInstallFlow installFlow = new LightApkInstallFlow();
                return installFlow.install(bundleInfo.getPkgName(), new LightApkInstallFlow.ProgressListener2() {
                    @Override
                    public void onProgress(int percent) {
                        publishProgress(percent);
                    }
                });
            }

            @Override
            protected void onPostExecute(TaskContext result) {
                handleResult(result);
            }

            @Override
            protected void onProgressUpdate(Integer[] values) {
                handleProgress(values);
            }

            // The dialog closes before the result is examined, so it goes away on success, failure
            // and a null result alike. A null result ends here with no toast and no launch.
            protected void handleResult(TaskContext result) {
                if (showingDialog) {
                    confirmDialog.dismiss();
                }

                if (result != null) {
                    if (!result.success) {
                        // The application context is used, so the toast does not depend on any
                        // activity being alive.
                        Toast.makeText(RuntimeVariables.androidApplication, result.errorMsg, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    launchBundle();
                }
            }

            protected void handleProgress(final Integer[] values) {
                if (showingDialog) {
                    confirmDialog.setProgress(values[0]);
                }
            }
        }.execute();
    }

    /**
     * Starts the stored intent from the top activity when one is alive, and otherwise from the
     * application context.
     */
    public void launchBundle() {
        Activity activity = ActivityTaskMgr.getInstance().peekTopActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        } else {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            // setFlags also replaces any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RuntimeVariables.androidApplication.startActivity(intent);
        }
    }

    /**
     * Callbacks for install: onSuccess or onError ends a call, and onProgress carries the latest
     * percent in between.
     */
    public interface InstallCallback {
        public void onSuccess();
        public void onProgress(Integer percent);
        public void onError(String msg);
    }
}
