/*
 * Lets a passenger move a ticketed flight to another date. The activity is opened through start()
 * with a PassengerFlightInfoListBean, and every request and display uses the first entry of its
 * flight info list as the booked segment. The user picks a date in a calendar dialog. The search
 * button posts that date and the booked segment to the reshop endpoint, and the returned flights
 * fill avFlights, which backs the list adapter. Tapping a row opens a bottom sheet comparing the
 * booked and chosen flights; confirming posts both to the rebook endpoint and, on success, opens
 * ModifySuccessActivity. The chosen date is kept only as the text of tvFlightDate.
 */
package com.norsavan.ui.huankai.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.ui.huankai.adapter.PsrFlightListAdapter;
import com.norsavan.ui.huankai.model.AvCabin;
import com.norsavan.ui.huankai.model.MuspAvFlight;
import com.norsavan.ui.huankai.model.PassengerFlightInfoListBean;
import com.norsavan.ui.huankai.model.RescheduledInfo;
import com.norsavan.ui.huankai.model.request.ChangeRescheduledInfoRQ;
import com.norsavan.ui.huankai.model.request.EmployeeInfo;
import com.norsavan.ui.huankai.model.request.MuspGetReshopFlightParam;
import com.norsavan.ui.huankai.model.request.MuspRebookFlightParam;
import com.norsavan.ui.huankai.model.request.PaxInfo;
import com.norsavan.ui.huankai.model.response.ReshopFlightResponse;
import com.norsavan.ui.huankai.widget.CalendarDialog;
import com.norsavan.ui.huankai.widget.ShowLoading;
import com.norsavan.util.FinalAsyncHttpClient;
import com.norsavan.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPsrFlightActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ModifyPsrFlightActivity.class.getName();
    /**
     * Order received through the "orderBean" extra. It must have a non-empty flight info list,
     * because every use takes get(0).
     */
    private PassengerFlightInfoListBean psrOrderBean;
    private TextView tvFlightDate, tvBtnSearch;
    private ImageView imgCalendar;
    private ListView listFlights;
    private PsrFlightListAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in setupAttr. Search results are written into
     * it in place with clear and addAll, followed by notifyDataSetChanged, so this field should
     * keep this one instance. List row positions index into it directly.
     */
    private List<MuspAvFlight> avFlights = new ArrayList<>();
    /**
     * Departure date of the booked segment, read only in setupAttr to seed the displayed date.
     */
    private String orgDate;
    /**
     * Assigned in setupBar and used by the calendar dialog, the confirm sheet's display metrics,
     * toasts and HTTP callbacks. It must therefore be set before any click can happen.
     */
    private Context context;


    /**
     * Stores the bean under the same "orderBean" key that getLastIntent reads back. The bean
     * travels in the intent as a Serializable.
     */
    public static void start(Context context, PassengerFlightInfoListBean passengerFlightInfoListBean) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyPsrFlightActivity.class);
        intent.putExtra("orderBean", passengerFlightInfoListBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psr_flight);
        // Must run before setupBar and setupAttr, since both read psrOrderBean; setupBar in turn
        // sets context before any listener can fire.
        getLastIntent();
        setupBar();
        setupAttr();
    }

    private void setupAttr() {
        tvFlightDate = (TextView) findViewById(R.id.tv_flight_date);
        tvBtnSearch = (TextView) findViewById(R.id.bt_search);
        imgCalendar = (ImageView) findViewById(R.id.img_calendar);
        listFlights = (ListView) findViewById(R.id.flight_list);
        imgCalendar.setOnClickListener(this);
        tvBtnSearch.setOnClickListener(this);
        // The adapter shares avFlights, so later searches only need to change that list and
        // notify.
        mAdapter = new PsrFlightListAdapter(this, avFlights);
        listFlights.setAdapter(mAdapter);
        listFlights.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped row and is used directly as an index into avFlights.
                showConfirmWindow(position);
            }
        });
        int day = Calendar.getInstance().get(Calendar.DATE);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        orgDate = psrOrderBean.getFlightInfoList().get(0).getDeptDate();// 日期格式需要为年-月-日

        // A value shaped like yyyy-03-05 splits into three dash parts. Month and day each lose one
        // leading zero, giving the display text yyyy年3月5日. A string with fewer than three dash
        // parts throws here.
        String yearChar = orgDate.split("-")[0];
        String monthChar = orgDate.split("-")[1].replaceFirst("^0", "");// 去掉开头的0字符
        String dayChar = orgDate.split("-")[2].replaceFirst("^0", "");// 去掉开头的0字符
        tvFlightDate.setText(String.format(Locale.CHINA, "%s年%s月%s日", yearChar, monthChar, dayChar));
    }

    private void setupBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);
        // The custom middle view is inflated with no parent and then handed to the navigation bar.
        View view = LayoutInflater.from(this).inflate(R.layout.navigation_bar_mid_img, null);// 自定义的中间视图
        mNavigationBar.setMiddleView(view);
        // Title is the origin city and destination city of the booked segment, joined by a dash.
        setTitle(psrOrderBean.getFlightInfoList().get(0).getOrgCityCN() + "-" +
                psrOrderBean.getFlightInfoList().get(0).getDestCityCN());
        context = this;
    }

    private void getLastIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Reads back the extra written by start(). getExtras() returns null for an intent without
        // extras, so this assumes the activity was opened through start().
        psrOrderBean = (PassengerFlightInfoListBean) bundle.getSerializable("orderBean");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search:
                // The search date is read back from tvFlightDate, which setupAttr and the date
                // listener both write without zero padding, so month 3 and day 5 give "-3-5".
                String[] ymd = tvFlightDate.getText().toString().split("[年月日]");
                // String.split drops the trailing empty piece after 日, so ymd holds exactly year,
                // month and day. These are rejoined with dashes to form the date sent to
                // getReshopFlight.
                getReshopFlight(String.format(Locale.CHINA, "%s-%s-%s",
                        ymd[0],
                        ymd[1],
                        ymd[2]));
                break;
            case R.id.img_calendar:
                // Parses the display text back into numbers. For yyyy年3月5日, splitting on 年 leaves
                // "3月5日"; splitting that on 月 gives "3" and "5日", and removing 日 leaves 5.
                int year = Integer.parseInt(tvFlightDate.getText().toString().split("年")[0]);
                int month = Integer.parseInt(tvFlightDate.getText().toString().split("年")[1].split("月")[0]);
                int day = Integer.parseInt(tvFlightDate.getText().toString().split("年")[1].split("月")[1].replace("日", ""));
                // The static fields are assigned before the dialog is built and shown. The
                // displayed month is 1-based and the dialog's is 0-based, so month 3 is passed as
                // 2.
                CalendarDialog.clickYear = year;
                CalendarDialog.clickMonth = month - 1;
                CalendarDialog.clickDate = day;
                CalendarDialog calendarDialog = new CalendarDialog(context, R.style.MyDialog);
                // The listener receives a 0-based month and adds 1 back before writing the display
                // text. That text is what the search button and the next calendar open will parse.
                calendarDialog.setClickListener(new CalendarDialog.ItemClickListener() {
                    @Override
                    public void onDateClick(DialogInterface dialog, View views, int clickDate, int clickMonth, int clickYear) {
                        //设置显示当前选择的年月日
                        tvFlightDate.setText(String.format(Locale.CHINA, "%d年%d月%d日", clickYear, clickMonth + 1, clickDate));
                        dialog.dismiss();
                    }
                });
                calendarDialog.show();
                break;
        }
    }

    /**
     * Builds a bottom sheet for the flight at list position which. The top half shows the booked
     * segment and the bottom half shows the chosen one.
     */
    private void showConfirmWindow(int which) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.pop_modify_flight);
        final MuspAvFlight avFlight = avFlights.get(which);

        TextView tvOriginDeptCode = (TextView) dialog.findViewById(R.id.tv_origin_dept_code);
        TextView tvOriginDeptName = (TextView) dialog.findViewById(R.id.tv_origin_dept_name);
        TextView tvOriginDeptTime = (TextView) dialog.findViewById(R.id.tv_origin_dept_time);
        TextView tvOriginArrCode = (TextView) dialog.findViewById(R.id.tv_origin_arr_code);
        TextView tvOriginArrName = (TextView) dialog.findViewById(R.id.tv_origin_arr_name);
        TextView tvOriginArrTime = (TextView) dialog.findViewById(R.id.tv_origin_arr_time);

        TextView tvModifyDeptCode = (TextView) dialog.findViewById(R.id.tv_modify_dept_code);
        TextView tvModifyDeptName = (TextView) dialog.findViewById(R.id.tv_modify_dept_name);
        TextView tvModifyDeptTime = (TextView) dialog.findViewById(R.id.tv_modify_dept_time);
        TextView tvModifyArrCode = (TextView) dialog.findViewById(R.id.tv_modify_arr_code);
        TextView tvModifyArrName = (TextView) dialog.findViewById(R.id.tv_modify_arr_name);
        TextView tvModifyArrTime = (TextView) dialog.findViewById(R.id.tv_modify_arr_time);


        // Booked side comes from the first flight info entry; date and time are joined with a
        // space.
        tvOriginDeptCode.setText(psrOrderBean.getFlightInfoList().get(0).getDepAirportCode());
        tvOriginDeptName.setText(psrOrderBean.getFlightInfoList().get(0).getOrgCodeCN());
        tvOriginDeptTime.setText(psrOrderBean.getFlightInfoList().get(0).getDeptDate() + " " + psrOrderBean.getFlightInfoList().get(0).getDeptTime());
        tvOriginArrCode.setText(psrOrderBean.getFlightInfoList().get(0).getArrAirportCode());
        tvOriginArrName.setText(psrOrderBean.getFlightInfoList().get(0).getDestCodeCN());
        tvOriginArrTime.setText(psrOrderBean.getFlightInfoList().get(0).getArrDate() + " " + psrOrderBean.getFlightInfoList().get(0).getArrTime());

        // Chosen side comes from the search result object. It is the same object later passed to
        // rebookFlight.
        tvModifyDeptCode.setText(avFlight.getOrgCode());
        tvModifyDeptName.setText(avFlight.getOrgCodeCN());
        tvModifyDeptTime.setText(avFlight.getOrgDate() + " " + avFlight.getOrgTime());
        tvModifyArrCode.setText(avFlight.getDestCode());
        tvModifyArrName.setText(avFlight.getDestCodeCN());
        tvModifyArrTime.setText(avFlight.getDestDate() + " " + avFlight.getDestTime());

        TextView tvConfirm = (TextView) dialog.findViewById(R.id.bt_modify_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first so that the loading view shown by rebookFlight is
                // not hidden behind it.
                dialog.dismiss();
                rebookFlight(avFlight);
            }
        });
        //修改pop样式
        Window w = dialog.getWindow();
        // Zero decor padding together with a MATCH_PARENT width lets the sheet span the full
        // screen width. WRAP_CONTENT keeps its height to the layout's content.
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setGravity(Gravity.BOTTOM);//可以设置显示的位置
        w.setBackgroundDrawableResource(android.R.color.transparent);//设置window背景透明
        w.setWindowAnimations(R.style.mypopwindow_anim_style);//设置动画
        w.setAttributes(lp);
        // Tapping outside closes the sheet without rebooking.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts a reshop query for the given dash-joined date. On success it replaces avFlights with
     * the offered flights; a loading view is shown until either callback dismisses it.
     */
    private void getReshopFlight(String date) {
        ShowLoading.showEmpty(this);
        MuspGetReshopFlightParam flightParam = new MuspGetReshopFlightParam();
        EmployeeInfo employeeInfo = new EmployeeInfo();
        // Employee info uses fixed values. The passenger is identified by ticket number, with cert
        // type "TKT".
        employeeInfo.setEhrNo("001");
        employeeInfo.setEmployeeId(1);
        flightParam.setEmployeeInfo(employeeInfo);
        PaxInfo paxInfo = new PaxInfo();
        paxInfo.setCertNo(psrOrderBean.getTktNo());
        paxInfo.setCertType("TKT");
        flightParam.setPaxInfo(paxInfo);
        AvCabin cabin = new AvCabin();
        cabin.setCabinCode(psrOrderBean.getFlightInfoList().get(0).getSegCabin());
        cabin.setCount("");
        List<AvCabin> cabins = new ArrayList<>();
        cabins.add(cabin);
        // Describes the booked segment from the first flight info entry, with a single cabin taken
        // from its segment cabin. rebookFlight repeats this mapping for its oldFlight, so the two
        // copies must change together to describe the same segment.
        MuspAvFlight avFlight = new MuspAvFlight();
        avFlight.setAvCabins(cabins);
        avFlight.setAirlineCode(psrOrderBean.getFlightInfoList().get(0).getAirline());
        avFlight.setArriTerm(psrOrderBean.getFlightInfoList().get(0).getArrTerm());
        avFlight.setDepTerm(psrOrderBean.getFlightInfoList().get(0).getDeptTerm());
        avFlight.setDestCityCN(psrOrderBean.getFlightInfoList().get(0).getDestCityCN());
        avFlight.setDestCode(psrOrderBean.getFlightInfoList().get(0).getArrAirportCode());
        avFlight.setDestCodeCN(psrOrderBean.getFlightInfoList().get(0).getDestCodeCN());
        avFlight.setDestDate(psrOrderBean.getFlightInfoList().get(0).getArrDate());
        avFlight.setDestTime(psrOrderBean.getFlightInfoList().get(0).getArrTime());
        avFlight.setFlightNo(psrOrderBean.getFlightInfoList().get(0).getFlightNo());
        avFlight.setFlightTime(psrOrderBean.getFlightInfoList().get(0).getFlightTime());
        avFlight.setOrgCityCN(psrOrderBean.getFlightInfoList().get(0).getOrgCityCN());
        avFlight.setOrgCode(psrOrderBean.getFlightInfoList().get(0).getDepAirportCode());
        avFlight.setOrgCodeCN(psrOrderBean.getFlightInfoList().get(0).getOrgCodeCN());
        avFlight.setOrgDate(psrOrderBean.getFlightInfoList().get(0).getDeptDate());
        avFlight.setOrgTime(psrOrderBean.getFlightInfoList().get(0).getDeptTime());
        avFlight.setPlanetype(psrOrderBean.getFlightInfoList().get(0).getPlanetype());
        avFlight.setSegSq(psrOrderBean.getFlightInfoList().get(0).getSegIndex());
        RescheduledInfo rescheduledInfo = new RescheduledInfo();
        rescheduledInfo.setChannelNo("61");
        rescheduledInfo.setDate(date);
        rescheduledInfo.setTicketNo(psrOrderBean.getTktNo());
        rescheduledInfo.setOldFlight(avFlight);
        flightParam.setRescheduledInfoRQ(rescheduledInfo);
        RequestParams params = new RequestParams();
        // The whole request object goes to the server as one JSON string in the form field
        // "muspInfo".
        params.put("muspInfo", new Gson().toJson(flightParam));
        Log.e("huankai", "url = " + PFConfig.MUSP_GET_RESHOP_FLIGHT + "?" + params.toString());
        // The 15000 ms timeout is applied to the client returned by getInstence before each post.
        AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
        client.setTimeout(15000); // 设置超时时间为15s
        client.post(PFConfig.MUSP_GET_RESHOP_FLIGHT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Loading is dismissed first, for any response that reaches onSuccess.
                ShowLoading.dismiss();
                Log.e("huankai", "getReshopFlight返回结果 = " + new String(responseBody));
                String backData = new String(responseBody);
                try {
                    JSONObject rootObj = new JSONObject(backData);
                    int code = rootObj.optInt("code");
                    // Only code 2100 counts as success here. Any other value, including a missing
                    // code which optInt reads as 0, shows the failure toast and leaves the current
                    // list unchanged.
                    if (code == 2100) {
                        String data = rootObj.optString("data");
                        // The "data" field is a nested JSON string parsed with Gson. If it is
                        // absent, optString gives an empty string, Gson returns null, and the call
                        // chain below throws into the catch.
                        ReshopFlightResponse flightResponse = new Gson().fromJson(data, ReshopFlightResponse.class);
                        // The list is cleared before the nested lookups run. If any of them
                        // throws, the list stays empty and the catch redraws it that way. A Gson
                        // parse error, by contrast, happens before the clear and keeps the
                        // previous results.
                        avFlights.clear();
                        // Only the first avResult and its first avTrans are shown. A response
                        // without them is reported as a failure.
                        avFlights.addAll(flightResponse.getAvRes().getAvResults().get(0).getAvTranses().get(0).getAvFlights());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toast(context, "获取改期航班失败");
                    }
                } catch (JSONException | RuntimeException e) {
                    e.printStackTrace();
                    // Redraws whatever avFlights now holds, which is either the earlier results or
                    // an empty list, as traced above.
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.toast(context, "获取改期航班失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ShowLoading.dismiss();
                // Transport errors and non-2xx statuses land here; the list keeps its previous
                // contents.
                Log.e("huankai", "错误信息 = " + error.getMessage());
                ToastUtil.toast(context, "获取改期航班失败");
            }
        });
    }

    /**
     * Posts a rebook request that pairs the booked segment with the chosen flight. On success it
     * opens ModifySuccessActivity; otherwise it shows a failure toast.
     */
    private void rebookFlight(MuspAvFlight avFlight) {
        ShowLoading.showEmpty(this);
        MuspRebookFlightParam flightParam = new MuspRebookFlightParam();
        EmployeeInfo employeeInfo = new EmployeeInfo();
        employeeInfo.setEhrNo("111");
        employeeInfo.setEmployeeId(1);
        flightParam.setEmployeeInfo(employeeInfo);
        PaxInfo paxInfo = new PaxInfo();
        paxInfo.setCertNo(psrOrderBean.getTktNo());
        paxInfo.setCertType("TKT");
        flightParam.setPaxInfo(paxInfo);
        ChangeRescheduledInfoRQ changeRescheduledInfoRQ = new ChangeRescheduledInfoRQ();

        // Same field mapping as the old flight in getReshopFlight, built from the first flight
        // info entry.
        MuspAvFlight oldAvFlight = new MuspAvFlight();
        AvCabin cabin = new AvCabin();
        cabin.setCabinCode(psrOrderBean.getFlightInfoList().get(0).getSegCabin());
        cabin.setCount("");
        List<AvCabin> cabins = new ArrayList<>();
        cabins.add(cabin);
        oldAvFlight.setAvCabins(cabins);
        oldAvFlight.setAirlineCode(psrOrderBean.getFlightInfoList().get(0).getAirline());
        oldAvFlight.setArriTerm(psrOrderBean.getFlightInfoList().get(0).getArrTerm());
        oldAvFlight.setDepTerm(psrOrderBean.getFlightInfoList().get(0).getDeptTerm());
        oldAvFlight.setDestCityCN(psrOrderBean.getFlightInfoList().get(0).getDestCityCN());
        oldAvFlight.setDestCode(psrOrderBean.getFlightInfoList().get(0).getArrAirportCode());
        oldAvFlight.setDestCodeCN(psrOrderBean.getFlightInfoList().get(0).getDestCodeCN());
        oldAvFlight.setDestDate(psrOrderBean.getFlightInfoList().get(0).getArrDate());
        oldAvFlight.setDestTime(psrOrderBean.getFlightInfoList().get(0).getArrTime());
        oldAvFlight.setFlightNo(psrOrderBean.getFlightInfoList().get(0).getFlightNo());
        oldAvFlight.setFlightTime(psrOrderBean.getFlightInfoList().get(0).getFlightTime());
        oldAvFlight.setOrgCityCN(psrOrderBean.getFlightInfoList().get(0).getOrgCityCN());
        oldAvFlight.setOrgCode(psrOrderBean.getFlightInfoList().get(0).getDepAirportCode());
        oldAvFlight.setOrgCodeCN(psrOrderBean.getFlightInfoList().get(0).getOrgCodeCN());
        oldAvFlight.setOrgDate(psrOrderBean.getFlightInfoList().get(0).getDeptDate());
        oldAvFlight.setOrgTime(psrOrderBean.getFlightInfoList().get(0).getDeptTime());
        oldAvFlight.setPlanetype(psrOrderBean.getFlightInfoList().get(0).getPlanetype());
        oldAvFlight.setSegSq(psrOrderBean.getFlightInfoList().get(0).getSegIndex());
        changeRescheduledInfoRQ.setOldFlight(oldAvFlight);
        // The chosen flight is sent exactly as it came from the reshop response, cabins included.
        changeRescheduledInfoRQ.setNewFlight(avFlight);
        changeRescheduledInfoRQ.setChannelNo("61");
        changeRescheduledInfoRQ.setIdentityNum("E1234567");
        changeRescheduledInfoRQ.setTicketNo(psrOrderBean.getTktNo());
        changeRescheduledInfoRQ.setMobiles("13000000000");
        // sysCode is set on the outer param, while channel number, identity number, ticket and
        // mobile go on the inner change request.
        flightParam.setSysCode("SA05");
        flightParam.setChangeRescheduledInfoRQ(changeRescheduledInfoRQ);

        RequestParams params = new RequestParams();
        params.put("muspInfo", new Gson().toJson(flightParam));
        Log.e("huankai", "url = " + PFConfig.MUSP_REBOOK_FLIGHT + "?" + params.toString());
        AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
        client.setTimeout(15000); // 设置超时时间为15s
        // Uses the same one-field "muspInfo" form encoding and 15000 ms timeout as the search
        // request.
        client.post(PFConfig.MUSP_REBOOK_FLIGHT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ShowLoading.dismiss();
                Log.e("huankai", "rebookFlight返回结果 = " + new String(responseBody));
                String backData = new String(responseBody);
                try {
                    JSONObject rootObj = new JSONObject(backData);
                    int code = rootObj.optInt("code");
                    // Only code 2200 counts as success. This activity stays open underneath the
                    // success screen.
                    if (code == 2200) {
                        ModifySuccessActivity.start(context, "航班改期");
                    } else {
                        ToastUtil.toast(context, "航班改期失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.toast(context, "航班改期失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or status failures hide the loading view and show the same failure toast
                // as an unsuccessful code.
                ShowLoading.dismiss();
                Log.e("huankai", "错误信息 = " + error.getMessage());
                ToastUtil.toast(context, "航班改期失败");
            }
        });
    }

}
