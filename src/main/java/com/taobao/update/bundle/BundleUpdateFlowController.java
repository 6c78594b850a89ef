/*
 * Runs one dynamic bundle update or rollback described by a BundleUpdateData and reports how it
 * went. execute drops null input and versions already current, fixes the main dex item name,
 * decides whether this is a developer deployment, then hands off to doBundleUpdate or
 * doBundleRollback. doBundleUpdate passes a single BundleUpdateContext through a fixed chain of
 * processors: confirmation, network gate, disk check, download, optional tpatch repack, merge and
 * install. It stops at the first step that leaves success false, and after each step it records a
 * monitor point and a BundleUpdater step state. Per-version "already reported" flags live in the
 * DD_KEY SharedPreferences, and the static zip and delete helpers rewrite the downloaded patch on
 * disk.
 */
package com.taobao.update.bundle;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.taobao.atlas.util.WrapperUtil;
import android.taobao.atlas.versionInfo.BaselineInfoManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.atlas.update.model.UpdateInfo;
import com.taobao.atlas.update.util.ZipUtils;
import com.taobao.update.adapter.UpdateMonitor;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.bundle.stat.UpdateTimings;
import com.taobao.update.bundle.processor.BundleDownloadProcessor;
import com.taobao.update.bundle.processor.BundleForceUpdateAlertProcessor;
import com.taobao.update.bundle.processor.BundleInstallProcessor;
import com.taobao.update.bundle.processor.DiskCheckProcessor;
import com.taobao.update.bundle.processor.NotifyUpdateProcessor;
import com.taobao.update.bundle.processor.PatchMergeProcessor;
import com.taobao.update.common.framework.BeanFactory;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.UpdateUtils;
import com.taobao.update.datasource.local.UpdateLocalDataStore;
import com.taobao.update.result.BundleUpdateStep;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 包更新流程管控制
 *
 */
public class BundleUpdateFlowController {

    /**
     * Monitor module names: DREFFICIENCY is used for every rollback point and DDEFFICIENCY for
     * every update point.
     */
    public static final String DREFFICIENCY = "drefficiency";
    public static final String DDEFFICIENCY = "ddefficiency";

    /**
     * Point names passed as the third argument of updateMonitor.add; ARG_DISK, ARG_DOWNLOAD and
     * ARG_MERGE are also used as key prefixes for isFirstReceived.
     */
    public static final String ARG_REVUPDATE = "revupdate";
    public static final String ARG_UNIQUE_REVUPDATE = "unique_revupdate";
    public static final String ARG_DISK = "disk";
    public static final String ARG_DOWNLOAD = "download";
    public static final String ARG_MERGE = "merge";
    public static final String ARG_INSTALL = "install";
    public static final String ARG_ROLLBACK = "rollback";


    /**
     * DD_KEY names the preferences file; REV_KEY and INSTALL_KEY are prefixes joined directly with
     * a version string to form boolean keys, e.g. "dd_install_" + "1.2" gives "dd_install_1.2".
     */
    public static final String DD_KEY = "dd_update";
    public static final String REV_KEY = "dd_receive_";
    public static final String INSTALL_KEY = "dd_install_";

    /**
     * May be null when BeanFactory provides no UpdateMonitor; every use below checks for null
     * first.
     */
    private UpdateMonitor updateMonitor;
    /**
     * Collects the receive, download-finished and install-finished times; it is saved as JSON
     * under "bundleupdatetimeline" only after a successful install.
     */
    private UpdateTimings updateTimeLine;
    /**
     * Trigger source, compared with UpdateConstant.SCAN, "SafeMode" and UpdateConstant.JS; it is
     * dereferenced with equals, so it must be non-null whenever the update data is non-null.
     */
    private String from;

    public BundleUpdateFlowController() {
        updateMonitor = BeanFactory.getInstance(UpdateMonitor.class);
        updateTimeLine = new UpdateTimings();
    }

