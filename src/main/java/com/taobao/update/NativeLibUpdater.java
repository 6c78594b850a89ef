/*
 * Downloads native libraries listed in a per-version asset manifest, working in the background.
 * init loads the manifest into nativeLibInfos and then calls doUpdate. onBackground calls doUpdate
 * again, so a run that failed is retried when the app goes to the background. Each run prepares a
 * nativeLib-<version> folder under the app files directory, deletes folders left by other
 * versions, and hands a NativeLibUpdateContext to NativeLibUpdateFlower. The static doing flag
 * stops runs from overlapping, and a successful run empties the list so that later calls do
 * nothing.
 */
package com.taobao.update;

import android.content.Context;
import android.os.AsyncTask;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.startup.patch.KernalBundle;

import com.alibaba.fastjson.JSON;
import com.taobao.update.common.framework.UpdateLifeCycle;
import com.taobao.update.datasource.UpdateUtils;
import com.taobao.update.model.NativeLibInfo;
import com.taobao.update.updater.NativeLibUpdateFlower;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NativeLibUpdater extends UpdateLifeCycle {
    private Context context;
    private List<NativeLibInfo> nativeLibInfos = new ArrayList<NativeLibInfo>();
    /**
     * Static, so one flag guards runs across all instances; it is raised before the task starts
     * and lowered at its end.
     */
    private static volatile boolean doing = false;

    public NativeLibUpdater(Context context){
        this.context = context;
    }

    @Override
    public void init() {
        InputStream is = null;
        // The manifest name carries the app version; for example, version 10.2.0 opens
        // nativeInfo-10.2.0.json.
        String assetFileName = String.format("nativeInfo-%s.json", UpdateUtils.getVersionName());
        try {
            is = context.getResources().getAssets().open(assetFileName);
            if(is != null) {
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                String json = new String(buffer);
                this.nativeLibInfos = JSON.parseArray(json, NativeLibInfo.class);
            }
        } catch (IOException e) {
           e.printStackTrace();
            // If the manifest is missing or unreadable, doUpdate is skipped and the list stays
            // empty, so later onBackground calls do nothing.
            return;
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        doUpdate();
    }

    @Override
    public void onForeground() {
        super.onForeground();

    }

    public void doUpdate() {
        if(this.nativeLibInfos.size() != 0 && !doing){
            // Once KernalBundle.nativeLibPatched is set there is nothing to do; this returns
            // before doing is raised.
            if(KernalBundle.nativeLibPatched){
                return;
            }
            doing = true;
            new AsyncTask<Void, Void, Void>(){

                @Override
                protected Void doInBackground(Void... voids) {
                    NativeLibUpdateContext libUpdateContext = new NativeLibUpdateContext();
                    libUpdateContext.context = NativeLibUpdater.this.context;
                    // This is the same list object as the field, so clearing it on success also
                    // empties the context's list.
                    libUpdateContext.libInfos = NativeLibUpdater.this.nativeLibInfos;
                    libUpdateContext.downLoadPath = (new File(NativeLibUpdater.this.context.getFilesDir(), "nativeLib-" + UpdateUtils.getVersionName())).getAbsolutePath();
                    File newDir = new File(libUpdateContext.downLoadPath);
                    if(!newDir.exists()){
                        new File(libUpdateContext.downLoadPath).mkdirs();
                    }
                    // Folders for other versions are deleted and the current one is kept; for
                    // example, nativeLib-10.1.0 goes when running 10.2.0.
                    File[] oldDirs = NativeLibUpdater.this.context.getFilesDir().listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File file, String s) {
                            return s.startsWith("nativeLib-") && !s.equals("nativeLib-" + UpdateUtils.getVersionName());
                        }
                    });
                    if(oldDirs != null){
                        for(File oldDir: oldDirs){
                            Framework.deleteDirectory(oldDir);
                        }
                    }

                    new NativeLibUpdateFlower().excute(libUpdateContext);
                    if(!libUpdateContext.success){
                        // On failure the partial download folder is removed and the list stays
                        // full, so the next doUpdate retries.
                        Framework.deleteDirectory(newDir);
                    }else{
                        NativeLibUpdater.this.nativeLibInfos.clear();
                    }
                    doing = false;
                    return null;
                }
            }.execute();

        }
    }

    @Override
    public void onBackground() {
        doUpdate();


        super.onBackground();
    }
}
