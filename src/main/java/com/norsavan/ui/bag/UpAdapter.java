/*
 * Adapter that keeps MckiListItemBean items, which add, addData and clear change, and each change
 * calls notifyDataSetChanged. getView inflates uping_item_layout for each new row and tags it with
 * an empty Holder. It returns recycled rows as they are, and it does not bind any item fields to
 * the row views.
 */
package com.norsavan.ui.bag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.R;
import com.tallevia.model.output.MckiListItemBean;

import java.util.ArrayList;
import java.util.List;

public class UpAdapter extends BaseAdapter {

	private List<MckiListItemBean> data = new ArrayList<MckiListItemBean>();
	private Context context;

	public UpAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The given items are appended after the current ones.
	 */
	public void addData(List<MckiListItemBean> oldData) {
		data.addAll(oldData);
		this.notifyDataSetChanged();
	}

	public void add(MckiListItemBean bean) {
		data.add(bean);
		this.notifyDataSetChanged();
	}
	
	public void clear() {
		data.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public MckiListItemBean getItem(int position) {
		return data.get(position);
	}

	class Holder {
		TextView seqIndex;
		TextView subClasslv;
		LinearLayout orderGrade_ll;
		TextView orderGrade;
		LinearLayout flight_num_ll;
		TextView flightnum;
		TextView paxname;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Only a new row is inflated and tagged. A recycled row is returned unchanged.
		if (convertView == null) {
			Holder holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.uping_item_layout, null);
			view.setTag(holder);
		} else {
			view= convertView;
			Holder holder = (Holder) view.getTag();
		}
		
		return view;
	}

}
