/*
 * Lets the user type a replacement certificate value for a passenger order and confirm it through
 * a popup at the bottom of the screen. start() packs the order into the launching intent, and
 * onCreate reads it back before wiring the input field, its clear icon and the confirm button to
 * this activity's onClick. Confirming inflates a fresh popup whose own button dismisses it and
 * opens the success screen. onDestroy dismisses a popup that is still showing, and the lifecycle
 * overrides wrap the superclass calls with tracing hooks.
 */
package com.norsavan.ui.huankai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.ui.huankai.model.PsrOrderBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class ModifyPsrCertActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ModifyPsrCertActivity.class.getCanonicalName();
    public NBSTraceUnit _nbs_trace;
    private PsrOrderBean psrOrderBean;
    private Context context;

    /**
     * Callers should launch through this so the "orderBean" extra exists, since getLastIntent
     * casts it back from the same key.
     */
    public static void start(Context context, PsrOrderBean orderBean){
        Intent intent = new Intent();
        intent.setClass(context, ModifyPsrCertActivity.class);
        intent.putExtra("orderBean", orderBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psr_cert);
        // setupBar assigns context, which showConfirmWindow and the popup's button later use to
        // inflate views and start the next screen.
        setupBar();
        getLastIntent();
        setupAttr();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setupAttr(){
        editName = findViewById(R.id.et_input);
        tvBtnConfirm = findViewById(R.id.bt_modify_confirm);
        imgClear = findViewById(R.id.img_edit_clear);
        // The field starts empty, so the clear icon starts hidden, and the watcher below keeps it
        // in step after that.
        imgClear.setVisibility(View.GONE);

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the icon only while the text is non-empty: typing "a" makes it visible,
                // and deleting back to "" hides it again.
                imgClear.setVisibility(editName.getText().toString().equals("")? View.GONE :View.VISIBLE);
            }
        });

        tvBtnConfirm.setOnClickListener(this);
        imgClear.setOnClickListener(this);
    }


    private void setupBar(){
        setupNavigationBar(R.id.navigation_top_bar);

        addBackBtn(null);

        View customNav = LayoutInflater.from(this).inflate(R.layout.navigation_bar_mid_img, null);
        mNavigationBar.setMiddleView(customNav);

        // This fixed title string is also passed to the success screen in showConfirmWindow.
        setTitle("更改证件");
        context = this;

    }

    private void getLastIntent(){
        // Relies on start() having added the extra; if the activity is launched without extras,
        // getExtras() returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        psrOrderBean = (PsrOrderBean) bundle.getSerializable("orderBean");
    }

    private TextView tvBtnConfirm;
    private View contentView;
    private PopupWindow confirmWindow;
    private EditText editName;
    private ImageView imgClear;
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both ids arrive here because setupAttr registered this activity as the listener for the
        // confirm button and the clear icon.
        switch (v.getId()){
            case R.id.bt_modify_confirm:
                showConfirmWindow();
                break;
            case R.id.img_edit_clear:
                editName.setText("");
                imgClear.setVisibility(View.GONE);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showConfirmWindow(){
        // A new view is inflated on each confirm tap, so each popup gets its own view and
        // listener, while confirmWindow holds only the latest one.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_modify_name,null);
        // This local variable shadows the field of the same name and refers to the button inside
        // the popup layout.
        TextView tvBtnConfirm = (TextView) contentView.findViewById(R.id.bt_modify_confirm);
        tvBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                confirmWindow.dismiss();
                ModifySuccessActivity.start(context, "更改证件");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        confirmWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        confirmWindow.setFocusable(true);
        // A non-null background together with outside touchability lets taps outside the popup
        // dismiss it, and focusable lets the back key close it too.
        confirmWindow.setBackgroundDrawable(new BitmapDrawable());
        confirmWindow.setOutsideTouchable(true);
        confirmWindow.setTouchable(true);
        confirmWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup spans the full width with wrap-content height and is anchored to the bottom
        // edge with zero offset.
        confirmWindow.showAtLocation(contentView, Gravity.BOTTOM,0,0);

    }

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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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

    @Override
    protected void onDestroy() {
        // Dismissing the popup before super.onDestroy keeps a visible popup from outliving the
        // activity's window.
        if (confirmWindow != null && confirmWindow.isShowing()) {
            confirmWindow.dismiss();
        }
        super.onDestroy();
    }
}
