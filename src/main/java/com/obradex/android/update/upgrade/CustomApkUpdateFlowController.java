/*
 * Runs one APK update as a chain of processors that share a single ApkUpdateContext: environment
 * check, an optional notify check, the update processor, download, then an optional install. Each
 * step sets ctx.success, errorCode and errorMsg, and a monitoring record under the apefficiency
 * key follows each step. The chain returns early when any step before install fails. execute first
 * broadcasts that an update exists, then runs the chain and commits the records, and runs
 * KillAppProcessor for a forced update whose download did not fail. Any Throwable is logged, and
 * the context built so far is returned.
 */
package com.obradex.android.update.upgrade;

import android.content.Intent;
import android.text.TextUtils;

import com.obradex.android.update.R;
import com.obradex.android.update.UpdateInfoListener;
import com.obradex.android.update.processor.ApkDownloadProcessor;
import com.obradex.android.update.processor.ApkInstallProcessor;
import com.obradex.android.update.processor.ApkUpdateProcessor;
import com.obradex.android.update.processor.KillAppProcessor;
import com.obradex.android.update.processor.NotifyCheckProcessor;
import com.taobao.update.adapter.UpdateMonitor;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.bundle.processor.EnvCheckProcessor;
import com.taobao.update.common.framework.BeanFactory;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.UpdateUtils;

public class CustomApkUpdateFlowController {
	public static final String APEFFICIENCY = "apefficiency";
	/**
	 * Taken from BeanFactory in the constructor and may be null, so every use is guarded.
	 */
	private UpdateMonitor updateMonitor;
	private static final String ARG_REVUPDATE = "revupdate";
	private static final String ARG_DISK = "disk";
	private static final String ARG_NOTIFYTIMES = "notifytimes";
	private static final String ARG_NOTIFYDOWNLOAD = "notifydownload";
	private static final String ARG_DOWNLOAD = "download";
	private static final String ARG_NOTIFYINSTALL = "notifyinstall";

	public CustomApkUpdateFlowController() {
		updateMonitor = BeanFactory.getInstance(UpdateMonitor.class);
	}

    public TaskContext execute(int mode, MainUpdateData update,
                         boolean isCompulsory, UpdateInfoListener infoListener) {
        ApkUpdateContext ctx = null;
        try {
            Intent intent = new Intent("app_update_msg");
            intent.putExtra("hasApkUpdate", true);
            // Sent before any check runs, so receivers hear of the update even if the chain later
            // stops.
            UpdateRuntime.getContext().sendBroadcast(intent);

            ctx = doExecute(mode, update,
                    isCompulsory, infoListener);
            if (updateMonitor != null) {
                updateMonitor.commit(APEFFICIENCY);
            }

            // isDownloadError is set only by a failed download. A forced update that fails the
            // environment check therefore still has isDownloadError false and still reaches
            // KillAppProcessor.
            if (ctx.isForceUpdate() && !ctx.isDownloadError) {
                UpdateRuntime
                        .log("UpdateFlowController start to do KillAppProcessor ");
                new KillAppProcessor()
                        .execute(ctx);
                return ctx;
            }
        } catch (Throwable e) {
            UpdateRuntime.log(
                    "do apk update error", e);
        }
        // Reached for non-forced flows and after errors; it is null if an exception was thrown
        // before doExecute returned.
        return ctx;
    }

