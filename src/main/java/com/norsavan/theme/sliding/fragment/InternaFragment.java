/*
 * Runs the international check-in entry screen. The user picks a lookup type (passport, e-ticket
 * number or name), fills in the input, and Next either passes the number straight to
 * InterToursActivity or, for a name lookup, posts an XML query and acts on the reply. The type
 * buttons in onClick set mCertificateType, which updateInputNumsHint and tishi read to swap hints
 * and to show or hide the name-query panel and the device notice. setupInput copies the panel
 * fields into a Pd4NameInputBean and into the airCode, flightNum and flightDate fields, which the
 * reply handlers and the passenger-list dialog reuse when they launch the next screen.
 * onCreateView must run first, since every listener reads views and dialogs that it creates.
 */
package com.norsavan.theme.sliding.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obradex.EUExTalkingData;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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
import com.norsavan.ui.mcki.InterToursActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.IIntent;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.input.Pd4NameInputBean;
import com.tallevia.model.output.PDListBean;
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
public class InternaFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "InternaFragment";
    public NBSTraceUnit _nbs_trace;
    private final String mPageName = "InternaFragment";
    private InterCallRemote mCall;
    private Handler mHandler;
    /**
     * Written only by the three type buttons in onClick. Read by the Next branch, checkInput's
     * toast choice and tishi.
     */
    int mCertificateType = 0;// 0 passport, 1 ET#, 4 name.
    private ProgressDialog mProgressdlg;
    /**
     * Static, so code outside this instance can reach the navigation icon. onDestroyView clears it
     * only while it still points at this fragment's own icon.
     */
    public static ImageView iv_icon;
    private TextView mImgBtNext;
    private ImageView mImvTypeSelected;
    private EditText mEdtInputNums;
    private ImageButton mImgBtEtNum;
    private ImageButton mImgBtPassport;
    private TextView deviceTishi;
    private ImageButton imgnamecard;
    /**
     * Raw text of the input field, saved by checkInput once it is non-blank and sent as the "num"
     * extra.
     */
    private String mStrInputNums;
    /**
     * Backs the passenger-pick list inside dialog. It is filled from the name-query reply when
     * more than one passenger matches.
     */
    private NewPaxAdapter newAdapter;
    /**
     * Filled by handler message 28 from the pdList of a Pd4NameOutputBean.
     */
    private PaxAdapter adapter;
    private ListView paxListview;
    private Dialog dialog;
    private View view;
    private Spinner flight_num_sp;
    private EditText flight_num_ed;
    private TextView start_date;
    private EditText oriEng;
    /**
     * Index into IConfig.carrierStr, updated by the spinner listener. It starts at 0, so the first
     * carrier is used until the user picks another.
     */
    private int carrier_index = 0;
    private LinearLayout query_by_name_ll;
    /**
     * Set by setupInput. The Next click only sends the name query while this is true, that is,
     * after every required panel field was non-blank.
     */
    boolean isReq = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.theme.sliding.fragment.InternaFragment", container);
        // Every find call below runs against this inflated view, so it must be assigned before
        // setupAttr and setupBar.
        this.view = LayoutInflater.from(getActivity()).inflate(R.layout.international_mcki, null);
        setupAttr();
        setupBar();
        createHandler();
        // Builds the passenger dialog and its adapters here, before any query reply can need them.
        paxDialog();
        mCall = new InterCallRemote(getActivity());
        // The progress dialog cannot be cancelled by the user, so only the handler or HTTP
        // callbacks close it. Each of them dismisses it before returning.
        mProgressdlg = new ProgressDialog(getActivity());
        mProgressdlg.setCancelable(false);
        mProgressdlg.setTitle(getString(R.string.hint_busy));
        mProgressdlg.setMessage(getString(R.string.hint_request));

        App.getInstance().addActivityToLists(getActivity());
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.theme.sliding.fragment.InternaFragment");
        return view;

    }

    private void setupAttr() {
        mImgBtNext = (TextView) view.findViewById(R.id.ImgBtNext_Input);
        mImgBtNext.setOnClickListener(this);
        mImvTypeSelected = (ImageView) view.findViewById(R.id.ImvTypeSelected);
        mImvTypeSelected.setImageBitmap(Util.createReflectedImage(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.passport_icon)));
        deviceTishi = (TextView) view.findViewById(R.id.device_tishi_textview);

        mEdtInputNums = (EditText) view.findViewById(R.id.edtInputNums);
        mEdtInputNums.setOnClickListener(this);
        mImgBtEtNum = (ImageButton) view.findViewById(R.id.imgBtEtNum);
        mImgBtEtNum.setOnClickListener(this);
        mImgBtEtNum.setSelected(false);
        mImgBtPassport = (ImageButton) view.findViewById(R.id.imgBtPassport);
        mImgBtPassport.setOnClickListener(this);
        mImgBtPassport.setSelected(true);
        imgnamecard = (ImageButton) view.findViewById(R.id.imgnamecard);
        imgnamecard.setOnClickListener(this);
        imgnamecard.setSelected(false);
        // On the keyboard's Done action, hides the soft keyboard and consumes the event. Other
        // actions return false so the default handling still runs.
        mEdtInputNums.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // Must run before updateInputNumsHint, because tishi toggles query_by_name_ll, which
        // initQueryName assigns.
        initQueryName();

        updateInputNumsHint(mCertificateType);
    }

    private void initQueryName() {
        query_by_name_ll = (LinearLayout) view.findViewById(R.id.query_by_name_ll);
        flight_num_sp = (Spinner) view.findViewById(R.id.flight_num_sp);
        // The spinner lists IConfig.carrierStr in order, so a position maps directly to
        // carrierStr[position] in setupInput.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style,
                IConfig.carrierStr);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        flight_num_sp.setAdapter(adapter1);
        start_date = (TextView) view.findViewById(R.id.start_date);
        start_date.setOnClickListener(this);
        // The date field starts at today in yyyy-MM-dd form, which is also the format the date
        // picker writes back.
        start_date.setText(DateUtil.getCurrDateStr("yyyy-MM-dd"));
        oriEng = (EditText) view.findViewById(R.id.begin);
        // Pre-fills the departure airport from the stored preference value.
        oriEng.setText(App.getInstance().getPreUtils().airport.getValue());
        flight_num_ed = (EditText) view.findViewById(R.id.flight_num_ed);
        flight_num_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                carrier_index = position;
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Always clears the field first, then sets the hint for the chosen type. Type 4 therefore ends
     * empty as well, even though it does not call setText itself. Any other type value only clears
     * the field.
     */
    private void updateInputNumsHint(int type) {
        clearDisplayText();
        switch (type) {
            case 0:
                // passport
                mEdtInputNums.setHint("请输入护照号");
                mEdtInputNums.setText("");
                tishi();//展示
                break;
            case 4://姓名
                mEdtInputNums.setHint("请输入姓名");
                tishi();//展示
                break;

            case 1:
                tishi();
                mEdtInputNums.setHint("请输入电子客票号");
                mEdtInputNums.setText("");
                break;
        }
    }

    /**
     * The null guard lets this run before setupAttr has assigned the field.
     */
    private void clearDisplayText() {
        if (mEdtInputNums != null) {
            mEdtInputNums.setText("");
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.theme.sliding.fragment.InternaFragment");
        super.onResume();
        // Clears the input each time the fragment resumes, so coming back from the next screen
        // shows an empty field.
        clearDisplayText();
        NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.InternaFragment");
    }

    private void setupBar() {
        TextView title = (TextView) view.findViewById(R.id.navigation_title);
        // Hard-coded screen title.
        title.setText("国际值机");
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);
        ImageView set_up = (ImageView) view.findViewById(R.id.btn_setup);
        set_up.setOnClickListener(this);
    }

    @Override
    public void onClick(View button) {
        NBSActionInstrumentation.onClickEventEnter(button, this);
        Intent intent = IIntent.getInstance();
        switch (button.getId()) {
            // Passport and e-ticket lookups go through NextOperation. A name lookup builds a fresh
            // bean with no cabin, validates and fills it in setupInput, and sends the query only
            // if validation passed.
            case R.id.ImgBtNext_Input: {
                        new EUExTalkingData(getActivity()).userClickInfo2(mPageName, "国际值机_下一步");
                if (mCertificateType == 4) {
                    pd4NameInputBean = new Pd4NameInputBean();
                    pd4NameInputBean.setCabin(null);
                    setupInput(pd4NameInputBean);
                    if (isReq){
                        queryFlightPsgInfoPsdp( pd4NameInputBean);

                    }

                } else {
                    NextOperation(mCertificateType);
                }

                break;
            }
            case R.id.btn_setup: {
                intent.setClass(getActivity(), InterDeviceSetActivity.class);
                startActivity(intent);
                break;
            }
            // Each type button selects itself, deselects the other two, sets mCertificateType,
            // refreshes hint and panel visibility, and shows a reflected image of that type's
            // icon.
            case R.id.imgBtEtNum: {
                        new EUExTalkingData(getActivity()).userClickInfo2(mPageName, "国际值机_电子票号");
                mImgBtPassport.setSelected(false);
                mImgBtEtNum.setSelected(true);
                imgnamecard.setSelected(false);
                mCertificateType = 1;
                updateInputNumsHint(mCertificateType);
                mImvTypeSelected.setImageBitmap(Util.createReflectedImage(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.filght_icon)));
                break;
            }
            case R.id.imgBtPassport: {
                        new EUExTalkingData(getActivity()).userClickInfo2(mPageName, "国际值机_护照");
                mImgBtPassport.setSelected(true);
                mImgBtEtNum.setSelected(false);
                imgnamecard.setSelected(false);
                mCertificateType = 0;
                updateInputNumsHint(mCertificateType);
                mImvTypeSelected.setImageBitmap(Util.createReflectedImage(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.passport_icon)));
                break;
            }
            case R.id.imgnamecard: {//姓名
                        new EUExTalkingData(getActivity()).userClickInfo2(mPageName, "国际值机_姓名");
                mImgBtPassport.setSelected(false);
                mImgBtEtNum.setSelected(false);
                imgnamecard.setSelected(true);
                mCertificateType = 4;
                updateInputNumsHint(mCertificateType);
                mImvTypeSelected.setImageBitmap(Util.createReflectedImage(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.idname_icon)));
                break;
            }
            case R.id.iv_icon: {
                // Posts message 1 to NavActivity's static handler and does not wait for it to be
                // handled.
                NavActivity.dragHandle.sendEmptyMessage(1);
                break;
            }
            case R.id.start_date:
                // The picker opens at the calendar field's date, which is fixed when the fragment
                // is created. It does not follow the date last picked.
                new DatePickerDialog(getActivity(), PsngerBirthDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Bean for the current name query. A new one is made on each Next click, replacing this one.
     */
    Pd4NameInputBean pd4NameInputBean = new Pd4NameInputBean();
    Pd4NameOutputBean pd4NameOutputBean = new Pd4NameOutputBean();
    /**
     * Filled in by setupInput and later copied into intent extras by the query reply and the
     * list-item click. They hold the values from the last Next click.
     */
    private String airCode = "";
    private String flightNum = "";
    private String flightDate = "";

    /**
     * Reads all the panel fields and stores airCode, flightNum and flightDate before validating.
     * The stored values therefore change even when validation fails. Checks run in order:
     * departure airport, then name, then flight number. The first blank one shows a toast, clears
     * isReq and returns without filling the bean.
     */
    private void setupInput( Pd4NameInputBean pd4NameInputBean) {
        String deptAirport = oriEng.getText().toString().trim();
        flightDate = start_date.getText().toString().trim();
        String psgName = mEdtInputNums.getText().toString().trim();
        airCode = IConfig.carrierStr[carrier_index];
        String flightNo = flight_num_ed.getText().toString().trim();
        // The carrier code is prefixed to the typed number. With the flight field left blank,
        // flightNum is just carrierStr[carrier_index], so the blank check below fails only if that
        // entry is itself blank.
        flightNum = airCode + flightNo;
        if (StringUtil.isNullOrBlank(deptAirport)) {
            ToastUtil.toast(getActivity(), "请输入始发航站");
            isReq = false;
            return;
        } else if (StringUtil.isNullOrBlank(psgName)) {
            ToastUtil.toast(getActivity(), "请输入姓名拼音");
            isReq = false;
            return;
        } else if (StringUtil.isNullOrBlank(flightNum)) {
            ToastUtil.toast(getActivity(), "请输入航班号");
            isReq = false;
            return;
        } else {
            isReq = true;
        }
        pd4NameInputBean.setDeptAptCode(deptAirport);
        pd4NameInputBean.setFlightDate(flightDate);
        pd4NameInputBean.setFlightNo(flightNum);
        pd4NameInputBean.setPsrName(psgName);
    }

    /**
     * The dialog is created once and dismissed at once, so it stays hidden until a reply with
     * several matches calls show.
     */
    private void paxDialog() {
        dialog = DialogUtil.paxDialog(getActivity());
        adapter = new PaxAdapter(getActivity());
        newAdapter = new NewPaxAdapter(getActivity());
        paxListview = (ListView) dialog.findViewById(R.id.my_listview);
        paxListview.setAdapter(newAdapter);
        dialog.dismiss();
        paxListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The tapped row's ticket number goes on, together with the airCode, flightDate
                // and flightNum from the most recent setupInput.
                PsdpFlightPsgInfo psdpFlightPsgInfo = newAdapter.getItem(position);
                dialog.dismiss();
                Intent intent = IIntent.getInstance();
                intent.putExtra("CertificateType", 4);
                intent.putExtra("tkNo", psdpFlightPsgInfo.ticketNumber);
                intent.putExtra("airCode", airCode);
                intent.putExtra("flightDate", flightDate);
                intent.putExtra("flightNum", flightNum);
                intent.setClass(getActivity(), InterToursActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void createHandler() {
        // Every case first closes the progress dialog. When the fragment is no longer attached,
        // the message is dropped after closing it, so nothing touches getActivity.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!isAdded()) {
                    mProgressdlg.dismiss();
                    return; // the user has left the page
                }
                switch (msg.what) {
                    // Message 22 carries a JSON ResultBean string, and its errorMsg is shown in
                    // the error dialog.
                    case 22: {
                        mProgressdlg.dismiss();
                        String result = (String) msg.obj;
                        ResultBean bean = new Gson().fromJson(result, ResultBean.class);
                        showDialog(bean.errorMsg, bean.errorCode);
                    }
                    break;
                    case 23: {
                        mProgressdlg.dismiss();
                        InterAllTipDlg.dealSession_Exception(getActivity());
                    }
                    break;
                    case 24: {
                        mProgressdlg.dismiss();
                        InterAllTipDlg.dealSessionError(msg, getActivity());
                    }
                    break;
                    // For message 28, the errorMsg field of the reply is itself a JSON
                    // Pd4NameOutputBean. A non-empty pdList is shown for picking. Otherwise that
                    // JSON is passed on to InterToursActivity. Parse errors show a timeout toast.
                    case 28: {
                        mProgressdlg.dismiss();
                        String result = (String) msg.obj;
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(result);
                            String json = object.getString("errorMsg");
                            adapter.clear();
                            Pd4NameOutputBean outputBean = new Gson().fromJson(json, Pd4NameOutputBean.class);
                            if (outputBean.pd4NameOutputBean.pdList != null && outputBean.pd4NameOutputBean.pdList.size() > 0) {
                                adapter.addData(outputBean.pd4NameOutputBean.pdList);
                                dialog.show();
                            } else {
                                Intent intent = IIntent.getInstance();
                                intent.putExtra("CertificateType", 4);
                                intent.putExtra("json", json);
                                intent.putExtra("airCode", airCode);
                                intent.putExtra("flightDate", flightDate);
                                intent.putExtra("flightNum", flightNum);
                                intent.setClass(getActivity(), InterToursActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            ToastUtil.toast(getActivity(), "连接服务超时");
                        }
                    }
                    break;
                    case 904: {
                        mProgressdlg.dismiss();
                        InterAllTipDlg.dealSessionError(msg, getActivity());
                    }
                    break;
                    case 2101: {
                        mProgressdlg.dismiss();
                        InterAllTipDlg.dealSessionError(msg, getActivity());
                    }
                    break;
                }
            }
        };
    }

    /**
     * Validates through checkInput. On success, opens InterToursActivity with the type and the
     * saved number, using a push-left transition. On failure, shakes the input field for types 0
     * and 1.
     */
    public boolean NextOperation(int type) {
        if (checkInput(type)) {
            Intent intent = IIntent.getInstance();
            intent.setClass(getActivity(), InterToursActivity.class);
            intent.putExtra("CertificateType", mCertificateType);// 0 passport, 1
            // ET#
            intent.putExtra("num", mStrInputNums);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake); // 加载动画资源文件
            if (type == 0 || type == 1) {
                mEdtInputNums.startAnimation(shake); // 给组件播放动画效果
            }
        }
        return false;
    }

    /**
     * Only types 0 and 1 are checked, so any other type returns false without a toast. The toast
     * text depends on the mCertificateType field, not on the type argument.
     */
    public boolean checkInput(int type) {
        boolean mStatus = false;
        if (type == 0 || type == 1) {
            String strInputNums = mEdtInputNums.getText().toString();
            if (StringUtil.isNullOrBlank(strInputNums)) {
                if (mCertificateType == 0) {// 用户没有输入
                    ToastUtil.toast(getActivity(), "请输入证件号码");
                } else {
                    ToastUtil.toast(getActivity(), "请输入电子票号");
                }
                return false;
            } else {
                mStrInputNums = strInputNums;
                mStatus = true;
            }
        }
        return mStatus;
    }

    /**
     * The name-query panel is shown only for type 4. The device notice is shown only for type 0
     * when App.isConnected is false, and is hidden in every other case.
     */
    private void tishi() {

        if (mCertificateType == 4) {
            if (query_by_name_ll != null) {
                query_by_name_ll.setVisibility(View.VISIBLE);
            }

        } else {
            if (query_by_name_ll != null) {
                query_by_name_ll.setVisibility(View.GONE);
            }
        }

        if (mCertificateType==0){
            if (App.isConnected) {
                if (deviceTishi == null) {
                    return;
                }
                deviceTishi.setVisibility(View.GONE);
            } else {
                if (deviceTishi != null) {
                    deviceTishi.setVisibility(View.VISIBLE);
                }
            }
        }else {
            if (deviceTishi == null) {
                return;
            }
            deviceTishi.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    /**
     * Shows a single-OK error dialog with the given message. The OK listener does nothing beyond
     * the dialog's own closing, and the second argument is not read.
     */
    void showDialog(String message, long resultBean) {
        ShowQDialog builder = new ShowQDialog(getActivity(), 2, null, null);
        {
            builder.setTitle(R.string.title_error);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {

                }
            });
            builder.create().show();
        }
    }

    /**
     * Captured once when the fragment is constructed. The date picker reads its year, month and
     * day as the starting value.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Builds the picked date on a fresh Calendar, so the calendar field keeps its original value.
     * It writes the date to start_date as yyyy-MM-dd, which setupInput later reads back as the
     * flight date.
     */
    DatePickerDialog.OnDateSetListener PsngerBirthDateSet = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month); // 注意，Calendar对象默认一月为0
            cal.set(Calendar.DATE, dayOfMonth);
            start_date.setText(DateUtil.convertDateToStr(cal.getTime(), "yyyy-MM-dd"));
        }
    };

    /**
     * Shows progress, then posts an XML body whose root queryFlightPsgInfoPsdp has four children:
     * flight number, date, departure airport and passenger name. The reply is parsed as JSON, and
     * the list under detail.flightPsgList decides the next step.
     */
    private  void  queryFlightPsgInfoPsdp(final Pd4NameInputBean pd4NameInputBean){
        mProgressdlg.show();
        Document doc = DocumentHelper.createDocument();
        Element body = DocumentHelper.createElement("queryFlightPsgInfoPsdp");
        doc.add(body);
        body.addElement("carrFlightNo").addText(pd4NameInputBean.getFlightNo());
        body.addElement("flightDate").addText(pd4NameInputBean.getFlightDate());
        body.addElement("deptAirport").addText(pd4NameInputBean.getDeptAptCode());
        body.addElement("psgName").addText(pd4NameInputBean.getPsrName());
        // The XML is serialised once, and the same text is both logged and sent as the request
        // body.
        final String paxxml = doc.asXML();
         Log.d(TAG, "InternaFragment"+ "xml = " + paxxml);
        StringEntity entity = null;
        try {
            entity =  new StringEntity(paxxml);
        } catch (UnsupportedEncodingException e) {
             Log.d(TAG, "UnsupportedEncodingException == " + e);
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Content-Type", "text/xml;charset=UTF-8");
        // The endpoint is built from App.getBaseURL(). The client is created for each call, and
        // its callbacks arrive on the thread that started the request.
        client.post(getActivity(), App.getBaseURL() + "/HttpInvoke/v1/query/queryFlightPsgInfoPsdp", entity, "text/xml;charset=UTF-8", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // The progress dialog is closed before the isAdded check, so it goes away even
                // after the user has left.
                mProgressdlg.dismiss();
                if (!isAdded()) {
                    return; // the user has left the page
                }
                Log.d(TAG, "queryFlightPsgInfoPsdp  ==  onSuccess" + new String(arg2) + "arg0 == " + arg0);
                String json=new String(arg2);
                try {
                    JSONObject jsonObject= NBSJSONObjectInstrumentation.init(json);
                 JSONObject  jsonPass=   jsonObject.getJSONObject("detail");
                    // getJSONObject and getJSONArray throw JSONException when "detail" or
                    // "flightPsgList" is missing. The catch below then shows the exception message
                    // in the error dialog.
                    JSONArray jsonArray=jsonPass.getJSONArray("flightPsgList");
                    String listJson;
                    if (jsonArray instanceof JSONArray) {
                        listJson= NBSJSONArrayInstrumentation.toString(jsonArray);
                    } else {
                        listJson = jsonArray.toString();
                    }
                    // Gson maps each array entry to a PsdpFlightPsgInfo. Only ticketNumber is read
                    // from an entry here.
                    final   List<PsdpFlightPsgInfo> dataList = new Gson().fromJson(listJson, new TypeToken<List<PsdpFlightPsgInfo>>() {
                    }.getType());
                    newAdapter.clear();
                    // several matches: let the user pick one; a single match goes straight on
                    if (dataList!=null && dataList.size()>1){
                        newAdapter.addData(dataList);
                        dialog.show();

                    }else {
                        if (dataList!=null && dataList.size()==1){
                            PsdpFlightPsgInfo psdpFlightPsgInfo=dataList.get(0);
                            Intent intent = IIntent.getInstance();
                            intent.putExtra("CertificateType",  4);
                            intent.putExtra("tkNo",psdpFlightPsgInfo.ticketNumber);
                            intent.putExtra("airCode", airCode);
                            intent.putExtra("flightDate", flightDate);
                            intent.putExtra("flightNum", flightNum);
                            intent.setClass(getActivity(), InterToursActivity.class);
                            startActivity(intent);
                        }else {
                            // An empty or null list shows the not-found dialog. The 1001 code is
                            // passed in but not displayed.
                            showDialog("未找到对应旅客",1001L);
                        }

                    }

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    showDialog(e.getMessage(),0L);
                }



            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // On transport failure, after the same dismiss-and-attached check, the throwable's
                // message is shown in the error dialog.
                mProgressdlg.dismiss();
                if (!isAdded()) {
                    return;
                }
                Log.d(TAG, "queryFlightPsgInfoPsdp ==  onFailure = " + arg3.getMessage());
                showDialog(arg3.getMessage(),0L);
           }
        });
}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.InternaFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.InternaFragment");
    }

    @Override
    public void onDestroyView() {
        // Compares by identity with this fragment's own icon view, so a static reference already
        // replaced by another instance is left alone.
        if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
            iv_icon = null;
        }
        super.onDestroyView();
    }
}
