/*
 * Downloads a dynamic update response over HTTP and extracts its first bundle. fetchDynamicBundle
 * calls downloadContent, which yields the UTF-8 body on status 200, an empty string for any other
 * status and null on an exception. An empty or null body gives a null result. Otherwise the result
 * always carries the raw response, and bundleData is filled from the first element of
 * data.dynamic.bundles.
 */
package com.taobao.update.test.api.dynamic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.update.bundle.BundleUpdateData;
import com.taobao.update.common.utils.UpdateUtils;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 动态更新数据源获取
 */
@NBSInstrumented
public class DynamicBundleFetcher {

    public BundleUpdateResult fetchDynamicBundle(String url){
        String response = downloadContent(url);
        if(TextUtils.isEmpty(response))
            return null;
        BundleUpdateResult result = new BundleUpdateResult();
        result.response = response;
        try{
            JSONObject jsonObject = JSON.parseObject(response);
            // bundleData stays null in three cases: any step of the path is missing, the array is
            // empty so get(0) throws, or parsing fails. The exception is swallowed and the result
            // is still returned.
            if(jsonObject.getJSONObject("data")!=null && jsonObject.getJSONObject("data").getJSONObject("dynamic")!=null &&
                    jsonObject.getJSONObject("data").getJSONObject("dynamic").getJSONArray("bundles")!=null)
                result.bundleData = UpdateUtils.toJavaObject((JSONObject)jsonObject.getJSONObject("data").getJSONObject("dynamic").getJSONArray("bundles").get(0),BundleUpdateData.class);
        }catch (Throwable e){
        }
        return result;
    }

    private String downloadContent(String url){
        String result = "";
        HttpURLConnection urlConnection = null;
        try{
            URL downloadUrl = new URL(url);
            // Connect timeout is 5000 ms, and the connection passes through NBSInstrumentation
            // first.
            urlConnection =(HttpURLConnection) NBSInstrumentation.openConnection(downloadUrl.openConnection());
            urlConnection.setConnectTimeout(5000);
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            if(responseCode==200){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int numRead=0;
                // Copies only the numRead bytes filled by each 1024-byte read, until read returns
                // -1.
                while(-1 != (numRead=urlConnection.getInputStream().read(buffer))){
                    baos.write(buffer,0,numRead);
                }
                result = new String(baos.toByteArray(),"UTF-8");
            }else{
                return "";
            }
        }catch(Throwable e1){
            e1.printStackTrace();
            return null;
        }finally {
            if(urlConnection!=null)
                urlConnection.disconnect();
        }
        return result;
    }
}
