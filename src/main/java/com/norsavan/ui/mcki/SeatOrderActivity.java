/*
 * Runs the purchase and payment of a seat for one order. On creation it reads the order number and
 * pass-through extras from the launching intent and fetches the order detail; only an order whose
 * status is "0" gets its seat, price and click handlers shown. After the agreement box is ticked
 * and confirm is pressed, a 12-second countdown dialog asks for a payment code, which arrives
 * through returnScanCode from the scanner built for "qcom" devices and is sent to the payment
 * endpoint. Payment outcomes travel as arg1 codes into myHandler on the main thread. On success it
 * completes the seat payment and checks ticket issue; on failure or timeout it revokes the payment
 * and cancels the order. Fields filled by one server reply (price, currency, sysSeqId, bankCode,
 * payType, transOK) are read by later requests.
 */
package com.norsavan.ui.mcki;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.NewScanUtils;
import com.norsavan.util.OldScanUtils;
import com.norsavan.util.ScanUtils;
import com.norderen.interf.ScanCallBack;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;

import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买座位
 *
 */
@NBSInstrumented
public class SeatOrderActivity extends BaseActivity implements ScanCallBack{
    public NBSTraceUnit _nbs_trace;
    /**
     * ordernum comes from the intent; seatNo and currency come from the order detail reply;
     * sysSeqId, bankCode and payType are copied from the pay_payment reply and later sent by
     * completeSeatPay, so completion must follow a payment reply.
     */
    private String ordernum,seatNo,mTourSeatNo,currency,bankCode,sysSeqId,payType;
    /**
     * Stays null until the order detail reply arrives. payPayment unboxes it through format5, and
     * it can only be reached after setupView has run, which happens after this field is filled.
     */
    private Double price;
    /**
     * Read from the intent and forwarded unchanged to InterChekInActivity once the ticket is
     * issued.
     */
    private boolean islc;
    /**
     * tvOrderId, tvSeatNo, tvSeatPrice and regulation_text are bound in setupView; showWhy and
     * watting live inside wattingDialog and are bound in errorBecause, before the countdown can
     * touch them.
     */
    private TextView tvOrderId,tvSeatNo,tvSeatPrice,regulation_text,showWhy,watting;
    private CheckBox regulation;
    private Button confirm,exit;

    /**
     * The -1 default is overwritten in getLastIntent, where Bundle.getInt yields 0 if the extra is
     * absent; the value is only passed on to the next activity.
     */
    private int mSelTourIndex = -1;
    private int mCurrentOper;
    /**
     * Set to true on the main thread by a payQuery reply and read by the background polling thread
     * started in payPayment. Nothing in this class sets it back to false.
     */
    private boolean transOK = false;
    /**
     * Image inside the waiting dialog, switched to the barcode drawable so the dialog reads as a
     * prompt to show a payment code.
     */
    private ImageView no_this_flight;
    private Context context;
    private Dialog wattingDialog;
    private static final String TAG = "SeatOrderActivity";

