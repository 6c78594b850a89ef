/*
 * Shows the seat map for one selected journey leg, fetches its seat data off the main thread, and
 * then moves on to the boarding-pass screen. onCreate reads the launching extras, builds the views
 * and a main-thread Handler, and after 500 ms starts InterCallRemote.getSeatMap on a worker
 * thread. The worker gets the same mSeatsData list and mSeatOutputBean that the adapter holds, and
 * it reports back to that Handler with message codes. Code 13 reads the leg's seat and membership
 * fields from InterToursDataManage's backup list, while 22 and 23 go to the error dialogs. The
 * next button needs a shown seat number and, for infant bookings, a letters-only infant name
 * before it navigates.
 */
package com.norsavan.ui.mcki;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.adapter.InterSeatsAdapter;
import com.norsavan.attr.dialog.ClubinfoEditDialog;
import com.norsavan.attr.dialog.InterAllTipDlg;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.InterToursDataManage;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.cki.model.InfInfoBean;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.bean.SeatInfo;
import com.tallevia.model.input.AcceptPsrInputBean;
import com.tallevia.model.output.SeatMapOutputBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class InterSeatsActivity extends BaseActivity
{
    public NBSTraceUnit _nbs_trace;

    /**
     * Read from the "islc" extra and forwarded only for leg index 0; the non-connecting branch for
     * index 1 always sends false instead.
     */
    private boolean islc = false;

    /**
     * Taken from the "currentOper" extra and passed unchanged to whichever boarding-pass screen is
     * opened next.
     */
    private int mCurrentOper;

    /**
     * 标志有旅客为婴儿
     */
    private String infInfo;

    /**
     * For leg index 1 this chooses between InterChekInLCActivity (true) and InterChekInActivity
     * (false).
     */
    private boolean fromInterChekInActivity = false;

    /**
     * 当前选中的旅程
     */
    private int mSelTourIndex = -1;

    private Button imgBtClubInput;

    private ImageButton imgBtPre;

    private ImageButton imgBtNext;

    private ListView mLvSeats;

    private TextView mTvSeatNo;

    /**
     * Seat number handed in by the previous screen, shown in the label before any fetch completes.
     */
    private String mTourSeatNo;

    /**
     * The same list instance is given to the adapter and to getSeatMap, so whatever the call
     * places in it appears after notifyDataSetChanged.
     */
    List<List<SeatInfo>> mSeatsData;

    private InterSeatsAdapter mSeatAdapter;

    /**
     * Created on the main thread in createHandler, so messages posted from the worker thread are
     * handled on the UI thread.
     */
    private Handler mSeatHandler;
    /** 座位选择 */
    private SeatMapOutputBean mSeatOutputBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine
                .startTracing(InterSeatsActivity.this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.international_seat);
        setupBar();
        // Must run before setupView, because the adapter is built with mSelTourIndex and the label
        // reads mTourSeatNo.
        getLastIntent();
        setupView();
        // The handler has to exist before the delayed fetch below hands it to the worker thread.
        createHandler();
        // The fetch is posted 500 ms later on the main looper, so it starts only after onCreate
        // has finished setting up views and the handler.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 取座位
                getSeatDataForLv();
            }
        }, 500);
        App.getInstance().addAct(this);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 取座位显示
     */
    public void getSeatDataForLv() {
        // 创建进度框
        createPd();
        // Built on the main thread with this activity as its context; only the getSeatMap call
        // runs on the worker thread.
        final InterCallRemote call = new InterCallRemote(this);
        // 调用获取座位信息
        new Thread() {
            public void run() {

                // Results come back through mSeatHandler as message 13 on success or 22/23 on
                // errors; all three close the progress dialog opened above.
                call.getSeatMap(mSelTourIndex, mSeatHandler, mSeatsData,
                        mSeatOutputBean);
            }
        }.start();
        // Runs immediately after start() without waiting for the worker, so it only refreshes with
        // rows already in the list; later rows are shown by dealSeatRecvOK.
        if (mSeatsData != null && mSeatsData.size() > 0) {
            mSeatAdapter.notifyDataSetChanged();
            mLvSeats.setAdapter(mSeatAdapter);
        }
    }

    /** 设置listview为写好的布局 */
    public void setupView() {
        mTvSeatNo = (TextView) findViewById(R.id.tv_seatNo);
        mLvSeats = (ListView) findViewById(R.id.lv_seats);
        mSeatsData = new ArrayList<List<SeatInfo>>();
        mSeatOutputBean = new SeatMapOutputBean();
        // The selected seat id is static on the adapter and would otherwise carry over from an
        // earlier screen, so it is reset before the new adapter is built.
        InterSeatsAdapter.mCurSeatId = -1;
        mSeatAdapter = new InterSeatsAdapter(this, mSeatsData, mSeatOutputBean,
                mTvSeatNo, mSelTourIndex);
        mLvSeats.setAdapter(mSeatAdapter);

        imgBtPre = (ImageButton) findViewById(R.id.imgBtPre_seat);
        imgBtPre.setOnClickListener(this);

        imgBtNext = (ImageButton) findViewById(R.id.imgBtNext_seat);
        imgBtNext.setOnClickListener(this);

        imgBtClubInput = (Button) findViewById(R.id.imgBtClubInput);
        imgBtClubInput.setOnClickListener(this);

        // 已有座位号时显示座位号
        if (!StringUtil.isNullOrBlank(mTourSeatNo)) {
            // The label stays in its layout state when no seat number was passed in, and
            // nextOperation then blocks until one is shown.
            mTvSeatNo.setVisibility(View.VISIBLE);
            mTvSeatNo.setText(mTourSeatNo);
        }
    }

    /**
     * 创建进度窗对象
     */
    void createPd() {

        // Closed by hidDialog in the handler branches for codes 13, 22 and 23; any other code
        // leaves it showing.
        showProDialog(getString(R.string.hint_busy),
                getString(R.string.hint_recvseat));

    }

    /** 设置导航栏 */
    private void setupBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);

        View midImgView = LayoutInflater.from(this).inflate(
                R.layout.navigation_bar_mid_img, null);

        mNavigationBar.setMiddleView(midImgView);
    }

    /** 获取上个界面传来的intent */
    private void getLastIntent() {
        // The launching intent must carry extras; getInt returns 0 for a missing "selTourIndex",
        // which would select the first leg.
        Bundle bundle = getIntent().getExtras();
        mSelTourIndex = bundle.getInt("selTourIndex");
        mTourSeatNo = bundle.getString("tv_seatnumber");
        mCurrentOper = bundle.getInt("currentOper");
        islc = bundle.getBoolean("islc");
        infInfo = bundle.getString("infInfo");
        fromInterChekInActivity = bundle
                .getBoolean("fromInterChekInActivity");

    }

    /** 新建handler */
    public void createHandler() {
        mSeatHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 22 is a session error carried in the message, 23 a session exception, and 13
                // means seat data was received.
                switch (msg.what) {
                    case 22:
                        hidDialog();
                        InterAllTipDlg.dealSessionError(msg,
                                InterSeatsActivity.this);
                        break;
                    case 23:
                        hidDialog();
                        InterAllTipDlg
                                .dealSession_Exception(InterSeatsActivity.this);
                        break;
                    case 13:
                        dealSeatRecvOK();// 处理接收到的座位信息
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 设置顶部显示座位号码,并弹出dialog
     */
    public void dealSeatRecvOK() {
        // Shared backup of all legs, indexed by mSelTourIndex; a null map value is shown as an
        // empty string rather than "null".
        List<Map<String, Object>> tourDatas = InterToursDataManage
                .getToursDataBackup();

        String seatNo = tourDatas.get(mSelTourIndex).get("tv_seatnumber") == null ? ""
                : tourDatas.get(mSelTourIndex).get("tv_seatnumber").toString();
        mTvSeatNo.setVisibility(View.VISIBLE);
        mTvSeatNo.setText(seatNo);
        // 如果有会员信息则弹框
        try {
            String airlineCode = tourDatas.get(mSelTourIndex).get(
                    "tv_airlinecode") == null ? "" : tourDatas.get(mSelTourIndex).get(
                    "tv_airlinecode").toString();
            String ffpnumber = tourDatas.get(mSelTourIndex).get("tv_ffpnumber") == null ? ""
                    : tourDatas.get(mSelTourIndex).get("tv_ffpnumber")
                    .toString();
            // The membership dialog opens by itself only when both airline code and membership
            // number are already stored. Any exception from these lookups is swallowed, so the
            // button and refresh below still run.
            if (!StringUtil.isNullOrBlank(airlineCode)
                    && !StringUtil.isNullOrBlank(ffpnumber)) {
                inputClub();
            }
        } catch (Exception e) {

        }

        /** 领取了座位后就显示图标 */
        imgBtClubInput.setVisibility(View.VISIBLE);
        // Refreshes the list with the seat data now in mSeatsData, then hides the progress dialog
        // opened by createPd.
        mSeatAdapter.notifyDataSetChanged();
        hidDialog();
    }

    /**
     * 输入会员号对话框
     */
    void inputClub() {
        // Guards the index used below, since -1 would make every backup-list lookup fail.
        if (-1 == mSelTourIndex) {
            Toast.makeText(this, R.string.hint_choosetour, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // 显示输入对话框
        final com.norsavan.attr.dialog.ClubinfoEditDialog dlg = new com.norsavan.attr.dialog.ClubinfoEditDialog(
                this);

        dlg.setTitle(R.string.clubuserinfo);

        final List<Map<String, Object>> touradataBackup = InterToursDataManage
                .getToursDataBackup();

        String airlineCode = touradataBackup.get(mSelTourIndex).get(
                "tv_airlinecode") == null ? "" : touradataBackup.get(mSelTourIndex)
                .get("tv_airlinecode").toString();
        String ffpnumber = touradataBackup.get(mSelTourIndex).get(
                "tv_ffpnumber") == null ? "" : touradataBackup.get(mSelTourIndex)
                .get("tv_ffpnumber").toString();

        // Prefills the dialog from the stored airline code and membership number so the user edits
        // the existing values.
        dlg.getE_input_ffCode().setText(airlineCode);
        dlg.getEditText().setText(ffpnumber);
        // On OK, a non-empty membership number is saved together with the code field under
        // "tv_ffpcode"/"tv_ffpnumber". An empty number clears both keys, whatever the code field
        // holds.
        dlg.setOkListener(new ClubinfoEditDialog.OkListener() {
            @Override
            public void run() {
                String userClubNO = dlg.getEditText().getText().toString();
                String userFfCode = dlg.getE_input_ffCode().getText()
                        .toString();
                if (userClubNO.length() > 0) {
                    touradataBackup.get(mSelTourIndex).put("tv_ffpcode",
                            userFfCode);
                    touradataBackup.get(mSelTourIndex).put("tv_ffpnumber",
                            userClubNO);
                } else {
                    touradataBackup.get(mSelTourIndex).put("tv_ffpcode", "");
                    touradataBackup.get(mSelTourIndex).put("tv_ffpnumber", "");
                }
                Intent intent = new Intent();
                intent.setClass(InterSeatsActivity.this,
                        InterToursActivity.class);
                // Only sets the result; the activity stays open, so RESULT_OK reaches the caller
                // when this screen is later finished.
                InterSeatsActivity.this.setResult(RESULT_OK, intent);
            }
        });
        dlg.setNegativeButton(android.R.string.cancel, null);
        dlg.show();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imgBtClubInput:
                inputClub();
                break;
            case R.id.imgBtPre_seat:// 返回
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.imgBtNext_seat:// 跳转到旅客的界面
                // "Y" means an infant travels on this booking, so the infant name must be entered
                // before moving on.
                if ((infInfo != null && ("Y").equals(infInfo))) {
                    alertBabyName();

                } else {
                    nextOperation();
                }

                break;
            case R.id.cancel:
                // The cancel and sure ids belong to the infant-name dialog, whose buttons use this
                // activity as their click listener.
                if ((babyNameDialog != null) && (babyNameDialog.isShowing())) {
                    babyNameDialog.dismiss();
                }
                break;
            case R.id.sure:
                // An empty name shows a toast and stays put. Otherwise an InfInfoBean is built
                // from the name plus the leg's "infEtNo" and "infIndex" values and attached to its
                // AcceptPsrInputBean before navigating.
                if (!baby_name_text.getText().toString().equals("")) {
                    babyName = baby_name_text.getText().toString();
                    List<Map<String, Object>> backData = InterToursDataManage
                            .getToursDataBackup();
                    AcceptPsrInputBean acpBean = (AcceptPsrInputBean) backData
                            .get(mSelTourIndex).get("AcceptPsrInputBean");
                    InfInfoBean ifiBean = new InfInfoBean();
                    ifiBean.setInfo(babyName);
                    ifiBean.setEtNo((String) backData.get(mSelTourIndex).get(
                            "infEtNo"));
                    ifiBean.setIndex((String) backData.get(mSelTourIndex).get(
                            "infIndex"));
                    acpBean.setInfInfoBean(ifiBean);
                    nextOperation();
                } else {
                    Toast.makeText(this, "请输入婴儿姓名拼音", Toast.LENGTH_LONG)
                            .show();
                }
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private Dialog babyNameDialog;

    private String babyName;

    private EditText baby_name_text;

    private void alertBabyName() {

        // A new dialog is built on every press of next, and the fields below point at the newest
        // one.
        babyNameDialog = DialogUtil.babyNameDialog(this);
        baby_name_text = (EditText) babyNameDialog
                .findViewById(R.id.baby_name_text);
        // 只允许输入英文字母
        InputFilter f = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Each inserted chunk must consist only of ASCII letters: returning "" drops it,
                // and null keeps it. Typing "a" passes, while pasting "a1" is dropped as a whole.
                // A deletion has an empty source that fails the match, but its replacement was
                // already empty, so deleting still works.
                Pattern pattern = Pattern.compile("[a-zA-Z]+");

                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };

        // Replaces any filters already set on the field, including a length limit if the layout
        // defines one.
        baby_name_text.setFilters(new InputFilter[]{f});

        TextView cancel = (TextView) babyNameDialog.findViewById(R.id.cancel);
        TextView sure = (TextView) babyNameDialog.findViewById(R.id.sure);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        babyNameDialog.show();
    }

    /**
     * 跳转到旅客界面
     */
    private void nextOperation() {
        String seatNo = mTvSeatNo.getText().toString();
        // A seat must be shown in the label, either passed in or set by dealSeatRecvOK, before any
        // navigation happens.
        if (seatNo == null || seatNo.equals("")) {
            Toast.makeText(InterSeatsActivity.this, "请选择座位",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Only leg indexes 0 and 1 navigate; any other index returns silently once the seat check
        // passes.
        if (mSelTourIndex == 0) {
            // 去去程的登机牌
            Intent intent = new Intent(this, InterChekInActivity.class);
            intent.putExtra("currentOper", mCurrentOper);
            intent.putExtra("selTourIndex", mSelTourIndex);
            // Leg 0 carries the incoming connecting-flight flag on to the boarding-pass screen.
            intent.putExtra("islc", islc);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (mSelTourIndex == 1) {
            if (fromInterChekInActivity) {
                // 联程后去返程的登机牌
                Intent intent = new Intent(this, InterChekInLCActivity.class);
                intent.putExtra("currentOper", mCurrentOper);
                intent.putExtra("selTourIndex", mSelTourIndex);
                // The connecting-flight screen receives only the operation and leg index, with no
                // "islc" extra.
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                // 去返程的登机牌
                Intent intent = new Intent(this, InterChekInActivity.class);
                intent.putExtra("currentOper", mCurrentOper);
                intent.putExtra("selTourIndex", mSelTourIndex);
                // A return leg reached without the check-in screen is always sent as
                // non-connecting.
                intent.putExtra("islc", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override wraps the framework call with the performance agent's
        // begin/end or state calls, and otherwise keeps the default behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode,
                InterSeatsActivity.this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass()
                .getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
                this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
                this.getClass().getName());
        super.onStop();
    }
}
