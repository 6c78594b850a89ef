/*
 * Binds each Tsdata in the activity's list to one row showing flight, passenger, ticket, times,
 * boarding and check-in. The constructor keeps the caller's list reference, so rows follow changes
 * made there once notifyDataSetChanged is called. getView inflates a row only when no recycled
 * view is given, and caches its TextViews in a ViewHolder stored as the view's tag. It then
 * overwrites every field, blanking the ones with no data so a reused row keeps no stale text.
 */
package com.norsavan.ui.information;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;
import com.tallevia.model.departure.BoardingInfo;
import com.tallevia.model.departure.CheckInInfo;
import com.tallevia.model.departure.Cust;
import com.tallevia.model.departure.Seg;
import com.tallevia.model.departure.Ticket;
import com.tallevia.model.departure.Tsdata;

import java.util.List;

/**
 *
 * 旅客航段Adapter
 */
public class PassengerSegAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Same instance as the activity's tsdataList; it is read here but never changed.
	 */
	private List<Tsdata> tsdataList;

	public PassengerSegAdapter(Context context, List<Tsdata> tsdataList) {
		this.mContext = context;
		this.tsdataList = tsdataList;
	}


	@Override
	public int getCount() {
		return tsdataList.size();
	}

	@Override
	public Object getItem(int position) {
		return tsdataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id refers to whatever record currently sits at
		// that index.
		return position;
	}

	/**
	 * viewHolder
	 */
	class ViewHolder {
		TextView tv_flight_number;
		TextView tv_flight_date;
		TextView tv_dept;
		TextView tv_arriv;
		TextView tv_boarding_number;
		TextView tv_seat_number;
		TextView tv_check_in_status;
		TextView tv_dept_time;
		TextView tv_arriv_time;
		TextView tv_name;
		TextView tv_ticket;
		TextView tv_cust_type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for findViewById; a recycled row gets its holder back from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_passenger_seg, null);
			// viewHolder找view
			holder = new ViewHolder();
			holder.tv_flight_number = (TextView) convertView.findViewById(R.id.tv_flight_number);
			holder.tv_flight_date = (TextView) convertView.findViewById(R.id.tv_flight_date);
			holder.tv_dept = (TextView) convertView.findViewById(R.id.tv_dept);
			holder.tv_arriv = (TextView) convertView.findViewById(R.id.tv_arriv);
			holder.tv_boarding_number = (TextView) convertView.findViewById(R.id.tv_boarding_number);
			holder.tv_seat_number = (TextView) convertView.findViewById(R.id.tv_seat_number);
			holder.tv_check_in_status = (TextView) convertView.findViewById(R.id.tv_check_in_status);
			holder.tv_dept_time = (TextView) convertView.findViewById(R.id.tv_dept_time);
			holder.tv_arriv_time = (TextView) convertView.findViewById(R.id.tv_arriv_time);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_ticket = (TextView) convertView.findViewById(R.id.tv_ticket);
			holder.tv_cust_type = (TextView) convertView.findViewById(R.id.tv_cust_type);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		Seg seg = tsdataList.get(position).getSeg();
		Cust cust = tsdataList.get(position).getCust();
		Ticket ticket = tsdataList.get(position).getTicket();
		// getDepartureInfo must be non-null; the check-in and boarding parts inside it may be null
		// and are handled below.
		CheckInInfo checkInInfo = tsdataList.get(position).getDepartureInfo().getCheckIn();
		BoardingInfo boardingInfo = tsdataList.get(position).getDepartureInfo().getBoardingInfo();

		// 设置数据
		String flightNum = seg.getCarrier() + seg.getFlightNumber();
		// Carrier and flight number are joined with no separator: XY and 123 give XY123.
		holder.tv_flight_number.setText(flightNum);
		holder.tv_name.setText(cust.getNaGivenName());
		holder.tv_ticket.setText(ticket.getTicketNumber());
		// Only ADT and CHD get a label; any other type clears the text.
		if (!TextUtils.isEmpty(cust.getType()) && cust.getType().equals("ADT")) {
			// 表示是成人
			holder.tv_cust_type.setText("成人");
		} else if (!TextUtils.isEmpty(cust.getType()) && cust.getType().equals("CHD")) {
			// 表示是儿童
			holder.tv_cust_type.setText("儿童");
		} else {
			holder.tv_cust_type.setText("");
		}

		// 时间处理
		String deptDate = seg.getDepartureTime().split("T")[0];
		// The date is the text before "T", and the clock is the text after it up to any "+": a
		// value ending in T08:30:00+08:00 gives the clock 08:30:00. A time with no "T" throws on
		// index 1.
		String deptClock = seg.getDepartureTime().split("T")[1].split("\\+")[0];
		holder.tv_flight_date.setText(deptDate);
		// The departure is shown as date, space, clock; the arrival below follows the same format.
		holder.tv_dept_time.setText(deptDate + " " + deptClock);
		String arrivDate = seg.getArrivalTime().split("T")[0];
		String arrivClock = seg.getArrivalTime().split("T")[1].split("\\+")[0];
		holder.tv_arriv_time.setText(arrivDate + " " + arrivClock);

		// A missing boarding record clears the field, so a recycled row never shows another
		// passenger's number.
		if (boardingInfo != null) {
			holder.tv_boarding_number.setText(boardingInfo.getBoardingNumber());
		} else {
			holder.tv_boarding_number.setText("");
		}
		// A null check-in means not checked in; the seat number is then cleared.
		if (checkInInfo != null) {
			holder.tv_seat_number.setText(checkInInfo.getLocation());
			// The status is appended after a fixed checked-in label.
			holder.tv_check_in_status.setText("已值机：" + checkInInfo.getStatus());
		} else {
			holder.tv_seat_number.setText("");
			holder.tv_check_in_status.setText("未值机");
		}
		// Airports are shown exactly as the segment gives them.
		holder.tv_dept.setText(seg.getDepartureAirPort());
		holder.tv_arriv.setText(seg.getArrivalAirPort());
		return convertView;
	}
}
