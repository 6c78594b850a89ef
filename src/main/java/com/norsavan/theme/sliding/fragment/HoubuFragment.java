/*
 * Collects a passenger standby request: name, id number, carrier, flight, date, origin,
 * destination and cabin classes. It sends the request through InterCallRemote. onCreateView
 * inflates the form, wires the bar and fields, creates mHandler, then resets the fields; mHandler
 * must exist before next hands it to a background thread. Pressing next validates the form, builds
 * a CandidateInput and calls getCandidateData on a new thread. The outcome returns as a Message
 * whose what code picks the reaction. The bar's text button opens HouBuListActivity, and the icon
 * sends message 1 to NavActivity.dragHandle.
 */
package com.norsavan.theme.sliding.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obradex.EUExTalkingData;
import com.google.gson.Gson;
import com.norsavan.App;
import com.norsavan.IConfig;
import com.norsavan.R;
import com.norsavan.attr.dialog.InterAllTipDlg;
import com.norsavan.attr.dialog.ShowQDialog;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.houbu.HouBuListActivity;
import com.norsavan.util.CodeUtil;
import com.norsavan.util.IIntent;
import com.norsavan.util.IdUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.input.CandidateInput;
import com.tallevia.model.output.CandidateOutputBean;
import com.tallevia.model.output.ResultBean;

import java.util.Calendar;

@NBSInstrumented
public class HoubuFragment extends BaseFragment implements View.OnClickListener {

	public NBSTraceUnit _nbs_trace;

	private View view;

	/**
	 * Selected spinner position, used as an index into IConfig.carrierStr; 0 picks the first entry
	 * and is the reset value.
	 */
	private int carrier_code = 0;
	private static final String TAG = HoubuFragment.class.getName();

	public static ImageView iv_icon;

	/** 请求业务层对象 */
	private InterCallRemote mCall;
	/** 接口发送响应处理器 */
	private Handler mHandler;

	private TextView btn_setup_textview;

	/**
	 * Both are rebuilt on every next call and then read by the thread that next starts.
	 */
	private CandidateInput input;
	private CandidateOutputBean output;

	private EditText flightNo, paxname, idNum, oriEng, desEng;

	private Spinner carrier;

	private CheckBox subY, subW, subJ, subF, subU;

	/**
	 * The date picker opens at this calendar's date, taken when the fragment object is created;
	 * onDateSet writes depDt but never changes it.
	 */
	private Calendar calendar = Calendar.getInstance();

