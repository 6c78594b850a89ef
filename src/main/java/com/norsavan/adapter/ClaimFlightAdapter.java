/*
 * Binds ClaimFlightInfo records to flight_item rows that show times, ports, aircraft, delay and
 * claim reasons, a passenger count, an airline logo and a delay figure. addData appends to the
 * list, clear empties it, and both refresh the view. Each bind formats times and dates through
 * Utils, picks the logo from the carrier code and works out the minutes between the planned
 * departure and the current time. The generate_passenger view is hidden on every row.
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
import com.tallevia.model.payout.model.ClaimFlightInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ClaimFlightAdapter extends BaseAdapter {
    private Context context;
    private FlightAdapter.passenger click;
    private List<ClaimFlightInfo> data = new ArrayList<>();

    public ClaimFlightAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<ClaimFlightInfo> data) {
        this.data.addAll(data);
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
    public ClaimFlightInfo getItem(int arg0) {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        final ClaimFlightInfo info = data.get(arg0);

        Holder holder;
        // A new row inflates flight_item once and caches its views in a Holder tag. Every field is
        // set on each bind, since recycled rows keep the values of the row they last showed.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.flight_item, null);
            holder.generate_passenger = (TextView) convertView
                    .findViewById(R.id.generate_passenger);
            holder.prdtArrivTime = convertView
                    .findViewById(R.id.prdtArrivTime);
            holder.planArrivTime = convertView
                    .findViewById(R.id.planArrivTime);
            holder.deptPort = convertView.findViewById(R.id.deptPort);
            holder.prdtDeptTime = convertView
                    .findViewById(R.id.prdtDeptTime);
            holder.flightnum = convertView.findViewById(R.id.flightnum);
            holder.publishInfo = (TextView) convertView
                    .findViewById(R.id.publishInfo);
            holder.claimReason = convertView.findViewById(R.id.claim_reason);
            holder.arrivPort = convertView.findViewById(R.id.arrivPort);
            holder.planDeptTime = convertView.findViewById(R.id.planDeptTime);
            holder.AC_TYPE = (TextView) convertView.findViewById(R.id.AC_TYPE);
            holder.yanshi = (TextView) convertView.findViewById(R.id.yanchi);
            holder.TAIL_NO = (TextView) convertView.findViewById(R.id.TAIL_NO);
            holder.RES_PAX = (TextView) convertView.findViewById(R.id.RES_PAX);
            holder.flight_date = convertView.findViewById(R.id.flight_date);
            holder.compensation_count = convertView.findViewById(R.id.compensation_count);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // For example, a claimNum of 12 shows as "12人".
        holder.RES_PAX.setText(info.claimNum+"人");
        holder.TAIL_NO.setText(info.acNo);
        holder.AC_TYPE.setText(info.acType);
        holder.compensation_count.setText(info.bckCount);
        holder.prdtArrivTime.setText(Utils.getFormatTime(info.estArrivalTime));
        holder.prdtDeptTime.setText(Utils.getFormatTime(info.estDepartTime));
        holder.planArrivTime.setText(Utils.getFormatTime(info.planArrivalTime));
        holder.planDeptTime.setText(Utils.getFormatTime(info.planDepartTime));
        holder.flight_date.setText(Utils.getFormatDate(info.flightDate));
        holder.arrivPort.setText(info.arrivalCode);
        holder.deptPort.setText(info.departCode);
        holder.publishInfo.setText(info.delayReson);
        holder.claimReason.setText(info.claimReson);

        // The carrier code and flight number are joined with no separator, so "MU" and "5101" show
        // as "MU5101".
        holder.flightnum.setText(info.carrier + info.flightNo);

        // carrier must be non-null because equals is called on it. Only these three codes choose a
        // logo, and any other code clears the image.
        if (info.carrier.equals("MU")) {
            holder.iv_logo.setImageResource(R.drawable.item_icon);
        } else if (info.carrier.equals("FM")) {
            holder.iv_logo.setImageResource(R.drawable.fm_logo);
        } else if (info.carrier.equals("KN")) {
            holder.iv_logo.setImageResource(R.drawable.kn_logo);
        } else {
            holder.iv_logo.setImageDrawable(null);
        }

        String planDepartTime = info.planDepartTime;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // t1 is the planned departure parsed as yyyy-MM-dd HH:mm. A null or differently
            // formatted value throws, and the catch below empties the delay text.
            long t1 = dateFormat.parse(planDepartTime).getTime();
            // The current time is taken as a string in the same pattern and parsed back, so both
            // sides are whole-minute values before the subtraction.
            String currentTime = DateUtil.getCurrDateStr("yyyy-MM-dd HH:mm");
            long t2 = dateFormat.parse(currentTime).getTime();
            // m is the number of minutes from the planned departure to now. It is positive once
            // the departure time has passed.
            long m = (t2 - t1) / (1000 * 60);
            // Above an hour in either direction, the value is split into hours and minutes. For
            // example, m = 135 gives 2 and 15, shown as "2时15分". Java division and remainder
            // truncate toward zero, so m = -135 shows as "-2时-15分".
            if (Math.abs(m) > 60) {
                long hour = m / 60;
                long min = m % 60;
                holder.yanshi.setText(hour + "时" + min + "分");
            } else {
                // Up to an hour, including exactly 60, only minutes are shown. For example, m = 45
                // gives "45分".
                holder.yanshi.setText(m + "分");
            }
        } catch (Exception e) {
            holder.yanshi.setText("");
        }

        holder.generate_passenger.setVisibility(View.GONE);

        return convertView;
    }

    class Holder {
        TextView planArrivTime, deptPort, publishInfo, arrivPort, flightnum;
        TextView planDeptTime, prdtArrivTime, prdtDeptTime;
        TextView RES_PAX, AC_TYPE, TAIL_NO, claimReason;
        TextView generate_passenger, yanshi, flight_date, compensation_count;
        ImageView iv_logo;
    }

    public FlightAdapter.passenger getClick() {
        return click;
    }

    public void setClick(FlightAdapter.passenger click) {
        this.click = click;
    }

    public interface passenger {
        void onItemClick(int i);
    }
}
