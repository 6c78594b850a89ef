/*
 * Binds PayoutInfo records to rows inflated from payoutdialog_item, showing passenger type, seat,
 * check-in status, name, ID, phone, compensation amount and status. Data arrives through addData
 * and is emptied by clear, and each call is followed by notifyDataSetChanged. getView then reads
 * the item at each position. Rows reuse a Holder kept in the view tag, so every field is rewritten
 * on each bind.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.util.Utils;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.payout.PayoutInfo;

import java.util.ArrayList;
import java.util.List;

public class PayoutDialogAdapter extends BaseAdapter {
	private Context context;
	private int status = 0;
	private List<PayoutInfo> data = new ArrayList<PayoutInfo>();

	public PayoutDialogAdapter(Context context) {
		this.context = context;
	}

	public void setStatus(int status) {
		this.status = status;
		notifyDataSetChanged();
	}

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
					R.layout.payoutdialog_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.persion_name);
			holder.idType = (TextView) convertView.findViewById(R.id.idType);
			holder.idNbr = (TextView) convertView.findViewById(R.id.idNbr);
			holder.contactPhones = (TextView) convertView
					.findViewById(R.id.contactPhones);
			holder.pay_account = (TextView) convertView
					.findViewById(R.id.pay_account);
			holder.pay_account_title = (TextView) convertView
					.findViewById(R.id.pay_account_title);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.ppInfantInd = (TextView) convertView
					.findViewById(R.id.ppInfantInd);
			holder.seatNbr = (TextView) convertView
					.findViewById(R.id.seatNbr);
			holder.checkinStatus = (TextView) convertView
					.findViewById(R.id.checkinStatus);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 婴儿
		if (info.ppInfantInd.equals("Y")) {
			holder.ppInfantInd.setText("婴儿");
		} else {
			holder.ppInfantInd.setText("成人");
		}
		
		holder.seatNbr.setText(info.seatNbr);
		holder.checkinStatus.setText(info.checkinStatus);
		

		// idType is compared on the same terms: "NI" is an ID card, "PP" a passport, and other
		// values fall to the other-type label. Because equals is called on it, a null idType
		// throws.
		if (info.idType.equals("NI")) {
			holder.idType.setText("身份证");
		} else if (info.idType.equals("PP")) {
			holder.idType.setText("护照");
		} else {
			holder.idType.setText("其他类型");
		}

		// 电话缩减
		String contactPhones = "";
		// The phone is only cut to its first 11 characters here, with no hideCode step. Blank
		// input gives an empty string.
		if (StringUtil.isNullOrBlank(info.contactPhones)) {
			contactPhones = "";
		} else if (info.contactPhones.length() > 11) {
			contactPhones = info.contactPhones.substring(0, 11);
		} else {
			contactPhones = info.contactPhones;
		}

		// 补偿类型默认为 Y
		if (info.subClasslv == null || info.subClasslv.equals("")) {
			// Fills the default into the PayoutInfo itself, so the change stays in the list.
			info.subClasslv = "Y";
		}
		if (info.amount != null) {
			holder.pay_account.setText(info.amount + "元");
		} else {
			holder.pay_account.setText("");
		}

		holder.contactPhones.setText(contactPhones);
		// The ID number is shown exactly as stored, unlike PayoutAdapter, which passes it through
		// hideCode.
		holder.idNbr.setText(info.idNbr);

		holder.pay_account_title
				.setText("补偿金额 (" + info.shippingSpace + ")：");
		String name = info.paxChnName;
		// Falls back to the last name plus the first name with no separator. Both must be non-null
		// when the Chinese name is blank, because trim is called on them. If the result is still
		// blank, "****" is shown.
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

		// A blank status clears the text, so a recycled row doesn't keep an earlier label.
		if (!StringUtil.isNullOrBlank(info.status)) {
			holder.status.setText(Utils.getStatusById(info.status));
		} else {
			holder.status.setText("");
		}

		return convertView;
	}

	class Holder {
		TextView name, idType, idNbr, contactPhones, pay_account,
				pay_account_title, status, ppInfantInd,seatNbr,checkinStatus;
	}
}
