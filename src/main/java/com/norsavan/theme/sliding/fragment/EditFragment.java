/*
 * Takes an ID number and looks up its holder's refund and change record with an HTTP POST. A click
 * on the submit view derives an id type from the number's length and passes it to query. On
 * success, the parsed response goes to EditListActivity. On failure, a PP lookup is retried once
 * as NI, using the shared type field. On qcom i9000S devices the click first goes through the card
 * reader in idUtils, which can fill the field before the lookup.
 */
package com.norsavan.theme.sliding.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obradex.EUExTalkingData;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.edit.EditListActivity;
import com.norsavan.util.FinalAsyncHttpClient;
import com.norsavan.util.IIntent;
import com.norsavan.util.IdUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.model.edit.RbDetrResponseMcki;

import org.apache.http.Header;

/**
 * 旅客退改签
 */
@NBSInstrumented
public class EditFragment extends BaseFragment implements View.OnClickListener {

	public NBSTraceUnit _nbs_trace;

	private View view;

	private TextView edit_submit;
	private EditText edit_num;

	private String TAG = EditFragment.class.getName();

	/**
	 * Static, so the icon is reachable outside any one instance; onDestroyView clears it only
	 * while it still belongs to this view.
	 */
	public static ImageView iv_icon;

	private IdUtils idUtils;
	String type = ""; // 证件号类型, 以PP查询失败后改为NI再查询一次

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.EditFragment", container);
		// idUtils is assigned only on qcom-brand devices and otherwise stays null; onClick reaches
		// it only behind the same brand check.
		if("qcom".equals(android.os.Build.BRAND)){
			idUtils = App.getInstance().idUtils;
		}
		view = LayoutInflater.from(getActivity()).inflate(R.layout.edit, null);
		edit_num = (EditText) view.findViewById(R.id.edit_num);
		edit_submit = (TextView) view.findViewById(R.id.edit_submit);
		edit_submit.setOnClickListener(this);
		setupBar();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.EditFragment");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void setupBar() {
		TextView navTitle = (TextView) view.findViewById(R.id.navigation_title);
		navTitle.setText("旅客退改签");
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);
		ImageView btnSetup = (ImageView) view.findViewById(R.id.btn_setup);
		btnSetup.setVisibility(View.GONE);
	}

	/**
	 * 判断证件类型
	 */
	private String getNumType() {
		// Length alone decides: 18 characters gives NI, 13 gives TKT, and any other length, empty
		// included, gives PP. The result is also kept in type, which onFailure reads to decide on
		// a retry.
		type = edit_num.getText().length() == 18 ? "NI" : (edit_num.getText()
				.length() == 13 ? "TKT" : "PP");
		return type;
	}

	private void query(String idType){
		// Shown on every call, the NI retry included; it is hidden in onSuccess or on the final
		// failure.
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_send));

		RequestParams params = new RequestParams();
		// Form fields of the POST: channel 81, the number as typed, the chosen id type and isAll
		// false.
		params.put("channelNo", 81);
		params.put("idNo", edit_num.getText().toString());
		params.put("idType", idType);
		params.put("isAll", false);
		Log.d(TAG, PFConfig.EDIT_DETR2 + "?" + params.toString());

		// The timeout is set on the client returned here, so later requests through that same
		// client also get it.
		AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
		// 设置请求时间
		client.setTimeout(15 * 1000);

		client.post(PFConfig.EDIT_DETR2, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Hidden before parsing, so the dialog goes away even when the body is null or
				// yields no entity.
				hidDialog();
				Log.d(TAG, "EDIT_DETR  ==  onSuccess"
						+ (responseBody == null ? null : new String(responseBody))
						+ "arg0 == " + statusCode);
				if (responseBody != null) {

					String str = new String(responseBody);

					Gson gson = new Gson();
					// The whole body is parsed as one RbDetrResponseMcki; a null result launches
					// nothing and shows no message.
					RbDetrResponseMcki editEntity = gson.fromJson(str,
							RbDetrResponseMcki.class);

					if (editEntity != null) {
						Intent mIntent = IIntent.getInstance();
						// putExtra only accepts a Serializable or Parcelable object, which is why
						// RbDetrResponseMcki can be passed here as "editEntity".
						mIntent.putExtra("editEntity", editEntity);
						mIntent.setClass(getActivity(), EditListActivity.class);
						getActivity().startActivity(mIntent);
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Example: a 10-character number maps to PP. If that POST fails, type becomes NI
				// and query runs again. If the NI call also fails, type is no longer PP, so the
				// dialog is hidden and no third call is made.
				if("PP".equals(type)){ // 以PP查询失败时,改为以NI的形式再查询
					type = "NI";
					query(type);
				}else{
					hidDialog();
				}
				Log.d(TAG, "EDIT_DETR  ==  onFailure");
			}

		});
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.edit_submit:
			new EUExTalkingData(getActivity()).userClickInfo2("EditFragment",
					"旅客退改签_查询");

			String idType = null;
			if ("qcom".equals(Build.BRAND)) {
				if ("i9000S".equals(Build.MODEL)) {
					// When gpiopower is set, the code waits 1.5 s, lets the reader write the
					// number into edit_num, queries, then switches the reader off. Otherwise it
					// powers the reader on and uses the typed number, refusing an empty field with
					// a toast.
					idUtils.Readerswitch(true);
					if(idUtils != null){
						if(idUtils.gpiopower){
							try {
								// An exception from the wait or the read is only logged; the query
								// still goes ahead with whatever edit_num holds.
								Thread.sleep(1500);
								idUtils.readIdInfo(edit_num);
							} catch (Exception e) {
								Log.d(TAG,TAG+"power on idUtils failure : "+e.getMessage());
							}
							idType = getNumType();
							query(idType);
							idUtils.Readerswitch(false);
						}else{
							try {
								idUtils.powerOn();
							} catch (Exception e) {
								Log.d(TAG,TAG+"power on idUtils failure : "+e.getMessage());
							}
							if (edit_num.getText().toString().equals("")) {
								Toast.makeText(getActivity(), "请输入证件号",
										Toast.LENGTH_SHORT).show();
								// Leaves the switch without querying; the exit hook after it still
								// runs.
								break;
							}
							idType = getNumType();
							query(idType);
						}
					}
				}else {
					idType = getNumType();
					query(idType);
				}
			}else {
				idType = getNumType();
				query(idType);
			}
			break;
		case R.id.iv_icon:
			new EUExTalkingData(getActivity()).userClickInfo2("EditFragment",
					"旅客退改签_返回");
			NavActivity.dragHandle.sendEmptyMessage(1);
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void powerOn(){
		// On a new thread, gets the reader through IdUtils.getInstance with the application
		// context, stores it in idUtils and powers it on; a failure is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					idUtils = IdUtils.getInstance(getActivity().getApplicationContext());
					idUtils.powerOn();
				} catch (Exception e) {
					Log.d(TAG,TAG+"power on idUtils failure : "+e.getMessage());
				}
			}
		}).start();
	}
	
	private void powerOff(){
		// On a new thread, powers the reader off when idUtils has been set; exceptions are logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if(idUtils != null){
						idUtils.powerOff();
					}
				} catch (Exception e) {
					Log.d(TAG,TAG+"power on idUtils failure : "+e.getMessage());
				}
			}
		}).start();
	}

	@Override
	public void onPause() {
		// From here on, each lifecycle override only wraps its super call with tracing hooks.
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.EditFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.EditFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.EditFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.EditFragment");
	}

	@Override
	public void onDestroyView() {
		// Compares against this view's own icon, so an icon that another instance has since stored
		// in the static field is kept.
		if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
			iv_icon = null;
		}
		super.onDestroyView();
	}
}
