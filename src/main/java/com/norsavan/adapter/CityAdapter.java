/*
 * Shows an array of strings as rows of one text view. An entry of exactly one character is drawn
 * in blue_text on dark_text, and any other entry in black on white.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.R;

public class CityAdapter extends BaseAdapter {
	
	private Context context;
	private String[] data;

	public void setShow(boolean isShow) {
		notifyDataSetChanged();
	}

	/**
	 * The array is held by reference, so changes to its elements show after a refresh, and its
	 * length fixes the count.
	 */
	public CityAdapter(Context context,String[] initials) {
		this.context = context;
		this.data = initials;
	}

	public void showPosition(int positon) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public String getItem(int arg0) {
		return data[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ListHandler handler;
		if (convertView == null) {
			handler = new ListHandler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contry_list_item, null);
			handler.icon = (TextView) convertView
					.findViewById(R.id.contry_item_text);
			convertView.setTag(handler);
		} else {
			handler = (ListHandler) convertView.getTag();
		}

		// Both branches set the text and both colors, because a recycled view still carries the
		// style of the row it last showed. For example, "B" gets the one-character style, while
		// "Beijing" gets black on white.
		if (data[arg0].length() == 1) {
			handler.icon.setTextColor(context.getResources().getColor(
					R.color.blue_text));
			handler.icon.setBackgroundColor(context.getResources().getColor(
					R.color.dark_text));
			handler.icon.setText(data[arg0]);
		} else {
			handler.icon.setTextColor(Color.BLACK);
			handler.icon.setBackgroundColor(Color.WHITE);
			handler.icon.setText(data[arg0]);
		}

		return convertView;

	}

	class ListHandler {
		public TextView icon;
		public ImageView choice;
	}
}
