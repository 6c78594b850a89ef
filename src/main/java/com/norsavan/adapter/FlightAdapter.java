/*
 * Shows one flight per row: passenger count, tail number, aircraft type, compensation count, the
 * four planned and estimated times, ports, publish info, flight date and a carrier logo. Rows are
 * appended by addData and dropped by clear, and each call redraws the list. getView also works out
 * how many minutes the current time lies past the planned departure and shows them as hours and
 * minutes. A passenger listener can be stored and read through setClick and getClick, but getView
 * does not call it.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.util.Utils;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.model.payout.FlightInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightAdapter extends BaseAdapter {
	private List<FlightInfo> data;
	private Context context;

	public FlightAdapter(Context context) {
		this.data = new ArrayList<FlightInfo>();
		this.context = context;

	}

	/**
	 * Appends the given flights after the existing ones and asks the list to redraw.
	 */
	public void addData(List<FlightInfo> inf) {
		data.addAll(inf);
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returning FlightInfo rather than Object spares callers a cast.
	 */
	@Override
	public FlightInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A view is inflated and its children looked up only when there is no recycled view;
		// otherwise the cached Holder is read back from the tag.
		Holder holder = null;
		final FlightInfo info = data.get(position);
		if (convertView == null) {
			holder = new Holder();

			LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.flight_item, null);
			holder.generate_passenger = (TextView) convertView.findViewById(R.id.generate_passenger);
			holder.prdtArrivTime = (TextView) convertView.findViewById(R.id.prdtArrivTime);
			holder.planArrivTime = (TextView) convertView.findViewById(R.id.planArrivTime);
			holder.deptPort = (TextView) convertView.findViewById(R.id.deptPort);
			holder.prdtDeptTime = (TextView) convertView.findViewById(R.id.prdtDeptTime);
			holder.flightnum = (TextView) convertView.findViewById(R.id.flightnum);
			holder.publishInfo = (TextView) convertView.findViewById(R.id.publishInfo);
			holder.arrivPort = (TextView) convertView.findViewById(R.id.arrivPort);
			holder.planDeptTime = (TextView) convertView.findViewById(R.id.planDeptTime);
			holder.AC_TYPE = (TextView) convertView.findViewById(R.id.AC_TYPE);
			holder.yanshi = (TextView) convertView.findViewById(R.id.yanchi);
			holder.TAIL_NO = (TextView) convertView.findViewById(R.id.TAIL_NO);
			holder.RES_PAX = (TextView) convertView.findViewById(R.id.RES_PAX);
			holder.flight_date = (TextView) convertView.findViewById(R.id.flight_date);
			holder.compensation_count = (TextView) convertView.findViewById(R.id.compensation_count);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		// The count is followed by the character for persons, so 120 shows as 120人.
		holder.RES_PAX.setText(info.RES_PAX + "人");
		holder.TAIL_NO.setText(info.TAIL_NO);
		holder.AC_TYPE.setText(info.AC_TYPE);
		holder.compensation_count.setText(info.compensationCount);

		// The four times go through Utils.convertyyyymmddhhmmss2hhmm to reach hour:minute form.
		holder.prdtArrivTime.setText(Utils.convertyyyymmddhhmmss2hhmm(info.prdtArrivTime));
		holder.prdtDeptTime.setText(Utils.convertyyyymmddhhmmss2hhmm(info.prdtDeptTime));
		holder.planArrivTime.setText(Utils.convertyyyymmddhhmmss2hhmm(info.planArrivTime));
		holder.planDeptTime.setText(Utils.convertyyyymmddhhmmss2hhmm(info.planDeptTime));
		holder.flight_date.setText(info.flightDate);
		holder.arrivPort.setText(info.arrivPort);
		holder.deptPort.setText(info.deptPort);
		holder.publishInfo.setText(info.publishInfo);
		holder.flightnum.setText(info.flightCarrier + info.flightNo);

		// The logo is picked by exact match on MU, FM or KN; the codes differ, so at most one
		// branch runs.
		if (info.flightCarrier.equals("MU")) {
			holder.iv_logo.setImageResource(R.drawable.item_icon);
		}
		if (info.flightCarrier.equals("FM")) {
			holder.iv_logo.setImageResource(R.drawable.fm_logo);
		}
		if (info.flightCarrier.equals("KN")) {
			holder.iv_logo.setImageResource(R.drawable.kn_logo);
		}

		// 计算延时时间
		String flightTime = info.planDeptTime;
		// 1、取得现在系统时间。
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// planDeptTime must read year-month-day hour:minute with dashes. The current time is
		// formatted to the same pattern and parsed back so that both sides drop seconds, and the
		// difference is positive when now is after departure.
		try {
			long fdate = sdf.parse(flightTime).getTime();
			Date curDate = sdf.parse(DateUtil.getCurrDateStr("yyyy-MM-dd HH:mm"));
			// 2、取得时间
			long cdate = curDate.getTime();
			// 3、求出相差的毫秒
			long cha = (cdate - fdate);
			// 4、求出相差的分钟
			long time = cha / (1000 * 60);
			// 135 minutes gives 2 and 15, shown as 2时15分, while exactly 60 stays 60分; -135 gives
			// -2时-15分 because Java division and remainder truncate toward zero.
			if (Math.abs(time) > 60) {
				long hou = time / 60;
				long min = time % 60;
				holder.yanshi.setText(hou + "时" + min + "分");
			} else {
				holder.yanshi.setText(time + "分");
			}

		} catch (Exception e) {
			// Any failure, such as a null or wrongly shaped planDeptTime, blanks the field so that
			// a recycled view shows no delay from another row.
			holder.yanshi.setText("");
		}

		// The passenger-list view is hidden in every row.
		holder.generate_passenger.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	class Holder {
		TextView RES_PAX;
		TextView flightnum;
		TextView prdtDeptTime;
		TextView planDeptTime;
		TextView arrivPort;
		TextView deptPort;
		TextView prdtArrivTime;
		TextView planArrivTime;
		TextView publishInfo;
		TextView AC_TYPE;// 飞机型号
		TextView TAIL_NO; // 飞机尾号
		TextView yanshi;
		TextView flight_date;
		TextView generate_passenger;// 生成乘客名单
		TextView compensation_count;// 赔偿人数
		ImageView iv_logo;
	}

	/**
	 * Listener stored by setClick and returned by getClick.
	 */
	private passenger click;

	/**
	 * onItemClick receives a row position.
	 */
	public interface passenger {
		void onItemClick(int position);
	}

	public void setClick(passenger click) {
		this.click = click;
	}

	public passenger getClick() {
		return click;
	}
}
