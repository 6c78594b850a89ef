/*
 * Builds pull-API requests from runtime static state and sends them through the shared update
 * adapter, returning its JSON reply. Both methods are synchronized on the client instance, so
 * concurrent pulls through one client run one at a time.
 */
package com.taobao.update.test.api.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.UpdateUtils;
import com.taobao.update.test.api.UpdateParams;

public class PullApiClient {

    /**
     * 获取单个bundle的动态包信息
     */
    public synchronized JSONObject pullDynamicPackage(UpdateParams updateParams, String bundleName) {
        // Version name, group, context and ttid are read from the static UpdateUtils and
        // UpdateRuntime state at call time.
        GetDynamicPackageRequest request = new GetDynamicPackageRequest();
        request.versionName = UpdateUtils.getVersionName();
        request.bundleName = bundleName;
        request.group = UpdateRuntime.sGroup;
        return UpdateDataSource.sUpdateAdapter.invokePullApi(request, UpdateRuntime.getContext(), UpdateRuntime.sTTid, false);
    }

    /**
     * Same flow as pullDynamicPackage but with no bundle name, using the request that lists every
     * dynamic version.
     */
    public synchronized JSONObject pullAllDynamicVersions(UpdateParams updateParams) {
        GetAllDynamicVersionsRequest request = new GetAllDynamicVersionsRequest();
        request.versionName = UpdateUtils.getVersionName();
        request.group = UpdateRuntime.sGroup;
        return UpdateDataSource.sUpdateAdapter.invokePullApi(request, UpdateRuntime.getContext(), UpdateRuntime.sTTid, false);
    }
}
