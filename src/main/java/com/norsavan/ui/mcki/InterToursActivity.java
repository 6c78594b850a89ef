/*
 * Shows a passenger's international itinerary as a list and drives check-in, edit, offload,
 * boarding-pass reprint and an excess-baggage payment dialog from it. onCreate reads the launch
 * extras, creates the message handler, builds the list, and starts an itinerary query through the
 * remote-call object on a background thread. Replies come back as numbered messages to the
 * handler, which refreshes the list; when there is more than one leg, it first posts an XML
 * connecting-flight query over HTTP. The list rows are maps shared by reference with the adapter
 * and also handed to InterToursDataManage as a backup. The bottom tabs set the current operation,
 * and the next button acts on the adapter's selected row: it opens the seat or confirmation
 * screen, or calls the remote offload or reprint, whose reply leads to printing through Bluetooth
 * or the printer utility.
 */
package com.norsavan.ui.mcki;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.adapter.InterSeatsAdapter;
import com.norsavan.adapter.InterToursAdapter;
import com.norsavan.attr.dialog.InterAllTipDlg;
import com.norsavan.attr.dialog.ShowQDialog;
import com.norsavan.ui.BaseActivity;
import com.norsavan.ui.printer.InterPrinter;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.IIntent;
import com.norsavan.util.InterToursDataManage;
import com.norsavan.util.PayUtils;
import com.norsavan.util.PrinterUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.mcki.liancheng.OutBoundInfo;
import com.tallevia.mcki.liancheng.QueryCheckInStatusResponse;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.input.AcceptPsrInputBean;
import com.tallevia.model.input.BCInputBean;
import com.tallevia.model.input.PUInputBean;
import com.tallevia.model.input.PWInvInputBean;
import com.tallevia.model.input.PsrDetailInputBean;
import com.tallevia.model.input.SeatMapInputBean;
import com.tallevia.model.output.BoardingCard;
import com.tallevia.model.output.DetrOutPutBean;
import com.tallevia.model.output.DetrTicketBean;
import com.tallevia.model.output.DetrTourBean;
import com.tallevia.model.output.ReprintOutputBean;
import com.tallevia.model.output.SyprBean;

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

