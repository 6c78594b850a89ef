/*
 * Shows the passengers of one claim, fetched from OBCService, split into three bottom tabs, and
 * lets the user pick a passenger by tapping a row, typing a search, scanning a boarding pass or
 * reading an ID card. Each onResume and each pull-to-refresh re-fetches the list, and handleData
 * sorts it into data01, data02 and data03, which every later search reads. Search text, scans and
 * ID reads all write their matches into the shared searchData list, and the caller reads it
 * straight after the search returns. A hit opens OBCInfoActivity with the passenger's order id and
 * tab type.
 */
package com.norsavan.ui.overbooked.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.UserLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.attr.pullview.PullToRefreshView;
import com.norsavan.ui.BaseActivity;
import com.norsavan.ui.overbooked.Service.OBCService;
import com.norsavan.ui.overbooked.adapter.OBCPassengerListAdapter;
import com.norsavan.ui.overbooked.entity.responses.OBCPagssengerListRespEntity;
import com.norsavan.ui.overbooked.view.OBCSearchView;
import com.norsavan.util.AESUtil;
import com.norsavan.util.NewScanUtils;
import com.norsavan.util.OldScanUtils;
import com.norsavan.util.ScanUtils;
import com.norsavan.util.SpecialCalendarUtil;
import com.norderen.interf.ScanCallBack;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the claim's passenger list; it is also the search-view listener, the list item
 * listener and the ScanCallBack that the scan helpers report to.
 */
@NBSInstrumented
public class OBCPassengerListActivity extends BaseActivity implements OBCSearchView.OnEditorChangeClickListener, AdapterView.OnItemClickListener, ScanCallBack {
    private final static String TAG = "OBCPassengerListActivity";
    /**
     * Vibration length in milliseconds for each scan.
     */
    private static final long VIBRATE_DURATION = 400L;
    public NBSTraceUnit _nbs_trace;
    private TextView tv_left_back;//返回
    private ImageView iv_title_icon;//标题前图标
    private TextView tv_title_content;//标题
    private OBCSearchView obc_search_view;//搜索输入
    private PullToRefreshView obc_pull_to_refresh;//下拉刷新
    private ListView obc_passenger_list_view;//乘机人列表
    private TextView tv_scan_id;//读取身份证信息
    private TextView tv_candidate_person;//待选乘客
    private TextView tv_to_be_compensated_person;//待补偿乘客
    private TextView tv_compensated_person;//已获补偿乘客

    private String claimId;
    private String carrier;
    private String flightNum;
    private String flightDate;
    private String userName;

    /**
     * Passengers for tab 0, each with select type 0: entries with amount "0" or empty, or with
     * status REVOKE. Rebuilt on every successful fetch.
     */
    private List<OBCPagssengerListRespEntity.DataBean.DataDataBean> data01 = new ArrayList<>();
    /**
     * Passengers for tab 1, with select type 1: a non-zero amount and status UNPAID, FAIL or
     * PAIDING.
     */
    private List<OBCPagssengerListRespEntity.DataBean.DataDataBean> data02 = new ArrayList<>();
    /**
     * Passengers for tab 2, with select type 2: status SUCCESS.
     */
    private List<OBCPagssengerListRespEntity.DataBean.DataDataBean> data03 = new ArrayList<>();
    /**
     * Result list that getDataByStr and queryPassengerByScanResult clear and refill. The ID-read
     * handler and handleScanResult read its first entry right after the search.
     */
    private List<OBCPagssengerListRespEntity.DataBean.DataDataBean> searchData = new ArrayList<>();

    /**
     * Index of the bottom tab shown, normally 0 to 2. It picks the list that is shown and
     * searched, and it is sent as the order status when a row is tapped.
     */
    private int selectedPosition = 0;

    private OBCPassengerListAdapter adapter;

    /**
     * Sound played after a scan. It is the system default notification sound unless a sound
     * preference is set.
     */
    private Uri mDefaultUri;
    private boolean vibrate;
    /**
     * Number of play cycles per scan. It is 1 unless the preference holds a non-zero value.
     */
    private int soundtimes;
    private static final int Version_INT = Build.VERSION.SDK_INT;
    /**
     * Only one of these two helpers is created, and only on the device brands and models checked
     * in initScan. On other devices both stay null.
     */
    private ScanUtils newScanUtils;
    private ScanUtils oldScanUtils;

