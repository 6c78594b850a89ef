/*
 * Shows one compensated passenger from the older payout flow. The passenger arrives as JSON in the
 * intent, and each detail line is a formatted string resource.
 */
package com.norsavan.ui.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.Utils;
import com.tallevia.model.payout.PayoutInfo;

/**
 * 补偿旅客详情（旧流程）：显示 PayOutActivity 交来的旅客（"persionjson"）。
 */
public class PersionDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persion_detail);
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);
		setTitle(R.string.detail_title);

		// The "persionjson" extra must hold a PayoutInfo, because each line below reads its fields
		// without a null check.
		PayoutInfo persion = new Gson().fromJson(getIntent().getStringExtra("persionjson"), PayoutInfo.class);
		show(R.id.tv_detail_name, getString(R.string.detail_name, persion.paxChnName));
		show(R.id.tv_detail_id, getString(R.string.detail_id, persion.idNbr));
		show(R.id.tv_detail_ticket, getString(R.string.detail_ticket, persion.ticketNbr));
		show(R.id.tv_detail_flight, getString(R.string.detail_flight, persion.fltNbr, persion.fltDt));
		show(R.id.tv_detail_amount, getString(R.string.detail_amount, persion.amount));
		// The numeric status is turned into display text by Utils.getStatusById before it fills
		// the resource's placeholder.
		show(R.id.tv_detail_status, getString(R.string.detail_status, Utils.getStatusById(persion.status)));
	}

	private void show(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
