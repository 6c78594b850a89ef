/*
 * Renders passenger rows from a list of DataDataBean supplied through updateData, which replaces
 * the list and triggers a redraw. getView reuses rows through a tagged MyViewHolder and shows the
 * masked name and id, the sub-class and the ticket number. It picks an id-type label from the raw
 * id number and shows the compensation amount and paid state according to selectType. isIDUser
 * supports the id-type choice by checking the length of the id after it passes through
 * AESUtil.AESDncode.
 */
package com.norsavan.ui.overbooked.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.ui.overbooked.entity.responses.OBCPagssengerListRespEntity;
import com.norsavan.util.AESUtil;

import java.util.List;

public class OBCPassengerListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<OBCPagssengerListRespEntity.DataBean.DataDataBean> data;
    private Context mContext;

    public OBCPassengerListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Keeps the caller's list reference and notifies the list view so that it queries the rows
     * again.
     */
    public void updateData(List<OBCPagssengerListRespEntity.DataBean.DataDataBean> data) {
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
    public OBCPagssengerListRespEntity.DataBean.DataDataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_over_booked_passenger_list_item, parent, false);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // The displayed name and id come from the masked "Cover" fields; the raw id number below
        // is used only to choose the id-type label.
        viewHolder.name.setText(data.get(position).getPaxNameCover());
        viewHolder.idNbr.setText(data.get(position).getIdNbrCover());
        viewHolder.channel.setText(data.get(position).getSubClassCd());
        viewHolder.ticketNbr.setText(data.get(position).getTicketNbr());
        String idNbr = data.get(position).getIdNbr();
        // A raw id shorter than 16 characters shows obc_id_error; otherwise the decoded length
        // decides, with 18 characters giving obc_id_ni and any other length giving obc_id_pp. For
        // example, a 24-character raw id that decodes to 18 characters shows obc_id_ni.
        if (idNbr.length() < 16) {
            viewHolder.idType.setText(R.string.obc_id_error);
        } else if (isIDUser(idNbr)) {
            viewHolder.idType.setText(R.string.obc_id_ni);
        } else {
            viewHolder.idType.setText(R.string.obc_id_pp);
        }
        // 赔偿状态 0:待确认；1:未赔偿；2:已赔偿
        if (data.get(position).getSelectType() == 0) {
            // A pending status shows a placeholder text instead of an amount.
            viewHolder.pay_account.setText(R.string.obc_to_be_confirmed);
            viewHolder.tv_compensate.setText(R.string.obc_unpaid);
        } else if (data.get(position).getSelectType() == 1) {
            // The amount is followed directly by the currency string, so an amount of "500" shows
            // "500" plus the obc_money_type_rmb text.
            viewHolder.pay_account.setText(String.format("%s%s", data.get(position).getAmount(), mContext.getString(R.string.obc_money_type_rmb)));
            viewHolder.tv_compensate.setText(R.string.obc_unpaid);
        } else if (data.get(position).getSelectType() == 2) {
            viewHolder.pay_account.setText(String.format("%s%s", data.get(position).getAmount(), mContext.getString(R.string.obc_money_type_rmb)));
            viewHolder.tv_compensate.setText(R.string.obc_paid);
        }

        return convertView;
    }

    /**
     * true if the decrypted id has 18 characters
     *
     * @param id encrypted id number
     */
    public boolean isIDUser(String id) {
        Integer length = 0;
        String passId = AESUtil.AESDncode(id);
        if (passId != null) {
            length = passId.length();
        }
        return length == 18;

    }

    /**
     * Caches the row's child views once per inflated row so reused rows skip findViewById; getView
     * writes only some of these views.
     */
    static class MyViewHolder {
        TextView name;
        TextView idType;
        TextView idNbr;
        TextView contactPhones;
        TextView pay_account;
        TextView pay_account_title;
        TextView status;
        TextView channel;
        TextView ticketNbr;
        TextView tv_compensate;
        TextView operator;

        public MyViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.persion_name);
            idType = (TextView) view.findViewById(R.id.idType);
            idNbr = (TextView) view.findViewById(R.id.idNbr);
            contactPhones = (TextView) view.findViewById(R.id.contactPhones);
            pay_account = (TextView) view.findViewById(R.id.pay_account);
            pay_account_title = (TextView) view.findViewById(R.id.pay_account_title);
            status = (TextView) view.findViewById(R.id.status);
            channel = (TextView) view.findViewById(R.id.channel);
            ticketNbr = (TextView) view.findViewById(R.id.ticketNbr);
            tv_compensate = (TextView) view.findViewById(R.id.tv_compensate);
            operator = (TextView) view.findViewById(R.id.payout_operator);
        }
    }
}
