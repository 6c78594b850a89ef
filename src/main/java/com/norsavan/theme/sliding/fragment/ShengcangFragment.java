/*
 * Lets the user search one flight for upgrade candidates, pick rows and submit them. getData
 * builds a CandidateSortBean from the form and runs InterCallRemote.getShengcang on a new thread.
 * The reply reaches mHandler, whose case 19 parses it into data and feeds the adapter page by page
 * through addData. Tapping a row either opens ShengcangDetailActivity with the bean as JSON or
 * toggles the row in dataChoice, and the second handler then shows the submit button with the
 * chosen count. Submitting runs saveShengcang, drops the saved rows, clears the choice and reloads
 * after one second.
 */
package com.norsavan.theme.sliding.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obradex.EUExTalkingData;
import com.google.gson.Gson;
import com.norsavan.App;
import com.norsavan.IConfig;
import com.norsavan.R;
import com.norsavan.adapter.ShengcangAdapter;
import com.norsavan.attr.dialog.InterAllTipDlg;
import com.norsavan.attr.dialog.ShowQDialog;
import com.norsavan.attr.pullview.PullToRefreshView;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.ShengcangDetailActivity;
import com.norsavan.util.IIntent;
import com.norsavan.util.ToastUtil;
import com.norderen.interf.FragmentCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.input.CandidateSortBean;
import com.tallevia.model.output.ResultBean;
import com.tallevia.model.output.SCOutBean;
import com.tallevia.model.output.SCOutListBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@NBSInstrumented
public class ShengcangFragment extends BaseFragment implements View.OnClickListener, FragmentCallBack {
	/**
	 * Static, so it always holds the icon of the most recently created view; onDestroyView clears
	 * it only while it still points at this view's icon.
	 */
	public static ImageView iv_icon;
	private View view;
	private TextView btn_setup_textview;
	private Spinner carrier, is_checking;
	/**
	 * These are spinner positions, not values: checkinStatus picks the status filter in getData,
	 * and carrier_code indexes IConfig.carrierStr, the same array the carrier spinner shows.
	 */
	private int checkinStatus = 0, carrier_code = 0;
	private EditText flightNo, oriEng, desEng;
	private ListView flight_listview;
	private ShengcangAdapter adapter;
	/**
	 * data holds the full result list from the last search and addData pages through it;
	 * dataChoice holds the beans the user has ticked and is what save sends.
	 */
	private List<SCOutBean> data, dataChoice;
	private CheckBox subY, subW, subJ, subF, subU;
	private RelativeLayout ImgBtNext_Input;
	private InterCallRemote mCall;
	private CandidateSortBean sortInput;
	private Handler mHandler;
	private TextView depDt, choice_num;
	private PullToRefreshView mAbPullToRefreshView = null;
	/**
	 * When true, the next getData shows a progress dialog and resets the flag, so later pull-down
	 * reloads show only the pull view's indicator until the refresh button sets it again.
	 */
	private boolean isFirst = true;
	/**
	 * Page size and start index for addData; onPullDown resets BEGIN to 0.
	 */
	private int LENGHT = 10, BEGIN = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.theme.sliding.fragment.ShengcangFragment", container);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.shengcang_layout, null);
		// Created before initAttr because the row-click callback registered there adds to and
		// removes from it.
		dataChoice=new ArrayList<SCOutBean>();
		setupBar();
		initAttr();
		// mHandler is built here on the main thread, so replies that the worker threads post to it
		// are handled on the UI thread.
		createHandler();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.ShengcangFragment");
		return view;
	}

	private void initAttr() {
		((LinearLayout) view.findViewById(R.id.is_checkin_ll)).setVisibility(View.VISIBLE);
		choice_num = (TextView) view.findViewById(R.id.choice_num);
		ImgBtNext_Input = (RelativeLayout) view.findViewById(R.id.ImgBtNext_Input);
		ImgBtNext_Input.setOnClickListener(this);
		data = new ArrayList<SCOutBean>();
		
		((LinearLayout) view.findViewById(R.id.daoda_ll)).setVisibility(View.VISIBLE);
		flightNo = (EditText) view.findViewById(R.id.flightNo);
		carrier = (Spinner) view.findViewById(R.id.carrier);
		ArrayAdapter<String> adpater = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, IConfig.carrierStr);
		adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carrier.setAdapter(adpater);
		is_checking = (Spinner) view.findViewById(R.id.is_checking);
		ArrayAdapter<String> adpater1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, IConfig.checkingStr);
		adpater1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		is_checking.setAdapter(adpater1);
		is_checking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				NBSActionInstrumentation.onItemSelectedEnter(arg1, arg2, this);
				checkinStatus = arg2;
				NBSActionInstrumentation.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		oriEng = (EditText) view.findViewById(R.id.oriEng);
		// Origin is prefilled from the stored airport preference, while the destination is left
		// for the user to type.
		oriEng.setText(App.getInstance().getPreUtils().airport.getValue());
		desEng = (EditText) view.findViewById(R.id.desEng);
		depDt = (TextView) view.findViewById(R.id.depDt);
		subY = (CheckBox) view.findViewById(R.id.sub_y);
		subW = (CheckBox) view.findViewById(R.id.sub_w);
		subJ = (CheckBox) view.findViewById(R.id.sub_j);
		subF = (CheckBox) view.findViewById(R.id.sub_f);
		subU = (CheckBox) view.findViewById(R.id.sub_u);
		// Only Y starts ticked, so a first search with the boxes unchanged sends subclass "Y".
		subY.setChecked(true);
		subW.setChecked(false);
		subJ.setChecked(false);
		subF.setChecked(false);
		subU.setChecked(false);
		depDt.setText(DateUtil.getCurrDateStr("yyyy-MM-dd"));
		depDt.setOnClickListener(this);
		carrier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				NBSActionInstrumentation.onItemSelectedEnter(arg1, arg2, this);
				carrier_code = arg2;
				NBSActionInstrumentation.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		flight_listview = (ListView) view.findViewById(R.id.my_listview);
		adapter = new ShengcangAdapter(getActivity());
		flight_listview.setAdapter(adapter);
		mAbPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(true);
		mAbPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Runs onPullDown 500 ms after the pull gesture, on a Handler bound to the current
				// thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						onPullDown();
					}
				}, 500);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(PullToRefreshView view) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						onPullUp();
					}
				}, 500);
			}
		});
		adapter.setClick(new ShengcangAdapter.sclick() {

			@Override
			public void position(int p, int type) {
				SCOutBean bean = adapter.getItem(p);
				// Type 1 opens the detail screen; any other type toggles the row's selection.
				if(type==1)
				{
					Intent intent = IIntent.getInstance();
					intent.setClass(getActivity(), ShengcangDetailActivity.class);
					Gson gson = new Gson();
					String json = gson.toJson(bean);
					// The bean travels as Gson JSON, with isHouBu set to false for this screen.
					intent.putExtra("json", json);
					intent.putExtra("isHouBu", false);
					ShengcangFragment.this.startActivity(intent);
				}else
				{
					adapter.addChoice(bean.idNum);
					// contains relies on SCOutBean equality, so a second tap on the same row
					// removes it again.
					if(dataChoice.contains(bean))
					{
						dataChoice.remove(bean);
					}else
					{
						dataChoice.add(bean);
					}
					// what=1 makes the second handler show or hide the submit button according to
					// adapter.getChoice().
					handler.sendMessage(handler.obtainMessage(1));
				}
			}
		});
	}

	/**
	 * Resets paging, selections and the shown rows before fetching, so nothing from the previous
	 * search stays on screen.
	 */
	public void onPullDown() {
		BEGIN = 0;
		ImgBtNext_Input.setVisibility(View.GONE);
		adapter.clearChoice();
		dataChoice.clear();
		adapter.clear();
		getData();
	}

	/**
	 * Ends the footer indicator, then appends the next page from the data already held; no network
	 * call is made.
	 */
	public void onPullUp() {
		mAbPullToRefreshView.onFooterLoadFinish();
		addData(data);
	}

	private void getData() {
		// Flight number and destination are required; if either is blank, the header refresh is
		// ended so its spinner stops, and nothing is sent.
		if (StringUtil.isNullOrBlank(flightNo.getText().toString().trim())) {
			ToastUtil.toast(getActivity(), "航班号不能为空");
			mAbPullToRefreshView.onHeaderRefreshFinish();
			return;
		}
		if (StringUtil.isNullOrBlank(desEng.getText().toString().trim())) {
			ToastUtil.toast(getActivity(), "到达航站不能为空");
			mAbPullToRefreshView.onHeaderRefreshFinish();
			return;
		}

		sortInput = new CandidateSortBean();
		mCall = new InterCallRemote(getActivity());
		// The carrier spinner position maps directly into the same array, so position 2 sends
		// IConfig.carrierStr[2].
		sortInput.setCarrier(IConfig.carrierStr[carrier_code]);
		sortInput.setDepDt(depDt.getText().toString().trim());
		sortInput.setFlightNo(flightNo.getText().toString().trim());
		sortInput.setOriEng(oriEng.getText().toString().trim().toUpperCase());
		sortInput.setDesEng(desEng.getText().toString().trim().toUpperCase());

		// Position 0 asks for both statuses as "AC,NA", 1 for "AC" only and 2 for "NA" only; any
		// other position leaves the field unset.
		if (checkinStatus == 0)
			sortInput.setCheckinStatus("AC,NA");
		else if (checkinStatus == 1)
			sortInput.setCheckinStatus("AC");
		else if (checkinStatus == 2)
			sortInput.setCheckinStatus("NA");

		StringBuffer sb = new StringBuffer();
		if (subY.isChecked())
			sb.append("Y,");
		if (subW.isChecked())
			sb.append("W,");
		if (subJ.isChecked())
			sb.append("J,");
		if (subF.isChecked())
			sb.append("F,");
		if (subU.isChecked())
			sb.append("U,");
		// Each ticked class adds its code and a comma, and the last comma is cut: with Y and J
		// ticked "Y,J," becomes "Y,J", and with none ticked an empty string is sent.
		String sub = sb.toString().length() == 0 ? "" : sb.substring(0, sb.length() - 1).toString();
		sortInput.setSubclassLv(sub);
		if (isFirst) {
			isFirst = false;
			createPd();
		}
		// The remote call runs on a new thread and reports back only through mHandler.
		new Thread() {
			public void run() {
				mCall.getShengcang(sortInput, mHandler);
			}
		}.start();
	}

	/**
	 * Sends every bean in dataChoice; the reply comes back as case 92 on mHandler.
	 */
	private void save() {
		createPd();
		new Thread() {
			public void run() {
				mCall.saveShengcang(dataChoice, mHandler);
			}
		}.start();
	}

	private void createHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 19:
					hidDialog();
					// Case 19 carries the search reply; a parse failure is only printed, and the
					// header refresh is ended either way.
					String searchResponse = (String) msg.obj;
					mAbPullToRefreshView.onHeaderRefreshFinish();
					try {
						dealWith(searchResponse);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 92:
					hidDialog();
					String saveResponse = (String) msg.obj;
					// The save reply goes to the second handler as what=2, where dealWith2 drops
					// the saved rows from data and the adapter.
					handler.sendMessage(handler.obtainMessage(2, saveResponse));
					adapter.clearChoice();
					dataChoice.clear();
					handler.sendMessage(handler.obtainMessage(1));
					// After the choice is cleared, the whole search is rerun through onPullDown
					// 1000 ms later.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							onPullDown();
						}
					}, 1000);
					break;
				case 22:
					hidDialog();
					mAbPullToRefreshView.onHeaderRefreshFinish();
					String errMessage = (String) msg.obj;
					Gson gson = new Gson();
					// The error reply is parsed as a ResultBean JSON, and its errorMsg is shown in
					// a dialog.
					ResultBean errBean = gson.fromJson(errMessage, ResultBean.class);
					showDialog(errBean.errorMsg, errBean.errorCode);
					break;
				case 23:
					hidDialog();
					mAbPullToRefreshView.onHeaderRefreshFinish();
					// A session failure is handed to InterAllTipDlg once the dialog and the
					// refresh indicator are closed.
					InterAllTipDlg.dealSession_Exception(getActivity());
					break;
				}
			}
		};
	}

	private void dealWith(String str) throws Exception {
		JSONObject jo = NBSJSONObjectInstrumentation.init(str);
		// The list payload sits as a JSON string inside the errorMsg field, so it is parsed twice:
		// first as a JSONObject, then by Gson into SCOutListBean.
		String result = jo.getString("errorMsg");
		Gson g = new Gson();
		SCOutListBean p = g.fromJson(result, SCOutListBean.class);
		data.clear();
		adapter.clear();
		// data now refers to the returned list itself, which later onPullUp calls page through.
		data = p.model.mckiList;
		addData(data);
	}

	private void addData(List<SCOutBean> list) {
		// An empty list adds a toast and then takes the else branch below, leaving the adapter
		// empty.
		if(list.size()==0)
		{
			ToastUtil.toast(getActivity(), "暂无相关航班信息");
		}
		// Example with 25 rows and BEGIN 0: the first call adds rows 0 to 9 and sets BEGIN to 10;
		// the next adds 10 to 19 and sets 20; then 25 minus the 20 shown is 5, under 10, so rows
		// 20 to 24 finish the list.
		if (list.size() > 10) {
			if (list.size() - adapter.getCount() < 10) {
				adapter.addData(list.subList(adapter.getCount(), list.size()));
			} else {
				adapter.addData(list.subList(BEGIN, BEGIN + LENGHT));
				BEGIN += 10;
			}

		} else {
			// Ten rows or fewer are shown at once, replacing whatever the adapter held.
			adapter.clear();
			adapter.addData(list);
		}
	}

	private void createPd() {
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
	}

	private void setupBar() {
		((TextView) view.findViewById(R.id.navigation_title)).setText("旅客升舱");
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);
		btn_setup_textview = (TextView) view.findViewById(R.id.btn_setup_textview);
		btn_setup_textview.setText("刷新");
		btn_setup_textview.setVisibility(View.VISIBLE);
		btn_setup_textview.setOnClickListener(this);
		((ImageView) view.findViewById(R.id.btn_setup)).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.iv_icon:
			// Sends what=1 to NavActivity.dragHandle, the same message the user info screen sends
			// from its icon.
			NavActivity.dragHandle.sendEmptyMessage(1);
			break;
		case R.id.btn_setup_textview:
			// The refresh button also brings back the progress dialog for the next fetch.
			isFirst = true;
			onPullDown();
			break;
		case R.id.depDt:
			// The picker opens on the date held in calendar, which is taken when the fragment is
			// created, not on the text currently in depDt.
			new DatePickerDialog(getActivity(), PsngerBirthDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.ImgBtNext_Input:
			EUExTalkingData talkingData=new EUExTalkingData(getActivity());
			// Records the click under this screen's name before the save starts.
			talkingData.userClickInfo2("ShengcangFragment", "旅客升舱_下一步");
			save();
			break;

		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private Calendar calendar = Calendar.getInstance();

	DatePickerDialog.OnDateSetListener PsngerBirthDateSet = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months are zero-based like Calendar.MONTH, so monthOfYear goes in
			// unchanged; the result is written as yyyy-MM-dd, the format getData sends.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DATE, dayOfMonth);
			String datestr = DateUtil.convertDateToStr(c.getTime(), "yyyy-MM-dd");
			depDt.setText(datestr);
		}
	};

	private void showDialog(String msg, long errorCode) {
		ShowQDialog dlg = new ShowQDialog(getActivity(), 2, null, null);
		dlg.setTitle(R.string.title_error);
		dlg.setMessage(msg);
		dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dlg.create().show();
	}

	@Override
	public void updateFragement(int type, String json) {

	}

	/**
	 * 处理返回数据
	 */
	private void dealWith2(String str) throws Exception {

		JSONObject jo = NBSJSONObjectInstrumentation.init(str);
		String result = jo.getString("errorMsg");
		Gson g = new Gson();
		SCOutListBean p = g.fromJson(result, SCOutListBean.class);
		// Each saved bean is removed from data when an equal one is present, and is always passed
		// to adapter.removeData.
		for (SCOutBean bean : p.model.mckiList) {
			if (data.contains(bean)) {
				data.remove(bean);
			}
			adapter.removeData(bean);
		}
	}

	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what=1 syncs the submit button with the adapter's choice count; for example, three
			// chosen rows show it with "( 3 )".
			if (msg.what == 1) {
				if (adapter.getChoice().size() > 0) {
					ImgBtNext_Input.setVisibility(View.VISIBLE);
					choice_num.setText("( " + adapter.getChoice().size() + " )");
				} else {
					ImgBtNext_Input.setVisibility(View.GONE);
				}
			} else if (msg.what == 2) {
				// The reload that case 92 queues runs whatever dealWith2 throws here.
				String saveResponse = (String) msg.obj;
				try {
					dealWith2(saveResponse);
				} catch (Exception e) {
					
				}
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Instrumentation calls bracket each lifecycle super call, with a begin call before it and
		// an end call after it.
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.theme.sliding.fragment.ShengcangFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.ShengcangFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.ShengcangFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.ShengcangFragment");
	}

	public NBSTraceUnit _nbs_trace;

	@Override
	public void onDestroyView() {
		// Comparing against this view's icon keeps a newer instance's reference intact when an
		// older view is destroyed after it.
		if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
			iv_icon = null;
		}
		super.onDestroyView();
	}
}
