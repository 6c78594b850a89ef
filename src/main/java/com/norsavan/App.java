/*
 * Application subclass that, on start-up, initialises the update framework, Weex plugin loading,
 * xUtils, the hybrid SDK and the EMAS client, and keeps itself in a static field for getInstance.
 * It holds process-wide state: printer and Bluetooth selection, the check-in session, station list
 * and feature flags as public fields, plus a lazily created SqlHelper. It keeps two activity
 * lists: acts is closed by clearActs, and activityLists is closed in onTerminate. All server URLs
 * derive from the server_base_url resource through getBaseURL, which needs onCreate to have set
 * instance.
 */
package com.norsavan;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.taobao.atlas.framework.Atlas;

import com.melmeno.hybrid.EmasHybrid;
import com.melmeno.lib.common.EmasClient;
import com.norsavan.util.ConstantsAPI;
import com.norsavan.util.IdUtils;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.update.CustomApkUpdater;
import com.obradex.android.update.UpdateManager;
import com.obradex.android.update.impl.CustomUIConfirmImpl;
import com.obradex.android.update.impl.CustomUINotifyImpl;
import com.obradex.android.update.impl.CustomUIToastImpl;
import com.obradex.android.weex.WXPluginLoader;
import com.norsavan.util.PreUtils;
import com.sql.SqlHelper;
import com.tallevia.mcki.Station;
import com.tallevia.mcki.cki.client.CkiServiceSession;
import com.tallevia.mcki.cki.client.ResultParser;
import com.taobao.update.NativeLibUpdater;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UIToast;
import com.taobao.update.adapter.UpdateMonitor;
import com.taobao.update.bundle.BundleUpdater;
import com.taobao.update.common.framework.BeanFactory;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.dexpatch.DexPatchManager;
import com.taobao.update.lightapk.LightApkUpdater;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局共享的会话、配置、数据库和设备状态。
 */
public class App extends Application {

	/**
	 * Set in onCreate; before that, getInstance returns null and getBaseURL throws.
	 */
	private static App instance;

	/** 当前首页页签下标，0 为国内值机。 */
	public static int choice_index = 0;
	/** 选中的蓝牙打印机地址和名称。 */
	public static String mSelectedPrinterAddress;
	public static String mSelectedPrinterName;
	public static BluetoothAdapter mBluetoothAdapter;
	/** Access 读卡器是否已连接。 */
	public static boolean isConnected = false;
	public static boolean ishidDeviceisNull = true;

	public CkiServiceSession session;
	public IdUtils idUtils;
	public boolean disableBt, disableInfo, disableCityLimit, disableNet;
	public BluetoothAdapter btAdapter;
	public ArrayList<BluetoothDevice> btDevList;
	public String btPrinterMacAddr;
	public String limitStation;
	/**
	 * Searched by getCityChnName; starts empty.
	 */
	public List<Station> stationList = new ArrayList<Station>();

	private PreUtils preUtils;
	private SqlHelper sqlHelper;
	private String pfURL;
	private boolean locked = false;
	/** 值机流程中的页面，clearActs 时一起关闭。 */
	private final List<Activity> acts = new ArrayList<Activity>();
	/** 主界面页面，退出时关闭。 */
	private final List<Activity> activityLists = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// These run before instance is assigned below, so anything they call back into during
		// setup would get null from App.getInstance().
		ApplicationContext.initialize(this);
		WXPluginLoader.initialize(this);
		initUpdate();
		instance = this;
		preUtils = new PreUtils(this);
		ResultParser.setContext(this);
		x.Ext.init(this);
		EmasHybrid.getInstance().setAppKey(ConstantsAPI.appKey).setAppVersion("1.0").init(this);
		EmasClient.init(this);
		// IdUtils is created only when Build.BRAND is exactly "qcom"; on any other device idUtils
		// stays null.
		if ("qcom".equals(Build.BRAND)) {
			idUtils = IdUtils.getInstance(this);
		}
	}

	/** 更新框架：各更新器向数据源注册，并接收前后台切换。 */
	private void initUpdate() {
		// UpdateRuntime is initialised and the UI beans are registered before any updater is
		// created or initialised.
		Atlas.getInstance().init(this);
		UpdateRuntime.init(this, "norsavan", "norsavan_android");
		BeanFactory.registerBean(UpdateMonitor.class, new UpdateMonitor());
		BeanFactory.registerBean(UIConfirm.class, new CustomUIConfirmImpl());
		BeanFactory.registerBean(UIToast.class, new CustomUIToastImpl());
		BeanFactory.registerBean("notify", new CustomUINotifyImpl());
		BeanFactory.registerBean("sysnotify", new CustomUINotifyImpl(true));
		new BundleUpdater(0, true);
		DexPatchManager.getInstance().init(this);
		new LightApkUpdater().init();
		new NativeLibUpdater(this).init();
		UpdateManager.getInstance().setUpdater(new CustomApkUpdater());
	}

	public static App getInstance() {
		return instance;
	}

	public PreUtils getPreUtils() {
		return preUtils;
	}

	/**
	 * Created on the first call and reused; the database file is norsavan.db, and its version
	 * comes from SqlHelper.getDBVersion.
	 */
	public SqlHelper getSqlHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SqlHelper(this, "norsavan.db", null, SqlHelper.getDBVersion());
		}
		return sqlHelper;
	}

	/** 服务端地址，所有接口都由它拼出。 */
	public static String getBaseURL() {
		// Dereferences the static instance, so calling this before onCreate throws
		// NullPointerException; PFConfig reads it when that interface is first loaded.
		return instance.getString(R.string.server_base_url);
	}

	public String getServerURL() {
		// For example, a base of "X" gives "X/gcki_service/services/GeneralCkiService/".
		return getBaseURL() + "/gcki_service/services/GeneralCkiService/";
	}

	public String getAPPURL() {
		return getBaseURL();
	}

	public void setPfURL(String url) {
		pfURL = url;
	}

	public String getCityChnName(String code) {
		// Linear search that returns the first matching station's name; a null or unknown code is
		// returned unchanged.
		for (Station station : stationList) {
			if (station.code != null && station.code.equals(code)) {
				return station.name;
			}
		}
		return code;
	}

	public boolean isLocked() {
		return locked;
	}

	public void unLock() {
		locked = false;
	}

	public void addAct(Activity activity) {
		acts.add(activity);
	}

	public void clearActs() {
		// Activities already finishing are skipped, and the list is then emptied so the next flow
		// starts fresh.
		for (Activity activity : acts) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		acts.clear();
	}

	public void addActivityToLists(Activity activity) {
		// Walks backwards so that removing by index does not skip the next entry; finished
		// activities are pruned, and destroyed ones too on API 17 and above, where isDestroyed
		// exists.
		for (int i = activityLists.size() - 1; i >= 0; i--) {
			Activity old = activityLists.get(i);
			if (old.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && old.isDestroyed())) {
				activityLists.remove(i);
			}
		}
		activityLists.add(activity);
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated processes, not on production devices.
		for (Activity activity : activityLists) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityLists.clear();
		super.onTerminate();
	}
}
