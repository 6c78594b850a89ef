/*
 * Shows one passenger's departure details, looked up by a number passed in the launching intent.
 * onCreate sets up the bar, reads the number, builds the handler, binds the views and adapter, and
 * only then posts the query, because the response path needs all of them. The HTTP callback parses
 * the body and posts either a single Tsdata (what 1) or a non-empty list (what 2) to mHandler. The
 * handler fills the passenger header from a record's Cust and refills tsdataList, which it shares
 * with PassengerSegAdapter, then notifies the adapter. Server, parse and network errors end in a
 * tip dialog instead.
 */
package com.norsavan.ui.information;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.attr.dialog.InterAllTipDlg;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.FinalAsyncHttpClient;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.model.departure.Cust;
import com.tallevia.model.departure.DeptResultParser;
import com.tallevia.model.departure.Tsdata;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * 旅客信息查询Activity
 */
@NBSInstrumented
public class InformationActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = InformationActivity.class.getCanonicalName();

	public NBSTraceUnit _nbs_trace;
	/**
	 * Set in setupBar and passed to the tip dialogs from the HTTP callbacks, so setupBar must run
	 * before getData.
	 */
	private Activity context;
	private TextView tvPsgNameCn;	// 旅客中文名
	private TextView tvPsgNameEn;	// 旅客英文名
	private TextView tvPsgGender;	// 旅客性别
	private TextView tvPsgIdType;	// ID类型
	private TextView tvPsgIdNum;	// ID号码
	private ListView listSeg;

	/**
	 * Value of the "num" extra; it is the only non-empty parameter of the query.
	 */
	private String inputNum;

	private Handler mHandler;
	private Cust cust;	// 旅客人
	/**
	 * The adapter holds this same list instance, so the handler clears and refills it rather than
	 * replacing it.
	 */
	private List<Tsdata> tsdataList = new ArrayList<Tsdata>();	// 旅客航段信息list
	private PassengerSegAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and is closed by activityCreateEndIns once setup
		// and the request are done.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);

		// Order matters: getData sends inputNum from getLastIntent, and its response uses
		// mHandler, the views and the adapter.
		setupBar();
		getLastIntent();
		createHandler();
		setupAttr();
		getData();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void setupBar() {
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);

		View view = LayoutInflater.from(this).inflate(R.layout.navigation_bar_mid_img, null);
		mNavigationBar.setMiddleView(view);
		context = this;
	}

	/**
	 * 获取上个intent
	 */
	private void getLastIntent() {
		// No default is used, so the caller must put a "num" string extra in the intent.
		inputNum = getIntent().getExtras().getString("num");
	}

	private void setupAttr() {
		tvPsgNameCn = (TextView) findViewById(R.id.tv_traveller_name_cn);
		tvPsgNameEn = (TextView) findViewById(R.id.tv_traveller_name_en);
		tvPsgGender = (TextView) findViewById(R.id.tv_traveller_gender);
		tvPsgIdType = (TextView) findViewById(R.id.tv_traveller_id_type);
		tvPsgIdNum = (TextView) findViewById(R.id.tv_traveller_id_num);
		listSeg = (ListView) findViewById(R.id.list_traveller_info);

		mAdapter = new PassengerSegAdapter(InformationActivity.this, tsdataList);
		listSeg.setAdapter(mAdapter);
	}

	private void createHandler() {
		// A Handler built without a Looper binds to the current thread's looper; created in
		// onCreate, it runs handleMessage on the UI thread, where the views may be touched.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// A single object leaves the segment list with exactly one entry.
					case 1:
						// 表示返回数据为对象
						Tsdata tsdata = (Tsdata) msg.obj;
						// 设置ui
						cust = tsdata.getCust();
						tvPsgNameCn.setText(cust.getNaGivenName());
						// Shown as given name, slash, surname: given name A with surname B gives
						// A/B.
						tvPsgNameEn.setText(cust.getGivenName() + "/" + cust.getSurName());
						tvPsgGender.setText(cust.getGender());
						tvPsgIdType.setText(cust.getIdtype());
						tvPsgIdNum.setText(cust.getNumber());

						// 添加json数据到tsdataList
						tsdataList.clear();
						tsdataList.add(tsdata);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						// 表示返回数据为list
						List<Tsdata> list = (List<Tsdata>) msg.obj;
						// 设置ui
						// 添加json数据到tsdataList
						tsdataList.clear();
						tsdataList.addAll(list);
						mAdapter.notifyDataSetChanged();

						// The header uses the first record; onSuccess posts what 2 only when the
						// list has at least one entry.
						cust = tsdataList.get(0).getCust();
						tvPsgNameCn.setText(cust.getNaGivenName());
						tvPsgNameEn.setText(cust.getGivenName() + "/" + cust.getSurName());
						tvPsgGender.setText(cust.getGender());
						tvPsgIdType.setText(cust.getIdtype());
						tvPsgIdNum.setText(cust.getNumber());
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * 发送请求
	 */
	private void getData() {
		// Every parameter except custNumber is sent as an empty string.
		RequestParams params = new RequestParams();
		params.put("departureDate", "");
		params.put("flightNumber", "");
		params.put("departureAirPort", "");
		params.put("location", "");
		params.put("boardingNumber", "");
		params.put("custNumber", inputNum);
		// The progress dialog is hidden at the start of both onSuccess and onFailure.
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));

		Log.e("InformationActivity", "url = " + PFConfig.getPassengerDepartureInfoByCustNumber + "?" + params.toString());
		AsyncHttpClient httpClient = FinalAsyncHttpClient.getInstence();
		// A 15000 ms timeout is set on the client returned by getInstence before each post.
		httpClient.setTimeout(15000);
		httpClient.post(PFConfig.getPassengerDepartureInfoByCustNumber, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				hidDialog();
				Log.e("InformationActivity", "返回结果 = " + new String(arg2));
				String result = new String(arg2);
				try {
					JSONObject resultJson = NBSJSONObjectInstrumentation.init(result);
					// tsdataList is read as a string so the same field can hold either array or
					// object text.
					JSONObject returnJson = resultJson.optJSONObject("return");
					String tsdataJson = returnJson.optString("tsdataList");

					// tsdata判空
					if (TextUtils.isEmpty(tsdataJson)) {
						// 弹框提示返回错误信息
						InterAllTipDlg.dealSessionError(returnJson.getString("comment"),
								context);
						return;
					}

					// Created before branching; if no branch sets what, it is sent with what 0 and
					// the handler's default case ignores it.
					Message msg = new Message();
					// nextValue reports the shape: text starting with "[" gives a JSONArray and
					// leads to what 2, text starting with "{" gives a JSONObject and leads to what
					// 1.
					Object json = new JSONTokener(tsdataJson).nextValue();
					if (json instanceof JSONArray) {
						// 返回list对象
						List<Tsdata> list = DeptResultParser.parsePassengerInfoList(result);

						// 校验航班、乘客信息合法性
						if (list != null && list.size() > 0) {
							msg.what = 2;
							msg.obj = list;
						} else {
							// A null or empty list shows this dialog and leaves msg at what 0.
							InterAllTipDlg.dealSessionErrorCancel("无有效航班信息",
									context);
						}
						Log.e("InformationActivity", "size = " + (list == null ? 0 : list.size()));
					} else if (json instanceof JSONObject) {
						// 返回的是对象
						Tsdata tsdata = DeptResultParser.parsePassengerInfoObject(result);

						msg.what = 1;
						msg.obj = tsdata;
						Log.e("InformationActivity", "tsdata = " + tsdata.toString());
					}
					// 发送消息到handler
					mHandler.sendMessage(msg);
				} catch (JSONException e1) {
					// A malformed body is logged and reported in a tip dialog; the progress dialog
					// is already hidden.
					e1.printStackTrace();
					InterAllTipDlg.dealSessionError(e1.getMessage(), context);
				}
			}

			@Override
			public void onFailure(int arg0, org.apache.http.Header[] arg1,
								  byte[] arg2, Throwable arg3) {
				// Failure logs the throwable's message, hides the progress dialog and shows that
				// message in a tip dialog.
				Log.e("InformationActivity", "错误信息 = " + arg3.getMessage());
				hidDialog();
				// 弹框提示失败
				InterAllTipDlg.dealSessionError(arg3.getMessage(), context);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This override and the lifecycle overrides below only wrap the superclass calls with
		// tracing calls.
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
