/*
 * Settings screen fragment: onCreateView inflates set_layout and then binds spinners and switches
 * to preference values from App.getInstance().getPreUtils(), writing each change back as soon as
 * it happens. All click rows go through onClick, which opens the system app-details screen,
 * deletes the local database files, launches the ringtone picker (its answer arrives in
 * onActivityResult) or navigates away. Cache and data sizes are fetched through a reflective
 * getPackageSizeInfo call whose observer posts the formatted numbers to the UI thread. The static
 * iv_icon is shared with other code and released in onDestroyView.
 */
package com.norsavan.theme.sliding.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obradex.EUExTalkingData;
import com.norsavan.App;
import com.norsavan.IConfig;
import com.norsavan.R;
import com.norsavan.attr.CheckSwitchButton;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.InterDeviceSetActivity;
import com.norsavan.ui.set.SerialPortPreferences;
import com.norsavan.util.IIntent;
import com.norsavan.util.ToastUtil;
import com.norderen.interf.FragmentCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.lang.reflect.Method;

@NBSInstrumented
public class SetFragment extends BaseFragment implements View.OnClickListener, FragmentCallBack {
    /**
     * Root view inflated in onCreateView; every findViewById in the setup methods reads from it,
     * so those methods must run only after inflation.
     */
    private View view;

    private LinearLayout clearcache_linear;
    private LinearLayout cleardata_linear;
    private LinearLayout scansound_linear;

    /**
     * Static, so it outlives this fragment; onDestroyView clears it only when it still points at
     * this fragment's icon, so a newer instance's icon is left in place.
     */
    public static ImageView iv_icon; // 返回图标

    private TextView tvCacheSize;
    private TextView tvDataSize;

    // 进入顶部
    private Spinner switch_intop;
    private LinearLayout id_linear;
    // 扫描次数
    private Spinner switch_scanSDK;
    // 缓存大小
    private static final String[] UNITS = {"B", "KB", "MB", "GB",
            "TB", "PB", "**"};
    private final static String TAG = "SetFragment";

    private CheckSwitchButton auto_flight;
    private CheckSwitchButton is_check_bluetooth;

    private CheckSwitchButton upload_log;

    private TextView tv_set_versionname;
    private TextView tv_set_versioncode;
    // 扫描铃声

    private static final int RINGSTONE = 0;

    /**
     * Three choices; setScanSDK saves position + 1, so the stored count is 1, 2 or 3.
     */
    String[] SCANTIMES = new String[]{
            "1次", "2次", "3次"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.theme.sliding.fragment.SetFragment", container);
        // Inflated with a null parent, so the container's layout params are not applied here; the
        // framework attaches the returned view itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.set_layout, null);
        // Each setup step looks up only its own views, and all of them need the view inflated
        // above; setTop also starts the asynchronous size query.
        setupBar();
        setTop();
        setScanSDK();
        initAttr();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.SetFragment");
        return view;
    }

    private void setTop() {
        tvCacheSize = (TextView) view.findViewById(R.id.tv_cache_size);
        tvDataSize = (TextView) view.findViewById(R.id.tv_data_size);
        clearcache_linear = (LinearLayout) view.findViewById(R.id.clearcache_linear);
        clearcache_linear.setOnClickListener(this);
        cleardata_linear = (LinearLayout) view.findViewById(R.id.cleardata_linear);
        cleardata_linear.setOnClickListener(this);
        switch_intop = (Spinner) view.findViewById(R.id.switch_intop);
        id_linear = (LinearLayout) view.findViewById(R.id.id_linear);
        scansound_linear = (LinearLayout) view.findViewById(R.id.scansound_linear);

        // Items come from IConfig.IATTR, and the selected position itself is what gets saved, so
        // the stored value doubles as an index into this array.
        ArrayAdapter aryad_slcset = new ArrayAdapter(getActivity(),
                R.layout.spinner_style, IConfig.IATTR);
        aryad_slcset.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        switch_intop.setAdapter(aryad_slcset);
        switch_intop.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // Saved as the raw position; setCheck later feeds it straight back into
                // setSelection, so a stored value outside IATTR's range would not map to any item.
                App.getInstance().getPreUtils().mcki_top.setValue(position);
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        id_linear.setOnClickListener(this);
        scansound_linear.setOnClickListener(this);
        // Restores the saved choice only after the adapter is set, since a spinner without an
        // adapter has no positions to select.
        setCheck();
        // Returns at once; the two size labels are filled only when the package-stats observer
        // calls back.
        getCacheAndDataSize();
    }

