/*
 * Renders a list of flight rows from a list of DataDateBean set through updateData, which replaces
 * the list and asks the attached view to redraw. getView inflates or reuses a row, caching its
 * child views in MyViewHolder through the row's tag. It then fills in the carrier plus flight
 * number, the flight date, the route codes and a departure/arrival time pair. getDate trims the
 * raw timestamp strings to a date part or an hour-minute part for display. Until updateData
 * receives a non-null list, getCount reports zero rows.
 */
package com.norsavan.ui.overbooked.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.ui.overbooked.entity.responses.OBCFlightListRespEntity;

import java.util.List;

public class OBCFlightListAdapter extends BaseAdapter {
    /**
     * Held by reference as given to updateData; null means no rows.
     */
    private List<OBCFlightListRespEntity.DataBean.DataDateBean> data;
    private final LayoutInflater mInflater;
    private Context mContext;

    public OBCFlightListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the new list reference; notifyDataSetChanged makes the list view call getCount and
     * getView again so the rows reflect it.
     */
    public void updateData(List<OBCFlightListRespEntity.DataBean.DataDateBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        if (data == null) {
            return null;
        }
        return data.get(position);
    }

    /**
     * The row id is just the position, so ids shift whenever the list contents change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a row is inflated and its holder
        // stored as the tag; later reuses then skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_over_booked_flight_list_item, parent, false);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        OBCFlightListRespEntity.DataBean.DataDateBean dataDateBean = data.get(position);

        viewHolder.iv_icon.setImageResource(R.drawable.obc_flight_list_obradex);
        viewHolder.tv_carrier_code.setText(String.format("%s%s", dataDateBean.getCarrier(), dataDateBean.getFlightNo()));
        // Type 0 keeps only the date part, so "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd".
        viewHolder.tv_date.setText(getDate(dataDateBean.getFlightDate(), 0));
        viewHolder.tv_origin_code.setText(dataDateBean.getDepartCode());
        viewHolder.tv_destination_code.setText(dataDateBean.getArrivalCode());
        // Picks one source for both time views: actual times when an actual arrival time is
        // present, otherwise estimated times when an estimated departure is present, otherwise
        // planned times. Every branch sets all four views, so a recycled row keeps none of its
        // earlier values.
        if (!TextUtils.isEmpty(dataDateBean.getActualArrTime())) {
            viewHolder.tv_start_time.setText(R.string.obc_actual_depart_date);
            viewHolder.tv_start_time_info.setText(getDate(dataDateBean.getActualDptTime(), 1));
            viewHolder.tv_end_time.setText(R.string.obc_actual_arrival_date);
            viewHolder.tv_end_time_info.setText(getDate(dataDateBean.getActualArrTime(), 1));
        } else if (!TextUtils.isEmpty(dataDateBean.getEstDepartTime())) {
            viewHolder.tv_start_time.setText(R.string.obc_est_depart_date);
            viewHolder.tv_start_time_info.setText(getDate(dataDateBean.getEstDepartTime(), 1));
            viewHolder.tv_end_time.setText(R.string.obc_est_arrival_date);
            viewHolder.tv_end_time_info.setText(getDate(dataDateBean.getEstArrivalTime(), 1));
        } else {
            viewHolder.tv_start_time.setText(R.string.obc_plan_depart_date);
            viewHolder.tv_start_time_info.setText(getDate(dataDateBean.getPlanDepartTime(), 1));
            viewHolder.tv_end_time.setText(R.string.obc_plan_arrival_date);
            viewHolder.tv_end_time_info.setText(getDate(dataDateBean.getPlanArrivalTime(), 1));

        }

        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so getView only has to set their
     * contents.
     */
    static class MyViewHolder {
        ImageView iv_icon;
        TextView tv_carrier_code;
        TextView tv_date;
        TextView tv_origin;
        TextView tv_origin_code;
        TextView tv_destination;
        TextView tv_destination_code;
        TextView tv_start_time;
        TextView tv_start_time_info;
        TextView tv_end_time;
        TextView tv_end_time_info;

        public MyViewHolder(View view) {
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_carrier_code = (TextView) view.findViewById(R.id.tv_carrier_code);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_origin = (TextView) view.findViewById(R.id.tv_origin);
            tv_origin_code = (TextView) view.findViewById(R.id.tv_origin_code);
            tv_destination = (TextView) view.findViewById(R.id.tv_destination);
            tv_destination_code = (TextView) view.findViewById(R.id.tv_destination_code);
            tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            tv_start_time_info = (TextView) view.findViewById(R.id.tv_start_time_info);
            tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            tv_end_time_info = (TextView) view.findViewById(R.id.tv_end_time_info);
        }
    }

    /**
     * Returns "" for null or empty input, or for any type other than 0 and 1. Type 0 returns the
     * first 10 characters, or the whole string if it is shorter. Type 1 takes characters 11 to 15,
     * so "yyyy-MM-dd HH:mm:ss" gives "HH:mm". With type 1, any string shorter than 16 characters
     * gives "--:--".
     */
    public String getDate(String datetime, int type) {
        if (TextUtils.isEmpty(datetime)) {
            return "";
        }
        switch (type) {
            case 0:
                if (datetime.length() >= 10) {
                    return datetime.substring(0, 10);
                } else {
                    return datetime;
                }
            case 1:
                if (datetime.length() >= 16) {
                    return datetime.substring(11, 16);
                } else {
                    return "--:--";
                }

        }

        return "";
    }
}
