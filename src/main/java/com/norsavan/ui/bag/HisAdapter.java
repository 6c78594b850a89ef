/*
 * Adapter for a list of plain strings, one row per string, each shown in one TextView. addData
 * appends and clear empties the list. Both call notifyDataSetChanged so the attached list redraws.
 */
package com.norsavan.ui.bag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;

import java.util.ArrayList;
import java.util.List;

public class HisAdapter extends BaseAdapter {
	private List<String> data = new ArrayList<String>();
	private Context context;

	public HisAdapter(Context context) {
		this.context = context;
	}
	/**
	 * New items go after the existing ones rather than replacing them.
	 */
	public void addData(List<String> nData) {
		data.addAll(nData);
		this.notifyDataSetChanged();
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
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		String item = data.get(position);
		View view = null;
		// A new row is inflated and its holder stored as the view tag. A recycled row reuses its
		// holder and skips the lookup.
		if (convertView == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.px_list_item, null);
			holder.name= (TextView) view.findViewById(R.id.paxName);
			view.setTag(holder);
		} else {
			view= convertView;
			holder = (Holder) view.getTag();
		}
		holder.name.setText(item);
		return view;
	}

	class Holder {
		TextView name;
		
	}
}
