/*
 * Receives main-package update payloads from the update data source. It either hands each payload
 * to an info listener or runs the APK update flow. On construction, it reports the outcome of the
 * previous install. Both constructors register the instance under "main" and call logUpdate, which
 * reads the saved update history. If Mtop is on the classpath, the result goes to the
 * UpdateMonitor. Otherwise report() posts a signed JSON summary to mHost on a background thread,
 * and failed attempts are counted across launches. The flags set by setQuering and setIgnoreCount
 * steer the next doUpdate call and are reset there.
 */
package com.obradex.android.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.obradex.android.logger.MULogger;
import com.obradex.android.update.upgrade.ApkUpdateHistory;
import com.obradex.android.update.upgrade.CustomApkUpdateFlowController;
import com.obradex.android.update.util.UpdateHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.update.adapter.UpdateMonitor;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.common.framework.BeanFactory;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.framework.UpdateLifeCycle;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.CacheFileUtil;
import com.taobao.update.common.utils.UpdateUtils;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.UpdateListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import mtopsdk.mtop.intf.Mtop;

@NBSInstrumented
public class CustomApkUpdater extends UpdateLifeCycle implements UpdateListener {
    private final String TAG = "CustomApkUpdater";

    private static final String PATH_REPORT = "/api/update/native/report";

    private String mAppKey;
    /**
     * Used only to sign report requests; getReportPostBody never puts it in the body.
     */
    private String mAppSecret;
    private String mGroup;
    private String mChannel;
    private String mTtid;
    /**
     * Base URL that request paths are appended to. The no-argument constructor leaves this, the
     * keys and mContext null, so report() returns false at once.
     */
    private String mHost;
    private Context mContext;
    private UpdateListener.PatchListener patchListener;
    /**
     * Passed to the flow controller once, then cleared after each run of the update flow.
     */
    private boolean ignoreCount;
    private UpdateInfoListener mInfoListener;
    /**
     * When true, the next payload that passes the version check goes only to mInfoListener, with
     * showUpdateUI true, instead of starting the update. The flag is cleared after that call.
     */
    private boolean isQuerying;
    /**
     * Null until hasMtop() first probes for the class; the result is cached after that.
     */
    private Boolean hasMtop;

    private static final boolean DEBUG = false;

    /**
     * Registers without context or credentials, so install reports sent from this instance always
     * fail. Errors from logUpdate are logged so that construction still completes.
     */
    public CustomApkUpdater() {
        UpdateDataSource.getInstance().registerListener("main", this);
        try {
            logUpdate();
        } catch (Throwable e) {
            MULogger.warn(TAG, e.getMessage(), e);
        }
    }

    public CustomApkUpdater(Context context, String appKey, String appSecret, String group, String channel,
                            String ttid) {
        // Delegates to the full constructor with a fixed default host.
        this(context, appKey, appSecret, group, channel, ttid, "https://emas-devops-publish.aliyuncs.com");
    }

    public CustomApkUpdater(Context context, String appKey, String appSecret, String group, String channel,
                            String ttid, String host) {
        mContext = context;
        mAppKey = appKey;
        mAppSecret = appSecret;
        mGroup = group;
        mChannel = channel;
        mTtid = ttid;
        mHost = host;

        // Registration and logUpdate run only after every field is assigned, because report()
        // reads those fields on its background thread.
        UpdateDataSource.getInstance().registerListener("main", this);
        try {
            logUpdate();
        } catch (Throwable e) {
            MULogger.warn(TAG, e.getMessage(), e);
        }
    }

