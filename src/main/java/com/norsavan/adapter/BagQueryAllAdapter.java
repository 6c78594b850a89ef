/*
 * Shows a list of BagDetail items, one bag_queryall row per item, with the flight number, the bag
 * number, the inbound flight number and a picked date taken from checkResult. The adapter keeps
 * the list passed to the constructor itself rather than a copy, so its count follows that list. No
 * method here changes the list or calls notifyDataSetChanged.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;
import com.tallevia.model.bag.BagDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BagQueryAllAdapter extends BaseAdapter {
	
	private List<BagDetail> bagDetails;
	private Context context;
	
	/**
	 * bagDetails must be non-null, since getCount calls size on it.
	 */
	public BagQueryAllAdapter(Context context,List<BagDetail> bagDetails ) {
		this.context = context;
		this.bagDetails = bagDetails;
	}

	@Override
	public int getCount() {
		return bagDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return bagDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated once and their four text views are cached in a ViewHolder tag.
		// Recycled rows keep their old text, so every field, including the picked date, is set
		// again on each bind.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
                    R.layout.bag_queryall, null);
			
			holder.bag_queryall_flight_no = (TextView) convertView.findViewById(R.id.bag_queryall_flight_no);
			holder.bag_queryall_no = (TextView) convertView.findViewById(R.id.bag_queryall_no);
			holder.bag_queryall_in_flight_no = (TextView) convertView.findViewById(R.id.bag_queryall_in_flight_no);
			holder.bag_queryall_ispicked = (TextView) convertView.findViewById(R.id.bag_queryall_ispicked);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bag_queryall_flight_no.setText(bagDetails.get(position).flightNo);
		
		holder.bag_queryall_no.setText(bagDetails.get(position).bagNo);
		
		holder.bag_queryall_in_flight_no.setText(bagDetails.get(position).iflightNo);
		
		// A null checkResult leaves the picked-date view empty.
		holder.bag_queryall_ispicked.setText("");
		if(bagDetails.get(position).checkResult != null){
			// Only all-digit values are treated as a time in epoch milliseconds. For example
			// "86400000" is 1970-01-02 in UTC, printed as yyyy-MM-dd in the device's default zone.
			// Any other text leaves it empty.
			if(bagDetails.get(position).checkResult.matches("\\d+")){
				// A new formatter is built for each row. The pattern holds only the date, so the
				// time of day is dropped.
				SimpleDateFormat flightTimeFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
				Date date = new Date();
				date.setTime(Long.valueOf(bagDetails.get(position).checkResult));
				holder.bag_queryall_ispicked.setText(flightTimeFormat.format(date));
			}
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView bag_queryall_flight_no;
		TextView bag_queryall_no;
		TextView bag_queryall_in_flight_no;
		TextView bag_queryall_ispicked;
	}
	
}