	private TextView depDt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.HoubuFragment", container);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.houbu, null);
		setupBar();
		initAttr();
		createHandler();
		refresh();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.HoubuFragment");
		return view;
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.HoubuFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.HoubuFragment");
	}

	private void refresh(){
		// Flight, name, id and destination are emptied, origin comes from the saved airport
		// preference, the date is today as yyyy-MM-dd, and the carrier goes back to position 0.
		// Cabin boxes are not touched here.
		flightNo.setText("");
		carrier_code = 0;
		paxname.setText("");
		idNum.setText("");
		oriEng.setText(App.getInstance().getPreUtils().airport.getValue());
		desEng.setText("");
		depDt.setText(DateUtil.getCurrDateStr("yyyy-MM-dd"));
		carrier.setSelection(0);
	}
	private void initAttr() {
		flightNo = (EditText) view.findViewById(R.id.flightNo);
		paxname = (EditText) view.findViewById(R.id.paxname);
		idNum = (EditText) view.findViewById(R.id.idNum);

		carrier = (Spinner) view.findViewById(R.id.carrier);
		// 承运人下拉列表数据源
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_style, IConfig.carrierStr);
		// The open dropdown uses the platform's standard item layout, while the closed spinner
		// uses spinner_style.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carrier.setAdapter(adapter);

		desEng = (EditText) view.findViewById(R.id.desEng);

		oriEng = (EditText) view.findViewById(R.id.oriEng);
		oriEng.setText(App.getInstance().getPreUtils().airport.getValue());

		depDt = (TextView) view.findViewById(R.id.depDt);
		depDt.setText(DateUtil.getCurrDateStr("yyyy-MM-dd"));
		depDt.setOnClickListener(this);

		TextView cuxiao = (TextView) view.findViewById(R.id.ImgBtNext_Input);
		cuxiao.setOnClickListener(this);

		subY = (CheckBox) view.findViewById(R.id.sub_y);
		subW = (CheckBox) view.findViewById(R.id.sub_w);
		subJ = (CheckBox) view.findViewById(R.id.sub_j);
		subF = (CheckBox) view.findViewById(R.id.sub_f);
		subU = (CheckBox) view.findViewById(R.id.sub_u);
		
		// Only Y starts checked, so an untouched form sends subClasslv "Y".
		subY.setChecked(true);
		subW.setChecked(false);
		subJ.setChecked(false);
		subF.setChecked(false);
		subU.setChecked(false);
		
		carrier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long id) {
				NBSActionInstrumentation.onItemSelectedEnter(selectedView, position, this);
				// The position is kept rather than the text; next maps it back through
				// IConfig.carrierStr, the same array that feeds the adapter.
				carrier_code = position;
				NBSActionInstrumentation.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void setupBar() {
		TextView navTitle = (TextView) view.findViewById(R.id.navigation_title);
		navTitle.setText("旅客候补");
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);

		ImageView btnSetup = (ImageView) view.findViewById(R.id.btn_setup);
		btnSetup.setVisibility(View.GONE);

		btn_setup_textview = (TextView) view
				.findViewById(R.id.btn_setup_textview);
		// Turns the bar's text button into the link to the standby list.
		btn_setup_textview.setText("候补列表");
		btn_setup_textview.setVisibility(View.VISIBLE);
		btn_setup_textview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_setup_textview:
			Intent intent = IIntent.getInstance();
			intent.setClass(getActivity(), HouBuListActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_icon:
			NavActivity.dragHandle.sendEmptyMessage(1);
			break;
		case R.id.depDt:
			// Calendar.MONTH is zero-based, which matches what DatePickerDialog expects.
			new DatePickerDialog(getActivity(), PsngerBirthDateSet,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.ImgBtNext_Input:
			new EUExTalkingData(getActivity()).userClickInfo2("HoubuFragment",
					"旅客候补_下一步");
			next();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void next() {
		// On qcom i9000S devices, a reader with gpiopower set writes idNum and paxname before the
		// fields are read below. Otherwise the reader is only powered on and the typed values are
		// used. Any exception is only logged.
		if("qcom".equals(Build.BRAND)){
			if("i9000S".equals(Build.MODEL)){
				try {
					if(IdUtils.getInstance(getActivity().getApplicationContext()) != null){
						if(IdUtils.getInstance(getActivity().getApplicationContext()).gpiopower){
							IdUtils.getInstance(getActivity().getApplicationContext()).readIdInfos(idNum, paxname);
						}else {
							IdUtils.getInstance(getActivity().getApplicationContext()).powerOn();
						}
					}
				} catch (Exception e) {
					Log.d(TAG,TAG+"power on idUtils failure : "+e.getMessage());				
				}
			}
		}
		
		String paxname_s = paxname.getText().toString().trim();
		String idNum_s = idNum.getText().toString().trim();
		String carrier_s = IConfig.carrierStr[carrier_code];
		String flightNo_s = flightNo.getText().toString().trim();
		String depDt_s = depDt.getText().toString().trim();
		String oriEng_s = oriEng.getText().toString().trim();
		String desEng_s = desEng.getText().toString().trim();

		String subClasslv = null;
		// Boxes are read in the order Y, W, J, F, U. Example: with Y and J checked the buffer
		// holds "Y,J,", and the trailing comma is cut to give "Y,J". With none checked, a toast
		// asks for a cabin and nothing is sent.
		StringBuffer subBuff = new StringBuffer();
		if (subY.isChecked()) {
			subBuff.append("Y,");
		}
		if (subW.isChecked()) {
			subBuff.append("W,");
		}
		if (subJ.isChecked()) {
			subBuff.append("J,");
		}
		if (subF.isChecked()) {
			subBuff.append("F,");
		}
		if (subU.isChecked()) {
			subBuff.append("U,");
		}

		if (subBuff.toString().length() != 0) {
			subClasslv = subBuff.substring(0, subBuff.length() - 1).toString();
		} else {
			ToastUtil.toast(getActivity(), "请选择舱位");
			return;
		}

		// Checks run in a fixed order and stop at the first failure with a single toast. Flight
		// number and carrier are not checked, so an empty flight number is sent as "".
		if (StringUtil.isNullOrBlank(paxname_s)) {
			ToastUtil.toast(getActivity(), "请输入旅客姓名");
			return;
		}

		if (StringUtil.isNullOrBlank(idNum_s)) {
			ToastUtil.toast(getActivity(), "请输入证件号码");
			return;
		}

		if (StringUtil.isNullOrBlank(oriEng_s)) {
			ToastUtil.toast(getActivity(), "请输入出发机场3字码");
			return;
		}

		if (StringUtil.isNullOrBlank(desEng_s)) {
			ToastUtil.toast(getActivity(), "请输入到达机场3字码");
			return;
		}

		// Hidden again when the handler receives what 6, 19, 22 or 23.
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_search));
		mCall = new InterCallRemote(getActivity());
		output = new CandidateOutputBean();
		input = new CandidateInput();

		// The name goes through CodeUtil.utf8ToUnicode, and both airport codes are upper-cased, so
		// "pek" is sent as "PEK".
		input.setPaxname(CodeUtil.utf8ToUnicode(paxname_s));
		input.setIdNum(idNum_s);
		input.setCarrier(carrier_s);
		input.setFlightNo(flightNo_s);
		input.setDepDt(depDt_s);
		input.setOriEng(oriEng_s.toUpperCase());
		input.setDesEng(desEng_s.toUpperCase());
		input.setSubClasslv(subClasslv);

		new Thread() {
			public void run() {
				// Runs off the main thread; the result comes back only as messages on mHandler,
				// with output passed along for the call to use.
				mCall.getCandidateData(input, mHandler, output);
			};
		}.start();
	}

	private void createHandler() {
		// A Handler built with no Looper binds to the creating thread's Looper. It is created in
		// onCreateView, so its messages run on the main thread, where dialogs and toasts can be
		// shown.
		this.mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Gson gson = null;
				ResultBean errBean = null;
				switch (msg.what) {
				// 6 only hides the dialog; 19 also shows a success toast.
				case 6:
					hidDialog();
					break;
				case 19:
					hidDialog();
					ToastUtil.toast(getActivity(), "添加成功");
					break;
				case 22:
					// 返回错误信息, 以对话框显示
					hidDialog();
					// msg.obj is expected to be a JSON string of a ResultBean. Its errorMsg
					// becomes the dialog text, and errorCode is passed along.
					String errMessage = (String) msg.obj;

					gson = new Gson();
					errBean = gson.fromJson(errMessage, ResultBean.class);

					long errRet = errBean.errorCode;
					String errDetail = errBean.errorMsg;

					showDialog(errDetail, errRet);
					break;
				case 23:
					// 会话异常
					hidDialog();
					InterAllTipDlg.dealSession_Exception(getActivity());
					break;
				default:
					break;
				}
			}

		};
	}

	/** 显示错误信息对话框 */
	void showDialog(String title, long errCode) {
		// The listener is empty, so the OK button adds no action of its own. The first argument of
		// showDialog becomes the message under the fixed error title.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		ShowQDialog dialog = new ShowQDialog(getActivity(), 2, null, null);
		dialog.setTitle(R.string.title_error);
		dialog.setMessage(title);
		dialog.setPositiveButton(android.R.string.ok, listener);
		dialog.create().show();
	}

	DatePickerDialog.OnDateSetListener PsngerBirthDateSet = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// A fresh Calendar takes the picked values. monthOfYear is zero-based like
			// Calendar.MONTH, so month index 0 is formatted as "01". The time fields keep the
			// current time but do not show in yyyy-MM-dd.
			Calendar calen = Calendar.getInstance();
			calen.set(Calendar.YEAR, year);
			calen.set(Calendar.MONTH, monthOfYear);
			calen.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String date = DateUtil.convertDateToStr(calen.getTime(),
					"yyyy-MM-dd");
			depDt.setText(date);
		}
	};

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
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.HoubuFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.HoubuFragment");
	}

	@Override
	public void onDestroyView() {
		// Clears the static icon only while it points into this view, so an icon stored by another
		// instance stays in place.
		if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
			iv_icon = null;
		}
		super.onDestroyView();
	}
}