@NBSInstrumented
public class InterToursActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private ListView mListToursInter;
    /**
     * Itinerary rows, one map per leg, holding display text under tv_* keys, the numeric status
     * under tourStat, and the request beans under their class names. The adapter gets this same
     * list instance, so rows added here show after notifyDataSetChanged.
     */
    private List<Map<String, Object>> mToursData;
    private InterToursAdapter mListAdapter;

    private InterCallRemote mCall;
    private Context context;

    private String airCode, flightNum, flightDate, tkNo;
    /**
     * Value 4 means the flight details came in the extras. Any other value is replaced in
     * getLastIntent by one derived from the length of the input number.
     */
    private int mCertificateType = 0;
    /**
     * Number typed on the previous screen; it is used for the query whenever the certificate type
     * is not 4.
     */
    private String mStrInputNums;

    /**
     * Recreated before each itinerary query and handed to the remote call. dealSessionError reads
     * its first ticket's first tour to label error messages.
     */
    private DetrOutPutBean m_detrOutputBean;
    private Handler mHandler;
    private static final String TAG = InterToursActivity.class.getName();

    private TextView checkin, edit, recheck, abort, bag;

    /**
     * Current operation: 1 check-in, 2 edit, 3 offload, 4 reprint, as set by the tab clicks in
     * onClick.
     */
    private int mCurrentOper = 1;

    /**
     * Created fresh before each reprint request; dealRechekOk reads its boarding cards once
     * message 21 arrives.
     */
    private ReprintOutputBean mRecheckOutput;
    private String json;
    /**
     * Tracks the two-step confirm button of the baggage dialog: false while waiting for a weight,
     * true once the QR code is on screen.
     */
    private boolean imageIsShowing = false;
    private Dialog bagPayDialog;
    private TextView cancel, ok, bag_pay_title;
    private EditText bag_pay_weight_text;
    private ImageView bag_pay_image;
    /**
     * Set from the connecting-flight query reply and passed as the islc extra to the next screen.
     */
    private boolean islc = false;
    private OutBoundInfo outBoundInfo;
    private String checkInStatus = "";

    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.international_tours);
        setupBar();
        // The extras must be read before getData, because the certificate type chosen here decides
        // which query runs.
        getLastIntent();
        // The handler must exist before getData starts its thread, since the remote call posts its
        // replies to mHandler.
        createHandler();
        setupAttr();
        // setupAttr must have run first, because it creates mCall and the row list that the query
        // uses.
        getData();
        App.getInstance().addAct(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setupBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);
        View m_btnMidCallRemote = (View) LayoutInflater
                .from(InterToursActivity.this).inflate(
                        R.layout.navigation_bar_mid_img, null);
        mNavigationBar.setMiddleView(m_btnMidCallRemote);
        // The context field is set here and used later for toasts and resource lookups, including
        // from the handler.
        context = InterToursActivity.this;
    }

    private void setupAttr() {
        mListToursInter = (ListView) findViewById(R.id.lv_tours_inter);
        mToursData = new ArrayList<Map<String, Object>>();
        // The operation is passed both to the constructor and to the setter, so the adapter starts
        // in check-in mode to match the tab selected below.
        mListAdapter = new InterToursAdapter(mToursData, InterToursActivity.this, mCurrentOper);
        mListAdapter.setCurrentOper(mCurrentOper);
        mListToursInter.setAdapter(mListAdapter);

        checkin = (TextView) findViewById(R.id.nav_bo_checkin);
        edit = (TextView) findViewById(R.id.nav_bo_edit);
        recheck = (TextView) findViewById(R.id.nav_bo_recheck);
        abort = (TextView) findViewById(R.id.nav_bo_abort);
        bag = (TextView) findViewById(R.id.nav_bag_pay);
        checkin.setOnClickListener(this);
        edit.setOnClickListener(this);
        recheck.setOnClickListener(this);
        abort.setOnClickListener(this);
        bag.setOnClickListener(this);
        // The baggage-payment tab is made visible here.
        bag.setVisibility(View.VISIBLE);
        // Check-in is marked as the selected tab because mCurrentOper starts at 1.
        checkin.setSelected(true);

        ImageButton next = (ImageButton) findViewById(R.id.imgBtNext_Tour);
        next.setOnClickListener(this);
        ImageButton pre = (ImageButton) findViewById(R.id.imgBtPre_Tour);
        pre.setOnClickListener(this);
        // Created after the views and before getData, which calls getToursData on it.
        mCall = new InterCallRemote(this);

        // 设置监听器
        mListToursInter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The selected index is kept in the adapter; NextOperation and the chekIsAllowOper
                // methods read it back from there.
                mListAdapter.setSelectedIndex(position);

                // Each adapter item is one of the row maps, so tv_flightid is the flight number
                // stored by getTourListData.
                Map<String, Object> item = (Map<String, Object>) mListAdapter.getItem(position);
                String selItem = item.get("tv_flightid").toString();

                ToastUtil.toast(context, "selected: " + selItem);

                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Reads the launch extras and settles mCertificateType, plus the flight fields when the type
     * is 4; the extras bundle must be present.
     */
    private void getLastIntent() {
        Bundle extras = getIntent().getExtras();
        mCertificateType = extras.getInt("CertificateType");
        mStrInputNums = extras.getString("num");

        if (mCertificateType != 4) {
            // The type is chosen from the length of the input: 18 or more characters gives 2, 11
            // to 17 gives 1, and 10 or fewer gives 0. For example, a 13-character number becomes
            // type 1.
            if (mStrInputNums.length() >= 18) {
                mCertificateType = 2;
            } else if (mStrInputNums.length() > 10
                    && mStrInputNums.length() < 18) {
                mCertificateType = 1;
            } else
                mCertificateType = 0;
        } else {
            // With type 4 the flight is identified by these extras instead of by the typed number.
            airCode = extras.getString("airCode");
            String flightNumExtra = extras.getString("flightNum");
            if (!StringUtil.isNullOrBlank(flightNumExtra)) {
                // The first two characters are dropped, so an extra of "AB123" leaves flightNum as
                // "123".
                flightNum = flightNumExtra.substring(2, flightNumExtra.length());
            }
            flightDate = extras.getString("flightDate");
            json = extras.getString("json");
            tkNo = extras.getString("tkNo");
        }
    }

    /**
     * Entry point for loading the itinerary; getToursDataByNum does all the work.
     */
    private void getData() {
        //--查询当前用户行程
        getToursDataByNum();
    }

    private void getToursDataByNum() {
        // A fresh output bean per query, so dealSessionError never reads tickets left over from an
        // earlier call.
        m_detrOutputBean = new DetrOutPutBean();
        if (mToursData == null) {
            mToursData = new ArrayList<Map<String, Object>>();
        }
        // Type 4 queries by ticket number with the fixed process value 1 and shows no progress
        // dialog. Other types show the busy dialog and query by the typed number and its type.
        if (mCertificateType == 4) {
            new Thread() {
                public void run() {
                    int trProc = 1;
                    mCall.getToursData(tkNo, trProc, mToursData, mHandler, m_detrOutputBean);
                }
            }.start();
        } else {
            // The busy dialog stays up until a handler message hides it. For type 0, a failure
            // (message 22) keeps it up while the query is retried.
            showProDialog(getString(R.string.hint_busy), getString(R.string.hint_request));
            new Thread() {
                public void run() {
                    mCall.getToursData(mStrInputNums, mCertificateType,
                            mToursData, mHandler, m_detrOutputBean);
                }
            }.start();
        }
    }

    /**
     * Builds one list row from a passenger record and appends it to mData, preparing every request
     * bean that later screens need for that leg. flightDate must already be set, which
     * getLastIntent does only for certificate type 4.
     */
    private void getTourListData(List<Map<String, Object>> mData, SyprBean syprBean) {
        // Dashes are stripped, so a date written as yyyy-MM-dd becomes yyyyMMdd, and that form
        // goes into every bean and the tv_flightdate column.
        flightDate = flightDate.replaceAll("-", "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tv_tktnumber", syprBean.tkNo); // tktNumber为Key返回电子客票号
        int statInt = 3;// 1未值机 2已值机 3其他状态
        String stat = "";

        // The check-in status maps to tourStat: NA gives 1 with the open-for-use text, AC gives 2
        // with the checked-in text, and any other code gives 3 with the raw code shown as-is.
        if (syprBean.pstCkiStatus.equals("NA")) {
            stat = context.getResources().getString(R.string.stat_openforuse);

            statInt = 1;
        } else if (syprBean.pstCkiStatus.equals("AC")) {
            stat = context.getResources().getString(R.string.stat_checkedin);

            statInt = 2;
        } else {
            stat = syprBean.pstCkiStatus;
            statInt = 3;
        }
        map.put("tv_tourstat", stat); // tourstat为Key返回出行状态
        // tourStat is the numeric status that getDefaultSelPos scans; tv_tourstat holds the text
        // that the NextOperation checks compare.
        map.put("tourStat", statInt);

        //-- 联程接口输入参数
        SeatMapInputBean seatInputBean = new SeatMapInputBean();
        // Every bean built below shares airCode, flightNum and the stripped flightDate with the
        // row, so each operation screen sees the same flight.
        seatInputBean.setAirlineCode(airCode);
        seatInputBean.setFlightNumber(flightNum);
        seatInputBean.setFlightDate(flightDate);
        seatInputBean.setToCity(syprBean.arriveAirport);
        seatInputBean.setFromCity(syprBean.deptAirport);
        seatInputBean.setFlightClass(syprBean.cabinType);
        map.put("seatInputBean", seatInputBean);

        AcceptPsrInputBean acceptPsrInputBean = new AcceptPsrInputBean();
        acceptPsrInputBean.setAirlineCode(airCode);
        acceptPsrInputBean.setFlightNumber(flightNum);
        acceptPsrInputBean.setFlightDate(flightDate);
        acceptPsrInputBean.setFlightClass(syprBean.cabinType);
        acceptPsrInputBean.setFromCity(syprBean.deptAirport);
        acceptPsrInputBean.setToCity(syprBean.arriveAirport);
        acceptPsrInputBean.setTKTNumber(syprBean.tkNo);
        acceptPsrInputBean.setTourIndex(syprBean.trIndex);

        // These fields are filled with empty strings rather than left unset.
        acceptPsrInputBean.setCertificateNumber("");
        acceptPsrInputBean.setChd("");
        acceptPsrInputBean.setXbp("");
        acceptPsrInputBean.setDeptTime("");
        acceptPsrInputBean.setGender("");

        map.put("AcceptPsrInputBean", acceptPsrInputBean);

        PUInputBean putinbean = new PUInputBean();
        putinbean.setAirlineCode(airCode);
        putinbean.setFlightNumber(flightNum);
        putinbean.setFlightDate(flightDate);
        putinbean.setFromCity(syprBean.deptAirport);
        putinbean.setToCity(syprBean.arriveAirport);
        putinbean.setTourIndex(syprBean.trIndex);
        putinbean.setTKTNumber(syprBean.tkNo);

        putinbean.setCertificateType("");
        putinbean.setCertificateNumber("");
        putinbean.setFFPCardPrior("");
        putinbean.setTelephoneNumber("");
        putinbean.setEmail("");
        putinbean.setIsBppPrinted("");

        map.put("PUInputBean", putinbean);

        PWInvInputBean pwInvInputInfo = new PWInvInputBean();
        pwInvInputInfo.setAirlineCode(airCode);
        pwInvInputInfo.setFlightNumber(flightNum);
        pwInvInputInfo.setFlightDate(flightDate);
        pwInvInputInfo.setFromCity(syprBean.deptAirport);
        pwInvInputInfo.setToCity(syprBean.arriveAirport);
        pwInvInputInfo.setFFPCardPrior("");
        // The certificate type for this bean is fixed to TN, while PUInputBean leaves it empty.
        pwInvInputInfo.setCertificateType("TN");
        pwInvInputInfo.setTelephoneNumber("");
        pwInvInputInfo.setFlightClass(syprBean.cabinType);
        pwInvInputInfo.setEmail("");
        pwInvInputInfo.setTKTNumber(syprBean.tkNo);
        pwInvInputInfo.setTourIndex(syprBean.trIndex);
        pwInvInputInfo.setIsNotified("");
        pwInvInputInfo.setIsBppPrinted("");
        pwInvInputInfo.setPsrComment("");

        map.put("PWInvInputBean", pwInvInputInfo);

        BCInputBean bcInputInfo = new BCInputBean();
        bcInputInfo.setFlightClass(syprBean.cabinType);
        bcInputInfo.setAirlineCode(airCode);
        bcInputInfo.setFlightDate(flightDate);
        bcInputInfo.setFlightNumber(flightNum);
        bcInputInfo.setFromCity(syprBean.deptAirport);
        bcInputInfo.setLocal("");
        bcInputInfo.setReissue("");
        bcInputInfo.setToCity(syprBean.arriveAirport);
        bcInputInfo.setTKTNumber(syprBean.tkNo);
        bcInputInfo.setTourIndex(syprBean.trIndex);
        map.put("BCInputBean", bcInputInfo);
        map.put("tv_airlinecode", airCode); // airlinecode为Key返回航空公司编码
        map.put("tv_flightid", flightNum); // flightid为Key返回航班号
        // The row shows the passenger's name, falling back to the English name when that is null
        // or blank.
        String name = syprBean.psrName;

        if (StringUtil.isNullOrBlank(name))
            name = syprBean.psrEnName;

        map.put("tv_name", name); // name为Key返回旅客姓名
        String deptAirport = syprBean.deptAirport;
        map.put("tv_fromcity", deptAirport); // fromcity为Key返回起飞城市
        // Departure and arrival are joined as "FROM - TO" for the stations column.
        String tourStat = deptAirport + " - " + syprBean.arriveAirport;

        map.put("tv_flightstations", tourStat); // stations为Key返回起降城市
        map.put("tv_flightdate", flightDate); // flightdate为Key返回航班日期

        map.put("tv_flighttime", syprBean.bordingTime); // flighttime为Key返回起飞时间
        map.put("tv_cabin", syprBean.cabinType); // cabin为Key返回起飞舱位
        String seatNumber = "";
        PsrDetailInputBean psrDetailInfo = new PsrDetailInputBean();
        psrDetailInfo.setTKTNumber(syprBean.tkNo);
        psrDetailInfo.setAirlineCode(airCode);
        psrDetailInfo.setFlightClass(syprBean.cabinType);
        psrDetailInfo.setFlightDate(flightDate);
        psrDetailInfo.setFlightNumber(flightNum);
        psrDetailInfo.setFromCity(syprBean.deptAirport);
        psrDetailInfo.setTocity(syprBean.arriveAirport);

        // inf holds the infant's ticket number; NextOperation turns a non-empty value into the
        // hasBaby extra.
        String inf = "";
        String infname = "";
        // If any step below throws, the exception is swallowed and the row is still added, missing
        // the keys that would have been set after the failure.
        try {
            // With no assigned seat, the seat number stays an empty string in every bean and in
            // the row.
            if (!StringUtil.isNullOrBlank(syprBean.asrSeat))
                seatNumber = syprBean.asrSeat;

            // With an infant present, the acceptance bean gets the PSM text "INF1" plus the
            // infant's name, and the row records the infant's ticket number and name.
            if (syprBean.infantName != null && !syprBean.infantName.equals("")) {
                acceptPsrInputBean.setPsm("INF1" + syprBean.infantName);
                inf = syprBean.infantEtNumber;
                infname = syprBean.infantName;
            } else {
                inf = "";
            }
            map.put("infInfo", inf);
            map.put("infName", infname);
            // Passenger, seat and frequent-flyer data are filled in after the beans were put into
            // the map; the map holds the same objects, so these changes show in the row.
            acceptPsrInputBean.setPassengerName(syprBean.psrEnName);
            acceptPsrInputBean.setSeatNumber(seatNumber);
            acceptPsrInputBean.setAsrseatno(seatNumber);
            acceptPsrInputBean.setFFPAirlineCode(syprBean.FFPAirlineCode);
            acceptPsrInputBean.setFFPCardNumber(syprBean.FFPCardNumber);
            acceptPsrInputBean.setHostNbr(syprBean.HostNbr);
            putinbean.setBoardingNumber(syprBean.boardingGateNumber);
            putinbean.setFFPAirlineCode(syprBean.FFPAirlineCode);
            putinbean.setFFPCardNumber(syprBean.FFPCardNumber);
            putinbean.setPassengerName(syprBean.psrEnName);
            putinbean.setSeatNumber(seatNumber);
            pwInvInputInfo.setBoardingNumber(syprBean.boardingGateNumber);
            pwInvInputInfo.setFFPAirlineCode(syprBean.FFPAirlineCode);
            pwInvInputInfo.setFFPCardNumber(syprBean.FFPCardNumber);
            pwInvInputInfo.setPassengerName(syprBean.psrEnName);
            pwInvInputInfo.setSeatNumber(seatNumber);
            bcInputInfo.setBoardingNumber(syprBean.boardingGateNumber);
            bcInputInfo.setGroupName(syprBean.groupName);
            bcInputInfo.setPassengerName(syprBean.psrEnName);
            bcInputInfo.setSeatNumber(seatNumber);

            // Frequent-flyer fields are normalised to "" when null or blank.
            map.put("tv_seatnumber", seatNumber); // seatnumber为Key返回座位号信息
            map.put("tv_ffpcode",
                    StringUtil.isNullOrBlank(syprBean.FFPAirlineCode) ? "" : syprBean.FFPAirlineCode); // ffpcode为Key返回常旅客航空公司代码
            map.put("tv_ffpnumber",
                    StringUtil.isNullOrBlank(syprBean.FFPCardNumber) ? "" : syprBean.FFPCardNumber);
            // ffpnumber为Key返回常旅客卡号
            map.put("tv_specialFood", ""); // specialFood为Key返回特殊餐食。
            map.put("tv_agentID", ""); // agentID为Key返回旅行社编号。
            map.put("tv_phonenumber", ""); // phonenumber为Key返回订票电话。
            map.put("tv_oldapi", "");

        } catch (Exception ex) {
        }

        mData.add(map);
        // Backs up the activity's whole list after each append, not only the mData argument.
        InterToursDataManage.setToursDataBackup(mToursData);
    }

    /**
     * Turns the numbered reply messages posted by the remote calls into UI updates. Nearly every
     * branch hides the progress dialog first.
     */
    private void createHandler() {
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // These three codes all lead to the shared session-error dialog.
                    case 24:
                    case 904:
                    case 2101:
                        hidDialog();
                        InterAllTipDlg.dealSessionError(msg,
                                InterToursActivity.this);
                        break;

                    // Offload finished: a dialog that closes the screen is shown, and the list
                    // field is reloaded from the backup.
                    case 19:
                        hidDialog();
                        dealAbortOk();
                        InterAllTipDlg
                                .dealAbortOk(InterToursActivity.this);
                        mToursData = InterToursDataManage.getToursDataBackup();
                        mListAdapter.notifyDataSetChanged();
                        break;

                    case 23:
                        hidDialog();
                        InterAllTipDlg.dealSession_Exception(InterToursActivity.this);
                        break;

                    // Reprint reply arrived; mRecheckOutput is now read to print.
                    case 21:
                        hidDialog();
                        dealRechekOk();
                        break;

                    case 30:
                        hidDialog();
                        ToastUtil.toast(context, "打印页面创建失败");
                        break;

                    // Itinerary query failed. Type 4 only shows a toast. Type 0 is retried as type
                    // 2, returning early so the busy dialog stays up. Any other type shows the
                    // error dialog.
                    case 22:
                        if (mCertificateType == 4) {
                            ToastUtil.toast(context, "调用行程失败");
                        } else if (mCertificateType == 0) {
                            // The retry runs on the handler's thread rather than on a new one, and
                            // posts its reply back here. A second failure then takes the else
                            // branch because the type is no longer 0.
                            mCertificateType = 2;
                            mCall.getToursData(mStrInputNums, mCertificateType, mToursData, mHandler,
                                    m_detrOutputBean);
                            return;
                        } else {
                            hidDialog();
                            dealSessionError(msg);
                        }
                        break;

                    // Itinerary loaded: the first row is selected and the list backed up.
                    case 11:
                        hidDialog();
                        mListAdapter.setSelectedIndex(0);
                        InterToursDataManage.setToursDataBackup(mToursData);

                        // With two or more legs, the list refresh waits for the connecting-flight
                        // query, which refreshes in its success callback. A single leg is
                        // refreshed here at once.
                        if (mToursData.size() > 1) {
                            getLCQuery();
                        } else {
                            mListAdapter.notifyDataSetChanged();
                            updtUIForOper(mCurrentOper);
                            mListAdapter.setSelectedIndex(0);
                            InterToursDataManage.setToursDataBackup(mToursData);
                        }
                        break;

                    // Print succeeded, so the screen closes after the toast.
                    case 5:
                        hidDialog();
                        ToastUtil.toast(context, "打印成功!");
                        finish();
                        break;

                    case 6:
                        hidDialog();
                        break;
                    // A connection failure is reported with the toast "连接失败!".
                    case 32:
                        hidDialog();
                        ToastUtil.toast(context, "连接失败!");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Shows the offload-success dialog; pressing its button finishes the activity.
     */
    public void dealAbortOk() {
        hidDialog();

        ShowQDialog alert = new ShowQDialog(InterToursActivity.this, 2, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                InterToursActivity.this.finish();
            }
        }, null);
        alert.setTitle(R.string.hint_success);
        alert.setMessage("拉下旅客完成!");
        // Any exception from showing the dialog is ignored, so the handler branch still goes on to
        // refresh the list.
        try {
            alert.create().show();
        } catch (Exception e) {
        }
        return;
    }

    /**
     * Chooses the print path from the first boarding card's departure city: KHN, PEK or PKX use
     * the printer utility, and every other city uses the Bluetooth printer. The reply must hold at
     * least one card.
     */
    public void dealRechekOk() {
        ToastUtil.toast(context, "补打调用成功");

        int size = mRecheckOutput.getBoardCardSize();
        Log.e(TAG,"补打返回参数: = " + new Gson().toJson(mRecheckOutput));
        if ("KHN".equals(mRecheckOutput.getBoardingCard(0).getDeptCityCode())||"PEK".equals(mRecheckOutput.getBoardingCard(0).getDeptCityCode())||"PKX".equals(mRecheckOutput.getBoardingCard(0).getDeptCityCode())) {
            newDevicePrinter();
        }else {
            printBoardCard();
        }
    }

    /**
     * Prints every boarding card from the reprint reply on a background thread with the Bluetooth
     * printer, keeping the busy dialog up until a print message arrives.
     */
    private void printBoardCard() {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_printing));
        final int size = mRecheckOutput.getBoardCardSize();
        final InterPrinter print = new InterPrinter(this);

        new Thread() {
            public void run() {
                boolean printExitSign = false;
                for (int i = 0; i < size; i++) {
                    BoardingCard card = mRecheckOutput.getBoardingCard(i);
                    printExitSign = false;
                    String sSeatNumber = card.getSeatNumber();
                    // Only the digits of the seat are kept, so seat "23A" becomes "23", which is
                    // then looked up as a row number.
                    String sAD = sSeatNumber.replaceAll("\\D", "");

                    // For a seat in an emergency-exit row, the exit notice is printed before the
                    // boarding pass, and the pass is told so through printExitSign.
                    if (InterSeatsAdapter.exitRows.contains(Integer.valueOf(sAD))) {
                        print.printNoticOfEmergencyExit(App.mSelectedPrinterAddress, mHandler, App.mBluetoothAdapter);
                        printExitSign = true;
                    }
                    print.printBoarding(App.mSelectedPrinterAddress, card, mHandler, App.mBluetoothAdapter, false, printExitSign);
                }
            }
        }.start();
    }

    /**
     * Prints each reprinted card through the printer utility: first a 2D barcode, then the card
     * body. Each print is wrapped on its own, so one failure is logged and the remaining steps and
     * cards still print.
     */
    private void newDevicePrinter() {
        try {
            // If getting the printer instance throws, the outer catch only logs the message and
            // nothing is printed.
            PrinterUtils printer=PrinterUtils.getInstance(getApplicationContext());
            for(BoardingCard card:mRecheckOutput.getBoardingCardList()) {
                // For a card with an infant, the infant's barcode is printed in place of the
                // passenger's.
                boolean hasInfant = card.hasInfant();
                if (hasInfant) {
                    try {
                        printer.doPrint(1,card.getInfBarcode2D(),58);
                    } catch (Exception e) {
                        Log.d(TAG, "print error"+e.getMessage());
                    }
                } else {
                    try {
                        printer.doPrint(1, card.getBarcode2D(),58);
                    } catch (Exception e) {
                        Log.d(TAG, "print error"+e.getMessage());
                    }
                }

                // The layout is decided per card: KHN, PEK and PKX cards are passed whole with one
                // set of size values, and others are first turned into text by getContentByCard.
                try {
                    if("KHN".equals(card.getDeptCityCode()) || "PEK".equals(card.getDeptCityCode()) || "PKX".equals(card.getDeptCityCode())){
                        printer.doprintwork(card,32,3);
                    }else{
                        printer.doprintwork(printer.getContentByCard(card),24,1);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "print error"+e.getMessage());
                }
            }
        }catch (Exception e){
            Log.d(TAG, "unsupport print sdk " + e.getMessage());
        }
    }


    /**
     * Shows the error text from the message bundle followed by the code and a label built from the
     * first tour of the first ticket, then closes the screen when the dialog is confirmed.
     */
    void dealSessionError(Message msg) {
        String customer = "";
        String operator = "";
        String airline = "";

        // With no tickets, the three label parts stay empty, giving "市场方：,承运方：,航班号：".
        if (m_detrOutputBean.getTickets().size() > 0) {
            customer = ((DetrTourBean) ((DetrTicketBean) m_detrOutputBean.getTickets().get(0)).getTours().get(0))
                    .getAirlineCode();
            operator = ((DetrTourBean) ((DetrTicketBean) m_detrOutputBean.getTickets().get(0)).getTours().get(0))
                    .getCarrAirlineCode();
            // The operating carrier falls back to the marketing carrier when it is empty.
            if (operator.equals(""))
                operator = customer;
            airline = ((DetrTourBean) ((DetrTicketBean) m_detrOutputBean.getTickets().get(0)).getTours().get(0))
                    .getFlightNumber();
        }
        String msgTitle = "市场方：" + customer + ",承运方：" + operator + ",航班号："
                + airline;
        Bundle dataBundle = msg.getData();
        String errorMsg = dataBundle.getString("errorMsg");
        long errorNo = dataBundle.getLong("errorCode");

        // For example, errorMsg "X" with code 5 gives "X [ 5 ] " followed by the carrier label.
        errorMsg = errorMsg + " [ " + errorNo + " ] " + msgTitle;
        showDialog(errorMsg, errorNo);
    }

    /**
     * Error dialog whose OK button finishes the activity.
     */
    void showDialog(String msg, long errorno) {
        ShowQDialog alert = new ShowQDialog(this, 2, null,
                null);
        alert.setTitle(R.string.title_error);
        alert.setMessage(msg);
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                InterToursActivity.this.finish();
            }
        });
        alert.create().show();
    }

    /**
     * 更新界面
     *
     * @param iOper 作业类型
     */
    private void updtUIForOper(int iOper) {
        // Every tab is cleared first, so exactly one of the four tabs is left selected for
        // operations 1 to 4, and none for any other value.
        initStatus();
        switch (iOper) {
            case 1:
                checkin.setSelected(true);
                break;
            case 2:
                edit.setSelected(true);
                break;
            case 3:
                abort.setSelected(true);
                break;
            case 4:
                recheck.setSelected(true);
                break;
            default:
                break;
        }
        mListAdapter.setCurrentOper(iOper);
        // The adapter is set again so the list rebuilds its rows for the new operation.
        mListToursInter.setAdapter(mListAdapter);
    }

    /**
     * Returns the index of the first row suited to an operation. For check-in that is the first
     * row with tourStat 1; for any other operation it is the first with tourStat 2. It returns 0
     * when none match or the list is null. For example, statuses [2, 1] with operType 1 give 1.
     */
    public int getDefaultSelPos(int operType) {
        int iSel = 0, tourStat;
        if (mToursData != null) {
            for (int i = 0; i < mToursData.size(); i++) {
                // Every row must carry an Integer tourStat, as getTourListData sets.
                tourStat = (Integer) mToursData.get(i).get("tourStat");
                if (operType == 1) {//值机操作
                    if (tourStat == 1) {
                        iSel = i;
                        break;
                    }
                } else if (tourStat == 2) {
                    iSel = i;
                    break;
                }
            }
        }
        return iSel;
    }

    /**
     * Clears the selected state of the four operation tabs; the baggage tab is not touched.
     */
    private void initStatus() {
        checkin.setSelected(false);
        edit.setSelected(false);
        recheck.setSelected(false);
        abort.setSelected(false);
    }

    @Override
    protected void onResume() {
        // Lifecycle hooks also report to the tracing instrumentation before and after the normal
        // call.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Resume and pause are forwarded to the printer utility; any exception is ignored, so the
        // screen works without it.
        try {
            PrinterUtils.getInstance(this).onResumeAction();
        } catch (Exception e) {

        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            PrinterUtils.getInstance(this).onPauseAction();
        } catch (Exception e) {

        }
    }

    /**
     * Handles the screen buttons and also the baggage dialog's cancel and confirm buttons, which
     * alertBagPay registers on this activity.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // BaseActivity's handler runs first for every click, including the navigation bar's back
        // button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBtPre_Tour:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.imgBtNext_Tour:
                NextOperation(mCurrentOper);
                break;
            case R.id.nav_bo_checkin:
                mCurrentOper = 1;
                updtUIForOper(mCurrentOper);
                break;
            case R.id.nav_bo_edit:
                mCurrentOper = 2;
                updtUIForOper(mCurrentOper);
                break;
            case R.id.nav_bo_recheck:
                mCurrentOper = 4;
                updtUIForOper(mCurrentOper);
                break;
            case R.id.nav_bo_abort:
                mCurrentOper = 3;
                updtUIForOper(mCurrentOper);
                break;
            // Each press builds a new payment dialog.
            case R.id.nav_bag_pay:
                alertBagPay();
                break;
            case R.id.cancel:
                if (bagPayDialog != null && bagPayDialog.isShowing()) {
                    bagPayDialog.dismiss();
                }
                break;
            case R.id.sure:
                // First confirm press: only with a non-empty weight and no QR code yet, the code
                // is shown, the weight box and cancel button are hidden, and the title shows the
                // amount. With an empty weight, nothing happens.
                if (!imageIsShowing && !bag_pay_weight_text.getText().toString().equals("")) {//生成二维码后，button变为确定，此时点击按钮关闭弹框 不能取消
                    //生成二维码
                    bag_pay_image.setImageBitmap(PayUtils.generateQRCode("test"));
                    bag_pay_image.setVisibility(View.VISIBLE);
                    bag_pay_weight_text.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    bag_pay_title.setText("付款金额 : " + 100 + "元");

                    // Second confirm press while the QR code is showing: the dialog closes, a
                    // payment voucher is printed, and the flag is reset for the next dialog.
                    imageIsShowing = true;
                } else if (imageIsShowing && bagPayDialog != null && bagPayDialog.isShowing()) {//确定
                    if (bagPayDialog != null && bagPayDialog.isShowing()) {
                        bagPayDialog.dismiss();//关闭弹框

                    }
                    //打印付款凭证
                    try {
                        // The voucher uses the name and flight of the first row, so the list must
                        // not be empty; any print failure only shows a toast.
                        PrinterUtils.getInstance(getApplicationContext()).doprintwork("逾重行李付款凭证\r\n", 36, 1);
                        PrinterUtils.getInstance(getApplicationContext()).doprintwork("付款金额  : " + 100 + "元 \r\n", 24, 1);
                        PrinterUtils.getInstance(getApplicationContext()).doprintwork("旅客姓名  : " + mToursData.get(0).get("tv_name") + "\r\n", 24, 1);
                        PrinterUtils.getInstance(getApplicationContext()).doprintwork("航班号  : " + mToursData.get(0).get("tv_airlinecode") + mToursData.get(0).get("tv_flightid") + "\r\n\r\n\r\n\r\n\r\n\r\n", 24, 1);
                    } catch (Exception e) {
                        ToastUtil.toast(context, "打印失败!");
                    }
                    imageIsShowing = false;
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Opens the baggage-payment dialog and keeps its views in fields so that onClick can switch it
     * between the weight entry and the QR display.
     */
    private void alertBagPay() {
        bagPayDialog = DialogUtil.bagPayDialog(this);
        bag_pay_weight_text = (EditText) bagPayDialog.findViewById(R.id.bag_pay_weight_text);
        cancel = (TextView) bagPayDialog.findViewById(R.id.cancel);
        ok = (TextView) bagPayDialog.findViewById(R.id.sure);
        bag_pay_title = (TextView) bagPayDialog.findViewById(R.id.bag_pay_title);
        bag_pay_image = (ImageView) bagPayDialog.findViewById(R.id.bag_pay_image);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        // The QR image starts hidden until the first confirm press.
        bag_pay_image.setVisibility(View.GONE);

        bagPayDialog.show();
    }

    /**
     * Acts on the adapter's selected row for the given operation. Check-in and edit open the next
     * screen, while offload and reprint call the remote service and wait for a handler message.
     */
    public void NextOperation(int oper) {
        String toastString;
        int selectedIndex = mListAdapter.getSelectedIndex();

        switch (oper) {
            // 值机
            case 1:
            case 2:
                // Check-in needs a row whose status text is "未值机" (not checked in), and edit needs
                // "已值机" (checked in). The comparison works only while the status resources produce
                // exactly these texts.
                if (oper == 1 ? chekIsAllowOper() : chekIsAllowOper2())//值机只能对未值机的行程操作，更改只能对已值机的行程
                {
                    toastString = oper == 1 ? "请选择未值机行程" : "请选择已值机的行程";
                    ToastUtil.toast(this.context, toastString);
                    return;
                }

                // Only rows 0 and 1 lead anywhere; with any other selected index, nothing happens.
                if (selectedIndex == 0)//选择第一个行程
                {
                    String seatNumber = "";
                    try {
                        seatNumber = mToursData.get(selectedIndex).get("tv_seatnumber").toString();
                    } catch (Exception e) {
                    }

                    // hasBaby becomes "Y" when the row carries a non-empty infant ticket number,
                    // and is "N" otherwise, including when the lookup throws.
                    String hasBaby = "N";
                    try {
                        String infInfo = "";
                        if (mToursData.get(selectedIndex).get("infInfo") == null) {
                            infInfo = "";
                        } else {
                            infInfo = mToursData.get(selectedIndex).get("infInfo").toString();
                        }
                        if (null != infInfo && !infInfo.equals(""))//有婴儿信息
                        {
                            hasBaby = "Y";
                        }
                    } catch (Exception e) {
                    }

                    Intent intent = IIntent.getInstance();
                    intent.putExtra("infInfo", hasBaby);//判断当前值机是否有婴儿
                    intent.putExtra("selTourIndex", selectedIndex);
                    intent.putExtra("tv_seatnumber", seatNumber);
                    intent.putExtra("currentOper", mCurrentOper);
                    intent.putExtra("islc", islc);
                    // App.choice_index 0 opens the seat map; any other value opens the
                    // confirmation screen.
                    intent.setClass(this, App.choice_index == 0 ? InterSeatsActivity.class : InterInfoSureActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
                //联航想值机  需先判断第一航班 是否值机
                else if (mToursData.size() > 1 && selectedIndex == 1) {
                    String oneSelectedStatus = (String) mToursData.get(0).get("tv_tourstat");
                    // The second leg of a connection can only be checked in once the first leg no
                    // longer shows "未值机".
                    if ("未值机".equals(oneSelectedStatus)) {// 联航 若第一航程未值机不能做第二航程
                        toastString = "联程航班前段需先值机";
                        ToastUtil.toast(this.context, toastString);
                        return;
                    }

                    String seatNumber = "";
                    try {
                        seatNumber = mToursData.get(selectedIndex).get("tv_seatnumber").toString();
                    } catch (Exception e) {
                    }

                    // Unlike the first-leg branch, no infInfo extra is sent for the second leg.
                    Intent intent = IIntent.getInstance();
                    intent.putExtra("selTourIndex", selectedIndex);
                    intent.putExtra("tv_seatnumber", seatNumber);
                    intent.putExtra("currentOper", mCurrentOper);
                    intent.putExtra("islc", islc);
                    intent.setClass(this, App.choice_index == 0 ? InterSeatsActivity.class : InterInfoSureActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                break;

            // ** 拉下旅客 **//
            case 3:
                // When the first leg is selected and the second is already checked in, the
                // selection moves to the second leg, so the later leg is offloaded first.
                if (mToursData.size() > 1 && selectedIndex == 0)                   //当前选择第一行程信息
                {
                    String oneSelectedStatus = (String) mToursData.get(1).get("tv_tourstat");
                    if ("已值机".equals(oneSelectedStatus))                          //第二个行程状态为已值机  拉下默认拉去第二航班信息
                    {
                        mListAdapter.setSelectedIndex(1);
                    }
                }

                // Offload is refused for a row showing "未值机"; otherwise the request runs and its
                // reply arrives as message 19.
                if (chekIsAllowOper())                                                    //不允许拉下未值机的行程
                {
                    showProDialog(getString(R.string.hint_busy), getString(R.string.hint_request));
                    mCall.abortProgress(mHandler);
                } else {
                    toastString = "请选择已值机的行程";
                    ToastUtil.toast(this.context, toastString);
                }
                break;

            // ** 补打 **//
            case 4:
                // Reprint is refused for a row showing "未值机". The fresh output bean is handed to
                // the call, and message 21 then prints from it.
                if (chekIsAllowOper()) {
                    showProDialog(getString(R.string.hint_busy), getString(R.string.hint_request));
                    mRecheckOutput = new ReprintOutputBean();
                    mCall.rePrintCheckIn(mHandler, mRecheckOutput);
                } else {
                    toastString = "不能选择未值机的行程";
                    ToastUtil.toast(this.context, toastString);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns true when the selected row's status is anything other than "未值机". With a null or
     * empty list, the default "未值机" makes it return false.
     */
    private boolean chekIsAllowOper() {
        int selectedIndex = mListAdapter.getSelectedIndex();

        String tourstat = "未值机";
        if (mToursData != null && mToursData.size() > 0)
            tourstat = (String) mToursData.get(selectedIndex).get("tv_tourstat");

        if (!tourstat.equals("未值机"))
            return true;
        else
            return false;
    }

    /**
     * Returns true when the selected row's status is not "已值机". With a null or empty list, the
     * default "未值机" makes it true, so edit is refused.
     */
    private boolean chekIsAllowOper2() {
        int selectedIndex = mListAdapter.getSelectedIndex();

        String tourstat = "未值机";
        if (mToursData != null && mToursData.size() > 0)
            tourstat = (String) mToursData.get(selectedIndex).get("tv_tourstat");

        if (!tourstat.equals("已值机"))
            return true;
        else
            return false;
    }

    /**
     * Asks the server whether the first leg belongs to a connecting booking, then refreshes the
     * list. It reads the first row of the backup list, so it needs at least one row.
     */
    public void getLCQuery() {
        List<Map<String, Object>> mData = InterToursDataManage.getToursDataBackup();
        // 获得票号
        String strTKT = mData.get(0).get("tv_tktnumber").toString();
        final String potocol_type = mData.get(0).get("tv_airlinecode").toString();
        String NumberOfFight = mData.get(0).get("tv_flightid").toString();
        String DateOfFight = mData.get(0).get("tv_flightdate").toString();
        String city = mData.get(0).get("tv_fromcity").toString();
        // With an empty ticket number, a hint is shown and no request is sent; the busy dialog has
        // not been opened at this point.
        if (strTKT.toString().contentEquals("")) {
            Toast toast = Toast.makeText(InterToursActivity.this,
                    R.string.hint_chooseseat, Toast.LENGTH_LONG);
            toast.show();
            return;
        } else {
            //获取联程信息
            AcceptPsrInputBean acceptPsrInputBean = (AcceptPsrInputBean) mData.get(0).get("AcceptPsrInputBean");
            // The acceptance bean put in by getTourListData supplies the cities, airline, date and
            // flight for the request.
            if (null != acceptPsrInputBean) {
                showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));

                // The request body is XML: a queryCheckInStatusRequestMcki root holding the stored
                // username and password, the arrival city, and a nested element with departure,
                // airline, date, flight and ticket number.
                Document doc = DocumentHelper.createDocument();
                Element queryCheckInStatusRequestMcki = DocumentHelper.createElement("queryCheckInStatusRequestMcki");
                doc.add(queryCheckInStatusRequestMcki);
                queryCheckInStatusRequestMcki.addElement("password").addText(App.getInstance().
                        getPreUtils().userpass.getValue());
                queryCheckInStatusRequestMcki.addElement("username").addText(App.getInstance().
                        getPreUtils().username.getValue());

                queryCheckInStatusRequestMcki.addElement("arrivalTo").addText(acceptPsrInputBean.getToCity());
                Element checkInStatusQueryInputBean = DocumentHelper.createElement("checkInStatusQueryInputBean");
                queryCheckInStatusRequestMcki.add(checkInStatusQueryInputBean);

                checkInStatusQueryInputBean.addElement("depatureFrom").addText(acceptPsrInputBean.getFromCity());
                checkInStatusQueryInputBean.addElement("airlineCode").addText(acceptPsrInputBean.getAirlineCode());
                checkInStatusQueryInputBean.addElement("flightDate").addText(acceptPsrInputBean.getFlightDate());
                checkInStatusQueryInputBean.addElement("flightNumber").addText(acceptPsrInputBean.getFlightNumber());
                checkInStatusQueryInputBean.addElement("ticketNumber").addText(strTKT);
                String xml = doc.asXML();

                // If the entity cannot be built, it stays null and the post still goes out.
                StringEntity stringEntity = null;
                try {
                    stringEntity = new StringEntity(xml);
                } catch (UnsupportedEncodingException e) {
                }

                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("Content-Type", "text/xml;charset=UTF-8");
                // The endpoint path is appended to the configured base URL.
                String url = App.getBaseURL() + "/mckiserver/service/v1/sample/QueryConnectingFlight";
                client.post(this, url,
                        stringEntity, "text/xml;charset=UTF-8",
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  byte[] responseBody, Throwable error) {
                                // On failure, only the dialog is hidden, so the list is not
                                // refreshed.
                                hidDialog();
                                Log.d(TAG, "fLIGHTINFO_QUERY ==  " + "onFailure");
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  byte[] responseBody) {
                                hidDialog();
                                Log.d(TAG, "fLIGHTINFO_QUERY  ==  " + "onSuccess" + (responseBody == null ? "" : new String(responseBody)) + "arg0 == " + statusCode);
                                QueryCheckInStatusResponse queryCheckInStatusResponse;
                                // A null body skips parsing, but the list is still refreshed
                                // below.
                                if (responseBody != null) {
                                    String resp = new String(responseBody);
                                    // The reply is parsed as JSON with Gson, even though the
                                    // request was XML.
                                    queryCheckInStatusResponse = new Gson().fromJson(resp, QueryCheckInStatusResponse.class);
                                    // errorCodeM 0 means success; any other code shows errorMsgM
                                    // as a toast.
                                    if (null != queryCheckInStatusResponse && queryCheckInStatusResponse.errorCodeM == 0) {
                                        if (null != queryCheckInStatusResponse.list && queryCheckInStatusResponse.list.size() > 0) {
                                            // Only the first entry of the list is used to set islc
                                            // and outBoundInfo.
                                            islc = queryCheckInStatusResponse.list.get(0).isSuccess;
                                            outBoundInfo = queryCheckInStatusResponse.list.get(0).outBoundInfo;
                                        }
                                        if (null != queryCheckInStatusResponse.checkInStatusQueryOutputBean)
                                            checkInStatus = queryCheckInStatusResponse.checkInStatusQueryOutputBean.checkInStatus;

                                    } else {
                                        if (null != queryCheckInStatusResponse) {
                                            ToastUtil.toast(InterToursActivity.this, queryCheckInStatusResponse.errorMsgM);
                                        }
                                    }

                                }

                                // Type 4 just re-sets the adapter; other types also restore the
                                // tab selection through updtUIForOper. Both select the first row
                                // and save the backup.
                                if (mCertificateType == 4) {
                                    mListAdapter.notifyDataSetChanged();
                                    mListToursInter.setAdapter(mListAdapter);
                                    mListAdapter.setSelectedIndex(0);
                                    InterToursDataManage.setToursDataBackup(mToursData);
                                } else {
                                    mListAdapter.notifyDataSetChanged();
                                    updtUIForOper(mCurrentOper);
                                    mListAdapter.setSelectedIndex(0);
                                    InterToursDataManage.setToursDataBackup(mToursData);
                                }
                            }
                        });


            } else {
                Toast.makeText(this, "AcceptPsrInputBean null", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Key presses are reported to the tracing instrumentation, then handled normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports the restart to the tracing instrumentation around the normal call.
     */
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Start and stop are reported to the application state monitor before the normal handling.
     */
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
