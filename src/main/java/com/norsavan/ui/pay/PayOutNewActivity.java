/*
 * Lists the passengers of one compensation claim flight and lets staff find a passenger and open
 * the payout detail screen for them. Flight data comes in as JSON through the launching intent.
 * The passenger list comes from the claim interface, and the three status tabs, text search,
 * boarding-pass scans and ID-card reads all filter the shared data list. Each filter result goes
 * through addData, which keeps only the statuses of the current tab. Payment results come back in
 * onActivityResult, which updates and regroups data on the device without a new request.
 */
package com.norsavan.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.norsavan.adapter.ClaimPassengerAdapter;
import com.norsavan.attr.pullview.PullToRefreshView;
import com.norsavan.ui.BaseActivity;
import com.norsavan.ui.pay.model.CheckOrdersParamBean;
import com.norsavan.ui.pay.model.DetailParamBean;
import com.norsavan.ui.pay.model.PassengersParamBean;
import com.norsavan.ui.pay.request.CheckOrdersRequestBean;
import com.norsavan.ui.pay.request.DetailRequestBean;
import com.norsavan.ui.pay.request.PassengersRequestBean;
import com.norsavan.util.AESUtil;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.IIntent;
import com.norsavan.util.IdUtils;
import com.norsavan.util.NewScanUtils;
import com.norsavan.util.OldScanUtils;
import com.norsavan.util.ScanUtils;
import com.norsavan.util.SolarTerm;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.norderen.interf.ScanCallBack;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.payout.model.ClaimFlightInfo;
import com.tallevia.model.payout.model.ClaimPassenger;
import com.tallevia.model.payout.model.ClaimPassengersResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class PayOutNewActivity extends BaseActivity implements View.OnClickListener,ScanCallBack{
	

private static final String TAG = PayOutActivity.class.getName();
public NBSTraceUnit _nbs_trace;
/**
 * Holds the text-search matches taken from data; it is cleared on every keystroke and whenever a
 * fetch replaces data.
 */
private List<ClaimPassenger> searchData;
/**
 * The full passenger list of the claim and the one source that tabs, search, scans and ID reads
 * filter; it is replaced only by a successful fetch or by onActivityResult.
 */
private List<ClaimPassenger> data;
/**
 * Passengers whose idNbr equals the encrypted value of the last ID-card read; it is rebuilt on
 * each read.
 */
private List<ClaimPassenger> idnumbeDdata;
/**
 * Passengers whose boarding number matches the last scanned boarding pass; it is rebuilt on each
 * valid scan.
 */
private List<ClaimPassenger> boardingData;

private EditText search;
private Dialog dialog;
private ListView paxListview;
private Button choose_pay;
private Button btnSyncState;
private ClaimPassengerAdapter adapter2;
private ScanUtils oldScanUtils;
private ScanUtils newScanUtils;
private RequestParams scanParams;
//下拉刷新类
private PullToRefreshView mAbPullToRefreshView = null;
private Dialog chooseDialog;
private Dialog delDialog;

private Context context;
private ListView listview;
private ClaimPassengerAdapter adapter;
private TextView pending_text;
private TextView confirmed_text;
private TextView already_text;

private TextView read_id_textview;
private String flightCarrier;// 航空公司二字码
private String flightNo;// 航班号
private String flightDate;// 航班日期
private String departureAirport;// 出发机场
private String arrivAirport;// 到达机场

private String json = "";
/**
 * The parsed flight from the intent JSON; its claimId keys every request and its carrier, number,
 * date and departure code are checked against scans.
 */
private ClaimFlightInfo bean = null;
private TextView flight_no;
private ImageView iv;
/**
 * 当前机器的版本信息
 */
private String Version = android.os.Build.VERSION.RELEASE;
private int Version_INT = android.os.Build.VERSION.SDK_INT;

/**
 * The status values shown by the current tab; addData filters with it, and the tab clicks replace
 * it.
 */
private String[] status={"UN_PAID","FAIL"};

/**
 * The payout method passed to the detail screen: 0 from the WeChat choice, 2 from the bank-card
 * choice; the item-click branch for 18-character NI IDs passes 4 instead.
 */
private int way=0;//支付方式  默认为微信支付
private MyHandler myHandler=new MyHandler();
private IdUtils idUtils;
/**
 * Drops input only when the inserted text is exactly one space (returning "" removes it, returning
 * null keeps it), so typed spaces never reach the search; pasted text that contains spaces still
 * goes through.
 */
private InputFilter filter  = new InputFilter() {  
    public CharSequence filter(CharSequence source, int start, int end,  
            Spanned dest, int dstart, int dend) {  
        if (source.equals(" ")) {  
            return "";  
        }  
        return null;  
    }  
};  

/**
 * Fields parsed out of the last scanned boarding pass by showPop; they stay set until the next
 * scan.
 */
private String scan_flightnum = "";
private String scan_date = "";
private String scan_seat = "";
private String scan_fromcity = "";
private String scan_bdnum = "";
private String scan_carrier = "";
  
@Override
protected void onCreate(Bundle savedInstanceState) {
	NBSTraceEngine.startTracing(getClass().getName());
	super.onCreate(savedInstanceState);
	setContentView(R.layout.payout_layout);
	
	context=this;
	// The launching intent must carry a "json" extra holding a ClaimFlightInfo; the flight fields
	// below are all copied from it.
	json = this.getIntent().getExtras().getString("json");
	
	bean = new Gson().fromJson(json,ClaimFlightInfo.class);
	flightDate = bean.flightDate;
	flightCarrier = bean.carrier;
	flightNo = bean.flightNo;
	departureAirport = bean.departCode;
	arrivAirport = bean.arrivalCode;
	idUtils=App.getInstance().idUtils;
	// The order matters: setupAttr builds the views and the main adapter, setupDialog shows the
	// payment choice, and paxDialog creates the chooser for multiple matches, which later code all
	// uses.
	setupAttr();
	setupDialog();
	paxDialog();
	if (bean != null) {
		iv.setImageResource(Utils.getResDrawableByFlightCarryer(bean.carrier));
	}
	// A barcode scanner is set up only on devices whose brand is "qcom"; SDK levels below 18 get
	// OldScanUtils and newer ones get NewScanUtils, and both report results through
	// returnScanCode. Init failures are only logged.
	if ("qcom".equals(android.os.Build.BRAND)) {

		if (Version_INT < 18) {
			oldScanUtils = new OldScanUtils(this,this);
			try {
				oldScanUtils.init();
			} catch (Exception e1) {
				Log.d(TAG, "old ScanUtils error：" + e1.getMessage());
			}
		} else {
			
			newScanUtils = new NewScanUtils(this,this);
			try {
				newScanUtils.init();
			} catch (Exception e1) {
				Log.d(TAG, "new ScanUtils error：" + e1.getMessage());
			}
		}
	}

	// change ignores its argument and schedules a pull-down refresh, so on first launch a second
	// passenger fetch follows the one onResume starts.
	change(status_index);
	NBSAppInstrumentation.activityCreateEndIns();
}
@Override
protected void onResume() {
	NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
	super.onResume();
	// The passengers are fetched again on every resume, so a return from the detail screen also
	// reloads the list from the server.
	getPassengers();
	NBSAppInstrumentation.activityResumeEndIns();
}
@Override
protected void onPause() {
	super.onPause();
	
}

@Override
protected void onDestroy() {
	super.onDestroy();


	// The same brand and SDK test as in onCreate picks the scanner to unregister, so only the
	// instance that was created is touched.
	if ("qcom".equals(android.os.Build.BRAND)){

		if (Version_INT < 18) {
			oldScanUtils.unregister();
		} else {
			newScanUtils.unregister();
		}
	}
}

private void setupAttr(){
	searchData=new ArrayList<ClaimPassenger>();
	data=new ArrayList<ClaimPassenger>();
	search = (EditText) findViewById(R.id.search_edit);
	flight_no = (TextView) findViewById(R.id.flight_no);
	flight_no.setText(flightCarrier + flightNo);
	pending_text = (TextView) findViewById(R.id.pending_payment);
	confirmed_text = (TextView) findViewById(R.id.to_be_confirmed);
	already_text = (TextView) findViewById(R.id.already_paid);
	listview = (ListView) findViewById(R.id.my_listview);
	read_id_textview=(TextView)findViewById(R.id.read_id_textview);
	iv = (ImageView) findViewById(R.id.iv);
	read_id_textview.setOnClickListener(this);
	
	pending_text.setSelected(true);
	search.setFilters(new InputFilter[]{filter});
	search.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		// An empty or blank query shows data again through the tab filter. Otherwise a passenger
		// matches if any field contains the query, checked in this order: Chinese name, ID number,
		// masked name, masked ID, then the last name plus first name in lower and upper case. For
		// example, "zhang" matches ZHANG plus SAN through the lower-case form. The matches are
		// still filtered by the current tab, and a toast shows when nothing matches.
		@Override
		public void afterTextChanged(Editable s) {
			String str = search.getText().toString().trim();
			searchData.clear();
			
			try {
				if (StringUtil.isNullOrBlank(str)) {
					addData(data);
					return;
				}
				
				for (ClaimPassenger bean: data) {
					if (bean.paxChnName != null && (bean.paxChnName.contains(str))) {
						searchData.add(bean);
					} else if(bean.idNbr != null && (bean.idNbr.contains(str))){
						searchData.add(bean);
					} else if(bean.paxNameCover != null && bean.paxNameCover.contains(str)){
						searchData.add(bean);
					} else if(bean.idNbrCover != null && bean.idNbrCover.contains(str)){
						searchData.add(bean);
					} else if ((bean.paxLastName + bean.paxFirstName).toLowerCase() != null && (bean.paxLastName + bean.paxFirstName).toLowerCase().contains(str)){
						searchData.add(bean);
					} else if ((bean.paxLastName + bean.paxFirstName).toUpperCase() != null && (bean.paxLastName + bean.paxFirstName).toUpperCase().contains(str)){
						searchData.add(bean);
					} 
				}
				addData(searchData);
				if (searchData.size() == 0) {
					ToastUtil.toast(context, "未查询到相关数据");
				}
			} catch (Exception e) {
				Log.e(TAG, "Exception = " + e.getMessage());
			}
		}
	});
	
	setupListener();
	
	choose_pay = (Button) findViewById(R.id.choose_pay);
	btnSyncState = (Button) findViewById(R.id.btn_sync_state);
	
	choose_pay.setOnClickListener(this);
	btnSyncState.setOnClickListener(this);
	
	// The payment-method button starts hidden, so the choice dialog shown at startup is the only
	// place to set way; the sync button is shown instead.
	choose_pay.setVisibility(View.GONE);
	btnSyncState.setVisibility(View.VISIBLE);
}

