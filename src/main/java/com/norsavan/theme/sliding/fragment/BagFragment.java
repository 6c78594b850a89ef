/*
 * A three-tab bag screen (pick, return, query) turns each barcode scan into a server request. The
 * tab buttons set tagStatus, and the broadcast receiver uses it to send the scanned code to one of
 * three requests. A pick lookup fills the pick-tab fields and, once a container number has been
 * confirmed, binds the bag to it straight away. Return and bind post the same JSON body and show
 * the reply in the return tab; query lists every bag on the scanned bag's flight. The receiver is
 * registered in onCreateView and released in onDestroyView, and the pick tab's flight fields feed
 * both POST bodies.
 */
package com.norsavan.theme.sliding.fragment;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.adapter.BagQueryAllAdapter;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.bag.UpingActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.IIntent;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.bag.BagDetail;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/***
 * 行李界面
 */

@NBSInstrumented
public class BagFragment extends BaseFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private View view;

    /**
     * Static, so it outlives this instance; onDestroyView clears it only while it still points at
     * this view's icon.
     */
    public static ImageView iv_icon;

    private Button bag_pick_btn;
    private LinearLayout bag_pick_linear;
    private TextView bag_no_edit;
    private TextView bag_container_edit;
    private TextView bag_in_one_text;
    private TextView bag_in_two_text;
    private TextView bag_out_one_text;
    private TextView bag_out_two_text;
    private TextView bag_flight_date_text;
    private TextView bag_pick_result_text;
    private Button bag_ok_btn;
    private Button bag_reset_btn;
    private TextView bag_container_edit_text;
    private TextView bag_no_edit_text;
    private Button bag_no_input_cancel;
    private Button bag_no_input_ok;
    private EditText bag_no_input_edit;
    private Spinner bag_no_spinner;

    private Button bag_container_input_cancel;
    private Button bag_container_input_ok;
    private EditText bag_container_input_edit;
    private Spinner bag_container_spinner;

    private Button bag_return_btn;
    private LinearLayout bag_return_linear;
    private EditText bag_return_no_edit;
    private TextView bag_return_status_text;
    private TextView bag_return_dest_text;
    private TextView bag_return_flight_no;
    private TextView bag_return_notice_text ;

    private Button bag_query_btn;
    private LinearLayout bag_query_linear;
    private TextView bag_query_flight_no_text;
    private TextView bag_query_flight_date_text;
    private TextView bag_query_num_text;
    private ListView listview;

    private Dialog bagNoInputDialog;
    private Dialog bagContainerInputDialog;
    private String TAG = BagFragment.class.getName();
    /**
     * Built in onCreateView by pairing entry i of PFConfig.checkCodes with entry i of
     * PFConfig.checkResults. If a code appears twice, the later result overwrites the earlier one.
     */
    private HashMap<String, String> checkCode = new HashMap<String, String>();

    /**
     * 0分拣 1退舱  2 查询
     */
    private int tagStatus;
    /**
     * Runs on the main thread, so the request methods it calls can touch views directly. A
     * tagStatus other than 0, 1 or 2 drops the scan.
     */
    private BroadcastReceiver mScanDataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is acted on, although initDeviced registers two. The payload is
            // read from the "Scan_context" extra.
            if (intent.getAction().equals("com.android.scancontext")) {
                String data = intent.getStringExtra("Scan_context");
                if (tagStatus == 0){
                    queryByScanResult(data);
                } else if (tagStatus == 1) {
                    retrunByScanResult(data);
                }else if (tagStatus == 2){
                    queryAllByScanResult(data);
                }
            }
        }

    };

    /**
     * The container number confirmed with the OK button. An empty string means no bind follows a
     * pick lookup. It is also sent as the container in both POST bodies and restored by Reset.
     */
    private String containerNo = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.theme.sliding.fragment.BagFragment", container);
        // Inflated with a null parent, so the layout's root gets no layout params from the
        // container argument.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.bag_fragment, null);
        setupBar();
        bagPick();
        bagReturn();
        bagQuery();

        // Must run after bagPick, bagReturn and bagQuery, because it sets the visibility of the
        // three panel layouts those methods look up; called earlier, those fields are still null.
        initBagTabViews();

        // Registers mScanDataReceiver. The matching unregister is in onDestroyView, so every view
        // creation must be paired with a view destruction.
        initDeviced();

        checkCode.clear();
        // Assumes checkResults has at least as many entries as checkCodes; a shorter array throws
        // ArrayIndexOutOfBoundsException here.
        for (int i=0;i < PFConfig.checkCodes.length;i++){
            checkCode.put(PFConfig.checkCodes[i],PFConfig.checkResults[i]);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.BagFragment");
        return view;
    }

    /**
     * The scanner is switched on before the receiver is registered. A missing scan service only
     * produces a toast, and registration and the foreground-output request still go ahead.
     */
    private void initDeviced() {

        scanEnable();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.scancontext");
        filter.addAction("com.android.scanservice.scancontext");
        getActivity().registerReceiver(mScanDataReceiver, filter);

        if (!isServiceRunning("com.android.scanservice.ScanService")){
            ToastUtil.toast(getActivity(),"未检测到扫描服务");
        }
        scanOutputEnable();
    }

    private void scanEnable() {
        Intent intent = new Intent("com.android.scanservice.scan.on", null);
        getActivity().sendBroadcast(intent);
    }

    private void scanOutputEnable() {
        Intent intent = new Intent("com.android.scanservice.output.foreground", null);
        intent.putExtra("Scan_output_foreground", true);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Walks at most 100 running-service entries and matches the full class name exactly. An empty
     * list returns false without looping.
     */
    private boolean isServiceRunning(String className){
        boolean isRunning = false;
        int SIZE =100;
        ActivityManager activityManager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(SIZE);

        if( !(serviceList.size()>0) ) {
            return false;
        }

        for (int i=0; i<serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * Besides the title, this sets up the two header controls. The icon goes through onClick to
     * NavActivity's handler, and the text button opens UpingActivity. The text button's label is a
     * fixed string that this class never updates.
     */
    private void setupBar() {
        TextView tv_title = (TextView) view.findViewById(R.id.navigation_title);
        tv_title.setText("示例行李");

        iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);

        ImageView btn_setup = (ImageView) view.findViewById(R.id.btn_setup);
        btn_setup.setVisibility(View.GONE);

        btn_setup_textview = (TextView) view.findViewById(R.id.btn_setup_textview);
        btn_setup_textview.setVisibility(View.VISIBLE);
        btn_setup_textview.setText("上传中 (10)");
        btn_setup_textview.setOnClickListener(this);
    }

    private TextView btn_setup_textview;

    /**
     * One listener serves every button in the fragment and both input dialogs, dispatching on the
     * view id. An id with no case does nothing apart from the instrumentation enter and exit
     * calls.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = IIntent.getInstance();
        switch (v.getId()) {
            case R.id.iv_icon:
                NavActivity.dragHandle.sendEmptyMessage(1);
                break;
            case R.id.btn_setup_textview:
                intent.setClass(getActivity(), UpingActivity.class);
                startActivity(intent);
                break;
            // Each tab case highlights its own button, shows only its panel and sets tagStatus, so
            // the next scan is routed to the matching request.
            case R.id.bag_pick_btn:
                bag_pick_btn.setTextColor(getResources().getColor(R.color.bag_tab_color));
                bag_return_btn.setTextColor(Color.BLACK);
                bag_query_btn.setTextColor(Color.BLACK);
                bag_query_btn.setTextColor(Color.BLACK);
                bag_pick_linear.setVisibility(View.VISIBLE);
                bag_return_linear.setVisibility(View.GONE);
                bag_query_linear.setVisibility(View.GONE);
                tagStatus = 0;
                break;
            case R.id.bag_return_btn:
                bag_pick_btn.setTextColor(Color.BLACK);
                bag_return_btn.setTextColor(getResources().getColor(R.color.bag_tab_color));
                bag_query_btn.setTextColor(Color.BLACK);
                bag_query_btn.setTextColor(Color.BLACK);
                bag_pick_linear.setVisibility(View.GONE);
                bag_return_linear.setVisibility(View.VISIBLE);
                bag_query_linear.setVisibility(View.GONE);
                tagStatus = 1;
                break;
            case R.id.bag_query_btn:
                bag_pick_btn.setTextColor(Color.BLACK);
                bag_return_btn.setTextColor(Color.BLACK);
                bag_query_btn.setTextColor(getResources().getColor(R.color.bag_tab_color));
                bag_pick_linear.setVisibility(View.GONE);
                bag_return_linear.setVisibility(View.GONE);
                bag_query_linear.setVisibility(View.VISIBLE);
                tagStatus = 2;
                break;
            // The text shown in the container field is committed to containerNo before binding.
            // The bind body and every later automatic bind then use it until OK is pressed again.
            case R.id.bag_ok_btn:
                containerNo = bag_container_edit.getText().toString();

                bagBindByScanResult();
                break;
            // Puts the container field back to the last committed containerNo, dropping any dialog
            // entry not confirmed with OK. It clears the flight fields but not the bag number or
            // the result banner. Because the POST bodies read bag_out_one_text and
            // bag_flight_date_text, a bind or return after Reset sends an empty flight number and
            // date.
            case R.id.bag_reset_btn:
                bag_container_edit.setText(containerNo);
                bag_in_one_text.setText("");
                bag_in_two_text.setText("");
                bag_out_one_text.setText("");
                bag_out_two_text.setText("");
                bag_flight_date_text.setText("");
                break;
            // Each input dialog's OK copies the typed text into its display field and closes the
            // dialog. Cancel closes it and leaves the display unchanged; the typed text stays in
            // the dialog for the next time it opens.
            case R.id.bag_no_edit_text:
                bagNoInputDialog.show();
                break;
            case R.id.bag_no_input_cancel:
                bagNoInputDialog.dismiss();
                break;
            case R.id.bag_no_input_ok:
                bag_no_edit.setText(bag_no_input_edit.getText().toString());
                bagNoInputDialog.dismiss();
                break;
            case R.id.bag_container_edit_text:
                bagContainerInputDialog.show();
                break;
            case R.id.bag_container_input_cancel:
                bagContainerInputDialog.dismiss();
                break;
            case R.id.bag_container_input_ok:
                bag_container_edit.setText(bag_container_input_edit.getText().toString());
                bagContainerInputDialog.dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Puts the screen in its starting state: pick tab highlighted, pick panel visible and
     * tagStatus 0. This matches what the pick-tab case in onClick does.
     */
    private void initBagTabViews() {
        bag_pick_btn = (Button) view.findViewById(R.id.bag_pick_btn);
        bag_return_btn = (Button) view.findViewById(R.id.bag_return_btn);
        bag_query_btn = (Button) view.findViewById(R.id.bag_query_btn);

        bag_pick_btn.setTextColor(getResources().getColor(R.color.bag_tab_color));
        bag_return_btn.setTextColor(Color.BLACK);
        bag_query_btn.setTextColor(Color.BLACK);
        bag_pick_linear.setVisibility(View.VISIBLE);
        bag_return_linear.setVisibility(View.GONE);
        bag_query_linear.setVisibility(View.GONE);
        tagStatus = 0;

        bag_pick_btn.setOnClickListener(this);
        bag_return_btn.setOnClickListener(this);
        bag_query_btn.setOnClickListener(this);
    }

    /**
     * Looks up the pick-panel views, starts with no confirmed container and builds both input
     * dialogs. The dialog children are found through the dialogs themselves, so the layouts
     * DialogUtil builds must contain those ids.
     */
    private void bagPick() {
        bag_pick_linear = (LinearLayout) view.findViewById(R.id.bag_pick_linear);
        bag_no_edit = (TextView) view.findViewById(R.id.bag_no_edit);
        bag_container_edit = (TextView) view.findViewById(R.id.bag_container_edit);
        bag_in_one_text = (TextView) view.findViewById(R.id.bag_in_one_text);
        bag_in_two_text = (TextView) view.findViewById(R.id.bag_in_two_text);
        bag_out_one_text = (TextView) view.findViewById(R.id.bag_out_one_text);
        bag_out_two_text = (TextView) view.findViewById(R.id.bag_out_two_text);
        bag_flight_date_text = (TextView) view.findViewById(R.id.bag_flight_date_text);
        bag_pick_result_text = (TextView) view.findViewById(R.id.bag_pick_result_text);
        bag_ok_btn = (Button) view.findViewById(R.id.bag_ok_btn);
        bag_reset_btn = (Button) view.findViewById(R.id.bag_reset_btn);
        bag_container_edit_text = (TextView) view.findViewById(R.id.bag_container_edit_text);
        bag_no_edit_text = (TextView) view.findViewById(R.id.bag_no_edit_text);

        containerNo = "";

        bag_ok_btn.setOnClickListener(this);
        bag_reset_btn.setOnClickListener(this);
        bag_container_edit_text.setOnClickListener(this);
        bag_no_edit_text.setOnClickListener(this);

//        创建行李号录入框
        bagNoInputDialog = DialogUtil.BagNoInputDialog(getActivity());
        bag_no_spinner = (Spinner) bagNoInputDialog.findViewById(R.id.bag_no_input_spinner);
        bag_no_input_cancel = (Button) bagNoInputDialog.findViewById(R.id.bag_no_input_cancel);
        bag_no_input_ok = (Button) bagNoInputDialog.findViewById(R.id.bag_no_input_ok);
        bag_no_input_edit = (EditText) bagNoInputDialog.findViewById(R.id.bag_no_input_edit);

        bag_no_input_ok.setOnClickListener(this);
        bag_no_input_cancel.setOnClickListener(this);

//        下拉框选择事件
        bag_no_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//为spinner注册选择监听事件
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(v, pos, this);
                // The last entry of bag_no_type clears the input for free entry; any other entry
                // pre-fills it with that entry's text. With a three-entry array, positions 0 and 1
                // copy their text and position 2 clears.
                String[] str = getResources().getStringArray(R.array.bag_no_type);
                if (pos == str.length - 1) {
                    bag_no_input_edit.setText("");
                } else {
                    bag_no_input_edit.setText(str[pos]);
                }
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

//        创建箱号输入框
        bagContainerInputDialog = DialogUtil.BagContainerInputDialog(getActivity());
        bag_container_spinner = (Spinner) bagContainerInputDialog.findViewById(R.id.bag_container_input_spinner);
        bag_container_input_cancel = (Button) bagContainerInputDialog.findViewById(R.id.bag_container_input_cancel);
        bag_container_input_ok = (Button) bagContainerInputDialog.findViewById(R.id.bag_container_input_ok);
        bag_container_input_edit = (EditText) bagContainerInputDialog.findViewById(R.id.bag_container_input_edit);
        bag_container_input_ok.setOnClickListener(this);
        bag_container_input_cancel.setOnClickListener(this);


//        下拉框选择事件
        bag_container_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//为spinner注册选择监听事件
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(v, pos, this);
                // Works the opposite way to the bag-number spinner: only the first entry of
                // bag_container_type pre-fills the input, and every other position clears it.
                String[] str = getResources().getStringArray(R.array.bag_container_type);
                if (pos == 0) {
                    bag_container_input_edit.setText(str[pos]);
                } else {
                    bag_container_input_edit.setText("");
                }
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // containerNo was reset to an empty string above, so the container field always starts
        // blank when the view is created.
        bag_container_edit.setText(containerNo);
    }

    /**
     * Only looks up the return-panel views. The return and bind requests write their results into
     * them, and no listeners are attached.
     */
    private void bagReturn() {
        bag_return_linear = (LinearLayout) view.findViewById(R.id.bag_return_linear);
        bag_return_no_edit = (EditText) view.findViewById(R.id.bag_return_no_edit);

        bag_return_status_text = (TextView) view.findViewById(R.id.bag_return_status_text);
        bag_return_dest_text = (TextView) view.findViewById(R.id.bag_return_dest_text);
        bag_return_flight_no = (TextView) view.findViewById(R.id.bag_return_flight_no);
        bag_return_notice_text = (TextView) view.findViewById(R.id.bag_return_notice_text);
    }

    /**
     * Looks up the query-panel header fields and the list. queryAllByScanResult fills them and
     * sets a new adapter on every successful query.
     */
    private void bagQuery(){
        bag_query_linear = (LinearLayout) view.findViewById(R.id.bag_query_linear);
        bag_query_flight_no_text = (TextView) view.findViewById(R.id.bag_query_flight_no_text);
        bag_query_flight_date_text = (TextView) view.findViewById(R.id.bag_query_flight_date_text);
        bag_query_num_text = (TextView) view.findViewById(R.id.bag_query_num_text);

        listview = (ListView)view.findViewById(R.id.my_listview);
    }

    /**
     * 扫描后查询行李分拣信息
     */
    private void queryByScanResult(final String data) {
        // The request starts 500 ms after the scan, on a Handler tied to the calling thread; here
        // that is the main thread, because the receiver runs there. Every response callback also
        // touches views on that thread.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // The path ends with the configured airport code, followed by the scanned bag number.
                String stringUrl = App.getBaseURL() + "/brs/rest/sorting/query/" + App.getInstance().getPreUtils().airport.getValue() + "/" + data;

                Log.d(TAG,"url == " + stringUrl);
                AsyncHttpClient client = new AsyncHttpClient();
                client.get(stringUrl, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        hidDialog();
                        Log.d(TAG,"queryByScanResult  ==  onSuccess");
                        // The body is decoded with the platform default charset. A null or blank
                        // body skips the whole update, so the fields keep their previous values
                        // and the banner is not changed.
                        String response = new String(arg2);
                        Log.d(TAG,"response  ==  "+ response);
                        if (!StringUtil.isNullOrBlank(response)){
                            BagDetail bagDetail = new Gson().fromJson(response, BagDetail.class);

                            bag_pick_result_text.setText("分拣成功");
                            bag_pick_result_text.setBackgroundColor(Color.GREEN);

                            bag_no_edit.setText(bagDetail.bagNo);
                            bag_in_one_text.setText(bagDetail.iflightNo);
                            bag_in_two_text.setText(bagDetail.idepartture);
                            bag_out_one_text.setText(bagDetail.flightNo);
                            bag_out_two_text.setText(bagDetail.departture);
                            // Only an all-digit value is treated as epoch milliseconds and shown
                            // as a local yyyy-MM-dd date. A value such as "12ab" or null is
                            // skipped, and the previous date text stays.
                            if (bagDetail.flightDate != null && bagDetail.flightDate.matches("\\d+")){
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                Date date = new Date();
                                date.setTime(Long.valueOf(bagDetail.flightDate));
                                bag_flight_date_text.setText(simpleDateFormat.format(date));
                            }

                            // Runs after the fields above are set because bagBindByScanResult
                            // reads the bag number, flight number and date back from them. A scan
                            // in the pick tab with a confirmed container therefore does a lookup
                            // and a bind in one step.
                            if (!containerNo.equals("")){
                                bag_container_edit.setText(containerNo);
                                bagBindByScanResult();
                            }
                        }
                    }

                    ;

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        hidDialog();
                        Log.d(TAG,"queryByScanResult  ==  onFailure");
                        // Only the banner changes on failure; the fields still show the last
                        // successful lookup, and a later bind would send that earlier flight.
                        bag_pick_result_text.setText("分拣失败");
                        bag_pick_result_text.setBackgroundColor(Color.RED);
                    }

                    ;
                });

            }
        },500);
    }

    /**
     * 扫描后查询本航班全部行李
     */
    private void queryAllByScanResult(String data) {
                // No delay and no progress dialog here, unlike the pick lookup. The path has the
                // same shape: configured airport code, then the scanned code.
                AsyncHttpClient client = new AsyncHttpClient();
                client.get(App.getBaseURL() + "/brs/rest/sorting/queryAll/" + App.getInstance().getPreUtils().airport.getValue() + "/" + data, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        hidDialog();
                        Log.d(TAG,"queryAllByScanResult  ==  onSuccess");
                        String response = new String(arg2);
                        Log.d(TAG,"response  ==  "+ response);
                        if (!StringUtil.isNullOrBlank(response)){
                            // Parsed as a JSON array of BagDetail. An empty list leaves the header
                            // and the previous adapter untouched.
                            List<BagDetail> bagDetailList = new Gson().fromJson(response, new TypeToken<List<BagDetail>>(){}.getType());
                            if (bagDetailList != null && bagDetailList.size() > 0){
                                // The header comes from the first element only. Its flightDate is
                                // shown as received, without the epoch conversion the pick tab
                                // does.
                                bag_query_flight_no_text.setText(bagDetailList.get(0).flightNo);
                                bag_query_flight_date_text.setText(bagDetailList.get(0).flightDate);
                                // The count is shown only when both values are present, for
                                // example 12 and 30 become "12/30". Otherwise the previous count
                                // text stays.
                                if (bagDetailList.get(0).alreadyCheckin != null && bagDetailList.get(0).totalCount != null){
                                    bag_query_num_text.setText(bagDetailList.get(0).alreadyCheckin + "/" + bagDetailList.get(0).totalCount);
                                }
                                BagQueryAllAdapter bagQueryAllAdapter = new BagQueryAllAdapter(getActivity(),bagDetailList);
                                listview.setAdapter(bagQueryAllAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        hidDialog();
                        Log.d(TAG,"queryAllByScanResult  ==  onFailure");
                    }

                });
    }

    /**
     * The bag number is the scanned code, but the flight number and date come from the pick tab's
     * text views. A return therefore sends whatever the last pick lookup showed, or empty strings
     * if none ran.
     */
    private void retrunByScanResult(String data) {

        // The return and bind requests send the same body (the bag, the confirmed container, the
        // flight and date of the last pick query, the user and airport); they differ only in endpoint.
        BagReturn bagReturn = new BagReturn();
        bagReturn.userAirport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = data;
        bagReturn.companyId = "1";
        bagReturn.containerNo = containerNo;
        bagReturn.deptId = "2";
        bagReturn.flightDate = bag_flight_date_text.getText().toString();
        bagReturn.flightNo = bag_out_one_text.getText().toString();
        bagReturn.userId = "111";
        bagReturn.userName = App.getInstance().getPreUtils().username.getValue();
        String json = new Gson().toJson(bagReturn);
        Log.d(TAG, "json  == " + json);
        ByteArrayEntity entity = null;
        // UTF-8 is a charset every Java platform must support, so this catch does not run in
        // practice and the entity is always built.
        try {
            entity = new ByteArrayEntity(json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(getActivity(), App.getBaseURL() + "/brs/rest/sorting/unbind", entity, "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                Log.d(TAG, "retrunByScanResult  ==  onSuccess");
                String response = new String(arg2);
                Log.d(TAG, "response  ==  " + response);
                // Gson returns null for an empty body, which skips the update. A checkCode equal
                // to "C01" shows a fixed status text; any other code shows the server's own
                // checkResult.
                BagReturnResponse bagReturnResponse = new Gson().fromJson(response, BagReturnResponse.class);
                if (bagReturnResponse != null){

                    bag_return_no_edit.setText(bagReturnResponse.bagNo);
                    bag_return_flight_no.setText(bagReturnResponse.flightNo);
                    bag_return_dest_text.setText(bagReturnResponse.destination);
                    if (bagReturnResponse.checkCode.equals("C01")){
                        bag_return_status_text.setText("通过");
                    }else {
                        bag_return_status_text.setText(bagReturnResponse.checkResult);
                    }
                }
            }

            ;

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                Log.d(TAG, "retrunByScanResult  ==  onFailure" + arg3.toString() + "arg0 == " + arg0);
            }

            ;
        });
    }

    /**
     * Shows the busy dialog before posting. Both callbacks hide it, so it closes whether the bind
     * succeeds or fails. The bag number comes from the pick field rather than from a scan
     * argument; that lets the OK button and the automatic call after a lookup share this method.
     */
    private void bagBindByScanResult() {
        createPd();
        BagReturn bagReturn = new BagReturn();
        bagReturn.userAirport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = bag_no_edit.getText().toString();
        bagReturn.companyId = "1";
        bagReturn.containerNo = containerNo;
        bagReturn.deptId = "2";
        bagReturn.flightDate = bag_flight_date_text.getText().toString();
        bagReturn.flightNo = bag_out_one_text.getText().toString();
        bagReturn.userId = "111";
        bagReturn.userName = App.getInstance().getPreUtils().username.getValue();
        String json = new Gson().toJson(bagReturn);
        Log.d(TAG, "json  == " + json);
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(getActivity(), App.getBaseURL() + "/brs/rest/sorting/bind", entity, "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                hidDialog();
                Log.d(TAG, "bagBindByScanResult  ==  onSuccess");
                String response = new String(arg2);
                Log.d(TAG, "response  ==  " + response);
                BagReturnResponse bagReturnResponse = new Gson().fromJson(response, BagReturnResponse.class);
                if (bagReturnResponse != null){

                    // The bind reply is written into the return tab's views, not the pick tab's.
                    // After a bind from the pick tab, its result is visible only after switching
                    // tabs.
                    bag_return_no_edit.setText(bagReturnResponse.bagNo);
                    bag_return_flight_no.setText(bagReturnResponse.flightNo);
                    bag_return_dest_text.setText(bagReturnResponse.destination);
                    // Same status rule as the return request: "C01" maps to a fixed text, and any
                    // other code shows checkResult as sent.
                    if (bagReturnResponse.checkCode.equals("C01")){
                        bag_return_status_text.setText("通过");
                    }else {
                        bag_return_status_text.setText(bagReturnResponse.checkResult);
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                hidDialog();
                Log.d(TAG, "bagBindByScanResult  ==  onFailure" + arg3.toString() + "arg0 == " + arg0);
            }

        });
    }


    /**
     * 显示进度条
     */
    void createPd() {
        // 调用父类方法显示进度条
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));

    }

    /**
     * The lifecycle overrides here and below only wrap the super call in tracing instrumentation
     * calls, begin before and end after. They add no screen behaviour.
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
                "com.norsavan.theme.sliding.fragment.BagFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.BagFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.BagFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.BagFragment");
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered in onCreateView, so it is released with the view.
        getActivity().unregisterReceiver(mScanDataReceiver);
        // Compared by reference, so a newer instance that has already replaced the static field
        // keeps its own icon; only this instance's icon is cleared.
        if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
            iv_icon = null;
        }
        super.onDestroyView();
    }
}
