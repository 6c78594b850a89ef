/*
 * Adapter that feeds a grid with the strings of R.array.user_info_grid, loaded once in the
 * constructor. Each cell is a px_list_item layout whose paxName text shows the string at that
 * position.
 */
package com.norsavan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;

/**
 * 旅客中心的服务格子：每格一项 R.array.user_info_grid。
 */
public class MyGridAdapter extends BaseAdapter {
	private Context context;
	private String[] items;

	public MyGridAdapter(Context context) {
		this.context = context;
		this.items = context.getResources().getStringArray(R.array.user_info_grid);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is reused as it is. Only a fresh one is inflated, and with no
			// parent, so the root's layout params from XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.px_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.paxName)).setText(items[position]);
		return convertView;
	}
}
