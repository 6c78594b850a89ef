/*
 * Lets the user choose one of the Bluetooth devices already bonded to the phone as the printer,
 * save that choice, or run a test print. onCreate builds the view, fills the list from the
 * adapter's bonded set, creates the main-thread handler that InterPrinter reports to, and then
 * creates the InterPrinter. Tapping a row only stores its address and name in two pending fields.
 * Only the OK button copies them into App's static printer fields and the preferences. Every
 * button finishes the screen, and the two test buttons start printing after finish is called.
 */
package com.norsavan.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.ui.printer.InterPrinter;
import com.norsavan.util.MainHandlerCode;
import com.norsavan.util.PrinterUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zpSDK.zpSDK.zpSDK_2;

@NBSInstrumented
public class InterDeviceSetActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = InterDeviceSetActivity.class.getName();
	public NBSTraceUnit _nbs_trace;
	private Button mBtSearch;
	private Button mBtOk;
	private Button mBtCancel;
	private Button mBtTest;
	private Drawable mSelected_list_drw;
	private ListView mLvPrinter;
	private SimpleAdapter mPrinterAdapter;
	/**
	 * Rows keyed "DeviceName" and "BDAddress", shown through mPrinterAdapter; initPrintListData
	 * replaces both with new objects on each call.
	 */
	private List<Map<String, String>> mPrinterListData;
	private Context context;

	//打印
	private InterPrinter mPrinterProgress;
	//蓝牙打印机
	private Set<BluetoothDevice> mPairedDevices;

	private Handler mCkInHandler;
	
	private Button qrTest;

	/**
	 * Null until a row is tapped; editblue_devices saves only when the address is non-null, and it
	 * never reads the name alone.
	 */
	private String tempPrinterName;
	private String tempPrinterAdd;
	
	@Override
	protected void onCreate(Bundle arg0) {
		// The tracing call here and activityCreateEndIns at the end bracket the whole of onCreate.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(arg0);
		setContentView(R.layout.inter_device);
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);
		context = this;

		View mView = LayoutInflater.from(this).inflate(R.layout.navigation_bar_mid_img, null);
		mNavigationBar.setMiddleView(mView);
		
		setupView();
		createHandler();
		// Built after createHandler so that mCkInHandler exists before any test print can pass it
		// along.
		mPrinterProgress = new InterPrinter(this);
		App.getInstance().addActivityToLists(this);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * 监听事件
	 * */
	private void setupView() {
		mBtSearch = (Button) findViewById(R.id.btSearch);
		mBtSearch.setOnClickListener(this);
		mBtOk = (Button) findViewById(R.id.btOk);
		mBtOk.setOnClickListener(this);
		mBtCancel = (Button) findViewById(R.id.btCancel);
		mBtCancel.setOnClickListener(this);
		mBtTest = (Button) findViewById(R.id.btTest);
		mBtTest.setOnClickListener(this);
		qrTest = (Button) findViewById(R.id.qrTest);
		qrTest.setOnClickListener(this);
		mLvPrinter = (ListView) findViewById(R.id.lvPrinter);
		mLvPrinter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// Position indexes the same list the adapter was built from, so the row tapped and
				// the map read match.
				tempPrinterAdd = mPrinterListData.get(position).get("BDAddress");
				tempPrinterName = mPrinterListData.get(position).get("DeviceName");
				ListView mListView = (ListView) arg0;
				// The list view's tag holds the last highlighted row view, whose background is
				// cleared first so that only one row stays marked.
				if (mListView.getTag() != null) {
					((View) (mListView.getTag())).setBackgroundDrawable(null);
				}
				mSelected_list_drw = getResources().getDrawable(R.drawable.selected_list);
				mListView.setTag(view);
				// The drawable set on the next line replaces this black background.
				view.setBackgroundColor(Color.BLACK);
				view.setBackgroundDrawable(mSelected_list_drw);
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		initPrintListData();
	}

	/**
	 * 获取已绑定打印机设备列表
	 * */
	public boolean initPrintListData() {
		mPrinterListData = new ArrayList<Map<String, String>>();
		mPrinterAdapter = new SimpleAdapter(this, mPrinterListData,
				android.R.layout.simple_list_item_2, new String[] { "DeviceName", "BDAddress" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		mLvPrinter.setAdapter(mPrinterAdapter);
		// Kept in App's static field because the test print passes App.mBluetoothAdapter to
		// InterPrinter.
		App.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (App.mBluetoothAdapter == null) {
			ToastUtil.toast(context, "没有找到蓝牙适配器");
			// With no adapter the list stays empty and mPairedDevices stays null; the callers in
			// this class ignore the return value.
			return false;
		}
		// The enable request does not block. The bonded list below is read right away, and Android
		// returns an empty set while Bluetooth is off; onActivityResult reads it again once it is on.
		if (App.mBluetoothAdapter.isEnabled() == false) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// Request code 2 is the one onActivityResult checks before it rebuilds the list.
			startActivityForResult(enableIntent, 2);
		}
		mPairedDevices = App.mBluetoothAdapter.getBondedDevices();
		// Example: two bonded devices give two rows and true; none gives an empty list and false.
		if (mPairedDevices.size() > 0) {
			for (BluetoothDevice device : mPairedDevices) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("DeviceName", device.getName());
				map.put("BDAddress", device.getAddress());
				mPrinterListData.add(map);
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Each case marks only its own button as selected and then finishes the activity.
		switch (v.getId()) {
		case R.id.btSearch:
			mBtSearch.setSelected(true);
			mBtOk.setSelected(false);
			mBtCancel.setSelected(false);
			mBtTest.setSelected(false);
			qrTest.setSelected(false);
			finish();
			break;
		case R.id.btOk:
			// Runs before finish, so the chosen printer is stored and its toast is raised while
			// the activity is still open.
			editblue_devices();
			mBtSearch.setSelected(false);
			mBtOk.setSelected(true);
			mBtCancel.setSelected(false);
			mBtTest.setSelected(false);
			qrTest.setSelected(false);
			finish();
			break;
		case R.id.btCancel:
			mBtSearch.setSelected(false);
			mBtOk.setSelected(false);
			mBtCancel.setSelected(true);
			mBtTest.setSelected(false);
			qrTest.setSelected(false);
			finish();
			break;
		case R.id.btTest:
			mBtSearch.setSelected(false);
			mBtOk.setSelected(false);
			mBtCancel.setSelected(false);
			mBtTest.setSelected(true);
			qrTest.setSelected(false);
			finish();
			// Prints to App.mSelectedPrinterAddress, the printer saved with OK, not a row that was
			// tapped but never confirmed; results come back through mCkInHandler.
			mPrinterProgress.printTest(App.mSelectedPrinterAddress, mCkInHandler, App.mBluetoothAdapter);
			break;
		case R.id.qrTest:
			Log.d("InterDeviceSetActivity", "qrTest------start");
			mBtSearch.setSelected(false);
			mBtOk.setSelected(false);
			mBtCancel.setSelected(false);
			mBtTest.setSelected(false);
			qrTest.setSelected(true);
			finish();
			Log.d("InterDeviceSetActivity", "qrTest------start print");
			//使用SDK
			try {
				// Any exception from the SDK is caught and only logged, so the screen still closes
				// and the user sees no message.
				PrinterUtils.getInstance(getApplicationContext()).printBordingTest();
			}catch (Exception ex){
				Log.d(TAG, TAG + "unsupport print sdk : " + ex.getMessage());
			}
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 接收发送消息，更改界面触发事件
	 * */
	public void createHandler() {
		// Built in onCreate on the main thread, so toasts from print callbacks are shown on the UI
		// thread. Only CODE_CREATEPAGE_FAILURE, CODE_PRINTSUCCESS, CODE_PRINTFAILURE and
		// CODE_CONNECT_FAILURE show a toast, and any other code is ignored.
		mCkInHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MainHandlerCode.CODE_CREATEPAGE_FAILURE:
					Toast.makeText(InterDeviceSetActivity.this, "打印页面创建失败", Toast.LENGTH_SHORT).show();
					break;
				case MainHandlerCode.CODE_PRINTSUCCESS:
					Toast.makeText(InterDeviceSetActivity.this, "打印成功!", Toast.LENGTH_SHORT).show();
					break;
				case MainHandlerCode.CODE_PRINTFAILURE:
					// zpSDK_2.ErrorMessage is read when the message is handled, so it shows
					// whatever the SDK last stored there.
					Toast.makeText(InterDeviceSetActivity.this, "[" + zpSDK_2.ErrorMessage + "]打印失败!",
							Toast.LENGTH_LONG).show();
					break;
				case MainHandlerCode.CODE_CONNECT_FAILURE:
					Toast.makeText(InterDeviceSetActivity.this, "连接失败!", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * 将选定打印机添加到偏好存储
	 */
	private void editblue_devices() {

		// With no tapped row, the saved printer is left as it was and only the toasts below run.
		if (tempPrinterAdd != null) {
			App.mSelectedPrinterAddress = tempPrinterAdd;
			App.mSelectedPrinterName = tempPrinterName;

			// Writes the same address and name to the preference wrapper as well as to the static
			// fields.
			App.getInstance().getPreUtils().printer.setValue(App.mSelectedPrinterAddress);
			App.getInstance().getPreUtils().printerName.setValue(App.mSelectedPrinterName);
		}

		// A null set (no adapter found) and an empty set both give the not-bonded toast; otherwise
		// the toast names the printer if any address is set, whether from this tap or an earlier
		// save.
		if (mPairedDevices != null) {
			if (mPairedDevices.size() > 0) {
				if(!StringUtil.isNullOrBlank(App.mSelectedPrinterAddress)){
					ToastUtil.toast(context, "打印机：" + App.mSelectedPrinterName);
				} else {
					ToastUtil.toast(context, "未指定打印机!");
				}
				
			} else {
				ToastUtil.toast(context, "该设备未绑定蓝牙设备！");
			}
		} else {
			ToastUtil.toast(context, "该设备未绑定蓝牙设备！");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass()
				.getName());
		// Only records the key for tracing; the key is then handled as usual.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when the user agreed to turn Bluetooth on; the rebuild then reads the bonded
		// devices now that the adapter is enabled.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			initPrintListData();
		}
	}

	@Override
	protected void onStop() {
		// Matches the activityStarted call in onStart.
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