    /**
     * Acts only when ext is non-null and UpdateUtils.greaterThen accepts its version against the
     * installed version name. In query mode it hands ext to the info listener and stops. Otherwise
     * it converts ext to MainUpdateData, runs the update flow and signals start, success or
     * failure to patchListener. It returns true whenever the version check passes, even if the
     * flow fails, and false otherwise.
     */
    @Override
    public boolean doUpdate(JSONObject ext, int remindLevel, String payloadIdentifier) {
        if (ext != null && UpdateUtils.greaterThen(ext.getString("version"), UpdateUtils.getVersionName())) {
            // If isQuerying is set but there is no listener, this falls through to the real update
            // and the flag stays set.
            if (isQuerying && mInfoListener != null) {
                mInfoListener.onUpdate(ext, true);
                isQuerying = false;
            } else {
                if (patchListener != null) {
                    patchListener.patchStart();
                }
                try {
                    MainUpdateData mainUpdateData = UpdateUtils.toJavaObject(ext, MainUpdateData.class);

                    // Test hook: remind strategy and count may be overridden from a local file
                    File filePri = new File("/sdcard/test_pri.txt");
                    if (DEBUG && filePri.exists()) {
                        BufferedReader bufferedReader = null;
                        try {
                            FileReader fileReader = new FileReader(filePri);
                            bufferedReader = new BufferedReader(fileReader);
                            String priStr = bufferedReader.readLine().trim();
                            if (priStr != null) {
                                mainUpdateData.remindStrategy = Integer.valueOf(priStr);
                                String countStr = bufferedReader.readLine().trim();
                                if (countStr != null) {
                                    mainUpdateData.remindCount = Integer.valueOf(countStr);
                                }
                            }
                        } catch (Throwable e) {
                        } finally {
                            if (bufferedReader != null) {
                                try {
                                    bufferedReader.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }

                    TaskContext taskContext = new CustomApkUpdateFlowController().execute(remindLevel,
                            mainUpdateData, ignoreCount, mInfoListener);

                    // Cleared right after execute, so an ignoreCount request applies to this one
                    // run only.
                    ignoreCount = false;

                    // On success the data source cache is cleared. If the task context is null,
                    // patchFailed receives null instead of an error message.
                    if (taskContext != null && taskContext.success) {
                        UpdateDataSource.getInstance().clearCache();
                        if (patchListener != null) {
                            patchListener.patchSuccess();
                        }
                    } else {
                        if (patchListener != null) {
                            patchListener.patchFailed(taskContext != null ? taskContext.errorMsg : null);
                        }
                    }
                } catch (Throwable e) {
                    MULogger.warn(TAG, e.getMessage(), e);
                }
            }
            return true;
        } else {
            // For a null or not-newer payload, the listener hears showUpdateUI false and any
            // pending query is ended.
            if (mInfoListener != null) {
                mInfoListener.onUpdate(ext, false);
            }
            if (isQuerying) {
                isQuerying = false;
            }
        }
        return false;
    }

    @Override
    public void onUpdate(int mustUpdateFlag, JSONObject ext, String payloadIdentifier) {
        // The framework's must-update flag is passed on as the remind level.
        doUpdate(ext, mustUpdateFlag, payloadIdentifier);
    }

    @Override
    public void patchProcessListener(UpdateListener.PatchListener listener) {
        this.patchListener = listener;
    }

    /**
     * Runs once per construction. When history exists, success means the running version name
     * equals toVersion; in that case the file at data.ext is deleted.
     */
    private void logUpdate() {
        ApkUpdateHistory.Data data = ApkUpdateHistory.getData();
        if (data != null) {
            boolean succ = UpdateUtils.getVersionName().equals(data.toVersion);
            if (succ) {
                try {
                    File file = new File(data.ext);
                    file.delete();
                } catch (Throwable e) {
                    MULogger.warn(TAG, e.getMessage(), e);
                }
            }

            if (hasMtop()) {
                String errCode = "";
                String errMsg = "";
                if (!succ) {
                    // Gives -71 when the app still runs fromVersion, and -72 when it runs a
                    // version that is neither fromVersion nor toVersion.
                    errCode = String.valueOf(UpdateUtils.getVersionName().equals(data.fromVersion) ? -71 : -72);
                    errMsg = "fromVersion=" + data.fromVersion + ",toVersion=" + data.toVersion;
                }
                UpdateMonitor monitor = BeanFactory.getInstance(UpdateMonitor.class);
                if (monitor != null) {
                    monitor.add("apefficiency", succ, "install", errCode, errMsg, data.fromVersion,
                            data.toVersion, "");
                    monitor.commit("apefficiency");
                }
                // With Mtop, the history is cleared after one monitor commit, whatever the
                // outcome.
                ApkUpdateHistory.reset();
            } else {
                // A recorded future MD5 is promoted before the report reads the MD5s: current
                // becomes last, future becomes current, and future is cleared.
                if (!TextUtils.isEmpty(ApkUpdateHistory.getFutureVersionMd5())) {
                    ApkUpdateHistory.updateLastVersionMd5(ApkUpdateHistory.getCurrentVersionMd5());
                    ApkUpdateHistory.updateCurrentVersionMd5(ApkUpdateHistory.getFutureVersionMd5());
                    ApkUpdateHistory.clearFutureVersionMd5();
                }
                // Counts failed report attempts across launches; at 10 the history is dropped
                // without being reported. For example, after nine failures the next launch still
                // tries; if that fails too, the count reaches 10 and the launch after that gives
                // up.
                if (ApkUpdateHistory.getCurrentVersionReportNum() >= 10) {
                    ApkUpdateHistory.reset();
                    ApkUpdateHistory.clearCurrentVersionReportNum();
                } else {
                    // The network call runs on a new thread, so the constructor returns before the
                    // report finishes. The outcome only updates the stored history and count.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (report()) {
                                ApkUpdateHistory.reset();
                                ApkUpdateHistory.clearCurrentVersionReportNum();
                            } else {
                                // report failed
                                ApkUpdateHistory
                                        .updateCurrentVersionReportNum(ApkUpdateHistory.getCurrentVersionReportNum()
                                                + 1);
                            }
                        }
                    }).start();
                }
            }
        }