	private ApkUpdateContext doExecute(int mode, MainUpdateData update,
									   boolean isCompulsory, UpdateInfoListener infoListener) {
		ApkUpdateContext ctx = new ApkUpdateContext();
		ctx.context = UpdateRuntime.getContext();
		ctx.mode = mode;
		ctx.mainUpdate = update;
		String version = update.version;
		String link = update.getDownloadUrl();
		if(updateMonitor != null){
			// This first record always reports success and marks that the update was received,
			// before any processor runs.
			updateMonitor.add(APEFFICIENCY, true, ARG_REVUPDATE, "", "", version, link, 0, 0);
		}
		UpdateRuntime
				.log("UpdateFlowController start to execute in background " + mode);
		ApkUpdateProcessorFactory.getProcessor(EnvCheckProcessor.class)
				.execute(ctx);
		if(updateMonitor != null){
			updateMonitor.add(APEFFICIENCY, ctx.success, ARG_DISK, String.valueOf(ctx.errorCode), ctx.errorMsg, version, link, 0, 0);
		}
		if (!ctx.success) {
			UpdateRuntime
					.log("UpdateFlowController failed to pass EnvCheckProcessor "
							+ ctx);
			return ctx;
		}

		// Compulsory updates skip the notify check and go straight on to the listener and the
		// update processor.
		if (!isCompulsory) {
			UpdateRuntime
					.log("UpdateFlowController start to do apk update ");
			ApkUpdateProcessorFactory.getCustomProcessor(NotifyCheckProcessor.class).execute(ctx, isCompulsory);
			if(updateMonitor != null){
				updateMonitor.add(APEFFICIENCY, ctx.success, ARG_NOTIFYTIMES, String.valueOf(ctx.errorCode), ctx.errorMsg, version, link, 0, 0);
			}
			if (!ctx.success) {
				UpdateRuntime
						.log("UpdateFlowController failed to pass NotifyTimesCheckProcessor "
								+ ctx);
				return ctx;
			}
		}

		if (null != infoListener) {
			// The listener is called with null and true before the update processor runs, and only
			// after the earlier checks have passed.
			infoListener.onUpdate(null, true);
		}

		new ApkUpdateProcessor().execute(ctx);

		if(updateMonitor != null){
			updateMonitor.add(APEFFICIENCY, ctx.success, ARG_NOTIFYDOWNLOAD, String.valueOf(ctx.errorCode), ctx.errorMsg, version, link, 0, 0);
		}
		if (!ctx.success) {
			UpdateRuntime
					.log("UpdateFlowController failed to pass NotifyNewApkUpdateProcessor "
							+ ctx);
			return ctx;
		}
		// The start time is taken just before the download step, so the recorded duration covers
		// the download alone.
		long start = System.currentTimeMillis();
		// section 2: download update
		new ApkDownloadProcessor().execute(ctx);
		if(updateMonitor != null){
			// The download record carries the download duration as its last value, unlike the other
			// steps, which pass 0.
			updateMonitor.add(APEFFICIENCY, ctx.success, ARG_DOWNLOAD, String.valueOf(ctx.errorCode), ctx.errorMsg, version, link, 0, System.currentTimeMillis() - start);
		}
		if (!ctx.success) {
			UpdateRuntime
					.log("UpdateFlowController failed to pass ApkDownloadProcessor "
							+ ctx);
			// execute reads this flag to skip KillAppProcessor after a forced update whose
			// download failed.
			ctx.isDownloadError = true;
			return ctx;
		}

		// section 3: trigger install
		if(!ctx.isDefaultUpdate() || UpdateRuntime.popDialogBeforeInstall|| !UpdateUtils.isNotificationPermissioned()){
			UpdateRuntime.log("UpdateFlowController start to do ApkInstallProcessor ");
			new ApkInstallProcessor().execute(ctx);
			if(updateMonitor != null){
				updateMonitor.add(APEFFICIENCY, ctx.success, ARG_NOTIFYINSTALL, String.valueOf(ctx.errorCode), ctx.errorMsg, version, link, 0, 0);
			}
		}
		UpdateRuntime
				.log("UpdateFlowController apk upgrade execute result is "
						+ ctx);
		// A generic localized message is filled in only when a failure left no message of its own.
		if (!ctx.success && TextUtils.isEmpty(ctx.errorMsg)) {
			ctx.errorMsg = UpdateUtils.getString(R.string.notify_update_error);
		}
		UpdateRuntime
				.log("UpdateFlowController update finished with result "
						+ ctx);
		return ctx;
	}
}
