/*
 * Lists the flight records saved for one date, taken from the "date" intent extra, filtered by an
 * airline code chosen in a spinner and, when the auto_flight preference is on, by the flight
 * number typed after it. Every lookup goes through search or the text watcher, which empty the
 * adapter and refill it from FlightSqlHelper.getInfo. A tap on a row opens ScanResultListActivity
 * for that flight. A long press remembers the row and opens a delete dialog whose buttons come
 * back to onClick; isLongClick keeps the long press from also counting as a tap.
 */
package com.norsavan.ui.code;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.adapter.AddFlightAdapter;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.IIntent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sql.FlightSqlHelper;
import com.sql.PassInfo;
import com.sql.PassSqlHelper;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
@NBSInstrumented
public class CanendarDetailActivity extends BaseActivity {
	public NBSTraceUnit _nbs_trace;
	private Context context;

	private Spinner flight_num_title;
	private EditText flight_num_edit;
	private FlightSqlHelper sql;
	private AddFlightAdapter adapter;
	private ListView listview;
	public static ImageView iv_icon;
	private Dialog delDialog;
	private String date = "";
	/**
	 * A long press sets this so the plain click that follows it is ignored. A carrier selection,
	 * either button of the delete dialog or cancelling the dialog resets it to false.
	 */
	private boolean isLongClick = false;
	private PassSqlHelper passSql;
	/**
	 * Row index saved by the last long press; the delete button in onClick reads the row at this
	 * index.
	 */
	private int position = 0;
	/**
	 * Index of the selected spinner entry in carrierStr. It starts at 0 so that it matches the
	 * initial "MU" search.
	 */
	private int carrier_code = 0;
	/**
	 * Used both as the spinner entries and as the flight-number prefixes passed to the queries, so
	 * spinner position i always maps to carrierStr[i].
	 */
	private String[] carrierStr = { "MU", "FM", "KN" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_calendar_layout);
		this.context = this;
		// The extras must hold a "date" string; it becomes the title and the date filter for every
		// query.
		Bundle b = this.getIntent().getExtras();
		this.date = b.getString("date");
		// The order matters: setupBar needs date, setupAttr creates the adapter that search fills,
		// and setupSql runs the first search.
		setupBar();
		setupAttr();
		setupSql();
		delDialog();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void setupBar() {
		this.setupNavigationBar(R.id.navigation_top_bar);
		this.addBackBtn(null);
		this.setTitle(this.date);
	}

	private void setupSql() {

		this.passSql = new PassSqlHelper();
		this.passSql.open(App.getInstance().getSqlHelper());
		this.sql = new FlightSqlHelper();
		this.sql.open(App.getInstance().getSqlHelper());
		// The first list shows carrier "MU", which matches carrier_code 0 and the spinner's first
		// entry.
		this.search("MU");
	}

