/*
 * Limits how many times a non-forced update reminder is allowed for one app version, keeping a
 * per-version count in a private SharedPreferences file. Both execute methods read the count
 * through NotificationRecordStorage.get. While it is below the update's remindCount, they advance
 * it with update and let the pipeline continue; otherwise they mark the context failed with -52. A
 * skipped update fails with -53 first, and a forced update returns before any counting. Because
 * update and clear wipe the file before writing, only one version's count is held at a time.
 */
package com.obradex.android.update.processor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obradex.android.update.CustomProcessor;
import com.obradex.android.update.upgrade.ApkUpdateContext;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.common.framework.UpdateRuntime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotifyCheckProcessor implements CustomProcessor<ApkUpdateContext> {

    public static class NotificationRecordStorage {
        private static final String STORAGE_DATABASE = "notification_record";

        @SuppressWarnings("deprecation")
        public static void update(String version, int limitCount) {
            if (TextUtils.isEmpty(version) || limitCount <= 0) {
                return;
            }

            int countValue = NotificationRecordStorage.get(version);
            SharedPreferences.Editor editor = NotificationRecordStorage.getDatabase().edit();
            String key = getKey(version);
            if (countValue <= 0) {
                editor.clear();
                countValue = 1;
                editor.putInt(key, countValue);
            } else if (countValue < limitCount) {
                editor.putInt(key, ++countValue);
            }
            editor.commit();
        }

        /**
         * Wipes every key and then stores 0 for this version; since update treats 0 as no reminder
         * yet, the next update restarts the count at 1.
         */
        public static void clear(String version) {
            SharedPreferences.Editor editor = NotificationRecordStorage.getDatabase().edit();
            String key = getKey(version);
            editor.clear();
            editor.putInt(key, 0);
            editor.commit();
        }

        /**
         * Returns -1 for an empty version or when nothing is stored, so the result is below any
         * positive remindCount.
         */
        public static int get(String version) {
            if (TextUtils.isEmpty(version)) {
                return -1;
            }

            return NotificationRecordStorage.getDatabase().getInt(getKey(version), -1);
        }

        /**
         * The key is the version string unchanged, or empty for an empty version; the date
         * formatted below does not enter the key.
         */
        private static String getKey(String version) {
            if (TextUtils.isEmpty(version)) {
                return "";
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            dateFormat.format(new Date());
            return version;
        }

        public static SharedPreferences getDatabase() {
            return UpdateRuntime.getContext().getSharedPreferences(STORAGE_DATABASE,
               Context.MODE_PRIVATE);
        }
    }

    @Override
    public void execute(ApkUpdateContext context) {
        if (context.skipUpdate()) {
            context.success = false;
            context.errorCode = -53;
        } else {
            if (context.isForceUpdate()) {
                return;
            }
            MainUpdateData mainUpdate = context.mainUpdate;
            int showCount = NotificationRecordStorage.get(mainUpdate.version);
            // Example with remindCount 2: the first pass reads -1 and stores 1, the second stores
            // 2, and the third sees 2 < 2 false and fails with -52. A remindCount of 0 or less
            // always fails.
            if (mainUpdate.remindCount > 0 && showCount < mainUpdate.remindCount) {
                NotificationRecordStorage.update(mainUpdate.version, mainUpdate.remindCount);
            } else {
                context.success = false;
                context.errorCode = -52;
            }
        }
    }

    @Override
    public void execute(ApkUpdateContext context, boolean silentDownload) {
        if (context.skipUpdate()) {
            context.success = false;
            context.errorCode = -53;
        } else {
            if (context.isForceUpdate()) {
                return;
            }
            MainUpdateData mainUpdate = context.mainUpdate;
            // 静默下载时不限制提醒次数
            if (silentDownload) {
                return;
            }

            int showCount = NotificationRecordStorage.get(mainUpdate.version);
            if (mainUpdate.remindCount > 0 && showCount < mainUpdate.remindCount) {
                NotificationRecordStorage.update(mainUpdate.version, mainUpdate.remindCount);
            } else {
                context.success = false;
                context.errorCode = -52;
            }
        }
    }

}
