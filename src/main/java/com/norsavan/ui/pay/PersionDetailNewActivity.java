/*
 * Shows a compensation passenger, refreshes it from the claim service and returns a result.
 * onCreate parses the extras, binds the views, and paints them from persion through show(). It
 * then calls getDetail(false), which replaces persion with the server's copy and repaints. The
 * confirm button calls getDetail(true), so the result is built from freshly fetched data only
 * after a successful reply.
 */
package com.norsavan.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.ui.pay.model.DetailParamBean;
import com.norsavan.ui.pay.request.DetailRequestBean;
import com.norsavan.util.IIntent;
import com.norsavan.util.PayUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.payout.model.ClaimFlightInfo;
import com.tallevia.model.payout.model.ClaimPassenger;
import com.tallevia.model.payout.model.ClaimPassengerDetailResult;

import org.apache.http.Header;

/**
 * 补偿旅客详情。由 PayOutNewActivity 打开（extras：way 支付方式 0 微信 / 2 银行卡 / 4 身份证旅客，
 * flightjson 航班，persionjson 旅客）。进入时按补偿单号查询详情（claimInfo name 为 detail），
 * 待支付时显示支付链接的二维码，旅客扫码领取；确认时再查一次详情，把证件号、联系电话、
 * 补偿单状态和补偿方式交回（IIntent.payResultCode）。
 */
@NBSInstrumented
public class PersionDetailNewActivity extends BaseActivity {

	private static final String TAG = PersionDetailNewActivity.class.getName();

	private Context context;
	/**
	 * Defaults to 0 when the extra is absent. It is read only in show() as a fallback for the
	 * pay-method text.
	 */
	private int way = 0;
	private ClaimFlightInfo flight;
	/**
	 * Starts as the passenger from the extras and is replaced by each successful detail reply.
	 * Both show() and backResult read it.
	 */
	private ClaimPassenger persion;

