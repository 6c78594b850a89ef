/*
 * Provides a ticket lookup screen: the search button reads the typed ticket number and, if it is
 * not empty, getTicketInfoByCert wraps it with fixed request values, sends it as JSON in one form
 * field and waits for the answer. A response with code 1000 and parseable data opens
 * PsrOrderListActivity with the passenger flight list. Every other HTTP or code result shows a
 * failure toast. The back icon is kept in a static field shared by all instances, and
 * onDestroyView clears it only while it still points at this instance's icon. Each lifecycle
 * override wraps its super call in instrumentation begin and end calls.
 */
package com.norsavan.theme.sliding.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obradex.EUExTalkingData;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.huankai.activity.PsrOrderListActivity;
import com.norsavan.ui.huankai.model.CertInfo;
import com.norsavan.ui.huankai.model.request.EmployeeInfo;
import com.norsavan.ui.huankai.model.request.MuspGetTicketInfoParam;
import com.norsavan.ui.huankai.model.request.PaxInfo;
import com.norsavan.ui.huankai.model.response.TicketInfoResponse;
import com.norsavan.ui.huankai.widget.ShowLoading;
import com.norsavan.util.FinalAsyncHttpClient;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HuankaiFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; setupBar and initAttr look up their children in it, so they
     * work only after onCreateView has assigned it.
     */
    private View view;
    private static final String TAG = "Huankai";
    /**
     * Static, so the field outlives this instance. It is set in setupBar and reset in
     * onDestroyView.
     */
    public static ImageView iv_icon;
    public NBSTraceUnit _nbs_trace;
    private EditText edit_input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.theme.sliding.fragment.HuankaiFragment", vg);
        // With a null parent, the layout_ attributes on the root of the layout are not applied
        // against vg.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.huankai, null);
        // Both helpers read from view, so they must run after the inflate above.
        setupBar();
        initAttr();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.theme.sliding.fragment.HuankaiFragment");
        return view;
    }

    private void setupBar() {
        ((TextView) view.findViewById(R.id.navigation_title)).setText("客票助手");
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);
    }

    private void initAttr() {
        TextView searchBtn = (TextView) view.findViewById(R.id.bt_search_confirm);
        edit_input = (EditText) view.findViewById(R.id.et_input);
        searchBtn.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.theme.sliding.fragment.HuankaiFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.HuankaiFragment");
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bt_search_confirm:
                new EUExTalkingData(getActivity()).userClickInfo2("HuankaiFragment", "一键换开_搜索");
                // TextUtils.isEmpty checks only for length zero, so input made only of spaces
                // passes and is sent as the ticket number.
                if (TextUtils.isEmpty(edit_input.getText().toString())) {
                    ToastUtil.toast(getActivity(), "请输入客票号");
                } else {
                    getTicketInfoByCert(edit_input.getText().toString());
                }
                break;
            case R.id.iv_icon:
                new EUExTalkingData(getActivity()).userClickInfo2("HuankaiFragment", "一键换开_返回");
                // Sends what = 1 to the handler held by NavActivity. Nothing in this fragment
                // changes.
                NavActivity.dragHandle.sendEmptyMessage(1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The same cert string becomes both CertInfo.idNo and PaxInfo.certNo, each typed "TKT". Every
     * other field is a fixed literal. The loading view shown here is dismissed first in both the
     * success and the failure callback.
     */
    private void getTicketInfoByCert(String cert) {
        ShowLoading.showEmpty(getActivity());
        MuspGetTicketInfoParam param = new MuspGetTicketInfoParam();
        CertInfo certInfo = new CertInfo();
        certInfo.setAll(false);
        certInfo.setChannelNo("71");
        certInfo.setIdNo(cert);
        certInfo.setIdType("TKT");
        // Empty strings, unlike nulls, are kept by Gson's default serialization, so these fields
        // reach the server as "".
        certInfo.setPassengerName("");
        certInfo.setTktStr("");
        param.setCertInfo(certInfo);
        EmployeeInfo employeeInfo = new EmployeeInfo();
        employeeInfo.setEhrNo("001");
        employeeInfo.setEmployeeId(111);
        param.setEmployeeInfo(employeeInfo);
        PaxInfo paxInfo = new PaxInfo();
        paxInfo.setCertNo(cert);
        paxInfo.setCertType("TKT");
        param.setPaxInfo(paxInfo);
        param.setSysCode("SA05");
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        // The whole param object goes out as one JSON string under the form key "muspInfo", not as
        // separate fields.
        params.put("muspInfo", gson.toJson(param));
        Log.e("huankai", "url = " + PFConfig.MUSP_GET_TICKET_INFO_BY_CERT + "?" + params.toString());
        AsyncHttpClient httpClient = FinalAsyncHttpClient.getInstence();
        // The 15000 ms timeout is 15 s. It is set on the returned client before the post, so it
        // governs this request.
        httpClient.setTimeout(15000);
        httpClient.post(PFConfig.MUSP_GET_TICKET_INFO_BY_CERT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissing first closes the loading view on every path, including a
                // JSONException below.
                ShowLoading.dismiss();
                Log.e("huankai", "getTicketInfoByCert返回结果 = " + new String(responseBody));
                String result = new String(responseBody);
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(result);
                    // optInt returns 0 when "code" is missing or not numeric, so such a reply
                    // shows the failure toast.
                    int code = object.optInt("code");
                    if (code == 1000) {
                        // optString returns "" when "data" is absent, and Gson.fromJson("") yields
                        // null, so that case ends in the toast below.
                        String dataStr = object.optString("data");
                        Gson gson = new Gson();
                        TicketInfoResponse ticketInfoResponse = gson.fromJson(dataStr, TicketInfoResponse.class);
                        if (ticketInfoResponse != null) {
                            // Only the passenger flight list is handed on. The rest of the
                            // response is not used here.
                            PsrOrderListActivity.start(getActivity(), ticketInfoResponse.getPassengerFlightInfoList());
                        } else {
                            ToastUtil.toast(getActivity(), "获取客票信息失败");
                        }
                    } else {
                        ToastUtil.toast(getActivity(), "获取客票信息失败");
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ShowLoading.dismiss();
                Log.e("ScanResultList", "错误信息 = " + error.getMessage());
                ToastUtil.toast(getActivity(), "获取客票信息失败");
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Identity comparison against this view's own icon. If another instance has since stored
        // its icon in the static field, that reference is left in place.
        if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
            iv_icon = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.HuankaiFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.HuankaiFragment");
    }

}
