/*
 * Shows a passenger's travel-document data for the selected international tour, lets the user edit
 * it, update it on the server and run a document check. onCreate binds the views, then a worker
 * thread reads the shared tour list from InterToursDataManage, copies one or two flight legs into
 * fields, and calls queryApi, which fills pout and posts to mHandler. Message 5 copies pout into
 * the form through setAPIView. The Next button runs checkPass, which posts an XML request built
 * from those flight fields and the form and lists the answer in sureDialog. Confirming that dialog
 * runs refreshAPI, which sends the edited form through updateApi back to mHandler.
 */
package com.norsavan.ui.mcki;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.adapter.PassCheckDialogAdapter;
import com.norsavan.attr.MyListView2;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.IIntent;
import com.norsavan.util.InterToursDataManage;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.cki.client.InterCkinSrvMap;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.detr.MapBean;
import com.tallevia.model.input.AcceptPsrInputBean;
import com.tallevia.model.input.ApiUpdateInput;
import com.tallevia.model.input.BaseInputBean;
import com.tallevia.model.output.ApiQueryOutputBean;
import com.tallevia.model.output.PsrDetailOutputBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

@NBSInstrumented
public class InterInfoSureActivity extends BaseActivity {
	private static final String TAG = InterInfoSureActivity.class.getName();
	/**
	 * These view fields are static, so every instance shares them; initAttr rebinds them each time
	 * the layout is created, and the refreshAPI worker thread reads their text.
	 */
	private static RadioGroup psngergroup;
	private static EditText surName;// 姓
	private static EditText givenName;// 名
	private static Button birthDate;// 出生日期
	private static EditText docID;// 证件号
	private static Button expireDate;// 有效期
	private static AutoCompleteTextView docIssueCountry;// 签发国
	private static AutoCompleteTextView residenceCountry;// 居住国
	
	public NBSTraceUnit _nbs_trace;
	
	/**
	 * Created in createHandler and handed to queryApi and updateApi, which report back through
	 * message codes 5, 6, 23, 2101 and 0.
	 */
	private Handler mHandler;

	/**
	 * A new bean is created on each query thread and filled by queryApi; setAPIView reads it on
	 * message 5, and refreshAPI takes the host number from it.
	 */
	private ApiQueryOutputBean pout;
	private ImageButton mImgBtPre_InfoSure, mImgBtNext_InfoSure;

	/**
	 * This value and mSelTourIndex come from the launching intent and are passed unchanged to
	 * InterSeatsActivity on message 0.
	 */
	private int mCurrentOper; // 当前操作
	private int mSelTourIndex; // 选择的行程 的index

	private String seatNo = ""; // 座位
	private boolean islc = false; // 联程
	/**
	 * Set by the nationality watcher through two map lookups; checkPass stops with a toast while
	 * it is null or empty.
	 */
	String countryCode_in = ""; // 三字码
	/**
	 * Stays "1" for spinner index 0 and becomes "19" for index 1; the third entry keeps the last
	 * value.
	 */
	String documentTypeID_in = "1";// 证件类型
	/**
	 * Holds the expiry as yyyyMMdd for checkPass; setAPIView and the validity date picker
	 * overwrite it.
	 */
	String expireDate_in = "20140630"; // 日期
	/**
	 * First-leg fields, written by the query thread. When there are several tours they come from
	 * tour 0, not from the selected tour.
	 */
	String strAircode = ""; // 第一次航班，航司两字代码
	String strFlightNum = "";
	String strFlightDate = "";
	String strFromCity = "";
	String strToCity = "";
	String strFlighttime = "";

	/**
	 * Second-leg fields, filled only when the tour list has more than one entry; checkPass sends
	 * them as a second flightLegList.
	 */
	String strAircode2 = ""; // 第2次航班，航司两字代码
	String strFlightNum2 = "";
	String strFlightDate2 = "";
	String strFromCity2 = "";
	String strToCity2 = "";
	String strFlighttime2 = "";
	
	/**
	 * Both buttons are hidden in setupView; a click on btModifyApi would go to refreshAPI.
	 */
	private Button btModifyApi;//重新获取按钮
	private Button btSureApi;//重新确定证件
	
	/**
	 * Captured once when the activity is built, so both date pickers open on that day, not on the
	 * date already shown.
	 */
	private Calendar calendar  = Calendar.getInstance();//日历
	
    private Button mPassengerBirth, mPassengerValidate; 
    private static Spinner mSpinnerPassengerCertp;
    private AutoCompleteTextView mPassengerNative;
    /**
     * The spinner index chosen here decides documentTypeID_in in onItemSelected.
     */
    private String[] mPassengerCertpArray = {"护照","身份证","其它"};
    private String selectedPsngerCtype;
    
    private boolean isDel = true;// 是否正在删除
 // 性别，默认F（女）
 	private String gender = "F";
    
 // 目的地，停留地址
 	private LinearLayout layoutUSAInfo;
 	/**
 	 * Address fields for the destination stay. refreshAPI checks them only when countryName is
 	 * non-blank, which setAPIView makes happen for the listed US destinations.
 	 */
 	private EditText countryName;// 国家
 	private EditText state;// 州
 	private EditText cityName;// 城市
 	private EditText streetNmbr;// 街道
 	private EditText postalCode;// 邮政编码
 	
