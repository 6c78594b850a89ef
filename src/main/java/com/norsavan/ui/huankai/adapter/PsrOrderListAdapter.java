/*
 * Binds passenger ticket records to order cards in a list view. Each card shows the first flight
 * segment of a record together with passenger, ticket and issuing details. Rows are recycled
 * through a holder kept in the view's tag, and every bind rewrites all displayed fields. The
 * change-ticket control on each card passes the bound record and the adapter's context to
 * ModifyPsrFlightActivity.start. The list is held by the reference given to the constructor, not
 * copied.
 */
package com.norsavan.ui.huankai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.ui.huankai.activity.ModifyPsrFlightActivity;
import com.norsavan.ui.huankai.model.FlightInfoListBean;
import com.norsavan.ui.huankai.model.PassengerFlightInfoListBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 订单列表适配器
 */

public class PsrOrderListAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Each element must carry a non-null, non-empty flight list, because getView reads its first
     * segment without checking.
     */
    private List<PassengerFlightInfoListBean> mData;

    public PsrOrderListAdapter(Context mContext, List<PassengerFlightInfoListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Narrows the return type from Object, so callers get the bean without a cast.
     */
    @Override
    public PassengerFlightInfoListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when the list changes before an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row must be inflated and its views looked up once. A
        // recycled row brings its holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_psr_order, null);
            holder = new ViewHolder();
            holder.tv_card_title = convertView.findViewById(R.id.tv_card_title);
            holder.tv_flight_num = convertView.findViewById(R.id.tv_flight_num);
            holder.tv_dept_code = convertView.findViewById(R.id.tv_dept_code);
            holder.tv_dept_time = convertView.findViewById(R.id.tv_dept_time);
            holder.tv_dept_name = convertView.findViewById(R.id.tv_dept_name);
            holder.tv_arr_code = convertView.findViewById(R.id.tv_arr_code);
            holder.tv_arr_name = convertView.findViewById(R.id.tv_arr_name);
            holder.tv_arr_time = convertView.findViewById(R.id.tv_arr_time);
            holder.tv_ticket_no = convertView.findViewById(R.id.tv_ticket_no);
            holder.tv_ticket_status = convertView.findViewById(R.id.tv_ticket_status);
            holder.tv_psr_name = convertView.findViewById(R.id.tv_psr_name);
            holder.tv_psr_type = convertView.findViewById(R.id.tv_psr_type);
            holder.tv_cert_num = convertView.findViewById(R.id.tv_cert_num);
            holder.tv_class_type = convertView.findViewById(R.id.tv_class_type);
            holder.tv_ticket_price = convertView.findViewById(R.id.tv_ticket_price);
            holder.tv_ticket_tax = convertView.findViewById(R.id.tv_ticket_tax);
            holder.tv_office_code = convertView.findViewById(R.id.tv_office_code);
            holder.tv_iata_code = convertView.findViewById(R.id.tv_iata_code);
            holder.tv_change_cert = convertView.findViewById(R.id.tv_change_cert);
            holder.tv_change_name = convertView.findViewById(R.id.tv_change_name);
            holder.tv_change_flight = convertView.findViewById(R.id.tv_change_flight);
            holder.tv_change_ticket = convertView.findViewById(R.id.tv_change_ticket);
            holder.top_divider = convertView.findViewById(R.id.top_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind, so a recycled first-row view does not keep its divider at a later
        // position.
        holder.top_divider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);


        // Final, so the anonymous click listener below can capture the record bound to this row.
        final PassengerFlightInfoListBean orderBean = mData.get(position);

        // Only segment index 0 is shown; any later segments in the list do not appear on the card.
        // An empty list makes get(0) throw IndexOutOfBoundsException, and a null list throws
        // NullPointerException.
        holder.tv_flight_num.setText(orderBean.getFlightInfoList().get(0).getFlightNo());
        holder.tv_dept_code.setText(orderBean.getFlightInfoList().get(0).getDepAirportCode());
        holder.tv_dept_name.setText(orderBean.getFlightInfoList().get(0).getOrgCodeCN());
        // Date and time are joined with a single space; the arrival line below follows the same
        // pattern.
        holder.tv_dept_time.setText(orderBean.getFlightInfoList().get(0).getDeptDate() + " " + orderBean.getFlightInfoList().get(0).getDeptTime());
        holder.tv_arr_code.setText(orderBean.getFlightInfoList().get(0).getArrAirportCode());
        holder.tv_arr_name.setText(orderBean.getFlightInfoList().get(0).getDestCodeCN());
        holder.tv_arr_time.setText(orderBean.getFlightInfoList().get(0).getArrDate() + " " + orderBean.getFlightInfoList().get(0).getArrTime());
        // Ticket number, passenger name and ticket type come from the record itself, while ticket
        // status comes from the first segment.
        holder.tv_ticket_no.setText(orderBean.getTktNo());
        holder.tv_ticket_status.setText(orderBean.getFlightInfoList().get(0).getTicketStatus());
        holder.tv_psr_name.setText(orderBean.getPassengerName());
        holder.tv_psr_type.setText(orderBean.getTicketType());

        //暂无数据
        holder.tv_cert_num.setText("暂无数据");
        holder.tv_class_type.setText(orderBean.getFlightInfoList().get(0).getSegCabin());
        // Price and tax, like the certificate number, always show the same fixed text and read
        // nothing from the record.
        holder.tv_ticket_price.setText("暂无数据");
        holder.tv_ticket_tax.setText("暂无数据");
        // Office code and IATA number are taken from the record, not from a segment.
        holder.tv_office_code.setText(orderBean.getOfficeCode());
        holder.tv_iata_code.setText(orderBean.getIataNo());

        //改签
        holder.tv_change_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instrumentation hooks wrap the click: enter runs before the navigation and exit
                // runs after it, so the start call must stay between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A new listener replaces the old one on each bind, so a recycled card opens the
                // record it currently shows, not the one it was first created for.
                ModifyPsrFlightActivity.start(mContext,orderBean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Caches the card's views so a recycled card can be rebound without repeated lookups.
     */
    static class ViewHolder {
        TextView tv_card_title, tv_flight_num, tv_dept_code, tv_dept_time, tv_dept_name, tv_arr_code, tv_arr_name, tv_arr_time, tv_ticket_no, tv_ticket_status, tv_psr_name, tv_psr_type, tv_cert_num;
        TextView tv_class_type, tv_ticket_price, tv_ticket_tax, tv_office_code, tv_iata_code, tv_change_cert, tv_change_name, tv_change_flight, tv_change_ticket;
        View top_divider;
    }

}
