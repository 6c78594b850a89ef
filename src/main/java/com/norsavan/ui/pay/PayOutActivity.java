/*
 * Lists a flight's compensation passengers and lets the operator open one passenger's payout
 * screen, found from the list, an ID-card read or a boarding-pass scan. The flight arrives as JSON
 * in the "json" extra and is parsed once in onCreate. getDate posts the flight fields, with a
 * signature, and stores the reply in the shared data list. The three tabs, the search box and the
 * scan and ID paths all filter or match that one list. When the detail screen returns,
 * onActivityResult writes the new payment fields into the matching rows, reorders them and
 * refreshes the counts.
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
import com.norsavan.adapter.PayoutAdapter;
import com.norsavan.adapter.PayoutDialogAdapter;
import com.norsavan.attr.pullview.PullToRefreshView;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.IIntent;
import com.norsavan.util.IdUtils;
import com.norsavan.util.NewScanUtils;
import com.norsavan.util.OldScanUtils;
import com.norsavan.util.PayUtils;
import com.norsavan.util.ScanUtils;
import com.norsavan.util.SignUtils;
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
import com.tallevia.model.payout.FlightInfo;
import com.tallevia.model.payout.PayModel;
import com.tallevia.model.payout.PayoutInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Hosts the passenger list and its search, tab, scan and ID-card handlers, and receives barcode
 * text through returnScanCode from whichever scanner helper onCreate created.
 */
@NBSInstrumented
public class PayOutActivity extends BaseActivity implements View.OnClickListener, ScanCallBack {
	
	/**
	 * Log tag; some calls below log under literal tags instead.
	 */
	private static final String TAG = PayOutActivity.class.getName();

    public NBSTraceUnit _nbs_trace;
	
    /**
     * Adapter of the main list; it always holds data (or searchData) filtered by the current
     * status tab.
     */
    private PayoutAdapter adapter;

    /**
     * Adapter of the selection dialog, filled only when a scan or ID read matches more than one
     * passenger.
     */
    private PayoutDialogAdapter adapter2;
    private PullToRefreshView mAbPullToRefreshView = null;

    private ListView listview, paxListview;
    private Dialog delDialog;
    private Dialog chooseDialog;

    private TextView pending_text, confirmed_text, already_text;
    private Button choose_pay;
    private Context context;
    private String json = "";
    private String flightNo;
    private String flightCarrier;
    private String flightDate;
    private String departureAirport;
    private String arrivAirport;
    /**
     * 多位旅客匹配时的选择框
     */
    private Dialog dialog;

    /**
     * 查询框
     */
    EditText search;
    /**
     * Full passenger list from the last successful getDate reply; replaced in place on reload and
     * swapped for a reordered list in onActivityResult.
     */
    List<PayoutInfo> data;
    /**
     * Scratch list for the search box; cleared and refilled on each non-empty search and cleared
     * again on reload.
     */
    List<PayoutInfo> searchData;

    /**
     * Flight parsed from the "json" extra; getDate reads its order_no on every request.
     */
    private FlightInfo bean = null;

    private TextView read_id_textview;

    private ImageView iv;

    /**
     * Shared ID-card reader helper taken from the App instance; powered and switched on only on
     * the "qcom" "i9000S" device check.
     */
    private IdUtils idUtils;

    private String Version = Build.VERSION.RELEASE;
    
    /**
     * SDK level that decides between the two scanner helpers, both in onCreate and in onDestroy,
     * so the helper released is the one created.
     */
    private int Version_INT = Build.VERSION.SDK_INT;

    //状态(0 未赔(待支付),  1 赔偿中(待确认),2 已赔偿(已支付))
    private int status = 0;

    /**
     * Sent to the detail screen as the "way" extra; set to 0 or 2 by the two choices in the pay
     * dialog. The main-list click sends 4 instead for NI rows with an 18-character ID number.
     */
    private int way = 0;

    /**
     * Created only on "qcom" devices below SDK 18; newScanUtils covers the rest of "qcom" devices,
     * so at most one of the two is set.
     */
    private ScanUtils oldScanUtils;
    
    private ScanUtils newScanUtils;
    
    /**
     * Created as a field, so it binds to the main thread's looper; the ID-reading thread posts to
     * it so all UI work runs on the main thread.
     */
    private MyHandler myHandler = new MyHandler();
    
