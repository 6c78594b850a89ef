/*
 * Runs an international check-in or change of check-in, shows the result, then prints the boarding
 * passes. onCreate reads the operation and islc flag from the intent extras, builds the handler
 * and views, and after 800 ms calls CheckIn, which sends a remote request whose outcome arrives as
 * a message on mCkInHandler. That handler either copies the returned boarding cards into mCards
 * and fills the text views, or, when islc is set, stores the result and opens InterSeatsActivity.
 * Two print buttons then walk mCards, one through InterPrinter on a background thread and one
 * through PrinterUtils. The title-bar back button and the back key call back() only after a print
 * has succeeded.
 */
package com.norsavan.ui.mcki;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.adapter.InterSeatsAdapter;
import com.norsavan.attr.dialog.InterAllTipDlg;
import com.norsavan.ui.BaseActivity;
import com.norsavan.ui.printer.InterPrinter;
import com.norsavan.util.IIntent;
import com.norsavan.util.InterToursDataManage;
import com.norsavan.util.MainHandlerCode;
import com.norsavan.util.PrinterUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.output.AcceptPsrOutputBean;
import com.tallevia.model.output.BoardingCard;
import com.tallevia.model.output.PUOutputBean;

import java.util.ArrayList;

import zpSDK.zpSDK.zpSDK_2;

/**
 * @ brief  国际值机值机结果页面
 */
@NBSInstrumented
public class InterChekInActivity extends BaseActivity  {

	private static final String TAG = InterChekInActivity.class.getName();
	public NBSTraceUnit _nbs_trace;
	private InterPrinter mPrinterProgress;
	private PrinterUtils printerUtils;
	private TextView mTvFlightNum;// 航班号
	private TextView mTvSeatNum;// 座位号
	private TextView mTvFlightDate;// 航班日期
	private TextView mTvName;
	private TextView mTvPsrFqt;// 常客卡号
	private TextView mTvHandleState;
	private TextView mTvGate;// 国际登机口
	private TextView mTvArrival;// 到港城市
	private TextView mTvDeparture;// 离港城市
	private TextView mTvGateTime;// 国际登机时间
	private TextView mTvInf_info;// 婴儿信息
	private Button imagBtPrint;
	private Button imagBtCancel;
	private Button qrcodeBtPrint;
	/**
	 * Filled by the remote ckin call when mCurrentOper is 1; dealCodeCheckInOk reads boarding
	 * cards from it, and the islc path hands it to InterToursDataManage.
	 */
	private AcceptPsrOutputBean mCheckinResultBean;
	/**
	 * Taken from the "currentOper" extra: 1 sends a check-in and 2 sends a change of check-in; any
	 * other value sends no request.
	 */
	private int mCurrentOper;
	/**
	 * Created in onCreate on the main thread, so both remote-call results and printer results are
	 * handled on the UI thread.
	 */
	private Handler mCkInHandler;// 处理值机结果
	/**
	 * Stays null until a check-in result arrives, which is what the print button tests before
	 * printing.
	 */
	private ArrayList<BoardingCard> mCards;;
	/**
	 * Set only by CODE_CREATEPAGE_FAILURE; the next print click shows a repeat-print toast, clears
	 * it and still prints.
	 */
	private boolean isPrinting = false;
	private boolean mIsExitSeat = false;
	private PUOutputBean editChekInOutputBean;
	private boolean mIsHasInf = false;// 是否带婴儿(用来区分登机牌)
	/**
	 * Set only on CODE_PRINTSUCCESS and gates the title-bar back button and the back key.
	 */
	private boolean isSucess = false;

	/**
	 * Read from the "islc" extra and chooses the branch taken for CODE_CHECKIN_OK.
	 */
	private boolean islc = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		NBSTraceEngine.startTracing(getClass().getName());super.onCreate(savedInstanceState);
		setContentView(R.layout.international_checkin);
		setupBar();
		getLastIntent();
		createHandler();
		setupView();