        // Runs whether or not any history was found.
        deleteHisApks();
    }

    /**
     * Probes by loading the class by name. Any Throwable, such as a missing class, caches false.
     */
    private boolean hasMtop() {
        if (hasMtop == null) {
            try {
                Class.forName(Mtop.class.getName());
                hasMtop = true;
            } catch (Throwable e) {
                hasMtop = false;
            }
        }

        return hasMtop;
    }

    /**
     * Each entry under apkupdate in the store path is compared by name with the current version
     * name. Entries for which greaterThen(current, name) holds are deleted, and all others are
     * kept.
     */
    private void deleteHisApks() {
        File dir = new File(UpdateUtils.getStorePath(UpdateRuntime.getContext()) + "/apkupdate");
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        String currentVersion = UpdateUtils.getVersionName();
        for (File file : files) {
            if (UpdateUtils.greaterThen(currentVersion, file.getName())) {
                //删除现在以前版本的文件夹
                CacheFileUtil.deleteDir(file);
            }
        }
    }

    /**
     * Returns true only when the server answers HTTP 200 with a JSON body whose success field is
     * true. Missing context, keys or host, any other status, and I/O or JSON errors all give
     * false. The JSON body is sent as raw UTF-8. The signature is computed over its Base64 form
     * together with the timestamp, nonce and secret, and travels in headers with the timestamp,
     * nonce and app key.
     */
    private boolean report() {
        if (mContext == null || TextUtils.isEmpty(mAppKey) || TextUtils.isEmpty(mAppSecret) || TextUtils.isEmpty(mHost)) {
            return false;
        }

        HttpURLConnection connection = null;
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            String timestamp = String.valueOf(System.currentTimeMillis());
            // A fresh UUID nonce plus the millisecond timestamp make each signed request distinct.
            String nonce = UUID.randomUUID().toString();
            URL url = new URL(getRequestUrl(PATH_REPORT));
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);

            String postContent = getReportPostBody();
            // NO_WRAP gives Base64 text without line breaks before it is signed.
            String b64Content = Base64.encodeToString(postContent.getBytes("utf-8"), Base64.NO_WRAP);
            String sign = UpdateHelper.getSign(b64Content, timestamp, nonce, mAppSecret);
            connection.addRequestProperty("X-Request-Timestamp", timestamp);
            connection.addRequestProperty("X-Request-Nonce", nonce);
            connection.addRequestProperty("X-Request-Appkey", mAppKey);
            connection.addRequestProperty("X-Request-Sign", sign);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // Every header is added before connect(), and the body is written only after it.
            connection.connect();
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(postContent.getBytes("utf-8"));
            dos.flush();
            dos.close();

            // 处理response
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(connection.getInputStream());
                out = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int count;
                // read returns -1 at the end of the stream, which ends the loop; a non-200
                // response skips reading entirely.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                String response = out.toString("utf-8");
                JSONObject respObj;
                if (!TextUtils.isEmpty(response) && (respObj = JSONObject.parseObject(response)) != null &&
                        Boolean.TRUE.equals(respObj.getBoolean("success"))) {
                    return true;
                }
            }
        } catch (MalformedURLException e) {
            MULogger.warn(TAG, e.getMessage(), e);
        } catch (IOException e) {
            MULogger.warn(TAG, e.getMessage(), e);
        } catch (JSONException e) {
            MULogger.warn(TAG, e.getMessage(), e);
        } finally {
            UpdateHelper.closeSafely(in);
            UpdateHelper.closeSafely(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    private String getRequestUrl(String pathName) {
        StringBuilder sb = new StringBuilder();
        sb.append(mHost);
        sb.append(pathName);
        return sb.toString();
    }

    /**
     * Collects device, network, app and history fields, without the secret. lastAppVersion is the
     * history's fromVersion, or an empty string when there is no history.
     */
    private String getReportPostBody() {
        JSONObject contentObj = new JSONObject();
        contentObj.put("ip", UpdateHelper.getIpAddress(mContext));
        contentObj.put("ttid", mTtid);
        contentObj.put("channel", mChannel);
        contentObj.put("identifier", mGroup);
        contentObj.put("appKey", mAppKey);
        contentObj.put("utdid", UpdateHelper.getUtDId(mContext));
        contentObj.put("brand", Build.BRAND);
        contentObj.put("model", Build.MODEL);
        contentObj.put("os", "android");
        contentObj.put("osVersion", Build.VERSION.RELEASE);
        contentObj.put("apiLevel", Build.VERSION.SDK_INT);
        contentObj.put("appVersion", UpdateHelper.getVersionName());
        contentObj.put("arch", UpdateHelper.getArch());
        contentObj.put("netStatus", UpdateHelper.getNetworkState(mContext));
        contentObj.put("locale", UpdateHelper.getLanguage());
        contentObj.put("md5Sum", ApkUpdateHistory.getCurrentVersionMd5());

        ApkUpdateHistory.Data data = ApkUpdateHistory.getData();
        String lastAppVersion = data != null ? data.fromVersion : "";
        contentObj.put("lastAppVersion", lastAppVersion);
        contentObj.put("lastMd5Sum", ApkUpdateHistory.getLastVersionMd5());
        contentObj.put("lastBatchBid", ApkUpdateHistory.getLastVersionBatchBid());
        return contentObj.toString();
    }

    /**
     * 强制升级弹出对话框组件
     *
     * @param ignoreCount  是否忽略升级记录次数判断
     * @param mInfoListener 注册升级对话框监听器
     */
    public void setIgnoreCount(boolean ignoreCount, UpdateInfoListener mInfoListener) {
        this.ignoreCount = ignoreCount;
        this.mInfoListener = mInfoListener;
    }

    /**
     * 手动触发一次更新的查询只显示弹出对话框，不执行升级
     *
     * @param isQuerying   是否只需要弹出对话框
     * @param mInfoListener 注册升级对话框监听器
     */
    public void setQuering(boolean isQuerying, UpdateInfoListener mInfoListener) {
        // Both setters write the same mInfoListener, so a later call replaces the listener set by
        // the earlier one.
        this.isQuerying = isQuerying;
        this.mInfoListener = mInfoListener;
    }
}