    /**
     * SDK level saved in onCreate and tested again in onDestroy, so unregister is called on the
     * same scanner variant that was built.
     */
    private int Version_INT;
    private ScanUtils oldScanUtils,newScanUtils;
    /**
     * Gate for scanner input. It becomes true on confirm with the agreement ticked and false when
     * the countdown runs out; returnScanCode drops any code while it is false.
     */
    private boolean isScanAble = false;
    /**
     * Volatile because the polling thread reads it off the main thread; onDestroy sets it, and
     * both myHandler and the polling loop stop acting once it is true.
     */
    private volatile boolean destroyed = false;
    //等待出示付款码的倒计时，12秒
    private Handler timerHandler=new Handler();
    /**
     * Seconds left on the countdown. It is decremented before being shown, so the first tick, one
     * second after confirm, displays 11.
     */
    private int TOTAL_TIME=12;
    /**
     * One countdown tick. Ticks run every second with values 11 down to 1 shown. The twelfth tick
     * brings the count to 0, closes the dialog, resets the count to 12 and disables scanning,
     * about 12 seconds after confirm.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            TOTAL_TIME--;
            if (TOTAL_TIME>0){
                // errorBecause leaves the dialog dismissed, so the first tick is what shows it.
                if (!wattingDialog.isShowing()){
                    wattingDialog.show();
                }
                watting.setText(String.valueOf(TOTAL_TIME));
                showWhy.setText("请出示付款码 "+TOTAL_TIME);
                // Re-posts itself, so the countdown continues only while the count is still
                // positive.
                timerHandler.postDelayed(runnable,1000);
            }else{
                if (wattingDialog.isShowing()){
                    wattingDialog.dismiss();
                }
                // Reset here so the next confirm starts from 12 again. Clearing isScanAble makes a
                // code scanned after expiry get ignored.
                TOTAL_TIME=12;
                isScanAble = false;
                timerHandler.removeCallbacks(runnable);
                watting.setText(String.valueOf(TOTAL_TIME));
            }
        }
    };

    /**
     * Created in a field initializer on the main thread, so handleMessage runs there even when
     * messages come from worker threads. arg1 codes: 0 is an immediate success and 1 an immediate
     * failure from payPayment; 10 is success and 11 a timeout from the polling loop; 2 asks for
     * one payQuery.
     */
    private Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Worker threads can still post after the activity is gone; this stops any network
            // call or toast from following a destroy.
            if (destroyed){
                return;
            }
            // Code 0 skips hidDialog because payPayment's reply handler has already hidden the
            // progress dialog. completeSeatPay and getSeatOrderIssueResult are started back to
            // back, and neither waits for the other's reply.
            if (0==msg.arg1 ){
                Toast.makeText(SeatOrderActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                //完成 座位订单 支付
                completeSeatPay(ordernum);
                //获取出票结果
                getSeatOrderIssueResult(ordernum);
            }else if (1==msg.arg1){
                // Failure path: the revoke and the cancel requests are both fired at once, and
                // their replies arrive in either order.
                Toast.makeText(SeatOrderActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                //支付撤销
                payRevoke();
                //未支付订单取消
                cancelSeatOrder(ordernum);
            }else if (10==msg.arg1){
                // Code 10 comes after polling, which opened a "confirming" progress dialog, so
                // that dialog is hidden first.
                hidDialog();
                Toast.makeText(SeatOrderActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                //完成 座位订单 支付
                completeSeatPay(ordernum);
                //获取出票结果
                getSeatOrderIssueResult(ordernum);
            }else if (11==msg.arg1){
                hidDialog();
                Toast.makeText(SeatOrderActivity.this, "支付超时", Toast.LENGTH_LONG).show();
                //支付撤销
                payRevoke();
                //未支付订单取消
                cancelSeatOrder(ordernum);
            }else if (2==msg.arg1){
                // Runs the query from the main thread on behalf of the polling thread; its reply
                // can set transOK, which the loop sees on its next pass.
                payQuery();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts the instrumentation trace that activityCreateEndIns closes at the end of this
        // method.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.international_seat_order);
        context = this;
        setupBar();
        // Must come before getOrderDetailInfo, which reads the ordernum it sets; a missing order
        // number makes that call finish the activity.
        getLastIntent();
        getOrderDetailInfo(ordernum);
        App.getInstance().addAct(this);
        // Builds the waiting dialog and binds showWhy and watting now, so the countdown runnable
        // never meets unbound views.
        errorBecause();

        Version_INT = Build.VERSION.SDK_INT;
        // Scanning is set up only when the brand is "qcom"; below SDK 18 OldScanUtils is used,
        // otherwise NewScanUtils. A failing init is only logged, so the screen still opens but no
        // codes arrive.
        if ("qcom".equals(Build.BRAND)){
            if (Version_INT < 18 ){
                oldScanUtils = new OldScanUtils(this,this);
                try {
                    oldScanUtils.init();
                } catch (Exception e) {
                    Log.d(TAG,"old ScanUtils error");
                }
            }else{
                newScanUtils = new NewScanUtils(this,this);
                try {
                    newScanUtils.init();
                } catch (Exception e) {
                    Log.d(TAG,"new ScanUtils error");
                }
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Stops the countdown and drops every pending message and runnable on myHandler, including
        // a delayed hidDialog.
        timerHandler.removeCallbacks(runnable);
        myHandler.removeCallbacksAndMessages(null);
        // Repeats the brand and SDK test from onCreate so that unregister reaches the scanner
        // instance that was built there.
        if ("qcom".equals(Build.BRAND)){
            if (Version_INT < 18){
                oldScanUtils.unregister();
            }else{
                newScanUtils.unregister();
            }
        }
    }

    /**
     * Sets up the top bar with a back button and an image in the middle.
     */
    private void setupBar(){

        setupNavigationBar(R.id.navigation_top_bar);
        //添加返回按钮
        addBackBtn(null);
        //设置中间view
        LayoutInflater inflater2 = LayoutInflater.from(this);
        View midView = inflater2.inflate(R.layout.navigation_bar_mid_img,
                null);

        mNavigationBar.setMiddleView(midView);
    }

    /**
     * Bundle.getInt gives 0 for a missing extra, getBoolean false and getString null; a null order
     * number ends the screen in getOrderDetailInfo.
     */
    private void getLastIntent(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        ordernum = bundle.getString("ordernum");
        mSelTourIndex = bundle.getInt("selTourIndex");
        mCurrentOper = bundle.getInt("currentOper");
        islc = bundle.getBoolean("islc");
    }
    /**
     * Runs only from the order detail reply when orderStatus is "0", after seatNo, price and
     * currency are set. It is also where confirm and exit get this activity as listener, so
     * payment cannot start earlier.
     */
    public void setupView(){
        tvOrderId = (TextView)findViewById(R.id.tvorderid);
        tvSeatNo = (TextView)findViewById(R.id.tvSeatNo);
        tvSeatPrice = (TextView)findViewById(R.id.tvSeatPrice);
        regulation = (CheckBox)findViewById(R.id.regulation);
        regulation_text = (TextView)findViewById(R.id.regulation_text);
        tvOrderId.setText(ordernum);
        tvSeatNo.setText(seatNo);
        // Uses Double's own text form, not format5. For example, price 120.5 with currency "CNY"
        // shows "120.5  (CNY)".
        tvSeatPrice.setText(price + "  (" + currency + ")");

        confirm = (Button)findViewById(R.id.confirm);
        exit = (Button)findViewById(R.id.exit);
        confirm.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    /**
     * Turns the dialog from DialogUtil into the payment-code prompt: barcode image, no button, and
     * dismissed at once so the first countdown tick can show it.
     */
    private void errorBecause(){
        wattingDialog = DialogUtil.errorBecause(context);
        no_this_flight = (ImageView) wattingDialog.findViewById(R.id.watting_time_2);
        no_this_flight.setImageResource(R.drawable.barcode);
        showWhy = (TextView) wattingDialog.findViewById(R.id.error_beacause);
        watting = (TextView) wattingDialog.findViewById(R.id.watting_time);
        Button cancle = (Button) wattingDialog.findViewById(R.id.watting_sure);
        cancle.setVisibility(View.GONE);
        wattingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()){
            // The callback is removed before it is posted, so repeated taps keep a single chain of
            // ticks instead of several counting down together. TOTAL_TIME is not reset here, so a
            // second tap carries on from the current count.
            case R.id.confirm:
                if (regulation.isChecked()){
                    isScanAble = true;

                    timerHandler.removeCallbacks(runnable);
                    timerHandler.postDelayed(runnable, 1000);
                }else{
                    Toast.makeText(SeatOrderActivity.this, "协议未勾选", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.exit:
                finish();
                break;

            // Dismisses the waiting dialog if it is open and then closes the screen.
            case R.id.watting_sure:
                if(wattingDialog.isShowing()){
                    wattingDialog.dismiss();
                }
                finish();

                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.seat_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();

        // The settings item is consumed without any further action; other items go to the
        // superclass.
        if (id == R.id.action_settings) {
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Loads the order with a 15-second POST. On a network failure, an empty body, bad JSON or any
     * status other than "0", the activity finishes, and only a readable reply with status "0"
     * leads on to setupView.
     */
    private void getOrderDetailInfo(String ordenum){
        showProDialog(getString(R.string.hint_busy), "正在查询订单详情...");
        // With no order number, the screen closes at once, and the progress dialog is set to be
        // hidden one second later through myHandler.
        if (null==ordenum || "".equals(ordenum)){
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidDialog();
                }
            }, 1000);
            finish();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("orderNum", ordenum);
        String url = App.getBaseURL() + "/mpservice/travel_getSeatOrderDetail.action";

        Log.d(TAG, url + "?" + params.toString());

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(15 * 1000);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                hidDialog();
                Log.d(TAG, "SEATORDER_ORDERINFO" + "  ==  onFailure"
                        + responseBody/* 服务器返回的信息 */);
                Toast.makeText(SeatOrderActivity.this, "查询订单详情失败", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hidDialog();
                Log.d(TAG, "SEATORDER_ORDERINFO" + "  ==  onSuccess"
                        + (responseBody == null ? "" : new String(responseBody/* 服务器返回的信息 */))
                        + "arg0 == "
                        + statusCode);
                if (responseBody != null) {
                    String order = new String(responseBody);
                    if (!StringUtil.isNullOrBlank(order)) {
                        try {
                            JSONObject jsres = NBSJSONObjectInstrumentation.init(order);
                            // A non-"0" status shows the server's orderStatusDesc as a toast. If
                            // that key is missing, getString throws and the catch below finishes
                            // the activity quietly.
                            if (!jsres.isNull("orderStatus") && "0".equals(jsres.getString("orderStatus"))) {
                                seatNo = jsres.getString("seatNo");
                                // getDouble throws JSONException if price is not numeric, which
                                // also ends in the catch and finish.
                                price = jsres.getDouble("price");
                                currency = jsres.getString("currencyCode");
                                setupView();
                            } else {
                                String orderStatusDesc = jsres.getString("orderStatusDesc");
                                Toast.makeText(SeatOrderActivity.this, orderStatusDesc, Toast.LENGTH_LONG).show();
                                finish();
                            }

                        } catch (JSONException e) {
                            Log.e(TAG, "[getOrderDetailInfo] Exception:"+ e.getMessage());
                            finish();
                        }

                    } else {
                        Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

    }

    /**
     * Sends the scanned code with the order for payment. The reply's RespCode picks the path:
     * "000000" dispatches success, "222222" starts polling, and any other value dispatches
     * failure. An empty code sends nothing and only hides the progress dialog after one second.
     */
    private void payPayment(String authcode){
        showProDialog(getString(R.string.hint_busy), "正在订单支付...");
        RequestParams params = new RequestParams();

        if("".equals(authcode) || null==authcode){
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidDialog();
                }
            }, 1000);
        }else {

            params.put("cmdid", "PAYORD");
            params.put("scordid", ordernum);
            params.put("scacctdate", DateUtil.getCurrDateStr("yyyyMMdd"));
            params.put("scsystime", DateUtil.getCurrDateStr("HHmmss"));
            // Both amounts are the same two-decimal string, for example price 120.5 is sent as
            // "120.50".
            params.put("ordamt", format5(price));
            params.put("payamt", format5(price));
            params.put("remark", "");
            params.put("resv1", authcode);

            // The value sent as resv2 is the telephony device id from getDevice_Id, despite the
            // local name.
            String mac = getDevice_Id(this);
            params.put("resv2", mac);

            String url = App.getBaseURL() + "/mpservice/pay_payment.action";

            Log.d(TAG, url + "?" + params.toString());

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(15 * 1000);
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    hidDialog();
                    // A network failure only shows a toast; no revoke or cancel follows, and the
                    // order stays as it was.
                    Log.d(TAG, "SEATORDER_PAMENT" + "  ==  onFailure"
                            + responseBody/* 服务器返回的信息 */);
                    Toast.makeText(SeatOrderActivity.this, "订单支付失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    hidDialog();
                    Log.d(TAG, "SEATORDER_PAMENT" + "  ==  onSuccess"
                            + (responseBody == null ? "" : new String(responseBody/* 服务器返回的信息 */))
                            + "arg0 == "
                            + statusCode);
                    if (responseBody != null) {
                        String order = new String(responseBody);
                        if (!StringUtil.isNullOrBlank(order)) {
                            try {
                                JSONObject jsres = NBSJSONObjectInstrumentation.init(order);
                                // All three keys must be present. BankCode and Resv3 are then read
                                // with getString, which throws if either is missing; the catch
                                // only logs, so no result code is dispatched and neither the
                                // complete nor the revoke path runs.
                                if (!jsres.isNull("RespCode") && !jsres.isNull("ErrorDesc") && !jsres.isNull("SysSeqId")) {
                                    String respCode = jsres.getString("RespCode");
                                    final String errorDesc = jsres.getString("ErrorDesc");
                                    // These fields are kept on the activity because
                                    // completeSeatPay reads them when the success message arrives
                                    // later.
                                    sysSeqId = jsres.getString("SysSeqId");
                                    bankCode = jsres.getString("BankCode");
                                    payType = jsres.getString("Resv3");
                                    if("000000".equals(jsres.getString("RespCode"))){
                                        dealWithPaymentResult(0);
                                    }else{
                                        if ("222222".equals(jsres.getString("RespCode"))) {
                                            // This progress dialog stays up until myHandler
                                            // handles code 10 or 11.
                                            showProDialog(getString(R.string.hint_busy), "正在支付确认...");
                                            // 每5秒查询一次支付结果，最多6次
                                            Runnable r = new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Each pass first checks destroyed, then transOK,
                                                    // then whether i is 6. Passes 0 to 5 each send one
                                                    // query (code 2) and sleep 5 seconds, giving six
                                                    // queries. Pass 6, about 30 seconds in, reports a
                                                    // timeout unless a query reply has set transOK. A
                                                    // success reply is noticed at the start of the next
                                                    // pass.
                                                    for (int i = 0; i <= 6; i++) {
                                                        if (destroyed){
                                                            break;
                                                        }
                                                        if (transOK){
                                                            dealWithPaymentResult(10);
                                                            break;
                                                        }
                                                        if (i==6){
                                                            dealWithPaymentResult(11);
                                                            break;
                                                        }
                                                        try {
                                                            Message message = myHandler.obtainMessage();
                                                            message.arg1 = 2;
                                                            myHandler.sendMessage(message);
                                                            Thread.sleep(5000);
                                                        } catch (InterruptedException e) {
                                                            Log.e(TAG, "[payPayment] Exception:" + e.getMessage());
                                                        }
                                                    }
                                                }
                                            };
                                            // The loop runs on its own thread so the sleeps do not
                                            // block the main thread; results go back through
                                            // myHandler.
                                            new Thread(r).start();
                                        }else
                                            dealWithPaymentResult(1);
                                    }

                                } else {
                                    Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                Log.e(TAG, "[payPayment] Exception:"+ e.getMessage());
                            }

                        } else {
                            Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    //订单支付交易查询
    private void payQuery(){

        RequestParams params = new RequestParams();


        params.put("cmdid", "PAYORD");
        params.put("scordid", ordernum);
        params.put("scacctdate", DateUtil.getCurrDateStr("yyyyMMdd"));

        String url = App.getBaseURL() + "/mpservice/pay_query.action";

        Log.d(TAG, url + "?" + params.toString());

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(15 * 1000);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                Log.d(TAG, "SEATORDER_QUERY" + "  ==  onFailure"
                        + responseBody/* 服务器返回的信息 */);
                Toast.makeText(SeatOrderActivity.this, "订单查询失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "SEATORDER_QUERY" + "  ==  onSuccess"
                        + (responseBody == null ? "" : new String(responseBody/* 服务器返回的信息 */))
                        + "arg0 == "
                        + statusCode);
                if (responseBody != null) {
                    String order = new String(responseBody);
                    if (!StringUtil.isNullOrBlank(order)) {
                        try {
                            JSONObject jsres = NBSJSONObjectInstrumentation.init(order);
                            if (!jsres.isNull("RespCode") && !jsres.isNull("ErrorDesc") && !jsres.isNull("SysSeqId")) {
                                if("000000".equals(jsres.getString("RespCode"))){
                                    transOK = true;
                                }

                            }

                        } catch (JSONException e) {
                            Log.e(TAG, "[payQuery] Exception:"+ e.getMessage());
                        }

                    }
                }
            }
        });

    }

    //支付撤销
    private void payRevoke(){
        showProDialog(getString(R.string.hint_busy), "正在支付撤销...");
        RequestParams params = new RequestParams();

        params.put("cmdid", "PAYORD");
        params.put("scordid", ordernum);
        params.put("scacctdate", DateUtil.getCurrDateStr("yyyyMMdd"));
        params.put("scsystime", DateUtil.getCurrDateStr("HHmmss"));

        String url = App.getBaseURL() + "/mpservice/pay_revoke.action";

        Log.d(TAG, url + "?" + params.toString());

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(15 * 1000);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                hidDialog();
                Log.d(TAG, "SEATORDER_REVOKE" + "  ==  onFailure"
                        + responseBody/* 服务器返回的信息 */);
                Toast.makeText(SeatOrderActivity.this, "支付撤销失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hidDialog();
                Log.d(TAG, "SEATORDER_REVOKE" + "  ==  onSuccess"
                        + (responseBody == null ? "" : new String(responseBody/* 服务器返回的信息 */))
                        + "arg0 == "
                        + statusCode);
                if (responseBody != null) {
                    String order = new String(responseBody);
                    if (!StringUtil.isNullOrBlank(order)) {
                        try {
                            JSONObject jsres = NBSJSONObjectInstrumentation.init(order);

                            if (!jsres.isNull("RespCode") && !jsres.isNull("ErrorDesc") && !jsres.isNull("SysSeqId")) {
                                String respCode = jsres.getString("RespCode");
                                String errorDesc = jsres.getString("ErrorDesc");
                                if("000000".equals(respCode)){
                                    Toast.makeText(SeatOrderActivity.this, "支付撤销成功", Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(SeatOrderActivity.this, errorDesc, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            Log.e(TAG, "[payRevoke] Exception:"+ e.getMessage());
                        }

                    } else {
                        Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Checks whether the seat ticket was issued. If isSuccess is "0", InterChekInActivity starts
     * with the tour index, operation and islc values received at launch. Any other value gives no
     * toast or navigation, and this activity stays open under the new one.
     */
    private void getSeatOrderIssueResult(String orderNum){
        showProDialog(getString(R.string.hint_busy), "正在查询订单是否出票成功...");
        if (null==orderNum || "".equals(orderNum)){
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidDialog();
                }
            }, 1000);
        }else {
            RequestParams params = new RequestParams();
            params.put("orderNum", orderNum);

            String url = App.getBaseURL() + "/mpservice/travel_getSeatOrderIssueResult.action";

            Log.d(TAG, url + "?" + params.toString());

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(15 * 1000);
            client.post(url, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                              Throwable error) {
                            hidDialog();
                            Log.d(TAG, "SEATORDER_RESULT" + "  ==  onFailure"
                                    + responseBody/* 服务器返回的信息 */);
                            Toast.makeText(SeatOrderActivity.this, "查询订单是否出票失败", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            hidDialog();
                            Log.d(TAG, "SEATORDER_RESULT" + "  ==  onSuccess"
                                    + (responseBody == null ? "" : new String(responseBody/* 服务器返回的信息 */))
                                    + "arg0 == "
                                    + statusCode);
                            if (responseBody != null) {
                                String order = new String(responseBody);
                                if (!StringUtil.isNullOrBlank(order)) {
                                    try {
                                        JSONObject jsres = NBSJSONObjectInstrumentation.init(order);
                                        if (!jsres.isNull("isSuccess")) {
                                            String errorState = jsres.getString("isSuccess");
                                            if("0".equals(errorState)){
                                                Intent intent = new Intent(SeatOrderActivity.this, InterChekInActivity.class);
                                                intent.putExtra("currentOper", mCurrentOper);
                                                intent.putExtra("selTourIndex", mSelTourIndex);
                                                intent.putExtra("islc", islc);
                                                startActivity(intent);
                                            }

                                        } else {
                                            Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        Log.e(TAG, "[getSeatOrderIssueResult] Exception:"+ e.getMessage());
                                    }

                                } else {
                                    Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Reports the completed payment to the travel service, using the order number with the
     * payType, bill number and bank saved from the pay_payment reply. isSuccess is always sent as
     * "1", and amount is the raw price rather than the format5 string. An errorCode of "0" in the
     * reply counts as updated.
     */
    private void completeSeatPay(String orderNum){
        showProDialog(getString(R.string.hint_busy), "订单支付信息更新...");
        if (null==orderNum || "".equals(orderNum)){
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidDialog();
                }
            }, 1000);
        }else {
            RequestParams params = new RequestParams();
            params.put("orderNum", orderNum);
            params.put("isSuccess", "1");
            params.put("payType", payType);
            params.put("billNo", sysSeqId);
            params.put("bank", bankCode);
            params.put("amount", price);
            params.put("currency", currency);

            String url = App.getBaseURL() + "/mpservice/travel_completeSeatPay.action";

            Log.d(TAG, url + "?" + params.toString());

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(15 * 1000);
            client.post(url, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                              Throwable error) {
                            hidDialog();
                            Log.d(TAG, "SEATORDER_COMPLETE" + "  ==  onFailure"
                                    + responseBody/* 服务器返回的信息 */);
                            Toast.makeText(SeatOrderActivity.this, "订单支付信息更新失败", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            hidDialog();
                            Log.d(TAG, "SEATORDER_COMPLETE" + "  ==  onSuccess"
                                    + (responseBody == null ? "" : new String(responseBody/* 服务器返回的信息 */))
                                    + "arg0 == "
                                    + statusCode);
                            if (responseBody != null) {
                                String order = new String(responseBody);
                                if (!StringUtil.isNullOrBlank(order)) {
                                    try {
                                        JSONObject jsres = NBSJSONObjectInstrumentation.init(order);
                                        if (!jsres.isNull("errorCode")) {
                                            String errorState = jsres.getString("errorCode");
                                            if("0".equals(errorState)){
                                                Toast.makeText(SeatOrderActivity.this, "订单支付信息更新成功", Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(SeatOrderActivity.this, "订单支付信息更新失败", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        Log.e(TAG, "[completeSeatPay] Exception:"+ e.getMessage());
                                    }

                                } else {
                                    Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Cancels the unpaid order on the travel service after a failed or timed-out payment. An
     * errorCode of "0" counts as cancelled and any other value as failed, and each case is
     * reported only by a toast.
     */
    private void cancelSeatOrder(String orderNum){
        showProDialog(getString(R.string.hint_busy), "未支付订单取消...");
        if (null==orderNum || "".equals(orderNum)){
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidDialog();
                }
            }, 1000);
        }else {
            RequestParams params = new RequestParams();
            params.put("orderNum", orderNum);

            String url = App.getBaseURL() + "/mpservice/travel_cancelSeatOrder.action";

            Log.d(TAG, url + "?" + params.toString());

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(15 * 1000);
            client.post(url, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                              Throwable error) {
                            hidDialog();
                            Log.d(TAG, "SEATORDER_CANCLE" + "  ==  onFailure"
                                    + responseBody/* 服务器返回的信息 */);
                            Toast.makeText(SeatOrderActivity.this, "未支付订单取消失败", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            hidDialog();
                            Log.d(TAG, "SEATORDER_CANCLE" + "  ==  onSuccess"
                                    + (responseBody == null ? "" : new String(responseBody/* 服务器返回的信息 */))
                                    + "arg0 == "
                                    + statusCode);
                            if (responseBody != null) {
                                String order = new String(responseBody);
                                if (!StringUtil.isNullOrBlank(order)) {
                                    try {
                                        JSONObject jsres = NBSJSONObjectInstrumentation.init(order);
                                        if (!jsres.isNull("errorCode")) {
                                            String errorState = jsres.getString("errorCode");
                                            if("0".equals(errorState)){
                                                Toast.makeText(SeatOrderActivity.this, "未支付订单取消成功", Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(SeatOrderActivity.this, "未支付订单取消失败", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        Log.e(TAG, "[cancelSeatOrder] Exception:"+ e.getMessage());
                                    }

                                } else {
                                    Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SeatOrderActivity.this, "接口返回为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    /**
     * Sends arg1 equal to result to myHandler from a short-lived thread, so the handler runs the
     * follow-up on the main thread whichever thread called here. Only 0, 1, 10 and 11 are sent;
     * any other value does nothing.
     */
    private void dealWithPaymentResult(int result){
        if (0==result ){
            new Thread( new Runnable() {
                @Override
                public void run() {
                    Message message = myHandler.obtainMessage();
                    message.arg1 = 0;
                    myHandler.sendMessage(message);
                }
            }).start();
        }else if (1==result){
            new Thread( new Runnable() {
                @Override
                public void run() {
                    Message message = myHandler.obtainMessage();
                    message.arg1 = 1;
                    myHandler.sendMessage(message);
                }
            }).start();
        }else if (10==result){
            new Thread( new Runnable() {
                @Override
                public void run() {
                    Message message = myHandler.obtainMessage();
                    message.arg1 = 10;
                    myHandler.sendMessage(message);
                }
            }).start();
        }else if (11==result){
            new Thread( new Runnable() {
                @Override
                public void run() {
                    Message message = myHandler.obtainMessage();
                    message.arg1 = 11;
                    myHandler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Gives a random UUID as 32 hex characters by taking out the four hyphens of its usual
     * 36-character form.
     */
    private static String newUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Returns TelephonyManager.getDeviceId for the given context, which the platform allows only
     * when the app holds the phone-state permission.
     */
    public static String getDevice_Id(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String DEVIEC_ID = TelephonyMgr.getDeviceId();
        return DEVIEC_ID;
    }

    /**
     * Builds a UUID from the hash codes of the android id, device id and SIM serial, so the same
     * inputs always give the same string.
     */
    private  String getMyUUID(){
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null from the platform into the text "null", so hashCode below
        // never meets a null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the android id hash, and the low 64 bits put the device id
        // hash in the upper half and the serial hash in the lower half.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return  deviceId;
    }

    /**
     * Rounds to two decimals, for example 99.999 becomes "100.00" and 5 becomes "5.00".
     */
    public static String format5(double f) {
        return String.format("%.2f", f).toString();
    }

    /**
     * Scanner callback. A code is used only while isScanAble is true, that is after confirm and
     * before the countdown runs out. The countdown is stopped and reset before payment starts, so
     * a tick cannot close the dialog or clear the flag while the request is being made.
     */
    @Override
    public void returnScanCode(String code) {
        if (isScanAble){
            if(wattingDialog.isShowing()){
                wattingDialog.dismiss();
            }
            TOTAL_TIME=12;
            timerHandler.removeCallbacks(runnable);
            payPayment(code);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation and leaves the handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass()
                .getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps the superclass call between the instrumentation begin and
        // end hooks; the hooks add nothing to the activity's own behaviour.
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
        // The start and stop hooks tell the application state monitor that this activity is
        // visible or hidden, around the superclass call.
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
