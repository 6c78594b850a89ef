/*
 * Shows a screen titled 上传中 with a ListView backed by an UpAdapter. onCreate sets the layout, then
 * the navigation bar with a back button, then creates the adapter from the activity context and
 * attaches it, so everything the list shows comes from UpAdapter itself. The lifecycle and key
 * overrides only report to the NBS agent around the base-class calls.
 */
package com.norsavan.ui.bag;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 正在上传
 * 
 */
@NBSInstrumented
public class UpingActivity extends BaseActivity {
	public NBSTraceUnit _nbs_trace;
	/**
	 * Set in onCreate before initAttr, which hands it to the UpAdapter constructor.
	 */
	private Context context;
	private ListView listView;
	private UpAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and ends with activityCreateEndIns after the list
		// is set up.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uping_layout);
		context = this;
		// initBar and initAttr both look up views, so they must run after setContentView.
		initBar();
		initAttr();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initBar() {
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);
		setTitle("上传中");
	}

	/**
	 * Builds the adapter and attaches it to the my_listview list from the uping layout.
	 */
	private void initAttr() {
		listView = (ListView) findViewById(R.id.my_listview);
		adapter = new UpAdapter(context);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logs the key with the NBS agent and returns whatever the base class decides.
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Restart timing wraps super.onRestart between the begin and end calls.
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

}
