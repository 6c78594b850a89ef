/*
 * Runs the set, verify and change flows for the nine-cell pattern. handleIntent reads the mode and
 * forced flag from the launching intent, changes the mode to fit whether a pattern is already
 * stored, and sets up the close button and hint texts. Each finished pattern from PatternLockView
 * arrives in onComplete. That method drives a small state machine: setup needs two equal entries
 * of at least four cells, verify checks the pattern against the presenter and closes after too
 * many failures, and change verifies the old pattern and then switches to setup. Every exit
 * reports a result code through the presenter before finish.
 */
package com.alibaba.emas.xcomponent.patternlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 
 * 用来验证密码的Activity
 *
 */
@NBSInstrumented
public class PatternLockAuthActivity extends FragmentActivity implements
    PatternLockView.OnCompleteListener, PatternView {

  /**
   * Extra keys shared with PatternLock.start. Only their equality on both sides matters, so change
   * them together.
   */
  public static final String KEY_AUTH_TYPE = "347yfsidjf";
  public static final String KEY_FORCE = "hasfkj34h";
  private PatternLockPresenter presenter;
  /**
   * 0 while waiting for the first setup entry, 1 while waiting for the confirming entry.
   * firstPassword holds the first entry between the two steps.
   */
  private int setupStep = 0;
  private String firstPassword;
  private PatternLockView patternView;
  private TextView infoText, errorText, forgotPasswordView;
  private ImageView closeButton;
  /**
   * Can change during the activity's life (3 becomes 1 once the old pattern passes), so onComplete
   * and onKeyDown always read the current value.
   */
  private int authType;
  private boolean forceMode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(savedInstanceState);
    // Views are looked up before handleIntent, which configures them. The pattern view is looked
    // up after it because handleIntent never touches it.
    setContentView(R.layout.activity_locus_pattern);
    closeButton = (ImageView) findViewById(R.id.close);
    infoText = (TextView) findViewById(R.id.toastInfo);
    errorText = (TextView) findViewById(R.id.errorToast);
    forgotPasswordView = (TextView) findViewById(R.id.forgotPasswd);
    forgotPasswordView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The presenter is attached before handleIntent because handleIntent asks it whether a pattern
    // is stored.
    presenter = new PatternLockPresenter();
    presenter.attachView(this);
    handleIntent(getIntent());
    patternView = (PatternLockView) findViewById(R.id.locusPatternView);
    // Alpha 0x7f is 127 of 255, so the connecting line is drawn at about half opacity. Line
    // visibility comes from the stored setting.
    patternView.setOnCompleteListener(this)
      .enableTouch(true)
      .setPatternLineAlpha(0x7f)
      .showLocusLine(presenter.isLineVisible(this));
    NBSAppInstrumentation.activityCreateEndIns();
  }

  // authType: 1 设置密码，2 验证密码，3 修改密码
  private void handleIntent(Intent intent) {
    authType = intent.getIntExtra(KEY_AUTH_TYPE, 2);
    forceMode = intent.getBooleanExtra(KEY_FORCE, false);

    // Set becomes change when a pattern already exists, and verify becomes set when none exists.
    // For example, auth(context, false) with nothing stored opens the setup flow.
    if (authType == 1 && presenter.isPatternSet(this)) {
      authType = 3;
    }
    if (authType == 2 && !presenter.isPatternSet(this)) {
      authType = 1;
    }
    switch (authType) {
      case 1:
        // In forced mode the close button is hidden, and onKeyDown also swallows back in setup and
        // forced verify, so the screen can only be left through the pattern.
        if (forceMode) {
          closeButton.setVisibility(View.GONE);
        } else {
          closeButton.setVisibility(View.VISIBLE);
          closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              NBSActionInstrumentation.onClickEventEnter(v, this);
              presenter.setResult(PatternLockAuthActivity.this, 1);
              finishAndSave(false);
              NBSActionInstrumentation.onClickEventExit();
            }
          });
        }
        infoText.setText(getString(R.string.patternlock_set_new_first));
        infoText.setVisibility(View.VISIBLE);
        forgotPasswordView.setVisibility(View.INVISIBLE);
        break;
      case 2:
        if (forceMode) {
          closeButton.setVisibility(View.GONE);
        } else {
          closeButton.setVisibility(View.VISIBLE);
          closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              NBSActionInstrumentation.onClickEventEnter(v, this);
              presenter.setResult(PatternLockAuthActivity.this, 4);
              finishAndSave(false);
              NBSActionInstrumentation.onClickEventExit();
            }
          });
        }
        infoText.setText(getString(R.string.patternlock_validate_default_hint));
        infoText.setVisibility(View.VISIBLE);
        // The forgot-password link only finishes the activity and reports no result code.
        forgotPasswordView.setVisibility(View.VISIBLE);
        break;
      case 3:
        // The change flow always offers a close button; the forced flag is not checked here.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            presenter.setResult(PatternLockAuthActivity.this, 2);
            finishAndSave(false);
            NBSActionInstrumentation.onClickEventExit();
          }
        });
        infoText.setText(getString(R.string.patternlock_change_input_old));
        infoText.setVisibility(View.VISIBLE);
        forgotPasswordView.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  public void onComplete(String password) {
    // Touch is blocked while the entry is judged. Each branch that expects more input turns it
    // back on.
    patternView.enableTouch(false);
    String infoText = null;
    String errorText = "";
    switch (authType) {
      case 1:
        if (setupStep == 0) {
          // Length counts one digit per cell, so fewer than four cells is rejected. For example,
          // "012" shows the too-short error and setupStep stays 0.
          if (password.length() < 4) {
            errorText = getString(R.string.patternlock_set_too_short);
            patternView.markError(800);
          } else {
            setupStep++;
            firstPassword = password;
            infoText = getString(R.string.patternlock_set_new_second);
          }
          // The grid is cleared at once so the confirming entry can start.
          patternView.clearPassword(0).enableTouch(true);
        } else if (password.equals(firstPassword)) {
          // A matching confirmation stores the pattern, reports code 0 and finishes through
          // finishAndSave(true), which also stores the auth state.
          presenter.savePassword(this, password);
          presenter.setResult(this, 0);
          finishAndSave(true);
        } else {
          // A mismatch starts setup over from the first entry and drops the held first pattern.
          setupStep = 0;
          firstPassword = null;
          patternView.markError(800).enableTouch(true);
          errorText = getString(R.string.patternlock_set_not_match);
        }
        break;
      case 2:
        if (presenter.checkPassword(this, password)) {
          patternView.enableTouch(false);
          presenter.setResult(this, 3);
          finishAndSave(true);
        } else {
          patternView.markError(800).enableTouch(true);
          // The count is read after checkPassword, and the hint shows 5 minus it. For example, a
          // count of 2 shows 3. At 5 or more the activity reports code 4 (code 2 in change mode)
          // and closes without saving auth state.
          int errorTimes = presenter.getFailedCount(this);
          if (errorTimes < 5) {
            errorText = getString(R.string.patternlock_validate_fail_times, 5 - errorTimes);
          } else {
            presenter.setResult(this, 4);
            finishAuth();
          }
        }
        break;
      case 3:
        if (presenter.checkPassword(this, password)) {
          patternView.clearPassword(800).enableTouch(true);
          infoText = getString(R.string.patternlock_set_new_first);
          // setupStep is still 0 here, so the next pattern enters the setup path as a first entry.
          authType = 1;
        } else {
          patternView.markError(800).enableTouch(true);
          int errorTimes = presenter.getFailedCount(this);
          if (errorTimes < 5) {
            errorText = getString(R.string.patternlock_validate_fail_times, 5 - errorTimes);
          } else {
            presenter.setResult(this, 2);
            finishAuth();
          }
        }
        break;
      default:
        break;
    }
    // The locals shadow the fields of the same name, hence the this. prefix. A null info string or
    // an empty error string hides that line of text.
    if (TextUtils.isEmpty(infoText)) {
      this.infoText.setVisibility(View.INVISIBLE);
    } else {
      this.infoText.setText(infoText);
      this.infoText.setVisibility(View.VISIBLE);
    }
    if (TextUtils.isEmpty(errorText)) {
      this.errorText.setVisibility(View.INVISIBLE);
    } else {
      this.errorText.setText(errorText);
      this.errorText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // 只有修改密码或非强制验证时允许返回，其余情况拦截返回键
      if (authType != 3 && (authType != 2 || forceMode)) {
        return true;
      }
      finishAndSave(false);
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.detachView();
    // Drops the held first setup entry along with the presenter's link to this view.
    firstPassword = null;
  }

  private void finishAuth() {
    finish();
  }

  /**
   * Only a successful flow stores auth state (value 0) through the presenter. Cancels and closes
   * finish without it.
   */
  private void finishAndSave(boolean success) {
    if (success) {
      presenter.saveAuthState(this, 0);
    }
    finish();
  }

  /**
   * The lifecycle overrides only wrap the super call in tracing begin and end calls. Keep the
   * super call between them.
   */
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
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  @Override
  protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }

  public NBSTraceUnit _nbs_trace;
}
