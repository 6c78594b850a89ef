/*
 * Provides a passenger information lookup screen that takes an ID number either typed by the user
 * or read from a card reader through IdUtils. Card reading works only on devices whose brand is
 * "qcom" and model is "i9000S". A worker thread reports back to the UI thread through MyHandler:
 * message 1 opens a busy dialog, and message 2 delivers the number read. Both paths end in
 * nextOperation, which starts InformationActivity with the number. onResume empties the input each
 * time the screen comes back, and the static back icon follows the same clear-if-own rule as the
 * other fragments.
 */
package com.norsavan.theme.sliding.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obradex.EUExTalkingData;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.information.InformationActivity;
import com.norsavan.util.IIntent;
import com.norsavan.util.IdUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class InformationFragment extends BaseFragment implements View.OnClickListener{

	private static final String TAG = InformationFragment.class.getName();

	public NBSTraceUnit _nbs_trace;
	/** layout */
	private View view;
	/** 搜索输入框 */
	private EditText ed_search_id_number;
	public static ImageView iv_icon;
	/**
	 * Taken from the App instance in onCreateView, so scanIdCard needs the view created first.
	 */
	private IdUtils idUtils;
	/** Handler */
	private MyHandler myHandler = new MyHandler();
	/** Android系统版本号 */
	private int Version_INT = android.os.Build.VERSION.SDK_INT;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.InformationFragment", container);
		// Must be assigned before setupBar and initAttr, whose click handlers can reach
		// scanIdCard.
		idUtils = App.getInstance().idUtils;
		//加载layout
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_information, null);

		//初始化工具栏
		setupBar();
		//初始化控件属性及监听
		initAttr();

		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.InformationFragment");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance()
				.fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.InformationFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.InformationFragment");
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.InformationFragment");
		super.onResume();
		// Clearing here means that returning from InformationActivity shows an empty field, even
		// though MyHandler filled it before navigating.
		ed_search_id_number.setText("");
		NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.InformationFragment");
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
			iv_icon = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	/** 初始化工具栏 */
	private void setupBar() {
		TextView textView = ((TextView)view.findViewById(R.id.navigation_title));
		textView.setText("旅客信息查询");

		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);

	}
	/** 初始化控件属性及监听 */
	private void initAttr() {
		TextView bt_search_confirm = (TextView) view.findViewById(R.id.bt_search_confirm);
		bt_search_confirm.setOnClickListener(this);
		ImageView img_scan = (ImageView)view.findViewById(R.id.img_scan);
		img_scan.setOnClickListener(this);
		//证件号输入框
		ed_search_id_number = (EditText) view.findViewById(R.id.ed_search_id_number);
		ed_search_id_number.setHint("请输入证件号");
		ed_search_id_number.setText("");
	}


	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.bt_search_confirm:
				new EUExTalkingData(getActivity()).userClickInfo2("InformationFragment","旅客信息查询_查询");
				// An empty field starts a card read instead of a lookup. On any other device,
				// scanIdCard only logs, so the tap has no visible effect.
				if (TextUtils.isEmpty(ed_search_id_number.getText().toString())) {
					scanIdCard();
				} else {
					nextOperation(ed_search_id_number.getText().toString());
				}

				break;
			case R.id.img_scan:
				scanIdCard();
				break;
			case R.id.iv_icon:
				new EUExTalkingData(getActivity()).userClickInfo2("InformationFragment","旅客信息查询_返回");
				NavActivity.dragHandle.sendEmptyMessage(1);

				break;
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}


	private void nextOperation(String search_num) {
		Intent intentH = IIntent.getInstance();
		intentH.setClass(getActivity(), InformationActivity.class);
		// The number is passed under the extra key "num".
		intentH.putExtra("num", search_num);
		startActivity(intentH);
	}

	/**
	 * 扫描身份证
	 */
	private void scanIdCard() {
		Log.e(TAG, "Build.BRAND = " + android.os.Build.BRAND);
		// Any brand other than "qcom", or any model other than "i9000S", only logs and returns.
		if ("qcom".equals(Build.BRAND)) {
			Log.d(TAG, "qcom");
			if ("i9000S".equals(Build.MODEL)) {
				Log.d(TAG, "i9000S");
				// The reader is switched on before the power check. MyHandler switches it off
				// again only after a successful read.
				idUtils.Readerswitch(true);
				try {
					if (idUtils != null) {

						Log.d("A9", "idUtils.gpiopower:" + idUtils.gpiopower);
						// With power up, the click thread (the UI thread, since onClick calls
						// this) sleeps 1500 ms before the read thread starts.
						if (idUtils.gpiopower) {
							Thread.sleep(1500);
							new Thread(new Runnable() {
								@Override
								public void run() {
									String idNum;
									Log.d(TAG, "start read id info alert dialog");
									// Message 1 is posted before the blocking readIdInfo call, so
									// the busy dialog is visible while the read runs.
									myHandler.sendEmptyMessage(1);
									idNum = idUtils.readIdInfo();
									Log.d(TAG, "start read id info idNum == " + idNum);

									// The result travels in obj with what = 2. MyHandler treats
									// null or "" as a failed read.
									Message msg = new Message();
									msg.what = 2;
									msg.obj = idNum;

									myHandler.sendMessage(msg);

								}
							}).start();

						} else {
							// When gpiopower is false, this tap only calls powerOn and starts no
							// read.
							try {
								if (idUtils != null) {
									idUtils.powerOn(); // 上电，将身份证打开
								}
							} catch (Exception ue) {
								Log.d(TAG, "unsupport id : " + ue.getMessage());
							}
						}
					}

				} catch (Exception ue) {

				}

			}
		}
	}

	/**
	 * Message 1 shows the busy dialog. Message 2 hides it and handles the read result. A read that
	 * ends after the user has left the screen is dropped.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String info;
			super.handleMessage(msg);
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
				case 1:

					showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
					break;
				case 2:
					info = (String) msg.obj;
					hidDialog();
					if (info == null || info.equals("")) {

						Toast.makeText(getActivity(), "身份证读取失败", Toast.LENGTH_SHORT).show();
					} else {
						ed_search_id_number.setText(info);
						nextOperation(info);
						// After a failed read this call is not reached, so the reader stays
						// switched on.
						idUtils.Readerswitch(false);
					}
					break;
			}
		}
	}

}
