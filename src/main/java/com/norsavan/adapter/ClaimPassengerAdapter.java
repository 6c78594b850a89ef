/*
 * Binds ClaimPassenger records to payout_item rows. Each row shows the name and ID number from
 * paxNameCover and idNbrCover, the ID type, a phone number, the ticket, the amount, subClassCd and
 * the payment status. addData appends to the list, clear empties it, and each is followed by a
 * refresh. Each bind maps codes to display text, shortens the phone and masks it through
 * NumberUtil, and sets subClassCd to Y when it is missing. The operator row is shown only for the
 * PAIDING, PAID and FAIL statuses.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.util.NumberUtil;
import com.norsavan.util.Utils;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.payout.model.ClaimPassenger;

import java.util.ArrayList;
import java.util.List;

public class ClaimPassengerAdapter extends BaseAdapter {
    private Context context;
    private List<ClaimPassenger> data = new ArrayList<>();

    private int status = 0;

    public ClaimPassengerAdapter(Context context) {
        this.context = context;
    }

    public void setStatus(int s) {
        status = s;
        notifyDataSetChanged();
    }

    public void addData(List<ClaimPassenger> data) {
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
    public ClaimPassenger getItem(int arg0) {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        ClaimPassenger claimPassenger = data.get(arg0);

        Holder holder;
        // New rows inflate payout_item once and cache their views in a Holder tag. Recycled rows
        // keep the old row's values, so every view is reset below, including the operator row,
        // which is found by id on each bind.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.payout_item, null);
            holder.name = convertView.findViewById(R.id.persion_name);
            holder.idType = convertView.findViewById(R.id.idType);
            holder.idNbr = convertView.findViewById(R.id.idNbr);
            holder.contactPhones = convertView
                    .findViewById(R.id.contactPhones);
            holder.pay_account = convertView.findViewById(R.id.pay_account);
            holder.pay_account_title = (TextView) convertView
                    .findViewById(R.id.pay_account_title);
            holder.status = convertView.findViewById(R.id.status);
            holder.channel = convertView.findViewById(R.id.channel);
            holder.ticketNbr = convertView.findViewById(R.id.ticketNbr);
            holder.tv_compensate = convertView.findViewById(R.id.tv_compensate);
            holder.operator = convertView.findViewById(R.id.payout_operator);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // "NO".equals tolerates a null compensate, so the notice shows only for the exact value NO
        // and is hidden for null or any other value.
        holder.tv_compensate.setVisibility("NO".equals(claimPassenger.compensate) ? View.VISIBLE : View.GONE);
        // idType must be non-null, since equals is called on it. NI maps to the ID-card label, PP
        // maps to the passport label, and any other code maps to the other-type label.
        if (claimPassenger.idType.equals("NI")) {
            holder.idType.setText("身份证");
        } else if (claimPassenger.idType.equals("PP")) {
            holder.idType.setText("护照");
        } else {
            holder.idType.setText("其他类型");
        }


        String contactPhones = claimPassenger.contactPhones;
        // A null or blank phone shows as empty text.
        if (StringUtil.isNullOrBlank(contactPhones)) {
            contactPhones = "";
        } else {
            // Longer values are cut to their first 11 characters before the mobile check and the
            // masking. For example, a 13-character string keeps only characters 0 to 10.
            if (contactPhones.length() > 11) {
                contactPhones = contactPhones.substring(0, 11);
            }
            // Numbers that pass the mobile check are masked with hideCode(3, 4, ...), and all
            // others with hideCode(2, 2, ...).
            if (NumberUtil.isMobile(contactPhones)) {
                contactPhones = NumberUtil.hideCode(3, 4, contactPhones);
            } else {
                contactPhones = NumberUtil.hideCode(2, 2, contactPhones);
            }
        }

        // A null or empty subClassCd is replaced with Y on the record itself. The item kept in the
        // list therefore carries the default after its first bind, and the channel view then shows
        // Y.
        if (claimPassenger.subClassCd == null || claimPassenger.subClassCd.equals("")) {
            claimPassenger.subClassCd = "Y";
        }

        // A null amount clears the text. Otherwise the yuan suffix is added, for example 50 shows as
        // "50元".
        if (claimPassenger.amount != null) {
            holder.pay_account.setText(claimPassenger.amount + "元");
        } else {
            holder.pay_account.setText("");
        }
        holder.contactPhones.setText(contactPhones);
        holder.idNbr.setText(claimPassenger.idNbrCover);
        holder.ticketNbr.setText(claimPassenger.ticketNbr);

        holder.pay_account_title.setText("补偿金额：");

        String name = claimPassenger.paxNameCover;
        holder.name.setText(name);

        // Only the four listed statuses set the status text and the operator row. A null, blank or
        // unlisted value leaves the status text empty and the operator row hidden.
        holder.status.setText("");
        convertView.findViewById(R.id.ll_operator).setVisibility(View.GONE);
        // The blank check also keeps a null value out of the switch, which would throw on a null
        // string.
        if (!StringUtil.isNullOrBlank(claimPassenger.orderStatus)) {
            // 状态,可选值:UN_PAID(待支付),PAIDING(支付中),PAID(支付成功),FAIL(支付失败)
            switch (claimPassenger.orderStatus) {
                case "UN_PAID":
                    // 未支付
                    holder.status.setText("未支付");
                    convertView.findViewById(R.id.ll_operator).setVisibility(View.GONE);
                    break;
                case "PAIDING":
                    // 支付中
                    holder.status.setText(Utils.getClaimType(claimPassenger.claimType) + " 支付中");
                    convertView.findViewById(R.id.ll_operator).setVisibility(View.VISIBLE);
                    holder.operator.setText("");
                    break;
                case "PAID":
                    // 支付完成
                    holder.status.setText(Utils.getClaimType(claimPassenger.claimType) + " 已支付");
                    convertView.findViewById(R.id.ll_operator).setVisibility(View.VISIBLE);
                    holder.operator.setText("");
                    break;
                case "FAIL":
                    // 支付失败
                    holder.status.setText("支付失败");
                    convertView.findViewById(R.id.ll_operator).setVisibility(View.VISIBLE);
                    holder.operator.setText("");
                    break;
            }
        }

        // After the default above, subClassCd is never null or empty here. The else branch is
        // reached only for non-empty values that isNullOrBlank still rejects.
        if (!StringUtil.isNullOrBlank(claimPassenger.subClassCd)) {
            holder.channel.setText(claimPassenger.subClassCd);
        } else {
            holder.channel.setText("");
        }

        return convertView;
    }

    class Holder {
        TextView name, status, tv_compensate, operator;
        TextView idType, idNbr, contactPhones, pay_account_title;
        TextView pay_account, channel, ticketNbr;
    }
}
