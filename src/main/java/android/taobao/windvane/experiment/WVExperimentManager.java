/*
 * Keeps experiment key/value pairs in a text file in app storage, active only when openExperiment
 * is set, a context exists and this is the main process. The singleton's constructor loads the
 * file once into experData, which getStringDataByKey reads. update() asks each registered
 * IExperiment for fresh pairs and rewrites the file, but leaves experData as loaded. New values
 * are therefore seen only by a later instance that reads the file.
 */
package android.taobao.windvane.experiment;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.file.FileAccesser;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.file.NotEnoughSpace;
import android.taobao.windvane.util.CommonUtils;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVExperimentManager {
    private static final String EXPER_DIR = "windvane/experiment";
    private static final String TAG = "WVExperiment";
    private static volatile WVExperimentManager instance = null;
    /**
     * Null when the constructor's conditions failed, in which case every lookup returns the
     * caller's default.
     */
    private Map<String, String> experData;
    /**
     * Keyed by IExperiment.name(), so a second experiment with the same name replaces the first.
     */
    private ConcurrentHashMap<String, IExperiment> mExperimentImlMap = new ConcurrentHashMap<>();

    private WVExperimentManager() {
        if (WVConfigManager.getInstance().getCommonConfigData().openExperiment && GlobalConfig.context != null && CommonUtils.isMainProcess(GlobalConfig.context)) {
            if (this.experData == null) {
                this.experData = new HashMap();
            }
            File experFile = getExperFile();
            if (experFile != null && experFile.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(experFile));
                    while (true) {
                        String line = br.readLine();
                        if (line == null) {
                            break;
                        }
                        // Each line is "key,value". split drops trailing empty strings, so "a,b"
                        // is stored as a→b, while "a," (one part) and "a,b,c" (three parts) are
                        // skipped.
                        String[] leaves = line.split(",");
                        if (leaves.length == 2) {
                            this.experData.put(leaves[0], leaves[1]);
                        }
                        TaoLog.i(TAG, "read experiment data from local: [" + line + "]");
                    }
                    br.close();
                } catch (FileNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IOException e2) {
                    ThrowableExtension.printStackTrace(e2);
                }
            } else {
                TaoLog.i(TAG, "no experiment file");
            }
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static WVExperimentManager getInstance() {
        if (instance == null) {
            synchronized (WVExperimentManager.class) {
                if (instance == null) {
                    instance = new WVExperimentManager();
                }
            }
        }
        return instance;
    }

    public void setExperiment(IExperiment iExperiment) {
        if (iExperiment != null && !TextUtils.isEmpty(iExperiment.name())) {
            this.mExperimentImlMap.put(iExperiment.name(), iExperiment);
        }
    }

    public void update() {
        if (WVConfigManager.getInstance().getCommonConfigData().openExperiment && GlobalConfig.context != null && CommonUtils.isMainProcess(GlobalConfig.context) && !this.mExperimentImlMap.isEmpty()) {
            // Results from all experiments merge into one map. If two return the same key only one
            // value survives, and which one depends on ConcurrentHashMap's iteration order.
            Map<String, String> tmpExperData = new HashMap<>();
            for (Map.Entry<String, IExperiment> entry : this.mExperimentImlMap.entrySet()) {
                IExperiment experiment = entry.getValue();
                if (experiment != null) {
                    Map<String, String> result = experiment.setUpExperiment();
                    if (!(result == null || result.isEmpty())) {
                        tmpExperData.putAll(result);
                    }
                }
            }
            // Called even when every experiment returned nothing, so an empty map yields an empty
            // string to write.
            saveExperimentData(tmpExperData);
        }
    }

    private File getExperFile() {
        if (GlobalConfig.context == null) {
            return null;
        }
        return new File(FileManager.createFolder(GlobalConfig.context, EXPER_DIR), "multi_process");
    }

    private void saveExperimentData(Map<String, String> newExperData) {
        if (newExperData != null) {
            StringBuilder experString = new StringBuilder();
            for (Map.Entry<String, String> datas : newExperData.entrySet()) {
                // Produces the format the constructor parses, so a key or value containing a comma
                // will not read back as a pair.
                experString.append(datas.getKey() + "," + datas.getValue() + "\n");
            }
            try {
                TaoLog.i(TAG, "save experiment data: [" + experString.toString() + "]");
                File expFile = getExperFile();
                if (expFile != null) {
                    FileAccesser.write(expFile, ByteBuffer.wrap(experString.toString().getBytes()));
                }
            } catch (NotEnoughSpace e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public String getStringDataByKey(String key, String def) {
        if (WVConfigManager.getInstance().getCommonConfigData().openExperiment && this.experData != null) {
            // Example: with the file line "mode,x", getStringDataByKey("mode","y") returns "x" and
            // any absent key returns "y". With openExperiment switched off, the default comes back
            // even when data was loaded.
            return !this.experData.containsKey(key) ? def : this.experData.get(key);
        }
        return def;
    }
}
