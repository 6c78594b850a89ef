/*
 * Shows PassInfo passenger records as rows from code_swip_item, with boarding state, boarding
 * sequence number, seat, cabin class, checked-bag count, scan state and a child or infant tag. The
 * list is filled with add and emptied with clear, and each call is followed by
 * notifyDataSetChanged. getView always shows the all_item_ll block and hides scan_item_ll. It also
 * compares each row's bdNum with the previous row's to mark gaps in the sequence. The constructor
 * opens a PassSqlHelper on the application's shared helper.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.sql.PassInfo;
import com.sql.PassSqlHelper;
import com.tallevia.mcki.utils.StringUtil;

import java.util.ArrayList;

public class PnrAdapter extends BaseAdapter {
	private ArrayList<PassInfo> data;
	private Context context;
	private PassSqlHelper sqlHelper;

	public PnrAdapter(Context context) {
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
	 * Appends to the existing rows; call clear first to replace them.
	 */
	public void add(ArrayList<PassInfo> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PassInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHandler handler;
		if (convertView == null) {
			handler = new ListHandler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.code_swip_item, null);
			handler.phyClass = (TextView) convertView
					.findViewById(R.id.phyClass);
			handler.numberOfCheckedBags = (TextView) convertView
					.findViewById(R.id.numberOfCheckedBags);
			handler.numberOfCheckedBags_ll = (LinearLayout) convertView
					.findViewById(R.id.numberOfCheckedBags_ll);
			handler.gender = (TextView) convertView.findViewById(R.id.gender);
			handler.allLL = (LinearLayout) convertView
					.findViewById(R.id.all_item_ll);
			handler.allDate = (TextView) convertView
					.findViewById(R.id.all_code_item_date);
			handler.allBdNum = (TextView) convertView
					.findViewById(R.id.all_code_item_num);
			handler.allSeatNum = (TextView) convertView
					.findViewById(R.id.all_code_item_seat);
			handler.scanLL = (LinearLayout) convertView
					.findViewById(R.id.scan_item_ll);
			handler.num = (TextView) convertView.findViewById(R.id.code_item_num);
			handler.flight_num = (TextView) convertView
					.findViewById(R.id.code_item_flight_num);
			handler.date = (TextView) convertView.findViewById(R.id.code_item_date);
			handler.seat = (TextView) convertView.findViewById(R.id.code_item_seat);
			handler.create_time = (TextView) convertView
					.findViewById(R.id.create_time);
			handler.line = (TextView) convertView.findViewById(R.id.item_line);
			handler.from_area = (TextView) convertView
					.findViewById(R.id.from_area);
			convertView.setTag(handler);
		} else {
			handler = (ListHandler) convertView.getTag();
		}
		// Resets the divider before any per-row logic, because a recycled view may still be red
		// from an earlier row. At position 0 it stays transparent.
		handler.line.setBackgroundColor(context.getResources().getColor(
				R.color.transparent));
		handler.allLL.setVisibility(View.VISIBLE);
		handler.scanLL.setVisibility(View.GONE);
		// boarding must be non-null. "Y" shows the boarded label in red, and any other value shows
		// the not-boarded label in black.
		if (data.get(position).boarding.equals("Y")) {
			handler.allDate.setText("已登机");
			handler.allDate.setTextColor(context.getResources()
					.getColor(R.color.red));
		} else {
			handler.allDate.setText("未登机");
			handler.allDate.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		handler.allSeatNum
				.setText(StringUtil.formatstr(data.get(position).seatnum));
		// 登机序号补足三位
		String bdnum=String.valueOf(data.get(position).bdNum);
		// Pads to three digits: 7 becomes "007", 42 becomes "042", and 123 or anything longer is
		// left as is.
		if(bdnum.length()==1){
			bdnum="00"+bdnum;
		}else if(bdnum.length()==2){
			bdnum="0"+bdnum;
		}
		// scan_status 0 and 1 map to the scanned and pulled-off labels; any other value clears the
		// text.
		if(data.get(position).scan_status==0){
			handler.from_area.setText("已扫描");
		}else if(data.get(position).scan_status==1){
			handler.from_area.setText("已拉下");
		}else{
			handler.from_area.setText("");
		}
		
		handler.line.setBackgroundColor(context.getResources().getColor(
				R.color.transparent));
		
		
		handler.allBdNum.setText(bdnum);
		// INVISIBLE keeps the tag's space in the layout. The infant check runs after the child
		// check, so a record that is both shows the infant label.
		handler.gender.setVisibility(View.INVISIBLE);
		if (data.get(position).gender.equals("C")) {
			handler.gender.setText("儿童");
			handler.gender.setVisibility(View.VISIBLE);
		}
		if (data.get(position).infant.equals("1")) {
			handler.gender.setText("婴儿");
			handler.gender.setVisibility(View.VISIBLE);
		}
		handler.phyClass.setText(data.get(position).phyClass);
		String numberOfCheckedBags = data.get(position).numberOfCheckedBags;
		// A blank or "0" bag count hides its row with INVISIBLE; the text is set only when the row
		// is shown.
		if (StringUtil.isNullOrBlank(numberOfCheckedBags)
				|| numberOfCheckedBags.equals("0")) {
			handler.numberOfCheckedBags_ll.setVisibility(View.INVISIBLE);
		} else {
			handler.numberOfCheckedBags_ll.setVisibility(View.VISIBLE);
			handler.numberOfCheckedBags.setText(numberOfCheckedBags);
		}
		// 登机序号不连续时以红线标出
		if(position>=1){
			if(data.get(position).bdNum-data.get(position-1).bdNum>1){
				handler.line.setBackgroundColor(context.getResources().getColor(R.color.red));
			}else{
				handler.line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
		}
		return convertView;
	}


	class ListHandler {
		public TextView numberOfCheckedBags;
		public TextView phyClass, from_area, gender;
		public LinearLayout numberOfCheckedBags_ll;
		public TextView line;
		public LinearLayout scanLL;
		public LinearLayout allLL;
		public TextView date, flight_num, seat, num, allDate, allBdNum, allSeatNum,
				create_time;
	}

}