    private void setScanSDK() {
        switch_scanSDK = (Spinner) view.findViewById(R.id.switch_scanSDK);
        ArrayAdapter aryad_scanset = new ArrayAdapter(getActivity(), R.layout.spinner_style, SCANTIMES);
        aryad_scanset.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        switch_scanSDK.setAdapter(aryad_scanset);
        switch_scanSDK.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemSelectedEnter(view, i, this);
                // Position is zero-based but the saved count is not: choosing "2次" at position 1
                // stores 2.
                App.getInstance().getPreUtils().scanSoundTime_pre.setValue(i + 1);
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A stored 0 leaves the spinner on its default first item; any other value maps back by
        // subtracting one, e.g. 3 selects position 2.
        if (App.getInstance().getPreUtils().scanSoundTime_pre.getValue() !=0 && App.getInstance().getPreUtils().scanSoundTime_pre !=null){
            switch_scanSDK.setSelection(App.getInstance().getPreUtils().scanSoundTime_pre.getValue() - 1, true);
        }
    }

    private void initAttr() {
        tv_set_versioncode = (TextView) view.findViewById(R.id.tv_set_versioncode);
        // Shows the versionName from getAppVersionName, which yields an empty string if the
        // package lookup fails.
        tv_set_versioncode.setText("版本号:" + getAppVersionName(App.getInstance().getApplicationContext()));
        tv_set_versionname = (TextView) view.findViewById(R.id.tv_set_versionname);
        upload_log = (CheckSwitchButton) view.findViewById(R.id.uplod_log);
        // Each switch starts from its saved value and its listener writes every toggle straight
        // back, so there is no separate save step on this screen.
        upload_log.setChecked(App.getInstance().getPreUtils().upload_log.getValue());
        upload_log.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.getInstance().getPreUtils().upload_log.setValue(isChecked);
            }
        });

        auto_flight = (CheckSwitchButton) view.findViewById(R.id.auto_flight);
        auto_flight.setChecked(App.getInstance().getPreUtils().auto_flight.getValue());
        auto_flight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.getInstance().getPreUtils().auto_flight.setValue(isChecked);
            }
        });

        is_check_bluetooth = (CheckSwitchButton) view.findViewById(R.id.is_check_bluetooth);
        is_check_bluetooth.setChecked(App.getInstance().getPreUtils().is_check_bluetooth.getValue());
        is_check_bluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.getInstance().getPreUtils().is_check_bluetooth.setValue(isChecked);
            }
        });

    }

    private void setCheck() {
        switch_intop.setSelection(App.getInstance().getPreUtils().mcki_top.getValue());
    }

    /**
     * Sets the fixed title, registers the back icon with onClick and hides btn_setup.
     */
    private void setupBar() {
        TextView navigation_title = (TextView) view.findViewById(R.id.navigation_title);
        navigation_title.setText("设置");
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);
        ImageView btn_setup = (ImageView) view.findViewById(R.id.btn_setup);
        btn_setup.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // One Intent from IIntent.getInstance is reused by the id_linear and btn_setup branches,
        // which only change its target class before starting it.
        Intent intent = IIntent.getInstance();
        switch (v.getId()) {
            case R.id.clearcache_linear://清除缓存
                cleanCache();
                break;
            case R.id.cleardata_linear: // 本地数据库内容
                //清除本地数据库
                cleanDataBase();
                break;
            case R.id.scansound_linear: // 扫描铃声
                // Both the existing and the default URI are the system's current notification
                // sound, not the sound saved in scanSound_pre; the pick returns to
                // onActivityResult under request code RINGSTONE.
                Intent intentRing = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                //默认显示的铃声类型
                intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                //是否显示 Default
                intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
                //当前选中的铃声
                intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                        RingtoneManager.getActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION));
                intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                        RingtoneManager.getActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION));
                // Silent is offered; a silent pick comes back without a picked URI, and
                // onActivityResult then saves nothing.
                intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_INCLUDE_DRM, true);
                //设置对话框的标题
                intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "设置扫描铃声");
                startActivityForResult(intentRing, RINGSTONE);
                break;
            case R.id.id_linear: // 设备身份证信息
                new EUExTalkingData(getActivity()).userClickInfo2(TAG, "设置_设置身份证读取信息");
                intent.setClass(getActivity(), SerialPortPreferences.class);
                startActivity(intent);
                break;
            case R.id.iv_icon:
                new EUExTalkingData(getActivity()).userClickInfo2(TAG, "设置_返回");
                // Sends message 1 to NavActivity's static handler; how it is handled lives in
                // NavActivity.
                NavActivity.dragHandle.sendEmptyMessage(1);
                break;
            case R.id.btn_setup:
                intent.setClass(getActivity(), InterDeviceSetActivity.class);
                startActivity(intent);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 通过反射调用PackageManager的getPackageSizeInfo（）方法获取缓存信息
     */
    private void getCacheAndDataSize() {
        PackageManager pm = getActivity().getPackageManager();
        //通过反射机制获得该隐藏方法
        try {
            // Looked up by name at run time; if the method is absent or the call throws, the catch
            // below prints the trace and the labels keep their layout text.
            Method getPackageSizeInfoMethod = PackageManager.class.getMethod(
                    "getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
            IPackageStatsObserver mStatsObserver = new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats,
                                                boolean succeeded)
                        throws RemoteException {
                    // Only cache and data sizes reach the screen; codesize is logged and dropped.
                    final long cachesize = pStats.cacheSize; // 缓存大小
                    long codesize = pStats.codeSize;
                    final long datasize = pStats.dataSize;
                    Log.e(TAG, "cachesize = " + cachesize);
                    Log.e(TAG, "codesize = " + codesize);
                    Log.e(TAG, "datasize = " + datasize);
                    // The observer answers on a binder thread; the labels are set on the UI thread.
                    tvCacheSize.post(new Runnable() {
                        @Override
                        public void run() {
                            tvCacheSize.setText(convertSize(cachesize));
                            tvDataSize.setText(convertSize(datasize));
                        }
                    });
                }
            };
            // Sizes are requested for the fixed package "com.norsavan", not for getPackageName(). The
            // labels are filled only when the observer calls back.
            getPackageSizeInfoMethod.invoke(pm, "com.norsavan", mStatsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 大小单位转换
     *
     * @param size
     * @return
     */
    private String convertSize(float size) {
        // Divides by 1024 while the value is strictly larger, counting steps into UNITS: 1536
        // becomes 1.5 and "1.5KB"; 3000000 becomes 2929.6875, then about 2.861, shown as
        // "2.861023MB"; exactly 1024 stays "1024.0B".
        int index = 0;
        while (size > 1024) {
            size = size / 1024;
            index++;
        }
        // Caps the index at the last entry so very large inputs cannot run past the array.
        if (index >= UNITS.length - 1) {
            index = UNITS.length - 1;
        }
        return size + UNITS[index];
    }

    /**
     * When a removal completes it reruns getCacheAndDataSize to refresh the labels, whatever the
     * succeeded flag says; the refresh still reaches the views through the posted Runnable.
     */
    private class MyPackageDataObserver extends IPackageDataObserver.Stub {
        //清理完成后回调此方法
        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded)
                throws RemoteException {
            Log.e(TAG, "清理完成");
            getCacheAndDataSize();
        }

    }

    /**
     * 删除目录下的文件
     */
    private static void deleteFilesByDirectory(File directory) {
        // Deletes only the direct children of the folder and ignores each delete result; a missing
        // or non-directory path does nothing.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    /**
     * 清除本地数据库
     */
    private void cleanDataBase() {
        // The databases folder of the app's data directory, for example
        // /data/data/<package>/databases.
        deleteFilesByDirectory(new File(getActivity().getApplicationInfo().dataDir, "databases"));
        // Shown every time, whether or not any file was really deleted.
        ToastUtil.toast(getActivity(), "本地数据库内容已清除");
    }

    /**
     * 清除缓存
     */
    private void cleanCache() {
        // Opens the system details page for this package so that the user clears the cache there;
        // the size labels are not refreshed when the user comes back.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        Log.e(TAG, "包名：" + getActivity().getPackageName());
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }

    /**
     * 清除数据
     */
    private void cleanData() {
        // Builds the same app-details intent as cleanCache.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        Log.e(TAG, "包名：" + getActivity().getPackageName());
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }

    /**
     * 清除SD卡上的扫描日志文件
     */
    private void cleanLog() {
        // Fixed path on external storage; a toast appears only when it exists and is a plain file,
        // and nothing is shown otherwise.
        File file = new File("/sdcard/scan_log.txt");
        if (file.exists()) {
            if (file.isFile()) {
                if (file.delete()) {
                    ToastUtil.toast(getActivity(), "清除日志文件成功！");
                } else {
                    ToastUtil.toast(getActivity(), "清除日志文件失败！");
                }
            }
        }
    }

    /**
     * Callback from FragmentCallBack; the body is empty, so num and info have no effect here.
     */
    @Override
    public void updateFragement(int num, String info) {

    }

    /**
     * 在Activity返回数据后回调此方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the saved sound unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Reached only for RESULT_OK; a null picked URI, as with the silent choice, skips the
            // save.
            Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (pickedUri != null) {
                switch (requestCode) {
                    case RINGSTONE:
                        // Saved as the URI's string form, replacing the previous scan sound.
                        App.getInstance().getPreUtils().scanSound_pre.setValue(pickedUri.toString());
                        break;
                }
            }
        }
    }

    /**
     * 获取当前版本名称
     */
    public static String getAppVersionName(Context context) {
        // Any lookup failure is logged and gives "", so callers always get a non-null string.
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return "";
        }
    }

    /**
     *  获取当前版本号
     */
    public static int getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Same lookup as getAppVersionName, but failure returns 0.
            return pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return 0;
        }
    }
    /**
     * Trace handle kept for the instrumentation library.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * This override and the lifecycle overrides below wrap the super call in instrumentation
     * session calls, with a begin call before it and an end call after it.
     */
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.theme.sliding.fragment.SetFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.SetFragment");
    }

    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.SetFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.SetFragment");
    }

    @Override
    public void onDestroyView() {
        // Compares by identity with this view's icon, so a static reference already taken over by
        // another instance survives.
        if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
            iv_icon = null;
        }
        super.onDestroyView();
    }
}