    /**
     * 执行bundle update
     */
    public TaskContext execute(BundleUpdateData bundleUpdateData, boolean selfUpdate, String from) {
    	// Stored before any early return, so doBundleUpdate can read it later to decide whether to
    	// repack for a JS trigger.
    	this.from = from;
        // Null data, a version equal to the running one, and any Throwable thrown later all yield
        // a fresh TaskContext instead of a BundleUpdateContext.
        if (bundleUpdateData == null) {
            return new TaskContext();
        }
        // 首先校验更新version是否为最新，然后决定是否需要清除缓存
        if (bundleUpdateData.version != null && bundleUpdateData.version.equals(UpdateUtils.getVersionName())) {
            // The pushed version is already the installed version name, so there is nothing to
            // apply; the cached update data is dropped so it is not replayed.
            UpdateDataSource.getInstance().clearCache();
            return new TaskContext();
        }

        // the server may send a wrong name for the main dex bundle, so fix it here
        if (bundleUpdateData.updateBundles != null && bundleUpdateData.updateBundles.size() > 0) {
            // Only the first main dex item is renamed, because the loop breaks after it.
            for (UpdateInfo.Item item : bundleUpdateData.updateBundles) {
                if (item.isMainDex) {
                    Log.e("BundleFlowControler", "fix mtl give a bad maindex name");
                    item.name = "com.taobao.maindex";
                    break;
                }
            }
        }

        BundleUpdateContext context = null;
        // A developer deployment means self-update, a debug build or a scan trigger; for example
        // selfUpdate=true with from="SafeMode" still ends up false after the next line.
        boolean isDevelopDeploy = selfUpdate || UpdateUtils.isDebug(UpdateRuntime.getContext()) || from.equals(UpdateConstant.SCAN);
        try {
        	isDevelopDeploy = "SafeMode".equals(this.from) ? false : isDevelopDeploy;
        	// Stamped before branching, so the time covers receipt for both the rollback and the
        	// update path.
        	updateTimeLine.revUpTime = System.currentTimeMillis();
            if (bundleUpdateData.rollback) {
                // The force-update alert is shown after a rollback only when the rollback reports
                // success.
                context = doBundleRollback(bundleUpdateData, isDevelopDeploy);
                if (context.success)
                    new BundleForceUpdateAlertProcessor().execute(context);
            } else {
                context = doBundleUpdate(bundleUpdateData, isDevelopDeploy);
            }
            // This static flag is read again on later calls: once it is true, doBundleUpdate
            // returns success at once and doBundleRollback skips the baseline rollback.
            UpdateRuntime.sBundleUpdateSuccess = context.success;
            if (updateMonitor != null) {
                updateMonitor.commit(bundleUpdateData.rollback ? DREFFICIENCY : DDEFFICIENCY);//回滚/更新埋点
            }

            // The cached update data is cleared only on success, so a failed run can be retried
            // from the cache.
            if (UpdateRuntime.sBundleUpdateSuccess) {
                UpdateDataSource.getInstance().clearCache();
            }
            UpdateUtils.sendUpdateResult("dynamic", context.success, context.errorMsg);
            // A successful developer deployment ends with the prompt to kill the process.
            if (isDevelopDeploy && context.success) {
                notifyDevelopDynDeploy(context);
            }
        } catch (Throwable throwable) {
            // Any Throwable from either path, including exceptions rethrown from the merge and
            // install try/finally blocks, is logged and swallowed here.
            UpdateRuntime.log("do bundle update exception", throwable);
            return new TaskContext();
        }
        return context;

    }

