/*
 * Shows one passenger's compensation order. It reads order_status, userName and orderId from the
 * launching Intent, fetches passenger detail through OBCService, and fills the flight, passenger
 * and amount views. order_status drives both the OBCMoneyAmountView type and the bottom button.
 * The button submits an amount at 0, revokes at 1 and finishes otherwise; a successful submit
 * moves the state to 1 and a successful revoke moves it back to 0. A keyboard listener slides the
 * main layout up and down by the keyboard height minus the layout's measured gap to the screen
 * bottom. onCreate must run init before setEvent and initData, since both rely on the views and
 * extras that init loads.
 */
package com.norsavan.ui.overbooked.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.ui.overbooked.Service.OBCService;
import com.norsavan.ui.overbooked.entity.responses.OBCChangeAmountRespEntity;
import com.norsavan.ui.overbooked.entity.responses.OBCPassengerDetailRespEntity;
import com.norsavan.ui.overbooked.view.OBCMoneyAmountView;
import com.norsavan.util.AESUtil;
import com.norsavan.util.KeyBoardUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OBCInfoActivity extends BaseActivity {

    private static final String TAG = OBCInfoActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    /**
     * 0 means not yet submitted and 1 means submitted and revocable; any other value from the
     * Intent only allows going back. It defaults to 0 when the extra is absent.
     */
    private int order_status = 0;
    /**
     * Gap in pixels between ll_main's bottom edge and the screen bottom, measured after layout.
     * The keyboard offset subtracts it so that only the overlapped part of the layout is shifted.
     */
    private int mainViewToBottom;
    private String userName;
    private String orderId;
    /**
     * Null until the detail request succeeds; initPassengerData returns early while it is still
     * null.
     */
    private OBCPassengerDetailRespEntity.DataBean.DataDataBean passengerData;
    private OBCMoneyAmountView obc_mav_view;
    private LinearLayout ll_main;
    private TextView tv_left_back;
    private TextView tv_title_content;
    /**
     * Cached slide animations, built lazily on the first keyboard pop or close. A successful
     * revoke clears them so they are rebuilt from the new measurement.
     */
    private ObjectAnimator animatorUp;
    private ObjectAnimator animatorDown;
    private ImageView iv_carrier_icon;
    private TextView tv_carrier_code;
    private TextView tv_cabin_seat_info;
    private TextView tv_start_space_code;
    private TextView tv_plan_flight_time;
    private TextView tv_arr_space_code;
    private TextView tv_pre_flight_time;
    private TextView tv_passenger_name_info;
    private TextView tv_passenger_ticket_num_info;
    private TextView tv_id_type_info;
    private TextView tv_id_num_info;
    private KeyBoardUtil keyBoardUtil;
    private TextView obc_info_bottom_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_booked_info);
        // init must come first: setEvent and initData dereference the views it finds, and initData
        // reads the order_status it takes from the Intent.
        init();
        setEvent();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        tv_title_content.setText(R.string.obc_passenger_compensation);
        // The amount view is switched to the current state before any passenger data exists.
        obc_mav_view.setType(order_status);
        // passengerData is still null at this point, so this call returns at once; the views are
        // actually filled in the detail callback.
        initPassengerData();
        initBottomBtn();
        getPassengerDetailData();
    }


    /**
     * Maps order_status to the button label; the same three-way split is repeated in onClick to
     * choose the action.
     */
    private void initBottomBtn() {
        if (order_status == 0) {
            obc_info_bottom_btn.setText(R.string.obc_to_be_submit);
        } else if (order_status == 1) {
            obc_info_bottom_btn.setText(R.string.obc_to_be_revoke);
        } else {
            obc_info_bottom_btn.setText(R.string.back);
        }
    }

    private void initPassengerData() {
        if (passengerData == null) {
            return;
        }
        // Carrier and flight number are joined with no separator, so carrier "XX" and number "123"
        // give "XX123".
        tv_carrier_code.setText(String.format("%s%s", passengerData.getCarrier(), passengerData.getFlightNo()));
        tv_cabin_seat_info.setText(passengerData.getSubClassCd());
        tv_start_space_code.setText(passengerData.getDepartCode());
        // Mode 1 extracts the HH:mm part of the timestamp, or "--:--" when the value is too short.
        tv_plan_flight_time.setText(getFormatDate(passengerData.getPlanDepartTime(), 1));
        tv_arr_space_code.setText(passengerData.getArrivalCode());
        tv_pre_flight_time.setText(getFormatDate(passengerData.getEstDepartTime(), 1));
        tv_passenger_name_info.setText(passengerData.getPaxNameCover());
        tv_passenger_ticket_num_info.setText(passengerData.getTicketNbr());
        // The ID-type label depends on the decrypted length of the ID, not on any type field in
        // the record.
        tv_id_type_info.setText(isIDUser(passengerData.getIdNbr()) ? R.string.obc_id_ni : R.string.obc_id_pp);
        tv_id_num_info.setText(passengerData.getIdNbrCover());
        // The amount view's contents are derived from the same passenger record by OBCService.
        obc_mav_view.updateData(OBCService.getAmountViewData(passengerData));
    }

    /**
     * Decrypts the cipher text with AESUtil and returns true only when the plaintext is exactly 18
     * characters long.
     */
    public boolean isIDUser(String cipherText) {
        return AESUtil.AESDncode(cipherText).length() == 18;
    }

    private void getPassengerDetailData() {

        // Loads the detail for this user and order; a failure only shows the server's error
        // message and leaves the views empty.
        OBCService.getPassengerDetailData(userName, orderId, new OBCService.OnOBCServiceCallBack() {
            @Override
            public void onFailure(int responseCode, String errorMsg) {
                Toast.makeText(OBCInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int responseCode, String response) {
                Log.d(TAG, "网络请求成功：" + response);
                try {
                    Gson gson = new Gson();
                    OBCPassengerDetailRespEntity respEntity = gson.fromJson(response, OBCPassengerDetailRespEntity.class);
                    // All three nested levels must be non-null; otherwise a toast is shown and the
                    // views keep their current content.
                    if (respEntity == null || respEntity.getData() == null || respEntity.getData().getData() == null) {
                        Toast.makeText(OBCInfoActivity.this, "旅客明细数据获取失败!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    passengerData = respEntity.getData().getData();

                    // Runs again now that the record exists; this is the call that actually fills
                    // the views.
                    initPassengerData();
                } catch (JsonSyntaxException e) {
                    Toast.makeText(OBCInfoActivity.this, "网络请求成功-json数据解析失败", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "网络请求成功-json数据解析失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the keyboard helper created in setEvent; the null check covers a destroy that
        // happens before setEvent ran.
        if (keyBoardUtil != null) keyBoardUtil.onDestory();
    }

    private void setEvent() {
        tv_left_back.setOnClickListener(this);
        obc_info_bottom_btn.setOnClickListener(this);
        // Posted so that it runs after the first layout pass, when getLocationOnScreen and
        // getHeight return real values. For example, a screen of 2000 px with ll_main's top at
        // 1200 and a height of 600 gives mainViewToBottom 200.
        ll_main.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                ll_main.getLocationOnScreen(location);
                mainViewToBottom = UIUtil.getInstance().getScreenHeight(OBCInfoActivity.this) - location[1] - ll_main.getHeight();
            }
        });
        keyBoardUtil = new KeyBoardUtil(this);
        keyBoardUtil.setOnKeyBoardStatusChangeListener(new KeyBoardUtil.OnKeyBoardStatusChangeListener() {
            @Override
            public void OnKeyBoardPop(int keyboardHeight) {
                Log.d(TAG, keyboardHeight + "--open");
                if (animatorUp == null) {
                    // Built from the first keyboard height, and again after a revoke re-measures
                    // mainViewToBottom. Other pops replay the same
                    // animation even if the keyboard height changes. This relies on
                    // mainViewToBottom having been measured by the posted runnable.
                    int translateHeight = keyboardHeight - mainViewToBottom;
                    // With a 700 px keyboard and mainViewToBottom 200, translateHeight is 500, so
                    // ll_main moves up 500 px and its bottom meets the keyboard top.
                    animatorUp = ObjectAnimator.ofFloat(ll_main, "translationY", 0f, -translateHeight);
                    animatorUp.setDuration(360);
                    animatorUp.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animatorUp.start();
            }

            @Override
            public void OnKeyBoardClose(int oldKeyboardHeight) {
                Log.d(TAG, oldKeyboardHeight + "--close");
                if (animatorDown == null) {
                    // Also built once per measurement. It starts at the offset computed from the first close
                    // height, so the view always animates back to 0.
                    int translateHeight = oldKeyboardHeight - mainViewToBottom;
                    // The reverse path runs from the same offset back to 0, for example from -500
                    // to 0 in the 700/200 case.
                    animatorDown = ObjectAnimator.ofFloat(ll_main, "translationY", -translateHeight, 0f);
                    animatorDown.setDuration(360);
                    animatorDown.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animatorDown.start();
            }
        });
    }


    private void init() {
        ll_main = findViewById(R.id.ll_main);

        tv_left_back = findViewById(R.id.tv_left_back);
        tv_title_content = findViewById(R.id.tv_title_content);
        iv_carrier_icon = findViewById(R.id.iv_carrier_icon);
        tv_carrier_code = findViewById(R.id.tv_carrier_code);
        tv_cabin_seat_info = findViewById(R.id.tv_cabin_seat_info);
        tv_start_space_code = findViewById(R.id.tv_start_space_code);
        tv_plan_flight_time = findViewById(R.id.tv_plan_flight_time);
        tv_arr_space_code = findViewById(R.id.tv_arr_space_code);
        tv_pre_flight_time = findViewById(R.id.tv_pre_flight_time);
        tv_passenger_name_info = findViewById(R.id.tv_passenger_name_info);
        tv_passenger_ticket_num_info = findViewById(R.id.tv_passenger_ticket_num_info);
        tv_id_type_info = findViewById(R.id.tv_id_type_info);
        tv_id_num_info = findViewById(R.id.tv_id_num_info);
        obc_mav_view = findViewById(R.id.obc_mav_view);
        obc_info_bottom_btn = findViewById(R.id.obc_info_bottom_btn);

        // All three extras are read once here; userName and orderId may be null if the caller
        // omitted them, and they are passed unchanged to every OBCService request.
        Intent intent = getIntent();
        order_status = intent.getIntExtra("order_status", 0);
        userName = intent.getStringExtra("userName");
        orderId = intent.getStringExtra("orderId");
        Log.d(TAG, "上个页面传来的数据:\norder_status=" + order_status
                + "\nuserName=" + userName
                + "\norderId=" + orderId);

    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(final View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each action runs between the tracing enter and exit hooks; unmatched ids do nothing.
        switch (v.getId()) {
            case R.id.tv_left_back:
                finish();
                break;
            case R.id.obc_info_bottom_btn:
                // The current state decides whether the button submits, revokes or closes the
                // screen.
                if (order_status == 0) {
                    toBeSubmit();
                } else if (order_status == 1) {
                    toBeRevoke();

                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void toBeRevoke() {
        // Asks the server to revoke the order; only a JSON status of 0 counts as success.
        OBCService.getRevokeOrderData(userName, orderId, new OBCService.OnOBCServiceCallBack() {
            @Override
            public void onFailure(int responseCode, String errorMsg) {
                Log.d(TAG, "网络请求失败：" + errorMsg);
                Toast.makeText(OBCInfoActivity.this, R.string.obc_to_be_revoke_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int responseCode, String response) {
                Log.d(TAG, "网络请求成功：" + response);
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(response);
                    // getInt throws JSONException when status is missing or not numeric, which
                    // reaches the catch below and shows the failure toast.
                    int status = object.getInt("status");
                    if (status == 0) {
                        Toast.makeText(OBCInfoActivity.this, R.string.obc_to_be_revoke_success, Toast.LENGTH_SHORT).show();
                        // Returns to the unsubmitted state so that the amount view and the button
                        // offer submit again.
                        order_status = 0;
                        obc_mav_view.setType(order_status);
                        initBottomBtn();

                        // The type change can alter ll_main's layout, so the gap is re-measured
                        // after the next layout pass rather than immediately.
                        ll_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself first so that it runs only once;
                                // before Jelly Bean only the older method name exists.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    ll_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    ll_main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                                int[] location = new int[2];
                                ll_main.getLocationOnScreen(location);
                                mainViewToBottom = UIUtil.getInstance().getScreenHeight(OBCInfoActivity.this) - location[1] - ll_main.getHeight();
                                // Clearing the cached animators forces the next keyboard pop and
                                // close to rebuild them from the new gap.
                                animatorUp = null;
                                animatorDown = null;
                            }
                        });
                    } else {
                        Toast.makeText(OBCInfoActivity.this, R.string.obc_to_be_revoke_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OBCInfoActivity.this, R.string.obc_to_be_revoke_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void toBeSubmit() {
        //收起键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard attached to the amount field's window before the request is sent.
        imm.hideSoftInputFromWindow(obc_mav_view.getEt_input_money().getWindowToken(), 0);
        // The amount is sent as the raw text of the input view.
        OBCService.getChangeAmountData(userName, obc_mav_view.getInputView().getText().toString(), this.orderId, new OBCService.OnOBCServiceCallBack() {
            @Override
            public void onFailure(int responseCode, String errorMsg) {
                Toast.makeText(OBCInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int responseCode, String response) {
                Log.d(TAG, "网络请求成功：" + response);
                try {
                    Gson gson = new Gson();
                    OBCChangeAmountRespEntity respEntity = gson.fromJson(response, OBCChangeAmountRespEntity.class);
                    if (respEntity != null && respEntity.getData() != null && respEntity.getData().getData() != null) {
                        //更新页面显示及状态,以及二维码数据
                        if (!TextUtils.isEmpty(respEntity.getData().getData().getPayUrl())) {
                            order_status = 1;
                            obc_mav_view.getShowCompensationMoneyView().setText(obc_mav_view.getInputView().getText().toString());
                            obc_mav_view.updateQRCodeView(respEntity.getData().getData().getPayUrl());
                            obc_mav_view.setType(order_status);
                            initBottomBtn();
                        } else {
                            Toast.makeText(OBCInfoActivity.this, R.string.obc_no_pay_url_warn_tips, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // When there is no inner data, the server's message is shown if present;
                        // otherwise the generic obc_id_error text is shown.
                        if (respEntity == null || respEntity.getData() == null || respEntity.getData().getMsg() == null) {
                            Toast.makeText(OBCInfoActivity.this, R.string.obc_id_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OBCInfoActivity.this, respEntity.getData().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    Toast.makeText(OBCInfoActivity.this, R.string.obc_json_syntax_exception_msg, Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "网络请求成功-json数据解析失败");
                }
            }
        });
    }

    /**
     * @param isTime 0 获取日期, 1 获取时间
     */
    public String getFormatDate(String date, int isTime) {
        // Null or empty input returns "". Mode 0 keeps the first 10 characters, or the whole
        // string if it is shorter. Mode 1 returns characters 11 to 15, which for a "yyyy-MM-dd
        // HH:mm:ss" value is the HH:mm part; a 12-character input gives "--:--". Any other mode
        // returns "".
        String dateTime = "";

        if (TextUtils.isEmpty(date)) {
            return dateTime;
        }
        if (isTime == 0) {//获取日期
            if (date.length() >= 10) {
                dateTime = date.substring(0, 10);
            } else {
                dateTime = date;
            }
        } else if (isTime == 1) {//获取时间
            if (date.length() >= 16) {
                dateTime = date.substring(11, 16);
            } else {
                dateTime = "--:--";
            }
        }
        return dateTime;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key event for tracing, then falls back to the default handling, so the back
        // key still finishes the activity.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Tracing hooks bracket the superclass call here and in the following lifecycle methods;
        // the lifecycle behaviour is otherwise the default.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
