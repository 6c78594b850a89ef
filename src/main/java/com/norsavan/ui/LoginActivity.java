/*
 * Runs the login screen. It prepares shared App state (the Bluetooth adapter, saved settings, the
 * service session and the station list), wires the username, password and remember-password
 * controls, and sends the credentials to a login service. Request callbacks do not open the next
 * screen themselves. They post messages to a handler built in onCreate: code 2 saves the
 * credentials and opens NavActivity, and codes 1 and 3 show an error dialog through
 * InterAllTipDlg. The login button uses loginJx, while login, queryUserPort and loginJX are other
 * login paths that post the same message codes.
 */
package com.norsavan.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.obradex.EUExTalkingData;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.attr.dialog.InterAllTipDlg;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.util.CookieUtils;
import com.norsavan.util.FinalAsyncHttpClient;
import com.norsavan.util.IIntent;
import com.norsavan.util.MainHandlerCode;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tendcloud.tenddata.TCAgent;
import com.tallevia.mcki.Station;
import com.tallevia.mcki.cki.client.CkiServiceSession;
import com.tallevia.mcki.cki.model.CkiResponse;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.output.LoginBean;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.platform.emmnative.EMMListener;
import org.sytavik.wbpalmstar.platform.emmnative.EMMMgr;

/**
 * Activity for credential entry. It is also the EMM manager's listener, and most of those
 * callbacks only write a log line.
 */
