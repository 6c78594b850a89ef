/*
 * Runs the domestic check-in search screen, which looks passengers up by ID document, e-ticket
 * number, group or passenger name and then opens InterToursActivity with the search key. Four
 * image buttons set mCertificateType, and updateInputNumsHint and tishi then reshape the form to
 * match it. The Next button either validates the single input field through NextOperation and
 * checkInput, or, in name mode, fills a Pd4NameInputBean through setupInput and posts an XML query
 * with queryFlightPsgInfoPsdp. The response either opens the tours screen directly or lists the
 * matches in a dialog. The flags isReq and isCode carry state between these steps and across
 * lifecycle callbacks.
 */
package com.norsavan.theme.sliding.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obradex.EUExTalkingData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norsavan.App;
import com.norsavan.IConfig;
import com.norsavan.R;
import com.norsavan.adapter.NewPaxAdapter;
import com.norsavan.adapter.PaxAdapter;
import com.norsavan.attr.dialog.InterAllTipDlg;
import com.norsavan.attr.dialog.ProgressDialog;
import com.norsavan.attr.dialog.ShowQDialog;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.InterDeviceSetActivity;
import com.norsavan.ui.code.ScanIDCardActivity;
import com.norsavan.ui.mcki.InterToursActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.IIntent;
import com.norsavan.util.IdUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Util;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.input.Pd4NameInputBean;
import com.tallevia.model.output.Pd4NameOutputBean;
import com.tallevia.model.output.PsdpFlightPsgInfo;
import com.tallevia.model.output.ResultBean;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MckiFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "MckiFragment";

	private View view;

	private android.widget.TextView mImgBtNext;// 下一步搜索按钮
	private ImageView mImvTypeSelected;// 查询方式图片

	private EditText mEdtInputNums;
	private ImageButton mImgBtEtNum;
	private ImageButton mImgTeam;
	private ImageButton mImgBtnID;
	private ImageButton imgnamecard;// 按人名查询
	/**
	 * Set by setupInput: false when a required name-query field is blank, true otherwise. onClick
	 * reads it to decide whether to send the request.
	 */
	boolean isReq = true;
	
	private Handler mHandler;
	private InterCallRemote mCall;

	public static ImageView iv_icon;

	/**
	 * Search mode: 1 is e-ticket, 2 is ID document, 3 is group and 4 is name. It starts at 2 to
	 * match the ID button, which setupAttr preselects.
	 */
	int mCertificateType = 2;// 查询证件类型//默认为id

	/**
	 * The raw, untrimmed text that checkInput accepted; NextOperation passes it as the "num"
	 * extra.
	 */
	private String mStrInputNums;//

	private ProgressDialog mProgressdlg;

	private TextView deviceTishi;

	private ImageView camera_img;
	
	//机票查询
	private Spinner flight_num_sp;
	private TextView start_date;
	private EditText flight_num_ed;
	private EditText oriEng;
	/**
	 * Tracks the spinner selection and starts at 0, the spinner's first item. setupInput uses it
	 * as an index into IConfig.carrierStr.
	 */
	private int carrier_index = 0;
	private LinearLayout query_by_name_ll;
	
	//订户结果
	private Dialog dialog;
	private PaxAdapter adapter;
	private ListView paxListview;
	
	private NewPaxAdapter newAdapter;//新的adapter
	
	/**
	 * airCode, flightNum and flightDate are written by setupInput before validation runs. They are
	 * then reused as extras by every path that opens the tours screen from a name query.
	 */
	private String airCode = "";
	private String flightNum = "";
	private String flightDate = "";

	private Calendar calendar = Calendar.getInstance();
	
	Pd4NameInputBean pd4NameInputBean = new Pd4NameInputBean();
	
	/**
	 * DatePicker months are zero-based like Calendar.MONTH, so they pass through unchanged. For
	 * example, picking 5 March gives j=2 and the text yyyy-03-05.
	 */
	DatePickerDialog.OnDateSetListener PsngerBirthDateSet = new DatePickerDialog.OnDateSetListener() {  
	    @Override  
	    public void onDateSet(android.widget.DatePicker datePicker, int i,  
	            int j, int k) {  
	        Calendar selected = Calendar.getInstance();
	        selected.set(Calendar.YEAR, i);  
	        selected.set(Calendar.MONTH, j);  
	        selected.set(Calendar.DAY_OF_MONTH, k);  
	        String certGrantDate = DateUtil.convertDateToStr(selected.getTime(), "yyyy-MM-dd"); 
	        
	        start_date.setText(certGrantDate);  
	    }  
	};
	
	Pd4NameOutputBean pd4NameOutputBean = new Pd4NameOutputBean();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, so layout params from the container are not
		// applied.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.mcki_layout, null);
		// setupBar and setupAttr must run first, because they bind the views that later steps and
		// click handlers read.
		setupBar();
		setupAttr();

		mCall = new InterCallRemote(getActivity());
		
		mProgressdlg = new ProgressDialog(getActivity());
		mProgressdlg.setCancelable(false);
		mProgressdlg.setTitle(getString(R.string.hint_busy));
		mProgressdlg.setMessage(getString(R.string.hint_request));

		App.getInstance().addActivityToLists(getActivity());

		createHandler();
		// Builds the passenger picker dialog once, so later query results only need to refill its
		// adapter and show it.
		paxDialog();

		return view;
	}
	
	private void paxDialog() {
		// The dialog is dismissed straight away so that it starts hidden and is only shown when a
		// name query returns more than one passenger.
		dialog = DialogUtil.paxDialog(getActivity());
		adapter = new PaxAdapter(getActivity());
		newAdapter = new NewPaxAdapter(getActivity());
		paxListview = (ListView) dialog.findViewById(R.id.my_listview);

		paxListview.setAdapter(newAdapter);
		dialog.dismiss();
		paxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Picking a passenger forwards that passenger's ticket number together with the
				// flight keys that setupInput saved, always with CertificateType 4.
				PsdpFlightPsgInfo mPsgInfo = newAdapter.getItem(position);
				Intent intent = IIntent.getInstance();
				intent.putExtra("CertificateType", 4);
				intent.putExtra("tkNo", mPsgInfo.ticketNumber);
				intent.putExtra("airCode", airCode);
				intent.putExtra("flightDate", flightDate);
				intent.putExtra("flightNum", flightNum);
				intent.setClass(getActivity(), InterToursActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Fields are checked in a fixed order: departure station, then name, then flight number. The
	 * first blank one shows a toast, sets isReq to false and returns before the bean is filled.
	 */
	private void setupInput(Pd4NameInputBean bean) {
		String oriStr = oriEng.getText().toString().trim();
		flightDate = start_date.getText().toString().trim();
		String nameStr = mEdtInputNums.getText().toString().trim();

		airCode = IConfig.carrierStr[carrier_index];
		String flightNumStr = flight_num_ed.getText().toString().trim();
		// The flight number is the selected carrier code followed by the typed digits; a carrier
		// entry of AB and input 1234 give AB1234.
		flightNum = airCode + flightNumStr;

		// 分别判断是否为空
		if (StringUtil.isNullOrBlank(oriStr)) {
			ToastUtil.toast(getActivity(), "请输入始发站");
			isReq = false;
			return;
		}

		if (StringUtil.isNullOrBlank(nameStr)) {
			ToastUtil.toast(getActivity(), "请输入姓名拼音");
			isReq = false;
			return;
		}

		if (StringUtil.isNullOrBlank(flightNumStr)) {
			ToastUtil.toast(getActivity(), "请输入航班号");
			isReq = false;
			return;
		}

		isReq = true;
		bean.setDeptAptCode(oriStr);
		bean.setFlightDate(flightDate);
		bean.setFlightNo(flightNum);
		bean.setPsrName(nameStr);

	}

	private void setupAttr() {
		
		// query_by_name_ll, camera_img and deviceTishi must be looked up before
		// updateInputNumsHint runs below, because it and tishi change their visibility.
		query_by_name_ll = (LinearLayout) view.findViewById(R.id.query_by_name_ll);
		camera_img = (ImageView) view.findViewById(R.id.camera_img);
		camera_img.setOnClickListener(this);

		mImgBtNext = (TextView) view.findViewById(R.id.ImgBtNext_Input);
		mImgBtNext.setOnClickListener(this);
		mImvTypeSelected = (ImageView) view.findViewById(R.id.ImvTypeSelected);
		mImvTypeSelected.setImageBitmap(Util.createReflectedImage(BitmapFactory.decodeResource(getResources(), R.drawable.card_id_icon)));

		deviceTishi = (TextView) view.findViewById(R.id.device_tishi_textview);
		
		// 输入框
		mEdtInputNums = (EditText) view.findViewById(R.id.edtInputNums);
		mEdtInputNums.setOnClickListener(this);

		mImgBtEtNum = (ImageButton) view.findViewById(R.id.imgBtEtNum);
		mImgBtEtNum.setOnClickListener(this);
		mImgBtEtNum.setSelected(false);

		mImgTeam = (ImageButton) view.findViewById(R.id.imgTeamNum);
		mImgTeam.setSelected(false);
		imgnamecard = (ImageButton) view.findViewById(R.id.imgnamecard);
		imgnamecard.setOnClickListener(this);
		imgnamecard.setSelected(false);
		mImgTeam.setOnClickListener(this);

		mImgBtnID = (ImageButton) view.findViewById(R.id.imgBtidcard);
		mImgBtnID.setOnClickListener(this);
		// The ID button starts selected to match the default mCertificateType of 2.
		mImgBtnID.setSelected(true);
		updateInputNumsHint(mCertificateType);

		mEdtInputNums.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action is consumed: it hides the keyboard and returns true. Other
				// actions return false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
					return true;
				}
				return false;
			}
		});
		
		//初始化按姓名查询
		initQueryName();

	}

	/***
	 * 初始化按姓名查询
	 */
	private void initQueryName() {
		
		//航空公司
		flight_num_sp = (Spinner) view.findViewById(R.id.flight_num_sp);
		ArrayAdapter<String> carrirAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, IConfig.carrierStr);
		carrirAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		flight_num_sp.setAdapter(carrirAdapter);
		
		//日期
		start_date = (TextView) view.findViewById(R.id.start_date);
		start_date.setOnClickListener(this);
		
		// The date defaults to today in yyyy-MM-dd, the same format the date picker writes.
		String startStr = DateUtil.getCurrDateStr("yyyy-MM-dd");
		start_date.setText(startStr);
		
		//始发站
		oriEng = (EditText) view.findViewById(R.id.begin);
		// The departure station is prefilled from the stored airport preference.
		oriEng.setText(App.getInstance().getPreUtils().airport.getValue());
		
		//航班号
		flight_num_ed = (EditText) view.findViewById(R.id.flight_num_ed);
		flight_num_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				carrier_index = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
	}

	private void updateInputNumsHint(int certificateType) {
		// The input is cleared on every mode switch. Group mode (3) then leaves the previous hint
		// in place, because only modes 1, 2 and 4 set a new one.
		clearDisplayText();

		switch (certificateType) {
		case 2:// 身份证件
			// Only ID mode shows the camera button, which starts the ID card scan.
			camera_img.setVisibility(View.VISIBLE);
			mEdtInputNums.setHint("请输入证件号");
			mEdtInputNums.setText("");
			tishi();
			break;
		case 1:// 电子客票
			camera_img.setVisibility(View.GONE);
			mEdtInputNums.setHint("请输入电子客票号");
			mEdtInputNums.setText("");
			tishi();
			break;
		case 3:// 团队
			camera_img.setVisibility(View.GONE);
			tishi();
			break;
		case 4:// 姓名
			camera_img.setVisibility(View.GONE);
			mEdtInputNums.setHint("请输入姓名");
			tishi();
			break;
		default:
			break;
		}
	}

	private void clearDisplayText() {
		if (null != mEdtInputNums)
			mEdtInputNums.setText("");
	}

	@Override
	public void onResume() {
		super.onResume();

		// When a scan result has just been written into the input, isCode skips the clear once.
		// onActivityResult runs before onResume, so without this flag the scanned number would be
		// wiped.
		if(isCode){
			isCode = false;
		}else{
			clearDisplayText();
		}
			
	}

	private void setupBar() {
		((TextView) view.findViewById(R.id.navigation_title)).setText("国内值机");
		// iv_icon is static, so onDestroyView only releases it while it still belongs to this
		// view.
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);

		((ImageView) view.findViewById(R.id.btn_setup)).setOnClickListener(this);
	}

	@Override
	public void onClick(View clicked) {
		Intent intent = IIntent.getInstance();
		switch (clicked.getId()) {
		case R.id.ImgBtNext_Input:
			
			new EUExTalkingData(getActivity()).userClickInfo2("MckiFragment_ImgBtNext_Input", "国内值机_下一步");
			
			// Name mode uses a new bean for each search, so no field from an earlier search
			// carries over.
			if(mCertificateType == 4){
				
				pd4NameInputBean = new Pd4NameInputBean();
				pd4NameInputBean.setCabin(null);
				setupInput(pd4NameInputBean);
				
				if(isReq){					
					queryFlightPsgInfoPsdp(pd4NameInputBean);
				}
				
			} else {
				if(mCertificateType == 2) {
					// The card reader is only driven on a device whose brand is qcom and whose
					// model is i9000S. Every other device, and every mode except 2, goes straight
					// to NextOperation.
					if (android.os.Build.BRAND.equals("qcom") ) {
						if (android.os.Build.MODEL.equals("i9000S")) {
							IdUtils idUtils = App.getInstance().idUtils;
							if (idUtils != null) {
								idUtils.Readerswitch(true);
								try {
									Log.d("A9", "idUtils.gpiopower:"
											+ idUtils.gpiopower);
									// If the reader is already powered, the code waits 1500 ms,
									// reads the card into the input field and switches the reader
									// off. Otherwise it only powers the reader on. NextOperation
									// then runs in both cases, with whatever text the field holds.
									if (idUtils.gpiopower) {
										Thread.sleep(1500);
										idUtils.readIdInfo(mEdtInputNums);
										idUtils.Readerswitch(false);
									} else {
										idUtils.powerOn();
									}
									NextOperation(mCertificateType);
								} catch (Exception e) {
									// A failure in the reader or in NextOperation is logged and
									// reported with a toast; the search does not go ahead.
									Log.d("MckiFragment",
											"MckiFragmentpower on idUtils failure : "
													+ e.getMessage());
									ToastUtil.toast(getActivity(), "读卡器启动或读取失败");
								}
							}
						} else {
							NextOperation(mCertificateType);
						}
					}else {
						NextOperation(mCertificateType);
					}
				} else { 
					NextOperation(mCertificateType);
				}
				
			}
			
			
			break;
			
		case R.id.camera_img:
			//启动大摄像头
			intent.setClass(getActivity(), ScanIDCardActivity.class);
			intent.putExtra("CurrentType", "NI");
			// Request code 100 is what onActivityResult matches to pick up the scanned ID number.
			startActivityForResult(intent, 100);
			break;

		case R.id.imgBtEtNum:
			new EUExTalkingData(getActivity()).userClickInfo2("MckiFragment_imgBtEtNum", "国内值机_电子票号");
			
			// Each mode button selects itself and deselects the other three, so exactly one of the
			// four is selected after the click.
			mImgBtEtNum.setSelected(true);
			mImgBtnID.setSelected(false);
			mImgTeam.setSelected(false);
			imgnamecard.setSelected(false);
			mCertificateType = 1;
			updateInputNumsHint(mCertificateType);

			mImvTypeSelected.setImageBitmap(Util.createReflectedImage(BitmapFactory.decodeResource(getResources(), R.drawable.filght_icon)));

			break;
		case R.id.imgBtidcard:
			new EUExTalkingData(getActivity()).userClickInfo2("MckiFragment_imgBtidcard", "国内值机_证件");
			
			mImgBtEtNum.setSelected(false);
			mImgBtnID.setSelected(true);
			mImgTeam.setSelected(false);
			imgnamecard.setSelected(false);
			mCertificateType = 2;
			updateInputNumsHint(mCertificateType);

			mImvTypeSelected.setImageBitmap(Util.createReflectedImage(BitmapFactory.decodeResource(getResources(), R.drawable.card_id_icon)));

			break;

		case R.id.imgTeamNum:
			
			new EUExTalkingData(getActivity()).userClickInfo2("MckiFragment_imgTeamNum", "国内值机_团队");
			
			mImgBtEtNum.setSelected(false);
			mImgBtnID.setSelected(false);
			mImgTeam.setSelected(true);
			imgnamecard.setSelected(false);
			mCertificateType = 3;
			updateInputNumsHint(mCertificateType);

			mImvTypeSelected.setImageBitmap(Util.createReflectedImage(BitmapFactory.decodeResource(getResources(), R.drawable.team_show)));

			break;

		//姓名
		case R.id.imgnamecard:
			
			new EUExTalkingData(getActivity()).userClickInfo2("MckiFragment_imgnamecard", "国内值机_姓名");
			
			mImgBtEtNum.setSelected(false);
			mImgBtnID.setSelected(false);
			mImgTeam.setSelected(false);
			imgnamecard.setSelected(true);
			
			mCertificateType = 4;
			updateInputNumsHint(mCertificateType);
			mImvTypeSelected.setImageBitmap(Util.createReflectedImage(BitmapFactory.decodeResource(getResources(), R.drawable.idname_icon)));
			break;
		case R.id.iv_icon:
			// Sends message 1 to NavActivity's static dragHandle.
			NavActivity.dragHandle.sendEmptyMessage(1);
			break;
		case R.id.btn_setup:
			intent.setClass(getActivity(), InterDeviceSetActivity.class);
			startActivity(intent);
			break;
			
		case R.id.start_date://日期
			// The picker opens on the date held in the calendar field, which is set when the
			// fragment is built and is not updated by later picks.
			new DatePickerDialog(getActivity(), PsngerBirthDateSet, calendar.get(Calendar.YEAR),  
			        calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show(); 
			break;

		default:
			break;

		}
	}

	@Override
	public void onPause() {
		// The session is reported before super.onPause.
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),this.isVisible());	
		super.onPause();
		
	}

	private void createHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// If the fragment is detached, the progress dialog is still dismissed so it does
				// not stay on screen, but no UI work or navigation is done.
				if (!isAdded()) {
					mProgressdlg.dismiss();
					return; // the user has left the page
				}
				switch (msg.what) {
				case 28:// 根据姓名查询
					mProgressdlg.dismiss();
					String strResult = (String) msg.obj;
					try {
						// For code 28 the payload is a JSON object whose errorMsg field holds a
						// serialized Pd4NameOutputBean. A non-empty pdList fills the adapter and
						// shows the dialog; otherwise the raw data goes to the tours screen. A
						// malformed payload is only printed, and nothing is shown to the user.
						JSONObject json = new JSONObject(strResult);
						String data = json.getString("errorMsg");
						Gson gson = new Gson();
						Pd4NameOutputBean outputBean = gson.fromJson(data, Pd4NameOutputBean.class);
						adapter.clear();
						if (outputBean.pd4NameOutputBean.pdList != null && outputBean.pd4NameOutputBean.pdList.size() > 0) {
							adapter.addData(outputBean.pd4NameOutputBean.pdList);
							dialog.show();
						} else {
							Intent mIntent = IIntent.getInstance();
							mIntent.putExtra("CertificateType", 4);
							mIntent.putExtra("json", data);
							mIntent.putExtra("airCode", airCode);
							mIntent.putExtra("flightDate", flightDate);
							mIntent.putExtra("flightNum", flightNum);
							mIntent.setClass(getActivity(), InterToursActivity.class);
							startActivity(mIntent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 22:
					mProgressdlg.dismiss();
					String strResult2 = (String) msg.obj;
					Gson gson = new Gson();
					// For code 22 the whole payload is read as a ResultBean, and its errorMsg is
					// shown in an error dialog.
					ResultBean resultBean = gson.fromJson(strResult2, ResultBean.class);
					showDialog(resultBean.errorMsg, resultBean.errorCode);
					break;
				case 23:
					mProgressdlg.dismiss();
					InterAllTipDlg.dealSession_Exception(getActivity());
					break;
				case 24:
					mProgressdlg.dismiss();
					InterAllTipDlg.dealSessionError(msg, getActivity());
					break;
				// Codes 24, 904 and 2101 are all passed to the same shared session-error handler.
				case 904:
					mProgressdlg.dismiss();
					InterAllTipDlg.dealSessionError(msg, getActivity());
					break;
				case 2101:
					mProgressdlg.dismiss();
					InterAllTipDlg.dealSessionError(msg, getActivity());
					break;

				}
			}
		};

	}

	private boolean isCode = false;
	/**
	 * 按照当前查询代码查询
	 */
	public boolean NextOperation(int certificateType) {
		
		// On valid input the selected mode and the accepted number go to InterToursActivity with a
		// left-push transition. On blank input the field shakes instead.
		if (checkInput(certificateType)) {
			Intent intent = IIntent.getInstance();
			intent.setClass(getActivity(), InterToursActivity.class);
			intent.putExtra("CertificateType", mCertificateType);// 证件类型
			intent.putExtra("num", mStrInputNums);// 证件号
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
			mEdtInputNums.startAnimation(shake);
		}
		// The method returns false on both paths, so callers cannot use the result to tell success
		// from failure.
		return false;
	}

	/**
	 * 输入验证
	 */
	public boolean checkInput(int certificateType) {

		// Only blankness is checked; the text is stored untrimmed, with no format or length check.
		// The prompt asks for an e-ticket number only in mode 1 and for a document number in every
		// other mode.
		String inputString = mEdtInputNums.getText().toString();

		if (StringUtil.isNullOrBlank(inputString)) {

			ToastUtil.toast(getActivity(), (certificateType == 1 ? "请输入电子票号" : "请输入证件号码"));

			return false;
		}

		mStrInputNums = inputString;
		return true;
	}

	/**
	 * 温馨提示语.
	 */
	private void tishi() {
		// The name-query panel is visible only in mode 4.
		if(mCertificateType == 4){
			query_by_name_ll.setVisibility(View.VISIBLE);
		} else{
			query_by_name_ll.setVisibility(View.GONE);
		}
		
		
		// The reader-disconnected hint is shown only in mode 0 or 2 while App.isConnected is
		// false; in every other mode it is hidden.
		if (mCertificateType == 0 || mCertificateType == 2) {
			if (!App.isConnected) {
				if (null != deviceTishi) {
					deviceTishi.setVisibility(View.VISIBLE);
				}
			} else {
				if (null != deviceTishi) {
					deviceTishi.setVisibility(View.GONE);
				}
			}
		}else{
			if (null != deviceTishi) {
				deviceTishi.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100)
		{
			// A cancelled scan returns no data, and the input is left as it was.
			if(data == null)
				return;
			else
			{
				if(data.getExtras() != null){
					// Marks that the field now holds a scanned value, so the following onResume
					// does not clear it.
					isCode = true;
					String sameNameStr = data.getExtras().getString("ID_NUMBER");
					mEdtInputNums.setText(sameNameStr);
					
				}
			}
			
		}
	}
	
	/**
	 * errType is received but not used here; the dialog shows only the message.
	 */
	void showDialog(String err, long errType) {
		ShowQDialog dialog = new ShowQDialog(getActivity(), 2, null, null);
		dialog.setTitle(R.string.title_error);
		dialog.setMessage(err);
		
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		
		dialog.create().show();
	}
	
	/**
	 * 不用token查看订户
	 * @param bean
	 */
	private void queryFlightPsgInfoPsdp(Pd4NameInputBean bean) {

		// Name search without a token: it posts an XML body and expects JSON back.
		final String URL = App.getBaseURL() + "/HttpInvoke/v1/query/queryFlightPsgInfoPsdp";
		
		mProgressdlg.show();
		
		Document document = DocumentHelper.createDocument();

		// The request XML has a queryFlightPsgInfoPsdp root element. Its children carry
		// credentials, the carrier-plus-number flight, the date, the departure airport and the
		// passenger name, all taken from the bean that setupInput filled.
		Element root = DocumentHelper.createElement("queryFlightPsgInfoPsdp");
		
		document.add(root);

		Element password = root.addElement("password");
		password.addText("YOUR_PASSWORD");
		Element username = root.addElement("username");
		username.addText("YOUR_USERNAME");
		
		Element carrFlightNo = root.addElement("carrFlightNo");
		carrFlightNo.addText(bean.getFlightNo());
		Element flightDateElement = root.addElement("flightDate");
		flightDateElement.addText(bean.getFlightDate());
		Element deptAirport = root.addElement("deptAirport");
		deptAirport.addText(bean.getDeptAptCode());
		Element psgName = root.addElement("psgName");
		psgName.addText(bean.getPsrName());
		String xmlUtils = document.asXML();

		StringEntity string;
		try {
			// If the body cannot be encoded, the post goes ahead with a null entity.
			string = new StringEntity(xmlUtils);
		} catch (UnsupportedEncodingException e) {
			string = null;
			Log.d(TAG, "UnsupportedEncodingException == " + e);
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "text/xml;charset=UTF-8");
		client.post(getActivity(), URL, string, "text/xml;charset=UTF-8", new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Both callbacks dismiss the progress dialog before the isAdded check, so it
				// closes even after the user has left the page.
				mProgressdlg.dismiss();
				if (!isAdded()) {
					return;
				}
				Log.d(TAG, "queryFlightPsgInfoPsdp ==  onFailure = " + error.getMessage());
				showDialog(error.getMessage(), 0L);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				mProgressdlg.dismiss();
				if (!isAdded()) {
					return; // the user has left the page
				}
				Log.d(TAG, "queryFlightPsgInfoPsdp "+"  ==  onSuccess" + new String(responseBody)+"arg0 == "+statusCode);
				String json = "";
				try {
					// The passenger list is read from detail.flightPsgList. A missing key or
					// malformed body throws JSONException, which shows the exception message in an
					// error dialog.
					JSONObject mJSONObject = new JSONObject(new String(responseBody));
					JSONObject mJSONDetail = mJSONObject.getJSONObject("detail");
					JSONArray mJSONFlightPsgList = mJSONDetail.getJSONArray("flightPsgList");

					json = mJSONFlightPsgList.toString();
					Gson gson = new Gson();

					List<PsdpFlightPsgInfo> infos = gson.fromJson(json, new TypeToken<List<PsdpFlightPsgInfo>>() {
					}.getType());
    
					newAdapter.clear();
					// More than one match fills the picker and shows it. Exactly one match opens
					// the tours screen with its ticket number. An empty or null list shows a
					// "passenger not found" dialog with code 1001.
					if (infos != null && infos.size() > 1) {
						newAdapter.addData(infos);
						dialog.show();
					} else if (infos != null && infos.size() == 1) {
						PsdpFlightPsgInfo mPsgInfo = infos.get(0);
						Intent mIntent = IIntent.getInstance();
						mIntent.putExtra("CertificateType", 4);
						mIntent.putExtra("tkNo", mPsgInfo.ticketNumber);
						mIntent.putExtra("airCode", airCode);
						mIntent.putExtra("flightDate", flightDate);
						mIntent.putExtra("flightNum", flightNum);
						mIntent.setClass(getActivity(), InterToursActivity.class);
						startActivity(mIntent);
					} else {
						showDialog("未找到对应旅客", 1001);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showDialog(e.getMessage(), 0L);
				}

			}
		});

	}

	@Override
	public void onDestroyView() {
		// Clears the static reference only if it still points to this view's icon. This avoids
		// nulling an icon that a newer instance has already assigned.
		if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
			iv_icon = null;
		}
		super.onDestroyView();
	}
}
