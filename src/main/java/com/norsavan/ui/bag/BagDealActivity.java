/*
 * Builds a two-tab bag-handling screen, titled 东航行李, that only shows static sample content.
 * onCreate runs initBar, initAttr, initItem1 and hisDialog in that order, because later steps and
 * onClick use the views and the dialog that earlier steps store in fields. The tab buttons switch
 * select_type and let refreshTab swap the two panels. In the first panel the container image opens
 * a history dialog that fills the container field, and the search image only checks that the field
 * is non-blank before showing a toast and locking it. An informational prompt opens when the
 * screen is created.
 */
package com.norsavan.ui.bag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.IConfig;
import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 东航行李
 * 
 */
@NBSInstrumented
public class BagDealActivity extends BaseActivity {

	/**
	 * Set to true in onCreate; nothing in this class sets it back to false.
	 */
	public static boolean isRun = false;
	public NBSTraceUnit _nbs_trace;
	/**
	 * 0 selects the first tab and 1 the second; any other value makes refreshTab change nothing.
	 */
	private int select_type = 0;
	private LinearLayout item1, item2;
	private Button bag_bgn1, bag_bgn2;
	private Spinner out_spinner;
	private ImageView bag_search, bag_container;
	private EditText container_edit;
	private Context context;
	private HisAdapter adapter;
	private ListView paxListview;
	// 历史记录
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bg_detail_layout);
		// Must be assigned before initBar and initItem1, which use it for inflation and for the
		// spinner adapter.
		context = this;
		isRun = true;
		initBar();
		initAttr();
		initItem1();
		hisDialog();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initBar() {
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);
		// The right view shows the text 复位, and no click listener is attached to it here.
		View rightbtn = LayoutInflater.from(context).inflate(R.layout.navigation_text, null);
		TextView change = (TextView) rightbtn.findViewById(R.id.navigation_tight_text);
		change.setText("复位");
		getNavigationBar().setRightView(rightbtn);

		setTitle("东航行李");
		showLogoutPrompt();
	}

	private void initAttr() {
		bag_bgn1 = (Button) findViewById(R.id.bag_bgn1);
		// The activity itself is the listener, so every click on these buttons goes to onClick
		// below.
		bag_bgn1.setOnClickListener(this);
		bag_bgn2 = (Button) findViewById(R.id.bag_bgn2);
		bag_bgn2.setOnClickListener(this);

		item1 = (LinearLayout) findViewById(R.id.bag_item1);
		item2 = (LinearLayout) findViewById(R.id.bag_item2);

		// select_type is still 0 here, so the screen opens on the first tab with item2 hidden.
		refreshTab();
	}

	private void initItem1() {
		bag_search = (ImageView) findViewById(R.id.bag_search);
		bag_search.setOnClickListener(this);
		bag_container = (ImageView) findViewById(R.id.bag_container);
		container_edit = (EditText) findViewById(R.id.container_edit);
		bag_container.setOnClickListener(this);

		out_spinner = (Spinner) findViewById(R.id.out_spinner);
		// Spinner entries come from IConfig.outSpinner, and the closed spinner uses the custom
		// spinner_style row.
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(context, R.layout.spinner_style, IConfig.outSpinner);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		out_spinner.setAdapter(mAdapter);
	}

	private void refreshTab() {
		// Selection state and panel visibility are updated together, so the highlighted button
		// always matches the visible panel.
		if (select_type == 0) {
			bag_bgn1.setSelected(true);
			bag_bgn2.setSelected(false);

			item1.setVisibility(View.VISIBLE);
			item2.setVisibility(View.GONE);

		} else if (select_type == 1) {
			bag_bgn1.setSelected(false);
			bag_bgn2.setSelected(true);
			item1.setVisibility(View.GONE);
			item2.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The base class handles the click first, and then the ids of this screen are matched
		// below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bag_bgn1:
			select_type = 0;
			refreshTab();
			break;
		case R.id.bag_bgn2:
			select_type = 1;
			refreshTab();
			break;
		case R.id.bag_container:
			// Undoes the lock that a successful bag_search applies, so that a chosen history entry
			// can be edited again.
			container_edit.setEnabled(true);
			container_edit.setFocusable(true);
			container_edit.setFocusableInTouchMode(true);
			dialog.show();
			break;
		case R.id.bag_search:
			// Trimming makes input that is only whitespace count as empty.
			if (!StringUtil.isNullOrBlank(container_edit.getText().toString().trim())) {
				ToastUtil.toast(context, "该按钮模拟扫描完成");
				// After the simulated scan the field is locked, and only the bag_container click
				// unlocks it.
				container_edit.setFocusable(false);
				container_edit.setEnabled(false);
				bag_container.setVisibility(View.VISIBLE);
			} else {
				ToastUtil.toast(context, "请输入容器");
			}

			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void hisDialog() {
		// The dialog is built and dismissed at once, so the list is ready before the first
		// bag_container click shows it.
		dialog = DialogUtil.paxDialog(context);
		adapter = new HisAdapter(context);
		paxListview = (ListView) dialog.findViewById(R.id.my_listview);
		paxListview.setAdapter(adapter);
		dialog.dismiss();
		// Fixed sample entries; the last one, 新增容器, acts as an action rather than a value.
		List<String> list = new ArrayList<String>();
		list.add("item1");
		list.add("item2");
		list.add("item3");
		list.add("item4");
		list.add("新增容器");
		adapter.addData(list);
		paxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// 最后一项为“新增容器”，不填入输入框
				if (position != adapter.getCount() - 1) {
					String sql = adapter.getItem(position);
					container_edit.setText(sql);
				}
				// The dialog closes on any item, including the last one, which leaves the field
				// unchanged.
				dialog.dismiss();
				NBSActionInstrumentation.onItemClickExit();
			}
		});
	}

	private void showLogoutPrompt() {
		// This local builder hides the history dialog field inside this method.
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示:");
		dialog.setMessage("该页面只做静态风格展示。提示内容更具实际场景切换.");
		// The listener is empty, so OK, like Cancel with its null listener, only closes the
		// prompt.
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logs the key with the NBS agent before the base class handles it.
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
		// The agent is told that the activity started before super.onStart, and the start is
		// closed off afterwards.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		// The stop is reported before super.onStop, with no matching end call.
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
