/*
 * Displays a list of passenger flight records handed over by the caller. start() puts the list
 * into the intent as a Serializable extra, and getLastIntent reads it back. setAttr then binds
 * that list to a ListView through PsrOrderListAdapter. getLastIntent must run before setAttr so
 * the adapter receives the passed list instead of the empty default. Lifecycle overrides only add
 * the monitoring agent's hooks around the superclass calls.
 */
package com.norsavan.ui.huankai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.ui.huankai.adapter.PsrOrderListAdapter;
import com.norsavan.ui.huankai.model.PassengerFlightInfoListBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PsrOrderListActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;


    private static final String TAG = PsrOrderListActivity.class.getName();

    private ListView orderList;

    /**
     * Starts empty but is replaced wholesale in getLastIntent. A missing "flightInfoList" extra
     * leaves it null, because getSerializable returns null for an absent key.
     */
    private List<PassengerFlightInfoListBean> orderBeanList = new ArrayList<>();

    private Context context;

    private PsrOrderListAdapter mAdapter;

    /**
     * The list is sent under the key "flightInfoList", which getLastIntent reads back.
     */
    public static void start(Context context, List<PassengerFlightInfoListBean> orderBeans){
        Intent intent = new Intent();
        intent.setClass(context, PsrOrderListActivity.class);
        // The cast succeeds only when the runtime list class is Serializable, as ArrayList is. A
        // list type that is not Serializable throws ClassCastException here, before anything is
        // put into the intent.
        intent.putExtra("flightInfoList", (Serializable) orderBeans);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psr_order_list);
        // Sets context and the title bar; the list is read and bound after this.
        setupBar();
        getLastIntent();
        setAttr();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setupBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);
        View midView = LayoutInflater.from(PsrOrderListActivity.this).inflate(R.layout.navigation_bar_mid_img, null);
        mNavigationBar.setMiddleView(midView);
        setTitle("订单信息");

        context = this;
    }

    private void getLastIntent() {
        Bundle bundle = getIntent().getExtras();
        // Unchecked cast: the element type is not verified here, so a wrong element type only
        // fails later, when the adapter uses an item.
        orderBeanList = (List<PassengerFlightInfoListBean>)bundle.getSerializable("flightInfoList");
    }

    private void setAttr() {
        orderList = (ListView) findViewById(R.id.order_list);
        // The adapter receives the same list instance that was read from the intent.
        mAdapter = new PsrOrderListAdapter(PsrOrderListActivity.this, orderBeanList);
        orderList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes the key code to the agent and then keeps the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Notifies the agent's state monitor before the superclass start and marks the end
        // afterwards.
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
