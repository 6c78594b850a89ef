/*
 * Binds PayoutInfo records to rows inflated from payout_item, showing name, ID type and number,
 * phone, compensation amount, status, channel and operator. addData appends to the list and clear
 * empties it, and each calls notifyDataSetChanged so that getView rebinds every row from the item
 * at its position. Rows reuse a Holder kept in the view tag, so every field is rewritten on each
 * bind, with empty text where a value is missing.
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
import com.tallevia.model.payout.PayoutInfo;

import java.util.ArrayList;
import java.util.List;

public class PayoutAdapter extends BaseAdapter {
	private Context context;
	private int status = 0;
	private List<PayoutInfo> data = new ArrayList<PayoutInfo>();

	public PayoutAdapter(Context context) {
		this.context = context;
	}

	public void setStatus(int status) {
		this.status = status;
		notifyDataSetChanged();
	}

	/**
	 * Appends without removing duplicates, so replacing the contents needs a call to clear first.
	 */
	public void addData(List<PayoutInfo> data) {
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
	public PayoutInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		PayoutInfo info = data.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.payout_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.persion_name);
			holder.idType = (TextView) convertView.findViewById(R.id.idType);
			holder.idNbr = (TextView) convertView.findViewById(R.id.idNbr);
			holder.contactPhones = (TextView) convertView
					.findViewById(R.id.contactPhones);
			holder.pay_account = (TextView) convertView
					.findViewById(R.id.pay_account);
			holder.pay_account_title = (TextView) convertView.findViewById(R.id.pay_account_title);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.channel = (TextView) convertView.findViewById(R.id.channel);
			holder.operator = (TextView) convertView.findViewById(R.id.payout_operator);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// idType must be non-null, because equals is called on it; "NI" shows the ID-card label,
		// "PP" the passport label, and anything else the other-type label.
		if (info.idType.equals("NI")) {
			holder.idType.setText("身份证");
		} else if (info.idType.equals("PP")) {
			holder.idType.setText("护照");
		} else {
			holder.idType.setText("其他类型");
		}
		// 电话缩减
		String contactPhones = "";
		// A phone longer than 11 characters keeps only its first 11, so 15 characters become
		// characters 0 to 10. The result goes to hideCode(3, 4) when NumberUtil.isMobile accepts
		// it and to hideCode(2, 2) otherwise. Blank input stays as the empty string.
		if (!StringUtil.isNullOrBlank(info.contactPhones)) {
			if (info.contactPhones.length() > 11) {
				contactPhones = info.contactPhones.substring(0, 11);
			} else {
				contactPhones = info.contactPhones;
			}
			if (NumberUtil.isMobile(contactPhones)) {
				contactPhones = NumberUtil.hideCode(3, 4, contactPhones);
			} else {
				contactPhones = NumberUtil.hideCode(2, 2, contactPhones);
			}
		}

		// 补偿类型默认为 Y
		if (info.subClasslv == null || info.subClasslv.equals("")) {
			// Writes the default back into the PayoutInfo held in the list, so later getItem calls
			// also see "Y".
			info.subClasslv = "Y";
		}
		if (info.amount != null) {
			holder.pay_account.setText(info.amount + "元");
		} else {
			holder.pay_account.setText("");
		}

		holder.contactPhones.setText(contactPhones);
		String idNbr = info.idNbr;

		// The ID number goes to hideCode(3, 4) when NumberUtil.isIDCard accepts it and to
		// hideCode(2, 2) otherwise.
		if (NumberUtil.isIDCard(idNbr)) {
			idNbr = NumberUtil.hideCode(3, 4, idNbr);

		} else {
			idNbr = NumberUtil.hideCode(2, 2, idNbr);
		}
		holder.idNbr.setText(idNbr);

		holder.pay_account_title.setText("补偿金额 (" + info.shippingSpace + ")：");
		String name = info.paxChnName;
		// With no Chinese name, the last name and first name are joined with no space. Both must
		// then be non-null, because trim is called on them.
		if (StringUtil.isNullOrBlank(info.paxChnName)) {
			String lastname = info.paxLastName;
			lastname = lastname.trim();
			String firstname = info.paxFirstName;
			firstname = firstname.trim();
			name = lastname + firstname;
		}
		if (StringUtil.isNullOrBlank(name)) {
			name = "****";
		}
		holder.name.setText(name);

		if (!StringUtil.isNullOrBlank(info.status)) {

			// Only status "0" puts the pay type before the status and shows the ll_operator row.
			// Every other branch hides that row with GONE, so a recycled row doesn't keep it
			// visible.
			if ("0".equals(info.status)) {
				holder.status.setText(Utils.getPayTypeById(info.payType) + " "
						+ Utils.getStatusById(info.status));
				((View) convertView.findViewById(R.id.ll_operator))
						.setVisibility(View.VISIBLE);
				holder.operator.setText(info.operator);
			} else {
				holder.status.setText(Utils.getStatusById(info.status));
				((View) convertView.findViewById(R.id.ll_operator))
						.setVisibility(View.GONE);
			}
		} else {
			holder.status.setText("");
			((View) convertView.findViewById(R.id.ll_operator))
					.setVisibility(View.GONE);
		}
		if (!StringUtil.isNullOrBlank(info.channel)) {
			holder.channel.setText(info.channel);
		} else {
			holder.channel.setText("");
		}

		return convertView;
	}

	class Holder {
		TextView name, idType, idNbr, contactPhones, pay_account,pay_account_title,
				status, channel, operator;
	}
}
