/*
 * Shows a filterable, paged list of delayed flights fetched from a claim service. onCreateView
 * runs setupBar and setupAttr to find the views, set default dates and attach listeners.
 * getFlights reads the date, carrier, flight-number and airport fields, so it can only run after
 * that setup. A fetch happens when the page becomes visible, on pull-down and on the query button.
 * Each result replaces claimFlightInfos, and a flight-number query fills searchClaimFlightInfos.
 * addClaimData feeds either list to the adapter ten rows at a time, with BEGIN marking the next
 * page, while pull-up only appends from memory.
 */
package com.norsavan.theme.sliding.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obradex.EUExTalkingData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.adapter.ClaimFlightAdapter;
import com.norsavan.attr.pullview.PullToRefreshView;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.pay.PayOutNewActivity;
import com.norsavan.ui.pay.model.FlightsParamBean;
import com.norsavan.ui.pay.request.FlightsRequestBean;
import com.norsavan.util.FinalAsyncHttpClient;
import com.norsavan.util.IIntent;
import com.norsavan.util.ToastUtil;
import com.norderen.interf.FragmentCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.payout.model.ClaimFlightInfo;
import com.tallevia.model.payout.model.ClaimFlightsResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class PFNewFragment extends BaseFragment implements View.OnClickListener,
		FragmentCallBack {

	/**
	 * Static, so it is shared by every instance; onDestroyView clears it only while it still
	 * points at this instance's icon.
	 */
	public static ImageView iv_icon;

	public NBSTraceUnit _nbs_trace;

	private View view;

	private TextView btn_setup_textview;

	/** Info */
	private List<ClaimFlightInfo> claimFlightInfos = null, searchClaimFlightInfos = null;

	/** UI */
	private EditText deptPort, num_edit;

	private TextView startDate, endDate;

	/**
	 * Both date fields are written and parsed with this pattern, which lets datelistener compare
	 * them by parsed time.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	private ListView flight_listview;

	private PullToRefreshView mAbPullToRefreshView =null;

	/**
	 * Index into carrierStr set by the spinner, starting at 0; a change takes effect only on the
	 * next fetch or text change.
	 */
	private int carrier_code = 0;

	private Spinner flight_num_title;

	private String[] carrierStr = {"MU","FM","KN"};

	private ClaimFlightAdapter claimFlightAdapter;

	/**
	 * LENGHT is the page size and BEGIN the start of the next ten-row page in addClaimData; both a
	 * new result and a filter change reset BEGIN to 0.
	 */
	private int LENGHT = 10, BEGIN = 0;

	/** date */
	private Calendar calendar = Calendar.getInstance();

	/** 是否是查询开始日期 */
	private boolean isStart = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.PFNewFragment", container);
		// Inflated without a parent, and setupBar and setupAttr then look up all views in this
		// view field.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.flight_layout, null);
		setupBar();
		setupAttr();
		View result = view;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.PFNewFragment");
		return result;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time the page becomes visible a fresh query runs 500 ms later on a Handler bound
		// to the calling thread's looper.
		if (isVisibleToUser) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getFlights();
				}
			}, 500);
		}
	}

	void createPd() {
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
	}

	/**
	 * 获取航班信息
	 */
	private void getFlights() {
		createPd();
		FlightsParamBean paramBean = new FlightsParamBean();
		// Sent exactly as shown, already in yyyy-MM-dd form from setupAttr or datelistener.
		paramBean.setStartDate(startDate.getText().toString());//"yyyy-MM-dd"
		paramBean.setEndDate(endDate.getText().toString().trim());
		paramBean.setCarrier(carrierStr[carrier_code]);//承运人
		paramBean.setClaimFlightType("HY");//航空公司代理HY
		paramBean.setFlightNo(num_edit.getText().toString());
		paramBean.setDepartAirport(deptPort.getText().toString().trim());
		paramBean.setUserName(App.getInstance().getPreUtils().username.getValue());
		FlightsRequestBean rp = new FlightsRequestBean();
		rp.setName("flights");
		rp.setInfo(paramBean);

		RequestParams pm = new RequestParams();
		// The whole request bean goes as JSON under one parameter, claimInfo; the url built next
		// is only logged, and post sends pm itself.
		pm.put("claimInfo", new Gson().toJson(rp));
		String url = PFConfig.CLAIM_INTERFACE + "?" + pm.toString();
		Log.e("PFFragment", "url = " + url);
		FinalAsyncHttpClient.getInstence().post(PFConfig.CLAIM_INTERFACE, pm,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Both callbacks stop the header refresh spinner and dismiss the busy
						// dialog so the list never stays locked in loading.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						hidDialog();
						ToastUtil.toast(getActivity(), "网络请求失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						hidDialog();
						mAbPullToRefreshView.onHeaderRefreshFinish();
						String response = new String(responseBody);
						Log.e("PFFragment", "response = " + response);
						if (!StringUtil.isNullOrBlank(response)) {
							ClaimFlightsResult bean;
							try {
								// On a parse error the same failure toast is shown and the current
								// rows stay on screen.
								bean = new Gson()
										.fromJson(response,
												ClaimFlightsResult.class);
							} catch (JsonSyntaxException e) {
								ToastUtil.toast(getActivity(), "网络请求失败");
								return;
							}
							// An empty result clears the adapter and the full list, so pull-up and
							// the text filter then have nothing to work on; searchClaimFlightInfos
							// is left as it was.
							if (bean.data == null || bean.data.size() == 0) {
								ToastUtil.toast(getActivity(), "暂无相关航班");
								if (claimFlightAdapter != null)
									claimFlightAdapter.clear();
								if (claimFlightInfos != null)
									claimFlightInfos.clear();
								return;
							}
							// Paging and old rows are reset before claimFlightInfos takes the
							// result list itself, so the new data starts at page one.
							BEGIN = 0;
							claimFlightInfos.clear();
							claimFlightAdapter.clear();
							searchClaimFlightInfos.clear();
							claimFlightInfos = bean.data;
							String query = num_edit.getText().toString()
									.trim();
							// This match is exact: with carrier MU and query 5101 only a flight
							// whose carrier plus flightNo is MU5101 is kept, unlike the substring
							// match in afterTextChanged.
							if (!StringUtil.isNullOrBlank(query)) {
								for (ClaimFlightInfo info : claimFlightInfos) {
									if ((info.carrier + info.flightNo)
											.equals(carrierStr
													[carrier_code]
													+ query.trim()))
										searchClaimFlightInfos.add(info);
								}
								addClaimData(searchClaimFlightInfos);
							} else
								addClaimData(claimFlightInfos);
						}
					}
				});
	}

	/**
	 * Lists of ten or fewer replace the adapter contents. Longer lists append ten rows from BEGIN,
	 * or all remaining rows once fewer than ten are left past the adapter count. For 25 rows and
	 * an empty adapter, calls add 0–10 (BEGIN 10), then 10–20 (BEGIN 20), then 20–25; a fourth
	 * call appends subList(25, 25), which is empty.
	 */
	private void addClaimData(List<ClaimFlightInfo> cps) {
		// After the toast an empty list still reaches the else branch, which clears the adapter.
		if (cps.size() == 0)
			ToastUtil.toast(getActivity(), "暂无相关航班信息");
		// 增加条目数据
		if (cps.size() > 10) {
			if (cps.size() - claimFlightAdapter.getCount() < 10) {
				claimFlightAdapter.addData(cps.subList(
						claimFlightAdapter.getCount(), cps.size()));
			} else {
				claimFlightAdapter.addData(cps.subList(BEGIN,
						BEGIN + LENGHT));
				BEGIN += 10;
			}
		} else {
			claimFlightAdapter.clear();
			claimFlightAdapter.addData(cps);
		}
	}

	private void setupAttr() {
		num_edit = (EditText) view.findViewById(R.id.flight_num_ed);
		num_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The selected carrier code is put before the typed text, so an empty field
				// matches every flight whose carrier plus flightNo contains that code.
				String nums = carrierStr[carrier_code]
						+ num_edit.getText().toString().trim();

				// Any exception while filtering is discarded, leaving the adapter in whatever
				// state it had reached.
				try {
					// Before the first successful fetch the list is empty, so typing filters
					// nothing.
					if (claimFlightInfos.size() > 0) {
						searchClaimFlightInfos.clear();
						BEGIN = 0;
						claimFlightAdapter.clear();
						if (!StringUtil.isNullOrBlank(nums)) {
							for (ClaimFlightInfo info : claimFlightInfos) {
								if ((info.carrier + info.flightNo).contains(
										nums)) {
									searchClaimFlightInfos.add(info);
								}
							}
							addClaimData(searchClaimFlightInfos);
						} else {
							addClaimData(claimFlightInfos);
						}
					}
				} catch (Exception e) {
				}
			}
		});
		flight_num_title = (Spinner) view.findViewById(R.id.flight_num_sp);
		ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, carrierStr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		flight_num_title.setAdapter(adapter);
		// Both lists start empty, so the size checks in the text watcher and onSuccess never see
		// null.
		claimFlightInfos = new ArrayList<ClaimFlightInfo>();
		searchClaimFlightInfos = new ArrayList<ClaimFlightInfo>();
		deptPort = (EditText) view.findViewById(R.id.dept_port);
		// The departure airport is prefilled from the stored preference value.
		deptPort.setText(App.getInstance().getPreUtils().airport.getValue());

		endDate = (TextView) view.findViewById(R.id.end_date);
		endDate.setOnClickListener(this);
		startDate = (TextView) view.findViewById(R.id.start_date);
		startDate.setOnClickListener(this);

		// The end date defaults to today. Formatting and then parsing drops the time of day, so
		// start is that midnight minus 86,400,000 ms, the previous calendar day.
		String datestr = format.format(new Date(System.currentTimeMillis()));
		endDate.setText(datestr);

		// 默认开始日期为前一天
		try {
			long start = format.parse(datestr).getTime() - (24 * 3600 * 1000);
			startDate.setText(format.format(new Date(start)));
		} catch (Exception e) {

		}
		flight_num_title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
				// Only the index changes here; neither a fetch nor a refilter follows.
				carrier_code = position;
				NBSActionInstrumentation.onItemSelectedExit();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		flight_listview = (ListView) view.findViewById(R.id.my_listview);
		claimFlightAdapter = new ClaimFlightAdapter(getActivity());
		flight_listview.setAdapter(claimFlightAdapter);
		mAbPullToRefreshView  =(PullToRefreshView)view.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(true);
		flight_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// The tapped flight is serialized to JSON and handed to PayOutNewActivity in the
				// json extra.
				ClaimFlightInfo info = claimFlightAdapter.getItem(position);
				Intent intent = IIntent.getInstance();
				intent.setClass(getActivity(), PayOutNewActivity.class);
				intent.putExtra("json", new Gson().toJson(info));
				startActivity(intent);
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		mAbPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A pull-down re-runs the whole query after 500 ms through onPullDown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onPullDown();
					}
				},500);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(PullToRefreshView view) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onPullUp();
					}
				},500);

			}
		});
	}

	private void onPullDown(){
		getFlights();
	}
	/**
	 * The footer is released at once, and the next page comes from memory, not the network: the
	 * filtered list when the query field has text, the full list otherwise.
	 */
	private void onPullUp(){
		mAbPullToRefreshView.onFooterLoadFinish();
		List<ClaimFlightInfo> cps = StringUtil
				.isNullOrBlank(num_edit.getText().toString()
						.trim()) ? claimFlightInfos
				: searchClaimFlightInfos;
		addClaimData(cps);
	}

	private void setupBar() {
		TextView tv_title = (TextView) this.view
				.findViewById(R.id.navigation_title);
		tv_title.setText("延误航班");

		iv_icon = (ImageView) this.view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);

		ImageView btn_setup = (ImageView) this.view.findViewById(R.id.btn_setup);
		btn_setup.setVisibility(View.GONE);
		btn_setup_textview = (TextView) this.view.findViewById(R.id.btn_setup_textview);
		btn_setup_textview.setText("查询");
		btn_setup_textview.setVisibility(View.VISIBLE);
		btn_setup_textview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.iv_icon:
			NavActivity.dragHandle.sendEmptyMessage(1);
			break;
		case R.id.btn_setup_textview:
			new EUExTalkingData(getActivity()).userClickInfo2("PFFragment", "延误航班_查询");
			// The query button takes the same path as pull-down, so the current form values are
			// sent.
			onPullDown();
			break;
		case R.id.start_date:
			isStart = true;
			new DatePickerDialog(getActivity(), datelistener,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.end_date:
			isStart = false;
			new DatePickerDialog(getActivity(), datelistener,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Shared by both pickers, with isStart choosing the field. A start later than end, or an end
	 * earlier than start, shows a toast and keeps the old value; equal dates are accepted. If
	 * either string fails to parse, the check is skipped and the date is set anyway.
	 */
	DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// This local Calendar shadows the field, so the field keeps its first date.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String datestr = DateUtil.convertDateToStr(calendar.getTime(),
					"yyyy-MM-dd");

			if (isStart) {
				try {
					if (format.parse(datestr).getTime() > format.parse(
							endDate.getText().toString()).getTime()) {
						ToastUtil.toast(getActivity(), "开始时间不能晚于结束时间");
						return;
					}
				} catch (Exception e) {

				}
				startDate.setText(datestr);
			} else {
				try {
					if (format.parse(datestr).getTime() < format.parse(
							startDate.getText().toString()).getTime()) {
						ToastUtil.toast(getActivity(), "结束时间不能早于开始时间");
						return;
					}
				} catch (Exception e) {

				}
				endDate.setText(datestr);
			}
		}
	};

	/**
	 * Each lifecycle override wraps the super call in the tracing session hooks, begin before and
	 * end after.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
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
				"com.norsavan.theme.sliding.fragment.PFNewFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.PFNewFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.PFNewFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.PFNewFragment");
	}

	@Override
	public void updateFragement(int code, String message) {

	}

	@Override
	public void onDestroyView() {
		// The static icon is cleared only when it still belongs to this view, so a newer
		// instance's icon is not lost.
		if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
			iv_icon = null;
		}
		super.onDestroyView();
	}
}
