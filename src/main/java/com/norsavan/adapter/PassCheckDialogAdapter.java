/*
 * List adapter over plain strings: addData appends and clear empties, and both notify the list to
 * redraw. getView inflates px_list_item only when there is no recycled row, then writes the string
 * into its paxName view.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件校验结果对话框的列表，每行一条提示。
 */
public class PassCheckDialogAdapter extends BaseAdapter {

	/**
	 * The adapter's own list; addData copies the elements in, so later changes to the caller's
	 * list do not show here.
	 */
	private List<String> data = new ArrayList<String>();
	private Context context;

	public PassCheckDialogAdapter(Context context){
		this.context = context;
	}

	public void addData(List<String> list){
		data.addAll(list);
		notifyDataSetChanged();
	}

	public void clear(){
		data.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; with no holder, paxName is looked up with
		// findViewById on every call.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.px_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.paxName)).setText(data.get(position));
		return convertView;
	}

}