	private TextView flight_no;
	private TextView persion_name;
	private TextView idType;
	private TextView idNbr;
	private TextView ticketNbr;
	private TextView seatNbr;
	private TextView pay_account;
	private TextView pay_way;
	private TextView status;
	private EditText phone_edit;
	private ImageView iv_pay_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persion_detail_new);
		context = this;

		Bundle extras = getIntent().getExtras();
		way = extras.getInt("way", 0);
		// The flight may be absent because it is checked below. persion, however, must parse,
		// since show() and getDetail dereference it directly.
		flight = new Gson().fromJson(extras.getString("flightjson"), ClaimFlightInfo.class);
		persion = new Gson().fromJson(extras.getString("persionjson"), ClaimPassenger.class);

		flight_no = (TextView) findViewById(R.id.flight_no);
		persion_name = (TextView) findViewById(R.id.persion_name);
		idType = (TextView) findViewById(R.id.idType);
		idNbr = (TextView) findViewById(R.id.idNbr);
		ticketNbr = (TextView) findViewById(R.id.ticketNbr);
		seatNbr = (TextView) findViewById(R.id.seatNbr);
		pay_account = (TextView) findViewById(R.id.pay_account);
		pay_way = (TextView) findViewById(R.id.pay_way);
		status = (TextView) findViewById(R.id.status);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		iv_pay_code = (ImageView) findViewById(R.id.iv_pay_code);
		// Both clicks are handled in onClick below.
		findViewById(R.id.persion_detail_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);

		if (flight != null) {
			// For example, carrier "MU" and flightNo "5101" give "MU5101", two spaces, then the
			// formatted date.
			flight_no.setText(flight.carrier + flight.flightNo + "  " + Utils.getFormatDate(flight.flightDate));
		}
		// The phone field can be edited. Its trimmed text, not contactPhones, is what backResult
		// returns.
		phone_edit.setText(persion.contactPhones == null ? "" : persion.contactPhones);
		show();
		getDetail(false);
	}

	private void show() {
		persion_name.setText(persion.paxNameCover);
		// NI shows as ID card and PP as passport. Any other code, including null, shows as other.
		if ("NI".equals(persion.idType)) {
			idType.setText("身份证");
		} else if ("PP".equals(persion.idType)) {
			idType.setText("护照");
		} else {
			idType.setText("其他类型");
		}
		idNbr.setText(persion.idNbrCover);
		ticketNbr.setText(persion.ticketNbr);
		seatNbr.setText(persion.seatNbr);
		// A null amount leaves only the label. An amount of 300 shows "补偿金额：300元".
		pay_account.setText("补偿金额：" + (persion.amount == null ? "" : persion.amount + "元"));
		// 已选补偿方式以服务端为准，没有时显示本次进入的方式
		String claimType = persion.claimType == null ? "" : Utils.getClaimType(persion.claimType);
		if (StringUtil.isNullOrBlank(claimType)) {
			// This runs when claimType is null or maps to blank text. way 2 takes pay type "1";
			// every other way takes "3".
			claimType = way == 2 ? Utils.getPayTypeById("1") : Utils.getPayTypeById("3");
		}
		pay_way.setText("补偿方式：" + claimType);
		// A status outside the four known codes shows as empty text.
		status.setText(statusText(persion.orderStatus));

		// 待支付（或支付失败）时给旅客扫码领取
		if (("UN_PAID".equals(persion.orderStatus) || "FAIL".equals(persion.orderStatus))
				&& !StringUtil.isNullOrBlank(persion.payUrl)) {
			Bitmap bitmap = PayUtils.generateQRCode(persion.payUrl);
			// A null bitmap leaves the image view exactly as it was.
			if (bitmap != null) {
				iv_pay_code.setImageBitmap(bitmap);
				iv_pay_code.setVisibility(View.VISIBLE);
			}
		} else {
			// This path covers both PAIDING and PAID, and also any status whose payUrl is blank.
			iv_pay_code.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the service's order status codes to display text and returns "" for anything else.
	 */
	private String statusText(String orderStatus) {
		if ("UN_PAID".equals(orderStatus)) {
			return "未支付";
		} else if ("PAIDING".equals(orderStatus)) {
			return "支付中";
		} else if ("PAID".equals(orderStatus)) {
			return "已支付";
		} else if ("FAIL".equals(orderStatus)) {
			return "支付失败";
		}
		return "";
	}

	/**
	 * 查询补偿单详情。back 为 true 时查询结果交回上一页并关闭。
	 */
	private void getDetail(final boolean back) {
		// Both callbacks below hide this dialog.
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));

		DetailParamBean paramBean = new DetailParamBean();
		paramBean.setOrderId(persion.strOrderId);

		DetailRequestBean requestBean = new DetailRequestBean();
		requestBean.setName("detail");
		requestBean.setInfo(paramBean);

		RequestParams params = new RequestParams();
		// The form field claimInfo carries JSON shaped like
		// {"name":"detail","info":{"orderId":…}}.
		params.put("claimInfo", new Gson().toJson(requestBean));

		AsyncHttpClient http = new AsyncHttpClient();
		http.setTimeout(15000);
		http.post(PFConfig.CLAIM_INTERFACE, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hidDialog();
				// Decodes the body with the platform default charset.
				String result = new String(responseBody);
				Log.d(TAG, "onSuccess == " + result);
				ClaimPassengerDetailResult bean = null;
				try {
					// A parse failure leaves bean null, so the code falls through to the error
					// toast.
					bean = new Gson().fromJson(result, ClaimPassengerDetailResult.class);
				} catch (Exception e) {
					Log.e(TAG, "Exception = " + e.getMessage());
				}
				if (bean == null || bean.data == null) {
					// The service's msg is shown when present, otherwise a generic message.
					// persion stays unchanged and a confirm does not close the page.
					ToastUtil.toast(context, bean != null && !StringUtil.isNullOrBlank(bean.msg) ? bean.msg : "获取补偿详情失败");
					return;
				}
				// Later show() and backResult calls use the server's record, not the one passed
				// in.
				persion = bean.data;
				show();
				if (back) {
					backResult();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hidDialog();
				// No retry happens, and the page stays open.
				ToastUtil.toast(context, "网络请求失败");
			}
		});
	}

	private void backResult() {
		Intent data = new Intent();
		// Returns idNbr, while the screen shows idNbrCover. payType is claimType and may be null.
		data.putExtra("certificateNumber", persion.idNbr);
		data.putExtra("phoneNumber", phone_edit.getText().toString().trim());
		data.putExtra("code", persion.orderStatus);
		data.putExtra("payType", persion.claimType);
		setResult(IIntent.payResultCode, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.persion_detail_back:
			// Back closes the page without setting a result.
			finish();
			break;
		case R.id.btn_confirm:
			getDetail(true);
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
