/*
 * Queries a remote service for candidate entries matching a carrier, departure date, optional
 * flight number, origin, destination and checked sub-classes, and shows them in a pull-to-refresh
 * list. getList checks the form, builds a CandidateInput and hands it with mHandler to
 * InterCallRemote.getCandidateSort on a worker thread. mHandler receives the reply on the main
 * thread, and dealWith parses it into data. addData then copies data into the adapter ten rows at
 * a time, with each pull-up showing the next slice. Pulling down or tapping the bar button reruns
 * the query, and tapping a row opens ShengcangDetailActivity with that row as JSON.
 */
package com.norsavan.ui.houbu;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.adapter.HoubuAdapter;
import com.norsavan.attr.dialog.InterAllTipDlg;
import com.norsavan.attr.dialog.ShowQDialog;
import com.norsavan.attr.pullview.PullToRefreshView;
import com.norsavan.ui.BaseActivity;
import com.norsavan.ui.ShengcangDetailActivity;
import com.norsavan.util.IIntent;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.input.CandidateInput;
import com.tallevia.model.output.CandidateOut;
import com.tallevia.model.output.CandidateOutputBean;
import com.tallevia.model.output.MckiListItemBean;
import com.tallevia.model.output.ResultBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@NBSInstrumented
@SuppressLint("HandlerLeak")
public class HouBuListActivity extends BaseActivity {

	public NBSTraceUnit _nbs_trace;

	/**
	 * Spinner entries; carrier_code holds the selected position and indexes this array in getList,
	 * starting at 0 to match the spinner's first entry.
	 */
	private String[] carrierStr = { "MU", "FM", "KN" };
	private int carrier_code = 0;
	private EditText desEng;
	private EditText oriEng;
	private CheckBox subY;
	private CheckBox subW;
	private CheckBox subJ;
	private CheckBox subF;
	private CheckBox subU;

	/**
	 * Rebuilt on every query and read by the worker thread started in getList.
	 */
	private CandidateInput sortInput;
	private EditText flightNo;
	private Spinner carrier;

	private Handler mHandler;

	private InterCallRemote mCall;

	private Context context;

	private PullToRefreshView mAbPullToRefreshView = null;

	private HoubuAdapter adapter;

	private List<MckiListItemBean> data;

	private ListView flight_listview;

	/**
	 * LENGHT is the slice size and BEGIN is the start of the next slice in data; dealWith resets
	 * BEGIN to 0 for each new result.
	 */
	private int LENGHT = 10;
	private int BEGIN = 0;

	private TextView depDt;

