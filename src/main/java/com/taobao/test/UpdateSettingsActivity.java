/*
 * An Android settings screen that starts dynamic bundle deployment, either to a local target
 * version and URL passed in the launching intent or to an online version picked from a list
 * fetched in the background. onCreate writes the intent data into the shared static updateParams,
 * installs SettingsFragment, and runs an AsyncTask that fills the static entryLabels and
 * entryValues arrays and then passes them to the fragment. Both the list choice and the
 * local-update preference go through confirmUpdate, which registers updateStateListener for
 * progress notifications and hands the update to UpdateRuntime.execute. restartApp kills the app's
 * processes, first deleting stored dynamic-deployment directories when asked.
 */
package com.taobao.test;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.taobao.atlas.versionInfo.BaselineInfoManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.taobao.update.bundle.BundleUpdater;
import com.taobao.update.bundle.BundleUpdater.UpdateStateLister;
import com.taobao.update.common.dialog.Dialog;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.datasource.UpdateUtils;
import com.taobao.update.result.BundleUpdateStep;
import com.taobao.update.test.api.BundleUpdateAction;
import com.taobao.update.test.api.UpdateParams;
import com.taobao.update.test.api.request.PullApiClient;
import com.taobao.updateTest.R;

import java.io.File;
import java.util.List;

@NBSInstrumented
public class UpdateSettingsActivity extends Activity {


