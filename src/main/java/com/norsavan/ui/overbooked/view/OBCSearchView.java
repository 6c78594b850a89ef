/*
 * A search bar that starts as a tappable top row; tapping it hides the row and opens the keyboard
 * on the real input field. Every text change and every search-key press is passed to an optional
 * listener. Cancel empties the field, hides the keyboard and brings the top row back, while the
 * clear icon only empties the field. The view assumes its context is an Activity.
 */
package com.norsavan.ui.overbooked.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义SearchView组件
 */
public class OBCSearchView extends FrameLayout {
    private static final String TAG = "OBCSearchView";
    private Activity mActivity;
    private LinearLayout ll_search_top;
    private EditText et_real_search;
    private ImageView iv_clear;
    private TextView tv_cancel;

    /**
     * Read only in init and the top-row click: while it is false, the top row starts visible and
     * tapping it switches to typing.
     */
    private boolean isInput = false;

    public void setOnEditorChangeClickListener(OnEditorChangeClickListener onEditorChangeClickListener) {
        this.onEditorChangeClickListener = onEditorChangeClickListener;
    }

    /**
     * May stay null; each callback site checks for null before calling it.
     */
    private OnEditorChangeClickListener onEditorChangeClickListener;


    /**
     * onEditorChanged also fires for programmatic clears, because the cancel and clear handlers
     * call setText(""), which reaches afterTextChanged with an empty string.
     */
    public interface OnEditorChangeClickListener {
        void onEditorChanged(String keyword);

        void onEditorSearchAction(String keyword);
    }

    public OBCSearchView(Context context) {
        this(context, null);
    }

    public OBCSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * init must run before setEvent, because setEvent attaches listeners to the views that init
     * finds.
     */
    public OBCSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setEvent();
    }

    private void setEvent() {
        ll_search_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isInput) {
                    ll_search_top.setVisibility(GONE);
                    openSoftInput(et_real_search);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // setText("") triggers the watcher first, so the listener gets an empty keyword; the clear
        // icon is then hidden here because the watcher only ever shows it.
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                et_real_search.setText("");
                iv_clear.setVisibility(GONE);
                closeSoftInput(et_real_search);
                ll_search_top.setVisibility(VISIBLE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //点击键盘上的搜索
        et_real_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after the keyboard is hidden.
            @Override
            public boolean onEditorAction(final TextView v, int actionId, final KeyEvent event) {
                // Only the search action is handled; with no listener set, it just hides the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_real_search.getWindowToken(), 0); //强制隐藏键盘
                    if (onEditorChangeClickListener != null)
                        onEditorChangeClickListener.onEditorSearchAction(et_real_search.getText().toString());
                    Log.d(TAG, "点击键盘搜索---输入框内容为==" + et_real_search.getText().toString());
                }
                return false;
            }
        });

        //监听输入框的变化
        et_real_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon appears once there is text; hiding it is left to the cancel and clear
                // handlers.
                if (s.toString().length() > 0) {
                    iv_clear.setVisibility(VISIBLE);
                }

                if (onEditorChangeClickListener != null)
                    onEditorChangeClickListener.onEditorChanged(s.toString());

                Log.d(TAG, "输入框改变后内容为==" + s.toString());
            }
        });


        //清除按钮
        iv_clear.setOnClickListener(new OnClickListener() {
            // Unlike cancel, this keeps focus, the keyboard and the hidden top row, so the user
            // can keep typing.
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                et_real_search.setText("");
                iv_clear.setVisibility(GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }


    /**
     * Casting the context to Activity throws ClassCastException for other contexts; the clear icon
     * starts hidden until text is entered.
     */
    void init(Context context) {
        mActivity = (Activity) context;
        final View rootView = LayoutInflater.from(context).inflate(R.layout.view_over_booked_search, this);
        ll_search_top = rootView.findViewById(R.id.ll_search_top);
        et_real_search = rootView.findViewById(R.id.et_real_search);
        iv_clear = rootView.findViewById(R.id.iv_clear);
        tv_cancel = rootView.findViewById(R.id.tv_cancel);

        ll_search_top.setVisibility(isInput ? GONE : VISIBLE);
        iv_clear.setVisibility(GONE);
    }

    //关闭软键盘
    public void closeSoftInput(EditText editText) {
        // Turning off focusability drops focus, so touching the field does nothing until
        // openSoftInput makes it focusable again.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    //打开软键盘
    public void openSoftInput(final EditText editText) {
        // The keyboard request waits 200 ms on a Timer thread and is posted to the UI thread; here
        // the timer is cancelled after posting, which still ends it after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, 0);
                    }
                });
                timer.cancel();
            }
        }, 200);
    }


}
