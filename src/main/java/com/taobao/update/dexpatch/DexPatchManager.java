/*
 * Receives dex patch announcements from the update data source and decides whether to apply them.
 * It downloads and verifies the patch file, installs its hot and cold parts through the Atlas
 * updater, and reports each stage to the patch monitor and an optional listener. The single
 * instance must be initialized with a context before updates arrive, because onUpdate and
 * needDoPatch use the context and version that init stores. An update is handled on the caller's
 * thread and blocks through the download. The debug flag set at its start governs confirmation
 * prompts and tips for that update.
 */
package com.taobao.update.dexpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.patch.AtlasHotPatchManager;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.taobao.atlas.startup.patch.KernalBundle;
import android.taobao.atlas.util.log.impl.AtlasMonitor;
import android.taobao.atlas.versionInfo.BaselineInfoManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.atlas.update.AtlasUpdater;
import com.taobao.atlas.update.DexPatchUpdater;
import com.taobao.atlas.update.UpdateBundleDivider;
import com.taobao.atlas.update.model.UpdateInfo;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.update.common.framework.UpdateLifeCycle;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.Md5Util;
import com.taobao.update.common.utils.UpdateUtils;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.UpdateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;

public class DexPatchManager extends UpdateLifeCycle implements UpdateListener{

    private Context mContext;

    private String mMainVersion;
    /**
     * Key in the default shared preferences holding the app version seen at the last init. The two
     * keys below are kept in the monitor's preferences instead.
     */
    private static final String MAINVERSION = "dexpatch_mainversion";
    private final String KEY_PATCH_MD5 = "dexpatch_md5";
    private final String KEY_PATCH_TRY_COUNT = "dexpatch_try_count";

    private boolean dexPatchSuccessed = false;
    private PatchListener patchListener;
    private DexPatchManager() {}
    private boolean debug = false;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * guarantees it is constructed once.
     */
    private static class InstanceHolder {
        private static final DexPatchManager instance = new DexPatchManager();
    }

    public static DexPatchManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Stores the context and current version and registers for updates under "dexpatch". When the
     * stored version differs, including on first run when it reads as empty, it saves the new
     * version and clears the monitor's records. Installed patches are reported only after that.
     */
    public void init(Context context) {
        mContext = context;
        mMainVersion = UpdateUtils.getVersionName();

        UpdateDataSource.getInstance().registerListener("dexpatch",this);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        String mainVersion = sharedPreferences.getString(MAINVERSION,"");
        if(!mMainVersion.equals(mainVersion)){
            sharedPreferences.edit().putString(MAINVERSION,mMainVersion).apply();
            DexPatchMonitor.clearRecords();
        }

        commitPatchPoint();
    }

    /**
     * Reports every installed hot patch and every baseline dex patch bundle as a "reboot" stat,
     * then hooks up activation reporting.
     */
    private void commitPatchPoint() {
       commitPatchPoint("reboot", AtlasHotPatchManager.getInstance().getAllInstallPatch());

        commitPatchPoint("reboot", BaselineInfoManager.instance().getDexPatchBundles());

        commitPatchActivePoint();
    }