private void setupDialog(){
	// The send-message dialog is created and its two buttons are wired to onClick, but it stays
	// hidden until a long press on a list item.
	delDialog = DialogUtil.sendMsg(context);
	((TextView)delDialog.findViewById(R.id.send_msg)).setOnClickListener(this);
	((TextView)delDialog.findViewById(R.id.cancel_send_msg)).setOnClickListener(this);
	delDialog.dismiss();
	
	chooseDialog = DialogUtil.choosePay(context);
	chooseDialog.findViewById(R.id.choose_weixin).setOnClickListener(this);
	chooseDialog.findViewById(R.id.choose_yinhangka).setOnClickListener(this);
	// The payment-method chooser appears as soon as the screen opens; picking an option sets way
	// and closes it.
	chooseDialog.show();
}
/**
 * Builds the chooser dialog used when a scan or ID read matches several passengers. Tapping a row
 * opens the detail screen for it unless its orderStatus is "0" or "4", which shows that status as
 * a toast instead.
 */
private void paxDialog() {
	dialog = DialogUtil.paxDialog(PayOutNewActivity.this);
	
	adapter2 = new ClaimPassengerAdapter(PayOutNewActivity.this);
	paxListview = (ListView) dialog.findViewById(R.id.my_listview);
	paxListview.setAdapter(adapter2);
	dialog.dismiss();
	paxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				ClaimPassenger bean = adapter2.getItem(position);
				if (bean.orderStatus.equals("0")
						|| bean.orderStatus.equals("4")) {
					ToastUtil.toast(PayOutNewActivity.this,
							Utils.getStatusById(bean.orderStatus));
				} else {
					startActivityForResult(IIntent.getInstance().setClass(context, PersionDetailNewActivity.class)
							.putExtra("way", way)
						.putExtra("flightjson", json).putExtra("persionjson", new Gson().toJson(bean)), IIntent.payRequestCode);
					dialog.dismiss();
				}
				NBSActionInstrumentation.onItemClickExit();
			}
		});
	}
	private void setupListener() {
		((LinearLayout) findViewById(R.id.payout_back)).setOnClickListener(this);
		adapter = new ClaimPassengerAdapter(this);
		listview.setAdapter(adapter);

		already_text.setOnClickListener(this);
		confirmed_text.setOnClickListener(this);
		pending_text.setOnClickListener(this);
		// Rows with orderStatus "0" or "4" only log their identifiers and toast the status text.
		// Other rows open the detail screen for a result: a row with idType "NI" and an
		// 18-character ID number, plain or masked, gets way 4; all other rows get the chosen way.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				new EUExTalkingData(context).userClickInfo2("PayOutActivity", "扫描身份证_ItemClick");
				ClaimPassenger bean = adapter.getItem(position);
				if (bean.orderStatus.equals("0")
						|| bean.orderStatus.equals("4")) {
					Log.d(TAG, "boardingNbr == " + bean.boardingNbr);
					Log.d(TAG, "ticketNbr == " + bean.ticketNbr);
					Log.d(TAG, "idType == " + bean.idType);
					Log.d(TAG, "idNbr == " + bean.idNbr);
					
					ToastUtil.toast(PayOutNewActivity.this,
							Utils.getStatusById(bean.orderStatus));
					
				} else {
					if (bean.idType.equals("NI")
							&& ((bean.idNbr != null && bean.idNbr.length()==18)||(bean.idNbrCover != null && bean.idNbrCover.length()==18))) {
					startActivityForResult(IIntent.getInstance().setClass(context, PersionDetailNewActivity.class).putExtra("way", 4)
							.putExtra("flightjson", json).putExtra("persionjson", new Gson().toJson(bean)), IIntent.payRequestCode);
					} else {
					startActivityForResult(IIntent.getInstance().setClass(context, PersionDetailNewActivity.class)
							.putExtra("way", way)
										.putExtra("flightjson", json).putExtra("persionjson", new Gson().toJson(bean)), IIntent.payRequestCode);
					}
				}
				NBSActionInstrumentation.onItemClickExit();
			}
		});

		// The send-message dialog opens only on the in-progress and paid tabs (status_index 1 or
		// 2). Returning false lets the regular click run as well.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if(status_index!=0){
					delDialog.show();
				}
				return false;
			}
		});

		mAbPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(true);
		mAbPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The two nested delays add up to 1.5 seconds before onPullDown runs.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								onPullDown();
							}
						}, 500);
					}
				}, 1000);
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
				}, 500);
			}
		});
	}

	/**
	 * Closes the refresh header, starts a new fetch and clears the search box; clearing the box
	 * fires afterTextChanged, which shows the current data at once, before the fetch has answered.
	 */
	private void onPullDown() {
		mAbPullToRefreshView.onHeaderRefreshFinish();
		getPassengers();
		search.setText("");
	}

	/**
	 * Load-more reads nothing new from the server; it only shows data again through the tab filter
	 * and clears the search.
	 */
	private void onPullUp() {

			addData(data);
		mAbPullToRefreshView.onFooterLoadFinish();
		search.setText("");
	}
	
	/**
	 * @Title: getPassengers
	 * @Description: 获取旅客信息以及赔偿状态
	 * @return void
	 */
	private void getPassengers(){
		// Sends a "passengers" request for this claim and user as a JSON form field "claimInfo",
		// with a 15-second timeout. On success it replaces data, clears searchData, updates the
		// three tab counters and redraws the list. A blank body, or a result with no data, only
		// shows a failure toast and leaves the old data in place. The progress dialog is hidden
		// 500 ms after a parsed reply.
		adapter.clear();
		
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
		
		PassengersParamBean paramBean = new PassengersParamBean();
		paramBean.setClaimId(bean.claimId);
		paramBean.setUserName(App.getInstance().getPreUtils().username.getValue());
		
		PassengersRequestBean requestBean = new PassengersRequestBean();
		requestBean.setName("passengers");
		requestBean.setInfo(paramBean);
		
		RequestParams params = new RequestParams();
		params.put("claimInfo", new Gson().toJson(requestBean));
		
		Log.e("PayOutActivity", "url = " + PFConfig.CLAIM_INTERFACE + "?" + params.toString());
		
		AsyncHttpClient http = new AsyncHttpClient();
		http.setTimeout(15000);
		http.post(PFConfig.CLAIM_INTERFACE, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				Log.d("PayOutActivity", "onSuccess == " + result);
				if (StringUtil.isNullOrBlank(result)) {
					hidDialog();
					ToastUtil.toast(context, "获取旅客信息失败");
					return;
				}
				
				ClaimPassengersResult bean = new Gson().fromJson(result, ClaimPassengersResult.class);
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hidDialog();
					}
				}, 500);
				
				if (bean == null || bean.data == null) {
					ToastUtil.toast(context, "获取旅客信息失败");
					return;
				}
				
				PayOutNewActivity.this.data.clear();
				PayOutNewActivity.this.searchData.clear();
				PayOutNewActivity.this.data.addAll(bean.data);
				
				// The counters count over all of data, not the visible tab: the first tab counts
				// UN_PAID and FAIL together, the second PAIDING and the third PAID.
				pending_text.setText("未补偿("+Utils.getPassengersSizeByStatusParam(data, new String[]{"UN_PAID","FAIL"})+")人");
				confirmed_text.setText("补偿中("+Utils.getPassengersSizeByStatusParam(data, new String[]{"PAIDING"})+")人");
				already_text.setText("已补偿("+Utils.getPassengersSizeByStatusParam(data, new String[]{"PAID"})+")人");
				
				addData(PayOutNewActivity.this.data);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d("PayOutActivity", "onFailure == " + responseBody);
				hidDialog();
				ToastUtil.toast(context, "网络请求失败");
			}
		});
	}
	
	/**
	 * @Title: syncStates
	 * @Description: 同步赔偿状态
	 * @return void
	 */
	private void syncStates(){
		// Works the same way as getPassengers but sends the "checkOrders" request, and its reply
		// replaces data and the counters in the same way.
		adapter.clear();
		
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
		
		CheckOrdersParamBean paramBean = new CheckOrdersParamBean();
		paramBean.setClaimId(bean.claimId);
		paramBean.setUserName(App.getInstance().getPreUtils().username.getValue());
		
		CheckOrdersRequestBean requestBean = new CheckOrdersRequestBean();
		requestBean.setName("checkOrders");
		requestBean.setInfo(paramBean);
		
		RequestParams params = new RequestParams();
		params.put("claimInfo", new Gson().toJson(requestBean));
		
		Log.e("PayOutActivity", "url = " + PFConfig.CLAIM_INTERFACE + "?" + params.toString());
		
		AsyncHttpClient http = new AsyncHttpClient();
		http.setTimeout(15000);
		http.post(PFConfig.CLAIM_INTERFACE, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				Log.d("PayOutActivity", "onSuccess == " + result);
				if (StringUtil.isNullOrBlank(result)) {
					hidDialog();
					ToastUtil.toast(context, "获取旅客信息失败");
					return;
				}
				
				ClaimPassengersResult bean = new Gson().fromJson(result, ClaimPassengersResult.class);
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hidDialog();
					}
				}, 500);
				
				if (bean == null || bean.data == null) {
					ToastUtil.toast(context, "获取旅客信息失败");
					return;
				}
				
				PayOutNewActivity.this.data.clear();
				PayOutNewActivity.this.searchData.clear();
				PayOutNewActivity.this.data.addAll(bean.data);
				
				pending_text.setText("未补偿("+Utils.getPassengersSizeByStatusParam(data, new String[]{"UN_PAID","FAIL"})+")人");
				confirmed_text.setText("补偿中("+Utils.getPassengersSizeByStatusParam(data, new String[]{"PAIDING"})+")人");
				already_text.setText("已补偿("+Utils.getPassengersSizeByStatusParam(data, new String[]{"PAID"})+")人");
				
				addData(PayOutNewActivity.this.data);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d("PayOutActivity", "onFailure == " + responseBody);
				hidDialog();
				ToastUtil.toast(context, "网络请求失败");
			}
		});
	}
	
	/**
	 * @Title: getDetail
	 * @Description: 查询补偿详情
	 * @param orderId
	 * @return void
	 */
	private void getDetail(String orderId){
		// Sends a "detail" request for one order id; a successful reply is only logged, and a
		// failure hides the progress dialog and shows a toast.
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
		
		DetailParamBean paramBean = new DetailParamBean();
		paramBean.setOrderId(orderId);
		
		DetailRequestBean requestBean = new DetailRequestBean();
		requestBean.setName("detail");
		requestBean.setInfo(paramBean);
		
		RequestParams params = new RequestParams();
		params.put("claimInfo", new Gson().toJson(requestBean));
		
		Log.e("PayOutActivity", "url = " + PFConfig.CLAIM_INTERFACE + "?" + params.toString());
		
		AsyncHttpClient http = new AsyncHttpClient();
		http.setTimeout(15000);
		http.post(PFConfig.CLAIM_INTERFACE, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				Log.d("PayOutActivity", "onSuccess == " + result);
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d("PayOutActivity", "onFailure == " + responseBody);
				hidDialog();
				ToastUtil.toast(context, "网络请求失败");
			}
		});
	}
	
	/**
	 * Always redraws the main list from the given list filtered by the current status array, so
	 * search results, scans and refreshes all respect the selected tab.
	 */
	private void addData(List<ClaimPassenger> data){
		adapter.clear();
		List<ClaimPassenger> beans = Utils.getPassengersByStatusParam(data, status);
		adapter.addData(beans);
	}

	private int status_index=0;
	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.payout_back:
			finish();
			break;
		// The ID-card reader is used only on a "qcom" device of model "i9000S". If the reader
		// reports power, the UI thread waits 1.5 seconds. A background thread then asks the
		// handler for a progress dialog, reads the number, encrypts it with AESUtil and posts it
		// to the handler as message 2. Without power it only calls powerOn, so the user has to tap
		// again.
		case R.id.read_id_textview:
			Log.d("A9", "身份证按钮..... ");
			new EUExTalkingData(context).userClickInfo2("PayOutActivity", "扫描身份证_button");
			if("qcom".equals(android.os.Build.BRAND) && "i9000S".equals(android.os.Build.MODEL)){
				
				idUtils.Readerswitch(true);
				try {
					if(null!=idUtils){
						Log.d("A9", "idUtils.gpiopower:" + idUtils.gpiopower);
						if(idUtils.gpiopower){
							Thread.sleep(1500);
							new Thread(new Runnable() {
								public void run() {
									Log.d(TAG, "start read id info alert dialog");
									myHandler.sendEmptyMessage(1);
									String idNum = idUtils.readIdInfo();
									Log.d(TAG, "start read id info idNum read == " + (idNum != null));
									String encodeNum = AESUtil.encryptAES(idNum);
									Log.d(TAG, "start read id info encodeNum == " + encodeNum);
									Message msg = new Message();
									msg.what=2;
									msg.obj=encodeNum;
									myHandler.sendMessage(msg);
								};
							}).start();
						}else{
							try {
								if(null!=idUtils)
								idUtils.powerOn();
							} catch (Exception e2) {
								Log.d(TAG, "unsupport id : "+e2.getMessage());
							}
						}
					}
				} catch (Exception e) {
				}
			}
			
			
			break;
		case R.id.choose_pay:
			if (chooseDialog != null && !chooseDialog.isShowing()) {
				chooseDialog.show();
			}
			break;
		case R.id.choose_weixin:  
			new EUExTalkingData(context).userClickInfo2("PayOutActivity", "选择微信_button");
			way=0;
			if (chooseDialog != null && chooseDialog.isShowing()) {
				chooseDialog.dismiss();
			}
			break;
		case R.id.choose_yinhangka:
			new EUExTalkingData(context).userClickInfo2("PayOutActivity", "选择银行卡_button");
			way = 2;
			if (chooseDialog != null && chooseDialog.isShowing()) {
				chooseDialog.dismiss();
			}
			break;
		case R.id.send_msg:
			sendMsg();
			delDialog.dismiss();
			break;
		case R.id.cancel_send_msg:
			delDialog.dismiss();
			break;
			case R.id.btn_sync_state:
				syncStates();
				break;
		// Each tab click sets the status filter and status_index, redraws the list and marks one
		// tab selected; the tab's own counter is reset from the filtered row count.
		case R.id.already_paid:
			new EUExTalkingData(context).userClickInfo2("PayOutActivity", "已补偿_button");
			status=new String[]{"PAID"};
			status_index=2;
			addData(data);
			pending_text.setSelected(false);
			confirmed_text.setSelected(false);
			already_text.setSelected(true);
			already_text.setText("已补偿("+adapter.getCount()+")人");
			break;
		case R.id.pending_payment:
			new EUExTalkingData(context).userClickInfo2("PayOutActivity", "未补偿_button");
			status=new String[]{"UN_PAID","FAIL"};
			status_index=0;
			addData(data);
			pending_text.setText("未补偿("+adapter.getCount()+")人");
			pending_text.setSelected(true);
			confirmed_text.setSelected(false);
			already_text.setSelected(false);
			break;
		case R.id.to_be_confirmed:
			new EUExTalkingData(context).userClickInfo2("PayOutActivity", "补偿中_button");
			status=new String[]{"PAIDING"};
			status_index=1;
			addData(data);
			pending_text.setSelected(false);
			confirmed_text.setSelected(true);
			already_text.setSelected(false);
			confirmed_text.setText("补偿中("+adapter.getCount()+")人");
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}
	/**
	 * The argument is unused; the method only runs onPullDown after 500 ms.
	 */
	private void change(int i) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				onPullDown();
			}
		}, 500);
	}
	
	/**
	 * Asks the server to send the confirmation message for the current operator. Only a reply
	 * whose "status" is "success" shows a toast and triggers a refresh 500 ms later; any other
	 * reply or a parse error is silently ignored.
	 */
	private void sendMsg(){
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_send));
		RequestParams params = new RequestParams();
		params.put("UserName", "YOUR_USERNAME");
		params.put("PassWord", "YOUR_PASSWORD");
		params.put("operationUser", App.getInstance().getPreUtils().username.getValue());
		AsyncHttpClient http = new AsyncHttpClient();
		http.post(PFConfig.SendConfirmMessage, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hidDialog();
				try {
					org.json.JSONObject json = NBSJSONObjectInstrumentation.init(StringUtil.transResult(responseBody));
					if (json.getString("status").equals("success")) {
						ToastUtil.toast(context, "发送成功");
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								onPullDown();
							}
						}, 500);
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.toast(context, "请求失败");
				hidDialog();
			}
		});
	}
	
	/**
	 * Handles one scanned boarding-pass string. Blank codes are ignored. A code shorter than 60
	 * characters that is not 18 characters long is reported as misprinted, and an 18-character
	 * code is refused with a request to scan the other barcode. The fields are then read at fixed
	 * positions, and the flight must match the carrier plus flight number, the date and the
	 * departure airport of this screen. An out-of-range substring or a bad number lands in the
	 * catch and shows a print-error toast.
	 */
	private void showPop(String name,String scanCode) {
		UserLog.getInstance().writeLog(scanCode+";"+scanCode.length());
		Log.d("ScanResultListActivity", "boardingNbr ==" + scanCode);
		if(StringUtil.isNullOrBlank(scanCode.trim())){
			  return;
		  }
		if (scanCode.length() < 60 && scanCode.length() != 18) {
			ToastUtil.toast(context, "登机牌打印错位");
			return;
		}
		if (scanCode.trim().length() == 18) {
			Toast toast = Toast.makeText(context,"该条码扫描已弃用，请扫描右边的条码！！！", Toast.LENGTH_SHORT);
			toast.show();
			return;
		} else {
			try {
				String from_city = scanCode.substring(30, 33).trim();
				String scar = scanCode.substring(36, 39).trim();
				// The flight number comes from positions 39 to 44 and goes through
				// StringUtil.replaceBegin0 and trim, so it can be compared with the flight's own
				// number.
				String sflight_num = scanCode.substring(39, 44);
				sflight_num=StringUtil.replaceBegin0(sflight_num).trim();
				String sseat = scanCode.substring(48, 52).trim();
				String sbdnum = scanCode.substring(53, 56);
				sbdnum=StringUtil.replaceBegin0(sbdnum).trim();
				
				// 条码中的日期为年内第几天，换算成月和日
				SolarTerm jj = new SolarTerm();
				// Positions 44 to 47 hold the day of the year. Starting from 1 January of the
				// current year and adding the day minus one gives the date: day 032 becomes 1
				// February, so sm is "02" and sJulian is "01". Both are padded to two digits.
				jj.setFromStr(Utils.getYear() + "0101 120000");
				jj.setFromJD(jj.toJD(true) - 1 + Integer.valueOf(scanCode.substring(44, 47)), false);
				Integer m = (int) jj.getM();
				String sJulian = ((int) jj.getD()) + "";
				String sm = m + "";
				if (sJulian.length() == 1) {
					sJulian = "0" + sJulian;
				}
				if (sm.length() == 1) {
					sm = "0" + sm;
				}
				
				String sdate = Utils.getYear()+"-"+sm+"-"+sJulian;	//出行时间
				scan_flightnum = sflight_num;	//航班号	
				Log.d("PayOutActivity", "scan_flightnum == " + scan_flightnum);
				scan_carrier = scar;	//航空公司二字码
				Log.d("PayOutActivity", "scan_carrier == " + scan_carrier);
				scan_date = sdate;	//航班日期
				// Leading zeros are stripped from the seat, so a field of "012A" becomes "12A".
				scan_seat = sseat.replaceAll("^(0+)", "");	//登机座位号
				scan_fromcity = from_city;	//出发机场
				scan_bdnum = sbdnum;	//登机序号
				Log.d("PayOutActivity", "scan_date == " + scan_date);
				Log.d("PayOutActivity", "scan_seat == " + scan_seat);
				Log.d("PayOutActivity", "scan_fromcity == " + scan_fromcity);
				Log.d("PayOutActivity", "scan_bdnum == " + scan_bdnum);
				
			} catch (Exception e) {
				ToastUtil.toast(context, "登机牌打印错误");
				return;
			}
		}
		
		String mFlightNo = bean.carrier + bean.flightNo;	//航班号(字符串)
		Log.d("PayOutActivity", "mFlightNo == " + mFlightNo);
		Log.d("PayOutActivity", "json == " + json);
		
		String flyDate = Utils.getFormatDate(bean.flightDate);	//航班日期（字符串）
		
		// All three must match: carrier plus flight number, yyyy-MM-dd date and departure code;
		// otherwise the scan stops with a "flight mismatch" toast.
		if (!mFlightNo.equals(scan_carrier + scan_flightnum) ||
				!scan_date.equals(flyDate) || 
				!scan_fromcity.equals(bean.departCode)) {
			Toast toast = Toast.makeText(PayOutNewActivity.this, "航班不匹配", Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		
		boolean sfind = false;
		// Passengers are matched by trimmed boardingNbr against the scanned sequence number. One
		// match opens the detail screen directly, and several fill the chooser dialog. With no
		// match, or an empty data list, the "no such passenger" toast shows.
		if (data != null && data.size() > 0) {// 寻找,类似查询功能
			boardingData = new ArrayList<ClaimPassenger>();
			for (int i = 0; i < data.size(); i++) {
				if(scan_bdnum.equals(data.get(i).boardingNbr.trim())&& scan_fromcity.equals(bean.departCode)){
					boardingData.add(data.get(i));
					sfind = true;
				}
			}
			if(boardingData.size()==1){
				startActivityForResult(IIntent.getInstance().setClass(context, PersionDetailNewActivity.class).putExtra("way", way)
						.putExtra("flightjson", json).putExtra("persionjson", new Gson().toJson(boardingData.get(0))), IIntent.payRequestCode);
			}
			else if(boardingData.size()>1){
				adapter2.clear();
				adapter2.addData(boardingData);
				dialog.show();
			}
		}
		
		if (sfind)
			return;
		
		ToastUtil.toast(context, "没有此旅客");
	}
	@Override
	public void returnScanCode(String code) {
		Log.d("ScanResultListActivity","scanCode ==" + code);
		
		showPop("",code);
	}
	
	/**
	 * Runs only for the payment request code with the payment result code. Passengers whose idNbr
	 * equals the returned certificate number take the returned status, pay type and phone. data is
	 * then rebuilt in the order UN_PAID, PAIDING, PAID, then every other status, FAIL included.
	 * The list and all three counters are redrawn from the new list without a server call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==IIntent.payRequestCode&&resultCode==IIntent.payResultCode) {
			String id=data.getStringExtra("certificateNumber");
			String mobile=data.getStringExtra("phoneNumber");
			String code=data.getStringExtra("code");
			String payType=data.getStringExtra("payType");
			if (this.data!=null) {
				List<ClaimPassenger> list1=new ArrayList<ClaimPassenger>();
				List<ClaimPassenger> list2=new ArrayList<ClaimPassenger>();
				List<ClaimPassenger> list3=new ArrayList<ClaimPassenger>();
				List<ClaimPassenger> list4=new ArrayList<ClaimPassenger>();
				for (int i = 0; i < this.data.size(); i++) {
					if (id.equals(this.data.get(i).idNbr)) {
						this.data.get(i).orderStatus=code;
						this.data.get(i).claimType=payType;
						this.data.get(i).contactPhones=mobile;
					}
					if (this.data.get(i).orderStatus.equals("UN_PAID")) {
						list1.add(this.data.get(i));
					} else if (this.data.get(i).orderStatus.equals("PAIDING")) {
						list2.add(this.data.get(i));
					} else if (this.data.get(i).orderStatus.equals("PAID")) {
						list3.add(this.data.get(i));
					}else {
						list4.add(this.data.get(i));
					}
				}
				list3.addAll(list4);
				list2.addAll(list3);
				list1.addAll(list2);
				this.data.clear();
				// data now points to the regrouped list; clearing the old list first does not
				// touch list1, since that is a separate list.
				this.data=list1;	
				
				Log.d("PayOutActivity", "data last value == " + this.data.get(this.data.size() - 1).orderStatus);
				if (adapter!=null) {
					adapter.clear();
					adapter.addData(Utils.getPassengersByStatusParam(this.data, status));
					listview.setAdapter(adapter);
					pending_text.setText("未补偿("+Utils.getPassengersSizeByStatusParam(this.data, new String[]{"UN_PAID","FAIL"})+")人");
					confirmed_text.setText("补偿中("+Utils.getPassengersSizeByStatusParam(this.data, new String[]{"PAIDING"})+")人");
					already_text.setText("已补偿("+Utils.getPassengersSizeByStatusParam(this.data, new String[]{"PAID"})+")人");
				}
			}
			
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
		return super.onKeyDown(keyCode, event);
	}	
	/**
	 * Runs on the main thread and receives the ID-reader thread's messages: 1 shows the progress
	 * dialog, and 2 carries the encrypted ID number.
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
				break;
			case 2:
				// The encrypted number is compared directly with each passenger's idNbr, so a
				// match needs data to hold the ID in that same encrypted form. One match opens the
				// detail screen without waiting for a result, and several fill the chooser dialog.
				// Afterwards the reader is switched off on the i9000S. A null or empty value shows
				// a read-failure toast, and an unmatched value shows "no such passenger".
				String encodeNum = (String)msg.obj;
                Log.e(TAG, "encodeNum = " + encodeNum);
                hidDialog();
                  boolean sfind = false;
                  if(encodeNum!=null&&!encodeNum.equals("")){
            		if (data != null && data.size() > 0) {// 寻找,类似查询功能
                    	idnumbeDdata = new ArrayList<ClaimPassenger>();
            		for (int i = 0; i < data.size(); i++) {
            			if(data.get(i).idNbr!=null&&data.get(i).idNbr.equals(encodeNum)){
            				idnumbeDdata.add(data.get(i));
            				sfind = true;
            			}
            		}
            		if(idnumbeDdata.size()==1){
            			startActivity(IIntent.getInstance().setClass(context, PersionDetailNewActivity.class).putExtra("way", way)
						.putExtra("flightjson", json).putExtra("persionjson", new Gson().toJson(idnumbeDdata.get(0))));
            		}
            		else if(idnumbeDdata.size()>1){
            			adapter2.clear();
                		adapter2.addData(idnumbeDdata);
                		dialog.show();
            		}
            	}
                  }
            	if ("qcom".equals(Build.BRAND) && "i9000S".equals(Build.MODEL)) {
            		idUtils.Readerswitch(false);
				}
                  if(encodeNum==null||encodeNum.equals("")){
                	  Toast.makeText(PayOutNewActivity.this, "身份证读取失败", Toast.LENGTH_SHORT).show();
                  }else{
                  if(!sfind)
               	 Toast.makeText(PayOutNewActivity.this, "没有此旅客", Toast.LENGTH_SHORT).show();
                  }

				
				break;
			}
			
			
		}
		
	}

	/*------------生命周期记录Start---------------*/
	@Override
	protected void onRestart() {
		// These lifecycle overrides only wrap the super calls with performance-monitoring start
		// and end markers.
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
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
	/*------------生命周期记录End---------------*/
}
