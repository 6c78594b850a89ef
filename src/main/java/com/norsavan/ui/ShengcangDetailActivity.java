/*
 * Shows the details of one record that the caller passes as a JSON string in the intent extras.
 * The boolean "isHouBu" extra decides whether Gson parses the string as a MckiListItemBean, which
 * also reveals and fills the wait-time, destination and origin block, or as an SCOutBean. Both
 * branches mask the ID number the same way, fill the mcv and sri fields, and use the passenger
 * name as the screen title. Each lifecycle override reports to the NBS agent around the matching
 * super call.
 */
package com.norsavan.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsavan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.output.MckiListItemBean;
import com.tallevia.model.output.SCOutBean;

@NBSInstrumented
public class ShengcangDetailActivity extends BaseActivity {
	public NBSTraceUnit _nbs_trace;

	/**
	 * Raw JSON taken from the "json" extra in onCreate; it is parsed once there and not read
	 * again.
	 */
	private String json = "";
	private boolean isHouBu = false;
	private MckiListItemBean bean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing has to start before super.onCreate so that the whole creation is timed, up to
		// activityCreateEndIns at the end of this method.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shengcang_detail);
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);
		// The intent must carry extras, or getExtras() returns null and this line throws; a
		// missing "isHouBu" key reads as false and sends control to the SCOutBean branch.
		isHouBu = getIntent().getExtras().getBoolean("isHouBu");
		json = getIntent().getExtras().getString("json");
		TextView title = (TextView) findViewById(R.id.idcardum);
		TextView mcv = (TextView) findViewById(R.id.mcv);
		TextView sri = (TextView) findViewById(R.id.sri);
		String paxname = "";
		if (isHouBu) {
			((LinearLayout) findViewById(R.id.houbu_detail)).setVisibility(View.VISIBLE);
			TextView waitTime = (TextView) findViewById(R.id.waitTime);
			TextView desEng = (TextView) findViewById(R.id.desEng);
			TextView oriEng = (TextView) findViewById(R.id.oriEng);
			Gson gson = new Gson();
			MckiListItemBean bean = gson.fromJson(json, MckiListItemBean.class);
			String idNum = bean.idNum;
			String wait = bean.waitTime;
			// replace keeps the string length unchanged, so wait.length() still matches, and the
			// last six characters are cut off; a 25-character value keeps its first 19 characters,
			// and a value shorter than 6 characters throws.
			waitTime.setText(wait.replace("T", " ").substring(0, wait.length() - 6));
			desEng.setText(bean.desEng);
			oriEng.setText(bean.oriEng);
			// Only non-digit characters between the kept ends survive unmasked; an 18-character
			// all-digit number shows as 4 digits, 10 asterisks and 4 digits.
			if (idNum.length() > 11) {
				// 长证件号：保留前4位和后4位，中间数字打码
				String s = idNum.substring(4, idNum.length() - 4);
				s = s.replaceAll("[0-9]", "*");
				idNum = idNum.substring(0, 4) + s + idNum.substring(idNum.length() - 4, idNum.length());
			} else {
				// 短证件号：保留前2位和后3位，中间数字打码
				String s = idNum.substring(2, idNum.length() - 3);
				s = s.replaceAll("[0-9]", "*");
				idNum = idNum.substring(0, 2) + s + idNum.substring(idNum.length() - 3, idNum.length());
			}
			title.setText(idNum);
			mcv.setText(StringUtil.formatstr(bean.mcv));
			sri.setText(StringUtil.formatstr(bean.sri));
			paxname = bean.paxname;
		} else {
			Gson gson = new Gson();
			SCOutBean bean = gson.fromJson(json, SCOutBean.class);
			String idNum = bean.idNum;
			// Same masking rule as the other branch, applied to the SCOutBean's idNum.
			if (idNum.length() > 11) {
				// 长证件号：保留前4位和后4位，中间数字打码
				String s = idNum.substring(4, idNum.length() - 4);
				s = s.replaceAll("[0-9]", "*");
				idNum = idNum.substring(0, 4) + s + idNum.substring(idNum.length() - 4, idNum.length());
			} else {
				// 短证件号：保留前2位和后3位，中间数字打码
				String s = idNum.substring(2, idNum.length() - 3);
				s = s.replaceAll("[0-9]", "*");
				idNum = idNum.substring(0, 2) + s + idNum.substring(idNum.length() - 3, idNum.length());
			}
			title.setText(idNum);
			mcv.setText(StringUtil.formatstr(bean.mcv));
			sri.setText(StringUtil.formatstr(bean.sri));
			paxname = bean.paxname;
			// Only this branch falls back to lstname when paxname is null or blank; the other
			// branch shows paxname as it is.
			if (StringUtil.isNullOrBlank(paxname)) {
				paxname = bean.lstname;
			}
		}
		// Sets the navigation bar title from whichever name the chosen branch produced.
		setTitle(paxname);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records the key press with the NBS agent and then leaves handling to the base class.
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

}
