/*
 * Shows a list of passengers, one row per PsdpFlightPsgInfo displaying its surName, using a holder
 * kept in each recycled view's tag. addData appends entries and clear removes all of them, and
 * each call triggers a redraw.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;
import com.tallevia.model.output.PsdpFlightPsgInfo;

import java.util.ArrayList;
import java.util.List;

public class NewPaxAdapter extends BaseAdapter {

	/**
	 * The adapter owns this list; addData copies the given entries into it, so later changes to
	 * the caller's list do not appear.
	 */
	private List<PsdpFlightPsgInfo> data = new ArrayList<PsdpFlightPsgInfo>();
	private Context context;
	class Holder{
		TextView name;
	}
	public NewPaxAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Appends to the entries already held rather than replacing them; call clear first for a fresh
	 * list.
	 */
	public void addData(List<PsdpFlightPsgInfo> list){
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
	public PsdpFlightPsgInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PsdpFlightPsgInfo item = data.get(position);
		Holder holder = null;
		if (convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.px_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.paxName);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		holder.name.setText(item.surName);
		
		return convertView;
	}

}
