/*
 * Shows a screen where the user edits a passenger name, with a clear icon that appears only while
 * the field holds text. Confirming slides up a bottom popup whose own confirm button opens
 * ModifySuccessActivity. While the popup shows, the activity window is dimmed, and it is restored
 * on any dismissal. onCreate must run setupBar before the others, because setupBar stores context
 * and mActivity, which the popup code and its dismiss listener use later. Every lifecycle override
 * wraps its superclass call in the monitoring agent's hooks.
 */
package com.norsavan.ui.huankai.activity;

import android.app.Activity;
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
import android.view.WindowManager;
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
public class ModifyPsrNameActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;


    private static final String TAG = ModifyPsrNameActivity.class.getName();

    private Context context;

    private Activity mActivity;

    private PsrOrderBean psrOrderBean;

    private View contentView;

    private PopupWindow confirmWindow;

    private ImageView imgClear;

    private EditText editName;

    private TextView tvBtnConfirm;

    /**
     * Builds an explicit intent carrying the bean under the key "orderBean". getLastIntent reads
     * that same key back with getSerializable, so the two keys must stay identical.
     */
    public static void start(Context context, PsrOrderBean orderBean){
        Intent intent = new Intent();
        intent.setClass(context, ModifyPsrNameActivity.class);
        intent.putExtra("orderBean", orderBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psr_name);
        // setupBar assigns context and mActivity. showConfirmWindow and the dismiss listener rely
        // on both.
        setupBar();
        // Expects the intent to carry extras, as start() guarantees; the bundle is read without a
        // null check.
        getLastIntent();
        setupAttr();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setupAttr() {
        editName = (EditText) findViewById(R.id.et_input);
        // Gives the input field focus as soon as the screen opens.
        editName.requestFocus();
        tvBtnConfirm = (TextView) findViewById(R.id.bt_modify_confirm);
        imgClear = (ImageView) findViewById(R.id.img_edit_clear);

        // The watcher below fires only on text changes, so this line sets the icon's starting
        // state.
        imgClear.setVisibility(View.GONE);

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the icon; any character, even a single space, shows it.
                imgClear
                        .setVisibility(editName.getText().toString().equals("") ? View.GONE
                                : View.VISIBLE);
            }
        });

        // Both views share this activity's onClick, which tells them apart by view id.
        tvBtnConfirm.setOnClickListener(this);
        imgClear.setOnClickListener(this);
    }

    private void setupBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);
        View midView = LayoutInflater.from(ModifyPsrNameActivity.this).inflate(R.layout.navigation_bar_mid_img, null);
        mNavigationBar.setMiddleView(midView);
        setTitle("更改姓名");

        context = this;
        mActivity = this;
    }

    private void getLastIntent() {
        Bundle bundle = getIntent().getExtras();
        psrOrderBean = (PsrOrderBean) bundle.getSerializable("orderBean");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // Ids other than the two handled cases do nothing.
        switch (v.getId()){
            case R.id.bt_modify_confirm:
                showConfirmWindow();
                break;
            case R.id.img_edit_clear:
                // Clearing the text also triggers the watcher, which hides the icon; the next line
                // sets the same state directly.
                editName.setText("");
                imgClear.setVisibility(View.GONE);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showConfirmWindow(){
        // Each call inflates a fresh view and creates a new PopupWindow. confirmWindow always ends
        // up pointing at the most recent one.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_modify_name, null);

        // The lookup is done on contentView, so it finds the popup's button even though the
        // activity layout uses the same id.
        TextView textView = ((TextView) contentView.findViewById(R.id.bt_modify_confirm));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                // Uses the same title string that setupBar gives this screen.
                ModifySuccessActivity.start(context,"更改姓名");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ImageView closePop = (ImageView) contentView.findViewById(R.id.img_close_pop);
        closePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                // The guard keeps dismiss from running when the window was never created or is
                // already closed.
                if (confirmWindow!=null && confirmWindow.isShowing()){
                    confirmWindow.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        /* 创建PopupWindow对象*/
        confirmWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable and outside touch enabled closes on Back or
        // on a tap outside it. Both paths run the dismiss listener below.
        confirmWindow.setFocusable(true);
        confirmWindow.setBackgroundDrawable(new BitmapDrawable());
        confirmWindow.setOutsideTouchable(true);
        confirmWindow.setTouchable(true);
        confirmWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the bottom edge with zero offsets, stretching full width as set by
        // MATCH_PARENT.
        confirmWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        // Lowers the activity window to 0.7 alpha so the content behind the popup looks dimmed.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=0.7f;
        getWindow().setAttributes(lp);

        // Registered after showing, but it still covers every later dismissal: the close icon, a
        // tap outside, Back, and onDestroy. Each one restores full alpha.
        confirmWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=mActivity.getWindow().getAttributes();
                lp.alpha=1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Closes a popup that is still showing before the activity window goes away.
        if (confirmWindow != null && confirmWindow.isShowing()) {
            confirmWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to the agent, then keeps the default key handling.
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
        // Notifies the agent's state monitor before the superclass start, and marks the end of
        // start afterwards.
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
