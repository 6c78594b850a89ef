/*
 * Runs a screen for managing security-check appointments. For a chosen date it fetches per-period
 * booking and throughput counts, sums them into day totals and shows the current and next period.
 * From a fixed list of options it lets the user change a period's passenger limit. It also looks
 * up freeze reasons by ID number and handles boarding-pass scans from the camera capture screen or
 * from a built-in scanner: a printed barcode books a screening for a parsed flight leg, and any
 * other payload is Base64-decoded into JSON and sent for a pre-check. Each server call shows a
 * progress dialog, posts through FinalAsyncHttpClient with a 15-second timeout, and hides the
 * dialog in both callbacks. State shared between these steps is held in fields: the period list,
 * the running totals, the static requestForDialog mode that tells the limit picker what to edit,
 * and flightList holding the legs from the latest scan.
 */
package com.norsavan.theme.sliding.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.UserLog;
import com.obradex.EUExTalkingData;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.adapter.SecurityCheckAdapter;
import com.norsavan.attr.pullview.PullToRefreshView;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.FinalAsyncHttpClient;
import com.norsavan.util.IdUtils;
import com.norsavan.util.NewScanUtils;
import com.norsavan.util.OldScanUtils;
import com.norsavan.util.ScanUtils;
import com.norsavan.util.SolarTerm;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.norderen.interf.ScanCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.securitycheck.FlightBean;
import com.tallevia.model.securitycheck.QueryRscPartyCurInfoBean;
import com.tallevia.model.securitycheck.QueryRscPartyCurInfoResponse;
import com.tallevia.model.securitycheck.QueryRscPeriodCurInfoResponse;
import com.tallevia.model.securitycheck.SecurityCheckBean;
import com.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约安检Fragment
 * 
 */