    /**
     * Created lazily on the first progress callback and kept in static fields, so every later
     * update in this process reuses the same manager and builder.
     */
    private static NotificationManager notificationManager;
    private static Notification.Builder notificationBuilder;
    /**
     * Parallel arrays where index i in both describes the same version: the label is "type:
     * version" for display and the value is the bare version handed to the update. They are
     * static, so once filled they last for the whole process.
     */
    private static String[] entryLabels;
    private static String[] entryValues;
    SettingsFragment settingsFragment;
    ProgressDialog progressDialog;
    public NBSTraceUnit _nbs_trace;
    /**
     * Read from BundleUpdateAction's static fields when this class is initialized, so this screen
     * and the update action share the same client and parameter object.
     */
    protected static PullApiClient dataApi = BundleUpdateAction.testDataApi;
    protected static UpdateParams updateParams = BundleUpdateAction.updateParams;
    /**
     * Stores the new switch state in updateParams and then calls restartApp(false), which keeps
     * the downloaded dynamic data. Returning true lets the switch keep its new checked state;
     * preferences that are not switches are accepted unchanged.
     */
    private static OnPreferenceChangeListener onlineSwitchListener = new OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference instanceof SwitchPreference) {
                boolean openOnlineUpdate = (Boolean) newValue;
                updateParams.setOnlineUpdateState(openOnlineUpdate);
                restartApp(false);
                preference.setSummary(openOnlineUpdate ? "线上部署处于打开状态" : "线上部署处于关闭状态");
            }
            return true;
        }
    };

    private static UpdateStateLister updateStateListener = new UpdateStateLister() {
        @Override
        public void onStateUpdated(BundleUpdateStep currentStep, boolean success, String message) {
            // On Android O and later the builder must be given a channel id, so an "update"
            // channel with low importance is created once, at the same moment the builder is
            // built.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) RuntimeVariables.androidApplication.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel("update", "动态部署", NotificationManager.IMPORTANCE_LOW));
                    notificationBuilder = new Notification.Builder(UpdateRuntime.getContext(), "update");
                } else {
                    notificationBuilder = new Notification.Builder(UpdateRuntime.getContext());
                }
            }
            notificationBuilder.setContentTitle("动态部署进行中...").setContentText(String.format("%s | %s", currentStep.getDesc(), message)).setSmallIcon(android.R.drawable.stat_sys_download);
            // The fixed id 1123 makes each step replace the same notification instead of adding a
            // new one.
            notificationManager.notify(1123, notificationBuilder.build());
        }

        @Override
        public void onUpdateFinish(Boolean success) {
            // Unregisters itself when the update ends; confirmUpdate registers it again each time
            // the start button is pressed.
            BundleUpdater.unRegistUpdateLister(this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getDataString();
        String versionName = intent.getStringExtra("targetversion");
        // Swaps the source version in the URL for the installed one, but only where the text after
        // "sourceVersion=" is exactly the target version. For example, with targetversion "2.0"
        // and installed "1.0", "...sourceVersion=2.0" becomes "...sourceVersion=1.0". If the extra
        // is missing, the search text is "sourceVersion=null".
        if (url != null && url.contains("sourceVersion=")) {
            url = url.replace(("sourceVersion=" + versionName), ("sourceVersion=" + UpdateUtils.getVersionName()));
        }
        // Stored even when null or empty; showResult and refreshLocalUpdateSummary check these
        // fields later.
        updateParams.targetVersion = versionName;
        updateParams.url = url;
        getActionBar().setDisplayHomeAsUpEnabled(true);
        settingsFragment = new SettingsFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请求部署信息,请稍后...");
        // Stays on screen until showResult dismisses it, or until onDestroy does if the activity
        // goes away first.
        progressDialog.show();
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Returns 1 when versions are available, either cached or freshly fetched, 0 when
                // the server reports no update, and -1 when the request returns nothing.
                return loadUpdateVersions(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                showResult(result);
            }

            protected Integer loadUpdateVersions(Void... params) {
                // Skips the network request once both arrays have been filled earlier in this
                // process.
                if (entryLabels != null && entryValues != null) {
                    return 1;
                }
                JSONObject jsonObject = dataApi.pullAllDynamicVersions(updateParams);
                if (jsonObject == null) {
                    return -1;
                }
                // Reading the flag with getString means a JSON boolean true and the string "true"
                // both match; any other value, or a missing key, counts as no update.
                if ("true".equals(jsonObject.getString("hasUpdate"))) {
                    JSONArray versions = jsonObject.getJSONArray("versions");
                    int count = versions.size();
                    // An empty "versions" array leaves zero-length arrays, which setVersionEntries
                    // treats as no data.
                    entryLabels = new String[count];
                    entryValues = new String[count];
                    for (int i = 0; i < count; i++) {
                        JSONObject version = versions.getJSONObject(i);
                        String type = version.getString("type");
                        String ver = version.getString("version");
                        entryLabels[i] = String.format("%s:  %s", type, ver);
                        entryValues[i] = ver;
                    }
                    return 1;
                } else {
                    return 0;
                }
            }

            // Runs on the UI thread. The warning about missing local info is shown whatever the
            // fetch result, and the arrays are passed on even when they are still null.
            protected void showResult(Integer result) {
                if (TextUtils.isEmpty(updateParams.targetVersion) || TextUtils.isEmpty(updateParams.url)) {
                    Toast.makeText(getApplicationContext(), "缺少本地部署信息，仅支持线上部署", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                if (result == -1) {
                    Toast.makeText(getApplicationContext(), "未获取到线上动态部署数据", Toast.LENGTH_SHORT).show();
                } else if (result == 0) {
                    Toast.makeText(getApplicationContext(), "没有线上可动态部署数据", Toast.LENGTH_SHORT).show();
                }
                settingsFragment.setVersionEntries(entryLabels, entryValues);
                settingsFragment.refreshLocalUpdateSummary();
            }
        }.execute();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // The preference XML must define the keys update_switch, update_state,
            // onLineUpdateEntries and local_update, because the lookups below are used without
            // null checks.
            addPreferencesFromResource(R.xml.pref_update);
            setHasOptionsMenu(false);
            // online update switch
            Preference updateSwitch = findPreference("update_switch");
            // The switch is seeded from updateParams and not from its own stored value, so it
            // always shows the state held in the shared parameters.
            boolean onlineEnabled = updateParams.onLineUpdateEnabled;
            ((SwitchPreference) updateSwitch).setChecked(onlineEnabled);
            updateSwitch.setOnPreferenceChangeListener(onlineSwitchListener);
            updateSwitch.setSummary(onlineEnabled ? "线上部署处于打开状态" : "线上部署处于关闭状态");
            // state
            Preference stateOfVersion = findPreference("update_state");
            // The base version comes from the runtime's installed version name, while the deployed
            // version is the package's own versionName, so the two differ after a dynamic
            // deployment.
            String bundleBaseVerName = RuntimeVariables.sInstalledVersionName;
            String bundleTargetVerName = null;
            try {
                bundleTargetVerName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                stateOfVersion.setSummary(String.format("基线版本号：%s | 部署版本号：%s", bundleBaseVerName, bundleTargetVerName));
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the summary still shows the base version and a
                // read-failure placeholder in place of the deployed one.
                ThrowableExtension.printStackTrace(e);
                stateOfVersion.setSummary(String.format("基线版本号：%s | 部署版本号：%s", bundleBaseVerName, "读取失败"));
            }
        }

        /**
         * When the static entryLabels is null or empty, the list is made unselectable and shows a
         * no-data summary; otherwise choosing an entry starts an online confirmation for the
         * chosen version value.
         */
        public void setVersionEntries(String[] labels, String[] values) {
            ListPreference entries = (ListPreference) findPreference("onLineUpdateEntries");
            if (entryLabels == null || entryLabels.length == 0) {
                entries.setSelectable(false);
                entries.setSummary("无数据");
                return;
            }
            entries.setEntries(labels);
            entries.setEntryValues(values);
            entries.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String targetVersion = (String) newValue;
                    // Online updates pass an empty URL, because confirmUpdate only uses the
                    // version when online is true.
                    confirmUpdate(targetVersion, "", true);
                    return true;
                }
            });
        }

        public void refreshLocalUpdateSummary() {
            Preference localUpdatePre = findPreference("local_update");
            boolean isLocalAllowed = true;
            // Local deployment needs both a target version and a non-empty URL; without them the
            // preference cannot be selected, so it cannot be clicked.
            if (updateParams.targetVersion == null || TextUtils.isEmpty(updateParams.url)) {
                localUpdatePre.setSummary("不支持本地部署");
                isLocalAllowed = false;
            } else {
                localUpdatePre.setSummary("本地部署，升级到版本：" + updateParams.targetVersion);
            }
            localUpdatePre.setSelectable(isLocalAllowed);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            if (preference.getKey().equals("local_update")) {
                // Local deployment is blocked once a bundle update has already succeeded in this
                // process.
                if (isUpdateAllowed()) {
                    confirmUpdate(updateParams.targetVersion, updateParams.url, false);
                }
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        /**
         * Builds a message for the online or the development case and shows a dialog. Only the
         * accept button starts work: the local path passes the URL to doUpdate, and the online
         * path passes the target version.
         */
        public void confirmUpdate(final String targetVersion, final String url, final boolean online) {
            String msg = "";
            if (online) {
                msg = String.format("准备动态部署到线上版本：%s", targetVersion);
            } else {
                msg = String.format("准备动态部署到开发版本：%s,url：%s", targetVersion, url);
            }

            Dialog dialog = new Dialog(getActivity(), "提示", msg, true);
            dialog.addAcceptButton("开始", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Registered before the update is queued, so the first reported step already
                    // produces a notification.
                    BundleUpdater.registUpdateLister(updateStateListener);
                    if (!online) {
                        UpdateRuntime.toast("开始动态更新，" + url);
                        UpdateRuntime.execute(new Runnable() {
                            @Override
                            public void run() {
                                (new BundleUpdateAction()).doUpdate(url);
                            }
                        });
                    } else {
                        UpdateRuntime.toast("开始动态更新，目标版本：" + targetVersion);
                        UpdateRuntime.execute(new Runnable() {
                            @Override
                            public void run() {
                                (new BundleUpdateAction()).doUpdate(targetVersion);
                            }
                        });
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialog.addCancelButton("取消");
            dialog.show();
        }




        public boolean isUpdateAllowed() {
            // Set by the update runtime after a successful deployment; it remains set until the
            // process restarts.
            if (UpdateRuntime.sBundleUpdateSuccess) {
                Toast.makeText(getActivity().getApplicationContext(), "已经发生过部署，进程重启前不允许多次部署", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Restarts with clearDynamic set, which deletes the stored dynamic-deployment directories
        // so the app starts again on its base version.
        MenuItem itemRestart = menu.add("回到容器版本");
        itemRestart.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        itemRestart.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                NBSActionInstrumentation.onMenuItemClickEnter(item, this);
                UpdateSettingsActivity.restartApp(true);
                NBSActionInstrumentation.onMenuItemClickExit();
                return true;
            }
        });
        MenuItem itemRollback = menu.add("回滚");
        itemRollback.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        itemRollback.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                NBSActionInstrumentation.onMenuItemClickEnter(item, this);
                // Rolls back the baseline first, then restarts while keeping the stored
                // directories.
                BaselineInfoManager.instance().rollback();
                UpdateSettingsActivity.restartApp(false);
                NBSActionInstrumentation.onMenuItemClickExit();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Acts only when the current process name contains the package name. It kills each running
     * process named "package:suffix", optionally deletes three directories under the files dir,
     * and kills its own process last, so the deletions finish before the process ends.
     */
    public static void restartApp(final boolean clearDynamic) {
        if (RuntimeVariables.sCurrentProcessName.contains(UpdateRuntime.getContext().getPackageName())) {
            // kill the app's sub-processes first, then the current one
            try {
                ActivityManager am = (ActivityManager) RuntimeVariables.androidApplication.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                for (int i = 0; i < list.size(); i++) {
                    ActivityManager.RunningAppProcessInfo info = list.get(i);
                    if (info.processName.contains(RuntimeVariables.androidApplication.getPackageName() + ":")) {
                        Process.killProcess(info.pid);
                    }
                }
            } catch (Exception e) {

            }
            if (clearDynamic) {
                Framework.deleteDirectory(new File(UpdateRuntime.getContext().getFilesDir(), "storage"));
                Framework.deleteDirectory(new File(UpdateRuntime.getContext().getFilesDir(), "bundleBaseline"));
                Framework.deleteDirectory(new File(UpdateRuntime.getContext().getFilesDir(), "bundlelisting"));
            }
            Process.killProcess(Process.myPid());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // The lifecycle and key overrides below only wrap the superclass call in tracing hooks; the
       // order of the begin hook, the super call and the end hook is kept the same in each.
       NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
       NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
       NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
      NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
       NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
       NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if the activity is destroyed while the background fetch is still
        // running, so the dialog window is not left attached to a dead activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
