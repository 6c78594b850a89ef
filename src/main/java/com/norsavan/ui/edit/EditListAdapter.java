/*
 * Adapter that turns a list of FltInfoList segments into ticket rows for a ListView, using the
 * edit_list_top layout. Rows are added with addData or add, or removed with clear, and each of
 * these calls notifyDataSetChanged so the list redraws. getView reuses row views through a Holder
 * stored in the view's tag and fills the status, ticket number, flight number, departure time and
 * airport codes of each row.
 */
package com.norsavan.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.util.Utils;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.edit.FltInfoList;

import java.util.ArrayList;
import java.util.List;

public class EditListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list in insertion order; positions passed to getItem and getView index into it
	 * directly.
	 */
	List<FltInfoList> fltInfoList = new ArrayList<>();
	protected static final Class<?> EditActivity = null;

	public EditListAdapter(Context context) {
		this.context = context;
	}

	public void addData(List<FltInfoList> dep) {
		// Appends in order after any existing rows; ArrayList.addAll throws a NullPointerException
		// when given a null list.
		fltInfoList.addAll(dep);
		notifyDataSetChanged();
	}

	public void add(FltInfoList dep) {
		fltInfoList.add(dep);
		notifyDataSetChanged();
	}

	public void clear() {
		fltInfoList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fltInfoList.size();
	}

	@Override
	public FltInfoList getItem(int position) {
		return fltInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids shift whenever rows are added or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		FltInfoList entity = fltInfoList.get(position);
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null parent, so the layout_ attributes on the row layout's root
			// element are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.edit_list_top, null);
			holder.edit_list_top_ticket_no_text = (TextView) convertView.findViewById(R.id.edit_list_top_ticket_no_text);
			holder.edit_list_top_ticket_status_text = (TextView) convertView.findViewById(R.id.edit_list_top_ticket_status_text);
			holder.edit_list_top_start_text = (TextView) convertView.findViewById(R.id.edit_list_top_start_text);
			holder.edit_list_top_end_text = (TextView) convertView.findViewById(R.id.edit_list_top_end_text);
			holder.edit_list_top_fly_time = (TextView) convertView.findViewById(R.id.edit_list_top_fly_time);
			holder.edit_list_top_fly_no = (TextView) convertView.findViewById(R.id.edit_list_top_fly_no);
			holder.edit_text = (TextView) convertView.findViewById(R.id.edit_text);
			holder.return_text = (TextView) convertView.findViewById(R.id.return_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each field is cleared first and then written only when the data has a value, so a
		// recycled view keeps no text from an earlier row.
		holder.edit_list_top_ticket_status_text.setText("");
		holder.edit_list_top_ticket_no_text.setText("");
		holder.edit_list_top_fly_no.setText("");
		holder.edit_list_top_fly_time.setText("");
		holder.edit_list_top_start_text.setText("");
		holder.edit_list_top_end_text.setText("");
		// Only the three exact status strings are translated, for example "CHECK IN" becomes
		// "已值机"; a blank or other status leaves the field empty.
		if (!StringUtil.isNullOrBlank(entity.ticketStatus)&&entity.ticketStatus.equals("OPEN FOR USE")) {
			holder.edit_list_top_ticket_status_text.setText("待使用");
		}else if(!StringUtil.isNullOrBlank(entity.ticketStatus)&&entity.ticketStatus.equals("CHECK IN")){
			holder.edit_list_top_ticket_status_text.setText("已值机");
		}else if(!StringUtil.isNullOrBlank(entity.ticketStatus)&&entity.ticketStatus.equals("USED/FLOWN")){
			holder.edit_list_top_ticket_status_text.setText("已使用");
		}
		if (!StringUtil.isNullOrBlank(entity.tktNo)) {
			holder.edit_list_top_ticket_no_text.setText(entity.tktNo);
		}
		if (!StringUtil.isNullOrBlank(entity.flightNo)) {
			holder.edit_list_top_fly_no.setText(entity.flightNo);
		}
		if (!StringUtil.isNullOrBlank(entity.depTime)) {
			holder.edit_list_top_fly_time.setText(Utils.getDataString2(entity.depTime, "yyyy-MM-dd HH:mm"));
		}
		// The return label is hidden on every row, while edit_text is looked up but never changed
		// here.
		holder.return_text.setVisibility(View.GONE);
		if (!StringUtil.isNullOrBlank(entity.depAirportCode)) {
			holder.edit_list_top_start_text.setText(entity.depAirportCode);
		}
		if (!StringUtil.isNullOrBlank(entity.arrAirportCode)) {
			holder.edit_list_top_end_text.setText(entity.arrAirportCode);
		}
		return convertView;
	}

	/**
	 * Caches the row's text views so a recycled view skips findViewById.
	 */
	class Holder {
		TextView edit_list_top_ticket_no_text;
		TextView edit_list_top_ticket_status_text;
		TextView edit_list_top_start_text;
		TextView edit_list_top_end_text;
		TextView edit_list_top_fly_time;
		TextView edit_list_top_fly_no;
		TextView edit_text;
		TextView return_text;
	}

}