@NBSInstrumented
public class SecurityCheckFragment extends BaseFragment implements
		View.OnClickListener, ScanCallBack {

	private static final String TAG = SecurityCheckFragment.class.getName();

	public NBSTraceUnit _nbs_trace;

	private View view;

	private TextView mSecuritycheckDate;
	private ListView mListViewSecuritycheck;
	private Button mRearchButton;

	private EditText edit_num;
	/**
	 * Static fields, so onDestroyView sets both to null to stop the class from holding the
	 * destroyed view tree.
	 */
	public static ImageView iv_icon;
	public static ImageView btn_setup;
	private IdUtils idUtils;
	private TextView tv_sure3_title;
	private TextView tv_sure3_content;
	private Button bt_sure3_confirm;
	/**
	 * Result dialog shared by the freeze lookup and the QR pre-check; its title and content views
	 * are bound once in sureDialog and overwritten on each use.
	 */
	private Dialog sureDialog;
	/**
	 * Limit picker dialog built in paxDialog; the static requestForDialog value decides which
	 * period a choice applies to.
	 */
	private Dialog dialog;

	private SecurityCheckAdapter adapter;
	/**
	 * Replaced by the server's list on each successful getData; row indexes from the adapter
	 * callback refer into this list.
	 */
	private List<SecurityCheckBean> securityCheckBeanlist;

	private TextView mCurrentnumTotal; // 当日整点预约分钟总人数
	private TextView mCurerntdata; // 当前日期

	private TextView mResCurPssNumTotal; // 当日安检总人数(来自服务查询的安检总人数之和)
	private TextView mCurrentappointment; // 当前预约时段
	private TextView mCurrentappointmentCurrentnum; // 当前预约时段预约人数
	private TextView mCurrentappointmentLimitnum; // 当前预约时段预约人数上限
	private RelativeLayout mRlCurrentappointmentLimitnum; // 当前预约时段预约人数上限
	private TextView mNextappointment; // 下一预约时段
	private TextView mNextappointmentCurrentnum; // 下一预约时段预约人数
	private TextView mNextappointmentLimitnum; // 下一预约时段预约人数上限
	private RelativeLayout mRlNextappointmentLimitnum; // 下一预约时段预约人数上限

	private TextView mCurrentONum; // 当前O区安检总人数
	private TextView mCurrentMNum; // 当前M区安检总人数
	private TextView mResCurPssONum; // 当前通过O区安检总人数
	private TextView mResCurPssMNum; // 当前通过M区安检总人数

	private SecurityCheckAdapter.CallBackIF callbackif;

	/**
	 * Running sums that getData resets to zero before each query and adds to while walking the
	 * period list.
	 */
	private int resCurPssNumTotal; // 当日安检总人数
	private int currentnumTotal;
	private ScanUtils newScanUtils;
	private ScanUtils oldScanUtils;

	/**
	 * Read once; an API level below 18 selects OldScanUtils, otherwise NewScanUtils, and
	 * onDestroyView repeats the same test to unregister the instance that was created.
	 */
	private int Version_INT = android.os.Build.VERSION.SDK_INT; // 系统版本
	private int resCurMNum;
	private int resCurONum;
	private int resCurScanNum;
	private int resCurPssONum;
	private int resCurPssMNum;
    private PullToRefreshView myPullToRefreshView = null;

	/**
	 * Set when the fragment is constructed and never updated, so the date picker always opens on
	 * that day rather than on the last date chosen.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Index of the tapped list row, written by the adapter callback and read by the picker's ITEM
	 * branch.
	 */
	private int position = 0;
	/**
	 * Period sent to updateData; it keeps its previous value, starting as "1", when no period
	 * matches the picker's mode.
	 */
	private String updatePeriod = "1";
	/**
	 * One of "CUUR", "NEXT" or "ITEM", set just before the limit picker may be shown; it is
	 * static, so every instance of this fragment shares it.
	 */
	private static String requestForDialog = "";
    private ListView paxListview;
    private MyAdapter myAdapter;
    
	public SecurityCheckFragment() {
		// Rows of SecurityCheckAdapter call doSomething with a view whose tag must be an Integer
		// row index; any other tag type makes the cast throw ClassCastException.
		callbackif = new SecurityCheckAdapter.CallBackIF() {
			@Override
			public void doSomething(View v) {
				position = (Integer) v.getTag();
				requestForDialog = "ITEM";
				// dialog stays null until paxDialog runs in onCreateView, so a tap before then
				// does nothing.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
		};
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing calls bracket super.onCreate so the tracing library can time fragment creation.
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.theme.sliding.fragment.SecurityCheckFragment", container);
		// idUtils is assigned only on this brand, so on any other device it stays null; the search
		// button tests the brand before it touches idUtils.
		if (android.os.Build.BRAND.equals("qcom")) {
			idUtils = App.getInstance().idUtils;
		}
		if (android.os.Build.BRAND.equals("qcom")) {
            if (Version_INT < 18) {
                oldScanUtils = new OldScanUtils(getActivity(), this);
                // A failed init is only logged; the scanner object still exists, so onDestroyView
                // can still call unregister on it.
                try {
                	oldScanUtils.init();
                } catch (Exception e) {
                	Log.d(TAG, "old ScanUtils error");
                }
            } else {
                // The fragment passes itself as the ScanCallBack, so hardware scan results arrive
                // in returnScanCode and then in showPop.
                newScanUtils = new NewScanUtils(getActivity(), this);
                try {
                	newScanUtils.init();
                } catch (Exception e) {
                	Log.d(TAG, "new ScanUtils error");
                }
            }
		}
		// Inflated with no parent; setupBar and initAttr look up their views in this tree, so they
		// must run after this line.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_security_check, null);
		setupBar();
		initAttr();
		// All three dialogs are built here before any click or scan handler can show them.
		paxDialog();
		paxDialog_flight();
		sureDialog();

		// initAttr has just replaced the list with an empty one, so this test always passes at
		// this point and today's data is requested each time the view is created.
		if (securityCheckBeanlist == null || securityCheckBeanlist.size() == 0) {
			getData(DateUtil.getCurrDateStr("yyyy-MM-dd"));
		}
		NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.theme.sliding.fragment.SecurityCheckFragment");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.theme.sliding.fragment.SecurityCheckFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.theme.sliding.fragment.SecurityCheckFragment");
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.theme.sliding.fragment.SecurityCheckFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.SecurityCheckFragment");
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		iv_icon = null;
		btn_setup = null;
		// Same brand and API test as in onCreateView, so unregister is called on whichever scanner
		// was constructed there.
		if (android.os.Build.BRAND.equals("qcom")) {
            if (Version_INT < 18) {
            	oldScanUtils.unregister();
            } else {
            	newScanUtils.unregister();
            }
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 设置标题
	 */
	private void setupBar() {
		// Sets the fixed title and sends clicks on the back icon and on the scan button to
		// onClick.
		TextView navigation_title = (TextView) view
				.findViewById(R.id.navigation_title);
		navigation_title.setText("预约安检");

		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);

		btn_setup = (ImageView) view.findViewById(R.id.btn_setup);
		// The setup button shows a scan icon; clicking it opens CaptureActivity for a camera scan.
		btn_setup.setImageResource(R.drawable.scan);
		btn_setup.setOnClickListener(this);

	}

	/**
	 * 初始化控件
	 */
	private void initAttr() {

		// Binds every label and button, routes clicks to onClick and attaches the period adapter
		// and the pull-to-refresh handlers.
		edit_num = (EditText) view.findViewById(R.id.et_num);
		mRearchButton = (Button) view.findViewById(R.id.bt_search);
		mRearchButton.setOnClickListener(this);

		// 设置默认时间表为当前查询时间
		mCurerntdata = (TextView) view.findViewById(R.id.tv_currentdata);
		// The header date always shows today, whichever date is queried later.
		mCurerntdata.setText(DateUtil.getCurrDateStr("yyyy-MM-dd"));

		// 当前O区安检总人数
		mCurrentONum = (TextView) view.findViewById(R.id.tv_resCurONum);
		// 当前M区安检总人数
		mCurrentMNum = (TextView) view.findViewById(R.id.tv_resCurMNum);
		// 当日预约总人数
		mCurrentnumTotal = (TextView) view.findViewById(R.id.tv_currentnumTotal);

		// 当前通过O区人数
		mResCurPssONum = (TextView) view.findViewById(R.id.tv_resCurPssONum);
		// 当前通过M区人数
		mResCurPssMNum = (TextView) view.findViewById(R.id.tv_resCurPssMNum);
		// 当日安检总人数
		mResCurPssNumTotal = (TextView) view.findViewById(R.id.tv_resCurPssNumTotal);

		// 当前预约时段
		mCurrentappointment = (TextView) view.findViewById(R.id.tv_currentappointment);
		// 当前预约时段预约人数
		mCurrentappointmentCurrentnum = (TextView) view.findViewById(R.id.tv_currentappointment_currentnum);
		// 当前预约时段预约人数上限
		mCurrentappointmentLimitnum = (TextView) view.findViewById(R.id.tv_currentappointment_limitnum);
		mRlCurrentappointmentLimitnum = (RelativeLayout) view.findViewById(R.id.rl_currentappointment_limitnum);
		// Both limit rows open the limit picker through onClick, which sets requestForDialog to
		// CUUR or NEXT first.
		mRlCurrentappointmentLimitnum.setOnClickListener(this);

		// 下一预约时段
		mNextappointment = (TextView) view.findViewById(R.id.tv_nextappointment);
		// 下一预约时段预约人数
		mNextappointmentCurrentnum = (TextView) view.findViewById(R.id.tv_nextappointment_currentnum);
		// 下一预约时段预约人数上限
		mNextappointmentLimitnum = (TextView) view.findViewById(R.id.tv_nextappointment_limitnum);
		mRlNextappointmentLimitnum = (RelativeLayout) view.findViewById(R.id.rl_nextappointment_limitnum);
		mRlNextappointmentLimitnum.setOnClickListener(this);

		// 预约安检界面日期
		mSecuritycheckDate = (TextView) view.findViewById(R.id.tv_securitycheck_date);
		mSecuritycheckDate.setOnClickListener(this);
		// This label holds the query date in yyyy-MM-dd form; pull refresh, the limit-edit date
		// check and updateData all read it back as text.
		mSecuritycheckDate.setText(DateUtil.getCurrDateStr("yyyy-MM-dd"));

		securityCheckBeanlist = new ArrayList<SecurityCheckBean>();
		// 默认创建Adapter绑定
		mListViewSecuritycheck = (ListView) view.findViewById(R.id.my_pulllistview);
		// The adapter gets callbackif, so tapping a row's control opens the limit picker in ITEM
		// mode.
		adapter = new SecurityCheckAdapter(getActivity(), callbackif);
		mListViewSecuritycheck.setAdapter(adapter);

		// 下拉刷新控件
		myPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.my_pullRefreshView);
		// Loading more is turned off; the footer listener below only closes the footer after 500
		// ms.
		myPullToRefreshView.setLoadMoreEnable(false);
		myPullToRefreshView.setPullRefreshEnable(true);
		// 刷新方法
		myPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// After a 500 ms delay the date shown in the label is queried again; the header is
				// finished right after the request starts, not when the response arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getData(mSecuritycheckDate.getText().toString());
						myPullToRefreshView.onHeaderRefreshFinish();
					}
				}, 500);
			}
		});
		myPullToRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(PullToRefreshView view) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						myPullToRefreshView.onFooterLoadFinish();
					}
				}, 500);
			}
		});
	}

	/**
	 * 联网获取按日期数据
	 * 
	 * @param fltDt
	 */
	private void getData(String fltDt) {
		// Clears the list and zeroes every total so that a new query does not add to the sums from
		// an earlier one.
		securityCheckBeanlist.clear();
		currentnumTotal = 0;
		resCurPssNumTotal = 0;
		resCurONum = 0;
		resCurMNum = 0;
		resCurScanNum = 0;
		resCurPssONum = 0;
		resCurPssMNum = 0;
		// The progress dialog opened here is closed by hidDialog in both onFailure and onSuccess.
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
		RequestParams rp = new RequestParams();
		rp.put("fltDt", fltDt);
		// The airport code is fixed, and updateData sends the same value.
		rp.put("airportCd", "SHA");
		Log.d(TAG, PFConfig.SECURITYCHECK_QUERYRSCPERIODCURINFO + "?" + rp.toString());

		AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
		// A timeout of 15 000 ms is set before each request, as in every other request method in
		// this class.
		client.setTimeout(15 * 1000);
		client.post(PFConfig.SECURITYCHECK_QUERYRSCPERIODCURINFO, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Log.d(TAG, "onFailure == " + arg2);
				hidDialog();
				ToastUtil.toast(getActivity(), "网络请求失败");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Log.d(TAG, "onSuccess == " + (arg2 == null ? null : new String(arg2)));
				hidDialog();
				if (arg2 != null) {
					String content = new String(arg2);
					if (!StringUtil.isNullOrBlank(content)) {
						Gson gson = new Gson();
						// Gson maps the body onto QueryRscPeriodCurInfoResponse; a body that is
						// not valid JSON makes fromJson throw, and this callback does not catch
						// it.
						QueryRscPeriodCurInfoResponse response = gson.fromJson(content,QueryRscPeriodCurInfoResponse.class);
						// A non-empty data_return fills the labels from the list; a null or empty
						// one takes the placeholder branch below.
						if ((response.getData_return() != null)
								&& !"".equals(response.getData_return())
								&& (response.getData_return().size() > 0)) {
							// 当前日期的预约安检数据
							securityCheckBeanlist = response.getData_return();

							// Each bean is tested for both the current and the next period; if
							// several beans match, the last one fills the labels. Blank counts are
							// skipped, so counts of "10", "20" and "" add up to a booking total of
							// 30.
							for (SecurityCheckBean aBean : response.getData_return()) {
								// 根据预约时间判断当前时段
								if (aBean.getPeriod() != null && !"".equals(aBean.getPeriod())) {
									if (2 == SecurityCheckAdapter.comparePeriod(aBean.getPeriod())) {
										mCurrentappointment.setText(SecurityCheckAdapter.periodToTime(aBean.getPeriod()));
										mCurrentappointmentCurrentnum.setText(aBean.getCurrentnum());
										mCurrentappointmentLimitnum.setText(aBean.getLimitnum());
									}
								}

								// 下一预约时段
								if (aBean.getPeriod() != null && !"".equals(aBean.getPeriod())) {
									if (SecurityCheckAdapter.compareNextPeriod(aBean.getPeriod())) {
										mNextappointment.setText(SecurityCheckAdapter.periodToTime(aBean.getPeriod()));
										mNextappointmentCurrentnum.setText(aBean.getCurrentnum());
										mNextappointmentLimitnum.setText(aBean.getLimitnum());
									}
								}

								// 当日整点预约总人数(累加每个时段的值)
								if (!StringUtil.isNullOrBlank(aBean.getCurrentnum())) {
									// Every count must be a decimal integer string, because
									// Integer.valueOf throws NumberFormatException otherwise and
									// nothing here catches it.
									currentnumTotal = currentnumTotal+ Integer.valueOf(aBean.getCurrentnum());
								}

								// 当日安检总人数(来自服务查询的安检总人数之和)
								if (!StringUtil.isNullOrBlank(aBean.getResCurPssNum())) {
									resCurPssNumTotal = resCurPssNumTotal+ Integer.valueOf(aBean.getResCurPssNum());
								}
								// 当前O区安检人数
								if (!StringUtil.isNullOrBlank(aBean.getResCurONum())) {
									resCurONum = resCurONum+ Integer.valueOf(aBean.getResCurONum());
								}
								// 当前M区安检人数
								if (!StringUtil.isNullOrBlank(aBean.getResCurMNum())) {
									resCurMNum = resCurMNum+ Integer.valueOf(aBean.getResCurMNum());
								}
								// 当前安检人数
								if (!StringUtil.isNullOrBlank(aBean.getResCurScanNum())) {
									resCurScanNum = resCurScanNum+ Integer.valueOf(aBean.getResCurScanNum());
								}
								// 当前通过O区人数
								if (!StringUtil.isNullOrBlank(aBean.getResCurPssONum())) {
									resCurPssONum = resCurPssONum+ Integer.valueOf(aBean.getResCurPssONum());
								}
								// 当前通过M区人数
								if (!StringUtil.isNullOrBlank(aBean.getResCurPssMNum())) {
									resCurPssMNum = resCurPssMNum+ Integer.valueOf(aBean.getResCurPssMNum());
								}

								// 根据查询的结果赋给文本内容
								mCurrentnumTotal.setText(String.valueOf(currentnumTotal)); // 当日预约总人数
								mResCurPssNumTotal.setText(String.valueOf(resCurPssNumTotal)); // 当日安检总人数（相应的值由来自服务查询的安检总人数之和）

								mCurrentONum.setText(String.valueOf(resCurONum));
								mCurrentMNum.setText(String.valueOf(resCurMNum));
								mResCurPssONum.setText(String.valueOf(resCurPssONum));
								mResCurPssMNum.setText(String.valueOf(resCurPssMNum));
							}
						} else {
							// 无数据时，当前最新时段显示00:00-00:00
							mCurrentappointment.setText("00:00~00:00");
							mCurrentappointmentCurrentnum.setText("0");
							mCurrentappointmentLimitnum.setText("0");

							// 无数据时，下一最新时段显示00:00-00:00
							mNextappointment.setText("00:00~00:00");
							mNextappointmentCurrentnum.setText("0");
							mNextappointmentLimitnum.setText("0");

							Toast.makeText(getActivity(), "时段数据无刷新", Toast.LENGTH_SHORT).show();
						}
						// Runs in both branches; in the empty branch the list was cleared at the
						// start of getData, so the list view is emptied.
						adapter.clearData();
						// 绑定数据一定要在赋值后
						adapter.add(securityCheckBeanlist);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * 修改预约时段上限
	 * 
	 * @param updatedTime
	 *            修改的日期
	 * @param resPeriod
	 *            修改的时间段
	 * @param paxLimit
	 *            预约时段的上限
	 */
	private void updateData(String updatedTime, String resPeriod, String paxLimit) {
		// Sends a new passenger limit for one period; the result only drives a toast, and the list
		// on screen has already been changed by the caller.
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
		RequestParams rp = new RequestParams();
		rp.put("updatedTime", updatedTime);
		rp.put("airportCd", "SHA");
		rp.put("resPeriod", resPeriod);
		rp.put("paxLimit", paxLimit);
		Log.d(TAG, PFConfig.SECURITYCHECK_UPDATERSCPARAM + "?"+ rp.toString());

		AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
		client.setTimeout(15 * 1000);
		client.post(PFConfig.SECURITYCHECK_UPDATERSCPARAM, rp,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				Log.d(TAG, "onFailure == " + arg2);
				hidDialog();
				ToastUtil.toast(getActivity(), "网络请求失败");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Log.d(TAG, "onSuccess == " + (arg2 == null ? null : new String(arg2)));
				hidDialog();
				if (arg2 != null) {
					String content = new String(arg2);
					if (!StringUtil.isNullOrBlank(content)) {
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							// A "return" value of 0 means success and any other integer means
							// failure; a missing or non-integer key throws JSONException, which is
							// logged with no toast.
							int result = object.getInt("return");
							Toast toast;
							if (result == 0) {
								// 更新成功
								toast = Toast.makeText(getActivity(), "时段数据更新成功", Toast.LENGTH_SHORT);
							} else {
								// 更新失败
								toast = Toast.makeText(getActivity(), "时段数据更新失败", Toast.LENGTH_SHORT);
							}
							toast.show();
						} catch (JSONException e) {
							Log.e(TAG, "[updateData] Exception:" + e.getMessage());
						}
					} else {
						Toast.makeText(getActivity(), "接口返回为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "接口返回为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
		// 返回按钮
		case R.id.iv_icon:
			new EUExTalkingData(getActivity()).userClickInfo2("SecurityCheckFragment", "预约安检_返回");
			NavActivity.dragHandle.sendEmptyMessage(1);
			break;
		case R.id.bt_search:
            // 查询按钮
			new EUExTalkingData(getActivity()).userClickInfo2("SecurityCheckFragment", "预约安检_查询");
            // Only on this brand and the i9000S model does the search first try to read an ID card
            // into the number field; every other device searches with the typed text.
            if (Build.BRAND.equals("qcom")) {
                if ("i9000S".equals(Build.MODEL)) {
                	idUtils.Readerswitch(true);
                    if (idUtils != null) {
                        if (idUtils.gpiopower) {
                            // Thread.sleep(1500) pauses the click handler's thread, the UI thread,
                            // before readIdInfo fills edit_num, so checkInput then sees the text
                            // that was read; the reader is switched off afterwards.
                            try {
                                Thread.sleep(1500);
                                idUtils.readIdInfo(edit_num);
                            } catch (Exception e) {
                                Log.d(TAG, (TAG + "power on idUtils failure : "));
                            }
                            checkInput();
                            idUtils.Readerswitch(false);
                        } else {
                            try {
                            	// When the reader has no power, powerOn is tried and the typed
                            	// text is searched; the reader is not switched off on this path.
                            	idUtils.powerOn();
                            } catch (Exception e) {
                                Log.d(TAG, (TAG + "power on idUtils failure : "));
                            }
                            checkInput();
                        }
                    }
                } else {
                	checkInput();
                }
            } else {
            	checkInput();
            }
			break;
		// 时间选择按钮
		case R.id.tv_securitycheck_date:
			// The picker opens on the stored calendar date; onDateSet sets the label and
			// re-queries.
			new DatePickerDialog(getActivity(), PsngerBirthDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE)).show();
			break;
		case R.id.rl_currentappointment_limitnum:
			// The mode is set before the check, so it stays CUUR even when the dialog is not
			// shown.
			requestForDialog = "CUUR";
			// 有时段数据且所选日期未过时才可修改上限
			if (securityCheckBeanlist.size() > 0 && -1 != SecurityCheckAdapter.compareDate(mSecuritycheckDate.getText().toString())) {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
			break;
		case R.id.rl_nextappointment_limitnum:
			requestForDialog = "NEXT";
			// 有时段数据且所选日期未过时才可修改上限
			if (securityCheckBeanlist.size() > 0 && -1 != SecurityCheckAdapter.compareDate(mSecuritycheckDate.getText().toString())) {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
			break;
		// 二维码扫描
		case R.id.btn_setup:
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			// Request code 111 must match the value checked in onActivityResult.
			startActivityForResult(intent, 111);
			break;
		case R.id.bt_sure3_confirm:
			sureDialog.dismiss();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 选择日期
	 */
	DatePickerDialog.OnDateSetListener PsngerBirthDateSet = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// A fresh Calendar keeps the current time of day and only its date is formatted;
			// monthOfYear is zero-based, so 2 becomes "03" in the text.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String date = DateUtil.convertDateToStr(c.getTime(), "yyyy-MM-dd");
			mSecuritycheckDate.setText(date);
			getData(date);
		}
	};

	/**
	 * 扫描回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理扫描结果（在界面上显示）
		if (requestCode == 111 && resultCode == getActivity().RESULT_OK) {
			if (null != data) {
				// The barcode text is stored under the name of the BARCODE enum constant.
				String scanContent = data.getStringExtra(CaptureActivity.ResultValue.BARCODE.name());
				if(!StringUtil.isNullOrBlank(scanContent.trim())) {
					String content = scanContent.trim();
					// A leading "M" selects the printed-barcode parsing, which matches showPop
					// except that flightList is cleared inside the try; any other content is
					// treated as Base64-encoded JSON.
					if("M".equals(content.substring(0,1))) {
						if(StringUtil.isNullOrBlank(content.trim())) {
							return;
						} else if(content.length() >= 60 || content.length() == 18){
							if(content.trim().length() == 18) {
								 Toast.makeText(getActivity(), "该条码扫描已弃用，请扫描右边的条码！！！", Toast.LENGTH_SHORT).show();
							} else {
								try {
									// 清空上次扫描的航段
									flightList.clear();
									// 航班1
									String dep = content.substring(30, 33).trim();// 出发地
									String arr = content.substring(33, 36).trim();// 到达地
									String cxr = content.substring(36, 39).trim();// 承运人
									String fln = StringUtil.replaceBegin0(content.substring(39, 44)).trim();// 航班号
									String seat = content.substring(53, 56).trim();// 座位号

									// These three characters are read as a day number in the
									// current year; the year never comes from the barcode.
									String endLongDateString = content.substring(44, 47);
									SolarTerm rightNow = new SolarTerm();
									// The day number is added to the value for the day before 1
									// January of the current year, so "001" gives 1 January and
									// "032" gives 1 February; month and day are then zero-padded
									// into yyyy-MM-dd.
									rightNow.setFromStr(Utils.getYear() + ""+ "0101 120000");
									double oneOfJqDate_ = rightNow.toJD(true) - 1;
									rightNow.setFromJD((oneOfJqDate_+ Integer.valueOf(endLongDateString)), false);
									int endMonth = (int) rightNow.getM();
									int endDay = (int) rightNow.getD();
									String endDayString = "" + endDay;
									String endmonthString = "" + endMonth;
									if (endDayString.length() == 1) {
										endDayString = "0" + endDayString;
									}
									if (endmonthString.length() == 1) {
										endmonthString = "0" + endmonthString;
									}
									endLongDateString = Utils.getYear() + "-" + endmonthString + "-" + endDayString;

									FlightBean bean = new FlightBean();
									bean.setCarrierCd(cxr);
									bean.setFltNbr(fln);
									bean.setFltDt(endLongDateString);
									bean.setOrigAirportCd(dep);
									bean.setDestAirportCd(arr);
									bean.setBoardNum(seat);

									flightList.add(bean);

									// The character at index 1 is read as a leg count; a value
									// above 1 adds a second leg, and a non-digit throws and is
									// caught below.
									if (Integer.parseInt(content.substring(1, 2)) > 1) {
										// 航班2
										String myPnrNo = content.substring(23,30).trim();
										int len1 = content.indexOf(myPnrNo);
										int len2 = content.indexOf(myPnrNo, len1 + 7);
										String dep2 = content.substring(len2 + 7, len2 + 10).trim();// 出发地
										String arr2 = content.substring(len2 + 10, len2 + 13).trim();// 到达地
										String cxr2 = content.substring(len2 + 13, len2 + 16).trim();// 承运人
										String fln2 = StringUtil.replaceBegin0(content.substring(len2 + 16, len2 + 21)).trim();// 航班号
										String seat2 = content.substring(len2 + 30, len2 + 33).trim();// 座位号
										String endLongDateString2 = content.substring(len2 + 21, len2 + 24);
										SolarTerm rightNow2 = new SolarTerm();
										rightNow2.setFromStr(Utils.getYear() + "" + "0101 120000");
										double oneOfJqDate_2 = rightNow2.toJD(true) - 1;
										rightNow2.setFromJD((oneOfJqDate_2 + Integer.valueOf(endLongDateString2)), false);
										int endMonth2 = (int) rightNow2.getM();
										int endDay2 = (int) rightNow2.getD();
										String endDayString2 = "" + endDay2;
										String endMonthString2 = "" + endMonth2;
										if (endDayString2.length() == 1) {
											endDayString2 = "0" + endDayString2;
										}
										if (endMonthString2.length() == 1) {
											endMonthString2 = "0" + endMonthString2;
										}
										endLongDateString2 = Utils.getYear() + "-" + endMonthString2 + "-" + endDayString2;
										FlightBean bean2 = new FlightBean();
										bean2.setCarrierCd(cxr2);
										bean2.setFltNbr(fln2);
										bean2.setFltDt(endLongDateString2);
										bean2.setOrigAirportCd(dep2);
										bean2.setDestAirportCd(arr2);
										bean2.setBoardNum(seat2);
										flightList.add(bean2);
									}

									// One leg is booked at once; with two legs the leg list is
									// shown and booking waits for the user's choice.
									if (flightList.size() == 1) {// 内部只有一个航段时直接预约
										quickBespeak(bean);
									} else if (flightList.size() > 1) {// 多个航段，选择后预约
										adapter_flight.clear();
										adapter_flight.addData(flightList);
										dialog_flight.show();
									} else {
										ToastUtil.toast(getActivity(),"登机牌解析错误");
									}

								} catch (Exception e) {
									UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp()+ "---ScanResultListActivity.showPop(String num)  Exception4"+ e.getMessage());
									ToastUtil.toast(getActivity(), "登机牌打印错误");
								}
							}
						}
						
					} else {
						// 解码
						byte bytes[] = Base64.decode(scanContent, Base64.DEFAULT);
						String newcontent = new String(bytes);
						try {
				        	JSONObject object = NBSJSONObjectInstrumentation.init(newcontent);
				        	// All six keys must be present; a missing one makes getString throw
				        	// JSONException, which shows the QR error toast.
				        	qrcodeQuery(object.getString("carrierCd"), object.getString("fltNbr"), object.getString("fltDt"), object.getString("ffpNbr"), object.getString("idNbr"), object.getString("idType"));
				        } catch (JSONException e) {
				        	Log.d(TAG, "showPop(String content) error", e);
				        	Toast.makeText(getActivity(), "二维码结果异常", Toast.LENGTH_SHORT).show();
				        }
					}
				}
				
			}
		}
	}

	private void checkInput() {
		// The text is not trimmed, so only a completely empty field is refused; a string of spaces
		// is still sent to query.
		String idNbr = edit_num.getText().toString();
		// 需要判断文本框是否为空
		if (!idNbr.equals("")) {
			query(idNbr);
		} else {
			Toast.makeText(getActivity(), "请输入证件号", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Built once per view creation and hidden at once; the freeze lookup and the QR pre-check
	 * later fill in its title and content and show it.
	 */
	private void sureDialog() {
		sureDialog = DialogUtil.sureDialog3(getActivity());
		tv_sure3_title = (TextView) sureDialog.findViewById(R.id.tv_sure3_title);
		tv_sure3_content = (TextView) sureDialog.findViewById(R.id.tv_sure3_content);
		bt_sure3_confirm = (Button) sureDialog.findViewById(R.id.bt_sure3_confirm);
		bt_sure3_confirm.setOnClickListener(this);
		sureDialog.dismiss();
	}

	private MyAdapter_flight adapter_flight;
	private Dialog dialog_flight;
	private ListView paxListview_flight;
	/**
	 * Builds the leg choice dialog; picking a row books that leg through quickBespeak and closes
	 * the dialog.
	 */
	private void paxDialog_flight() {
		dialog_flight = DialogUtil.paxDialog(getActivity());
		adapter_flight = new MyAdapter_flight(getActivity());
		paxListview_flight = (ListView) dialog_flight.findViewById(R.id.my_listview);
		paxListview_flight.setAdapter(adapter_flight);
		paxListview_flight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				NBSActionInstrumentation.onItemClickEnter(arg1, arg2, this);
				FlightBean mInfor = adapter_flight.getItem(arg2);
				quickBespeak(mInfor);
				dialog_flight.dismiss();
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		dialog_flight.dismiss();
	}
	
	/**
	 * Filled once per fragment instance; the isEmpty guard stops repeated onCreateView calls from
	 * adding the five options again.
	 */
	List<String> numberList = new ArrayList<String>();
	private void paxDialog() {
		if (numberList.isEmpty()) {
			// 可选的预约人数上限
			numberList.add("50");
			numberList.add("100");
			numberList.add("150");
			numberList.add("200");
			numberList.add("250");
		}
		dialog = DialogUtil.paxDialog2(getActivity());
		paxListview = (ListView) dialog.findViewById(R.id.my_listview);
		myAdapter = new MyAdapter(getActivity());
		myAdapter.addData(numberList);
		paxListview.setAdapter(myAdapter);
		paxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				NBSActionInstrumentation.onItemClickEnter(arg1, arg2, this);
				String mInfor = myAdapter.getItem(arg2);
				// CUUR updates every period for which comparePeriod returns 2, rebuilding the
				// adapter after each match; updatePeriod ends up as the last match.
				if ("CUUR".equals(requestForDialog)) {
					mCurrentappointmentLimitnum.setText(mInfor);
					for (int i = 0; i < securityCheckBeanlist.size(); i++) {
						if (2 == SecurityCheckAdapter.comparePeriod(securityCheckBeanlist.get(i).getPeriod())) {
							updatePeriod = securityCheckBeanlist.get(i).getPeriod();
							securityCheckBeanlist.get(i).setLimitnum(mInfor);
							adapter.clearData();
							adapter.add(securityCheckBeanlist);
						}
					}
				} else if ("NEXT".equals(requestForDialog)) {
					mNextappointmentLimitnum.setText(mInfor);
					for (int i = 0; i < securityCheckBeanlist.size(); i++) {
						if (SecurityCheckAdapter.compareNextPeriod(securityCheckBeanlist.get(i).getPeriod())) {
							updatePeriod = securityCheckBeanlist.get(i).getPeriod();
							securityCheckBeanlist.get(i).setLimitnum(mInfor);
							adapter.clearData();
							adapter.add(securityCheckBeanlist);
						}
					}
				} else if ("ITEM".equals(requestForDialog)) {
					// ITEM edits the tapped row and also updates the current or next limit label
					// when that row is one of those periods.
					updatePeriod = securityCheckBeanlist.get(position).getPeriod();
					if (2 == SecurityCheckAdapter.comparePeriod(securityCheckBeanlist.get(position).getPeriod())) {
						mCurrentappointmentLimitnum.setText(mInfor);
					} else if (SecurityCheckAdapter.compareNextPeriod(securityCheckBeanlist.get(position).getPeriod())) {
						mNextappointmentLimitnum.setText(mInfor);
					}
					SecurityCheckBean aBean = (SecurityCheckBean) adapter.getItem(position);
					aBean.setLimitnum(mInfor);
					adapter.notifyDataSetChanged();
					Log.d(TAG, "securityCheckBeanlist:" + securityCheckBeanlist.size() + ", position:" + position + ", " + securityCheckBeanlist.get(position).getLimitnum());
					Log.d(TAG, "aBean.getLimitnum(): " + position + "," + aBean.getLimitnum());
				}

				// Runs in every mode with the label's date, updatePeriod and the chosen value; the
				// local change is already on screen and is not reverted when the update fails.
				updateData(mSecuritycheckDate.getText().toString(), updatePeriod, mInfor);
				dialog.dismiss();
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		dialog.dismiss();
	}
	
	/**
	 * The ID type is chosen by length alone: 18 characters give NI, 13 give TN, and any other
	 * length, including 17, gives PP.
	 */
	private void query(String idNbr) {
		String idType;
		if (idNbr.length() == 18) {
			idType = "NI";
		} else if (idNbr.length() == 13) {
			idType = "TN";
		} else {
			idType = "PP";
		}

		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
		RequestParams rp = new RequestParams();
		rp.put("idNbr", idNbr);
		rp.put("idType", idType);
		Log.d(TAG, PFConfig.SECURITYCHECK_QUERYRSCPARTYCURINFO + "?" + rp.toString());
		AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
		client.setTimeout(15 * 1000);
		client.post(PFConfig.SECURITYCHECK_QUERYRSCPARTYCURINFO, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				hidDialog();
				Toast.makeText(getActivity(), "接口返回失败", Toast.LENGTH_SHORT).show();
				Log.d(TAG, "SECURITYCHECK_QUERYRSCPARTYCURINFO  ==  onFailure"+ arg2);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				hidDialog();
				Log.d(TAG, "SECURITYCHECK_QUERYRSCPARTYCURINFO  ==  onSuccess"+ (arg2 == null ? null : new String(arg2)) + "arg0 == " + arg0);
				if (arg2 != null) {
					String content = new String(arg2);
					if (!StringUtil.isNullOrBlank(content)) {
						Gson gson = new Gson();
						QueryRscPartyCurInfoResponse response = gson.fromJson(content,QueryRscPartyCurInfoResponse.class);
						// A non-empty list shows the freezeReason of the first record in the
						// result dialog; an empty list shows nothing, and only a null list gives
						// the no-freeze toast.
						List<QueryRscPartyCurInfoBean> return_data = response.getData_return();
						if (return_data != null && !"".equals(return_data)) {
							if (return_data.size() > 0) {
								QueryRscPartyCurInfoBean item = return_data.get(0);
								String frozenName = item.freezeReason;
								tv_sure3_title.setText("冻结原因");
								tv_sure3_content.setVisibility(View.VISIBLE);
								tv_sure3_content.setText(frozenName);
								if (sureDialog != null && !sureDialog.isShowing()) {
									sureDialog.show();
								}
							}
						} else {
							Toast.makeText(getActivity(), "无冻结信息", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "接口返回为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "接口返回为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Sends the six values from a decoded QR payload, each trimmed, and reports the pre-check
	 * result through a toast or the result dialog.
	 */
	private void qrcodeQuery(String carrierCd, String fltNbr, String fltDt, String ffpNbr, String idNbr, String idType) {
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));

		RequestParams rp = new RequestParams();
		rp.put("carrierCd", carrierCd.trim());
		rp.put("fltNbr", fltNbr.trim());
		rp.put("fltDt", fltDt.trim());
		rp.put("ffpNbr", ffpNbr.trim());
		rp.put("idNbr", idNbr.trim());
		rp.put("idType", idType.trim());
		Log.d(TAG, PFConfig.SECURITYCHECK_QUERYRSCACTION + "?" + rp.toString());
		AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
		client.setTimeout(15 * 1000);
		client.post(PFConfig.SECURITYCHECK_QUERYRSCACTION, rp,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				hidDialog();
				Toast.makeText(getActivity(), "接口返回失败", Toast.LENGTH_SHORT).show();
				Log.d(TAG, "SECURITYCHECK_QUERYRSCACTION  ==  onFailure"+ arg2);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				hidDialog();
				Log.d(TAG, "SECURITYCHECK_QUERYRSCACTION  ==  onSuccess"+ (arg2 == null ? null : new String(arg2)) + "arg0 == " + arg0);
				if (arg2 != null) {
					String content = new String(arg2);
					if (!StringUtil.isNullOrBlank(content)) {
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							// isNull is true both for a missing "return" key and for a JSON null,
							// and either case shows the no-appointment dialog.
							if (object.isNull("return")) {
								tv_sure3_title.setText("失败");
								tv_sure3_title.setTextColor(getResources().getColor(R.color.red));
								tv_sure3_content.setVisibility(View.VISIBLE);
								tv_sure3_content.setText("无预约信息");
								if (sureDialog != null && !sureDialog.isShowing()) {
									sureDialog.show();
								}
							} else {
								// 成功数据展示
								tv_sure3_content.setVisibility(View.VISIBLE);

								JSONObject rObject = object.getJSONObject("return");
								String userInfo = "会员号: "+ rObject.getString("ffpNbr")+ "\n身份证号: "+ rObject.getString("idNbr");

								String result = rObject.getString("scanResult");

								// Only the exact result text 正常 counts as a pass and gets a toast;
								// any other text is shown in the dialog as the failure reason,
								// under the member and ID numbers.
								if ("正常".equals(result)) {
									Toast.makeText(getActivity(), "预检成功",Toast.LENGTH_SHORT).show();
								} else {
									tv_sure3_title.setText("失败");
									tv_sure3_title.setTextColor(getResources().getColor(R.color.red));
									String str = userInfo + "\n失败原因: "+ result.trim();
									// Turns each backslash-newline pair in the message into a
									// single newline.
									str = str.replace("\\\n", "\n");
									tv_sure3_content.setText(str);
									if (sureDialog != null && !sureDialog.isShowing()) {
										sureDialog.show();
									}
								}
							}
						} catch (JSONException e) {
							Log.e(TAG, "[qrcodeQuery] Exception:"+ e.getMessage());
						}
					} else {
						Toast.makeText(getActivity(), "接口返回为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "接口返回为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Books a screening for one parsed leg; resTime is the device's current time in
	 * yyyy-MM-dd'T'HH:mm:ss form.
	 */
	private void quickBespeak(FlightBean flightBean) {
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
		RequestParams rp = new RequestParams();
		rp.put("fltDt", flightBean.getFltDt());
		rp.put("carrierCd", flightBean.getCarrierCd());
		rp.put("fltNbr", flightBean.getFltNbr());
		rp.put("origAirportCd", flightBean.getOrigAirportCd());
		rp.put("destAirportCd", flightBean.getDestAirportCd());
		rp.put("resTime", DateUtil.getCurrDateStr("yyyy-MM-dd'T'HH:mm:ss"));
		rp.put("boardNum", flightBean.getBoardNum());
		Log.d(TAG, PFConfig.SECURITYCHECK_QUICKBESPEAK + "?" + rp.toString());
		AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
		client.setTimeout(15 * 1000);
		client.post(PFConfig.SECURITYCHECK_QUICKBESPEAK, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				hidDialog();
				Toast.makeText(getActivity(), "接口返回失败", Toast.LENGTH_SHORT).show();
				Log.d(TAG, "SECURITYCHECK_QUICKBESPEAK  ==  onFailure" + arg2);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				hidDialog();
				Log.d(TAG, "SECURITYCHECK_QUICKBESPEAK  ==  onSuccess"+ (arg2 == null ? null : new String(arg2)) + "arg0 == " + arg0);
				if (arg2 != null) {
					String content = new String(arg2);
					if (!StringUtil.isNullOrBlank(content)) {
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							Toast toast;
							// A missing "return" or "code" gives the empty-response toast, a code
							// of "0" gives booking success, and any other code gives the pre-check
							// failure toast.
							if (object.isNull("return")) {
								toast = Toast.makeText(getActivity(), "接口返回为空",Toast.LENGTH_SHORT);
							} else {
								JSONObject rObject = object.getJSONObject("return");
								if (rObject.isNull("code")) {
									toast = Toast.makeText(getActivity(), "接口返回为空", Toast.LENGTH_SHORT);
								} else {
									if ("0".equals(rObject.getString("code"))) {
										// 预约成功
										toast = Toast.makeText(getActivity(), "预约成功",Toast.LENGTH_SHORT);
									} else {
										// 预约失败
										toast = Toast.makeText(getActivity(), "预检失败",Toast.LENGTH_SHORT);
									}
								}
							}
							toast.show();
						} catch (JSONException e) {
							Log.e(TAG, "[quickBespeak] Exception:" + e.getMessage());
						}
					} else {
						Toast.makeText(getActivity(), "接口返回为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "接口返回为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Lists scanned legs in the leg choice dialog; addData appends, so callers clear it first to
	 * avoid showing legs from an earlier scan.
	 */
	class MyAdapter_flight extends BaseAdapter {
		private List<FlightBean> data = new ArrayList<FlightBean>();
		private Context context;
		class Holder {
			TextView name;
		}
		public MyAdapter_flight(Context context) {
			this.context = context;
		}
		public void addData(List<FlightBean> d) {
			data.addAll(d);
			notifyDataSetChanged();
		}
		public void clear() {
			data.clear();
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public FlightBean getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Recycles convertView and its Holder tag, so a row is inflated only when the list has no
		 * old row to reuse.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FlightBean mInfor = data.get(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.dialog_pxlistview_item2, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_dialog_pxlistview_item);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Each row shows carrier and flight number joined with no separator, for example "AB"
			// and "123" as "AB123".
			holder.name.setText(mInfor.getCarrierCd() + mInfor.getFltNbr());
			return convertView;
		}
	}

	/**
	 * Holds the limit options for the picker; it is filled once from numberList in paxDialog, and
	 * addData appends to the current contents.
	 */
	class MyAdapter extends BaseAdapter {
		private List<String> data = new ArrayList<String>();
		private Context context;

		class Holder {
			TextView name;
		}

		public MyAdapter(Context context) {
			this.context = context;
		}

		public void addData(List<String> d) {
			data.addAll(d);
			notifyDataSetChanged();
		}

		public void clear() {
			data.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public String getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String mInfor = data.get(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.dialog_pxlistview_item2, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_dialog_pxlistview_item);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.name.setText(mInfor);
			return convertView;
		}
	}

	/**
	 * Legs from the latest scan; both parsing paths fill it, and the leg adapter copies it through
	 * addAll.
	 */
	private List<FlightBean> flightList = new ArrayList<FlightBean>();
	/**
	 * Handles text from the built-in scanner with the same rules as a camera scan: an "M" prefix
	 * means the printed-barcode layout, and any other text is decoded from Base64 JSON.
	 */
	private void showPop(String content) {
		// Cleared before any checks, so an ignored or failed scan still leaves no legs from the
		// previous scan.
		flightList.clear();
		if (!StringUtil.isNullOrBlank(content)) {
			if ("M".equals(content.substring(0, 1))) {
				if (StringUtil.isNullOrBlank(content.trim())) {
					return;
				}
				// Fewer than 60 characters returns without a message unless the length is exactly
				// 18; for example, 59 characters are dropped silently.
				if (content.length() < 60 && content.length() != 18) {
					return;
				} else {
					if (content.trim().length() == 18) {
						 Toast.makeText(getActivity(), "该条码扫描已弃用，请扫描右边的条码！！！", Toast.LENGTH_SHORT).show();
					} else {
						try {
							// 航班1
							String dep = content.substring(30, 33).trim();// 出发地
							String arr = content.substring(33, 36).trim();// 到达地
							String cxr = content.substring(36, 39).trim();// 承运人
							String fln = StringUtil.replaceBegin0(content.substring(39, 44)).trim();// 航班号
							String seat = content.substring(53, 56).trim();// 座位号

							// Same day-number to yyyy-MM-dd conversion as in the camera path,
							// always using the current year.
							String endLongDateString = content.substring(44, 47);
							SolarTerm rightNow = new SolarTerm();
							rightNow.setFromStr(Utils.getYear() + ""+ "0101 120000");
							double oneOfJqDate_ = rightNow.toJD(true) - 1;
							rightNow.setFromJD((oneOfJqDate_+ Integer.valueOf(endLongDateString)), false);
							int endMonth = (int) rightNow.getM();
							int endDay = (int) rightNow.getD();
							String endDayString = "" + endDay;
							String endmonthString = "" + endMonth;
							if (endDayString.length() == 1) {
								endDayString = "0" + endDayString;
							}
							if (endmonthString.length() == 1) {
								endmonthString = "0" + endmonthString;
							}
							endLongDateString = Utils.getYear() + "-" + endmonthString + "-" + endDayString;

							FlightBean bean = new FlightBean();
							bean.setCarrierCd(cxr);
							bean.setFltNbr(fln);
							bean.setFltDt(endLongDateString);
							bean.setOrigAirportCd(dep);
							bean.setDestAirportCd(arr);
							bean.setBoardNum(seat);

							flightList.add(bean);

							// The second leg is located by the second copy of the field at 23–30,
							// with the same offsets as in the camera path.
							if (Integer.parseInt(content.substring(1, 2)) > 1) {
								// 航班2
								String myPnrNo = content.substring(23,30).trim();
								int len1 = content.indexOf(myPnrNo);
								int len2 = content.indexOf(myPnrNo, len1 + 7);
								String dep2 = content.substring(len2 + 7, len2 + 10).trim();// 出发地
								String arr2 = content.substring(len2 + 10, len2 + 13).trim();// 到达地
								String cxr2 = content.substring(len2 + 13, len2 + 16).trim();// 承运人
								String fln2 = StringUtil.replaceBegin0(content.substring(len2 + 16, len2 + 21)).trim();// 航班号
								String seat2 = content.substring(len2 + 30, len2 + 33).trim();// 座位号
								String endLongDateString2 = content.substring(len2 + 21, len2 + 24);
								SolarTerm rightNow2 = new SolarTerm();
								rightNow2.setFromStr(Utils.getYear() + "" + "0101 120000");
								double oneOfJqDate_2 = rightNow2.toJD(true) - 1;
								rightNow2.setFromJD((oneOfJqDate_2 + Integer.valueOf(endLongDateString2)), false);
								int endMonth2 = (int) rightNow2.getM();
								int endDay2 = (int) rightNow2.getD();
								String endDayString2 = "" + endDay2;
								String endMonthString2 = "" + endMonth2;
								if (endDayString2.length() == 1) {
									endDayString2 = "0" + endDayString2;
								}
								if (endMonthString2.length() == 1) {
									endMonthString2 = "0" + endMonthString2;
								}
								endLongDateString2 = Utils.getYear() + "-" + endMonthString2 + "-" + endDayString2;
								FlightBean bean2 = new FlightBean();
								bean2.setCarrierCd(cxr2);
								bean2.setFltNbr(fln2);
								bean2.setFltDt(endLongDateString2);
								bean2.setOrigAirportCd(dep2);
								bean2.setDestAirportCd(arr2);
								bean2.setBoardNum(seat2);
								flightList.add(bean2);
							}

							if (flightList.size() == 1) {// 内部只有一个航段时直接预约
								quickBespeak(bean);
							} else if (flightList.size() > 1) {// 多个航段，选择后预约
								adapter_flight.clear();
								adapter_flight.addData(flightList);
								dialog_flight.show();
							} else {
								ToastUtil.toast(getActivity(),"登机牌解析错误");
							}

						} catch (Exception e) {
							UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp()+ "---ScanResultListActivity.showPop(String num)  Exception4"+ e.getMessage());
							ToastUtil.toast(getActivity(), "登机牌打印错误");
						}
					}
				}
			} else {
				// 解码
				byte bytes[] = Base64.decode(content.trim(), Base64.DEFAULT);
				String newcontent = new String(bytes);
				try {
		        	JSONObject object = NBSJSONObjectInstrumentation.init(newcontent);
		        	qrcodeQuery(object.getString("carrierCd"), object.getString("fltNbr"), object.getString("fltDt"), object.getString("ffpNbr"), object.getString("idNbr"), object.getString("idType"));
		        } catch (JSONException e) {
		        	Log.d(TAG, "showPop(String content) error", e);
		        	Toast.makeText(getActivity(), "二维码结果异常", Toast.LENGTH_SHORT).show();
		        }
			}
		}
	}

	@Override
	public void returnScanCode(String result) {
		Log.d("ScanResultListActivity", "scanCode ==" + result);
		showPop(result);
	}

}
