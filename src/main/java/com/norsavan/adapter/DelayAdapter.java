/*
 * Shows flight legs for delay certificates. Each row gives the carrier, the flight number, the
 * departure and arrival airports, and the planned, estimated and actual departure and arrival
 * times cut to hour and minute. Callers fill the list with add and empty it with clearData, and
 * both redraw it. Rows whose delay flag is CANCEL or REAL_DELAY show a print area with two
 * buttons. Each button hands its view, a language flag and the leg's English or Chinese
 * certificate text to the CallBackIF given to the constructor.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavan.R;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.delay.FlightLegSale;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The data list starts empty and changes only through add and clearData.
 */
public class DelayAdapter extends BaseAdapter {
	private Context context;
	private List<FlightLegSale> data;
	/**
	 * Receives the clicks of both print buttons in every row.
	 */
	private CallBackIF callbackif;

	public DelayAdapter(Context mContext, CallBackIF cif) {
		this.context = mContext;
		this.callbackif = cif;
		this.data = new ArrayList<FlightLegSale>();
	}

	/**
	 * Appends after the rows already held, keeping their order, then asks the list to redraw.
	 */
	public void add(List<FlightLegSale> items) {
		data.addAll(items);
		notifyDataSetChanged();
	}

	public void clearData() {
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * Raw leg times must start with year/month/day hour:minute:second separated by slashes and
	 * colons; they are read in the default time zone.
	 */
	private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	/**
	 * Produces 24-hour hour:minute text for the row's time fields.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * isEnglish is true only for the English button, which passes getDelayCertDescEn, and false
	 * for the other button, which passes getDelayCertDesc; v is the clicked button, whose tag
	 * holds the row position.
	 */
	public interface CallBackIF {
		public void doSomething(View v, boolean isEnglish, String desc);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The position doubles as the id, so an id names a different leg after clearData and a fresh
	 * add.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row view is first inflated.
	 */
	class ListHolder {
		public TextView list_planemsg;
		public TextView list_planemsg2;
		public TextView list_airport;
		public TextView list_airport2;
		public TextView list_plan_time;
		public TextView list_plan_time2;
		public TextView list_pre_time;
		public TextView list_pre_time2;
		public TextView list_act_time;
		public TextView list_act_time2;
		public Button print_btnEn;
		public Button print_btn;
		private RelativeLayout print_relative;
	}

	/**
	 * A reused view still carries the text of the row it showed last, so the time fields, the
	 * button listeners and the print area are set anew on every call.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListHolder holder = null;
		if (convertView == null) {
			holder = new ListHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating with a null parent attaches nothing; the list view adds the returned row
			// itself.
			convertView = inflater.inflate(R.layout.delay_item, null);

			holder.list_planemsg = (TextView) convertView
					.findViewById(R.id.list_planemsg);
			holder.list_planemsg2 = (TextView) convertView
					.findViewById(R.id.list_planemsg2);
			holder.list_airport = (TextView) convertView
					.findViewById(R.id.list_airport);
			holder.list_airport2 = (TextView) convertView
					.findViewById(R.id.list_airport2);
			holder.list_plan_time = (TextView) convertView
					.findViewById(R.id.list_plan_time);
			holder.list_plan_time2 = (TextView) convertView
					.findViewById(R.id.list_plan_time2);
			holder.list_pre_time = (TextView) convertView
					.findViewById(R.id.list_pre_time);
			holder.list_pre_time2 = (TextView) convertView
					.findViewById(R.id.list_pre_time2);
			holder.list_act_time = (TextView) convertView
					.findViewById(R.id.list_act_time);
			holder.list_act_time2 = (TextView) convertView
					.findViewById(R.id.list_act_time2);
			holder.print_btnEn = (Button) convertView
					.findViewById(R.id.print_btnEn);
			holder.print_btn = (Button) convertView
					.findViewById(R.id.print_btn);
			holder.print_relative = (RelativeLayout) convertView
					.findViewById(R.id.print_relative);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}
		// Only the exact, case-sensitive codes MU and FU get a Chinese carrier name here.
		if ("MU".equals(data.get(position).getCarrier())) {
			holder.list_planemsg.setText("东方航空");
		} else if ("FU".equals(data.get(position).getCarrier())) {
			holder.list_planemsg.setText("上海航空");
		}
		// Code and number are joined with no separator, so MU with 5101 reads MU5101.
		holder.list_planemsg2.setText(data.get(position).getCarrier()
				+ data.get(position).getFlightNo());
		holder.list_airport.setText(data.get(position)
				.getPlanDeptAirportZhs());
		holder.list_airport2.setText(data.get(position)
				.getPlanArrAirportZhs());

		// Each time goes through dateFormate, and an empty result, whether missing or unparsable,
		// shows the dashed placeholder instead.
		String plan_DeptTime = data.get(position).getPlanDeptTimeLoc();
		String plan_ArrTime = data.get(position).getPlanArrTimeLoc();
		plan_DeptTime = dateFormate(plan_DeptTime);
		plan_ArrTime = dateFormate(plan_ArrTime);
		if (!StringUtil.isNullOrBlank(plan_DeptTime)) {
			holder.list_plan_time.setText(plan_DeptTime);
		} else {
			holder.list_plan_time.setText("---------");
		}
		if (!StringUtil.isNullOrBlank(plan_ArrTime)) {
			holder.list_plan_time2.setText(plan_ArrTime);
		} else {
			holder.list_plan_time2.setText("---------");
		}

		String pre_DeptTime = data.get(position).getEstDeptTimeLoc();
		String pre_ArrTime = data.get(position).getEstArrTimeLoc();
		pre_DeptTime = dateFormate(pre_DeptTime);
		pre_ArrTime = dateFormate(pre_ArrTime);
		if (!StringUtil.isNullOrBlank(pre_DeptTime)) {
			holder.list_pre_time.setText(pre_DeptTime);
		} else {
			holder.list_pre_time.setText("---------");
		}
		if (!StringUtil.isNullOrBlank(pre_ArrTime)) {
			holder.list_pre_time2.setText(pre_ArrTime);
		} else {
			holder.list_pre_time2.setText("---------");
		}
		String act_DeptTime = data.get(position).getRealDeptTimeLoc();
		String act_ArrTime = data.get(position).getRealArrTimeLoc();
		act_DeptTime = dateFormate(act_DeptTime);
		act_ArrTime = dateFormate(act_ArrTime);
		if (!StringUtil.isNullOrBlank(act_DeptTime)) {
			holder.list_act_time.setText(act_DeptTime);
		} else {
			holder.list_act_time.setText("---------");
		}
		if (!StringUtil.isNullOrBlank(act_ArrTime)) {
			holder.list_act_time2.setText(act_ArrTime);
		} else {
			holder.list_act_time2.setText("---------");
		}
		// The texts are captured as final locals so that each listener, built anew per bind, sends
		// this row's texts.
		final String enDesc = data.get(position).getDelayCertDescEn();
		final String desc = data.get(position).getDelayCertDesc();
		holder.print_btnEn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callbackif.doSomething(v, true, enDesc);
			}
		});
		// The position in the tag lets the callback find the row from the clicked view.
		holder.print_btnEn.setTag(position);
		holder.print_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callbackif.doSomething(v, false, desc);
			}
		});
		holder.print_btn.setTag(position);
		// Visibility is set in both branches because a recycled view may still show the print area
		// from an earlier row.
		if ("CANCEL".equals(data.get(position).getDelayFlag())
				|| "REAL_DELAY".equals(data.get(position).getDelayFlag())) {
			holder.print_relative.setVisibility(View.VISIBLE);
		} else {
			holder.print_relative.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Returns an empty string for null, blank or unparsable input, and otherwise hour:minute; an
	 * input whose time part is 08:45:10 gives 08:45, and text after a valid prefix is ignored by
	 * parse.
	 */
	private String dateFormate(String date) {
		String msg = "";
		if (!StringUtil.isNullOrBlank(date)) {
			Date parsed = null;
			// A failed parse leaves parsed null, so the result stays empty.
			try {
				parsed = inputFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (parsed == null || "null".equals(parsed)) {
				msg = "";
			} else {
				msg = timeFormat.format(parsed);
			}
		}
		return msg;
	}
}
