/*
 * Shows the flight segments of a ticket lookup result passed in under "editEntity", and sends a
 * tapped segment either straight to EditActivity or through a check-in query first. A row whose
 * ticketStatus equals Constants.OPEN_FOR_USE opens EditActivity with that FltInfoList under
 * "content". Any other row is stored in bean, and GetIsCheckIn posts its segment fields to
 * PFConfig.GETISCHECKIN and shows the reply's msgDesc in a dialog. Only for msgCode "5012" does
 * that dialog offer a button that runs CancelCheckin, which posts the same fields to
 * PFConfig.CANCELCHECKIN and opens EditActivity when the reply code is "5014". bean, msgCode and
 * msgDesc are shared by these steps, so a row must be chosen before either request runs.
 */
package com.norsavan.ui.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.FinalAsyncHttpClient;
import com.norsavan.util.IIntent;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.Constants;
import com.tallevia.model.edit.FltInfoList;
import com.tallevia.model.edit.RbDetrResponseMcki;

import org.apache.http.Header;

/**
 * 改签航班信息列表界面
 */
@NBSInstrumented
public class EditListActivity extends BaseActivity {
	public NBSTraceUnit _nbs_trace;
	private TextView title;
	private ImageView back_img;
	private TextView back_text;
	private ListView listview;
	private String TAG = EditListActivity.class.getName();
	/**
	 * Lookup result from the launching intent; its fltInfoList feeds both the adapter and the
	 * click handler, so a list position indexes the same element in both.
	 */
	private RbDetrResponseMcki entity;
	/**
	 * Row last tapped; both requests read their parameters from it, and CancelCheckin forwards it
	 * to EditActivity, so it must be set before GetIsCheckIn or CancelCheckin runs.
	 */
	private FltInfoList bean;
	/**
	 * Reply code and text from whichever request answered last; they are not reset between
	 * requests, so a reply with no body leaves the previous values in place.
	 */
	private String msgCode = "";
	private String msgDesc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_lists);
		// Null when the intent carries no "editEntity"; the check below then takes the empty-list
		// branch and only shows a toast.
		entity = (RbDetrResponseMcki) getIntent().getSerializableExtra("editEntity");
		back_img = (ImageView) findViewById(R.id.back_img);
		back_text = (TextView) findViewById(R.id.back_text);
		title = (TextView) findViewById(R.id.title);
		listview = (ListView) findViewById(R.id.listview);
		title.setText("我的东航机票");
		back_img.setOnClickListener(this);
		back_text.setOnClickListener(this);
		// The list and its click handling are set up only when a result exists, its errorCodeM is
		// 0 and it has a flight list.
		if (entity != null && entity.errorCodeM == 0 && entity.fltInfoList != null) {
			EditListAdapter editAdapter = new EditListAdapter(EditListActivity.this);
			editAdapter.addData(entity.fltInfoList);
			listview.setAdapter(editAdapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					NBSActionInstrumentation.onItemClickEnter(itemView, position, this);
					if (entity.fltInfoList.size() > 0) {
						// The position is valid for this list because the adapter was filled from
						// the same fltInfoList.
						bean = entity.fltInfoList.get(position);
						if (Constants.OPEN_FOR_USE.equals(bean.ticketStatus)) {
							Intent Intent = IIntent.getInstance();
							Intent.putExtra("content", bean);
							Intent.setClass(EditListActivity.this, EditActivity.class);
							EditListActivity.this.startActivity(Intent);
						} else {
							// bean was assigned just above, so the check-in query is built from
							// the tapped row.
							GetIsCheckIn();
						}

					}
					NBSActionInstrumentation.onItemClickExit();
				}
			});
		} else {
			Toast.makeText(EditListActivity.this, "暂无可改签航班", Toast.LENGTH_SHORT).show();
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		// BaseActivity handles the click first; both back controls then close this screen.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.back_text:
			finish();
			break;

		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 取得是否可以值机
	 */
	public void GetIsCheckIn() {
		// The progress dialog opened here is closed by hidDialog in both callbacks below.
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_request));
		RequestParams requestParams = new RequestParams();
		// When bean is null, the request is still posted, but with no parameters.
		if (bean != null) {
			requestParams.put("airlineCode", bean.airline);
			requestParams.put("cabinCode", bean.segCabin);
			// channelNo "81" and type "reshop" are fixed; CancelCheckin sends the same values so
			// both calls describe the same segment.
			requestParams.put("channelNo", "81");
			requestParams.put("destCode", bean.arrAirportCode);
			requestParams.put("flightNo", bean.flightNo);
			requestParams.put("orgCode", bean.depAirportCode);
			// A blank departure time is sent as an empty orgDate; otherwise it goes through
			// Utils.getDataString2 with the pattern shown.
			if (bean.depTime != null && !"".equals(bean.depTime)) {
				requestParams.put("orgDate", Utils.getDataString2(bean.depTime, "yyyy-MM-dd'T'HH:mm:ss"));
			}else{
				requestParams.put("orgDate", "");
			}
			requestParams.put("segSq", bean.segIndex);
			requestParams.put("tktNo", bean.tktNo);
			requestParams.put("type", "reshop");
		}
		Log.d(TAG, "url = " + PFConfig.GETISCHECKIN + "?" + requestParams.toString());
		FinalAsyncHttpClient.getInstence().post(PFConfig.GETISCHECKIN, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hidDialog();
				Log.d(TAG, "GETISCHECKIN  ==  onSuccess" + (responseBody == null ? "" : new String(responseBody)) + "arg0 == " + statusCode);
				try {
					if (responseBody != null) {
						String json = new String(responseBody);
						JsonParser parase = new JsonParser();
						// Expects a top-level object holding a "return" object; a missing key or
						// malformed JSON throws, and the catch below then shows no dialog.
						JsonObject jsonObj = parase.parse(json).getAsJsonObject().get("return").getAsJsonObject();
						if (jsonObj != null && !"".equals(jsonObj)) {
							msgCode = jsonObj.get("msgCode").getAsString();// 错误码
							msgDesc = jsonObj.get("msgDesc").getAsString();// 错误描述
						}
					}
					// The dialog shows msgDesc; msgCode only decides whether the extra confirm
					// button that starts CancelCheckin is added.
					AlertDialog dialog = Dialog(EditListActivity.this, msgCode, msgDesc);
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d(TAG, "GETISCHECKIN  ==  onFailure" + responseBody + "arg0 == " + statusCode);
				hidDialog();
				ToastUtil.toast(EditListActivity.this, "值机判断失败");
			}
		});
	}

	/**
	 * 弹出确定提示框
	 */
	public AlertDialog Dialog(Activity mContext, String type, String Message) {
		// Builds but does not show the dialog, leaving that to the caller. The "返回" button has an
		// empty handler, so pressing it just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(Message);
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Only the code "5012" adds the "确定" button, and pressing it runs CancelCheckin for the
		// current bean.
		if ("5012".equals(type)) {
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CancelCheckin();
				}
			});
		}
		return builder.create();
	}

	/**
	 * 取消值机
	 */
	public void CancelCheckin() {
		// Sends exactly the parameters GetIsCheckIn sent, taken from the same bean.
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_request));
		RequestParams requestParams = new RequestParams();
		if (bean != null) {
			requestParams.put("airlineCode", bean.airline);
			requestParams.put("cabinCode", bean.segCabin);
			requestParams.put("channelNo", "81");
			requestParams.put("destCode", bean.arrAirportCode);
			requestParams.put("flightNo", bean.flightNo);
			requestParams.put("orgCode", bean.depAirportCode);
			if (bean.depTime != null && !"".equals(bean.depTime)) {
				requestParams.put("orgDate", Utils.getDataString2(bean.depTime, "yyyy-MM-dd'T'HH:mm:ss"));
			}else{
				requestParams.put("orgDate", "");
			}
			requestParams.put("segSq", bean.segIndex);
			requestParams.put("tktNo", bean.tktNo);
			requestParams.put("type", "reshop");
		}
		Log.d(TAG, "url = " + PFConfig.CANCELCHECKIN + "?" + requestParams.toString());
		FinalAsyncHttpClient.getInstence().post(PFConfig.CANCELCHECKIN, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hidDialog();
				Log.d(TAG, "CANCELCHECKIN  ==  onSuccess" + (responseBody == null ? "" : new String(responseBody)) + "arg0 == " + statusCode);
				try {
					if (responseBody != null) {
						String json = new String(responseBody);
						JsonParser parase = new JsonParser();
						JsonObject jsonObj = parase.parse(json).getAsJsonObject().get("return").getAsJsonObject();
						if (jsonObj != null && !"".equals(jsonObj)) {
							msgCode = jsonObj.get("msgCode").getAsString();// 错误码
							msgDesc = jsonObj.get("msgDesc").getAsString();// 错误描述
						}
					}
					// Only reply code "5014" continues to EditActivity with the same bean. Any
					// other code is shown as "desc : [code]"; for example, msgDesc "error" with
					// msgCode "9" gives "error : [9]".
					if ("5014".equals(msgCode)) {
						ToastUtil.toast(EditListActivity.this,"取消值机成功");
						Intent Intent = IIntent.getInstance();
						Intent.putExtra("content", bean);
						Intent.setClass(EditListActivity.this, EditActivity.class);
						EditListActivity.this.startActivity(Intent);
					} else {
						ToastUtil.toast(EditListActivity.this, msgDesc + " : [" +msgCode+"]");
					}
				} catch (Exception e) {
					// Parse failures, such as a missing "return", "msgCode" or "msgDesc", end here
					// with a failure toast.
					ToastUtil.toast(EditListActivity.this, "取消值机失败");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d(TAG, "CANCELCHECKIN  ==  onFailure" + responseBody + "arg0 == " + statusCode);
				hidDialog();
				ToastUtil.toast(EditListActivity.this, "取消值机失败");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
			return super.onKeyDown(keyCode, event);
		}

	@Override
	protected void onRestart() {
		// Each lifecycle override brackets the super call with tracing begin and end calls and
		// adds no behaviour of its own.
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