    /**
     * A null or empty map reports nothing. Entries with a null version are skipped, and each other
     * entry produces one stat and one tip naming the version and the bundle.
     */
    private void commitPatchPoint(String stage, Map<String, Long> allInstallPatch) {
        if( allInstallPatch != null ) {
            if( allInstallPatch.isEmpty() ) {
                return;
            }
            Iterator<Map.Entry<String, Long>> iterator = allInstallPatch.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Long> next = iterator.next();
                Long version = next.getValue();
                if(version == null) {
                    continue;
                }
                DexPatchMonitor.recordStat(true, true, stage, next.getKey(), 0, version);
                UpdateRuntime.tips(debug, "dexpatch " ,stage+":"+version+" | "+next.getKey());
            }

        }
    }

    /**
     * Hot patch activations are reported through the patch manager's listener. Bundle events of
     * type 10087 become active stats for that bundle's location, and the kernel bundle is reported
     * right away.
     */
    private void commitPatchActivePoint() {
        AtlasHotPatchManager.getInstance().setPatchListener(new AtlasHotPatchManager.OnPatchActivatedListener() {
            @Override
            public void onPatchActivated(String bundleName, String ver, long versionCode) {
                DexPatchMonitor.recordStat(true, true, "active", bundleName, 0, versionCode);
                UpdateRuntime.tips(debug, "dexpatch" ,"hot patch active :"+versionCode+" | "+bundleName);
            }
        });
        Atlas.getInstance().addBundleListener(new BundleListener() {
            @Override
            public void bundleChanged(BundleEvent event) {
                if(event != null && event.getType() == 10087) {
                    if(event.getBundle() != null) {
                        recordPatchActiveToUT(event.getBundle().getLocation());
                    }
                }
            }
        });
        recordPatchActiveToUT(KernalBundle.KERNAL_BUNDLE_NAME);
    }
    /**
     * 记录本地patch active时间点
     */
    private void recordPatchActiveToUT(String bundleName) {
        // A baseline version of -1 records nothing. Lookup failures are only logged.
        try {
            long version  = BaselineInfoManager.instance().getDexPatchBundleVersion(bundleName);
            if(-1 == version ) {
                return;
            }
            DexPatchMonitor.recordStat(false, true, "active", bundleName, 0,version);
        }catch (Exception e){
            Log.e("recordPatchActiveToUT",":"+e);
        }
    }

    /**
     * Both this method and onExit kill the process only when dexPatchSuccessed is true. Otherwise,
     * going to the background or exiting does nothing here.
     */
    @Override
    public void onBackground() {
        if(dexPatchSuccessed) {
            kill();
        }
    }

    @Override
    public void onExit() {
        if (dexPatchSuccessed) {
            kill();
        }
    }

    /**
     * Clears the activity stack and ends child processes before killing the current process,
     * because nothing after killing its own pid would run.
     */
    private void kill() {
        Log.e("DexPatch","kill process because of dexpatch success");
        ActivityTaskMgr.getInstance().clearActivityStack();
        UpdateUtils.killChildProcesses(UpdateRuntime.getContext());
        Process.killProcess(Process.myPid());
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Gates patching: the patch must target the running version, and in framework debug mode only
     * patches from a scan pass. If the monitor's preferences are missing, patching is blocked.
     */
    private boolean needDoPatch(PatchInfo patchInfo, String from) {
        if (!patchInfo.mainVersion.equals(mMainVersion)) {
            return false;
        }else if(Framework.isDeubgMode() && !UpdateConstant.SCAN.equals(from)){
            return false;
        }
        SharedPreferences sharedPreferences = DexPatchMonitor.prefs;
        if( sharedPreferences == null ) {
            return false;
        }
        String md5Saved = sharedPreferences.getString(KEY_PATCH_MD5, "");
        int count = sharedPreferences.getInt(KEY_PATCH_TRY_COUNT, 0);
        // The try count is kept per md5. A new md5 resets it to 0, and each passing call stores
        // count+1, so one md5 is tried at most four times (stored counts 1 to 4) and refused once
        // 4 is stored. The count is written before downloading, so failed attempts also use up
        // tries.
        if (md5Saved.equals(patchInfo.md5)) {
            if (count > 3) {
                return false;
            }
        } else {
            count = 0;
        }
        sharedPreferences.edit().putString(KEY_PATCH_MD5, patchInfo.md5)
                .putInt(KEY_PATCH_TRY_COUNT, ++count).apply();//记录策略值
        return true;
    }

    private void dealDexPatchInfo(PatchInfo patchInfo, String from) {
        // The same bundle list is split twice into hot and cold items. The try_patch stat is
        // recorded before the gate, so refused attempts are still counted.
        List<UpdateInfo.Item> hotItemList = UpdateBundleDivider.dividePatchInfo(patchInfo.updateInfo.updateBundles, 2);
        List<UpdateInfo.Item> coldItemList = UpdateBundleDivider.dividePatchInfo(patchInfo.updateInfo.updateBundles, 1);

        DexPatchMonitor.recordItems("try_patch",true, hotItemList, coldItemList);
        if (!needDoPatch(patchInfo, from)) {
            UpdateRuntime.tips(debug, "dexpatch", "! needDoPatch");
            return;
        }

        // Marks in a system property, holding the current version, that patching has started in
        // this process.
        System.setProperty("startDexPatch", UpdateUtils.getVersionName());

        // Only items that still need patching remain. If both lists are empty, nothing is
        // downloaded and only a tip is shown.
        List<UpdateInfo.Item> coldNeedUpdate = DexPatchUpdater.filterNeedColdPatchList(coldItemList);
        List<UpdateInfo.Item> hotNeedUpdate = DexPatchUpdater.filterNeedHotPatchList(hotItemList);

        if (!coldNeedUpdate.isEmpty() || !hotNeedUpdate.isEmpty()) {

            DexPatchMonitor.recordItems("arrive", true, hotNeedUpdate, coldNeedUpdate);
            // In debug mode the user must confirm on a blocking dialog. Declining reports "cancel
            // patch" and stops.
            if(debug) {
                UpdateRuntime.tips(debug, "dexpatch", "confirm to dexPatch");
                if( !BlockingConfirmAction.confirm("确定要对 "+patchInfo.updateInfo.baseVersion+" dexpatch 吗？")) {
                    if( this.patchListener != null ) {
                        this.patchListener.patchFailed("cancel patch");
                    }
                    return;
                }
            }

            // Blocks until the download ends. Afterwards, enabled, content and title carry the
            // outcome, with title holding the stored file path.
            downAndVerify(patchInfo);
            DexPatchMonitor.recordItems("download", patchInfo.enabled, hotNeedUpdate, coldNeedUpdate);
            if (!patchInfo.enabled || TextUtils.isEmpty(patchInfo.title)) {
                //dex patch 失败
                if( this.patchListener != null ) {
                    this.patchListener.patchFailed(patchInfo.content);
                }
                return;
            }
            // The downloaded path must name an existing regular file before any install is tried.
            File patchFile = new File(patchInfo.title);
            if (!patchFile.exists() || patchFile.isDirectory()) {
                //dex patch 失败
                if( this.patchListener != null ) {
                    this.patchListener.patchFailed("magic error: patchFile doesn't exit !");
                }
                return;
            }
            //install hot patch
            boolean hotInstalled = installHot(patchInfo, hotNeedUpdate, patchFile);

            //install cold patch
            if (coldNeedUpdate.isEmpty()) {
                // With no cold items, the outcome is the hot install result alone, and
                // hasPatched(true) signals success.
                if( this.patchListener != null ) {
                    if (hotInstalled) {
                        //dex patch 成功
                        this.patchListener.hasPatched(true);
                    } else {
                        this.patchListener.patchFailed("install hotPatch failed");
                    }
                }
                return;
            }
            // The patch info is narrowed in place to the cold items before the cold install, so
            // any later reader of updateBundles sees only those.
            patchInfo.updateInfo.updateBundles = coldNeedUpdate;
            boolean coldInstalled = installCold(patchInfo, patchFile);
            if( this.patchListener != null ) {
                if (coldInstalled) {
                    //dex patch 成功
                    this.patchListener.patchSuccess();
                } else {
                    this.patchListener.patchFailed("install coldPatch failed");
                }
            }
            // After a cold install that is urgent or runs in debug, the user is asked whether to
            // restart now, with a default prompt when urgentInfo is empty; accepting kills the
            // process. When cold items exist, the listener outcome reflects only the cold install.
            if( coldInstalled && (patchInfo.urgent || debug) ) {
                patchInfo.urgentInfo = TextUtils.isEmpty(patchInfo.urgentInfo)? "DexPatch完成，是否立即重启生效？":patchInfo.urgentInfo;
                UpdateRuntime.tips(debug, "dexpatch","confirm to reboot");
                if( BlockingConfirmAction.confirm(patchInfo.urgentInfo) ) {
                    kill();
                }
            }

        }else{
            UpdateRuntime.tips(debug, "dexpatch","all patch install");
        }

    }

    /**
     * Any exception from the cold install is printed, shown as a tip and reported with the
     * download URL, and the method returns false. Per-item merge and install results are recorded,
     * and failed items are also reported as errors.
     */
    private boolean installCold(PatchInfo patchInfo, File patchFile) {
        try {
            DexPatchUpdater.installColdPatch(patchInfo.updateInfo, patchFile,
                    new AtlasUpdater.IDexpatchMonitor() {
                        @Override
                        public void merge(boolean result, String name, long version, String message) {
                            DexPatchMonitor.recordStat(false, result, "merge", name, 0, version);
                            if( !result ) {
                                DexPatchMonitor.reportError("patch_cold_item_merge_error", name, version, message);
                            }
                        }

                        @Override
                        public void install(boolean result, String name, long version, String message) {
                            DexPatchMonitor.recordStat(false, result, "install", name, 0, version);
                            if( !result ) {
                                DexPatchMonitor.reportError("patch_cold_item_install_error", name, version, message);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            UpdateRuntime.tips(debug, "dexpatch", "install coldPatch failed,check patch! reason :" + e.getMessage());
            Map<String,String> data = new HashMap<>(1);
            data.put("patchFileUrl",patchInfo.getDownloadUrl());
            AtlasMonitor.getInstance().report("dexpatch_cold_error",data,e);
            return false;
        }
        return true;
    }

    /**
     * Mirrors installCold for the hot items, passing the base version. Merge callbacks are ignored
     * here, and only install results are recorded.
     */
    private boolean installHot(PatchInfo patchInfo, List<UpdateInfo.Item> hotNeedUpdate, File patchFile) {
        try {
            DexPatchUpdater.installHotPatch(patchInfo.updateInfo.baseVersion, hotNeedUpdate,
                    patchFile, new AtlasUpdater.IDexpatchMonitor() {
                        @Override
                        public void merge(boolean result, String name, long version, String message) {

                        }

                        @Override
                        public void install(boolean result, String name, long version, String message) {
                            DexPatchMonitor.recordStat(true, result, "install", name, 0, version);
                            if( !result ) {
                                DexPatchMonitor.reportError("patch_hot_item_install_error", name, version, message);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            UpdateRuntime.tips(debug, "dexpatch","install hotPatch failed,check patch ! reason :" + e.getMessage());
            Map<String,String> data = new HashMap<>(1);
            data.put("patchFileUrl",patchInfo.getDownloadUrl());
            AtlasMonitor.getInstance().report("dexpatch_hot_error",data,e);
            return false;
        }
        return true;
    }

    /**
     * Queues one download of the patch URL, with its md5 and size, into the patch's work
     * directory. It then waits on a latch that the listener counts down on error or on finish.
     */
    private void downAndVerify(PatchInfo patchInfo) {
        final CountDownLatch latch = new CountDownLatch(1);
        PatchDownloadListener downloadListener = new PatchDownloadListener(patchInfo,latch);

        DownloadRequest downloadRequest = new DownloadRequest();
        Item item = new Item(patchInfo.getDownloadUrl());
        item.md5 = patchInfo.md5;
        item.size = patchInfo.size;
        Param param = new Param();
        param.fileStorePath = patchInfo.updateInfo.workDir.getAbsolutePath();
        param.bizId = "dexpatch";
        param.priority = 20;
        downloadRequest.downloadParam = param;
        downloadRequest.downloadList = new ArrayList<>();
        downloadRequest.downloadList.add(item);
        Downloader.getInstance().download(downloadRequest,downloadListener);
        try {
            latch.await();
            // The file hash is rechecked only if the download succeeded. An empty expected md5
            // passes, since isMd5Same returns true for it. An interrupt or any other throwable
            // during the wait or check disables the patch and keeps its message.
            if (patchInfo.enabled && !Md5Util.isMd5Same(patchInfo.md5, patchInfo.title)) {
                patchInfo.enabled = false;
                patchInfo.content = "download fail: md5 mismatch";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            patchInfo.enabled = false;
            patchInfo.content = e.getMessage();
        }
    }

    /**
     * on get update
     *
     * @param isForce
     * @param contentObj which update info(multi bundle info)
     * @param from
     */
    @Override
    public void onUpdate(boolean isForce, JSONObject contentObj, String from){

        // Only the first element of the patches array is used. A parse failure is reported with
        // the raw JSON and the source, and the finally block then returns whatever the report
        // does.
        if (contentObj == null || contentObj.isEmpty()) {
            return;
        }
        // Debug applies when the source is scan, in any case, or when the framework runs in debug
        // mode. It is recomputed on every update.
        debug = UpdateConstant.SCAN.equalsIgnoreCase(from)|Framework.isDeubgMode();
        PatchInfo patchInfo = null;
        try {
            JSONObject dexPatchInfo = contentObj.getJSONArray("patches").getJSONObject(0);
            patchInfo = PatchInfo.fromJson(dexPatchInfo);
        }catch (Throwable e){
            e.printStackTrace();
            try {
                Map<String,String> data = new HashMap<>(2);
                data.put("data",contentObj.toString());
                data.put("from",from);
                AtlasMonitor.getInstance().report("dexpatch_info_error",data,e);
            } catch (Throwable reportError) {
                reportError.printStackTrace();
            }finally {
                return;
            }
        }

        if( patchInfo == null ) {
            return;
        }
        // Patches that list no bundles are ignored.
        if( patchInfo.updateInfo.updateBundles == null || patchInfo.updateInfo.updateBundles.size() <= 0 ) {
            return;
        }
        // Each patch gets its own folder keyed by its md5, e.g. files/dexpatch/<md5>, which
        // becomes the download target.
        patchInfo.updateInfo.workDir = new File(mContext.getFilesDir(), "dexpatch" + File.separator + patchInfo.md5);

        DexPatchManager.getInstance().dealDexPatchInfo(patchInfo, from);

    }

    /**
     * Only one listener is kept, and a later call replaces it. Null turns notifications off, since
     * every use checks for it.
     */
    @Override
    public void patchProcessListener(PatchListener patchListener) {
        this.patchListener = patchListener;
    }

    /**
     * Passes download results back through fields of the shared PatchInfo: error message into
     * content, error code into priority, stored path into title and success into enabled.
     */
    class PatchDownloadListener implements DownloadListener {

        PatchInfo patchInfo;
        CountDownLatch latch;
        PatchDownloadListener(PatchInfo patchInfo,CountDownLatch latch){
            this.patchInfo =patchInfo;
            this.latch = latch;
        }
        @Override
        public void onDownloadStateChange(String url, boolean success) {

        }

        @Override
        public void onNetworkLimit(int status, Param param, NetworkLimitCallback callback) {

        }

        @Override
        public void onDownloadError(String url, int errorCode, String msg) {
            // Errors disable the patch and also release the waiting thread.
            patchInfo.enabled = false;
            patchInfo.content = msg;
            patchInfo.priority = errorCode;
            if(latch != null){
                latch.countDown();
            }
        }

        @Override
        public void onDownloadFinish(String url, String fileStorePath) {
            patchInfo.title = fileStorePath;
        }

        /**
         * Sets enabled from the final success flag and releases the waiting thread. Since the
         * error callback also counts down, whichever callback comes first unblocks downAndVerify.
         */
        @Override
        public void onFinish(boolean success) {
            patchInfo.enabled = success;
            if(latch != null){
                latch.countDown();
            }
        }

        @Override
        public void onDownloadProgress(int progress) {

        }
    }

}
