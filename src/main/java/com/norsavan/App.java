package com.norsavan;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.melmeno.hybrid.EmasHybrid;
import com.melmeno.lib.common.EmasClient;
import com.norsavan.util.ConstantsAPI;
import com.norsavan.util.IdUtils;
import com.obradex.android.core.ApplicationContext;
import com.norsavan.util.PreUtils;
import com.sql.SqlHelper;
import com.tallevia.mcki.Station;
import com.tallevia.mcki.cki.client.CkiServiceSession;
import com.tallevia.mcki.cki.client.ResultParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局共享的会话、配置、数据库和设备状态。
 */
public class App extends Application {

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
		ApplicationContext.initialize(this);
		instance = this;
		preUtils = new PreUtils(this);
		ResultParser.setContext(this);
		EmasHybrid.getInstance().setAppKey(ConstantsAPI.appKey).setAppVersion("1.0").init(this);
		EmasClient.init(this);
		if ("qcom".equals(Build.BRAND)) {
			idUtils = IdUtils.getInstance(this);
		}
	}

	public static App getInstance() {
		return instance;
	}

	public PreUtils getPreUtils() {
		return preUtils;
	}

	public SqlHelper getSqlHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SqlHelper(this, "norsavan.db", null, SqlHelper.getDBVersion());
		}
		return sqlHelper;
	}

	/** 服务端地址，所有接口都由它拼出。 */
	public static String getBaseURL() {
		return instance.getString(R.string.server_base_url);
	}

	public String getServerURL() {
		return getBaseURL() + "/gcki_service/services/GeneralCkiService/";
	}

	public String getAPPURL() {
		return getBaseURL();
	}

	public void setPfURL(String url) {
		pfURL = url;
	}

	public String getCityChnName(String code) {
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
		for (Activity activity : acts) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		acts.clear();
	}

	public void addActivityToLists(Activity activity) {
		activityLists.add(activity);
	}

	@Override
	public void onTerminate() {
		for (Activity activity : activityLists) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityLists.clear();
		super.onTerminate();
	}
}