	private void setupAttr() {
		this.flight_num_title = (Spinner) this
				.findViewById(R.id.flight_num_title);
		ArrayAdapter typeAdapter = new ArrayAdapter<String>(this.context, R.layout.spinner_style,
				this.carrierStr);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		flight_num_title.setAdapter(typeAdapter);
		this.flight_num_edit = (EditText) this
				.findViewById(R.id.flight_num_edit);
		this.listview = (ListView) this.findViewById(R.id.add_flight_listview);
		this.adapter = new AddFlightAdapter(this.context);
		this.listview.setAdapter(this.adapter);
		this.flight_num_title
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int i, long l) {
						NBSActionInstrumentation.onItemSelectedEnter(view, i, this);
						// The new carrier is kept so that later text edits and the re-search after
						// a delete use the same prefix.
						carrier_code = i;
						isLongClick = false;
						search(carrierStr[carrier_code]);
						NBSActionInstrumentation.onItemSelectedExit();
					}

					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});
		this.flight_num_edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (App.getInstance().getPreUtils().auto_flight.getValue()) {
					// The selected code is joined to the trimmed input. For example, index 1 with
					// " 123 " typed gives "FM123", which is queried for the current date.
					String titleStr = carrierStr[carrier_code]
							+ flight_num_edit.getText().toString().trim();
					// The list is cleared before the query, so no match, a null result or an
					// exception all leave it empty.
					adapter.clear();

					try {
						ArrayList<PassInfo> array = sql.getInfo(titleStr,
								date);
						if (array != null && array.size() > 0) {
							adapter.add(array);
						}
					} catch (Exception e) {
						Log.e("CanendarDetailActivity", "flight lookup failed", e);
					}
				}
			}
		});

		this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				NBSActionInstrumentation.onItemClickEnter(view, i, this);
				if (isLongClick) {
					NBSActionInstrumentation.onItemClickExit();
					return;
				}
				// The tap is used only when no long press came before it, so a row that has just
				// been long pressed does not also open the scan results.
				PassInfo info = adapter.getItem(i);
				Intent intent = IIntent.getInstance();
				intent.setClass(context,
						ScanResultListActivity.class);
				intent.putExtra("flightnum", info.flightNum);
				intent.putExtra("flight_id", info.id);
				intent.putExtra("isResetAble", false);
				startActivityForResult(intent, 101);
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		this.listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int i, long l) {
				isLongClick = true;
				position = i;
				delDialog.show();
				// Returning false leaves the event unconsumed, so the list may still deliver a
				// plain click. The isLongClick flag is what blocks that click.
				return false;
			}
		});
	}

	private void delDialog() {
		// The dialog is built once and reused for every long press.
		this.delDialog = DialogUtil.del(this.context);
		this.delDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				isLongClick = false;
			}
		});
		TextView del_flight_item = (TextView) this.delDialog
				.findViewById(R.id.del_flight_item);
		// Both dialog buttons send their clicks to this activity's onClick, where they are told
		// apart by view id.
		del_flight_item.setOnClickListener(this);
		del_flight_item = (TextView) this.delDialog
				.findViewById(R.id.del_flight_item_calcel);
		del_flight_item.setOnClickListener(this);
		LinearLayout up_layout_ll = (LinearLayout) this.delDialog
				.findViewById(R.id.up_layout_ll);
		// The dialog's upper section is hidden, so only the delete and cancel items remain.
		up_layout_ll.setVisibility(View.GONE);
		this.delDialog.dismiss();
	}

	private void search(String flight_num) {
		// Clearing first drops the rows from any earlier query. If the lookup fails, the exception
		// is only logged and the list stays empty.
		this.adapter.clear();
		try {
			ArrayList<PassInfo> array = this.sql.getInfo(flight_num, date);
			if (array != null && array.size() > 0) {
				this.adapter.add(array);
			}
		} catch (Exception e) {
			Log.e("CanendarDetailActivity", "flight lookup failed", e);
		}
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The base class handles the click first. The branches below then act on the views that
		// belong to this screen.
		super.onClick(v);
		if (v.getId() == R.id.iv_icon) {
			this.finish();
		} else if (v.getId() == R.id.del_flight_item) {
			this.delDialog.dismiss();
			isLongClick = false;
			// As in ScanFragment: the flight's scan rows go by id, the flight row by its date and
			// flight number; the list is then searched again.
			PassInfo item = adapter.getItem(position);
			passSql.open(App.getInstance().getSqlHelper());
			passSql.deleteById(item.id);
			sql.deleteAttribute(item.scanTime, item.flightNum);
			// The re-search uses only the selected carrier code, so after a delete the list shows
			// the whole carrier for this date and drops any typed-number filter.
			search(carrierStr[carrier_code]);
		} else if (v.getId() == R.id.del_flight_item_calcel) {
			// The flag is reset along with the dismissal, so the next tap on a row opens it
			// normally.
			isLongClick = false;
			this.delDialog.dismiss();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Each lifecycle override wraps the superclass call in the instrumentation agent's begin
		// and end hooks and adds nothing else.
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