    /**
     * Handles the two messages from the ID-reading thread: what 1 shows the busy dialog before the
     * read, what 2 carries the ID number (or null) after it.
     */
    class MyHandler extends Handler {

    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
    		case 1://显示提示框
    			showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
    			break;
    		case 2:
    			// The read result; null or empty means the reader returned nothing and only the
    			// failure toast below is shown.
    			String idNum = (String)msg.obj;
    			hidDialog();
				boolean flag = false;
				// Matching needs both a read value and a loaded list; with an empty list flag
				// stays false and the "no such passenger" toast follows.
				if (idNum != null && !idNum.equals("")) {
					if (data != null && data.size() > 0) {
						// Collects every row whose idNbr equals the read number exactly; rows with
						// a null idNbr are skipped.
						idnumbeDdata = new ArrayList<>();
						for (int i = 0; i < data.size(); i++) {
							if (data.get(i).idNbr != null
									&& data.get(i).idNbr.equals(idNum)) {
								idnumbeDdata.add(data.get(i));
								flag = true;
							}
						}

						// One match opens the detail screen directly, passing the flight JSON and
						// the matched row as JSON; onActivityResult picks up the outcome by
						// payRequestCode.
						if (idnumbeDdata.size() == 1) {
							Intent intent = IIntent.getInstance();
							intent.setClass(context, PersionDetailActivity.class);
							intent.putExtra("way", way);
							intent.putExtra("flightjson", json);
							intent.putExtra("persionjson",
									new Gson().toJson(idnumbeDdata.get(0)));
							startActivityForResult(intent, IIntent.payRequestCode);
						} else if (idnumbeDdata.size() > 1) {
							adapter2.clear();
							adapter2.addData(idnumbeDdata);
							dialog.show();
						}
					}
				}
    			// Turns the reader off again after each read on the device that switched it on in
    			// onClick, so it is on only for the duration of one read.
    			if ("qcom".equals(Build.BRAND)
    					&& "i9000S".equals(Build.MODEL)) {
    				idUtils.Readerswitch(false);
    			}
				
				// Two distinct toasts: one when nothing was read, another when a number was read
				// but matched no row; a single match shows neither.
				if ((idNum == null || idNum.equals(""))) {
					Toast.makeText(PayOutActivity.this, "身份证读取失败", Toast.LENGTH_SHORT).show();
				} else if (!flag && (idNum != null && !idNum.equals(""))) {
					Toast.makeText(PayOutActivity.this, "没有此旅客", Toast.LENGTH_SHORT)
							.show();
				}
    			