		// createHandler must run before this, because CheckIn passes mCkInHandler to the request;
		// the 800 ms delay starts the call after the layout is set.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				CheckIn(mCurrentOper);
			}
		}, 800);
		// Registering here lets back() close this activity together with the others through
		// clearActs.
		App.getInstance().addAct(this);
		// 初始化打印插件
		try {
			// If this throws, printerUtils stays null and the onResume and onPause calls fall into
			// their empty catch blocks.
			printerUtils = PrinterUtils.getInstance(getApplicationContext());
		} catch (Exception e) {
			Log.d(TAG,"unsupport print sdk " + e.getMessage());
		}
		
		NBSAppInstrumentation.activityCreateEndIns();}

	private void setupBar() {
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		NBSActionInstrumentation.onClickEventEnter(v, this);
				// The title-bar back button does nothing until CODE_PRINTSUCCESS has set isSucess.
				if (isSucess) {
					back();
				}		NBSActionInstrumentation.onClickEventExit();}
		});
		View midview = LayoutInflater.from(this).inflate(R.layout.navigation_bar_mid_img, null);
		mNavigationBar.setMiddleView(midview);
	}
	

	/**
	 * @brief 调用接口值机或改签
	 * @param oper
	 *            值机操作(未使用，按mCurrentOper处理)
	 */
	public void CheckIn(final int oper) {
		// The busy dialog stays up until a result code reaches mCkInHandler, since every handled
		// case calls hidDialog.
		createPd();
		// 值机
		if (mCurrentOper == 1) {
			InterCallRemote request = new InterCallRemote(this);
			mCheckinResultBean = new AcceptPsrOutputBean();
			// The tour to check in comes from InterToursDataManage.mSelectedIndex, not from the
			// oper argument.
			request.ckin(InterToursDataManage.mSelectedIndex, mCkInHandler, mCheckinResultBean);
		} else if (mCurrentOper == 2) {// 改签
			InterCallRemote request = new InterCallRemote(this);
			editChekInOutputBean = new PUOutputBean();
			request.modifyCheckIn(mCkInHandler, editChekInOutputBean);
		}
	}

	void createPd() {
		String titleStr = getString(R.string.hint_busy);
		String messageStr = getString(R.string.hint_operation);
		showProDialog(titleStr, messageStr);
	}

	private void setupView() {
		mTvHandleState = (TextView) findViewById(R.id.handle_status);
		mTvHandleState.setText("正在办理...");
		this.mTvName = (TextView) findViewById(R.id.tvName);
		this.mTvFlightDate = (TextView) findViewById(R.id.tvfilght_date);
		this.mTvFlightNum = (TextView) findViewById(R.id.tvFilght_number);
		this.mTvSeatNum = (TextView) findViewById(R.id.tvSeat_number);
		this.mTvPsrFqt = (TextView) findViewById(R.id.tvRegulars_card_number);
		this.mTvArrival = (TextView) findViewById(R.id.tvArrival_city);
		this.mTvDeparture = (TextView) findViewById(R.id.departure_city);
		this.mTvGateTime = (TextView) findViewById(R.id.tvGate_date);
		this.mTvGate = (TextView) findViewById(R.id.tvGate);
		this.mTvInf_info = (TextView) findViewById(R.id.tvInf_info);
		this.qrcodeBtPrint = (Button) findViewById(R.id.qrcodeBtPrint);
		this.imagBtPrint = (Button) findViewById(R.id.imagBtPrint);
		imagBtPrint.setOnClickListener(this);
		this.imagBtCancel = (Button) findViewById(R.id.imagBtCancel);
		imagBtCancel.setOnClickListener(this);
		qrcodeBtPrint.setOnClickListener(this);
		this.mPrinterProgress = new InterPrinter(this);
	}

	private void getLastIntent() {
		Bundle argBd = getIntent().getExtras();
		argBd.getInt("selTourIndex");
		this.mCurrentOper = argBd.getInt("currentOper");
		this.islc = argBd.getBoolean("islc");
	}

	public void createHandler() {
		mCkInHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				/** 值机成功 **/
				case MainHandlerCode.CODE_EDIT_OK:
					// Change of check-in ends here; the bean read depends on mCurrentOper, not on
					// which code arrived.
					dealCodeCheckInOk(mCurrentOper);
					hidDialog();
					break;
				
				// With islc set, the result is stored in InterToursDataManage and seat selection
				// opens with fixed extras. Otherwise this is handled like CODE_EDIT_OK.
				case MainHandlerCode.CODE_CHECKIN_OK:	
					hidDialog();
					
					if(islc){
						
						InterToursDataManage.setmCheckinResultBean(mCheckinResultBean);
						// The extras are fixed: selTourIndex 1, currentOper 1 and
						// fromInterChekInActivity true, whatever this activity received.
						Intent intent = IIntent.getInstance();
						intent.putExtra("islc", true);
						intent.putExtra("selTourIndex", 1);
						intent.putExtra("currentOper", 1);
						intent.putExtra("fromInterChekInActivity", true);
						intent.setClass(InterChekInActivity.this, InterSeatsActivity.class);
						startActivity(intent);
					}else{
						
						dealCodeCheckInOk(mCurrentOper);
					}
					break; 
				
				// 打印页面创建失败
				case MainHandlerCode.CODE_CREATEPAGE_FAILURE:
					// Marks printing as attempted, so the next click on the print button shows the
					// repeat-print toast.
					isPrinting = true;
					hidDialog();
					Toast.makeText(InterChekInActivity.this, "打印页面创建失败", Toast.LENGTH_SHORT).show();
					break;
				// 打印成功
				case MainHandlerCode.CODE_PRINTSUCCESS:
					hidDialog();
					isSucess = true;
					Toast.makeText(InterChekInActivity.this, "打印成功!", Toast.LENGTH_SHORT).show();
					// After a successful print, all activities registered with App are cleared.
					back();
					break;

				// 打印失败
				case MainHandlerCode.CODE_PRINTFAILURE:
					hidDialog();
					// The error text is the printer SDK's static ErrorMessage at the moment the
					// message is handled.
					Toast.makeText(InterChekInActivity.this, "[" + zpSDK_2.ErrorMessage + "]" + "打印失败!",
							Toast.LENGTH_LONG).show();
					break;
				// 连接失败
				case MainHandlerCode.CODE_CONNECT_FAILURE:
					hidDialog();
					Toast.makeText(InterChekInActivity.this, "连接失败!", Toast.LENGTH_SHORT).show();
					break;

				case MainHandlerCode.CODE_SESSION_EXCEPTION:
					hidDialog();
					// Session failures are handed to InterAllTipDlg, which decides what the user
					// sees.
					InterAllTipDlg.dealSession_Exception(InterChekInActivity.this);
					break;

				case MainHandlerCode.CODE_SESSION_ERROR:
					hidDialog();
					InterAllTipDlg.dealSessionError(msg, InterChekInActivity.this);
					break;
				}
			}
		};
	}

	/**
	 * @brief 值机结果判断
	 * @param oper
	 *            值机操作
	 */
	public void dealCodeCheckInOk(int oper) {
		// A new list on each call keeps a repeated result from adding cards twice.
		mCards = new ArrayList<BoardingCard>();
		hidDialog();
		if (oper == 1) {
			// 获取乘机联信息列表
			for (int i = 0; i < mCheckinResultBean.getBoardCardSize(); i++) {
				mCards.add(mCheckinResultBean.getBoardingCard(i));
			}

		} else if (oper == 2) {
			for (int i = 0; i < editChekInOutputBean.getBoardCardSize(); i++) {
				mCards.add(editChekInOutputBean.getBoardingCard(i));
			}
		}
		String flightNum = null;//航班号
		String fltDate = null;
		String psrName = null;
		String seatNUm = null;
		String psrFqt = null;
		String arriveCityName = null;
		String departCityName = null;
		String boardingTime = null;
		String GateNumber = null;
		String  Infremark = null;
		
		// Each card overwrites the locals, so the views show the last card. With two cards, the
		// second card's name and seat are shown. Infremark keeps the last remark from a card that
		// has an infant.
		for (BoardingCard boardCard : mCards) {
			
			 psrName = boardCard.getPsrChnName();
			if (StringUtil.isNullOrBlank(psrName)) {
					psrName = boardCard.getPsrEngName();
			}
			// Airline and flight number are joined with no separator, e.g. "XX" and "123" give
			// "XX123".
			flightNum = boardCard.getAirline() + boardCard.getFltNumber();//航空公司加航班号
			 fltDate = boardCard.getFltDate();
			 departCityName = boardCard.getDeptCityChnName();
			 arriveCityName = boardCard.getArriveCityChnName();
			// Arrival falls back from Chinese name to English name to city code; departure has no
			// fallback.
			if (StringUtil.isNullOrBlank(arriveCityName)) {
				arriveCityName = boardCard.getArriveCityEngName();
			}
			if (StringUtil.isNullOrBlank(arriveCityName)) {
				arriveCityName = boardCard.getArriveCityCode();
			}
			 seatNUm = boardCard.getSeatNumber();
			 if(boardCard.hasInfant()){
				 Infremark = boardCard.getInfRemark();
			 }
			 GateNumber = boardCard.getBoardingGateNumber();
			if (GateNumber == null || GateNumber.length() == 0) {
				GateNumber = "待定";
			}
			 boardingTime = boardCard.getBoardingTime();
			 psrFqt = boardCard.getPsrFqt();
		}
		// With no cards every value stays null, so the fields show empty text while the status
		// still reads success.
		mTvName.setText(psrName);
		mTvFlightDate.setText(fltDate);
		mTvFlightNum.setText(flightNum);
		mTvSeatNum.setText(seatNUm);
		mTvPsrFqt.setText(psrFqt);
		mTvArrival.setText(arriveCityName);
		mTvDeparture.setText(departCityName);
		mTvGateTime.setText(boardingTime);
		mTvGate.setText(GateNumber);
		mTvInf_info.setText(Infremark);
		mTvHandleState.setText("办理成功");

	}

	@Override
	public void onClick(View v) {		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		// Cancel closes the stack at once, without waiting for a print result.
		case R.id.imagBtCancel:
			back();
			break;
		case R.id.imagBtPrint:
			// Without a check-in result there are no cards to print.
			if (mCards == null)
				break;
			if (this.isPrinting) {
				ToastUtil.toast(this, "请勿重复打印");
				isPrinting = false;
			}
			// The dialog shown here is hidden by whichever print result code the printer thread
			// sends.
			createPd();
			PrintBroadcard();
			break;
		case R.id.qrcodeBtPrint:
			// Any exception from the PrinterUtils path is swallowed, so a failed print gives no
			// message.
			try {
				newDevicePrinter();
			} catch (Exception e) {
			}
			break;
		}		NBSActionInstrumentation.onClickEventExit();}

	private void newDevicePrinter() {
		for (BoardingCard boardingCard : mCards) {
			String seatno = boardingCard.getSeatNumber();
			 // "INF" is tested first because stripping non-digits from it leaves an empty string,
			 // and Integer.valueOf("") throws. Otherwise "12A" becomes 12 and is looked up in
			 // exitRows.
			 if (!"INF".equals(seatno)
					 && InterSeatsAdapter.exitRows.contains(Integer.valueOf(seatno.replaceAll("\\D", "")))) {// 应急出口
				 this.mIsExitSeat = true;
				 // The emergency-exit notice still goes through InterPrinter and mCkInHandler on
				 // this path.
				 mPrinterProgress.printNoticOfEmergencyExit(App.mSelectedPrinterAddress, mCkInHandler, App.mBluetoothAdapter);
			 }
			 try {
					if(boardingCard.hasInfant()){
						// The infant's 2D barcode replaces the card's own when the card has an
						// infant, so only one code prints per card.
						printerUtils.doPrint(1, boardingCard.getInfBarcode2D(), 58);
					}
					else{
						printerUtils.doPrint(1, boardingCard.getBarcode2D(), 58);
					}
				} catch (Exception e) {
					Log.d(TAG,"print error" + e.getMessage());
					
				} 
			
			 
			 try {
				 // 这几个出发城市使用单独的打印格式
				 if ("KHN".equals(boardingCard.getDeptCityCode()) || "PEK".equals(boardingCard.getDeptCityCode()) 
						 || "PKX".equals(boardingCard.getDeptCityCode())) {
					 printerUtils.doprintwork(boardingCard, 32, 3);
				}else {
					printerUtils.doprintwork(printerUtils.getContentByCard(boardingCard), 24, 1);
				}
			 }catch (Exception e) {
				 Log.d(TAG,"print error" + e.getMessage());
			}
			 // The flags are reset so the next card starts clean.
			 mIsHasInf = false;
			 mIsExitSeat = false;
		}	
		
	}

	@Override
	protected void onResume() {				NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());

		super.onResume();
		try {
			// Lifecycle events are forwarded to the printer plugin, and failures are ignored.
			printerUtils.onResumeAction();
		} catch (Exception e) {
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			printerUtils.onPauseAction();
		} catch (Exception e) {
		}
	}

	private void back() {
		// Closes every activity registered through addAct, this one included.
		App.getInstance().clearActs();
	}


	/***
	 * 打印登机牌
	 */
	public void PrintBroadcard() {
		// Printing runs off the main thread. Its results come back as CODE_PRINTSUCCESS,
		// CODE_PRINTFAILURE, CODE_CREATEPAGE_FAILURE and CODE_CONNECT_FAILURE on mCkInHandler.
		new Thread() {
			
			@Override
			public void run() {
				// The loop runs on the new thread and writes the shared flags mIsExitSeat and
				// mIsHasInf that the printer calls read.
				for (BoardingCard boardingCard : mCards) {
					Log.e(TAG,"BoardingCard = " + new Gson().toJson(boardingCard));
					String seatno = boardingCard.getSeatNumber();
					// The infant seat is skipped before parsing, since "INF" has no digits and
					// Integer.valueOf would throw on the empty result.
					if (seatno.equals("INF")) {// 婴儿座位号为INF，不检查应急出口
						;
					} else if (InterSeatsAdapter.exitRows.contains(Integer.valueOf(seatno.replaceAll("\\D", "")))) {// 应急出口
						mIsExitSeat = true;
						mPrinterProgress.printNoticOfEmergencyExit(App.mSelectedPrinterAddress, mCkInHandler,
								App.mBluetoothAdapter);
					}
					// A card with an infant prints twice: the infant pass with mIsHasInf true,
					// then the adult pass. Both use the same exit-seat flag.
					if (boardingCard.hasInfant()) {// 判断是否带婴儿
						mIsHasInf = true;
						// 打印婴儿票
						mPrinterProgress.printBoarding(App.mSelectedPrinterAddress, boardingCard, mCkInHandler,
								App.mBluetoothAdapter, mIsHasInf, mIsExitSeat);
						mIsHasInf = false; // then the adult's own pass
					}
					mPrinterProgress.printBoarding(App.mSelectedPrinterAddress, boardingCard, mCkInHandler,
							App.mBluetoothAdapter, mIsHasInf, mIsExitSeat);
					// Reset so the exit and infant flags of one card never carry over to the next.
					mIsHasInf = false;
					mIsExitSeat = false;
				}
			}
		}.start();
		
	}


	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
	    // back() runs only after a print success, but super still handles the key, so the default
	    // back behaviour happens either way.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	    	 if (isSucess) {
	    		 back();
			}
	    }  
	    return super.onKeyDown(keyCode, event);  
	}  

	@Override
	protected void onRestart() {				NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());

		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		// The lifecycle overrides only wrap the super calls with NBS instrumentation hooks.
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	
	@Override
	protected void onStop() {		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
