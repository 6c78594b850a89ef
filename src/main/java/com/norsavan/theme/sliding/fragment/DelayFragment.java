/*
 * Looks up a passenger's flight by carrier, flight number, date and ID number, lists the returned
 * legs, and prints a flight notice on a Bluetooth printer. search() builds a dom4j XML request,
 * posts it with AsyncHttpClient, and fills DelayAdapter from the Gson-parsed DelayResponse.
 * doSomething receives the notice text and language, stores them, and calls print(), which posts a
 * record-number request; its success stores recordno and shows the confirm dialog. Pressing sure
 * then prints the stored text and recordno after 300 ms, and mCkInHandler turns the printer's
 * result codes into toasts. The fields delaydesc, delaydescEn, isEn and recordno carry state
 * between these asynchronous steps, so they must be set in that order.
 */
package com.norsavan.theme.sliding.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obradex.EUExTalkingData;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norsavan.App;
import com.norsavan.IConfig;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.adapter.DelayAdapter;
import com.norsavan.attr.MyListView;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.InterDeviceSetActivity;
import com.norsavan.ui.printer.DelayPrinterEntity;
import com.norsavan.ui.printer.InterPrinter;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.IIntent;
import com.norsavan.util.ListViewUtil;
import com.norsavan.util.MainHandlerCode;
import com.norsavan.util.ToastUtil;
import com.norderen.interf.FragmentCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.delay.DelayResponse;
import com.tallevia.model.delay.FlightLegSale;
import com.tallevia.model.delay.RecordResponse;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;

import zpSDK.zpSDK.zpSDK_2;

/**
 * UI fragment that also serves as the click listener for its views and dialog, and as the callback
 * object handed to DelayAdapter.
 */