    			break;
    		}
    	}
    }

    /**
     * Picks the request in getDate; it stays 0 here and also gates the long-press dialog.
     */
    private int status_index = 0;

    /**
     * 解析条形码存取参数
     */
    private String scan_flightnum = ""; // 航班号
    private String scan_date = "";      // 飞机日期
    private String scan_seat = "";      // 座位号
    private String scan_fromcity = "";  // 出发城市
    private String scan_bdnum = "";     // 登机牌序列号
    private String scan_carrier = "";   // 航空公司
    private RequestParams scanParams;

    /**
     * Rows matched by the last boarding-pass scan; rebuilt on each scan.
     */
    private List<PayoutInfo> boardingData;
    /**
     * Rows matched by the last ID-card read; rebuilt on each read.
     */
    private List<PayoutInfo> idnumbeDdata;

    /**
     * Setup order matters: the flight fields must be copied before setupAttr writes the flight
     * number label, and setupAttr must create the list adapter before change schedules the first
     * load.
     */
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PayOutActivity.class.getName());
		super.onCreate(savedInstanceState);
        setContentView(R.layout.payout_layout);

        context = this;

        // The "json" extra is required; the whole screen is built from the flight it describes.
        Bundle bundle = getIntent().getExtras();
        json = bundle.getString("json");

        // Parsed once here; showPop parses the same JSON again for its flight check.
        bean = new Gson().fromJson(json, FlightInfo.class);

        flightDate = bean.flightDate;
        flightCarrier = bean.flightCarrier;
        flightNo = bean.flightNo;
        departureAirport = bean.deptPort;
        arrivAirport = bean.arrivPort;

        // Taken before any click can reach the ID-card branch of onClick.
        idUtils = App.getInstance().idUtils;

        setupAttr();
        paxDialog();

        if (null != bean) {
            //设置航空公司logo
            iv.setImageResource(Utils.getResDrawableByFlightCarryer(bean.flightCarrier));
        }
        // Only "qcom" devices get a scanner; init failures are logged and the screen still works
        // without scanning.
        if ("qcom".equals(Build.BRAND)) {
            // Below SDK 18 (Android 4.3) the older scanner helper is used, otherwise the newer
            // one; both call back through returnScanCode.
            if(Version_INT < 18) {
            	oldScanUtils = new OldScanUtils(this, this);
            	try {
            		oldScanUtils.init();
            	}  catch(Exception e) {
            		Log.d(TAG, "old ScanUtils error：" + e.getMessage());
            	}
            } else {
            	newScanUtils = new NewScanUtils(this, this);
            	try {
            		newScanUtils.init();
            	}  catch(Exception e) {
            		Log.d(TAG, "new ScanUtils error：" + e.getMessage());
            	}
            }
        }
        // Starts the first passenger load 500 ms after creation by way of onPullDown, which also
        // finishes the refresh header and clears the search box.
        change(status_index);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    protected void onResume() {
    	NBSAppInstrumentation.activityResumeBeginIns(PayOutActivity.class.getName());
    	super.onResume();
    	NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Releases the scanner chosen in onCreate, using the same brand and SDK test so the matching
     * helper is unregistered.
     */
    protected void onDestroy() {
        super.onDestroy();
        if ("qcom".equals(Build.BRAND)) {
        	if(Version_INT < 18) {
        		oldScanUtils.unregister();
        	} else {
        		newScanUtils.unregister();
        	}
        }
    }

    /**
     * Finds the views, creates both lists, wires the search box and the list listeners, and hides
     * the pay-choice button.
     */
    private void setupAttr() {
    	searchData = new ArrayList<>();
    	data = new ArrayList<>();

        search = (EditText) findViewById(R.id.search_edit);
        
        flight_no = (TextView) findViewById(R.id.flight_no);
        flight_no.setText(flightCarrier + flightNo);

        pending_text = (TextView) findViewById(R.id.pending_payment);
        confirmed_text = (TextView) findViewById(R.id.to_be_confirmed);
        already_text = (TextView) findViewById(R.id.already_paid);
        listview = (ListView) findViewById(R.id.my_listview);
        iv = (ImageView) findViewById(R.id.iv);
        read_id_textview = (TextView) findViewById(R.id.read_id_textview);
        
        read_id_textview.setOnClickListener(this);
        pending_text.setSelected(true);
        
        // Filters live as the operator types; the filter runs in afterTextChanged, so it sees the
        // final text of each edit.
        search.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {
				String name = arg0.toString();
				// Input is upper-cased before matching, so lower-case typing still finds PNRs and
				// surnames stored in capitals; the stored fields themselves are not converted.
				name = name.toUpperCase();
				if (name != null && !name.equals("")) {
					searchData.clear();
					// A row matches when the text occurs anywhere in its PNR or its passenger
					// surname, e.g. "ZH" matches a surname "ZHANG".
					for (PayoutInfo payOutInfo : data) {
						if (payOutInfo.pnrId.contains(name)
								|| payOutInfo.psgLastNm.contains(name)) {
							searchData.add(payOutInfo);
						}
					}
					// Search results are further narrowed to the current status tab, so a match on
					// another tab is not shown until that tab is chosen.
					adapter.clear();
					adapter.addData(Utils.getPayoutInfosByStatus(
							searchData, status));
				} else {
					// Empty text restores the full list for the current tab; this branch also runs
					// when onPullDown and onPullUp clear the box.
					adapter.clear();
					adapter.addData(Utils.getPayoutInfosByStatus(
							data, status));
				}
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence arg0, int arg1,
									  int arg2, int arg3) {

			}
		});

        setupListener();

        choose_pay = (Button) findViewById(R.id.choose_pay);
        choose_pay.setOnClickListener(this);
        // The pay-choice button starts hidden; onClick shows the choice dialog only if this button
        // is visible and tapped.
        choose_pay.setVisibility(View.GONE);
    }

    /**
     * Builds the message dialog and the pay-choice dialog and wires their buttons to onClick; the
     * choice dialog is left showing.
     */
    private void setupDialog() {
        delDialog = DialogUtil.sendMsg(context);
        delDialog.findViewById(R.id.send_msg).setOnClickListener(this);
        delDialog.findViewById(R.id.cancel_send_msg).setOnClickListener(this);
        delDialog.dismiss();

        chooseDialog = DialogUtil.choosePay(context);
        chooseDialog.findViewById(R.id.choose_weixin).setOnClickListener(this);
        chooseDialog.findViewById(R.id.choose_yinhangka).setOnClickListener(this);
        chooseDialog.show();

    }

    /**
     * Builds the passenger selection dialog once and keeps it hidden; scans and ID reads refill
     * its adapter and show it when several rows match.
     */
    private void paxDialog() {
        dialog = DialogUtil.paxDialog(this);
        adapter2 = new PayoutDialogAdapter(this);
        paxListview = (ListView) dialog.findViewById(R.id.my_listview);
        paxListview.setAdapter(adapter2);
        dialog.dismiss();

        // Picking a row opens the detail screen with the current way and closes the selection
        // dialog.
        paxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                NBSActionInstrumentation.onItemClickEnter(arg1, arg2, this);
                PayoutInfo bean = adapter2.getItem(arg2);
                // Rows with status "0" or "4" cannot be opened; a toast shows the status text from
                // Utils.getStatusById instead.
                if (bean.status.equals("0") || bean.status.equals("4")) {
                    ToastUtil.toast(PayOutActivity.this, Utils.getStatusById(bean.status));
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                Intent intent = IIntent.getInstance();
                intent.setClass(context, PersionDetailActivity.class);
                intent.putExtra("way", way);
                intent.putExtra("flightjson", json);
                intent.putExtra("persionjson", new Gson().toJson(bean));
                startActivityForResult(intent, IIntent.payRequestCode);
                dialog.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Wires the back button, the three tab labels, both list click handlers and the
     * pull-to-refresh header and footer.
     */
    private void setupListener() {
        LinearLayout back = (LinearLayout) findViewById(R.id.payout_back);
        back.setOnClickListener(this);
        
        
        // The adapter must exist before any load, because getDate, addData and the search box all
        // call it.
        adapter = new PayoutAdapter(this);
        listview.setAdapter(adapter);

        already_text.setOnClickListener(this);
        confirmed_text.setOnClickListener(this);
        pending_text.setOnClickListener(this);

        // Each tap is logged to TalkingData, then the tapped row's status decides whether the
        // detail screen opens.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                NBSActionInstrumentation.onItemClickEnter(arg1, arg2, this);

                /**
                 * talkingData统计
                 **/
                EUExTalkingData e = new EUExTalkingData(
                        context);
                e.userClickInfo2("PayOutActivity", "扫描身份证_ItemClick");

                PayoutInfo bean = adapter.getItem(arg2);
                // Same blocked statuses as the selection dialog; the row's boarding, ticket and ID
                // fields are logged before the toast.
                if (bean.status.equals("0") || bean.status.equals("4")) {
                    Log.d(TAG, "boardingNbr == " + bean.boardingNbr);
                    Log.d(TAG, "ticketNbr == " + bean.ticketNbr);
                    Log.d(TAG, "idType == " + bean.idType);
                    Log.d(TAG, "idNbr == " + bean.idNbr);

                    ToastUtil.toast(PayOutActivity.this, Utils.getStatusById(bean.status));
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                
                Intent intent = null;
                // An NI row with an 18-character ID number opens the detail screen with way 4
                // instead of the chosen way; any other row uses way.
                if (bean.idType.equals("NI") && bean.idNbr != null && bean.idNbr.length() == 18) {
                	intent = IIntent.getInstance();
                	intent.setClass(context, PersionDetailActivity.class);
                	intent.putExtra("way", 4);
                	intent.putExtra("flightjson", json);
                	intent.putExtra("persionjson", new Gson().toJson(bean));
                	startActivityForResult(intent, IIntent.payRequestCode);
                } else {
                	intent = IIntent.getInstance();
                	intent.setClass(context, PersionDetailActivity.class);
                	intent.putExtra("way", way);
                	intent.putExtra("flightjson", json);
                	intent.putExtra("persionjson", new Gson().toJson(bean));
                	startActivityForResult(intent, IIntent.payRequestCode);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // Long press opens the message dialog only when status_index is non-zero.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> arg0, View pos, int select, long id) {
                //点击发送补偿短信
                if (status_index == 0) return false;
                
                delDialog.show();

                // Returns false, reporting the long press as unhandled.
                return false;
            }
        });

        // Both pull directions are on: pulling down reloads from the server, pulling up only
        // re-filters the list already held.
        mAbPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView.setLoadMoreEnable(true);
        mAbPullToRefreshView.setPullRefreshEnable(true);

        mAbPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            public void onHeaderRefresh(PullToRefreshView view) {
                // Two nested delays, so the reload starts about 1.5 s after the pull.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                onPullDown();
                            }
                        }, 500);
                    }
                }, 1000);
            }

        });
        // The footer waits 500 ms, then onPullUp re-filters the current data.
        mAbPullToRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

            public void onFooterLoad(PullToRefreshView view) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        onPullUp();
                    }
                }, 500);
            }
        });
    }

    /**
     * Closes the header first, then starts the asynchronous reload, then clears the search box.
     */
    private void onPullDown() {
        mAbPullToRefreshView.onHeaderRefreshFinish();
        getDate();
        // Clearing the box fires the search watcher, which refills the adapter from the current
        // data for this tab before the reload reply arrives.
        search.setText("");
    }

    /**
     * No request is made here; the list is rebuilt from data for the current tab and the search is
     * cleared.
     */
    private void onPullUp() {
        addData(data);
        mAbPullToRefreshView.onFooterLoadFinish();
        search.setText("");
    }

    /**
     * Clears the list, shows the busy dialog, posts the flight fields and replaces data with the
     * reply; the dialog is hidden on failure, on an empty reply or 500 ms after a parsed reply.
     */
    private void getDate() {
    	adapter.clear();
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        String reqUrl = "";

        switch (status_index) {
            case 0:
                reqUrl = PFConfig.GetNotStartCompensationPassengerInfo;
                break;
            case 1:
            case 2:
                reqUrl = PFConfig.GetStartCompensationPassengerInfo;
                break;
            default:
                break;
        }

    	// The request carries flight number, date, carrier, departure and arrival airports, order
    	// number and the logged-in user name.
    	RequestParams params = new RequestParams();
    	params.put("flightNo", flightNo);
    	params.put("flightDate", flightDate);
    	params.put("flightCarrier", flightCarrier);
    	params.put("departureAirport", departureAirport);
    	params.put("arrivAirport", arrivAirport);
        params.put("order_no", bean.order_no);
        params.put("operationUser", App.getInstance().getPreUtils().username.getValue());
        // The signature is computed over the parameters present at this point, so any field added
        // after this line is not covered by it.
        params.put("sign", SignUtils.getSign(params, PayUtils.HttpSecurityCode));
        
        Log.d("PayOutActivity", PFConfig.GetPassengerInfo_new + "?" + params.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        // 15-second timeout for this request only; the message request in sendMsg uses the
        // client's default.
        client.setTimeout(15 * 1000);
        // Callbacks come back through AsyncHttpResponseHandler, so the list and labels below are
        // updated from its callback.
        client.post(PFConfig.GetPassengerInfo_new, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            	Log.d("PayOutActivity", "onFailure == " + arg2);
                hidDialog();
                ToastUtil.toast(context, "网络请求失败");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // The reply bytes are turned into text and every backslash is removed before Gson
                // parses them, so a reply with escaped quotes still parses as plain JSON.
                String resultOrder = StringUtil.transResult(arg2);
                String res = resultOrder.replace("\\", "");
                Log.d("PayOutActivity", "onSuccess == " + res);
                if (null != res && !StringUtil.isNullOrBlank(res)) {
                    PayModel bean = new Gson().fromJson(res, PayModel.class);
                    // Hiding the busy dialog is delayed 500 ms while the list is filled right
                    // away.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            hidDialog();
                        }
                    }, 500);
                    // Copies the reply rows into data and empties searchData, then sets the three
                    // tab counts from the whole list, not only the shown tab.
                    if (null != bean && null != bean.data) {
                    	data.clear();
                    	searchData.clear();
                    	for (PayoutInfo info : bean.data) {
                    		data.add(info);
                    	}
                    	// Counts use status 0, 1 and 2 through Utils.getPayOutInfosSizeByStatus,
                    	// matching the tab order pending, in progress and paid.
                    	pending_text.setText("未补偿(" + Utils.getPayOutInfosSizeByStatus(data, 0) + ")人");
                    	confirmed_text.setText("补偿中(" + Utils.getPayOutInfosSizeByStatus(data, 1) + ")人");
                    	already_text.setText("已补偿(" + Utils.getPayOutInfosSizeByStatus(data, 2) + ")人");
                        addData(data);
                    } else {
                    	// A reply without data shows its message only when its status is "error"
                    	// and a message is present; otherwise the old list stays cleared with no
                    	// toast.
                    	if (null != bean && bean.status.equals("error") && bean.message != null) {
                    		ToastUtil.toast(context, bean.message);
                    	}
                    }
                } else {
                    // An empty or blank reply hides the dialog at once and leaves the list empty.
                    hidDialog();
                }
            }
        });
    }
    
    /**
     * Shows only the rows of list that fall in the current status tab; every tab change and reload
     * ends here.
     */
    final void addData(List<PayoutInfo> list) {
        adapter.clear();
        adapter.addData(Utils.getPayoutInfosByStatus(list, status));
    }

    private TextView flight_no;

    /**
     * Single click handler for the back button, tabs, dialog buttons and the ID-card button; each
     * branch is wrapped in the instrumentation enter and exit calls.
     */
    @Override
    public void onClick(View v) {
    	NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
        	case R.id.payout_back:
        		finish();
        		break;
            case R.id.pending_payment:
            	/**
            	 * talkingData统计
            	 **/
            	EUExTalkingData ex_pending = new EUExTalkingData(
            			context);
            	ex_pending.userClickInfo2("PayOutActivity", "未补偿_button");
            	
                // Switching tab re-filters the full data list, so any search text is no longer
                // applied until the operator types again.
                status = 0;
                addData(data);
                // The tab label is rewritten from the adapter's count after filtering, e.g. five
                // rows with status 0 give "未补偿(5)人".
                pending_text.setText("未补偿(" + adapter.getCount() + ")人");
                pending_text.setSelected(true);
                confirmed_text.setSelected(false);
                already_text.setSelected(false);
                break;
            case R.id.to_be_confirmed:
            	/**
            	 * talkingData统计
            	 **/
            	EUExTalkingData ex_tobeconfirmed = new EUExTalkingData(
            			context);
            	ex_tobeconfirmed.userClickInfo2("PayOutActivity", "补偿中_button");
            	
                // Same pattern for the in-progress tab, status 1.
                status = 1;
                addData(data);
                pending_text.setSelected(false);
                confirmed_text.setSelected(true);
                already_text.setSelected(false);
                confirmed_text.setText("补偿中(" + adapter.getCount() + ")人");
                break;
            case R.id.already_paid:
            	/**
            	 * talkingData统计
            	 **/
            	EUExTalkingData ex_already = new EUExTalkingData(
            			context);
            	ex_already.userClickInfo2("PayOutActivity", "已补偿_button");
            	
                // Same pattern for the paid tab, status 2.
                status = 2;
                addData(data);
                pending_text.setSelected(false);
                confirmed_text.setSelected(false);
                already_text.setSelected(true);
                already_text.setText("已补偿(" + adapter.getCount() + ")人");
                break;
            // Sends the message first, then closes the dialog; the request's reply arrives later
            // in sendMsg's callbacks.
            case R.id.send_msg:
                sendMsg();
                delDialog.dismiss();
                break;
            case R.id.cancel_send_msg:
                delDialog.dismiss();
                break;
            case R.id.choose_weixin:
            	/**
            	 * talkingData统计
            	 **/
            	EUExTalkingData ex_weixin = new EUExTalkingData(
            			context);
            	ex_weixin.userClickInfo2("PayOutActivity", "选择微信_button");

                // Wechat choice sets way 0 for later detail screens and closes the choice dialog.
                way = 0;
                if (null != chooseDialog && chooseDialog.isShowing()) {
                    chooseDialog.dismiss();
                }

                break;

            case R.id.choose_yinhangka:
            	/**
            	 * talkingData统计
            	 **/
            	EUExTalkingData e_yinhangka = new EUExTalkingData(
            			context);
            	e_yinhangka.userClickInfo2("PayOutActivity", "选择银行卡_button");

                // Bank-card choice sets way 2.
                way = 2;
                if (null != chooseDialog && chooseDialog.isShowing()) {
                    chooseDialog.dismiss();
                }

                break;

            // Reopens the pay-choice dialog only if it exists and is not already showing.
            case R.id.choose_pay:
                if (null != chooseDialog && !chooseDialog.isShowing()) {
                    chooseDialog.show();
                }

                break;
            // ID-card reading exists only on the "qcom" "i9000S" device; on others this tap only
            // logs the click.
            case R.id.read_id_textview:
                Log.d("A9", "身份证按钮..... ");
            	/**
            	 * talkingData统计
            	 **/
            	EUExTalkingData e_carduse = new EUExTalkingData(
            			context);
            	e_carduse.userClickInfo2("PayOutActivity", "扫描身份证_button");
            	
                // The reader is switched on before the power check; MyHandler switches it off
                // after a read.
                if ("qcom".equals(Build.BRAND)
                        && "i9000S".equals(Build.MODEL))  {
                    idUtils.Readerswitch(true);

                    try {
                        if (idUtils != null) {
                            Log.d("A9", "idUtils.gpiopower:"
                                    + idUtils.gpiopower);
                            // When the power flag is set, the UI thread waits 1.5 s, then a worker
                            // thread does the blocking card read.
                            if (idUtils.gpiopower) {
                                Thread.sleep(1500);
                                // The read blocks, so it runs off the main thread and reports back
                                // through myHandler.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                    	Log.d(TAG, "start read id info alert dialog");
                                    	// Message 1 shows the busy dialog before the read starts;
                                    	// message 2 below carries the result.
                                    	myHandler.sendEmptyMessage(1);
                                        String idNum = idUtils.readIdInfo();
                                        Log.d(TAG, "start read id info idNum read == " + (idNum != null));
                                        // The ID number, or null, travels in msg.obj with what 2,
                                        // which MyHandler casts back to String.
                                        Message msg = new Message();
					    				msg.what = 2;
					    				msg.obj = idNum;
					    				myHandler.sendMessage(msg);
                                    }
                                }).start();
                            } else {
                                // Without the power flag this tap only calls powerOn; no read is
                                // started on this tap.
                                try {
                                    if (idUtils != null) {
                                        idUtils.powerOn();
                                    }
                                } catch (Exception e) {
                                    Log.d(TAG,
                                            "unsupport id : "
                                                    + e.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            	
            	break;
        }
    	NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Schedules onPullDown after 500 ms; the argument is not read.
     */
    private void change(int open) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                onPullDown();
            }
        }, 500);
    }

    /**
     * 发送补偿确认的短信
     */
    private void sendMsg() {
        // Posts a fixed user name and password plus the current operator; on a "success" status it
        // toasts and reloads the list 500 ms later.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_send));

        RequestParams params = new RequestParams();
        params.put("UserName", "YOUR_USERNAME");
        params.put("PassWord", "YOUR_PASSWORD");
        params.put("operationUser", App.getInstance().getPreUtils().username.getValue());
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(PFConfig.SendConfirmMessage, params, new AsyncHttpResponseHandler() {

            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                hidDialog();
                // Any parse error or missing "status" field is swallowed, so the operator sees no
                // toast and the list is not reloaded.
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(StringUtil.transResult(arg2));
                    String status = json.getString("status");
                    if (status.equals("success")) {
                        ToastUtil.toast(context, "发送成功");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                onPullDown();
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                }
            }

            // On failure the busy dialog is hidden after the toast.
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                ToastUtil.toast(context, "请求失败");
                hidDialog();
            }
        });
    }

    /**
     * 解析参数
     */
    private void showPop(String scan_pre, String scan_code) {
        // Every raw scan is logged with its length before any check.
        UserLog.getInstance().writeLog(scan_code + ";" + scan_code.length());
        // Blank or whitespace-only scans are ignored without a toast.
        if (StringUtil.isNullOrBlank(scan_code.trim())) return;

        // Only scans of 60 or more characters, or exactly 18, get past this check; e.g. a
        // 40-character code falls through to the misprint toast at the end.
        if (scan_code.length() >= 60 || scan_code.length() == 18) {

            // An 18-character scan is the other barcode on the pass; the operator is told to scan
            // the one on the right instead.
            if (scan_code.trim().length() == 18) {
                Toast toast = Toast.makeText(this.context, "该条码扫描已弃用，请扫描右边的条码！！！", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            // Fixed slices of the long barcode; any slice past the end or a non-numeric day count
            // lands in the catch and shows the misprint toast.
            try {
                // Characters 30–32 give the departure airport, later compared with each row's
                // origAirportCd.
                String scan_from_city = scan_code.substring(30, 33).trim();//出发城市
                String scan_carrier = scan_code.substring(36, 39).trim();//航空公司
                // Characters 39–43 give the flight number, later joined with the carrier for the
                // flight check.
                String scan_flight_number = StringUtil.replaceBegin0(scan_code.substring(39, 44)).trim();//航班号(去掉前导零)
                String scan_bp = scan_code.substring(47, 48).trim();
                String scan_seat_number = scan_code.substring(48, 52).trim();
                String scan_bd_num = StringUtil.replaceBegin0(scan_code.substring(53, 56)).trim();//登机牌序列号(去掉前导零)

                // The flight date is rebuilt from the day count: noon on 1 January of the current
                // year is turned into a Julian day, the count minus one is added, and month and
                // day are read back.
                SolarTerm solar_term = new SolarTerm();
                String current_year = Utils.getYear();
                String date_01 = current_year + "0101 120000";
                solar_term.setFromStr(date_01);
                // Characters 44–46 hold the day count as digits.
                int days = Integer.valueOf(scan_code.substring(44, 47));
                solar_term.setFromJD(solar_term.toJD(true) - 1 + days, false);
                int flight_month = (int) solar_term.getM();
                // Day and month are then padded to two digits, e.g. month 3 becomes "03".
                int flight_day = (int) solar_term.getD() + 1;
                String days_str = flight_day + "";
                String month_str = flight_month + "";
                if (days_str.length() == 1) {
                    days_str = "0" + days_str;
                }
                if (month_str.length() == 1) {
                    month_str = "0" + month_str;
                }
                // The current year is used, so a count is always placed in this calendar year.
                String scan_flight_date = current_year + "-" + month_str + "-" + days_str;

                // All six fields are assigned only after every slice and the date step succeed. A
                // failed parse stops before the flight check below.
                scan_flightnum = scan_flight_number;
                this.scan_carrier = scan_carrier;
                scan_date = scan_flight_date;
                // Leading zeros are dropped from the seat, e.g. "012A" becomes "12A".
                scan_seat = scan_seat_number.replaceAll("^(0+)", "");
                scan_fromcity = scan_from_city;
                scan_bdnum = scan_bd_num;

            } catch (Exception e) {
                ToastUtil.toast(context, "登机牌打印错误");
                return;
            }

            // The expected flight is carrier plus number from the screen's flight JSON.
            FlightInfo bean = new Gson().fromJson(json, FlightInfo.class);
            String mFlightNo = bean.flightCarrier + bean.flightNo;
            Log.d("PayOutActivity", "mFlightNo == " + mFlightNo);

            // The scanned carrier plus number must equal it exactly; a pass for another flight
            // stops here with a long toast.
            if (!mFlightNo.equals(scan_carrier + scan_flightnum)) {
                Toast toast = Toast.makeText(this, "航班不匹配", Toast.LENGTH_LONG);
                toast.show();
                return;
            }

            // Rows match when both the trimmed boarding sequence number and the trimmed departure
            // airport equal the scanned values.
            boolean flag = false;
            if (null != data && data.size() > 0) {
                boardingData = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (scan_bdnum.equals(data.get(i).boardingNbr.trim()) && scan_fromcity.equals(data.get(i).origAirportCd.trim())) {
                        boardingData.add(data.get(i));
                        flag = true;
                    }
                }

                // One match opens the detail screen, several fill the selection dialog, mirroring
                // the ID-card path in MyHandler.
                if (boardingData.size() == 1) {
                    Intent intent = IIntent.getInstance();
                    intent.setClass(context, PersionDetailActivity.class);
                    intent.putExtra("way", way);
                    intent.putExtra("flightjson", json);
                    intent.putExtra("persionjson", new Gson().toJson(boardingData
                            .get(0)));
                    startActivityForResult(intent, IIntent.payRequestCode);
                } else if (boardingData.size() > 1) {
                    adapter2.clear();
                    adapter2.addData(boardingData);
                    dialog.show();
                }
            }

            // Any match ends here; no match, or an empty list, falls through to the "no such
            // passenger" toast.
            if (flag) return;

            ToastUtil.toast(this, "没有此旅客");
        } else {
            // Scans that are neither 18 nor at least 60 characters long end here.
            ToastUtil.toast(context, "登机牌打印错位");
        }
    }

    /**
     * Scanner callback; every scanned code goes straight to showPop with an empty prefix.
     */
    @Override
    public void returnScanCode(String scanCode) {
        Log.d("ScanResultListActivity", "scanCode ==" + scanCode);
        showPop("", scanCode);
    }

    /**
     * Applies the detail screen's outcome to the local list without a reload; only the pay request
     * code with the pay result code is handled.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter data is the returned Intent and hides the field, so the list is always
        // reached through this.data below.
        if (requestCode == IIntent.payRequestCode && resultCode == IIntent.payResultCode) {

            // Extras from the detail screen: ID number to match, new phone, new status code, pay
            // type and operator.
            String certificateNumber = data.getStringExtra("certificateNumber");
            String phoneNumber = data.getStringExtra("phoneNumber");
            String status = data.getStringExtra("code");
            String payType = data.getStringExtra("payType");
            String operator = data.getStringExtra("operator");

            // Four buckets that set the new order of the list.
            List<PayoutInfo> pend = new ArrayList<>();
            List<PayoutInfo> already = new ArrayList<>();
            List<PayoutInfo> confirmed = new ArrayList<>();
            List<PayoutInfo> noneed = new ArrayList<>();

            // Every row whose idNbr equals the returned ID number gets the new status, pay type,
            // operator and phone, so two rows with the same ID are both updated.
            if (null != this.data) {
                for (int i = 0; i < this.data.size(); i++) {
                    if (certificateNumber.equals(this.data.get(i).idNbr)) {
                        this.data.get(i).status = status;
                        this.data.get(i).payType = payType;
                        this.data.get(i).operator = operator;
                        this.data.get(i).contactPhones = phoneNumber;
                    }

                    // Rows are grouped by status text: "1" first, then "2" and "3", then "4", "5"
                    // and "6", then "0"; a row with any other status is in no bucket.
                    if (this.data.get(i).status.equals("1")) {
                        pend.add(this.data.get(i));
                    } else if (this.data.get(i).status.equals("2") || this.data.get(i).status.equals("3")) {
                        already.add(this.data.get(i));
                    } else if (this.data.get(i).status.equals("4") || this.data.get(i).status.equals("5") || this.data.get(i).status.equals("6")) {
                        confirmed.add(this.data.get(i));
                    } else if (this.data.get(i).status.equals("0")) {
                        noneed.add(this.data.get(i));
                    }
                }

                // Buckets are joined back to front, so pend ends up holding all four groups in
                // that order; e.g. statuses 0, 2, 1 become 1, 2, 0.
                confirmed.addAll(noneed);
                already.addAll(confirmed);
                pend.addAll(already);

                // The old list is emptied and the joined list becomes data; rows in no bucket are
                // not carried over.
                this.data.clear();
                this.data = pend;

                // Logs the status of the last row of the reordered list.
                Log.d("PayOutActivity", "data last value == " + this.data.get(this.data.size() - 1).status);
                // Shows the current tab from the new list and recounts all three tab labels.
                if (adapter != null) {
                    adapter.clear();
                    adapter.addData(Utils.getPayoutInfosByStatus(this.data, this.status));
                    // The adapter is set on the list again after refilling it.
                    listview.setAdapter(adapter);
                    pending_text.setText("未补偿(" + Utils.getPayOutInfosSizeByStatus(this.data, 0) + ")人");
                    confirmed_text.setText("补偿中(" + Utils.getPayOutInfosSizeByStatus(this.data, 1) + ")人");
                    already_text.setText("已补偿(" + Utils.getPayOutInfosSizeByStatus(this.data, 2) + ")人");
                }
            }

        }
    }
    
    /**
     * Key events only pass through the instrumentation call before the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	NBSActionInstrumentation.onKeyDownAction(keyCode, PayOutActivity.class.getName());
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Restart is wrapped in begin and end tracing calls around the default handling.
     */
    protected void onRestart() {
    	NBSAppInstrumentation.activityRestartBeginIns(PayOutActivity.class.getName());
    	super.onRestart();
    	NBSAppInstrumentation.activityRestartEndIns();
    }
    
    /**
     * Start reports the activity to the state monitor before the default handling and ends tracing
     * after it.
     */
    protected void onStart() {
    	NBSApplicationStateMonitor.getInstance().activityStarted(PayOutActivity.class.getName());
    	super.onStart();
    	NBSAppInstrumentation.activityStartEndIns();
    }
    
    /**
     * Stop reports the activity as stopped before the default handling.
     */
    protected void onStop() {
    	NBSApplicationStateMonitor.getInstance().activityStopped(PayOutActivity.class.getName());
    	super.onStop();
    }
}
