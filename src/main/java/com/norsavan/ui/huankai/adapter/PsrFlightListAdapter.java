/*
 * Binds a list of available flights to rows of a list view. Each row is inflated once from the
 * flight item layout, and its text views are cached in a holder stored as the view's tag. Later
 * calls reuse the recycled view and only rewrite the text. The adapter keeps the caller's list
 * reference instead of copying it, so getCount and getView always read whatever that list holds at
 * the time. The top divider appears only above the first row.
 */
package com.norsavan.ui.huankai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.ui.huankai.model.MuspAvFlight;

import java.util.List;

/**
 * 航班列表适配器
 */

public class PsrFlightListAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Held by reference and must not be null, because getCount and getView use it directly.
     */
    private List<MuspAvFlight> mData;

    public PsrFlightListAdapter(Context mContext, List<MuspAvFlight> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. Otherwise the holder saved with setTag is fetched, which
        // avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_psr_flight, null);
            holder = new ViewHolder();
            holder.tv_flight_num = convertView.findViewById(R.id.tv_flight_num);
            holder.tv_dept_code = convertView.findViewById(R.id.tv_dept_code);
            holder.tv_dept_time = convertView.findViewById(R.id.tv_dept_time);
            holder.tv_dept_name = convertView.findViewById(R.id.tv_dept_name);
            holder.tv_arr_code = convertView.findViewById(R.id.tv_arr_code);
            holder.tv_arr_name = convertView.findViewById(R.id.tv_arr_name);
            holder.tv_arr_time = convertView.findViewById(R.id.tv_arr_time);
            holder.top_divider = convertView.findViewById(R.id.top_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind in both directions, because a recycled view that last showed position
        // 0 would otherwise keep its divider further down the list.
        holder.top_divider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        MuspAvFlight model = mData.get(position);

        // Joins airline code and number with no separator, so "AB" and "123" show as "AB123". A
        // null part prints as "null" through string concatenation.
        holder.tv_flight_num.setText(model.getAirlineCode()+model.getFlightNo());
        holder.tv_dept_code.setText(model.getOrgCode());
        holder.tv_dept_name.setText(model.getOrgCodeCN());
        // Date and time are joined with one space; the arrival text below uses the same format.
        holder.tv_dept_time.setText(model.getOrgDate()+" "+model.getOrgTime());
        holder.tv_arr_code.setText(model.getDestCode());
        holder.tv_arr_name.setText(model.getDestCodeCN());
        holder.tv_arr_time.setText(model.getDestDate()+" "+model.getDestTime());

        return convertView;
    }

    /**
     * Caches the row's views so a recycled row can be rebound without searching its view hierarchy
     * again.
     */
    static class ViewHolder {
        TextView tv_flight_num, tv_dept_code, tv_dept_time, tv_dept_name, tv_arr_code, tv_arr_name, tv_arr_time;
        View top_divider;
    }

}
