/*
 * Shows the flight that a rebooking ended on, read as an AvFlight from the intent extra "object".
 * The flight number and departure time are copied into the screen. The origin and destination
 * codes are turned into station names by matching them against the parallel resource arrays
 * station_codes and station_names. Both back controls simply finish the activity.
 */
package com.norsavan.ui.edit;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.edit.AvFlight;

@NBSInstrumented
public class EditSuccessActivity extends BaseActivity {
	public NBSTraceUnit _nbs_trace;
	private TextView title;
	private TextView back_text;
	private ImageView back_img;
	private AvFlight bean;
	private TextView edit_list_top_ticket_no_text;
	private TextView edit_list_top_start_text;
	private TextView edit_list_top_end_text;
	private TextView edit_list_top_fly_time;
	private TextView edit_list_top_fly_no;
	private TextView edit_text;
	private TextView return_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sucess);
		title = (TextView) findViewById(R.id.title);
		back_text = (TextView) findViewById(R.id.back_text);
		back_img = (ImageView) findViewById(R.id.back_img);
		edit_list_top_ticket_no_text = (TextView) findViewById(R.id.edit_list_top_ticket_no_text);
		edit_list_top_start_text = (TextView) findViewById(R.id.edit_list_top_start_text);
		edit_list_top_end_text = (TextView) findViewById(R.id.edit_list_top_end_text);
		edit_list_top_fly_time = (TextView) findViewById(R.id.edit_list_top_fly_time);
		edit_list_top_fly_no = (TextView) findViewById(R.id.edit_list_top_fly_no);
		edit_text = (TextView) findViewById(R.id.edit_text);
		return_text = (TextView) findViewById(R.id.return_text);
		title.setText("改期成功");
		// The back text and the back arrow both just finish this activity.
		back_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				EditSuccessActivity.this.finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				EditSuccessActivity.this.finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// The return and edit labels are always hidden on this screen.
		return_text.setVisibility(View.GONE);
		edit_text.setVisibility(View.GONE);
		// The launching intent must carry extras with an AvFlight under "object"; the lines below
		// dereference it without a null check.
		bean = (AvFlight) getIntent().getExtras().getSerializable("object");
		if (!StringUtil.isNullOrBlank(bean.flightNo)) {
			edit_list_top_fly_no.setText(bean.flightNo);
		}
		// orgDate is turned into its string form and shown only when Utils.isValidLong accepts
		// that string.
		if (Utils.isValidLong(bean.orgDate + "")) {
			edit_list_top_fly_time.setText(Utils.getDataString(bean.orgDate + "", "yyyy-MM-dd HH:mm"));
		}
		if (!StringUtil.isNullOrBlank(bean.orgCode)) {
			// Finds the code's index in station_codes and shows the name at the same index in
			// station_names; for example, a code at index 3 shows nameArray[3]. The loop does not
			// stop early, so the last match wins, and a code that is not found leaves the field
			// empty.
			String[] codeArray = getResources().getStringArray(R.array.station_codes);
			String[] nameArray = getResources().getStringArray(R.array.station_names);
			String text = "";
			for (int i = 0; i < codeArray.length; i++) {
				if (bean.orgCode.equals(codeArray[i])) {
					text = nameArray[i];
				}
			}
			edit_list_top_start_text.setText(text);
		}
		if (!StringUtil.isNullOrBlank(bean.destCode)) {
			// The same lookup is done for the destination, reading both arrays again.
			String[] codeArray = getResources().getStringArray(R.array.station_codes);
			String[] nameArray = getResources().getStringArray(R.array.station_names);
			String text = "";
			for (int i = 0; i < codeArray.length; i++) {
				if (bean.destCode.equals(codeArray[i])) {
					text = nameArray[i];
				}
			}
			edit_list_top_end_text.setText(text);
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
			return super.onKeyDown(keyCode, event);
		}

	@Override
	protected void onRestart() {
		// Lifecycle overrides only wrap the super call in tracing calls.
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
