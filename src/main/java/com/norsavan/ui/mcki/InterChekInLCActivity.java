/*
 * Runs a connecting-flight check-in screen and prints the resulting boarding cards. onCreate reads
 * the operation code, builds the handler and views, then calls CheckIn after an 800 ms delay. For
 * operation 1, CheckIn posts an XML request built from the first two entries of
 * InterToursDataManage's tour list. For operation 2, it asks InterCallRemote to modify a check-in
 * and waits for messages on mCkInHandler. Both paths end in dealCodeCheckInOk, which fills mCards
 * and up to two display panels. The print buttons then walk mCards, either on a background thread
 * through InterPrinter or on the UI thread through PrinterUtils.
 */
package com.norsavan.ui.mcki;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.adapter.InterSeatsAdapter;
import com.norsavan.attr.dialog.InterAllTipDlg;
import com.norsavan.ui.BaseActivity;
import com.norsavan.ui.printer.InterPrinter;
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
import com.tallevia.mcki.cki.client.CkiServiceSession;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.mcki.liancheng.CheckInResponse;
import com.tallevia.mcki.utils.BoardingParser;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.bean.Station;
import com.tallevia.model.input.AcceptPsrInputBean;
import com.tallevia.model.output.AcceptPsrOutputBean;
import com.tallevia.model.output.BoardingCard;
import com.tallevia.model.output.PUOutputBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import zpSDK.zpSDK.zpSDK_2;

/**
 * Activity state is shared between the UI thread, the HTTP callback and the print thread started
 * by PrintBroadcard, which writes mIsExitSeat and mIsHasInf.
 */
@NBSInstrumented
public class InterChekInLCActivity extends BaseActivity
{
  private static final String TAG = InterChekInLCActivity.class.getName();
  private static Map<String, Station> cityMap = new HashMap();
  public NBSTraceUnit _nbs_trace;
  /**
   * Source of cards for operation 1: it starts as the bean kept in InterToursDataManage, or an
   * empty one, and the parsed card from the connecting check-in response is appended to it.
   */
  private AcceptPsrOutputBean mCheckinResultBean;
  /**
   * Passed empty to InterCallRemote.modifyCheckIn and read back by dealCodeCheckInOk when
   * operation 2 reports CODE_EDIT_OK.
   */
  private PUOutputBean editChekInOutputBean;
  /**
   * Operation selector: 1 runs getLCCheckin, 2 runs modifyCheckIn; other values do nothing in
   * CheckIn or dealCodeCheckInOk.
   */
  private int mCurrentOper;
  private TextView mTvName;
  private TextView mTvFlightDate;
  private TextView mTvFlightNum;
  private TextView mTvSeatNum;
  private TextView mTvPsrFqt;
  private TextView mTvArrival;
  private TextView mTvDeparture;
  private TextView mTvGateTime;
  private TextView mTvGate;
  private TextView mTvInf_info;
  private RelativeLayout secondrl;
  /**
   * Container for the second passenger panel; it is made visible only when a second boarding card
   * exists.
   */
  private LinearLayout secondll;
  private TextView mTvName2;
  private TextView mTvFlightDate2;
  private TextView mTvFlightNum2;
  private TextView mTvSeatNum2;
  private TextView mTvPsrFqt2;
  private TextView mTvArrival2;
  private TextView mTvDeparture2;
  private TextView mTvGateTime2;
  private TextView mTvGate2;
  private TextView mTvInf_info2;
  private TextView mTvHandleState;
  private Button imagBtPrint;
  private Button imagBtCancel;
  private Button qrcodeBtPrint;
  /**
   * Prints boarding cards and exit-row notices through the Bluetooth printer; it reports results
   * back through mCkInHandler.
   */
  private InterPrinter mPrinterProgress;
  private Handler mCkInHandler;
  /**
   * Stays null if PrinterUtils.getInstance throws in onCreate; onResume, onPause and the QR print
   * path all run inside try blocks.
   */
  private PrinterUtils printerUtils;
  /**
   * Set only when the print page could not be created, and cleared on the next print-button press
   * after a warning toast.
   */
  private boolean isPrinting = false;
  private boolean mIsExitSeat = false;
  private boolean mIsHasInf = false;
  /**
   * Stays null until dealCodeCheckInOk runs, which is how the print button knows a result exists.
   */
  private ArrayList<BoardingCard> mCards;
  /**
   * Becomes true only after a successful print; until then the back button and back key do not
   * close the screen.
   */
  private boolean isSucess = false;

