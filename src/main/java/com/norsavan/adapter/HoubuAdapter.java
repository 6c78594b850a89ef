/*
 * Shows one MckiListItemBean per row, with name, subClasslv and sequence index, plus a flight
 * number section and a grade section that are each shown only when their data is present. Entries
 * are appended one at a time with add or in bulk with addData, and removed with clear; each call
 * redraws the list. getView reuses row views through Holder and sets both sections' visibility for
 * every entry.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.R;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.output.MckiListItemBean;

import java.util.ArrayList;
import java.util.List;

public class HoubuAdapter extends BaseAdapter {
	private List<MckiListItemBean> data;
	private Context context;

	public HoubuAdapter(Context context) {
		this.data = new ArrayList<MckiListItemBean>();
		this.context = context;
	}

	public void addData(List<MckiListItemBean> inf) {
		data.addAll(inf);
		notifyDataSetChanged();
	}

	/**
	 * Appends a single entry at the end of the list and redraws it.
	 */
	public void add(MckiListItemBean inf) {
		data.add(inf);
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

	@Override
	public MckiListItemBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The entry is read before the view is prepared, so a position outside the list throws
		// before anything is inflated.
		final MckiListItemBean info = data.get(position);
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.houbu_list_item, null);
			holder.flight_num_ll = (LinearLayout) convertView.findViewById(R.id.flight_num_ll);
			holder.orderGrade_ll = (LinearLayout) convertView.findViewById(R.id.orderGrade_ll);
			holder.flightnum = (TextView) convertView.findViewById(R.id.flightnum);
			holder.paxname = (TextView) convertView.findViewById(R.id.paxname);
			holder.subClasslv = (TextView) convertView.findViewById(R.id.subClasslv);
			holder.seqIndex = (TextView) convertView.findViewById(R.id.seqIndex);
			holder.orderGrade = (TextView) convertView.findViewById(R.id.orderGrade);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The flight section is hidden when the carrier is null or blank or flightNo is 0;
		// otherwise MU with 5101 shows MU5101. Both branches set visibility because the view may
		// be recycled.
		if (StringUtil.isNullOrBlank(info.carrier) || info.flightNo == 0) {
			holder.flight_num_ll.setVisibility(View.GONE);
		} else {
			holder.flight_num_ll.setVisibility(View.VISIBLE);
			holder.flightnum.setText(info.carrier + info.flightNo);
		}
		holder.paxname.setText(info.paxname);
		holder.subClasslv.setText(info.subClasslv);
		// Adding a space turns seqIndex into text whatever its type, so setText receives a string.
		holder.seqIndex.setText(info.seqIndex + " ");
		// The grade appears only for non-blank ffpLevel, passed through StringUtil.formatstr and
		// followed by a space; otherwise its whole section is hidden.
		if (!StringUtil.isNullOrBlank(info.ffpLevel)) {
			holder.orderGrade_ll.setVisibility(View.VISIBLE);
			holder.orderGrade.setText(StringUtil.formatstr(info.ffpLevel) + " ");
		} else {
			holder.orderGrade_ll.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class Holder {
		LinearLayout flight_num_ll;
		LinearLayout orderGrade_ll;
		TextView flightnum;
		TextView paxname;
		TextView subClasslv;
		TextView seqIndex;
		TextView orderGrade;
	}
}