    // 居住国（非港澳台）添加
  	private EditText mobileNum;// 手机号(必填)
  	/**
  	 * A fresh bean is created on each refreshAPI call and given to updateApi as its output.
  	 */
  	PsrDetailOutputBean mPersonOutput;
  	/**
  	 * Assigned in setupBar, the first step of onCreate, because toasts in the handlers and the
  	 * country-picker intents use it.
  	 */
  	private Context context;
  	private LinearLayout residenceCountry_layout;
  	
  	/**
  	 * Built once in setupView and dismissed at once, then reused to show each set of check results
  	 * or errors.
  	 */
  	private Dialog sureDialog;// 身份核验结果提示对话框
  	private TextView cancel, confirm;
  	private MyListView2 msgListview;
  	private PassCheckDialogAdapter checkDialogAdapter;// 证件校验校验结果列表数据
  	
  	/**
  	 * Keeps the mobile number to at most 11 characters; for example, typing 123456789012 leaves
  	 * 12345678901.
  	 */
  	private TextWatcher mobileChangeListner = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			// 手机号最多11位，超出部分截掉
			if (str.length() > 11) {
				isDel = true;
				
				if (isDel) {
					isDel = false;
					
					// Keeps only the first 11 characters of the text.
					str = str.substring(0,11);
					
					// The shortened text is applied later by handler case 3, outside this
					// callback. That setText fires this watcher again, but with 11 characters the
					// length test fails and nothing more is posted.
					handler.sendMessage(handler.obtainMessage(3, str));
				}
			}
		}
	};
  	
	// 性别切换
	private RadioGroup.OnCheckedChangeListener genderChangeListener = new RadioGroup.OnCheckedChangeListener() {

		// Reads the group's checked id rather than checkedId; any other id leaves gender
		// unchanged, and gender starts as "F".
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (group.getCheckedRadioButtonId()) {
			case R.id.passenger_male:
				gender = "M";
				break;
			case R.id.passenger_female:
				gender = "F";
				break;
			
			default:
				break;
			}
		}
	};
	
	/**
	 * This UI-thread handler serves messages from this class itself: 3 from the mobile watcher,
	 * and 1000 and 1001 from the refreshAPI worker thread, which cannot touch views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Sets the shortened number and moves the cursor to its end, so typing continues after
			// the last digit.
			case 3: {// 删除限制
				String str = (String) msg.obj;
				mobileNum.setText(str);
				mobileNum.setSelection(str.length());
			}
				break;
				
			// Only warns; refreshAPI goes on and still sends the update.
			case 1000:
				ToastUtil.toast(context, "证件有效期在半年之内!");
				break;
			// refreshAPI returns without calling updateApi in this case, so no mHandler message
			// would close the progress dialog; it is closed here.
			case 1001:
				hidDialog();
				ToastUtil.toast(InterInfoSureActivity.this, "请输入目的地居住/停留地址");
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.international_info_sure);
		// 设置底部菜单选中状态
		App.choice_index = 3;

		// Order matters: setupBar sets context, createHandler must run before getPassengerAPIInfo
		// because the query thread passes mHandler on, and setupView binds the views that
		// setAPIView fills.
		setupBar();
		getLastIntent();
		createHandler();
		setupView();
		getPassengerAPIInfo();
		// Registers this activity in the application-wide list held by App.
		App.getInstance().addAct(this);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/** 创建遮罩框*/
	void createPd() {
		// 进度条
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_request));
	}

	/** 调用远程接口，获取乘机人信息 */
	public void getPassengerAPIInfo() {
		// The busy dialog stays up until mHandler gets message 5, 6, 23, 2101 or 0.
		createPd();

		final InterCallRemote call = new InterCallRemote(this);
		Thread t = new Thread() {
			public void run() {
				// Each tour is a map keyed by strings such as tv_flightid. The index comes from
				// InterToursDataManage.mSelectedIndex, not from the selTourIndex extra.
				List<Map<String, Object>> toursData = InterToursDataManage.getToursDataBackup();
				int mSelectedIndex = InterToursDataManage.mSelectedIndex;
				strAircode = (String) toursData.get(mSelectedIndex)
						.get("tv_airlinecode"); // 航司两字代码
				String strEtNumber = (String) toursData.get(mSelectedIndex)
						.get("tv_tktnumber");
				AcceptPsrInputBean psrinputBean = (AcceptPsrInputBean) toursData
						.get(mSelectedIndex).get("AcceptPsrInputBean");
				// The destination city is read from the AcceptPsrInputBean stored in the tour map,
				// not from a string entry.
				strToCity = psrinputBean.getToCity();
				strFlightDate = (String) toursData.get(mSelectedIndex)
						.get("tv_flightdate");
				strFromCity = (String) toursData.get(mSelectedIndex).get(
						"tv_fromcity");
				strFlightNum = (String) toursData.get(mSelectedIndex).get(
						"tv_flightid");
				strFlighttime = (String) toursData.get(mSelectedIndex).get(
						"tv_flighttime");

				// 多段行程时，取第1段和第2段
				if (toursData.size() > 1) {
					// With two or more tours, tours 0 and 1 supply the flight data and later tours
					// are not read. For example, with three tours and tour 2 selected, the ticket
					// number still comes from tour 2 but the flights from tours 0 and 1.
					strFlightDate = (String) toursData.get(0).get(
							"tv_flightdate");
					strFlighttime = (String) toursData.get(0).get(
							"tv_flighttime");
					strAircode = (String) toursData.get(0).get(
							"tv_airlinecode"); // 航司两字代码
					strFlightNum = (String) toursData.get(0).get("tv_flightid");
					strFromCity = (String) toursData.get(0).get("tv_fromcity");
					strToCity = ((BaseInputBean) toursData.get(0).get(
							"AcceptPsrInputBean")).getToCity();

					strFlightDate2 = (String) toursData.get(1).get(
							"tv_flightdate");
					strFlighttime2 = (String) toursData.get(1).get(
							"tv_flighttime");
					strAircode2 = (String) toursData.get(1).get(
							"tv_airlinecode"); // 航司两字代码
					strFlightNum2 = (String) toursData.get(1).get("tv_flightid");
					strFromCity2 = (String) toursData.get(1).get("tv_fromcity");
					strToCity2 = ((BaseInputBean) toursData.get(1).get(
							"AcceptPsrInputBean")).getToCity();

				}

				// queryApi writes the result into this bean and posts to mHandler; setAPIView
				// reads it after message 5.
				pout = new ApiQueryOutputBean(); // 返回api bean
				call.queryApi(strAircode, strEtNumber, strFlightDate,
						strFlightNum, strFromCity, strToCity, pout, mHandler);
			}
		};
		t.start();

	}

	private void createHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				// Passenger data arrived: the form is filled first, then the progress dialog is
				// hidden.
				case 5:
					// 获取乘机人信息成功
					setAPIView();
					hidDialog();
					break;

				// These codes only close the progress dialog; no message is shown here.
				case 6:
				case 23:
				case 2101:
					hidDialog();
					break;

				// Opens the seat screen with the extras received from the previous screen.
				case 0:
					// 获取座位信息成功
					hidDialog();

					mImgBtNext_InfoSure.setVisibility(View.VISIBLE);

					Intent intent = new Intent(InterInfoSureActivity.this,
							InterSeatsActivity.class);

					intent.putExtra("selTourIndex", mSelTourIndex); // 选择的行程
																	// 的index

					intent.putExtra("currentOper", mCurrentOper); // 当前操作

					intent.putExtra("tv_seatnumber", seatNo);
					intent.putExtra("islc", islc);

					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					break;

				default:
					break;
				}
			}
		};
	}

	private void setupView() {
		// 身份核验提示框
		sureDialog = DialogUtil.sureDialog2(this);
		confirm = (TextView) sureDialog.findViewById(R.id.confirm);
		cancel = (TextView) sureDialog.findViewById(R.id.cancel);
		msgListview = (MyListView2) sureDialog.findViewById(R.id.my_listview);
		checkDialogAdapter = new PassCheckDialogAdapter(this);
		msgListview.setAdapter(checkDialogAdapter);
		msgListview.setListViewHeight(300);
		sureDialog.dismiss();
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		// Must run before setAPIView, which writes into the views bound there.
		initAttr();
				
		mImgBtPre_InfoSure = (ImageButton) findViewById(R.id.imgBtPre_InfoSure);
		mImgBtNext_InfoSure = (ImageButton) findViewById(R.id.imgBtNext_InfoSure);

		mImgBtPre_InfoSure.setOnClickListener(this);
		mImgBtNext_InfoSure.setOnClickListener(this);

		// 重新获取api信息
		btModifyApi = (Button)findViewById(R.id.btModifyApi);
		btModifyApi.setOnClickListener(this);
		
		// 重新确认证件
		btSureApi = (Button)findViewById(R.id.btSureApi);
		btSureApi.setOnClickListener(this);
		
		// 隐藏这两个按钮
		btSureApi.setVisibility(View.GONE);
		btModifyApi.setVisibility(View.GONE);
		
		//出生年月
		mPassengerBirth = (Button) findViewById(R.id.passengerbirth);
		mPassengerBirth.setOnClickListener(this);
		
		//证件有效期
		mPassengerValidate = (Button) findViewById(R.id.passengerctvalidate);
		mPassengerValidate.setOnClickListener(this);
		
		//证件类型
		mSpinnerPassengerCertp = (Spinner) findViewById(R.id.passengerctype);
		mSpinnerPassengerCertp.setOnItemSelectedListener(this);
		
		ArrayAdapter<String> adapterCertP = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mPassengerCertpArray);
		adapterCertP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterCertP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerPassengerCertp.setAdapter(adapterCertP);
		
		// 国籍
		mPassengerNative = (AutoCompleteTextView) findViewById(R.id.passengernative);
		
		// Country suggestions come from one comma-separated string of names; each piece becomes
		// one dropdown entry.
		ArrayAdapter<String> adapterCountry = new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line,
						InterCkinSrvMap.getCountryMapString().split(","));
		mPassengerNative.setAdapter(adapterCountry);
		
		// Suggestions appear after the first typed character.
		mPassengerNative.setThreshold(1);
		// mPassengerNative uses the same view id as docIssueCountry, so this watcher also fires
		// when setAPIView or a country-picker result sets the issuing-country text.
		mPassengerNative.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = mPassengerNative.getText().toString();
				// 三字码
				countryCode_in = InterCkinSrvMap.getCountryMap().get(str);
				// The displayed name is turned into a code through getCountryMap, and that code
				// through getCountryMap2 into the three-letter code that checkPass sends.
				countryCode_in = InterCkinSrvMap.getCountryMap2().get(countryCode_in);
			}
		});
		
		
	}
	private void initAttr() {

		residenceCountry_layout = (LinearLayout) findViewById(R.id.residenceCountry_layout);
		
		// 居住国（非港澳台）添加
		TextView contry_choice = (TextView) findViewById(R.id.contry_choice);
		contry_choice.setOnClickListener(this);

		TextView contry_choice_residenceCountry = (TextView) findViewById(R.id.contry_choice_residenceCountry);
		contry_choice_residenceCountry.setOnClickListener(this);
		
		
		mobileNum = (EditText) findViewById(R.id.passengermobile);
		
		// 性别
		psngergroup = (RadioGroup) findViewById(R.id.passengersex);
		// 姓
		surName = (EditText) findViewById(R.id.passengerfirstname);
		// 名
		givenName = (EditText) findViewById(R.id.passengerlastname);
		// 出生日期
		birthDate = (Button) findViewById(R.id.passengerbirth);
		// 证件号
		docID = (EditText) findViewById(R.id.passengercertnum);
		// 有效期
		expireDate = (Button) findViewById(R.id.passengerctvalidate);

		// 签发国
		docIssueCountry = (AutoCompleteTextView) findViewById(R.id.passengernative);

		// 居住国
		residenceCountry = (AutoCompleteTextView) findViewById(R.id.passengernative_residenceCountry);

		// 隐藏居住国
		if (App.getInstance().getPreUtils().ishid.getValue()) {
			// Only the row is hidden; refreshAPI still reads the residence field, which then stays
			// empty unless filled from the server data.
			residenceCountry_layout.setVisibility(View.GONE);
		}
		
		// 目的地，停留地址
		layoutUSAInfo = (LinearLayout) findViewById(R.id.layout_usa_api);
		// Hidden by default; setAPIView shows it for the listed US destinations.
		layoutUSAInfo.setVisibility(View.GONE);
		countryName = (EditText) findViewById(R.id.passenger_country);
		state = (EditText) findViewById(R.id.passenger_province);
		cityName = (EditText) findViewById(R.id.passenger_city);
		streetNmbr = (EditText) findViewById(R.id.passenger_street_num);
		postalCode = (EditText) findViewById(R.id.passenger_postcode);
	}

	public void setAPIView() {

		// Runs on the UI thread after message 5, once queryApi has filled pout.
		surName.setText(pout.getSurName());
		givenName.setText(pout.getGivenName());
		
		// The server sends yyMMdd; the birth date is shown as yyyy-MM-dd, and the button text is
		// left untouched when parsing returns null.
		Date bth = DateUtil.convertStrToDate(pout.getBirthDate(),"yyMMdd");
		if(bth != null) {
			birthDate.setText(DateUtil.convertDateToStr(bth, "yyyy-MM-dd"));
		}
		
		docID.setText(pout.getDocID());
		// The raw expiry is set first and then replaced by the yyyy-MM-dd form on the next lines.
		expireDate.setText(pout.getExpireDate());
 		
		Date date= DateUtil.convertStrToDate(pout.getExpireDate(),"yyMMdd");
 		expireDate.setText(DateUtil.convertDateToStr(date, "yyyy-MM-dd"));
 		
 		// The same parsed expiry is kept as yyyyMMdd, so checkPass can send it without reading the
 		// button text.
 		expireDate_in = DateUtil.convertDateToStr(date,"yyyyMMdd");
 		
 		String strtemp;
 		
 		// Resolves the issuing-country code to a display name. It tries the first country table;
 		// if that fails, it converts through the second table (MapBean) and tries the first table
 		// with that result. If nothing matches, the code is shown as received.
 		if (!StringUtil.isNullOrBlank(InterCkinSrvMap.getCountryNameByValue(pout
 				.getDocIssueCountry()))) {
 			docIssueCountry.setText(InterCkinSrvMap.getCountryNameByValue(pout
 					.getDocIssueCountry()));
 		} else if (!StringUtil.isNullOrBlank(MapBean
 				.getCountryNameByValue(pout.getDocIssueCountry()))) { // 第二套国家对照表
 																		// 中文名称is
 																		// key
 																		
 			strtemp = MapBean.getCountryNameByValue(pout.getDocIssueCountry());
 			if (!StringUtil.isNullOrBlank(InterCkinSrvMap
 					.getCountryNameByValue(strtemp))) {
 				docIssueCountry.setText(InterCkinSrvMap.getCountryNameByValue(strtemp));
 			} else { // 找不到，则为二字码，直接赋值
 				docIssueCountry.setText(pout.getDocIssueCountry());
 			}
 		} else { // 找不到，则为二字码，直接赋值
 			docIssueCountry.setText(pout.getDocIssueCountry());
 		}
 		
 		// 居住国
 		if (!StringUtil.isNullOrBlank(InterCkinSrvMap.getCountryNameByValue(pout
 				.getResidenceCountry()))) {
 			residenceCountry.setText(InterCkinSrvMap.getCountryNameByValue(pout
 					.getResidenceCountry()));
 		} else if (!StringUtil.isNullOrBlank(MapBean
 				.getCountryNameByValue(pout.getResidenceCountry()))) { // 第二套国家对照表
 																		// 中文名称is
 																		// key
 																		
 			strtemp = MapBean.getCountryNameByValue(pout
 					.getResidenceCountry());
 			if (!StringUtil.isNullOrBlank(InterCkinSrvMap
 					.getCountryNameByValue(strtemp))) {
 				residenceCountry.setText(InterCkinSrvMap
 						.getCountryNameByValue(strtemp));
 			} else { // 找不到，则为二字码，直接赋值
 				residenceCountry.setText(pout.getResidenceCountry());
 			}
 		} else { // 找不到，则为二字码，直接赋值
 			residenceCountry.setText(pout.getResidenceCountry());
 		}
		
		
		//手机号
		mobileNum.addTextChangedListener(mobileChangeListner);
		mobileNum.setText(pout.getMobileNum());
		//性别
		psngergroup.setOnCheckedChangeListener(genderChangeListener);
		// The gender listener is attached first and the radio check made 500 ms later on the UI
		// thread. Any value other than "M", null included, selects female.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				
				if("M".equals(pout.getGender())) {
					psngergroup.check(R.id.passenger_male);
				}else {
					psngergroup.check(R.id.passenger_female);
				}
			}
		}, 500);
				
		// 目的地，停留地址
		final List<String> workList_toCity = Arrays.asList(new String[] { "LAX", "SFO", "JFK", "ORD" });
		if (workList_toCity.contains(this.strToCity)) {
			layoutUSAInfo.setVisibility(View.VISIBLE);
			countryName.setText("US");
		} else {
			layoutUSAInfo.setVisibility(View.GONE);
		}
	}

	/** 获取上一个activity 传的值 */
	private void getLastIntent() {
		// The four extras are stored only to be passed on to InterSeatsActivity on message 0.
		Bundle b = getIntent().getExtras();

		mCurrentOper = b.getInt("currentOper");
		mSelTourIndex = b.getInt("selTourIndex");
		this.seatNo = b.getString("tv_seatnumber");
		this.islc = b.getBoolean("islc");

	}

	private void setupBar() {
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);
		View navMiddle = (View) LayoutInflater.from(this).inflate(
				R.layout.navigation_bar_mid_img, null);

		mNavigationBar.setMiddleView(navMiddle);
		// Set here so that context is available before the handlers or clicks need it.
		context = this;
	}

	
	@Override
    public void onItemSelected(AdapterView<?> adapterView, View view,
            int i, long l)
    {
        NBSActionInstrumentation
                .onItemSelectedEnter(view, i, this);
        
        switch (adapterView.getId()) {
		case R.id.passengerctype:
			// The index maps onto the spinner's array: 0, 1 or 2.
			selectedPsngerCtype = mPassengerCertpArray[i].toString();
			 
			Log.i("selectedPsngerCtype", "" + selectedPsngerCtype);
			
			// 护照
			if (i == 0) {
				// Index 0 sends "1" and index 1 sends "19"; the third entry leaves the previous
				// value, which starts as "1".
				documentTypeID_in = "1";
			} else if (i == 1) {
				documentTypeID_in = "19";
			}
			
			break;
		}
        
        NBSActionInstrumentation.onItemSelectedExit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
	
	DatePickerDialog.OnDateSetListener PsngerBirthDateSet = new DatePickerDialog.OnDateSetListener() {
		
		public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
			
			// The picker's month is zero-based, like Calendar.MONTH, so it is passed straight
			// through.
			Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            
            String tmp = DateUtil.convertDateToStr(c.getTime(), "yyyy-MM-dd");
            System.out.println("set is " +tmp);
            
            // Only the button text changes. It is the same view as birthDate, which refreshAPI
            // reads back and converts to yyMMdd.
            mPassengerBirth.setText(tmp);
		}
	};
	
	DatePickerDialog.OnDateSetListener PsngerVlidateDateSet = new DatePickerDialog.OnDateSetListener() {
		
		public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
			
			Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            
            String tmp = DateUtil.convertDateToStr(c.getTime(), "yyyy-MM-dd");
            System.out.println("set is " +tmp);
            
            // Also the expireDate view, so refreshAPI picks up the chosen day.
            mPassengerValidate.setText(tmp);
            
            // Also stored as yyyyMMdd for checkPass, without parsing the button text again.
            expireDate_in = DateUtil.convertDateToStr(c.getTime(),"yyyyMMdd");
		}
	};

	// 居住国添加，点击选择国家，进入国家地图
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1000 and 1001 match those passed to startActivityForResult in onClick. The
		// result code is not checked; only the "name" extra is used.
		super.onActivityResult(requestCode, resultCode, data);

		Bundle bundle = null;
		switch (requestCode) {

		case 1000: // 签发国
			if (data != null && data.getExtras() != null) {
				bundle = data.getExtras();
				String country = bundle.getString("name");
				// This is the nationality view, so its watcher also updates countryCode_in.
				docIssueCountry.setText(country);
			}
			break;
		case 1001: // 居住国
			if (data != null && data.getExtras() != null) {
				bundle = data.getExtras();
				String country = bundle.getString("name");
				residenceCountry.setText(country);

			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		
		NBSActionInstrumentation.onClickEventEnter(v, this);
		
		Intent intent;
		switch (v.getId()) {
		
		case R.id.passengerbirth:
			// Both pickers start on the date stored in calendar when the activity was created.
			new DatePickerDialog( InterInfoSureActivity.this,
			   PsngerBirthDateSet,
			   calendar.get(Calendar.YEAR),
			   calendar.get(Calendar.MONTH),
			   calendar.get(Calendar.DATE)
			).show();
			
			break;
		
		case R.id.passengerctvalidate:
			new DatePickerDialog( InterInfoSureActivity.this,
			   PsngerVlidateDateSet,
			   calendar.get(Calendar.YEAR),
			   calendar.get(Calendar.MONTH),
			   calendar.get(Calendar.DATE)
			).show();
			
			break;
		case R.id.contry_choice: // 签发国
			intent = IIntent.getInstance();
			intent.setClass(context, ContryMapActivity.class);
			this.startActivityForResult(intent, 1000);
			break;

		case R.id.btModifyApi: // 重新获取api信息
			refreshAPI();
			break;
		case R.id.contry_choice_residenceCountry:

			intent = IIntent.getInstance();
			intent.setClass(context, ContryMapActivity.class);
			this.startActivityForResult(intent, 1001);

			break;
		case R.id.imgBtPre_InfoSure: // 上一步

			// Closes this screen with a slide-right animation.
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

			break;

		case R.id.cancel:
			if (null != sureDialog && sureDialog.isShowing()) {
				sureDialog.dismiss();
			}
			break;
		// Dismissing the check result and confirming sends the form as it now stands to the
		// server.
		case R.id.confirm: // ok , 重新更新api信息
			if (null != sureDialog && sureDialog.isShowing()) {
				sureDialog.dismiss();
			}
			refreshAPI();
			break;
		case R.id.imgBtNext_InfoSure: // 下一步

			// Next only runs the document check; the seat screen opens later, on mHandler message
			// 0.
			checkPass();
			break;

		default:
			break;
		}
		
		NBSActionInstrumentation.onClickEventExit();
		
	}

	/**
	 * 更新api信息
	 */
	private void refreshAPI() {
		
		// Any exception from showing the progress dialog is ignored, so the update still goes
		// ahead.
		try{
			createPd();
		} catch(Exception e) {
			
		}

		// Reads the selected tour without the tour-0 override used by the query. strToCity is not
		// read again, so it keeps the value set by the query thread.
		List<Map<String, Object>> toursData = InterToursDataManage.getToursDataBackup();
		int mSelectedIndex = InterToursDataManage.mSelectedIndex;
		strAircode = (String) toursData.get(mSelectedIndex)
				.get("tv_airlinecode"); // 航司两字代码
		final String strEtNumber = (String) toursData.get(mSelectedIndex)
				.get("tv_tktnumber");

		final String strFlightClass = (String) toursData.get(mSelectedIndex)
				.get("tv_cabin");
		strFlightDate = (String) toursData.get(mSelectedIndex).get("tv_flightdate");

		strFromCity = (String) toursData.get(mSelectedIndex).get("tv_fromcity");
		strFlightNum = (String) toursData.get(mSelectedIndex).get("tv_flightid");

		mPersonOutput = new PsrDetailOutputBean();
		Thread t = new Thread() {
			public void run() {
				ApiUpdateInput updatePersonInfo = new ApiUpdateInput();

				updatePersonInfo.setAirlineCode(strAircode);
				updatePersonInfo.setTicketNumber(strEtNumber);
				updatePersonInfo.setFlightClass(strFlightClass);
				updatePersonInfo.setFlightDate(strFlightDate);
				updatePersonInfo.setFlightNumber(strFlightNum);
				updatePersonInfo.setFromCity(strFromCity);
				updatePersonInfo.setDestCity(strToCity);
				
				// Reuses the host number that the earlier query stored in pout.
				updatePersonInfo.setHostNumber(pout.getHostNumber());

				String surNameStr = surName.getText().toString().trim();

				String givenNameStr = givenName.getText().toString().trim();
				String dociNumber = docID.getText().toString().trim();
				String phoneNumber = mobileNum.getText().toString().trim();
				
				String bDate = birthDate.getText().toString().trim();
				String expDate = expireDate.getText().toString().trim();

				String dstIssCountry = docIssueCountry.getText().toString()
						.trim();
				String dstHolderCountry = residenceCountry.getText().toString()
						.trim();

				// A full name from the first table becomes a code, which is then converted through
				// MapBean's table. Other text, such as a raw code left by setAPIView, is sent as
				// typed.
				if (InterCkinSrvMap.getCountryMap().containsKey(
						dstIssCountry)) { // 第一套国家映射表
					dstIssCountry = InterCkinSrvMap.getCountryMap().get(
							dstIssCountry); // 找到二字码
					dstIssCountry = MapBean.getCountryMap().get(dstIssCountry);
				}

				// Unlike the issuing country, a residence that is not a known name is sent as an
				// empty string.
				if (InterCkinSrvMap.getCountryMap().containsKey(
						dstHolderCountry)) { // 第一套国家映射表
					dstHolderCountry = InterCkinSrvMap.getCountryMap().get(
							dstHolderCountry); // 找到二字码
					dstHolderCountry = MapBean.getCountryMap().get(
							dstHolderCountry);
				} else {
					dstHolderCountry = "";
				}

				Log.e(TAG, dstIssCountry + ";" + dstHolderCountry);

				// The form shows yyyy-MM-dd and the update takes yyMMdd; an empty field is sent as
				// "".
				String birthDate = "";
				if (!StringUtil.isNullOrBlank(bDate)) {
					Date tempDate = DateUtil.convertStrToDate(bDate,
							"yyyy-MM-dd");
					birthDate = DateUtil.convertDateToStr(tempDate, "yyMMdd");
				}

				String expireDate = "";
				if (!StringUtil.isNullOrBlank(expDate)) {
					Date tempDate = DateUtil.convertStrToDate(expDate,
							"yyyy-MM-dd");
					// 判断时间是否大于半年

					if(!DateUtil.isAllowInter(tempDate)) {
						Message msg = new Message();
						msg.what = 1000;
						msg.obj = tempDate;
						handler.sendMessage(msg);
					}
					
					expireDate = DateUtil.convertDateToStr(tempDate, "yyMMdd");
				}

				updatePersonInfo
						.setSurName(StringUtil.isNullOrBlank(surNameStr) ? "" : surNameStr);

				updatePersonInfo
						.setGivenName(StringUtil.isNullOrBlank(givenNameStr) ? ""
								: givenNameStr);

				updatePersonInfo.setDocID(StringUtil.isNullOrBlank(dociNumber) ? ""
						: dociNumber);
				
				// The document type sent is always "P", whatever the spinner shows.
				updatePersonInfo.setDocType("P");
				updatePersonInfo.setMobileNum(phoneNumber);
				
				updatePersonInfo.setBirthDate(StringUtil
						.isNullOrBlank(birthDate) ? "" : birthDate);
				
				updatePersonInfo.setExpireDate(StringUtil
						.isNullOrBlank(expireDate) ? "" : expireDate);
				
				
				updatePersonInfo
						.setDocIssueCountry(StringUtil.isNullOrBlank(dstIssCountry) ? ""
								: dstIssCountry);

				updatePersonInfo.setResidenceCountry(dstHolderCountry);
				
				updatePersonInfo.setGender(gender);

				// 目的地停留地址信息，这里只需要验证USA航线的
				if(!StringUtil.isNullOrBlank(countryName.getText().toString().trim())) {
					// Once the country is filled, city, state, street and postcode must all be
					// non-blank. Otherwise message 1001 is posted and the thread returns before
					// updateApi.
					if (!StringUtil.isNullOrBlank(cityName.getText().toString().trim())

							&& !StringUtil.isNullOrBlank(state.getText().toString().trim())

							&& !StringUtil.isNullOrBlank(streetNmbr.getText().toString()
									.trim())

							&& !StringUtil.isNullOrBlank(postalCode.getText().toString().trim())) {
						
						updatePersonInfo.setCountryName(countryName.getText().toString().trim());
						updatePersonInfo.setCityName(cityName.getText().toString().trim());
						updatePersonInfo.setStateCode(state.getText().toString().trim());
						updatePersonInfo.setStreetNmbr(streetNmbr.getText().toString().trim());
						updatePersonInfo.setPostalCode(postalCode.getText().toString().trim());
						
					} else {
						// 提示不能为空
						Message msg = new Message();
						msg.what = 1001;
						handler.sendMessage(msg);
						return;
					}
				}
				
				
				// The update result goes to mHandler, like the initial query.
				InterCallRemote call = new InterCallRemote(context);
				call.updateApi(updatePersonInfo, mPersonOutput, mHandler);
			}
		};

		t.start();
		
	}

	/**
	 * The lifecycle overrides only wrap the super calls with tracing hooks.
	 */
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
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

	//身份核验
	public void checkPass() {
		
		// Every early return below must hide this dialog itself.
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_request));
		
		// The root element adcCheckInputBean carries the stored username and password from
		// preferences, followed by apiList and one flightLegList per leg.
		Document document = DocumentHelper.createDocument();
		// adcCheckInputBean
		Element adcCheckRequest = DocumentHelper.createElement("adcCheckInputBean");
		document.add(adcCheckRequest);
		adcCheckRequest.addElement("password").addText(
				App.getInstance().getPreUtils().userpass.getValue());
		adcCheckRequest.addElement("username").addText(
				App.getInstance().getPreUtils().username.getValue());

		Element apiChecklist = DocumentHelper.createElement("apiList");
		adcCheckRequest.add(apiChecklist);
		
		// Checked only after the progress dialog is up, so this path hides it again before
		// returning.
		if("".equals(countryCode_in) || countryCode_in == null){
			ToastUtil.toast(context, "无此国家三字码");
			hidDialog();
			return;
		}
		
		
		// The same three-letter code is sent for both the nationality and the issuing country.
		apiChecklist.addElement("docHolderNationality").addText(countryCode_in);

		apiChecklist.addElement("docIssueCountry").addText(countryCode_in);

		apiChecklist.addElement("documentTypeID").addText(documentTypeID_in);

		apiChecklist.addElement("expireDate").addText(expireDate_in);
		
		
		Element apiCheckflightLegList = DocumentHelper
				.createElement("flightLegList");
		adcCheckRequest.add(apiCheckflightLegList);

		// The flight time is taken as HHmm and "00" is added as seconds; for example, time 0930
		// becomes 09:30:00 on the flight day. The result is used for both arrFlightDate and
		// tourFlightDate.
		String arrFlightDate = DateUtil.convertDateToStr(
				DateUtil.convertStrToDate(strFlightDate+" "+strFlighttime+"00", "yyyyMMdd HHmmss"), "yyyy-MM-dd HH:mm:ss");
		
		apiCheckflightLegList.addElement("arrFlightDate").addText(arrFlightDate);

		apiCheckflightLegList.addElement("carryAirlineCode").addText(strAircode);

		apiCheckflightLegList.addElement("flightNumber").addText(strFlightNum);

		apiCheckflightLegList.addElement("fromCity").addText(strFromCity);

		apiCheckflightLegList.addElement("toCity").addText(strToCity);

		apiCheckflightLegList.addElement("tourFlightDate").addText(arrFlightDate);
		
		// With a single tour this is the selected index.
		apiCheckflightLegList.addElement("tourIndex").addText(
				String.valueOf(InterToursDataManage.mSelectedIndex));
		
		if (InterToursDataManage.getToursDataBackup().size() > 1) {
			// With several tours the first leg was taken from tour 0, so its index is set to 0 and
			// the second leg gets 1.
			apiCheckflightLegList.element("tourIndex").setText("0"); //第1行的selectindex。int，从0开始的。
			// 第2行
			
			Element apiCheckflightLegList2 = DocumentHelper
					.createElement("flightLegList");
			adcCheckRequest.add(apiCheckflightLegList2);
			
			String arrFlightDate2 = DateUtil.convertDateToStr(DateUtil.convertStrToDate(strFlightDate2+" "+strFlighttime2+"00", "yyyyMMdd HHmmss"), "yyyy-MM-dd HH:mm:ss");
			
			apiCheckflightLegList2.addElement("arrFlightDate")
					.addText(arrFlightDate2);

			apiCheckflightLegList2.addElement("carryAirlineCode").addText(strAircode2);

			apiCheckflightLegList2.addElement("flightNumber").addText(strFlightNum2);

			apiCheckflightLegList2.addElement("fromCity").addText(strFromCity2);

			apiCheckflightLegList2.addElement("toCity").addText(strToCity2);

			apiCheckflightLegList2.addElement("tourFlightDate").addText(arrFlightDate2);

			apiCheckflightLegList2.addElement("tourIndex").addText("1"); //第2行的，selectindex,从0开始int。
		}
		

		String xml = document.asXML();
		Log.d(TAG, "URL = " + App.getBaseURL() + "/mckiserver/service/v1/sample/AdcCheck");
		StringEntity entity = null;
		try {
			entity = new StringEntity(xml);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		
		  AsyncHttpClient client = new AsyncHttpClient();
		  client.addHeader("Content-Type", "text/xml;charset=UTF-8");
		  // Posts the XML as text/xml. The handler callbacks come back on the calling UI thread,
		  // so they can work the dialogs directly.
		  client.post(InterInfoSureActivity.this, App.getBaseURL() + "/mckiserver/service/v1/sample/AdcCheck", entity, "text/xml;charset=UTF-8", new AsyncHttpResponseHandler() {
		  
			  @Override 
			  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				  
				  // On failure the dialog shows one fixed message in place of the earlier results.
				  hidDialog();
				  
				  Log.d(TAG, "PASS_CHECK ==  onFailure");
				  List<String> messages = new ArrayList<String>();
				  messages.add("校验请求失败");
			
				  checkDialogAdapter.clear();
				  checkDialogAdapter.addData(messages);
			   
				  if (null != sureDialog && !sureDialog.isShowing()) {
					   sureDialog.show(); 
				   }
				}
		  
			  @Override 
			  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				  hidDialog();
				  Log.d(TAG, "PASS_CHECK  ==  onSuccess" + new
				  String(responseBody) + "arg0 == " + statusCode); 
			  
				  List<String> messages = new ArrayList<String>();
				  if (null != responseBody) {
			  
					  String response = new String(responseBody);
					  JsonParser jsParser = new JsonParser();
					  JsonObject jsObj = jsParser.parse(response).getAsJsonObject(); 
					  // An errorCodeM of 0 means the check ran; any other value goes to the error
					  // branch below.
					  int errorCodeM = jsObj.get("errorCodeM").getAsInt();
					  if (errorCodeM == 0) {
						  JsonObject psrResObj =
								  jsObj.get("ictsDocCheckResponse").getAsJsonObject();
						  if(null == psrResObj || "".equals(psrResObj)){
								  return;
						  }
						  
						  JsonObject psrObj = psrResObj.get("passenger").getAsJsonObject(); 
						  JsonObject levelMObj = psrObj.get("level1Messages").getAsJsonObject(); 
						  // Collects one line per level-1 message whose status is not GREEN. The
						  // Chinese text is used if present, then the plain message, else an empty
						  // line; for example, statuses GREEN, RED and YELLOW give two lines.
						  for (JsonElement jsonElement : levelMObj.get("message").getAsJsonArray()) {
							  if(!"GREEN".equals(jsonElement.getAsJsonObject().get("messageStatus").getAsString())){
								  
								  String content = "";
								  
								  if(!jsonElement.getAsJsonObject().get("messageCn").isJsonNull()){
									  content = jsonElement.getAsJsonObject().get("messageCn").getAsString();
								  }else{
									  if(jsonElement.getAsJsonObject().get("message").isJsonNull()){
										  content = "";  
									  }else{
										  content = jsonElement.getAsJsonObject().get("message").getAsString();
									  }
								  }
								  
							   messages.add(content);
							   }
						   }
						  // When every message is GREEN, the single pass text is shown instead.
						  if (messages.size() <= 0) { 
							   messages.add("校验通过");
						  }
						  
						  checkDialogAdapter.clear();
						  
						  checkDialogAdapter.addData(messages);
						  
						  if (null != sureDialog && !sureDialog.isShowing()) {
							   sureDialog.show(); 
						   }
						  
						 } else { 
							 // The error list starts with an empty row, followed by the server's
							 // errorMsgM, or a fixed fallback text when that is missing or null.
							 List<String> messages2 = new ArrayList<String>();
							 messages2.add("");
							 
							 if (jsObj.has("errorMsgM") && !jsObj.get("errorMsgM").isJsonNull() ) {
								    messages2.add(jsObj.get("errorMsgM").getAsString());
									} else {
									 messages2.add("adc接口异常");
									} 
							 checkDialogAdapter.clear();
							 
							checkDialogAdapter.addData(messages2);
							 if (null != sureDialog && !sureDialog.isShowing()) {
						  
								 sureDialog.show();
								 }
				  
						}
				  }
		  
			  }
		});
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only records the key press for tracing; handling is left to the default.
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
	
}
