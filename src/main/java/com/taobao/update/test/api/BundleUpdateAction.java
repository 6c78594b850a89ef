/*
 * Turns a scanned string into a bundle update. doUpdate picks the data source by the form of the
 * string: an http or https URL is fetched with DynamicBundleFetcher, and anything else goes
 * through the shared PullApiClient. The first bundle found is passed to doBundleUpdate, which
 * checks the framework and online-update state before running BundleUpdateFlowController. The
 * static fields are created once at class load and shared by all instances.
 */
package com.taobao.update.test.api;

import android.taobao.atlas.framework.Framework;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.bundle.BundleUpdateData;
import com.taobao.update.bundle.BundleUpdateFlowController;
import com.taobao.update.bundle.BundleUpdater;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.UpdateUtils;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.result.BundleUpdateStep;
import com.taobao.update.test.api.dynamic.BundleUpdateResult;
import com.taobao.update.test.api.dynamic.DynamicBundleFetcher;
import com.taobao.update.test.api.request.PullApiClient;

/**
 * 更新入口，doUpdate根据url获取更新数据并执行bundle更新。
 */
public class BundleUpdateAction {

    /**
     * Reads the online-update switch once, at class load. Later changes go through
     * setOnlineUpdateState on this shared instance.
     */
    public static UpdateParams updateParams = new UpdateParams(UpdateRuntime.getContext());

    public static PullApiClient testDataApi = new PullApiClient();
    public BundleUpdateAction(){
    }

    public void doUpdate(String url){
        if(TextUtils.isEmpty(url))
            return;
        String type = UpdateConstant.SCAN;
        BundleUpdateData bundle = null;
        // startsWith("http") matches both http and https URLs.
        if(url.startsWith("http")) {

            //测试动态更新，利用url直接获取动态更新数据----begin
            com.taobao.update.test.api.dynamic.BundleUpdateResult result = new DynamicBundleFetcher().fetchDynamicBundle(url);//方法获取动态更新包数据
            if (result == null) {//数据出错
                BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP1, false, "获取接口数据失败，" + url);
                return;
            } else {
                BundleUpdater.notifyUpdateState(BundleUpdateStep.STEP1, true, "接口请求成功");
            }
            // bundleData can be null even after STEP1 reports success, for example when the
            // dynamic bundles array is empty, and then no update runs.
            bundle = result.bundleData;
            //测试动态更新，利用url直接获取动态更新数据----end

        }else{
            JSONObject rspObject = testDataApi.pullDynamicPackage(updateParams,url);
            // A top-level bundles array is checked first and dynamic.bundles second. Only element
            // 0 of the matching array is used, and the type becomes MTOP_SOURCE. If neither array
            // matches, bundle stays null.
            if(rspObject!=null && rspObject.getJSONArray("bundles")!=null && !rspObject.getJSONArray("bundles").isEmpty()){
                bundle = UpdateUtils.toJavaObject(rspObject.getJSONArray("bundles").getJSONObject(0),BundleUpdateData.class);
                type = UpdateConstant.MTOP_SOURCE;
            }else if(rspObject!=null && rspObject.getJSONObject("dynamic")!=null && rspObject.getJSONObject("dynamic").getJSONArray("bundles")!=null && !rspObject.getJSONObject("dynamic").getJSONArray("bundles").isEmpty()){
                bundle = UpdateUtils.toJavaObject(rspObject.getJSONObject("dynamic").getJSONArray("bundles").getJSONObject(0),BundleUpdateData.class);
                type = UpdateConstant.MTOP_SOURCE;
            }
        }

        //执行更新
        if(bundle!=null){
            doBundleUpdate(bundle,true,type);
        }
    }


    /**
     * bundle更新
     * @param bundleData
     * @param selfUpdate true表示忽略后台控制强制下载
     */
    private void doBundleUpdate(BundleUpdateData bundleData, boolean selfUpdate,String type){
        if(bundleData==null)
            return;
        try {
            // Once the framework reports that it has been updated, no further update is started.
            if(Framework.isUpdated())
                return;
            // doUpdate always passes true for selfUpdate, so this check never returns on that
            // path. It stops the update only when online updates are off, selfUpdate is false and
            // the type is not SCAN.
            if(!updateParams.onLineUpdateEnabled && !selfUpdate && !type.equals(UpdateConstant.SCAN))
                return;
            BundleUpdateFlowController updateFlowController = new BundleUpdateFlowController();
            TaskContext taskContext = updateFlowController.execute(bundleData,selfUpdate,type);
            // The update cache is cleared on success and also on a failure with error code -45;
            // any other failure leaves it in place.
            if(taskContext.success) {
                UpdateDataSource.getInstance().clearCache();
            }else if(!taskContext.success &&
                    taskContext.errorCode==-45){
                UpdateDataSource.getInstance().clearCache();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void persistAtlas(String version){
    }

}
