/*
 * Shows a screen where flight numbers are entered, stored for a date in a local flight table,
 * listed, opened for details and deleted by long press. Every reload goes through search, which
 * clears the adapter and refills it from FlightSqlHelper. Reloads happen when the carrier spinner
 * changes, when the fragment becomes visible, after an add or delete, and when the detail activity
 * returns. carrier_code indexes IConfig.carrierStr and supplies the prefix for every flight number
 * built here. isLongClick and position let the long-press delete dialog and onClick cooperate.
 * onCreateView must build the adapter in setupAttr before setupSql runs its first search.
 */
package com.norsavan.theme.sliding.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obradex.EUExTalkingData;
import com.norsavan.App;
import com.norsavan.IConfig;
import com.norsavan.R;
import com.norsavan.adapter.AddFlighgtTAdapter;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.code.CalanderScanActivity;
import com.norsavan.ui.code.ScanResultListActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.IIntent;
import com.norsavan.util.ToastUtil;
import com.norderen.interf.FragmentCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sql.FlightSqlHelper;
import com.sql.PassInfo;
import com.sql.PassSqlHelper;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@NBSInstrumented
public class ScanFragment extends Fragment implements View.OnClickListener, FragmentCallBack,
		AddFlighgtTAdapter.CallBackIF {
	public NBSTraceUnit _nbs_trace;
	private Dialog delDialog;
	private View view;
	/**
	 * Static fields, so they are shared by every instance; onDestroyView nulls them so they do not
	 * keep a destroyed view alive.
	 */
	public static ImageView iv_icon;
	public static ImageView btn_setup;

	/** 航班集合适配器 */
	private AddFlighgtTAdapter adapter;
	private ListView listview;

	private Spinner flight_num_title;
	private EditText flight_num_edit;
	private PassSqlHelper passSql;
	private FlightSqlHelper sql;
	/**
	 * Set on long press so doSomething ignores row clicks while the delete dialog is up; cancel,
	 * delete and a new spinner selection reset it.
	 */
	private boolean isLongClick = false;
	private TextView mTvFlightDate;
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Row index of the last long-pressed item, read by the delete branch of onClick.
	 */
	private int position = 0;
	/**
	 * Index into IConfig.carrierStr; with index 0 the prefix is carrierStr[0], and the spinner
	 * listener updates it.
	 */
	private int carrier_code = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.ScanFragment", container);
		// The layout is inflated with no parent, so its root layout params are not resolved
		// against a container.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.pass_fragment, null);// view为该fragment的整个界面
		
		// Order matters: setupAttr creates the adapter and the delete dialog must exist before
		// setupSql calls search.
		setupBar();
		setupAttr();
		delDialog();
		setupSql();
		View result = view;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.ScanFragment");
		return result;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible, the list is reloaded for the carrier selected
		// in the spinner after 500 ms.
		if (isVisibleToUser) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					search(IConfig.carrierStr[carrier_code]);
				}
			}, 500L);
		}
	}

	private void setupAttr() {
		flight_num_title = (Spinner) view.findViewById(R.id.flight_num_title);
		// The spinner rows come from IConfig.carrierStr, so a spinner position maps directly to
		// carrier_code.
		ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_style, IConfig.carrierStr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		flight_num_title.setAdapter(adapter);

		flight_num_edit = (EditText) view.findViewById(R.id.flight_num_edit);
		mTvFlightDate = (TextView) view.findViewById(R.id.tv_flight_date);
		// calendar holds the time the fragment was created, so the date label starts on that day.
		Date date = calendar.getTime();
		String datstr = DateUtil.convertDateToStr(date, "yyyy-MM-dd");
		mTvFlightDate.setText(datstr);
		mTvFlightDate.setOnClickListener(this);
		listview = (ListView) view.findViewById(R.id.add_flight_listview);
		TextView add_flight_num = (TextView) view.findViewById(R.id.add_flight_num);
		add_flight_num.setOnClickListener(this);

		this.adapter = new AddFlighgtTAdapter(getActivity(), this);
		listview.setAdapter(this.adapter);

		flight_num_title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
				// Selecting a carrier reloads the list for that carrier and clears any pending
				// long-press state.
				carrier_code = position;
				isLongClick = false;
				search(IConfig.carrierStr[carrier_code]);
				NBSActionInstrumentation.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		flight_num_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filtering as the user types runs only when the auto_flight preference is on.
				if (App.getInstance().getPreUtils().auto_flight.getValue()) {
					// For example, with a carrier entry of XX and the text " 123 ", this yields
					// XX123.
					String flightNum = IConfig.carrierStr[carrier_code] + flight_num_edit.getText().toString().trim();
					ScanFragment.this.adapter.clear();
					try {
						// This lookup passes the shown date, whereas search passes an empty date.
						// It depends on sql having been opened by an earlier search call.
						ArrayList<PassInfo> list = sql.getInfo(flightNum, mTvFlightDate.getText().toString());
						if (list != null && list.size() > 0) {
							ScanFragment.this.adapter.add(list);
						}
					} catch (Exception e) {
					}
				}
			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				isLongClick = true;
				ScanFragment.this.position = position;
				delDialog.show();
				// Returning false leaves the long press unconsumed, so isLongClick alone is what
				// blocks doSomething until the dialog closes.
				return false;
			}
		});
	}

	/**
	 * 点击航班列表进入详情
	 */
	@Override
	public void doSomething(View v, boolean isJinting) {
		// The click is logged before the long-press check, so clicks that are then ignored are
		// logged too.
		new EUExTalkingData(getActivity()).userClickInfo2("ScanFragment", "全部经停按钮");
		if (isLongClick)
			return;
		// Expects the adapter to have tagged the clicked view with its row index as an Integer.
		int position = (Integer) v.getTag();
		PassInfo item = adapter.getItem(position);

		Intent intent = IIntent.getInstance();
		intent.setClass(getActivity(), ScanResultListActivity.class);
		intent.putExtra("flightnum",item.flightNum);
		intent.putExtra("flight_id", item.id);
		intent.putExtra("isResetAble", true);
		intent.putExtra("isJINTING", isJinting);
		intent.putExtra("flightDate", item.scanTime);
		// Request code 101 is matched in onActivityResult, which reloads the list when the detail
		// screen returns.
		startActivityForResult(intent, 101);
	}

	/**
	 * Builds the delete dialog once, wires both its buttons to onClick and hides the up_layout_ll
	 * section. Dismissing it leaves it hidden until a long press shows it.
	 */
	private void delDialog() {
		delDialog = DialogUtil.del(getActivity());
		TextView del_item = (TextView) delDialog.findViewById(R.id.del_flight_item);
		TextView del_calcel = (TextView) delDialog.findViewById(R.id.del_flight_item_calcel);
		del_item.setOnClickListener(this);
		del_calcel.setOnClickListener(this);
		LinearLayout up_layout_ll = (LinearLayout) delDialog.findViewById(R.id.up_layout_ll);
		up_layout_ll.setVisibility(View.GONE);
		delDialog.dismiss();
	}

	/**
	 * Writes the picked date into the label as yyyy-MM-dd. The month arrives zero-based and
	 * Calendar.MONTH is zero-based too, so it passes through unchanged. The calendar field is not
	 * updated, so the picker always opens on the fragment's creation date.
	 */
	DatePickerDialog.OnDateSetListener PsngerBirthDateSet = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker picker, int year, int month, int dayofmonth) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month);
			c.set(Calendar.DAY_OF_MONTH, dayofmonth);
			Date psngerDate = c.getTime();

			String psngerDateStr = DateUtil.convertDateToStr(psngerDate, "yyyy-MM-dd");
			mTvFlightDate.setText(psngerDateStr);

		}
	};;

	/**
	 * Clearing first means an empty result or a failure leaves an empty list. The connection is
	 * reopened on every call.
	 */
	private void search(String carrier) {
		adapter.clear();
		try {
			sql.open(App.getInstance().getSqlHelper());
			ArrayList<PassInfo> list = sql.getInfo(carrier, "");
			if (list != null && list.size() > 0) {
				adapter.add(list);
			}
		} catch (Exception e) {
			// search can run from a delayed Handler after the fragment is detached, so the toast
			// is skipped when there is no activity.
			if (getActivity() != null) {
				ToastUtil.toast(getActivity(), "查询失败");
			}
		}
	}

	private void setupSql() {
		passSql = new PassSqlHelper();
		sql = new FlightSqlHelper();
		// The first load uses a fixed carrier string rather than carrierStr[carrier_code].
		search("MU");
	}

	private void setupBar() {
		TextView title = (TextView) view.findViewById(R.id.navigation_title);
		title.setText("外场扫描");
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);

		btn_setup = (ImageView) view.findViewById(R.id.btn_setup);
		// The header button opens CalanderScanActivity instead of a setup screen.
		btn_setup.setImageResource(R.drawable.head_timegap);
		btn_setup.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		Intent intent;
		PassInfo pi;
		switch (v.getId()) {
		case R.id.btn_setup:
			intent = IIntent.getInstance();
			intent.setClass(getActivity(), CalanderScanActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_flight_date:
			// The picker's initial date comes from calendar, not from the date currently shown.
			new DatePickerDialog(getActivity(), PsngerBirthDateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.add_flight_num:
			new EUExTalkingData(getActivity()).userClickInfo2("ScanFragment", "添加按钮");
			String flight_num = flight_num_edit.getText().toString().trim();
			// Blank or whitespace-only input is rejected with a toast before anything is stored.
			if (!StringUtil.isNullOrBlank(flight_num)) {
				pi = new PassInfo();
				pi.flightNum = IConfig.carrierStr[carrier_code] + flight_num;
				pi.scanTime = mTvFlightDate.getText().toString();
				
				// A flight counts as a duplicate when the same flight number and date already
				// exist. Only a count of 0 leads to an insert, and the list is reloaded either
				// way.
				int count = sql.getCount(pi.flightNum,pi.scanTime);
				if (count == 0) {
					sql.addAttribute(pi);
				} else {
					ToastUtil.toast(getActivity(), "当天已添加该航班");
				}
				search(IConfig.carrierStr[carrier_code]);
			} else {
				ToastUtil.toast(getActivity(), "航班号不能为空");
			}
			break;

		case R.id.del_flight_item:
			new EUExTalkingData(getActivity()).userClickInfo2("ScanFragment", "长按删除");
			// The dialog is dismissed and isLongClick reset first, so row clicks work again.
			delDialog.dismiss();
			isLongClick = false;
			passSql.open(App.getInstance().getSqlHelper());
			// Pass records are removed by the row id, then the flight row by date and flight
			// number. Both reads must come before search, which clears the adapter and leaves
			// position pointing at a different or missing row.
			passSql.deleteById(adapter.getItem(position).id);
			sql.deleteAttribute(adapter.getItem(position).scanTime,adapter.getItem(position).flightNum);
			search(IConfig.carrierStr[carrier_code]);
			break;

		case R.id.del_flight_item_calcel:
			isLongClick = false;
			delDialog.dismiss();
			break;
		case R.id.iv_icon:
			new EUExTalkingData(getActivity()).userClickInfo2("ScanFragment", "外场扫描_返回");
			// Only the message code 1 is sent; the handler in NavActivity decides what it does.
			NavActivity.dragHandle.sendEmptyMessage(1);
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Required by FragmentCallBack; this screen ignores updates.
	 */
	@Override
	public void updateFragement(int index, String parm) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The list is reloaded 500 ms after the detail screen returns, whatever resultCode it
		// sends.
		if (requestCode == 101) {

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					search(IConfig.carrierStr[carrier_code]);
				}
			}, 500L);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Each lifecycle override brackets its super call with monitoring begin and end hooks, so
		// the order around super must stay.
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
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.ScanFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.ScanFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance()
				.fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.ScanFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.ScanFragment");
	}

	@Override
	public void onDestroyView() {
		// Clears the static image views before the view hierarchy is torn down.
		iv_icon = null;
		btn_setup = null;
		super.onDestroyView();
	}
}