    /**
     * Order matters: init binds views and reads the intent extras before setEvent attaches
     * listeners, and initData creates the adapter before changeBottomTab calls updateData on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing((getClass().getName()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_booked_passenger_list);
        init();
        initBeep();
        initScan();
        setEvent();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Creates the adapter and selects the starting tab. The lists are still empty here, so rows
     * appear only once onResume's fetch succeeds.
     */
    private void initData() {
        adapter = new OBCPassengerListAdapter(this);
        obc_passenger_list_view.setAdapter(adapter);
        changeBottomTab(selectedPosition);
    }

    /**
     * Unregisters whichever scan helper initScan created, so it stops calling returnScanCode once
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (oldScanUtils != null) {
            oldScanUtils.unregister();
        }
        if (newScanUtils != null) {
            newScanUtils.unregister();
        }
    }

    /**
     * 初始化声波系统
     */
    private void initBeep() {
        // Starts from the system's default notification sound and replaces it with the stored
        // scan-sound URI when that preference is non-empty.
        mDefaultUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
        if (!"".equals(App.getInstance().getPreUtils().scanSound_pre.getValue()) && App.getInstance().getPreUtils().scanSound_pre.getValue() != null) {
            mDefaultUri = Uri.parse(App.getInstance().getPreUtils().scanSound_pre.getValue());
        }
        soundtimes = 1;
        if (App.getInstance().getPreUtils().scanSoundTime_pre.getValue() != 0 && App.getInstance().getPreUtils().scanSoundTime_pre != null) {
            soundtimes = App.getInstance().getPreUtils().scanSoundTime_pre.getValue();
        }
        // Vibration is always on here, so every scan both vibrates and plays the sound.
        vibrate = true;
    }

