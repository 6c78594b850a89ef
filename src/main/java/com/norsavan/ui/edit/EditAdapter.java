/*
 * Backs the list of candidate flights: it holds AvFlight rows, one selected index and the ticket
 * number shown on every row. EditActivity fills it with addData, reads rows with getItem and moves
 * the selection with setPos; each change calls notifyDataSetChanged so the list redraws. getView
 * reuses row views through a Holder stored in the view tag and resets every field before filling
 * it.
 */
package com.norsavan.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.util.Utils;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.edit.AvFlight;

import java.util.ArrayList;
import java.util.List;

public class EditAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Selected row index, -1 for none; EditActivity reads it directly to decide between selecting
	 * and clearing.
	 */
	int position = -1;
	List<AvFlight> fltInfoList = new ArrayList<AvFlight>();
	String ticketNo;
	/**
	 * Starts with an empty list and no selection; rows come only through addData or add.
	 */
	public EditAdapter(Context context,String ticketNo) {
		this.context = context;
		this.ticketNo = ticketNo;
	}

	/**
	 * Appends rather than replaces, so a second call keeps the first batch.
	 */
	public void addData(List<AvFlight> list) {
		fltInfoList.addAll(list);
		this.notifyDataSetChanged(); 
	}
	public void add(AvFlight item) {
		fltInfoList.add(item);
		this.notifyDataSetChanged(); 
	}
	/**
	 * Any index is accepted, including -1, and the whole list redraws to move the check mark.
	 */
	public void setPos(int pos) {
		position = pos;
		this.notifyDataSetChanged(); 
	}

	public void clear() {
		fltInfoList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fltInfoList.size();
	}

	@Override
	public AvFlight getItem(int position) {
		return fltInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row index doubles as the id, since flights carry no id used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are built from the edit_list_top layout and their view ids are looked up once
		// per new view; recycled views get the Holder back from the tag.
		AvFlight item = fltInfoList.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.edit_list_top, null);
			holder.edit_list_top_ticket_no_text = (TextView) convertView
					.findViewById(R.id.edit_list_top_ticket_no_text);
			holder.edit_list_top_ticket_status_text = (TextView) convertView
					.findViewById(R.id.edit_list_top_ticket_status_text);
			holder.edit_list_top_start_text = (TextView) convertView
					.findViewById(R.id.edit_list_top_start_text);
			holder.edit_list_top_end_text = (TextView) convertView
					.findViewById(R.id.edit_list_top_end_text);
			holder.edit_list_top_fly_time = (TextView) convertView
					.findViewById(R.id.edit_list_top_fly_time);

			holder.edit_list_top_fly_no = (TextView) convertView
					.findViewById(R.id.edit_list_top_fly_no);

			holder.edit_text = (TextView) convertView
					.findViewById(R.id.edit_text);
			holder.return_text = (TextView) convertView
					.findViewById(R.id.return_text);
			holder.right_iv = (ImageView) convertView
					.findViewById(R.id.right_iv);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The layout's change, return and status labels are hidden for every row; the ticket
		// number is the same on all rows.
		holder.edit_text.setVisibility(View.GONE);
		holder.return_text.setVisibility(View.GONE);
		holder.edit_list_top_ticket_status_text.setVisibility(View.GONE);
		holder.edit_list_top_ticket_no_text.setText(ticketNo);
		// Check icon shows only on the row matching the selected index.
		if(this.position == position){
			holder.right_iv.setVisibility(View.VISIBLE);
		}else{
			holder.right_iv.setVisibility(View.GONE);
		}

		// Text is cleared first because a recycled view still holds the last row's values, and
		// blank fields below leave it empty.
		holder.edit_list_top_fly_no.setText("");
		holder.edit_list_top_fly_time.setText("");
		holder.edit_list_top_start_text.setText("");
		holder.edit_list_top_end_text.setText("");
		if (!StringUtil.isNullOrBlank(item.flightNo)) {
			holder.edit_list_top_fly_no.setText(item.flightNo);
		}
		// Departure time is formatted only when orgDate's string form passes Utils.isValidLong.
		if (Utils.isValidLong(item.orgDate + "")) {
			holder.edit_list_top_fly_time.setText(Utils.getDataString(item.orgDate + "", "yyyy-MM-dd HH:mm"));
		}
		if (!StringUtil.isNullOrBlank(item.orgCode)) {
			holder.edit_list_top_start_text.setText(item.orgCode);
		}
		if (!StringUtil.isNullOrBlank(item.destCode)) {
			holder.edit_list_top_end_text.setText(item.destCode);
		}
		return convertView;
	}

	/**
	 * Caches one row's views so getView skips repeated view lookups on recycled rows.
	 */
	class Holder {
		TextView return_text;
		TextView edit_text;
		TextView edit_list_top_ticket_no_text;
		TextView edit_list_top_end_text;
		TextView edit_list_top_start_text;
		TextView edit_list_top_fly_time;
		TextView edit_list_top_fly_no;
		ImageView right_iv;
		TextView edit_list_top_ticket_status_text;

	}
}
