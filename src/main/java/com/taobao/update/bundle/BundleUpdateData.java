/*
 * Holds one bundle update entry and chooses which version string and download address to use,
 * falling back when the preferred value is empty. BundleUpdater fills it by field name from the
 * first element of the server's "bundles" array, or sets only the rollback flag for a rollback.
 */
package com.taobao.update.bundle;

import android.text.TextUtils;

import com.taobao.atlas.update.model.UpdateInfo;

import java.io.Serializable;
import java.util.List;

public class BundleUpdateData implements Serializable{
	public int updateStrategy;
    public String version;
    public String url;
    public String httpsUrl;
    public String md5;
    public long size;
    public boolean diffBundleDex;
    public boolean rollback;
    public boolean lowDisk = false;
    public boolean urgent = false;
    public String urgentInfo = "";
    public String baseVersion;
    public boolean dexpatchRollback;
    public List<UpdateInfo.Item> updateBundles;
    public String etag;

    public String getUpdateVersion(){
        return TextUtils.isEmpty(version) ? baseVersion : version;
    }

    /**
     * Prefers httpsUrl, and a null or empty httpsUrl falls back to url, which may itself be null.
     */
    public String getDownloadUrl(){
        return TextUtils.isEmpty(httpsUrl) ? url : httpsUrl;
    }
}
