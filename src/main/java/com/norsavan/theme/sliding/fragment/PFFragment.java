/*
 * Shows a flight list for a departure port and date range: it is fetched by a signed POST and fed
 * into a list adapter one page of ten at a time. onCreateView binds every view through setupBar
 * and setupAttr, and this must happen before getData runs, because getData reads the port and date
 * fields and its response handler uses the adapter and the pull-to-refresh view. The full response
 * is kept in data and a number-filtered subset in searchDate, and addData pages whichever of the
 * two is active. Pulling up appends the next page; pulling down or tapping the query button
 * fetches again. Tapping a row opens the payment screen with that flight serialized as JSON.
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.adapter.FlightAdapter;
import com.norsavan.attr.pullview.PullToRefreshView;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.pay.PayOutActivity;
import com.norsavan.util.IIntent;
import com.norsavan.util.PayUtils;
import com.norsavan.util.SignUtils;
import com.norsavan.util.ToastUtil;
import com.norderen.interf.FragmentCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.payout.FlightInfo;
import com.tallevia.model.payout.FlightModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class PFFragment extends BaseFragment implements View.OnClickListener, FragmentCallBack {
	public NBSTraceUnit _nbs_trace;
	private View view;

	/**
	 * Static, so it is shared by every instance of this fragment; onDestroyView clears it only
	 * while it still points at this fragment's own icon.
	 */
	public static ImageView iv_icon;// logo左侧iv
	private TextView btn_setup_textview;// 右侧设置tv

	// 航班列表
	private ListView flight_listview;
	private EditText num_edit;
	private Spinner flight_num_title;
	private EditText deptPort;
	private TextView startDate;
	private TextView endDate;

	/**
	 * Holds the whole last response; it starts as null, setupAttr sets it to an empty list, and a
	 * successful non-empty response replaces it.
	 */
	private List<FlightInfo> data = null;
	/**
	 * Holds the subset of data that matches the flight-number filter; addData and onPullUp page
	 * from it whenever the number field is not blank.
	 */
	private List<FlightInfo> searchDate = null;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private FlightAdapter adapter;
	private PullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Index into carrierStr, set from the spinner position; the spinner lists carrierStr in the
	 * same order, so position 1 means the "FM" prefix.
	 */
	private int carrier_code = 0;
	private String[] carrierStr = new String[] { "MU", "FM", "KN" };

	/**
	 * LENGHT is the page size and BEGIN is the start index of the next page; addData also uses the
	 * literal 10, so both must change together.
	 */
	private int LENGHT = 10;
	private int BEGIN = 0;
	private Calendar calendar = Calendar.getInstance(); //得到日历
	private boolean isStart = true;
	/**
	 * One listener serves both date fields, and isStart, set in onClick just before the dialog
	 * opens, decides which field receives the picked date.
	 */
	DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener()    //按下确定按钮后的动作
	{
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Starts from the current time and overwrites only year, month and day; the month
			// arrives 0-based from the picker, matching Calendar.MONTH.
			Calendar updateCal = Calendar.getInstance();
			updateCal.set(Calendar.YEAR, year);
			updateCal.set(Calendar.MONTH, month);
			updateCal.set(Calendar.DAY_OF_MONTH, day);
			String date = DateUtil.convertDateToStr(updateCal.getTime(), "yyyy-MM-dd");

			if(isStart)
			{
				startDate.setText(date);
			}
			else{
				try {
					// Only a new end date is checked: one earlier than the start shows a toast and
					// leaves the end field unchanged. If parsing fails, the exception is swallowed
					// and the end date is set anyway.
					long endFlightDate = format.parse(date).getTime();
					long startFlightDate =  format.parse(startDate.getText().toString()).getTime();
					if(endFlightDate<startFlightDate)
					{
						ToastUtil.toast(getActivity(), "结束时间不能早于开始时间");
						return;
					}
				}catch (Exception e)
				{
				}
				endDate.setText(date);
			}

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.theme.sliding.fragment.PFFragment",
				container);
		// Inflated without a parent, so layout params from the container are not applied to the
		// root.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.flight_layout,null);
		setupBar();
		setupAttr();
		View result = view;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.PFFragment");
		return result;
	}

	// 此方法用于Fragment可供用户的交互
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible, a fetch is scheduled 500 ms later, so switching
		// back to this page reloads the list.
		if (isVisibleToUser) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getData();
				}
			}, 500);
		}
	}
	void createPd()
	{
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
	}

	/**
	 * Shows the busy dialog, sends port, dates and user name, and hides the dialog again in both
	 * the success and the failure callback.
	 */
	private void getData() {
		createPd();
		RequestParams params = new RequestParams();
		params.put("flightEndDate", endDate.getText().toString().trim());
		params.put("deptPort", deptPort.getText().toString().trim());
		params.put("flightBeginDate", startDate.getText().toString());
		params.put("operationUser", App.getInstance().getPreUtils().username.getValue());

		// The sign is computed over the parameters before "sign" itself is added, so it never
		// covers its own value.
		String sign = SignUtils.getSign(params, PayUtils.HttpSecurityCode);
		params.put("sign", sign);

		Log.d("PFFragment", "url == "+ PFConfig.GetFlightInfo);
		Log.d("PFFragment", "params == "+ params.toString());

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(PFConfig.GetFlightInfo, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] b, Throwable error) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				hidDialog();
				ToastUtil.toast(getActivity(), "网络请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] b) {
				hidDialog();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				String result = StringUtil.transResult(b);

				if(!StringUtil.isNullOrBlank(result)){
					Gson gson = new Gson();
					FlightModel mData = gson.fromJson(result, FlightModel.class);
					// An empty response clears the adapter and data and returns, but searchDate
					// keeps its old entries until the next filter or fetch.
					if(mData.data==null || mData.data.size()==0)
					{
						ToastUtil.toast(getActivity(),"暂无相关航班");
						if(adapter!=null)
						{
							adapter.clear();
						}
						if(data!=null)
						{
							data.clear();
						}
						return;
					}

					// BEGIN is reset and the old lists are emptied before data is replaced, so
					// paging restarts from the first item of the new response.
					BEGIN = 0;
					data.clear();
					adapter.clear();
					searchDate.clear();
					data = mData.data;
					String query = num_edit.getText().toString().trim();
					if(!StringUtil.isNullOrBlank(query))
					{
						for(FlightInfo fly:data)
						{
							// Exact match: with "FM" selected and "1234" typed, only a flight
							// whose carrier plus number is "FM1234" is kept, unlike the partial
							// match in the text watcher.
							if((fly.flightCarrier+fly.flightNo).equals(carrierStr[carrier_code] + query.trim()))
							{
								searchDate.add(fly);
							}
						}
						addData(searchDate);
					}
					else{
						addData(data);
					}

				}
			}
		});

	}

	/**
	 * For lists of ten or fewer, the adapter is simply replaced, and an empty list also lands here
	 * and empties the view. For longer lists the next page is appended. For example, with 25 items
	 * the first call adds 0–9 and sets BEGIN to 10, the second adds 10–19, and the third sees only
	 * 5 left after the adapter count of 20, adds 20–24 and returns without moving BEGIN.
	 */
	private void addData(List<FlightInfo> lists) {
		if(lists.size()==0)
		{
			ToastUtil.toast(getActivity(), "暂无相关航班信息");
		}
		if (lists.size() > 10) {
			int from = adapter.getCount();
			// If the adapter holds more rows than the list now has, the list was replaced by a
			// shorter one, so paging restarts from zero.
			if(from > lists.size())
			{
				adapter.clear();
				BEGIN = 0;
				from = 0;
			}
			if(lists.size()-from < 10)
			{
				adapter.addData(lists.subList(from, lists.size()));
				return;
			}

			// Assumes BEGIN equals the adapter's row count; both are reset together in getData and
			// in the text watcher.
			adapter.addData(lists.subList(BEGIN, BEGIN+LENGHT));
			BEGIN+=10;
		} else {
			adapter.clear();
			adapter.addData(lists);
		}
	}

	private void setupAttr() {
		num_edit = (EditText) view.findViewById(R.id.flight_num_ed);
		num_edit.addTextChangedListener(new TextWatcher() //监听航班号输入内容变化
		{
			@Override
			public void onTextChanged(CharSequence s,int start,int before,int count)
			{


			}

			@Override
			public void beforeTextChanged(CharSequence s,int start,int count,int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The query includes the selected carrier prefix, and matching uses contains, so
				// "MU" plus "12" matches "MU123" and "MU1288". Changing the spinner alone does not
				// rerun this filter.
				String query = carrierStr[carrier_code] + num_edit.getText().toString().trim();

				// Filtering runs only after the first response has filled data. Any exception here
				// is dropped.
				try {
					if(data.size()>0)
					{
						searchDate.clear();
						BEGIN = 0;
						PFFragment.this.adapter.clear();
						if(!StringUtil.isNullOrBlank(query))
						{
							for(FlightInfo fly:data)
							{
								if((fly.flightCarrier+fly.flightNo).contains(query))
								{
									searchDate.add(fly);
								}
							}
							addData(searchDate);
						}
						else{
							addData(data);
						}
					}
				}catch (Exception e)
				{}

			}
		});
		flight_num_title = (Spinner) view.findViewById(R.id.flight_num_sp);
		// This local ArrayAdapter shadows the FlightAdapter field, which is why the field is
		// written as this.adapter in this method and in the listeners.
		ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_style, carrierStr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		flight_num_title.setAdapter(adapter);

		// Both lists are created here, before any fetch can run, so the response handler's clear
		// calls have lists to work on.
		data = new ArrayList<FlightInfo>();
		searchDate = new ArrayList<FlightInfo>();
		deptPort = (EditText) view.findViewById(R.id.dept_port);
		deptPort.setText(App.getInstance().getPreUtils().airport.getValue());
		endDate = (TextView) view.findViewById(R.id.end_date);
		endDate.setOnClickListener(this);
		startDate = (TextView) view.findViewById(R.id.start_date);
		startDate.setOnClickListener(this);

		// End date defaults to today; start date defaults to the day before.
		String _today = format.format(new Date(System.currentTimeMillis()));
		endDate.setText(_today);
		try {
			// Parsing today's string gives local midnight; subtracting 86,400,000 ms lands on the
			// previous calendar day.
			long pre = format.parse(_today).getTime() - 24 * 60 * 60 * 1000;
			String tomorrow = format.format(new Date(pre));
			startDate.setText(tomorrow);
		}catch (Exception e){}

		// carrier codeSp
		flight_num_title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position,
									   long id) {
				NBSActionInstrumentation.onItemSelectedEnter(itemView, position, this);
				carrier_code = position;
				NBSActionInstrumentation.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		flight_listview = (ListView) view.findViewById(R.id.my_listview);
		// The field adapter must exist before any response arrives, because onSuccess and addData
		// call it without a null check.
		this.adapter = new FlightAdapter(getActivity());
		flight_listview.setAdapter(this.adapter);

		

		mAbPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		// 设置上拉加载和下拉刷新
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(true);

		// 列表item监听事件
		flight_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// Reads from the field adapter, so position maps to the rows currently shown,
				// filtered or not.
				FlightInfo flight = PFFragment.this.adapter.getItem(position);
				Intent intent = IIntent.getInstance();
				intent.setClass(getActivity(), PayOutActivity.class);
				// The flight is passed to PayOutActivity as a JSON string under the "json" extra.
				intent.putExtra("json", new Gson().toJson(flight));
				startActivity(intent);
				NBSActionInstrumentation.onItemClickExit();
			}
		});

		

		// 设置下拉监听
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Refresh is delayed 500 ms; getData later ends the header animation in
						// both callbacks.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								onPullDown();
							}
						}, 500);

					}
				});
		// 设置上拉监听
		mAbPullToRefreshView
				.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(PullToRefreshView view) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								onPullUp();
							}
						}, 500);
					}
				});
	}

	private void onPullDown() {
		//调用刷新的方法
		getData();

	}

	private void onPullUp() {
		// The footer animation ends at once, since no network call is made. The next page comes
		// from data when the number field is blank, otherwise from searchDate.
		mAbPullToRefreshView.onFooterLoadFinish();
		List<FlightInfo> lists = (StringUtil.isNullOrBlank(num_edit.getText().toString().trim()))?data:searchDate;
		addData(lists);

	}

	/*
	 * 初始化标题栏
	 */
	private void setupBar() {
		// The right-hand text button becomes the query trigger, and the image setup button is
		// hidden.
		TextView tv_title = (TextView) view.findViewById(R.id.navigation_title);
		tv_title.setText("延误航班");
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);

		btn_setup_textview = (TextView) view.findViewById(R.id.btn_setup_textview);
		btn_setup_textview.setText("查询");
		btn_setup_textview.setVisibility(View.VISIBLE);
		btn_setup_textview.setOnClickListener(this);

		ImageView btn_setup = (ImageView) view.findViewById(R.id.btn_setup);
		btn_setup.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.iv_icon: // 滑动菜单
			// Message 1 to the navigation activity's handler toggles the sliding menu.
			NavActivity.dragHandle.sendEmptyMessage(1);
			break;
			case R.id.start_date: //开始日期
				// Must be set before the dialog opens, because the shared listener reads it on
				// confirm. Both dialogs open on the date held by the calendar field, which is
				// never updated, not on the date shown in the field.
				isStart = true;

				//绑定监听器(How the parent is notified that the date is set.)
				new DatePickerDialog(getActivity(),
						datelistener,
						calendar.get(Calendar.YEAR), //传入年份
						calendar.get(Calendar.MONTH), //传入月份
						calendar.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.end_date: //结束日期
				isStart = false;

				new DatePickerDialog(getActivity(),
						datelistener,
						calendar.get(Calendar.YEAR), //传入年份
						calendar.get(Calendar.MONTH), //传入月份
						calendar.get(Calendar.DAY_OF_MONTH)).show();
				break;
		case R.id.btn_setup_textview: // 查询
			// Records the query click with the analytics helper, then fetches the same way a
			// pull-down does.
			new EUExTalkingData(getActivity()).userClickInfo2("PFFragment","延误航班_查询");
			onPullDown();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();

	}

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
				"com.norsavan.theme.sliding.fragment.PFFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.PFFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance()
				.fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.PFFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.PFFragment");
	}

	@Override
	public void onDestroyView() {
		// Clears the static icon only if it belongs to this view, so another instance that already
		// replaced it keeps its own reference.
		if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
			iv_icon = null;
		}
		super.onDestroyView();
	}

	/**
	 * Callback from the FragmentCallBack interface; it ignores both arguments and does nothing.
	 */
	@Override
	public void updateFragement(int i, String str) {
	}


}
