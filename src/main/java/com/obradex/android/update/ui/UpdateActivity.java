/*
 * Hosts the update prompt as an activity. onCreate reads the message text from an intent extra,
 * and onResume shows an UpdateDialog for it, or finishes at once when the text is empty. onPause
 * dismisses the dialog unless the activity is finishing. The dialog is built once and reused on
 * later resumes, with its button labels and callbacks taken from the UserAction held by
 * UpdateManager. NBS instrumentation calls bracket the superclass calls in most lifecycle methods
 * to record tracing and app state.
 */
package com.obradex.android.update.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obradex.android.update.R;
import com.obradex.android.update.UpdateManager;
import com.obradex.android.utility.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.taobao.update.adapter.UserAction;

@NBSInstrumented
public class UpdateActivity extends AppCompatActivity {

    public NBSTraceUnit _nbs_trace;
    private UpdateDialog mUpdateDialog;
    /**
     * Dialog text from the intent; null or empty means there is nothing to show and the activity
     * finishes on resume.
     */
    private String message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        message = getIntent().getStringExtra("com_obradex_android_update_message");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (TextUtils.isEmpty(message)) {
            finish();
        } else {
            showUpdateDialog();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Builds the dialog only on the first call, so its labels and listeners are set before its
     * first show runs onCreate; later calls just show it again.
     */
    private void showUpdateDialog() {
        if (mUpdateDialog == null) {
            final UserAction action = UpdateManager.getInstance().getAction();
            mUpdateDialog = new UpdateDialog(this, message, false);
            if (action != null) {
                // A null cancel text marks the dialog as a forced update, which hides its cancel
                // button and divider and changes when the click handlers below finish the
                // activity.
                if (action.getCancelText() == null) {
                    mUpdateDialog.rmvCancelButton();
                } else {
                    mUpdateDialog.addCancelButton(action.getCancelText());
                }
                mUpdateDialog.addAcceptButton(action.getConfirmText());
            }
            // Set before the dialog is created, so UpdateDialog wraps this listener and dismisses
            // itself before calling it.
            mUpdateDialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (action != null) {
                        action.onConfirm();
                        // The activity stays open only when the update is forced and the confirm
                        // text equals the install-now string; in every other case the confirm
                        // click finishes it.
                        if (!mUpdateDialog.isForceUpdate()
                           || !StringUtil.isEqual(
                              getResources().getString(
                                 R.string.update_dialog_install_now),
                              action.getConfirmText())) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mUpdateDialog.setOnCancelButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (action != null) {
                        action.onCancel();
                    }
                    // A forced dialog keeps the activity open after cancel, and with no action the
                    // activity is not finished here either.
                    if (action != null && !mUpdateDialog.isForceUpdate()) {
                        finish();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        mUpdateDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideUpdateDialog();
    }

    private void hideUpdateDialog() {
        if (mUpdateDialog != null) {
            // Skips the dismiss when the activity is already finishing, for example after a button
            // click called finish.
            if (isFinishing()) {
                return;
            }
            mUpdateDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0, 0);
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
                          getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
                          getClass().getName());
        super.onStop();

    }

}
