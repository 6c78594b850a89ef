/*
 * Shows the result screen after a modification, with a title supplied by the caller through
 * start(). Both the on-screen back button and the system Back key go through onBackPressed. That
 * method finishes this screen and brings NavActivity forward with FLAG_ACTIVITY_CLEAR_TOP. The
 * title must be read before setupBar runs, because setupBar displays it.
 */
package com.norsavan.ui.huankai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class ModifySuccessActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;


    private static final String TAG = ModifySuccessActivity.class.getName();

    private Context context;

    /**
     * Default title, replaced by getLastIntent. If the "title" extra is missing, Bundle.getString
     * returns null and the default is lost.
     */
    private String title = "更改结果";

    private TextView tvBtnBack;

    /**
     * The title is passed under the key "title", which getLastIntent reads back.
     */
    public static void start(Context context, String title){
        Intent intent = new Intent();
        intent.setClass(context, ModifySuccessActivity.class);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_success);
        // read the passed title before the bar shows it
        getLastIntent();
        // Shows the title field read just before and sets context.
        setupBar();
        setupAttr();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setupAttr() {
        tvBtnBack = (TextView) findViewById(R.id.bt_back);
        tvBtnBack.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  NBSActionInstrumentation.onClickEventEnter(v,this);
                  // Routing the tap through onBackPressed makes the button behave the same as the
                  // system Back key.
                  ModifySuccessActivity.this.onBackPressed();
                  NBSActionInstrumentation.onClickEventExit();
              }
          });
    }

    private void getLastIntent() {
        Bundle bundle = getIntent().getExtras();
        // Reads extras without a null check, so the screen expects to be launched through start().
        title = bundle.getString("title");
    }

    private void setupBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);
        View midView = LayoutInflater.from(ModifySuccessActivity.this).inflate(R.layout.navigation_bar_mid_img, null);
        mNavigationBar.setMiddleView(midView);
        setTitle(title);

        context = this;
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity. The intent below then brings NavActivity to
        // the front.
        super.onBackPressed();
        Intent newIntent = new Intent(this, NavActivity.class);
        // With CLEAR_TOP, if NavActivity is already in the task, every activity above it (such as
        // the name editing screen) is finished. Without SINGLE_TOP, that NavActivity instance is
        // also recreated.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to the agent; the key is still handled by the superclass.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The agent's state monitor is notified before the superclass start.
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