    /**
     * Each processor reads and writes the same context and signals failure through success=false.
     * A failing step returns at once, and steps that leave errorCode at 0 get a default: -19 for
     * download, -41 for merge and -43 for install.
     */
    private BundleUpdateContext doBundleUpdate(BundleUpdateData bundleUpdateData, boolean fromDevDeploy) {
        BundleUpdateContext bundleUpdateContext = new BundleUpdateContext();
        bundleUpdateContext.dev = fromDevDeploy;
        bundleUpdateContext.bundleUpdateData = bundleUpdateData;
        bundleUpdateContext.context = UpdateRuntime.getContext();

        // An earlier run in this process already installed an update, so no second download is
        // started.
        if (UpdateRuntime.sBundleUpdateSuccess) {
            bundleUpdateContext.success = true;
            return bundleUpdateContext;
        }

        // 取消机制
        if (fromDevDeploy) {
            // For developer deployments the user confirms first; if the processor leaves success
            // false, the run is treated as cancelled.
            new NotifyUpdateProcessor().execute(bundleUpdateContext);
            if (!bundleUpdateContext.success) {
                bundleUpdateContext.errorMsg = "取消动态部署";
                return bundleUpdateContext;
            }
        }

        // Strategy 4 proceeds only when the network type is NETWORK_WIFI; otherwise it fails with
        // -23 before any download.
        if (bundleUpdateContext.bundleUpdateData.updateStrategy == 4 &&
                com.taobao.update.common.utils.UpdateUtils.getNetworkType() != com.taobao.update.common.utils.UpdateUtils.NETWORK_WIFI) { //不满足网络条件
            bundleUpdateContext.success = false;
            bundleUpdateContext.errorCode = -23;
            bundleUpdateContext.errorMsg = "不满足网络条件";
            return bundleUpdateContext;
        }
        // Logs the whole update data as JSON before any monitor point is recorded.
        UpdateRuntime.log(JSON.toJSONString(bundleUpdateData));
        String url = bundleUpdateData.getDownloadUrl();
        String revVersion = bundleUpdateData.getUpdateVersion();
        // Usable bytes in the cache directory; this value is attached to every monitor point of
        // this run.
        long length = com.taobao.update.common.utils.UpdateUtils.getUsableSpace(UpdateRuntime.getContext().getCacheDir());
        if (updateMonitor != null) {
            //不传递异常等信息
            updateMonitor.add(DDEFFICIENCY, true, ARG_REVUPDATE, "", "",revVersion, url, length, 0);
            // isFirstReceived flips the REV_KEY flag on its first call, so the unique point is
            // counted on the first push of a version. Because of short-circuiting, getKey is
            // checked only on later pushes, and it counts them again once that version has been
            // installed.
            if (isFirstReceived(revVersion, REV_KEY) || getKey(revVersion, INSTALL_KEY)) {
                //每个版本更新，只统计唯一 revupdate 值
                updateMonitor.add(DDEFFICIENCY, true, ARG_UNIQUE_REVUPDATE, "", "", revVersion, url, length, 0);
            }
        }

        // 7.磁盘空间是否满足
        new DiskCheckProcessor().execute(bundleUpdateContext);
        // The key joins the version and the outcome, e.g. "disk" + "1.2true"; at most one success
        // point and one failure point per version are recorded for this step.
        if (updateMonitor != null && isFirstReceived((revVersion+bundleUpdateContext.success),ARG_DISK)) {
            updateMonitor.add(DDEFFICIENCY, bundleUpdateContext.success, ARG_DISK, String.valueOf(bundleUpdateContext.errorCode), bundleUpdateContext.errorMsg, revVersion, url, length, 0);
        }
        if (!bundleUpdateContext.success) {
            if (fromDevDeploy) {
                UpdateRuntime.toast("存储空间不够!");
            }
            BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP2, false, "存储空间不够!");
            UpdateRuntime.log("BundleUpdateFlowController failed to pass DiskCheckProcessor " + bundleUpdateContext);
            return bundleUpdateContext;

        }
        BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP2, true, "");
		// Set only after the disk check passes and before the download starts, holding the current
		// version name.
		System.setProperty("startBundleUpdate", com.taobao.update.common.utils.UpdateUtils.getVersionName());

        // 8.execute 下载
        long start = System.currentTimeMillis();
        // The download processor fills downloadPath, which the logging, the repack and the later
        // processors read.
        new BundleDownloadProcessor().execute(bundleUpdateContext);
        // Duration is measured from just before the download until this point.
        if (updateMonitor != null && isFirstReceived((revVersion+bundleUpdateContext.success), ARG_DOWNLOAD)) {
            updateMonitor.add(DDEFFICIENCY, bundleUpdateContext.success, ARG_DOWNLOAD, String.valueOf(bundleUpdateContext.errorCode), bundleUpdateContext.errorMsg, revVersion, url, length, System.currentTimeMillis() - start);
        }

        if (!bundleUpdateContext.success) {
            UpdateRuntime.log("BundleUpdateFlowController failed to pass BundleDownloadProcessor " + bundleUpdateContext);
            // Keeps a specific code set by the processor and only fills the default when none was
            // set.
            if (bundleUpdateContext.errorCode == 0) {
                bundleUpdateContext.errorCode = -19;
            }
            if (fromDevDeploy) {
                UpdateRuntime.toast("下载失败,请检查网络重试!");
            }
            BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP3, false, "下载失败,请检查网络重试!");
            return bundleUpdateContext;
        } else {
            updateTimeLine.findDownTime = System.currentTimeMillis();
            if (fromDevDeploy) {
                UpdateRuntime.toast("动态部署下载完成!");
            }
            BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP3, true, "动态部署下载完成");
        }
        // Appends the update data and the downloaded file path to the WrapperUtil log before any
        // rename changes that path.
        WrapperUtil.appendLog("tpatch_json", JSON.toJSONString(bundleUpdateContext.bundleUpdateData));
        WrapperUtil.appendLog("tpatch_path", bundleUpdateContext.downloadPath);
        
        // Only JS-triggered updates rename and repack the tpatch; a failure there stops the flow
        // before the merge.
        if(from.equals(UpdateConstant.JS)){
        	reNameTpatch(bundleUpdateContext);
            if (!bundleUpdateContext.success) {
                BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP4, false, "rename patch失败");
                return bundleUpdateContext;
            }
            BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP4, true, "rename patch成功");
        }
        
        // 9.execute 合并,merge只是做了差量合一
        start = System.currentTimeMillis();
        // The finally block records the merge point even if the processor throws; the exception
        // then reaches execute's catch.
        try {
            new PatchMergeProcessor().execute(bundleUpdateContext);
            if (!bundleUpdateContext.success) {
                // Code -45 gets a version-mismatch message naming the running version; other
                // failures only receive the default code.
                if (-45 == bundleUpdateContext.errorCode) {
                    BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP5, false, "merge错误当前版本:" + UpdateUtils.getVersionName() + "跟patch版本不匹配!");
                    if (fromDevDeploy) {
                        UpdateRuntime.toast("merge错误当前版本:" + UpdateUtils.getVersionName() + "跟patch版本不匹配!");
                    }
                }
                if (bundleUpdateContext.errorCode == 0) {
                    bundleUpdateContext.errorCode = -41;
                }
            }
        } finally {
            if (updateMonitor != null && isFirstReceived((revVersion+bundleUpdateContext.success), ARG_MERGE)) {
                updateMonitor.add(DDEFFICIENCY, bundleUpdateContext.success, ARG_MERGE, String.valueOf(bundleUpdateContext.errorCode), "merge:" + bundleUpdateContext.errorMsg, revVersion, url, length, System.currentTimeMillis() - start);
            }
        }
        if (!bundleUpdateContext.success) return bundleUpdateContext;
        BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP5, true, "动态部署包合并完成");
        if (fromDevDeploy) {
            UpdateRuntime.toast("动态部署包合并完成");
        }
        // 10.execute 安装
        start = System.currentTimeMillis();
        // Unlike the earlier steps, the install point is recorded on every run, with no
        // isFirstReceived gate.
        try {
            new BundleInstallProcessor().execute(bundleUpdateContext);
            if (!bundleUpdateContext.success) {
                UpdateRuntime.log("BundleUpdateFlowController failed to pass BundleInstallProcessor " + bundleUpdateContext);
                if (bundleUpdateContext.errorCode == 0) {
                    bundleUpdateContext.errorCode = -43;
                }
                if (fromDevDeploy) {
                    UpdateRuntime.toast("安装bundle失败!");
                }
                BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP6, false, "安装bundle失败");
            }
        } finally {
            if (updateMonitor != null) {
                updateMonitor.add(DDEFFICIENCY, bundleUpdateContext.success, ARG_INSTALL, String.valueOf(bundleUpdateContext.errorCode), "install:" + bundleUpdateContext.errorMsg, revVersion, url, length, System.currentTimeMillis() - start);
                if (bundleUpdateContext.success) {
                    // Marking the version as installed makes later pushes of the same version
                    // count as unique revupdate again.
                    putKey(revVersion, INSTALL_KEY, true);
                }
            }
        }
        if (!bundleUpdateContext.success) return bundleUpdateContext;
        BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP6, true, "安装bundle成功");
        if (fromDevDeploy) {
            UpdateRuntime.toast("安装bundle成功");
        }
        // The timeline is persisted only after a successful install, together with the version
        // name in effect at that moment.
        updateTimeLine.finInstallTime = System.currentTimeMillis();
        updateTimeLine.lastVersion = com.taobao.update.common.utils.UpdateUtils.getVersionName();
        UpdateLocalDataStore.getInstance(bundleUpdateContext.context).updateSP("bundleupdatetimeline", JSON.toJSONString(updateTimeLine));

        UpdateRuntime.log("BundleUpdateFlowController bundle update execute result is " + bundleUpdateContext);

        if (!bundleUpdateContext.success && TextUtils.isEmpty(bundleUpdateContext.errorMsg)) {
            bundleUpdateContext.errorMsg = com.taobao.update.common.utils.UpdateUtils.getString(R.string.notice_errorupdate);
            BundleUpdater.notifyFinish(false);
        } else {
            // On success the force-update alert processor runs before listeners are told the
            // update finished.
            new BundleForceUpdateAlertProcessor().execute(bundleUpdateContext);
            BundleUpdater.notifyFinish(true);
        }
        UpdateRuntime.log("BundleUpdateFlowController update finished with result " + bundleUpdateContext);
        return bundleUpdateContext;
    }

    /**
     * Returns true the first time a given prefix+version key is seen, because an absent key
     * defaults to true. It writes false at once with a synchronous commit, so any second call,
     * even within the same run, returns false.
     */
    private boolean isFirstReceived(String version, String id_key) {
        SharedPreferences spf = RuntimeVariables.androidApplication.getSharedPreferences(DD_KEY, Context.MODE_PRIVATE);
        boolean first = spf.getBoolean(id_key + version, true);
        if (first) {
            spf.edit().putBoolean(id_key + version, false).commit();
        }
        return first;
    }


    /**
     * Stores the flag under prefix+version in the same DD_KEY file that isFirstReceived uses.
     */
    private void putKey(String revVersion, String id_key, boolean bundleUpdateSuccess) {
        RuntimeVariables.androidApplication.getSharedPreferences(DD_KEY, Context.MODE_PRIVATE).edit().putBoolean(id_key + revVersion, bundleUpdateSuccess).commit();
    }

    /**
     * An absent key reads as false, so a version never installed reports false.
     */
    private boolean getKey(String revVersion, String id_key) {
        return RuntimeVariables.androidApplication.getSharedPreferences(DD_KEY, Context.MODE_PRIVATE).getBoolean(id_key + revVersion, false);
    }

    /**
     * Returns without changing success if the downloaded file is missing. The new name is the
     * URL-decoded file name up to its first "@", then "@", the current version name and ".tpatch",
     * e.g. "a%40old.tpatch" becomes "a@<version>.tpatch"; downloadPath is pointed at that name.
     */
    private void reNameTpatch(BundleUpdateContext bundleUpdateContext) {
    	
    	File downloadFile = new File(bundleUpdateContext.downloadPath);
    	if(!downloadFile.exists()) return;
    	String newName = URLDecoder.decode(downloadFile.getName()).split("@")[0] +"@" + com.taobao.update.common.utils.UpdateUtils.getVersionName() +".tpatch"; 
    	downloadFile.renameTo(new File(downloadFile.getParentFile(),newName));
    	bundleUpdateContext.downloadPath = new File(downloadFile.getParentFile(),newName).getAbsolutePath();
    	/** unpack the tpatch, repack the main dex without resources.arsc, then pack the tpatch again */
    	try {
			// Extracts the patch into its own directory and deletes the archive, so the directory
			// now holds the loose entries that get repacked.
			ZipUtils.unzip(bundleUpdateContext.downloadPath, downloadFile.getParentFile().getAbsolutePath());
			File tpatchFile = new File(bundleUpdateContext.downloadPath);
			if(tpatchFile != null && tpatchFile.exists() && tpatchFile.isFile()){
				tpatchFile.delete();
			}
			File f = new File(downloadFile.getParentFile().getAbsolutePath()+"/libcom_taobao_maindex");
			if(!f.exists()) f.mkdirs();
			// The main dex .so is itself a zip: it is unpacked into a same-named folder,
			// resources.arsc is removed, the old .so is deleted and the folder's contents are
			// zipped back under the .so name.
			ZipUtils.unzip(downloadFile.getParentFile().getAbsolutePath()+"/libcom_taobao_maindex.so", f.getAbsolutePath());
			File resourceFile = new File(f.getAbsolutePath()+"/resources.arsc");    					//删除resources.arsc
			if(resourceFile != null && resourceFile.exists() && resourceFile.isFile()){
				resourceFile.delete();
			}
			File maindexfile = new File(downloadFile.getParentFile().getAbsolutePath()+"/libcom_taobao_maindex.so");
			if(maindexfile.exists()) maindexfile.delete();
			zipFile(f.getAbsolutePath(),downloadFile.getParentFile().getAbsolutePath()+"/libcom_taobao_maindex.so");
			deleteDir(f.getAbsolutePath());
			// Zips the whole parent directory into the new tpatch name; zipFile skips names
			// containing "tpatch", which keeps the archive being written out of itself.
			zipFile(downloadFile.getParentFile().getAbsolutePath(),downloadFile.getParentFile().getAbsolutePath() + "/" +newName);
			// After repacking, the leftover test bundle folder, the loose main dex .so and the
			// patchInfo file are removed from the download directory.
			deleteDir(downloadFile.getParentFile().getAbsolutePath() + "/libcom_taobao_dynamic_test");
			File maintion = new File(downloadFile.getParentFile().getAbsolutePath() + "/libcom_taobao_maindex.so");
			if(maintion != null && maintion.exists() && maintion.isFile()){
				maintion.delete();
			}
			File patchInfoFile = new File(downloadFile.getParentFile().getAbsolutePath()+"/patchInfo");
			if(patchInfoFile != null && patchInfoFile.exists() && patchInfoFile.isFile()){
				patchInfoFile.delete();
			}
		} catch (IOException e) {
			// Both catch blocks turn any failure during repacking into the same failed context
			// with the "rename patch失败" message.
			e.printStackTrace();
			bundleUpdateContext.success = false;
			bundleUpdateContext.errorMsg = "rename patch失败";
		}catch (Exception e) {
			e.printStackTrace();
			bundleUpdateContext.success = false;
			bundleUpdateContext.errorMsg = "rename patch失败";
		}
    }
    
    
    /**
     * Records a revupdate point, then rolls the baseline back unless an update already succeeded
     * in this process. It reports success even when the rollback is skipped, and fails only if
     * something throws.
     */
    private BundleUpdateContext doBundleRollback(final BundleUpdateData bundleUpdateData, final boolean fromDev) {
        BundleUpdateContext bundleUpdateContext = new BundleUpdateContext();
        bundleUpdateContext.dev = fromDev;
        bundleUpdateContext.bundleUpdateData = bundleUpdateData;
        bundleUpdateContext.context = UpdateRuntime.getContext();


        try {
            // 1.execute 回滚
            if (updateMonitor != null) {
                updateMonitor.add(DREFFICIENCY, true, ARG_REVUPDATE, "", "", "", "", 0, 0);
            }
            if (!UpdateRuntime.sBundleUpdateSuccess) {
                BaselineInfoManager.instance().rollback();
            }
            bundleUpdateContext.success = true;
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
            bundleUpdateContext.success = false;
        } finally {
            if (updateMonitor != null) {
                // The rollback point is recorded in the finally block, so it carries the outcome
                // whether or not an exception occurred.
                updateMonitor.add(DREFFICIENCY, bundleUpdateContext.success, ARG_ROLLBACK, "", "", "", "", 0, 0);
            }
        }
        return bundleUpdateContext;
    }

    /**
     * Called only after success; on confirm it asks the user to restart so the deployed bundles
     * take effect.
     */
    private void notifyDevelopDynDeploy(final TaskContext taskContext) {
        if (taskContext.success || UpdateRuntime.sBundleUpdateSuccess) {
            UpdateRuntime.doUIAlertForConfirm("动态部署成功，请杀死进程生效",
                    new UserAction() {
                        @Override
                        public String getConfirmText() {
                            return "确定";
                        }

                        @Override
                        public String getCancelText() {
                            return "取消";
                        }

                        @Override
                        public String getTitleText() {
                            return "提醒";
                        }

                        @Override
                        public void onConfirm() {
                            // Cancels the update notification, kills the app's child processes and
                            // then kills the current process; cancel leaves everything running.
                            NotificationManager mNotificationManager = (NotificationManager) RuntimeVariables.androidApplication.getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.cancel(1102);
                            com.taobao.update.common.utils.UpdateUtils.killChildProcesses(UpdateRuntime.getContext());
                            int pid = Process.myPid();
                            Log.d("Updater", "atlas killprocess:" + pid);
                            Process.killProcess(pid);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            UpdateRuntime.toast("动态部署失败");
        }
    }
    
    public interface ResultCallback{
    	void onResult(boolean success,String msg);
    }
    
    
    /**
     * A single file becomes one root entry. For a directory, each direct child whose name does not
     * contain "tpatch" is added at the root, with subdirectories keeping their own name as a path
     * prefix. IOExceptions are printed and swallowed, other exceptions propagate, and the stream
     * is closed in finally.
     */
    public void zipFile(String fileName,String zipFilePath)throws Exception{
		File zipFile = new File(zipFilePath);
		File targetFile = new File(fileName);
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipFile));
			if (targetFile.isFile()) {
				zipFileOrDirectory(out, targetFile, "");
			} else {
				File[] fileList = targetFile.listFiles();
				for (int i = 0; i < fileList.length; i++) {
					if(fileList != null && !fileList[i].getName().contains("tpatch"))
					zipFileOrDirectory(out, fileList[i], "");
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Entry names are curPath plus the file name; directories get no entry of their own, so an
	 * empty directory leaves no trace. For example, folder "lib" holding "a.so" at curPath ""
	 * gives the entry "lib/a.so".
	 */
	private static void zipFileOrDirectory(ZipOutputStream out, File fileOrDirectory,
			String curPath) throws Exception {

		FileInputStream in = null;
		try {
			if (!fileOrDirectory.isDirectory()) {
				byte[] buffer = new byte[4096];
				int bytes_read;
				in = new FileInputStream(fileOrDirectory);
				ZipEntry entry = new ZipEntry(curPath + fileOrDirectory.getName());

				out.putNextEntry(entry);

				// Copies the file in 4096-byte chunks until read returns -1, then closes the entry
				// before the next one starts.
				while ((bytes_read = in.read(buffer)) != -1) {
					out.write(buffer, 0, bytes_read);
				}
				out.closeEntry();
			} else {
				File[] entries = fileOrDirectory.listFiles();
				for (int i = 0; i < entries.length; i++) {
					zipFileOrDirectory(out, entries[i], curPath
							+ fileOrDirectory.getName() + "/");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Deletes the directory at the given path together with everything in it.
	 */
	public static void deleteDir(String path) {
		File dir = new File(path);
		deleteDirWihtFile(dir);
	}

	/**
	 * Does nothing for null, missing or non-directory input. Files are deleted first and
	 * subdirectories are emptied recursively before the directory itself is deleted, because
	 * File.delete removes only empty directories.
	 */
	public static void deleteDirWihtFile(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory())
				deleteDirWihtFile(file);
		}
		dir.delete();// 删除目录本身
	}
	
}