    /**
     * 声波系统,根据设置的次数播放音乐
     */
    private void playBeepSoundAndVibrate() {
        // Runs on the thread that delivered the scan code. The 500 ms sleep per cycle blocks that
        // thread, so 2 cycles hold it for about one second.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);//定义震动
            vibrator.vibrate(VIBRATE_DURATION);
        }
        if (mDefaultUri != null) {
            Ringtone r = RingtoneManager.getRingtone(this, mDefaultUri);
            try {
                // Each cycle plays, sleeps 500 ms, stops and plays again; the stop after the loop
                // ends the last play. Any exception, such as an interrupted sleep, is only logged.
                for (int i = 0; i < soundtimes; i++) {
                    r.play();
                    Thread.sleep(500);
                    r.stop();
                    r.play();
                }
                r.stop();
            } catch (Exception e) {
                UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp() + "---ScanResultListActivity.playBeepSoundAndVibrate() Exception ==" + e.getMessage());
            }
        }
    }

    /**
     * Picks a scan helper by device: brand "qcom", or brand "Android" with model i6200 or i6310C.
     * On SDK below 18 it uses OldScanUtils, otherwise NewScanUtils. Both get this activity as
     * context and as callback.
     */
    private void initScan() {
        if ("qcom".equals(Build.BRAND)) {
            // On the i9000S the reader module is switched off at start. readID switches it on
            // again for each read, and the handler switches it off afterwards.
            if ("i9000S".equals(Build.MODEL)) {
                //关闭模块电源
                (App.getInstance().idUtils).Readerswitch(false);
            }
            if (Version_INT < 18) {
                oldScanUtils = new OldScanUtils(this, this);
                // Init failures are only logged, so the screen still works without scanning.
                try {
                    oldScanUtils.init();
                } catch (Exception e) {
                    Log.d(TAG, "old ScanUtils error:" + e.getMessage());
                }
            } else {
                newScanUtils = new NewScanUtils(this, this);
                try {
                    newScanUtils.init();
                } catch (Exception e) {
                    Log.d(TAG, "new ScanUtils error:" + e.getMessage());
                }
            }
        } else if ("Android".equals(Build.BRAND) && ("i6200".equals(Build.MODEL) || "i6310C".equals(Build.MODEL))) {
            if (Version_INT < 18) {
                oldScanUtils = new OldScanUtils(this, this);
                try {
                    oldScanUtils.init();
                } catch (Exception e) {
                    Log.d(TAG, "old ScanUtils error:" + e.getMessage());
                }
            } else {
                newScanUtils = new NewScanUtils(this, this);
                try {
                    newScanUtils.init();
                } catch (Exception e) {
                    Log.d(TAG, "new ScanUtils error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Fetches again on every resume, including the return from OBCInfoActivity, so tab counts and
     * lists reflect changes made there.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        //展开Loading弹窗
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        getPassengerListData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 从服务器获取数据
     */
    private void getPassengerListData() {
        // Both callbacks close the loading dialog and end the pull-to-refresh header, so neither a
        // failure nor a bad response leaves the spinner running.
        OBCService.getPassengerList(claimId, userName, new OBCService.OnOBCServiceCallBack() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                //关闭Loading弹窗
                hidDialog();
                Toast.makeText(OBCPassengerListActivity.this, R.string.obc_get_msg_error, Toast.LENGTH_SHORT).show();
                if (obc_pull_to_refresh != null && obc_pull_to_refresh.isEnablePullRefresh()) {
                    obc_pull_to_refresh.onHeaderRefreshFinish();
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                //关闭Loading弹窗
                hidDialog();
                Log.d(TAG, "网络请求成功：" + responseString);
                try {
                    OBCPagssengerListRespEntity entity = new Gson().fromJson(responseString, OBCPagssengerListRespEntity.class);
                    // An empty or missing passenger list keeps the previous data01 to data03 and
                    // their tab counts, and only shows a toast.
                    if (entity != null && entity.getData() != null && entity.getData().getData() != null && entity.getData().getData().size() > 0) {
                        List<OBCPagssengerListRespEntity.DataBean.DataDataBean> data = entity.getData().getData();
                        handleData(data);
                        // Redraws only the current tab with the rebuilt list. A search filter
                        // typed before the refresh is dropped from the display.
                        if (selectedPosition == 0) {
                            adapter.updateData(data01);
                        } else if (selectedPosition == 1) {
                            adapter.updateData(data02);
                        } else if (selectedPosition == 2) {
                            adapter.updateData(data03);
                        }
                    } else {
                        Toast.makeText(OBCPassengerListActivity.this, R.string.obc_not_query_about_msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException j) {
                    Toast.makeText(OBCPassengerListActivity.this, "网络请求成功-json数据解析失败", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "网络请求成功-json数据解析失败");
                } finally {
                    if (obc_pull_to_refresh != null && obc_pull_to_refresh.isEnablePullRefresh()) {
                        obc_pull_to_refresh.onHeaderRefreshFinish();
                    }
                }
            }
        });
    }

    /**
     * 事件设置，如点击监听，搜索监听，条目点击监听
     */
    private void setEvent() {
        tv_left_back.setOnClickListener(this);
        obc_search_view.setOnEditorChangeClickListener(this);
        obc_passenger_list_view.setOnItemClickListener(this);
        tv_scan_id.setOnClickListener(this);
        tv_candidate_person.setOnClickListener(this);
        tv_to_be_compensated_person.setOnClickListener(this);
        tv_compensated_person.setOnClickListener(this);

        obc_pull_to_refresh.setLoadMoreEnable(false);
        obc_pull_to_refresh.setPullRefreshEnable(true);
        obc_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                getPassengerListData();
            }
        });
    }

    /**
     * 初始化绑定控件，及获取intent中的信息
     */
    private void init() {
        // Binds the views. The layout must contain every one of these ids with matching view
        // types.
        tv_left_back = (TextView) findViewById(R.id.tv_left_back);
        iv_title_icon = (ImageView) findViewById(R.id.iv_title_icon);
        tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        obc_search_view = (OBCSearchView) findViewById(R.id.obc_search_view);
        obc_pull_to_refresh = (PullToRefreshView) findViewById(R.id.obc_pull_to_refresh);
        obc_passenger_list_view = (ListView) findViewById(R.id.obc_passenger_list_view);

        tv_scan_id = (TextView) findViewById(R.id.tv_scan_id);
        tv_candidate_person = (TextView) findViewById(R.id.tv_candidate_person);
        tv_to_be_compensated_person = (TextView) findViewById(R.id.tv_to_be_compensated_person);
        tv_compensated_person = (TextView) findViewById(R.id.tv_compensated_person);

        Intent intent = getIntent();
        // Extras from the launching screen. claimId and userName drive the fetch, while carrier,
        // flightNum and flightDate are matched against scanned boarding passes.
        claimId = intent.getStringExtra("claimId");
        carrier = intent.getStringExtra("carrier");
        flightNum = intent.getStringExtra("flightNum");
        flightDate = intent.getStringExtra("flightDate");
        userName = intent.getStringExtra("userName");

        // Title is carrier followed by flight number, for example "XX" and "123" give "XX123". A
        // missing extra shows as "null".
        tv_title_content.setText(String.format("%s%s", carrier, flightNum));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The three tab buttons map to positions 0, 1 and 2 in changeBottomTab.
        switch (v.getId()) {
            case R.id.tv_left_back:
                finish();
                break;
            case R.id.tv_scan_id:
                readID();
                break;
            case R.id.tv_candidate_person:
                changeBottomTab(0);
                break;
            case R.id.tv_to_be_compensated_person:
                changeBottomTab(1);
                break;
            case R.id.tv_compensated_person:
                changeBottomTab(2);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * ID reading works only on brand qcom with model i9000S and does nothing on any other device.
     * It powers the reader on, and if gpiopower is already set it waits 1.5 s on the calling
     * thread, then reads on a background thread. If gpiopower is not set it only calls powerOn, so
     * the user has to tap again.
     */
    private void readID() {
        if ("qcom".equals(Build.BRAND)) {
            if ("i9000S".equals(Build.MODEL)) {
                App.getInstance().idUtils.Readerswitch(true);//打开模块电源
                try {
                    if (App.getInstance().idUtils != null) {
                        Log.d("A9", "idUtils.gpiopower:" + App.getInstance().idUtils.gpiopower);
                        if (App.getInstance().idUtils.gpiopower) {
                            Thread.sleep(1500);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("message", "start read id info alert dialog");
                                    // Message 1 shows the loading dialog and message 2 carries the
                                    // read result. Both go through myHandler because the read runs
                                    // off the main thread.
                                    myHandler.sendEmptyMessage(1);
                                    String idNum = App.getInstance().idUtils.readIdInfo();
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = idNum;
                                    myHandler.sendMessage(msg);
                                }
                            }).start();
                        } else {
                            try {
                                (App.getInstance().idUtils).powerOn();
                            } catch (Exception e) {
                                Log.d("message", "unsupport id : " + e.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the read setup ends the method quietly, with no message
                    // shown.
                    return;
                }
            }
        }
    }

    /**
     * Bound to the main looper so that the dialog, toast and navigation calls from the reader
     * thread run on the UI thread.
     */
    private final Handler myHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
                    return true;
                case 2:
                    String idNum = (String) msg.obj;
                    if (TextUtils.isEmpty(idNum)) {
                        hidDialog();
                        Toast.makeText(OBCPassengerListActivity.this, R.string.obc_read_id_warn_tips, Toast.LENGTH_SHORT).show();
                    } else {
                        // Looks the ID up across all three lists by exact match of the decoded ID,
                        // without touching the adapter. The first match opens the info screen with
                        // that entry's own select type, whatever tab is showing.
                        getDataByStr(idNum, 1, false);
                        hidDialog();
                        if (searchData.size() != 0) {
                            go2InfoActivity(searchData.get(0).getSelectType(), userName, searchData.get(0).getStrOrderId());
                        } else {
                            Toast.makeText(OBCPassengerListActivity.this, R.string.obc_not_query_about_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Switches the i9000S reader off after each result, empty or not, matching the
                    // power-on in readID.
                    if ("qcom".equals(Build.BRAND)) {
                        if ("i9000S".equals(Build.MODEL)) {
                            (App.getInstance().idUtils).Readerswitch(false);
                        }
                    }

                    return true;

            }
            return false;
        }
    });

    /**
     * @param str 搜索框中输入的文字
     */
    @Override
    public void onEditorChanged(String str) {
        // Every edit re-filters the current tab. An empty string is contained in any string, so
        // clearing the box shows again every entry that has a name or an ID.
        getDataByStr(str, 0, true);
    }

    /**
     * @param str 键盘搜索的文字内容
     */
    @Override
    public void onEditorSearchAction(String str) {
        getDataByStr(str, 0, true);
    }

    /**
     * 乘机人条目监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The row comes from the adapter, which may be holding filtered searchData, so the
        // position is resolved against what is displayed.
        String idNbr = adapter.getItem(position).getIdNbr();
        // An ID value that is missing or shorter than 16 characters is rejected before any
        // decoding.
        if (idNbr == null || idNbr.length() < 16) {
            Toast.makeText(this, R.string.obc_id_type_error, Toast.LENGTH_SHORT).show();
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        // When the decoded ID is exactly 18 characters long, the passenger cannot be opened from
        // the list and must be found by a scan or an ID read instead.
        boolean idUser = isIDUser(idNbr);
        if (idUser) {
            Toast.makeText(this, R.string.obc_need_scan_qrcode_or_read_id, Toast.LENGTH_SHORT).show();
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        // Passes the current tab index as the order status, unlike the scan and ID paths, which
        // pass the matched entry's own select type.
        go2InfoActivity(selectedPosition, userName, adapter.getItem(position).getStrOrderId());
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Passes the stored value through AESUtil.AESDncode and returns true only when the result is
     * exactly 18 characters. A null result counts as length 0, so it returns false.
     */
    public boolean isIDUser(String idNbr) {
        String decode = AESUtil.AESDncode(idNbr);
        int length = 0;
        if (decode != null) {
            length = decode.length();
        }
        return length == 18;
    }

    /**
     * 跳转到 OBCInfoActivity 信息页面
     *
     * @param selectedType 订单状态类型
     * @param userName     用户名
     * @param orderId      订单号
     */
    private void go2InfoActivity(int selectedType, String userName, String orderId) {
        Intent intent = new Intent();
        intent.setClass(this, OBCInfoActivity.class);
        intent.putExtra("order_status", selectedType);
        intent.putExtra("userName", userName);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * Marks one tab button as selected and shows its list. Any value other than 1 or 2 falls into
     * the default branch and shows data01, but the raw value is still stored in selectedPosition.
     */
    public void changeBottomTab(int which) {
        selectedPosition = which;
        switch (which) {
            default:
                tv_candidate_person.setSelected(true);
                tv_to_be_compensated_person.setSelected(false);
                tv_compensated_person.setSelected(false);
                adapter.updateData(data01);
                break;
            case 1:
                tv_candidate_person.setSelected(false);
                tv_to_be_compensated_person.setSelected(true);
                tv_compensated_person.setSelected(false);
                adapter.updateData(data02);
                break;
            case 2:
                tv_candidate_person.setSelected(false);
                tv_to_be_compensated_person.setSelected(false);
                tv_compensated_person.setSelected(true);
                adapter.updateData(data03);
                break;
        }
    }

    /**
     * Clears all three lists and refills them from one response, then writes each list's size into
     * its tab label.
     */
    private void handleData(List<OBCPagssengerListRespEntity.DataBean.DataDataBean> data) {
        data01.clear();
        data02.clear();
        data03.clear();
        Log.d(TAG, "handleData-原始数据处理，数据长度为:" + data.size());
        for (OBCPagssengerListRespEntity.DataBean.DataDataBean dataBean : data) {
            // Checks run in this order. An amount of "0" or "" wins over any status, so a REVOKE
            // entry lands in data01 whatever its amount. For example, amount "150" with FAIL goes
            // to data02 and amount "150" with SUCCESS goes to data03. An amount with any other
            // status, such as "150" with an unlisted status, is not added to any list.
            if (dataBean.getAmount().equals("0") || dataBean.getAmount().equals("")) {
                dataBean.setSelectType(0);
                data01.add(dataBean);
            } else if (dataBean.getOrderStatus().equals("REVOKE")) {
                dataBean.setSelectType(0);
                data01.add(dataBean);
            } else if (!dataBean.getAmount().equals("0") && !dataBean.getAmount().equals("") && (dataBean.getOrderStatus().equals("UNPAID") || dataBean.getOrderStatus().equals("FAIL") || dataBean.getOrderStatus().equals("PAIDING"))) {
                dataBean.setSelectType(1);
                data02.add(dataBean);
            } else if (dataBean.getOrderStatus().equals("SUCCESS")) {
                dataBean.setSelectType(2);
                data03.add(dataBean);
            }
        }
        tv_candidate_person.setText(String.format(getString(R.string.obc_candidate_person), data01.size()));
        tv_to_be_compensated_person.setText(String.format(getString(R.string.obc_to_be_compensated_person), data02.size()));
        tv_compensated_person.setText(String.format(getString(R.string.obc_compensated_person), data03.size()));
        Log.d(TAG, "handleData-原始数据处理完成.\ndata01数据长度为:" + data01.size() + "\ndata02数据长度为:" + data02.size() + "\ndata03数据长度为:" + data03.size());
    }

    /**
     * 根据搜索框的搜索文字搜索对应的乘机人
     *
     * @param str            搜索的文字
     * @param selectType     选择类型， 0为根据姓名或证件号模糊查询，1为根据证件号全匹配句查询
     * @param isRefreshAdapt 是否刷新Adapter
     */
    private void getDataByStr(String str, int selectType, boolean isRefreshAdapt) {
        // With select type 0, matches are kept in list order, so the adapter shows results in the
        // same order as the tab.
        searchData.clear();
        List<OBCPagssengerListRespEntity.DataBean.DataDataBean> searchDataModelList = new ArrayList<>();
        if (selectType == 1) {
            searchDataModelList.addAll(data01);
            searchDataModelList.addAll(data02);
            searchDataModelList.addAll(data03);
        } else {
            if (selectedPosition == 0) {
                // This uses the tab's own list rather than a copy. That holds because the loop
                // only reads from it.
                searchDataModelList = data01;
            } else if (selectedPosition == 1) {
                searchDataModelList = data02;
            } else if (selectedPosition == 2) {
                searchDataModelList = data03;
            } else {
                searchDataModelList = data01;
            }
        }

        for (OBCPagssengerListRespEntity.DataBean.DataDataBean dataBean : searchDataModelList) {
            if (selectType == 0) {
                // A decoded name containing the text is added and skips the ID check. Otherwise an
                // entry with a decoded ID containing the text falls through to the common add
                // below. For example, searching "12" matches any entry whose decoded ID contains
                // "12".
                if (!TextUtils.isEmpty(dataBean.getPaxChnName())) {
                    String decode = AESUtil.AESDncode(dataBean.getPaxChnName());
                    if (decode.contains(str)) {
                        searchData.add(dataBean);
                        continue;
                    }
                }
                if (TextUtils.isEmpty(dataBean.getIdNbr())) {
                    continue;
                }
                String decode = AESUtil.AESDncode(dataBean.getIdNbr());
                if (!decode.contains(str)) {
                    continue;
                }
            } else if (selectType == 1) {
                String s = dataBean.getIdNbr();
                Log.d(TAG, "getDataByStr-idNbr:" + s);
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                // A too-short ID shows a toast for each such entry and is skipped, so several bad
                // entries produce several toasts in one search.
                if (s.length() < 16) {
                    Toast.makeText(this, R.string.obc_id_type_error, Toast.LENGTH_SHORT).show();
                    continue;
                }
                String decode = AESUtil.AESDncode(s);
                // Select type 1 needs the decoded ID to equal the read value exactly, not just
                // contain it.
                if (!decode.equals(str)) {
                    continue;
                }
            } else {
                // Any other select type returns at the first entry, with searchData left empty and
                // the adapter not refreshed.
                return;
            }
            searchData.add(dataBean);
        }
        // Scan and ID-read lookups pass false, so the list on screen keeps showing the tab while
        // the result is used only for navigation.
        if (isRefreshAdapt) {
            adapter.updateData(searchData);
        }
        Log.d(TAG, "getDataByStr-搜索到的列表长度为:" + searchData.size());
    }

    @Override
    public void returnScanCode(String code) {
        Log.d(TAG, "扫描枪返回的结果:" + code);
        playBeepSoundAndVibrate();
        handleScanResult(code);
    }

    /**
     * 处理从扫描枪返回的数据，整理成需要的数据格式
     *
     * @param code 扫描枪返回的内容
     */
    private void handleScanResult(String code) {
        Toast toast = null;
        // Blank input gives a no-content message. Untrimmed text shorter than 60 characters and
        // not exactly 18 long gives a printing-error message. Text whose trimmed length is 18
        // gives a scan-error message. Only the remaining inputs are parsed as a boarding pass.
        if (StringUtil.isNullOrBlank(code.trim())) {
            toast = Toast.makeText(this, R.string.obc_no_scan_boarding_pass_content, Toast.LENGTH_SHORT);
        } else if (code.length() < 60 && code.length() != 18) {
            toast = Toast.makeText(this, R.string.obc_boarding_pass_printing_error, Toast.LENGTH_SHORT);
        } else if (code.trim().length() == 18) {
            toast = Toast.makeText(this, R.string.obc_scan_err_tips, Toast.LENGTH_SHORT);
        } else {
            try {
                // Fields are cut at fixed offsets, as labelled. Any input too short for an offset,
                // or with a non-numeric day or year, throws and ends in the printing-error toast.
                String departureCity = code.substring(30, 33).trim();//出发城市
                String arrivalCity = code.substring(33, 36).trim();//到达城市
                String resCarrier = code.substring(36, 39).trim();//承运人
                String flightNum = StringUtil.replaceBegin0(code.substring(39, 44)).trim();// 航班号
                String seatNum = code.substring(48, 52).trim();//座位号

                String boardingNum;//登机号
                // A boarding number of "000" becomes "0". Other values go through
                // StringUtil.replaceBegin0 so that they can be compared with the stored boarding
                // numbers.
                if ("000".equals(code.substring(53, 56))) {
                    boardingNum = "0";
                } else {
                    boardingNum = StringUtil.replaceBegin0(code.substring(53, 56)).trim();
                }
                //当前航班给出的年份
                int currYear = Integer.parseInt(flightDate.substring(0, flightDate.indexOf("-")));
                //登机牌解析出的天数
                int daysFirst = Integer.parseInt(code.substring(44, 47));
                //解析出的年月日
                String currMonthAndDay = SpecialCalendarUtil.getDateByDays(currYear, daysFirst);
                Log.d(TAG, "当前航班给出的年份:" + currYear + "\n登机牌解析出的天数:" + Integer.parseInt(code.substring(44, 47)) + "\n解析后的年月日:" + currMonthAndDay);
                String resultData = "\n出发城市:" + departureCity + "\n到达城市:" + arrivalCity + "\n承运人:" + resCarrier + "\n航班号:" + flightNum + "\n座位号:" + seatNum
                        + "\n登机号:" + boardingNum + "\n航班日期:" + currMonthAndDay;
                Log.d(TAG, "扫描二维码解析到数据为:" + resultData);
                queryPassengerByScanResult(resCarrier, flightNum, boardingNum, currMonthAndDay);
                // The first match opens OBCInfoActivity with its own select type. The return skips
                // the shared toast.show below, which runs only for the error branches that set
                // toast.
                if (searchData.size() == 0) {
                    Toast.makeText(this, R.string.obc_not_query_about_msg, Toast.LENGTH_SHORT).show();
                } else {
                    go2InfoActivity(searchData.get(0).getSelectType(), userName, searchData.get(0).getStrOrderId());
                }
                return;
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                toast = Toast.makeText(this, R.string.obc_boarding_pass_printing_error, Toast.LENGTH_SHORT);
            }
        }
        toast.show();
    }

    /**
     * @param resCarrier    扫描登机牌解析出的承运人信息
     * @param flightNum     扫描登机牌解析出的航班号信息
     * @param boardingNum   扫描登机牌解析出的登机号信息
     * @param currMonthAndDay 扫描登机牌解析出的航班日期信息
     */
    private void queryPassengerByScanResult(String resCarrier, String flightNum, String boardingNum, String currMonthAndDay) {
        Log.d(TAG, "***********开始通过扫描登机牌的解析数据查询旅客列表是否有此旅客**************");
        searchData.clear();
        List<OBCPagssengerListRespEntity.DataBean.DataDataBean> searchDataModelList = new ArrayList<>();
        searchDataModelList.addAll(data01);
        searchDataModelList.addAll(data02);
        searchDataModelList.addAll(data03);
        for (OBCPagssengerListRespEntity.DataBean.DataDataBean dataBean : searchDataModelList) {
            String resultData = "\n承运人:" + carrier + "\n航班号:" + OBCPassengerListActivity.this.flightNum + "\n登机号:" + dataBean.getBoardingNbr() + "\n航班日期:" + OBCPassengerListActivity.this.flightDate;
            // The date is compared with equals, so a scanned date in any other text format never
            // matches, even on the right day.
            if (resCarrier.equalsIgnoreCase(carrier) && flightNum.equalsIgnoreCase(OBCPassengerListActivity.this.flightNum) && boardingNum.equalsIgnoreCase(dataBean.getBoardingNbr()) && currMonthAndDay.equals(OBCPassengerListActivity.this.flightDate)) {
                Log.d(TAG, "匹配成功-成功数据:" + resultData);
                searchData.add(dataBean);
            } else {
                Log.d(TAG, "匹配失败-失败数据:" + resultData);
            }
        }
        Log.d(TAG, "getDataByStr-搜索到的列表长度为:" + searchData.size());
    }

    /**
     * These lifecycle overrides only add tracing hooks around the superclass calls and change no
     * behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