@NBSInstrumented
public class DelayFragment extends BaseFragment implements View.OnClickListener,
		FragmentCallBack, DelayAdapter.CallBackIF {
	public NBSTraceUnit _nbs_trace;
	private String TAG = DelayFragment.class.getName();
	private View view;
	/** 打印提示对话框 **/
	private Dialog sureDialog;
	private TextView sure_title, sure, cancel;
	private EditText phone_text;

	private Spinner carrier;
	/**
	 * carrier_code is the spinner position. carrier_str is looked up from IConfig.carrierStr at
	 * that index, not from carrierStrs, so every spinner position must be a valid index there.
	 * carrier_str stays "MU" until the spinner reports a selection.
	 */
	private int carrier_code = 0;
	private String carrier_str = "MU";
	/**
	 * Only supplies the labels shown in the spinner.
	 */
	private String[] carrierStrs = { "MU", "FM" };

	private EditText flight_number, id_No;
	/**
	 * Static, so it outlives this view. onDestroyView clears it only when it still points at this
	 * fragment's own icon.
	 */
	public static ImageView iv_icon;
	private TextView flight_Date;
	private Button search, print_btn, print_btnEn;
	/**
	 * format produces the yyyy-MM-dd text that prefills the date field, matching the picker's
	 * output and the flightDate sent to the server.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"),
			format3 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"),
			format2 = new SimpleDateFormat("HH:mm");
	/**
	 * Created once with the fragment. onDateSet never updates it, so the picker always opens on
	 * this creation-time date rather than the last date picked.
	 */
	private Calendar calendar = Calendar.getInstance();

	private DelayAdapter adapter;
	private MyListView listview;

	/** 显示航班信息 **/
	private TextView list_planemsg, list_planemsg2, list_airport, list_airport2,
			list_plan_time, list_plan_time2, list_pre_time, list_pre_time2,
			list_act_time, list_act_time2;

	/**
	 * Hold the most recent notice text for each language, as passed to doSomething. print() sends
	 * one of them and the confirm path prints it.
	 */
	private String delaydesc,delaydescEn;
	private String delayFlag;
	/**
	 * Set only by a successful record-number response, and read when the user confirms printing.
	 */
	private String recordno;

	/**
	 * Built in createHandler on the thread running onCreateView. It receives the printer result
	 * codes passed to printDelayBoarding.
	 */
	private Handler mCkInHandler;
	private InterPrinter mPrinterProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.theme.sliding.fragment.DelayFragment", container);
		// Inflated with a null parent, so layout params on the layout's root are not applied from
		// the container.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.delay_all,
				null);
		// setupBar and initAttr both need view to exist. createHandler must run before any print,
		// because printInvoke passes mCkInHandler to the printer.
		setupBar();
		initAttr();
		createHandler();
		mPrinterProgress = new InterPrinter(getActivity());
		View result = view;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.DelayFragment");
		return result;
	}

	private void setupBar() {
		((TextView) view.findViewById(R.id.navigation_title)).setText("航班信息打印");
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);
		ImageView btn_setup = (ImageView) view.findViewById(R.id.btn_setup);
		btn_setup.setVisibility(View.GONE);
	}

	private void initAttr() {
		listview = (MyListView) view.findViewById(R.id.delay_listview);
		adapter = new DelayAdapter(getActivity(), this);
		listview.setAdapter(adapter);

		carrier = (Spinner) view.findViewById(R.id.flight_type_spinner);
		carrier.setSelection(0);
		ArrayAdapter<String> carrierAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_style, carrierStrs);
		carrierAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carrier.setAdapter(carrierAdapter);
		// Android also calls onItemSelected for the initial selection once the spinner is laid
		// out, so carrier_str is refreshed from IConfig.carrierStr for position 0.
		carrier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				NBSActionInstrumentation.onItemSelectedEnter(itemView, position, this);
				carrier_code = position;
				carrier_str = IConfig.carrierStr[carrier_code];
				NBSActionInstrumentation.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		flight_number = (EditText) view.findViewById(R.id.flight_number);
		flight_Date = (TextView) view.findViewById(R.id.flight_time);
		id_No = (EditText) view.findViewById(R.id.id_no_edit);
		flight_Date.setOnClickListener(this);
		String getDate = format.format(new Date(System.currentTimeMillis()));
		flight_Date.setText(getDate);
		search = (Button) view.findViewById(R.id.seach_btn);
		search.setOnClickListener(this);

		list_planemsg = (TextView) view.findViewById(R.id.list_planemsg);
		list_planemsg2 = (TextView) view.findViewById(R.id.list_planemsg2);
		list_airport = (TextView) view.findViewById(R.id.list_airport);
		list_airport2 = (TextView) view.findViewById(R.id.list_airport2);
		list_plan_time = (TextView) view.findViewById(R.id.list_plan_time);
		list_plan_time2 = (TextView) view.findViewById(R.id.list_plan_time2);
		list_pre_time = (TextView) view.findViewById(R.id.list_pre_time);
		list_pre_time2 = (TextView) view.findViewById(R.id.list_pre_time2);
		list_act_time = (TextView) view.findViewById(R.id.list_act_time);
		list_act_time2 = (TextView) view.findViewById(R.id.list_act_time2);

		/** 打印提示 **/
		sureDialog = DialogUtil.sureDialog(getActivity());
		sure = (TextView) sureDialog.findViewById(R.id.sure);
		cancel = (TextView) sureDialog.findViewById(R.id.cancel);
		phone_text = (EditText) sureDialog.findViewById(R.id.phone_text);
		phone_text.setVisibility(View.GONE);
		sure_title = (TextView) sureDialog.findViewById(R.id.sure_title);
		sure_title.setText("是否确认打印");
		sureDialog.dismiss();
		// Both dialog buttons route back to onClick through their ids.
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		Intent intent = IIntent.getInstance();
		switch (v.getId()) {
		case R.id.btn_setup:
			intent.setClass(getActivity(), InterDeviceSetActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_icon:
			EUExTalkingData eUExTalkingData1 = new EUExTalkingData(
					getActivity());
			eUExTalkingData1.userClickInfo2("DelayFragment", "航班信息打印_返回");
			// Sends what=1 to NavActivity's static dragHandle.
			NavActivity.dragHandle.sendEmptyMessage(1);
			break;
		case R.id.sure:
			EUExTalkingData eUExTalkingData3 = new EUExTalkingData(
					getActivity());
			eUExTalkingData3.userClickInfo2("DelayFragment", "航班信息打印_打印确认");
			if (sureDialog != null && sureDialog.isShowing())
				sureDialog.dismiss();
			// Runs 300 ms after the dialog closes. The field values are read when the Runnable
			// runs, so it prints whatever text, recordno and isEn are current then.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					printInvoke(isEn?delaydescEn:delaydesc, recordno,isEn);
				}
			}, 300);
			break;
		case R.id.cancel:
			EUExTalkingData eUExTalkingData2 = new EUExTalkingData(
					getActivity());
			eUExTalkingData2.userClickInfo2("DelayFragment", "航班信息打印_打印取消");
			if (sureDialog != null && sureDialog.isShowing())
				sureDialog.dismiss();
			break;
		case R.id.flight_time:
			EUExTalkingData eUExTalkingData = new EUExTalkingData(getActivity());
			eUExTalkingData.userClickInfo2("DelayFragment", "航班信息打印_出行时间");
			// Calendar and DatePickerDialog both use 0-based months, so the values pass straight
			// through.
			DatePickerDialog rowTimePick = new DatePickerDialog(getActivity(),
					datelistener, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			rowTimePick.show();
			break;
		case R.id.seach_btn:
			EUExTalkingData eData = new EUExTalkingData(getActivity());
			eData.userClickInfo2("DelayFragment", "航班信息打印_搜索");
			search();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 选择日期界面
	 */

	DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			// The current time of day stays in cal, but only the date reaches the output. For
			// example year 2020, month 2 and day 5 give "2020-03-05", because the picker's month
			// is 0-based.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String datetime = DateUtil.convertDateToStr(cal.getTime(),
					"yyyy-MM-dd");
			flight_Date.setText(datetime);

		}
	};

	// 获取航班信息
	private void search() {
		// Each check below toasts and returns early. No progress dialog is shown and no request is
		// sent until all four fields are non-blank.
		String planeNumber = flight_number.getText().toString().trim();
		String flightDateStr = flight_Date.getText().toString().trim();
		String userId = id_No.getText().toString().trim();
		if (StringUtil.isNullOrBlank(carrier_str)) {
			ToastUtil.toast(getActivity(), "请选择航班");
			return;
		}
		if (StringUtil.isNullOrBlank(planeNumber)) {
			ToastUtil.toast(getActivity(), "请输入航班号");
			return;
		}
		if (StringUtil.isNullOrBlank(flightDateStr)) {
			ToastUtil.toast(getActivity(), "请输入航班日期");
			return;
		}
		if (StringUtil.isNullOrBlank(userId)) {
			ToastUtil.toast(getActivity(), "请输入证件号");
			return;
		}
		// Every request outcome reaches hidDialog in one of the callbacks below, which closes this
		// dialog.
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_search));

		Document doc = DocumentHelper.createDocument();
		Element root = DocumentHelper
				.createElement("getFlightPSPDInfoByCertNo");
		doc.add(root);

		Element flightNo = root.addElement("flightNo");
		// The carrier prefix and the typed number are joined, e.g. "MU" and "5101" become
		// "MU5101".
		flightNo.addText(carrier_str + planeNumber);

		Element certNo = root.addElement("certNo");
		certNo.addText(userId);

		Element flightDate = root.addElement("flightDate");
		flightDate.addText(flightDateStr);

		// fromCity, ticketNo and toCity are sent as empty elements. The lookup depends only on
		// flight number, ID number and date.
		Element formCity = root.addElement("fromCity");
		formCity.addText("");

		Element tickeNo = root.addElement("ticketNo");
		tickeNo.addText("");

		Element toCity = root.addElement("toCity");
		toCity.addText("");

		String xml = doc.asXML();
		Log.d(TAG, TAG + "xml = " + xml);

		StringEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(xml);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// A new client is made per search. AsyncHttpClient delivers callbacks on the thread that
		// issued the request, which here is the UI thread from onClick, so the views can be
		// touched directly.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "text/xml;charset=UTF-8");
		client.post(getActivity(), App.getBaseURL() + "/HttpInvoke/v1/query/getFlightPSPDInfoByCertNo", stringEntity,
				"text/xml;charset=UTF-8", new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						hidDialog();
						Log.d(TAG, "fLIGHTINFO_QUERY ==  onFailure");
						// A failed request hides the list, but leaves the adapter's old rows in
						// place.
						listview.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						hidDialog();
						Log.d(TAG, "fLIGHTINFO_QUERY  ==  onSuccess"
								+ (responseBody != null ? new String(responseBody) : null) + "arg0 == " + statusCode);
						if (responseBody != null) {
							String str = new String(responseBody);
							JSONObject obj = null;
							DelayResponse data = null;
							try {
								// The body is first read as plain JSON to check errorCode. An
								// errorCode of "P144" counts as no result, and only other codes
								// are mapped to DelayResponse. If the parse or the errorCode
								// lookup throws JSONException, data stays null.
								obj = NBSJSONObjectInstrumentation.init(str);
								if (obj.getString("errorCode").equals("P144")) {
									data = null;
								} else {
									data = new Gson().fromJson(str,
											DelayResponse.class);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (data != null
									&& data.getFlightFSInfoResponse() != null) {
								listview.setVisibility(View.VISIBLE);
								List<FlightLegSale> list = data
										.getFlightFSInfoResponse()
										.getFlightFSList();
								// Old rows are cleared before adding, so each search replaces the
								// previous one. An empty or null leg list still leaves the list
								// visible but with no rows.
								adapter.clearData();
								if (list != null && list.size() > 0) {
									adapter.add(list);
								}
								// The list's height is recomputed from its children after every
								// content change.
								ListViewUtil.setListViewHeightBasedOnChildren(listview);
							} else {
								listview.setVisibility(View.GONE);
								// When a JSON object was parsed, its errorMsg is shown. If that
								// key is missing, the exception is caught and nothing is shown.
								if (obj != null) {
									try {
										ToastUtil.toast(getActivity(),
												obj.getString("errorMsg"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Requests a record number for the notice text in the chosen language, signed with the
	 * username and password stored in the app's preferences.
	 */
	private void print(boolean isEn) {
		Document doc = DocumentHelper.createDocument();
		Element root = DocumentHelper.createElement("reqGetOrVerifyRecordNo");
		doc.add(root);
		Element password = root.addElement("password");
		password.addText(App.getInstance().getPreUtils().userpass.getValue());

		Element username = root.addElement("username");
		username.addText(App.getInstance().getPreUtils().username.getValue());

		Element businessContent = root.addElement("businessContent");
		// Reads the field that doSomething has just set for this language.
		businessContent.addText(isEn ? delaydescEn : delaydesc);

		String xml = doc.asXML();

		StringEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(xml, "text/xml", "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "text/xml;charset=UTF-8");
		// A failed request or a null body only logs. Without a record number the confirm dialog
		// never appears, so nothing is printed.
		client.post(getActivity(), PFConfig.RECORDNO_QUERY, stringEntity,
				"text/xml;charset=UTF-8", new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						hidDialog();
						Log.d(TAG, "RECORDNO_QUERY ==  onFailure");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						hidDialog();
						Log.d(TAG,
								"RECORDNO_QUERY  ==  onSuccess"
										+ (responseBody != null ? new String(responseBody) : null) + "arg0 == " + statusCode);
						if (responseBody != null) {
							String str = new String(responseBody);
							RecordResponse data = new Gson().fromJson(str,
									RecordResponse.class);
							if (data != null) {
								data.getBusinessContent();
								data.getBusinessType();
								// Overwrites recordno with the latest response. The dialog is
								// shown only if it is not already open, so repeated responses do
								// not stack dialogs.
								recordno = data.getRecordNo();
								if (sureDialog != null
										&& !sureDialog.isShowing())
									sureDialog.show();
							}
						}
					}
				});
	}

	public synchronized void printInvoke(String context, String no) {
		DelayPrinterEntity props = new DelayPrinterEntity();
		props.setContent(context);
		props.setNo("编号:" + no);
		mPrinterProgress.printDelayBoarding(App.mSelectedPrinterAddress,
				mCkInHandler, App.mBluetoothAdapter, props);
	}
	/**
	 * Synchronized on the fragment, so two print calls cannot run this method at once. The number
	 * label depends on language, e.g. no "123" gives "No.123" in English.
	 */
	public synchronized void printInvoke(String context, String no,boolean isEn) {
		DelayPrinterEntity props = new DelayPrinterEntity();
		props.setContent(context);
		props.setNo(isEn?"No."+no:"编号:" + no);
		mPrinterProgress.printDelayBoarding(App.mSelectedPrinterAddress,
				mCkInHandler, App.mBluetoothAdapter, props, isEn);
	}
	@Override
	public void updateFragement(int page, String map) {

	}

	public void createHandler() {
		// The Handler() constructor binds to the looper of the calling thread. Since this is
		// called from onCreateView, the toasts are shown on the UI thread.
		mCkInHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MainHandlerCode.CODE_PRINTSUCCESS:
					Toast.makeText(getActivity(), "打印成功!", Toast.LENGTH_SHORT)
							.show();
					break;
				case MainHandlerCode.CODE_PRINTFAILURE:
					// The failure detail is read from zpSDK_2's static ErrorMessage when the
					// message arrives.
					String message = zpSDK_2.ErrorMessage;
					Toast.makeText(getActivity(), "[" + message + "]打印失败!",
							Toast.LENGTH_LONG).show();
					break;
				case MainHandlerCode.CODE_CREATEPAGE_FAILURE:
					Toast.makeText(getActivity(), "打印页面创建失败",
							Toast.LENGTH_SHORT).show();
					break;
				case MainHandlerCode.CODE_CONNECT_FAILURE:
					Toast.makeText(getActivity(), "连接失败!", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		};
	}

	private String dateFormate(String dateStr) {
		String result = "";
		if (!StringUtil.isNullOrBlank(dateStr)) {
			Date date = null;
			try {
				date = format3.parse(dateStr);
			} catch (ParseException e) {
				Log.e(TAG, "dateformatefail****" + e.getMessage());
				e.printStackTrace();
			}
			if (date != null && !"null".equals(date)) {
				result = format2.format(date);
			}
		}
		return result;
	}

	private boolean isEn;
	/**
	 * Only the slot for the given language is overwritten, so the other language keeps its earlier
	 * text. isEn is stored for the later confirm click, then the record-number request starts. v
	 * is not used.
	 */
	@Override
	public void doSomething(View v, boolean isEn,String test) {
		if (isEn) {
			delaydescEn = test;
		} else {
			delaydesc = test;
		}
		this.isEn = isEn;
		print(isEn);
	}

	public void onCreate(Bundle savedInstanceState)
  {
    // Tracing starts before super.onCreate so the whole creation is measured.
    NBSTraceEngine.startTracingInFragment(getClass().getName());
    super.onCreate(savedInstanceState);
    NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
  }

  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clears the static icon only if it belongs to this fragment's view, leaving another
    // instance's icon untouched.
    if (view != null && iv_icon == view.findViewById(R.id.iv_icon))
      iv_icon = null;
  }

  public void onPause()
  {
    // The networkbench session calls here and in onResume and onStart wrap the super calls, so
    // each lifecycle step is recorded with this fragment's class name.
    NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
    super.onPause();
  }
 
  public void onResume()
  {
    NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.theme.sliding.fragment.DelayFragment");
    super.onResume();
    NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.DelayFragment");
  }
  
  public void onStart()
  {
    NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.DelayFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.DelayFragment");
  }
 
}
