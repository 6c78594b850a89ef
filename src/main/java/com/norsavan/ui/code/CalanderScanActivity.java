/*
 * Shows one month of scan history as a grid. onResume collects the yyyy-MM-dd prefix of every
 * stored flight's scan time into a set. showMonth fills the adapter with leading blanks and one
 * date string per day, and each cell is highlighted when its date is in that set. The previous and
 * next buttons shift the month and rebuild the grid, and tapping a day opens the detail page for
 * that date.
 */
package com.norsavan.ui.code;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.IIntent;
import com.sql.FlightSqlHelper;
import com.sql.PassInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 扫描记录日历：按月显示，有扫描航班的日子标蓝。点某一天打开 CanendarDetailActivity（"date" 为 yyyy-MM-dd）。
 */
public class CalanderScanActivity extends BaseActivity {

	private Calendar month = Calendar.getInstance();
	private TextView monthText;
	private DayAdapter adapter;
	/**
	 * Days with at least one stored flight, in the same yyyy-MM-dd form as the grid's dates.
	 */
	private Set<String> scanDates = new HashSet<String>();
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calander_scan_layout);
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);
		setTitle(R.string.scan_history);

		// Pinned to the 1st so DAY_OF_WEEK in showMonth gives the weekday the month starts on, and
		// stepping months always lands on a valid day.
		month.set(Calendar.DAY_OF_MONTH, 1);
		monthText = (TextView) findViewById(R.id.calendar_month);
		findViewById(R.id.calendar_prev).setOnClickListener(this);
		findViewById(R.id.calendar_next).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.calendar_grid);
		adapter = new DayAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String date = adapter.getItem(position);
				// Leading blank cells hold null and are ignored.
				if (date == null) {
					return;
				}
				Intent intent = IIntent.getInstance();
				intent.setClass(CalanderScanActivity.this, CanendarDetailActivity.class);
				intent.putExtra("date", date);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都重读，详情页里删掉的航班不再标出
		scanDates.clear();
		FlightSqlHelper sql = new FlightSqlHelper();
		sql.open(App.getInstance().getSqlHelper());
		List<PassInfo> flights = sql.getInfo();
		if (flights != null) {
			for (PassInfo info : flights) {
				// Only the first ten characters are compared, so a scan time marks a day only if
				// it begins in the yyyy-MM-dd form; null or shorter values are skipped.
				if (info.scanTime != null && info.scanTime.length() >= 10) {
					scanDates.add(info.scanTime.substring(0, 10));
				}
			}
		}
		showMonth();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.calendar_prev:
			month.add(Calendar.MONTH, -1);
			showMonth();
			break;
		case R.id.calendar_next:
			month.add(Calendar.MONTH, 1);
			showMonth();
			break;
		}
	}

	private void showMonth() {
		monthText.setText(new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(month.getTime()));
		adapter.days.clear();
		// 月初之前按星期补空格（星期日在第一列）
		for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
			// Calendar.SUNDAY is 1, so a month starting on Wednesday (4) gets three blanks, for
			// Sunday to Tuesday.
			adapter.days.add(null);
		}
		// Works on a copy so stepping through the days leaves month on the 1st.
		Calendar day = (Calendar) month.clone();
		int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 1; i <= max; i++) {
			day.set(Calendar.DAY_OF_MONTH, i);
			adapter.days.add(dayFormat.format(day.getTime()));
		}
		adapter.notifyDataSetChanged();
	}

	private class DayAdapter extends BaseAdapter {
		List<String> days = new ArrayList<String>();

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public String getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = convertView == null ? new TextView(CalanderScanActivity.this) : (TextView) convertView;
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 24, 0, 24);
			String date = days.get(position);
			// The day part after the second dash is parsed to drop a leading zero, so "05" shows
			// as 5.
			tv.setText(date == null ? "" : String.valueOf(Integer.parseInt(date.substring(8))));
			boolean scanned = date != null && scanDates.contains(date);
			// Set on every call because a recycled view keeps the previous cell's colours.
			tv.setBackgroundColor(scanned ? getResources().getColor(R.color.title_blue) : Color.TRANSPARENT);
			tv.setTextColor(scanned ? Color.WHITE : Color.BLACK);
			return tv;
		}
	}
}