  protected void onCreate(Bundle savedInstanceState)
  {
    // Begins the trace that activityCreateEndIns closes at the end of this method.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.international_chekinlc);
    setupBar();
    // Must run before the delayed CheckIn, and setupView must run before any result arrives,
    // because dealCodeCheckInOk writes into the views it looks up.
    getLastIntent();
    createHandler();
    setupView();
    // Forces operation 1 before the delayed call, replacing whatever getLastIntent read from the
    // intent.
    this.mCurrentOper = 1;
    Handler localHandler = new Handler();
    // The handler is created on the main thread, so the delayed CheckIn runs there after 800 ms,
    // once the layout is up.
    localHandler.postDelayed(new Runnable()
    {

      public void run() {
        CheckIn(InterChekInLCActivity.this.mCurrentOper);
      }
    }
    , 800L);

    // Registers this activity so that back(), through App.clearActs, covers it as well.
    App.getInstance().addAct(this);
    try
    {
      this.printerUtils = PrinterUtils.getInstance(getApplicationContext());
    }
    catch (Exception localException) {
      Log.d(TAG, "unsupport print sdk " + localException.getMessage());
    }
    NBSAppInstrumentation.activityCreateEndIns();
  }

  private void setupBar()
  {
    setupNavigationBar(R.id.navigation_top_bar);
    // The back arrow is ignored until a print has succeeded, keeping the user on this screen while
    // check-in and printing are pending.
    addBackBtn(new View.OnClickListener()
    {
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (InterChekInLCActivity.this.isSucess)
          InterChekInLCActivity.this.back();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    View localView = LayoutInflater.from(this).inflate(R.layout.navigation_bar_mid_img, null);
    this.mNavigationBar.setMiddleView(localView);
  }

  /**
   * Branches on the mCurrentOper field; the oper argument is not read.
   */
  public void CheckIn(int oper)
  {
    // Shows the busy dialog; the HTTP callbacks or the handler messages close it with hidDialog.
    createPd();
    if (this.mCurrentOper == 1)
    {
      // An empty bean is the fallback, so there is always a target for addBoardingCard when no
      // stored result exists.
      this.mCheckinResultBean = new AcceptPsrOutputBean();
      if (InterToursDataManage.getmCheckinResultBean() != null)
      {
        this.mCheckinResultBean = InterToursDataManage.getmCheckinResultBean();
      }
      getLCCheckin();
    } else if (this.mCurrentOper == 2)
    {
      // Operation 2 hands mCkInHandler over, so its outcome arrives as a CODE_EDIT_OK, connection
      // or session message.
      InterCallRemote localInterCallRemote = new InterCallRemote(this);
      this.editChekInOutputBean = new PUOutputBean();
      localInterCallRemote.modifyCheckIn(this.mCkInHandler, this.editChekInOutputBean);
    }
  }

  void createPd()
  {
    showProDialog(getString(R.string.hint_busy), getString(R.string.hint_operation));
  }

  private void setupView()
  {
    this.mTvHandleState = (TextView)findViewById(R.id.handle_status);
    // Initial status text, replaced by the success or failure text once the check-in response is
    // handled.
    this.mTvHandleState.setText("正在办理...");
    this.mTvName = ((TextView)findViewById(R.id.tvName));
    this.mTvFlightDate = ((TextView)findViewById(R.id.tvfilght_date));
    this.mTvFlightNum = ((TextView)findViewById(R.id.tvFilght_number));
    this.mTvSeatNum = ((TextView)findViewById(R.id.tvSeat_number));
    this.mTvPsrFqt = ((TextView)findViewById(R.id.tvRegulars_card_number));
    this.mTvArrival = ((TextView)findViewById(R.id.tvArrival_city));
    this.mTvDeparture = ((TextView)findViewById(R.id.departure_city));
    this.mTvGateTime = ((TextView)findViewById(R.id.tvGate_date));
    this.mTvGate = ((TextView)findViewById(R.id.tvGate));
    this.mTvInf_info = ((TextView)findViewById(R.id.tvInf_info));
    this.qrcodeBtPrint = ((Button)findViewById(R.id.qrcodeBtPrint));
    this.secondll = ((LinearLayout)findViewById(R.id.secondLL));
    this.secondrl = ((RelativeLayout)findViewById(R.id.secondRL));
    this.mTvName2 = ((TextView)findViewById(R.id.tvName2));
    this.mTvFlightDate2 = ((TextView)findViewById(R.id.tvfilght_date2));
    this.mTvFlightNum2 = ((TextView)findViewById(R.id.tvFilght_number2));
    this.mTvSeatNum2 = ((TextView)findViewById(R.id.tvSeat_number2));
    this.mTvPsrFqt2 = ((TextView)findViewById(R.id.tvRegulars_card_number2));
    this.mTvArrival2 = ((TextView)findViewById(R.id.tvArrival_city2));
    this.mTvDeparture2 = ((TextView)findViewById(R.id.departure_city2));
    this.mTvGateTime2 = ((TextView)findViewById(R.id.tvGate_date2));
    this.mTvGate2 = ((TextView)findViewById(R.id.tvGate2));
    this.mTvInf_info2 = ((TextView)findViewById(R.id.tvInf_info2));
    this.imagBtPrint = ((Button)findViewById(R.id.imagBtPrint));
    // This activity is the click listener for all three buttons; onClick dispatches by view id.
    this.imagBtPrint.setOnClickListener(this);
    this.imagBtCancel = ((Button)findViewById(R.id.imagBtCancel));
    this.imagBtCancel.setOnClickListener(this);
    this.qrcodeBtPrint.setOnClickListener(this);
    this.mPrinterProgress = new InterPrinter(this);
  }

  private void getLastIntent()
  {
    // The starting intent must carry extras; currentOper is read from them.
    Bundle localBundle = getIntent().getExtras();
    localBundle.getInt("selTourIndex");
    this.mCurrentOper = localBundle.getInt("currentOper");
  }

  public void createHandler()
  {
    // Built on the main thread, so handleMessage runs on the UI thread and may touch views even
    // when the sender is the print thread.
    this.mCkInHandler = new Handler()
    {
      public void handleMessage(Message msg) {
        switch (msg.what)
        {
        // Print failure shows the error text kept statically in zpSDK_2 and leaves the screen open
        // for another try.
        case MainHandlerCode.CODE_PRINTFAILURE:
          InterChekInLCActivity.this.hidDialog();
          Toast.makeText(InterChekInLCActivity.this, "[" + zpSDK_2.ErrorMessage + "]打印失败!", Toast.LENGTH_LONG).show();
          break;
        // The first success message sets isSucess and closes the screen through back().
        case MainHandlerCode.CODE_PRINTSUCCESS:
          InterChekInLCActivity.this.hidDialog();
          InterChekInLCActivity.this.isSucess = true;
          Toast.makeText(InterChekInLCActivity.this, "打印成功!", Toast.LENGTH_SHORT).show();
          InterChekInLCActivity.this.back();
          break;
        // Session problems are delegated to InterAllTipDlg, which receives the message or this
        // activity.
        case MainHandlerCode.CODE_SESSION_EXCEPTION:
          InterChekInLCActivity.this.hidDialog();
          InterAllTipDlg.dealSession_Exception(InterChekInLCActivity.this);
          break;
        case MainHandlerCode.CODE_SESSION_ERROR:
          InterChekInLCActivity.this.hidDialog();
          InterAllTipDlg.dealSessionError(msg, InterChekInLCActivity.this);
          break;
        // Operation 2 result: the cards are copied from editChekInOutputBean because mCurrentOper
        // is 2.
        case MainHandlerCode.CODE_EDIT_OK:
          InterChekInLCActivity.this.dealCodeCheckInOk(InterChekInLCActivity.this.mCurrentOper);
          InterChekInLCActivity.this.hidDialog();
          break;
        case MainHandlerCode.CODE_CONNECT_FAILURE:
          InterChekInLCActivity.this.hidDialog();
          Toast.makeText(InterChekInLCActivity.this, "连接失败!", Toast.LENGTH_SHORT).show();
          break;
        // Marks a failed page build so the next print press shows a duplicate-print warning.
        case MainHandlerCode.CODE_CREATEPAGE_FAILURE:
          InterChekInLCActivity.this.isPrinting = true;
          InterChekInLCActivity.this.hidDialog();
          Toast.makeText(InterChekInLCActivity.this, "打印页面创建失败", Toast.LENGTH_SHORT).show();
          break;
        // Check-in success only closes the dialog here; the cards are shown by the CODE_EDIT_OK or
        // HTTP paths.
        case MainHandlerCode.CODE_CHECKIN_OK:
          InterChekInLCActivity.this.hidDialog();
          break;
        }
      }
    };
  }

  /**
   * Rebuilds mCards from the bean chosen by oper and copies display fields of at most the first
   * two cards into the two panels.
   */
  public void dealCodeCheckInOk(int oper)
  {
    // A fresh list on every call, so repeated results replace rather than accumulate cards in
    // mCards.
    this.mCards = new ArrayList();
    hidDialog();
    if (oper == 1)
    {
      for (int i = 0; i < this.mCheckinResultBean.getBoardCardSize(); i++)
        this.mCards.add(this.mCheckinResultBean.getBoardingCard(i));
    }
    else if (oper == 2)
    {
      for (int i = 0; i < this.editChekInOutputBean.getBoardCardSize(); i++) {
        this.mCards.add(this.editChekInOutputBean.getBoardingCard(i));
      }
    }
    // infant remark of the card being shown
    String infRemark = null;

    // Cards after the second are still kept in mCards for printing, but the continue below skips
    // showing them.
    for (int i = 0; i < this.mCards.size(); i++)
    {
      BoardingCard card = this.mCards.get(i);

      // The Chinese name is preferred, with the English name used when it is null or blank.
      String psrName = card.getPsrChnName();
      if (StringUtil.isNullOrBlank(psrName))
        psrName = card.getPsrEngName();

      // Airline code and flight number are concatenated, so "CA" and "1234" display as "CA1234".
      String flightNumber = card.getAirline() + card.getFltNumber();
      String fltDate = card.getFltDate();
      String deptCity = card.getDeptCityChnName();
      String arriveCity = card.getArriveCityChnName();
      // Arrival falls back from the Chinese name to the English name and then to the city code,
      // each step taken only when the previous one is blank.
      if (StringUtil.isNullOrBlank(arriveCity))
        arriveCity = card.getArriveCityEngName();
      if (StringUtil.isNullOrBlank(arriveCity))
        arriveCity = card.getArriveCityCode();

      String seatNumber = card.getSeatNumber();
      // Null when there is no infant, which clears any earlier infant text in the panel.
      infRemark = card.hasInfant() ? card.getInfRemark() : null;
      String gateNumber = card.getBoardingGateNumber();
      // An empty or missing gate is replaced by a fixed placeholder text.
      if ((gateNumber == null) || (gateNumber.length() == 0)) {
        gateNumber = "待定";
      }

      String boardingTime = card.getBoardingTime();
      String psrFqt = card.getPsrFqt();
      TextView infInfoView;
      if (i == 0)
      {
        this.mTvName.setText(psrName);
        this.mTvFlightDate.setText(fltDate);
        this.mTvFlightNum.setText(flightNumber);
        this.mTvSeatNum.setText(seatNumber);
        this.mTvPsrFqt.setText(psrFqt);
        this.mTvArrival.setText(arriveCity);
        this.mTvDeparture.setText(deptCity);
        this.mTvGateTime.setText(boardingTime);
        this.mTvGate.setText(gateNumber);
        infInfoView = this.mTvInf_info;
      } else {
        if (i != 1)
          continue;

        // Reveals the second panel, which is otherwise left at its layout default.
        this.secondll.setVisibility(View.VISIBLE);

        this.mTvName2.setText(psrName);
        this.mTvFlightDate2.setText(fltDate);
        this.mTvFlightNum2.setText(flightNumber);
        this.mTvSeatNum2.setText(seatNumber);
        this.mTvPsrFqt2.setText(psrFqt);
        this.mTvArrival2.setText(arriveCity);
        this.mTvDeparture2.setText(deptCity);
        this.mTvGateTime2.setText(boardingTime);
        this.mTvGate2.setText(gateNumber);
        infInfoView = this.mTvInf_info2;
      }
      infInfoView.setText(infRemark);
    }

    // Set even when no cards were found, because the loop does not check for that case.
    this.mTvHandleState.setText("办理成功");
  }

  public void onClick(View v)
  {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    switch (v.getId())
    {
    case R.id.imagBtPrint:
      // Printing is ignored until a check-in result has filled mCards.
      if (this.mCards == null)
        break;
      // Shows a warning and clears the flag, but printing still goes ahead.
      if (this.isPrinting) {
        ToastUtil.toast(this, "请勿重复打印");
        this.isPrinting = false;
      }
      // The dialog is closed by the print success, failure or page-failure message from
      // InterPrinter.
      createPd();
      PrintBroadcard();
      break;
    case R.id.imagBtCancel:
      back();
      break;
    case R.id.qrcodeBtPrint:
      try
      {
        // Runs on the UI thread; any exception that escapes, such as a seat number with no digits,
        // ends in a failure toast instead of a crash.
        newDevicePrinter();
      }
      catch (Exception localException)
      {
        Log.d(TAG, "print error" + localException.getMessage());
        Toast.makeText(this, "打印失败!", Toast.LENGTH_SHORT).show();
      }
      break;
    default:
      break;
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  private void newDevicePrinter()
  {
    // For each card: an exit-row notice if needed, then the 2D barcode, then the card text. A
    // failure in one step is logged and the next step still runs.
    for (BoardingCard localBoardingCard : this.mCards) {
      // The row is the seat number with every non-digit removed, so "32A" gives 32; a seat with no
      // digits throws NumberFormatException.
      int seatRow = Integer.parseInt(localBoardingCard.getSeatNumber().replaceAll("\\D", ""));
      if (InterSeatsAdapter.exitRows.contains(Integer.valueOf(seatRow))) {
        this.mIsExitSeat = true;
        this.mPrinterProgress.printNoticOfEmergencyExit(App.mSelectedPrinterAddress, this.mCkInHandler, App.mBluetoothAdapter);
      }
      try
      {
        // A card with an infant prints the infant's 2D barcode instead of the passenger's.
        if (localBoardingCard.hasInfant())
          this.printerUtils.doPrint(1, localBoardingCard.getInfBarcode2D(), 58);
        else
          this.printerUtils.doPrint(1, localBoardingCard.getBarcode2D(), 58);
      }
      catch (Exception localException1)
      {
        Log.d(TAG, "print error" + localException1.getMessage());
      }
      try
      {
        // Prints the text that PrinterUtils builds from the card, with its own size and mode
        // arguments.
        this.printerUtils.doprintwork(this.printerUtils.getContentByCard(localBoardingCard), 24, 1);
      } catch (Exception localException2) {
        Log.d(TAG, "print error" + localException2.getMessage());
      }

      // Flags are cleared after each card so the next card starts with no infant or exit-seat
      // state.
      this.mIsHasInf = false;
      this.mIsExitSeat = false;
    }
  }

  protected void onResume()
  {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    // Failures here, including a null printerUtils, are ignored so that resuming cannot crash the
    // screen.
    try {
      this.printerUtils.onResumeAction();
    }
    catch (Exception localException) {
    }
    NBSAppInstrumentation.activityResumeEndIns();
  }

  protected void onPause()
  {
    super.onPause();
    try
    {
      this.printerUtils.onPauseAction();
    } catch (Exception localException) {
    }
  }

  private void back() {
    // Hands off to App.clearActs, the registry this activity joined in onCreate.
    App.getInstance().clearActs();
  }

  public void PrintBroadcard()
  {
    // Bluetooth printing runs off the UI thread; its outcome returns as messages on mCkInHandler.
    new Thread()
    {
      public void run()
      {
        for (BoardingCard localBoardingCard : InterChekInLCActivity.this.mCards) {
          // Logs each card as JSON before printing it.
          Log.e(InterChekInLCActivity.TAG, "BoardingCard = " + new Gson().toJson(localBoardingCard));
          // The same digit-stripping rule as newDevicePrinter: seat "12C" gives row 12, which is
          // checked against the adapter's exit rows.
          int seatRow = Integer.parseInt(localBoardingCard.getSeatNumber().replaceAll("\\D", ""));
          if (InterSeatsAdapter.exitRows.contains(Integer.valueOf(seatRow))) {
            InterChekInLCActivity.this.mIsExitSeat = true;
            InterChekInLCActivity.this.mPrinterProgress.printNoticOfEmergencyExit(App.mSelectedPrinterAddress, InterChekInLCActivity.this.mCkInHandler, App.mBluetoothAdapter);
          }
          // A card with an infant is printed twice: first with mIsHasInf true for the infant,
          // then, after the reset, once more as the adult card below.
          if (localBoardingCard.hasInfant()) {
            InterChekInLCActivity.this.mIsHasInf = true;
            InterChekInLCActivity.this.mPrinterProgress.printBoarding(App.mSelectedPrinterAddress, localBoardingCard, InterChekInLCActivity.this.mCkInHandler, App.mBluetoothAdapter, InterChekInLCActivity.this.mIsHasInf, InterChekInLCActivity.this.mIsExitSeat);
            InterChekInLCActivity.this.mIsHasInf = false;
          }

          InterChekInLCActivity.this.mPrinterProgress.printBoarding(App.mSelectedPrinterAddress, localBoardingCard, InterChekInLCActivity.this.mCkInHandler, App.mBluetoothAdapter, InterChekInLCActivity.this.mIsHasInf, InterChekInLCActivity.this.mIsExitSeat);

          // Both flags are reset so an exit row or infant on one card does not carry over to the
          // next.
          InterChekInLCActivity.this.mIsHasInf = false;
          InterChekInLCActivity.this.mIsExitSeat = false;
        }
      }
    }
    .start();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
    // The back key closes the whole chain only after a successful print; the event is still passed
    // to the superclass in both cases.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.isSucess)) {
      back();
    }
    return super.onKeyDown(keyCode, event);
  }

  public void getLCCheckin()
  {
    // Expects at least two tour entries: index mSelectedIndex supplies the ticket number, entry 0
    // the first segment and entry 1 the connecting segment.
    List localList = InterToursDataManage.getToursDataBackup();
    String tktNumber = ((Map)localList.get(InterToursDataManage.mSelectedIndex)).get("tv_tktnumber").toString();
    Toast localToast;
    // An empty ticket number means no seat was chosen, so only the hint toast below is shown.
    if (tktNumber.toString().contentEquals(""))
    {
      localToast = Toast.makeText(this, R.string.hint_chooseseat, Toast.LENGTH_LONG);
    } else {
      AcceptPsrInputBean inputBean = (AcceptPsrInputBean)((Map)localList.get(0)).get("AcceptPsrInputBean");
      if (inputBean == null) {
        localToast = Toast.makeText(this, "AcceptPsrInputBean null", Toast.LENGTH_SHORT);
      } else {
        AcceptPsrInputBean throughInputBean = (AcceptPsrInputBean)((Map)localList.get(1)).get("AcceptPsrInputBean");
        if (throughInputBean != null) {
          // The connecting segment must have a seat number; its seat option comes from the seat
          // adapter's current option.
          if (!((Map)localList.get(1)).get("tv_seatnumber").toString().contentEquals(""))
          {
            throughInputBean.setSNoption(InterSeatsAdapter.mCurSeatOption);
            throughInputBean.setSeatNumber(((Map)localList.get(1)).get("tv_seatnumber") == null ? "" : ((Map)localList.get(1)).get("tv_seatnumber").toString());
            // Missing frequent-flyer code or number becomes an empty string before being set on
            // the connecting bean.
            String ffpCode = ((Map)localList.get(1)).get("tv_ffpcode") == null ? "" : ((Map)localList.get(1)).get("tv_ffpcode").toString();
            String ffpNumber = ((Map)localList.get(1)).get("tv_ffpnumber") == null ? "" : ((Map)localList.get(1)).get("tv_ffpnumber").toString();
            throughInputBean.setFFPAirlineCode(ffpCode);
            throughInputBean.setFFPCardNumber(ffpNumber);
            showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
            // The request XML has credentials under the root, the first segment under
            // hbpuoInputBean, and the connecting segment nested inside it as throughPassenger. The
            // same ticket number goes in both segments.
            Document document = DocumentHelper.createDocument();
            Element rootElement = DocumentHelper.createElement("flightCkiInputMcki");
            document.add(rootElement);

            rootElement.addElement("password").addText(App.getInstance().getPreUtils().userpass.getValue());
            rootElement.addElement("username").addText(App.getInstance().getPreUtils().username.getValue());

            Element inputElement = DocumentHelper.createElement("hbpuoInputBean");
            rootElement.add(inputElement);
            inputElement.addElement("airlineCode").addText(inputBean.getAirlineCode());
            inputElement.addElement("flightDate").addText(inputBean.getFlightDate());
            inputElement.addElement("flightNumber").addText(inputBean.getFlightNumber());
            inputElement.addElement("fromCity").addText(inputBean.getFromCity());
            inputElement.addElement("passengerName").addText(inputBean.getPassengerName());
            inputElement.addElement("psrClass").addText(inputBean.getFlightClass());
            inputElement.addElement("snr").addText("false");
            inputElement.addElement("tktNumber").addText(tktNumber);
            inputElement.addElement("toCity").addText(inputBean.getToCity());
            inputElement.addElement("tourIndex").addText(inputBean.getTourIndex());
            Element throughElement = DocumentHelper.createElement("throughPassenger");
            inputElement.add(throughElement);
            throughElement.addElement("airlineCode").addText(throughInputBean.getAirlineCode());
            throughElement.addElement("flightDate").addText(throughInputBean.getFlightDate());
            throughElement.addElement("flightNumber").addText(throughInputBean.getFlightNumber());
            throughElement.addElement("fromCity").addText(throughInputBean.getFromCity());
            throughElement.addElement("passengerName").addText(throughInputBean.getPassengerName());
            throughElement.addElement("psrClass").addText(throughInputBean.getFlightClass());
            throughElement.addElement("seatNumber").addText(throughInputBean.getSeatNumber());
            throughElement.addElement("snr").addText("false");
            throughElement.addElement("tktNumber").addText(tktNumber);
            throughElement.addElement("toCity").addText(throughInputBean.getToCity());
            throughElement.addElement("tourIndex").addText(throughInputBean.getTourIndex());

            String xml = document.asXML();
            // the request carries the user's password, so only its size is logged
            Log.d(TAG, TAG + "xml length = " + xml.length());
            StringEntity localStringEntity = null;
            try {
              // Encodes the XML as UTF-8 with a text/xml type to match the Content-Type header set
              // below.
              localStringEntity = new StringEntity(xml, "text/xml", "UTF-8");
            } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
              localUnsupportedEncodingException.printStackTrace();
            }
            AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
            localAsyncHttpClient.addHeader("Content-Type", "text/xml;charset=UTF-8");
            // The library delivers these callbacks on the thread that made the request, here the
            // UI thread, so they can update views directly.
            localAsyncHttpClient.post(this, App.getBaseURL() + "/mckiserver/service/v1/sample/ConnectingFlightCheckIn", localStringEntity, "text/xml;charset=UTF-8", new AsyncHttpResponseHandler()
            {
              public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                InterChekInLCActivity.this.hidDialog();
                Log.d(InterChekInLCActivity.TAG, "lC_CHECHEIN  ==  onSuccess" + (responseBody == null ? "" : new String(responseBody)) + "arg0 == " + statusCode);
                BoardingCard localBoardingCard = null;
                if (responseBody != null) {
                  String body = new String(responseBody);
                  // The body is JSON; errorCodeM 0 means success, and only the first boarding
                  // stream of the first passenger is parsed.
                  CheckInResponse localCheckInResponse = new Gson().fromJson(body, CheckInResponse.class);
                  if ((localCheckInResponse != null) && (localCheckInResponse.errorCodeM == 0)) {
                    String boardingStream = localCheckInResponse.pUOutputBean.passengers.get(0).bordingStreams.get(0);

                    if (!StringUtil.isNullOrBlank(boardingStream))
                      try {
                        Map localMap = CkiServiceSession.cityMap;
                        System.out.println("cityMap.size()" + localMap.size());
                        // Turns the boarding stream into a card, using the city map kept in
                        // CkiServiceSession; a parse exception is logged and leaves the card null.
                        localBoardingCard = BoardingParser.parseBoardingSteams(boardingStream, localMap);
                      } catch (Exception localException) {
                        Log.e(InterChekInLCActivity.TAG, "lC_CHECHEIN parseBoardingSteams Throwable ");
                      }

                    if (localBoardingCard != null)
                      InterChekInLCActivity.this.mCheckinResultBean.addBoardingCard(localBoardingCard);
                  }
                  else if (localCheckInResponse != null) {
                    ToastUtil.toast(InterChekInLCActivity.this, localCheckInResponse.errorMsgM);
                    InterChekInLCActivity.this.mTvHandleState.setText("办理失败");
                    return;
                  }
                  // Also reached when Gson yields null, for example for an empty body; the cards
                  // already in mCheckinResultBean are shown then.
                  InterChekInLCActivity.this.dealCodeCheckInOk(InterChekInLCActivity.this.mCurrentOper);
                }
              }

              // A transport failure only closes the dialog and logs, leaving the in-progress
              // status text unchanged.
              public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                InterChekInLCActivity.this.hidDialog();
                Log.d(InterChekInLCActivity.TAG, "lC_CHECHEIN ==  onFailure");
              }
            });
            // Returns early so that the toast below is shown only on the validation branches.
            return;
          } else {
            localToast = Toast.makeText(this, R.string.hint_chooseseat, Toast.LENGTH_LONG);
          }
        }
        else {
          localToast = Toast.makeText(this, "AcceptPsrInputBean_lc null", Toast.LENGTH_SHORT);
        }
      }
    }
    // Shows whichever single hint the failed check above selected.
    localToast.show();
  }
  /**
   * The remaining lifecycle overrides only wrap the superclass calls with the instrumentation
   * hooks for each stage.
   */
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }
  protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