	/**
	 * Captured once when the activity is built and only read to seed the date picker, so the
	 * picker always opens on that date, not on the one last chosen.
	 */
	private Calendar calendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.houbu_list);
		// Must be set before initBar and initAttr, which inflate views and build adapters with it.
		context = this;
		initBar();
		initAttr();
		// The no-argument Handler binds to the calling thread's looper, so creating it here in
		// onCreate makes worker replies run on the main thread.
		createHandler();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initBar() {
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);

		TextView tv = (TextView) LayoutInflater.from(context).inflate(
				R.layout.navigation_bar_title, null);
		tv.setText("刷新");
		// The title-bar button runs the same query as a pull-down, without the 500 ms delay.
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				getList();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		getNavigationBar().setRightView(tv);
		getNavigationBar().hidRightView(false);
		setTitle("候补排序列表");
	}

	private void initAttr() {
		data = new ArrayList<MckiListItemBean>();
		flightNo = (EditText) findViewById(R.id.flightNo);
		carrier = (Spinner) findViewById(R.id.carrier);
		LinearLayout ll = (LinearLayout) findViewById(R.id.daoda_ll);
		ll.setVisibility(View.VISIBLE);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.spinner_style, carrierStr);
		adapter.setDropDownViewResource(android.R.layout.
				simple_spinner_dropdown_item);
		carrier.setAdapter(adapter);
		oriEng = (EditText) findViewById(R.id.oriEng);
		// Origin is prefilled from the stored airport preference; destination starts empty and
		// must be typed before a query will run.
		oriEng.setText(App.getInstance().getPreUtils().airport.getValue());
		desEng = (EditText) findViewById(R.id.desEng);
		depDt = (TextView) findViewById(R.id.depDt);
		depDt.setText(DateUtil.getCurrDateStr("yyyy-MM-dd"));
		depDt.setOnClickListener(this);
		carrier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
				carrier_code = position;
				NBSActionInstrumentation.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		flight_listview = (ListView) findViewById(R.id.my_listview);
		this.adapter = new HoubuAdapter(this);
		flight_listview.setAdapter(this.adapter);
		flight_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// The row is passed to the detail screen as a Gson JSON string, plus an isHouBu
				// flag set to true.
				MckiListItemBean item = HouBuListActivity.this.adapter.getItem(position);
				Intent intent = IIntent.getInstance();
				intent.setClass(context, ShengcangDetailActivity.class);
				String json = new Gson().toJson(item);
				intent.putExtra("json", json);
				intent.putExtra("isHouBu", true);
				startActivity(intent);
				NBSActionInstrumentation.onItemClickExit();
			}
		});

		mAbPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(true);
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Each gesture waits 500 ms on the main thread before acting.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								onPullDown();
							}
						}, 500);
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(PullToRefreshView view) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								onPullUp();
							}
						}, 500);
					}
				});

		subY = (CheckBox) findViewById(R.id.sub_y);
		subW = (CheckBox) findViewById(R.id.sub_w);
		subJ = (CheckBox) findViewById(R.id.sub_j);
		subF = (CheckBox) findViewById(R.id.sub_f);
		subU = (CheckBox) findViewById(R.id.sub_u);

		// Only Y starts checked, so an untouched form queries with sub-class "Y".
		subY.setChecked(true);
		subW.setChecked(false);
		subJ.setChecked(false);
		subF.setChecked(false);
		subU.setChecked(false);
	}

	/**
	 * The header is released right after getList starts the worker thread, not when the reply
	 * arrives; if validation fails no request is made at all.
	 */
	private void onPullDown() {
		getData();
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}

	/**
	 * Loads no new data from the network; it only reveals further rows already held in data.
	 */
	private void onPullUp() {
		mAbPullToRefreshView.onFooterLoadFinish();
		addData();
	}

	private void getData() {
		getList();
	}

	/**
	 * With 25 results, dealWith's call adds rows 0–9 and sets BEGIN to 10; the next pull-up adds
	 * 10–19 and sets BEGIN to 20. The one after that sees 25 minus 20 equals 5, which is under 10,
	 * so it adds the rest from the adapter's count. With 10 or fewer results, the adapter is
	 * simply cleared and refilled with all of data.
	 */
	private void addData() {
		if (data.size() > 10) {
			if ((data.size() - adapter.getCount()) >= 10) {
				adapter.addData(data.subList(BEGIN, BEGIN + LENGHT));
				BEGIN += 10;
			} else {
				adapter.addData(data.subList(adapter.getCount(), data.size()));
			}
		} else {
			adapter.clear();
			adapter.addData(data);
		}

	}

	private void getList() {
		// The flight number is not checked, so it may be sent blank.
		String fNu = flightNo.getText().toString().trim();
		String desE = desEng.getText().toString().trim();
		String oriE = oriEng.getText().toString().trim();
		if (StringUtil.isNullOrBlank(oriE)) {
			ToastUtil.toast(context, "始发航站不能为空");
			return;
		}
		if (StringUtil.isNullOrBlank(desE)) {
			ToastUtil.toast(context, "到达航站不能为空");
			return;
		}

		// With Y and J checked, the buffer holds "Y,J," and the trailing comma is cut below to
		// give "Y,J".
		StringBuffer sb = new StringBuffer();

		if (subY.isChecked()) {
			sb.append("Y" + ",");
		}
		if (subW.isChecked()) {
			sb.append("W" + ",");
		}
		if (subJ.isChecked()) {
			sb.append("J" + ",");
		}
		if (subF.isChecked()) {
			sb.append("F" + ",");
		}
		if (subU.isChecked()) {
			sb.append("U" + ",");
		}

		// If no box is checked, the query stops here with a toast and no dialog or thread is
		// started.
		if (sb.toString().length() == 0) {
			ToastUtil.toast(context, "请选择舱位");
			return;
		}
		String sub = sb.substring(0, sb.length() - 1).toString();

		sortInput = new CandidateInput();
		// A fresh InterCallRemote is made for each query.
		mCall = new InterCallRemote(context);
		sortInput.setCarrier(carrierStr[carrier_code]);
		sortInput.setDepDt(depDt.getText().toString().trim());
		sortInput.setFlightNo(fNu);
		sortInput.setSubClasslv(sub);
		// Airport codes are upper-cased before sending; the flight number is sent as typed.
		sortInput.setOriEng(oriE.toUpperCase());
		sortInput.setDesEng(desE.toUpperCase());
		// The busy dialog is shown before the thread starts and is hidden by whichever handler
		// case runs.
		createPd();
		new Thread() {
			public void run() {
				mCall.getCandidateSort(sortInput, mHandler);
			};
		}.start();
	}

	private void createPd() {
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_search));
	}

	private void createHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				String errorMsg = null;
				switch (msg.what) {
				// Success reply: the message object is the raw JSON text that dealWith unpacks.
				case 19:
					hidDialog();
					errorMsg = (String) msg.obj;
					// Parse failures are only printed, so a malformed reply shows no dialog; the
					// list may already have been cleared by then.
					try {
						dealWith(errorMsg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Error reply: the JSON is read as a ResultBean, and its message and code are
				// shown in a dialog before the list is emptied.
				case 22:
					hidDialog();
					errorMsg = (String) msg.obj;
					ResultBean bean = new Gson().fromJson(errorMsg,
							ResultBean.class);
					showDialog(bean.errorMsg, bean.errorCode);
					adapter.clear();
					break;
				case 23:// 会话过期
					hidDialog();
					InterAllTipDlg.dealSession_Exception(
							HouBuListActivity.this);
					break;
				}
			}
		};
	}

	private void dealWith(String errorMsg) throws Exception {
		// The outer JSON's "errorMsg" field carries a second JSON document holding the actual
		// result.
		JSONObject object = NBSJSONObjectInstrumentation.init(errorMsg);
		String msg = object.getString("errorMsg");
		data.clear();
		// a new result starts the paging over
		adapter.clear();
		BEGIN = 0;
		// The shape is chosen by a text match: an "mckiList" array means several items, and
		// otherwise a single item or none is expected.
		if (msg.contains("\"mckiList\":[")) {
			CandidateOutputBean output = new Gson().fromJson(msg,
					CandidateOutputBean.class);
			data.addAll(output.bean.item);
		} else {
			CandidateOut output = new Gson().fromJson(msg, CandidateOut.class);
			// A missing bean or item leaves data empty, so addData just clears the list.
			if (output.bean != null) {
				if (output.bean.item != null) {
					data.add(output.bean.item);
				}
			}
		}
		// Shows the first slice; later slices come from pull-up.
		addData();
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.depDt:
			// Opens a picker whose result is written to depDt by PsngerBirthDateSet.
			DatePickerDialog dialog = new DatePickerDialog(context,
					PsngerBirthDateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void showDialog(String message, long errorCode) {
		ShowQDialog builder = new ShowQDialog(context, 2, null, null);
		builder.setTitle(R.string.title_error);
		builder.setMessage(message);
		// The OK listener is empty and does nothing of its own.
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.create().show();
	}

	/**
	 * Despite its name, this listener sets the departure date that getList sends.
	 */
	DatePickerDialog.OnDateSetListener PsngerBirthDateSet = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// A new Calendar is used rather than the calendar field, and only the date part is
			// formatted, so the time of day does not matter.
			Calendar cale = Calendar.getInstance();
			cale.set(Calendar.YEAR, year);
			cale.set(Calendar.MONTH, monthOfYear);
			cale.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String dateStr = DateUtil.convertDateToStr(cale.getTime(),
					"yyyy-MM-dd");
			depDt.setText(dateStr);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each lifecycle and key override only adds agent trace hooks around the normal superclass
		// behaviour.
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