@NBSInstrumented
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        EMMListener {
    /**
     * Public trace handle for the performance instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    private EditText edit_username, edit_password;
    private Button login;
    private static final String TAG = "LoginActivity";
    private Context context;
    private CheckBox cb_rememberpassword;
    /**
     * Mirrors the remember-password checkbox. It starts from the saved preference and is written
     * back to preferences only when the message-2 handler runs.
     */
    private boolean isRememberpassword;
    /**
     * Filled from the input fields when a login starts, or from preferences by defaultSign. The
     * message-2 handler saves these members, so they must still hold the submitted values when
     * that message arrives.
     */
    private String username;
    private String password;
    /**
     * Cached App instance set by init. initAttr and the handler use it, so init must run first.
     */
    private App myApp;

    /**
     * Narrows the return type to App with a covariant override; the cast throws ClassCastException
     * if the application object is not an App.
     */
    @Override
    public App getApplicationContext() {
        return (App) super.getApplicationContext();
    }

    /**
     * Created by ceateHandler. Network callbacks post codes 1, 2 and 3 to it, so it must exist
     * before any login request can be sent.
     */
    private Handler handler;

    /**
     * The call order matters. init sets myApp before initAttr reads it, initAttr binds the edit
     * fields before defaultSign writes into them, and the handler exists before the user can press
     * login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Tracing starts before super.onCreate, so layout inflation and setup fall inside the span
        // closed by activityCreateEndIns.
        NBSTraceEngine.startTracing(getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        context = this;
        init();
        ceateHandler();
        initAttr();
        App.getInstance().addActivityToLists(this);
        /* 注册EMM */
        mEMMMgr = EMMMgr.getInstance(this, "YOUR_EMM_APP_ID",
                "YOUR_EMM_APP_KEY", 0);
        // The listener is registered before startWithAppKey, so callbacks fired by the start, such
        // as cbStartReportCompleted, reach this activity.
        mEMMMgr.registerListener(this);
        /* 启动EMM */
        mEMMMgr.startWithAppKey(this,
                "YOUR_EMM_APP_KEY", "YOUR_EMM_APP_ID", "0000",
                R.drawable.ic_launcher, 10000);
        // When remember-password was saved as true, the last saved username and password are
        // copied into the input fields.
        if (App.getInstance()
                .getPreUtils().rememberpass.getValue())
            defaultSign();
        // Starts analytics page timing; onDestroy reports the matching page end.
        TCAgent.onPageStart(this, "LoginActivity");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Copies the saved credentials into the username and password members and into the edit views.
     * It needs initAttr to have found those views already.
     */
    private void defaultSign() {
        username = App.getInstance()
                .getPreUtils().username.getValue();
        password = App.getInstance().getPreUtils().userpass
                .getValue();
        edit_username.setText(username);
        edit_password.setText(password);
    }

    /**
     * Fills shared App state from the device and from preferences. When the device reports no
     * default adapter, Bluetooth is marked disabled. As a result, btAdapter is non-null whenever
     * disableBt stays false, and a new device list is created only when an adapter exists.
     */
    private void init() {
        myApp = getApplicationContext();

        if (!myApp.disableBt) {
            myApp.btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (myApp.btAdapter != null) {
                myApp.btDevList = new ArrayList<>();
            } else {
                myApp.disableBt = true;
            }
        }

        myApp.btPrinterMacAddr = App.getInstance()
                .getPreUtils().btprinter.getValue();

        myApp.limitStation = App.getInstance()
                .getPreUtils().limitStation.getValue();

        // disableInfo and disableCityLimit are loaded here, but initAttr runs afterwards and
        // overwrites both with fixed values.
        myApp.disableInfo = App.getInstance()
                .getPreUtils().disableInfo.getValue();

        myApp.disableCityLimit = App.getInstance()
                .getPreUtils().disableCityLimit.getValue();

        // A service session is created only when networking is enabled. The message-2 handler
        // fetches a session again after a successful login.
        if (!myApp.disableNet) {
            myApp.session = CkiServiceSession.getInstance(
                    myApp.getServerURL(), true);
        }
        // A fresh list is assigned before getStations fills it, so running init again does not add
        // duplicate stations.
        myApp.stationList = new ArrayList<Station>();
        getStations();
    }

    /**
     * Builds Station objects by pairing the two resource arrays by index, so names needs at least
     * as many entries as codes. With codes {A,B} and names {X,Y}, it appends A/X and then B/Y.
     */
    private void getStations() {
        String[] codes = getResources().getStringArray(R.array.station_codes);
        String[] names = getResources().getStringArray(R.array.station_names);

        for (int i = 0; i < codes.length; i++) {
            Station station = new Station();
            station.code = codes[i];
            station.name = names[i];
            myApp.stationList.add(station);
        }
    }

    /**
     * Binds the views and listeners. The checkbox is set from the preference before its listener
     * is attached, so that first setChecked does not pass through the listener; isRememberpassword
     * already holds the same value.
     */
    private void initAttr() {
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_password = (EditText) findViewById(R.id.edit_password);
        cb_rememberpassword = (CheckBox) findViewById(R.id.chk_rememberpassword);

        // These fixed values replace the preference values that init read a moment earlier.
        myApp.disableInfo = true;
        myApp.disableCityLimit = false;
        // cancel
        Button cancel_btn = (Button) findViewById(R.id.btn_cancel);
        cancel_btn.setOnClickListener(this);

        // login btn
        login = (Button) findViewById(R.id.btn_login);
        login.setOnClickListener(this);

        isRememberpassword = App.getInstance()
                .getPreUtils().rememberpass.getValue();
        cb_rememberpassword.setChecked(isRememberpassword);
        // 登陆时的记住密码的点击事件
        cb_rememberpassword
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Only the member changes here. The preference is written in the message-2
                        // handler, so toggling without a successful login leaves the saved setting
                        // untouched.
                        isRememberpassword = isChecked;
                    }
                });

    }

    /**
     * When the Bluetooth-check preference is on and the adapter is off, this shows a hint and asks
     * the system to enable Bluetooth. The early return still closes the instrumentation span
     * first.
     */
    @Override
    protected void onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());

        super.onStart();
        if (App.getInstance()
                .getPreUtils().is_check_bluetooth.getValue()) {
            // disableBt is tested first. Because init leaves btAdapter non-null whenever disableBt
            // stays false, getState is reached only with an adapter from that path.
            if (!myApp.disableBt
                    && myApp.btAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                Toast.makeText(this, R.string.hint_open_bluetooth,
                        Toast.LENGTH_LONG).show();
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(enableBtIntent);
                NBSAppInstrumentation.activityStartEndIns();
                return;
            }
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Dispatches the two buttons: cancel shuts the app down, and login starts the loginJx request.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_cancel:
                // 取消
                App.getInstance().onTerminate();
                App.getInstance().clearActs();
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case R.id.btn_login:
                new EUExTalkingData(this).userClickInfo2("Login", "登录");
                // 登录
                try {
                    // The catch below only sees exceptions thrown while the request is built or
                    // sent. Server errors and timeouts arrive later in the response handler's
                    // onFailure.
                    loginJx();
                } catch (Exception e) {
                    Log.e(TAG, "Exception = " + e);
                    ToastUtil.toast(context, "连接服务器超时,请检查您的网络");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Checks that both fields are non-blank, shows a progress dialog and posts the credentials. A
     * JSON status of 0 chains into queryUserPort, and any other status shows the reply's desc as a
     * toast.
     */
    private void login() {
        username = edit_username.getText().toString().trim();
        password = edit_password.getText().toString().trim();
        if (StringUtil.isNullOrBlank(username)) {
            ToastUtil.toast(context, "用户名不能为空");
        } else if (StringUtil.isNullOrBlank(password)) {
            ToastUtil.toast(context, "登陆密码不能为空");
        } else {
            showProDialog(getString(R.string.hint_busy),
                    getString(R.string.hint_login));
            RequestParams params = new RequestParams();
            params.put("username", username);
            params.put("password", password);
            Log.d(TAG,
                    "https://apptest.example/mas/sdk10098/public/appCenter/loginJoint");
            AsyncHttpClient clicent = FinalAsyncHttpClient.getInstence();
            CookieUtils.saveCookie(clicent, this);
            // The timeout is in milliseconds, so this is 15 seconds for this shared client.
            clicent.setTimeout(15000);
            clicent.post(
                    "https://store.example/mas/sdk10098/public/appCenter/loginJoint", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // The dialog is hidden before parsing, so the chained queryUserPort
                            // request runs with no progress dialog.
                            hidDialog();
                            CookieUtils.setCookies(CookieUtils
                                    .getCookie(LoginActivity.this));

                            Log.d(TAG, "LOGIN  ==  onSuccess" + new String(responseBody)
                                    + "arg0 == " + statusCode);
                            // A blank body shows a toast. A JSON error is only printed, and the
                            // dialog is already gone by then.
                            if (responseBody != null) {
                                String result = new String(responseBody);
                                if (!StringUtil.isNullOrBlank(result)) {
                                    try {

                                        JSONObject object = NBSJSONObjectInstrumentation.init(result);
                                        int status = object.getInt("status");
                                        if (status == 0) {
                                            // 登录成功
                                            queryUserPort();
                                        } else {
                                            String desc = object.getString("desc");
                                            ToastUtil.toast(LoginActivity.this.context, desc);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else
                                    ToastUtil.toast(context, "接口数据返回异常");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                              Throwable error) {
                            // A failure posts code 3 with a text message, which the handler passes
                            // to the error dialog.
                            hidDialog();
                            Log.d(TAG, "LOGIN  ==  onFailure" + responseBody);
                            handler.sendMessage(handler.obtainMessage(3, "连接服务超时，请检查设置，并重试"));
                        }
                    });
        }
    }

    /**
     * 第2步获取地服空港权限
     */
    private void queryUserPort() {
        // Sends only the user name stored by the first step, so username must already hold the
        // value from the fields.
        RequestParams params = new RequestParams();
        params.put("userName", username);

        Log.d(TAG, PFConfig.USER_AIR_PORT + "?" + params.toString());
        AsyncHttpClient clicent = FinalAsyncHttpClient.getInstence();
        CookieUtils.saveCookie(clicent, this);
        clicent.setTimeout(15000);
        clicent.post(PFConfig.USER_AIR_PORT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hidDialog();
                CookieUtils.setCookies(CookieUtils
                        .getCookie(LoginActivity.this));

                Log.d(TAG, "queryUserPort  ==  onSuccess" + new String(responseBody)
                        + "arg0 == " + statusCode);
                if (responseBody != null) {
                    String result = new String(responseBody);
                    if (!StringUtil.isNullOrBlank(result)) {
                        try {

                            JSONObject object = NBSJSONObjectInstrumentation.init(result);
                            // The reply wraps its payload as a string under "return", with quotes
                            // escaped as &quot;. For {"return":"{&quot;status&quot;:0}"} the
                            // replace yields {"status":0}, and that is parsed as the object read
                            // below.
                            object = NBSJSONObjectInstrumentation.init(object.optString("return").replace("&quot;", "\""));
                            // optInt returns 0 when status is absent, so a payload without a
                            // status field takes the success branch.
                            int status = object.optInt("status");
                            if (status == 0) {
                                // 登录成功
                                JSONObject userAirport = object.optJSONObject("userAirport");
                                // Access needs hasLoginJx to be exactly "YES". In that case the
                                // airport code and the claim-flight flag are stored in preferences
                                // before code 2 opens the next screen.
                                if ("YES".equals(userAirport.optString("hasLoginJx"))) {
                                    App.getInstance().getPreUtils().airport.setValue(userAirport.optString("airportCode"));
                                    App.getInstance().getPreUtils().has_claim_flight.setValue(userAirport.optString("hasClaimFlight"));
                                    handler.sendMessage(handler.obtainMessage(2));
                                } else {
                                    // For code 1 the payload is a Message whose bundle carries
                                    // errorMsg; the handler passes that Message to the error
                                    // dialog.
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("errorMsg", "没有地服网权限");
                                    msg.setData(bundle);
                                    handler.sendMessage(handler.obtainMessage(1,
                                            msg));
                                }
                            } else {
                                // A non-zero status shows the payload's msg field as a toast.
                                String desc = object.optString("msg");
                                ToastUtil.toast(LoginActivity.this.context, desc);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        ToastUtil.toast(context, "接口数据返回异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                hidDialog();
                Log.d(TAG, "LOGIN  ==  onFailure" + responseBody);
                handler.sendMessage(handler.obtainMessage(3, "连接服务超时，请检查设置，并重试"));
            }
        });
    }

    /**
     * Signs in through the service session on a worker thread and handles the reply on the main
     * thread. A resultCode of "0" with errorCodeM 0 stores the airport and posts code 2. A
     * resultCode of "0" with any other errorCodeM posts code 3 with errorMsgM, and any other
     * resultCode posts code 1 with the error bundle.
     */
    private void loginJX() {
        new AsyncTask<Void, Void, CkiResponse>() {
            @Override
            protected CkiResponse doInBackground(Void... params) {
                // doInBackground runs off the main thread, and its return value is handed to
                // onPostExecute on the main thread.
                return myApp.session.sigin(username,"111111");
            }

            @Override
            protected void onPostExecute(CkiResponse result) {
                hidDialog();
                try {
                    Gson gson = new Gson();
                    // The error bundle is filled before resultCode is checked, but only the code-1
                    // branch sends it. Any exception here, including one from a null result, ends
                    // in the outer catch with a timeout toast.
                    LoginBean loginBean = gson.fromJson(result.getResultList(),
                            LoginBean.class);
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putLong("errorCode", loginBean.logVldBean.errorCodeM);
                    bundle.putString("errorMsg", loginBean.logVldBean.errorMsgM);
                    msg.setData(bundle);
                    if (result.getResultCode().equals("0")) {
                        //登陆成功
                        if (loginBean.logVldBean.errorCodeM == 0) {
                            try {
                                App.getInstance().getPreUtils().airport.setValue(loginBean.logVldBean.airPort);
                            } catch (Exception e) {
                                // the airport is optional here
                            }
                            handler.sendMessage(handler.obtainMessage(2));
                        } else {
                            handler.sendMessage(handler.obtainMessage(3,
                                    loginBean.logVldBean.errorMsgM));
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(1, msg));
                    }
                } catch (Exception e) {
                    ToastUtil.toast(context, "连接服务超时，请检查设置，并重试");
                }
            }
        }.execute();
    }

    /**
     * The path used by the login button. It sends username and password to PFConfig.LOGIN2. If the
     * reply's logVldBean has errorCodeM 0, it stores the airport, switches the app's pf URL to a
     * fixed service address and posts code 2. A non-zero errorCodeM posts code 1 with the error
     * bundle. A missing logVldBean, a blank body or a JSON error shows a toast.
     */
    private void loginJx() {
        username = edit_username.getText().toString().trim();
        password = edit_password.getText().toString().trim();
        // The fields are sent as typed after trimming, with no blank check in this method.
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);

        Log.d(TAG, PFConfig.LOGIN2);
        AsyncHttpClient clicent = FinalAsyncHttpClient.getInstence();
        CookieUtils.saveCookie(clicent, this);
        clicent.setTimeout(15000);
        // This is a GET request, so the client appends the parameters to the URL as a query
        // string.
        clicent.get(PFConfig.LOGIN2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hidDialog();
                CookieUtils.setCookies(CookieUtils
                        .getCookie(LoginActivity.this));

                Log.d(TAG, "LOGIN2  ==  onSuccess" + (responseBody == null ? "" : new String(responseBody))
                        + "arg0 == " + statusCode);
                if (responseBody != null) {
                    String result = new String(responseBody);
                    if (!StringUtil.isNullOrBlank(result)) {
                        try {

                            JSONObject object = NBSJSONObjectInstrumentation.init(result);
                            // isNull is true both when the key is missing and when it holds JSON
                            // null, so either case reaches the data-error toast below.
                            if (!object.isNull("logVldBean")) {
                                JSONObject json_logvldbean = object
                                        .getJSONObject("logVldBean");
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                // errorCodeM is read as an int and widened to long for the bundle.
                                // getInt throws JSONException if the field is missing or not
                                // numeric, and that lands in the catch below.
                                bundle.putLong("errorCode",
                                        json_logvldbean.getInt("errorCodeM"));
                                bundle.putString("errorMsg",
                                        json_logvldbean.getString("errorMsgM"));
                                msg.setData(bundle);
                                if (json_logvldbean.getInt("errorCodeM") == 0) {
                                    App.getInstance()
                                            .getPreUtils().airport.setValue(json_logvldbean.getString("airPort"));

                                    // The pf URL is set before code 2 is posted, so it is already
                                    // in place when the handler opens NavActivity.
                                    App.getInstance()
                                            .setPfURL("http://dfapp.example/IrregularFlight/IrregularFlightWebServiceFromDFW.asmx");
                                    handler.sendMessage(handler.obtainMessage(2));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(1,
                                            msg));
                                }
                            } else {
                                // The two log tags tell a reply without logVldBean apart from a
                                // blank body.
                                Log.e(TAG, "1111");
                                ToastUtil.toast(context, "接口数据返回异常");
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "[login] Exception:" + e.getMessage());
                            ToastUtil.toast(context, "接口数据返回异常");
                        }
                    } else {
                        Log.e(TAG, "2222");
                        ToastUtil.toast(context, "接口数据返回异常");
                    }

                }
            }

            // Any HTTP error or timeout posts code 3 with a fixed text for the error dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                hidDialog();
                Log.d(TAG, "LOGIN2  ==  onFailure" + headers);
                Log.d(TAG, "LOGIN2  ==  onFailure" + responseBody);
                Log.d(TAG, "LOGIN2  ==  onFailure" + error.getMessage());
                handler.sendMessage(handler.obtainMessage(3, "连接服务超时，请检查设置，并重试"));
            }
        });
    }

    /**
     * Writes a printer type and clears the ishid flag, then posts code 2 with no request. That
     * runs the success path with whatever username and password currently hold.
     */
    private void text() {
        App.getInstance()
                .getPreUtils().printer_type.setValue(MainHandlerCode.TYPE_LAX);
        App.getInstance()
                .getPreUtils().ishid.setValue(false);
        handler.sendMessage(handler.obtainMessage(2));
    }

    /**
     * The no-argument Handler binds to the Looper of the thread running onCreate, the main thread,
     * so handleMessage can touch views and start activities. Code 1 carries a Message for the
     * error dialog, code 2 means success, and code 3 carries a String for the error dialog.
     */
    private void ceateHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    try {
                        // If showing the dialog throws, the exception is swallowed and the message
                        // is dropped without any other handling.
                        InterAllTipDlg.dealSessionError((Message) msg.obj,
                                LoginActivity.this);
                        return;
                    } catch (Exception e) {
                        // the error dialog is best effort
                    }
                } else if (msg.what == 2) {
                    // A session for the current server URL is fetched again before mockUser is
                    // called on it with the two comma-separated lists.
                    myApp.session = CkiServiceSession.getInstance(
                            myApp.getServerURL(), true);
					/* Mock用户拥有两个舱单 */
                    myApp.session.mockUser("SHA,XIY",
                            "MU,KN");
                    // Username and password are saved after every successful login, whatever the
                    // checkbox says. rememberpass only decides whether onCreate refills the fields
                    // next time.
                    App.getInstance()
                            .getPreUtils().username.setValue(username);
                    App.getInstance()
                            .getPreUtils().userpass.setValue(password);
                    App.getInstance()
                            .getPreUtils().rememberpass
                            .setValue(isRememberpassword);
                    // IIntent.getInstance supplies the Intent; its target class is set here just
                    // before launch.
                    Intent intent = IIntent.getInstance();
                    intent.setClass(context, NavActivity.class);
                    startActivity(intent);
                } else if (msg.what == 3) {
                    InterAllTipDlg.dealSessionError((String) msg.obj,
                            LoginActivity.this);

                }
            }
        };
    }

    /**
     * Assigned in onCreate. The null check in onDestroy covers the case where that assignment
     * never ran.
     */
    private EMMMgr mEMMMgr;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters this activity as the listener before clearing the manager, so its callbacks
        // stop targeting the destroyed activity.
        if (mEMMMgr != null) {
            mEMMMgr.unRegisterListener(this);
            mEMMMgr.clear();
        }
        TCAgent.onPageEnd(this, "LoginActivity");
    }

    @Override
    public void cbGetAccessToken(String returnStr) {
        Log.d("LoginActivity  == ", "LoginActivity  ==  cbGetAccessToken");
    }

    /**
     * Once the manager reports that its start has finished, this asks it for the login property.
     * The answer arrives in cbGetLoginProperty, which only logs it.
     */
    @Override
    public void cbStartReportCompleted() {
        Log.d("LoginActivity  == ", "LoginActivity  ==  cbStartReportCompleted");
        mEMMMgr.getLoginProperty();
    }

    @Override
    public void cbGetLoginProperty(String returnStr) {
        Log.d("LoginActivity  == ", "LoginActivity  ==  cbGetLoginProperty");
        Log.d("LoginActivity  == ", returnStr);
    }

    @Override
    public void cbLogin(String returnStr) {
        Log.d("LoginActivity  == ", "LoginActivity  ==  cbLogin");
        Log.d("LoginActivity  == ", returnStr);
    }

    @Override
    public void cbLogout(String returnStr) {

    }

    @Override
    public void cbSsoLogin(String returnStr) {
        Log.d("LoginActivity  == ", "LoginActivity  ==  cbSsoLogin");
    }

    @Override
    public void cbRegist(String returnStr) {
    }

    @Override
    public void cbBoundOtherInfo(String returnStr) {
        Log.d("LoginActivity  == ", "LoginActivity  ==  cbBoundOtherInfo");
    }

    @Override
    public void cbValidateCode(String returnStr) {
    }


    @Override
    public void cbValidateBindCode(String returnStr) {

    }

    @Override
    public void cbBindUserRelation(String returnStr) {
        Log.d("LoginActivity  == ", "LoginActivity  ==  cbBindUserRelation");
    }

    /**
     * Reports the key code to the instrumentation, then leaves the default key handling unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Brackets the base onRestart with the instrumentation's begin and end markers.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Brackets the base onResume with the same begin and end markers as onRestart.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Tells the state monitor the activity stopped before the base onStop runs, matching the
     * activityStarted call in onStart.
     */
    @Override
    protected void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());

        super.onStop();
    }
}
