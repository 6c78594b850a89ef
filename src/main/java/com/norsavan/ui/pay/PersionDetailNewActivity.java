package com.norsavan.ui.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.tallevia.model.payout.model.ClaimFlightInfo;
import com.tallevia.model.payout.model.ClaimPassenger;

/**
 * 补偿旅客详情：显示 PayOutNewActivity 交来的旅客（"persionjson"）和航班（"flightjson"）。
 * "way" 为支付方式（0 微信，2 银行卡，4 按身份证找到）。
 */
public class PersionDetailNewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persion_detail);
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);
		setTitle(R.string.detail_title);

		Gson gson = new Gson();
		ClaimPassenger persion = gson.fromJson(getIntent().getStringExtra("persionjson"), ClaimPassenger.class);
		ClaimFlightInfo flight = gson.fromJson(getIntent().getStringExtra("flightjson"), ClaimFlightInfo.class);
		show(R.id.tv_detail_name, getString(R.string.detail_name, persion.paxChnName));
		show(R.id.tv_detail_id, getString(R.string.detail_id, persion.idNbrCover));
		show(R.id.tv_detail_ticket, getString(R.string.detail_ticket, persion.ticketNbr));
		show(R.id.tv_detail_flight, getString(R.string.detail_flight, flight.flightNo, flight.flightDate));
		show(R.id.tv_detail_amount, getString(R.string.detail_amount, persion.amount));
		show(R.id.tv_detail_status, getString(R.string.detail_status, persion.orderStatus));
	}

	private void show(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
