/*
 * Throttles version checks and applies accelerated updates that arrive as JSON. checkUpdate reads
 * and writes lastCheckTime under the class lock, then queues a CheckUpdateTask on TaskExecutor.
 * preUpdate parses an UpdateInfo and records it in ongoingUpdates before ConfigCenter.applyUpdate
 * runs. It removes the entry in a finally block, so identical concurrent requests collapse into
 * one and a failed update can be sent again.
 */
package com.taobao.orange.sync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OrangeGlobals;
import com.taobao.orange.TaskExecutor;
import com.taobao.orange.util.AndroidUtil;
import com.taobao.orange.util.OLog;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AppSnapshotHandler {
    /**
     * While this is true, checkUpdate does nothing in the package that AndroidUtil.isTaobaoPackage
     * flags.
     */
    private static boolean skipTaobaoCheck = true;

    /**
     * Starts at zero, so the first call passes the interval check, and writes happen only under
     * the class lock.
     */
    private static volatile long lastCheckTime;

    /**
     * Holds the updates being applied right now and is guarded by its own monitor, not the class
     * lock.
     */
    static final Set<UpdateInfo> ongoingUpdates = new HashSet<UpdateInfo>();

    public static class UpdateInfo implements Serializable{
        public String id;
        public String prefix;
        public String digest;

        /**
         * All three fields must be non-empty, because equals and hashCode dereference them without
         * null checks.
         */
        boolean isValid(){
            if(TextUtils.isEmpty(prefix) || TextUtils.isEmpty(id) || TextUtils.isEmpty(digest)){
                OLog.w("AppSnapshotHandler", "lack param");
                return false;
            }
            return true;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UpdateInfo that = (UpdateInfo) o;

            // Equality covers all three fields, so the same id with a different digest counts as a
            // separate update.
            if (!prefix.equals(that.prefix)) return false;
            if (!id.equals(that.id)) return false;
            return digest.equals(that.digest);

        }

        @Override
        public int hashCode() {
            int result = prefix.hashCode();
            result = 31 * result + id.hashCode();
            result = 31 * result + digest.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "UpdateInfo{" +
                    "id='" + id + '\'' +
                    ", prefix='" + prefix + '\'' +
                    ", digest='" + digest + '\'' +
                    '}';
        }
    }

    /**
     * 触发版本检查
     */
    public static void checkUpdate(String snapshotId) {
        if(AndroidUtil.isTaobaoPackage(OrangeGlobals.context) && skipTaobaoCheck){
            OLog.w("AppSnapshotHandler", "checkUpdate skip as in com.taobao.taobao package");
            return;
        }
        synchronized (AppSnapshotHandler.class) {
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - lastCheckTime;
            // For example, with lastCheckTime 10000, a call at 15000 gives 5000 and is skipped,
            // while a call at 15001 proceeds.
            if (interval <= 5000) { //频率控制
                OLog.w("AppSnapshotHandler", "checkUpdate too frequently, interval should more than 5s");
                return;
            }
            // Stored inside the lock before the task is queued, so a concurrent caller sees the
            // new time and backs off.
            lastCheckTime = currentTime;
        }

        OLog.i("AppSnapshotHandler", "checkUpdate", "snapshotId", snapshotId);
        TaskExecutor.execute(new CheckUpdateTask(snapshotId));
    }

    public static void preUpdate(String content, boolean isJsonText) {
        try {
            UpdateInfo updateInfo = parseUpdateInfo(content, isJsonText);
            if (updateInfo != null && updateInfo.isValid()) {
                synchronized (ongoingUpdates) { //去重优化
                    // Returns false when an equal update is already being applied.
                    boolean success = ongoingUpdates.add(updateInfo);
                    if(!success){
                        OLog.v("AppSnapshotHandler", "preUpdate is ongoing");
                        return;
                    }
                }
                OLog.i("AppSnapshotHandler", "preUpdate", updateInfo);
                try {
                    ConfigCenter.getInstance().applyUpdate(updateInfo);
                } finally {
                    synchronized (ongoingUpdates) {
                        ongoingUpdates.remove(updateInfo);
                    }
                }
            }
        } catch (Throwable throwable) {
            // Parse errors and update failures are logged here and never reach callers such as
            // EventDO.parseContent.
            OLog.e("AppSnapshotHandler", "preUpdate", throwable);
        }
    }

    private static UpdateInfo parseUpdateInfo(String content, boolean isJsonText) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        UpdateInfo updateInfo = null;
        // When isJsonText is false, null is returned and preUpdate does nothing.
        if (isJsonText) {
            updateInfo = JSON.parseObject(content, UpdateInfo.class);
        }
        return updateInfo;
    }
}
