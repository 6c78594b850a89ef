/*
 * Binds PassInfo rows to flight_num_item views that show the flight number, the scan time and a
 * head count. add appends to the list, clear empties it, and both refresh the view. The count is
 * the size of the list PassSqlHelper.getInfo returns for the row's id. The helper is opened in the
 * constructor and reopened before each query, so every bind of a row does one lookup.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.sql.PassInfo;
import com.sql.PassSqlHelper;

import java.util.ArrayList;
import java.util.List;

public class AddFlightAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PassInfo> data;

	public AddFlightAdapter(Context context) {
		this.context = context;
		data = new ArrayList<PassInfo>();
		sqlHelper = new PassSqlHelper();
		sqlHelper.open(App.getInstance().getSqlHelper());
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * Nothing is removed or deduplicated here, so a reload needs clear before add.
	 */
	public void add(ArrayList<PassInfo> flights) {
		data.addAll(flights);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PassInfo getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	private PassSqlHelper sqlHelper;

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ListHandler handler;
		// A new row inflates the layout once and keeps its three text views in a ListHandler tag.
		// A recycled row reuses the tag, and only its text is overwritten.
		if (convertView == null) {
			handler = new ListHandler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.flight_num_item, null);
			handler.flight_num = (TextView) convertView
					.findViewById(R.id.add_flight_num);
			handler.date = (TextView) convertView
					.findViewById(R.id.flight_num_create_time);
			handler.persion_num = (TextView) convertView
					.findViewById(R.id.persion_count);

			convertView.setTag(handler);
		} else {
			handler = (ListHandler) convertView.getTag();
		}

		String flight_flight = data.get(arg0).flightNum;

		handler.flight_num.setText(flight_flight);
		handler.date.setText(data.get(arg0).scanTime);

		sqlHelper.open(App.getInstance().getSqlHelper());
		List<PassInfo> infos = sqlHelper.getInfo(data.get(arg0).id, false);

		handler.persion_num.setText("人数:" + infos.size());

		return convertView;

	}

	class ListHandler {
		public TextView flight_num;
		public TextView date;
		public TextView persion_num;
	}
}
