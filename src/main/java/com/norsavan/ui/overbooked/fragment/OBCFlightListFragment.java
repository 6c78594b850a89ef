/*
 * Shows a list of flights fetched through OBCService and lets the user narrow it with the embedded
 * OBCFlightQueryView. onCreateView inflates the layout, wires the title bar, binds views and
 * listeners, then installs the adapter and fires an initial request covering today and the two
 * days before it. Both that request and a query submitted from the view parse the JSON reply with
 * Gson into the shared data list and push that same list to the adapter, so a row position indexes
 * data when a click opens OBCPassengerListActivity. The back icon is kept in a static field, which
 * onDestroyView clears only while it still belongs to this fragment's view.
 */
package com.norsavan.ui.overbooked.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obradex.EUExTalkingData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.theme.sliding.fragment.BaseFragment;
import com.norsavan.ui.overbooked.Service.OBCService;
import com.norsavan.ui.overbooked.activity.OBCPassengerListActivity;
import com.norsavan.ui.overbooked.adapter.OBCFlightListAdapter;
import com.norsavan.ui.overbooked.entity.OBCQueryFlightListEntity;
import com.norsavan.ui.overbooked.entity.responses.OBCFlightListRespEntity;
import com.norsavan.ui.overbooked.view.OBCFlightQueryView;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance handles all input on the screen: init and setupBar register it as the click, query
 * and item-click listener of its own views.
 */
@NBSInstrumented
public class OBCFlightListFragment extends BaseFragment implements View.OnClickListener, OBCFlightQueryView.OnQueryClickListener, AdapterView.OnItemClickListener {

    public NBSTraceUnit _nbs_trace;
    private View view;
    private OBCFlightQueryView obc_fsv_query;
    private ListView obc_lv_flight;
    /**
     * Rows currently shown, replaced as a whole on every parsed reply and handed to the adapter,
     * so list positions match indexes here; null until the first reply arrives.
     */
    private List<OBCFlightListRespEntity.DataBean.DataDateBean> data;
    private OBCFlightListAdapter adapter;
    private static final String TAG = OBCFlightListFragment.class.getSimpleName();
    /**
     * Public and static, so it is reachable without a fragment reference; it holds a view of this
     * fragment, which is why onDestroyView clears it.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageView iv_icon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.overbooked.fragment.OBCFlightListFragment", container);
        // Inflated first because setupBar, init and initData all look up views through this field,
        // and init must bind obc_lv_flight before initData sets the adapter on it.
        this.view = inflater.inflate(R.layout.activity_over_booked_flight_list, container, false);
        setupBar();
        init();
        initData();
        View view = this.view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.overbooked.fragment.OBCFlightListFragment");
        return view;
    }

    private void initData() {
        // The adapter must exist before getFlightListData starts, since both response callbacks
        // call adapter.updateData.
        adapter = new OBCFlightListAdapter(getActivity());
        obc_lv_flight.setAdapter(adapter);
        //设置 Divider 为透明色，同时 dividerHeight 设置为 10dp，实际上是相当于 ListView 的每个 item 之间添加了 10dp 的透明间隔
        obc_lv_flight.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.transparent)));
        obc_lv_flight.setDividerHeight(UIUtil.dip2px(getActivity(), 10));
        getFlightListData();
    }


    /**
     * 获取超卖航班列表
     */
    private void getFlightListData() {
        // Default range: end is today and start is two calendar days earlier, so the range spans
        // three days inclusive; Calendar.add rolls back across month and year boundaries, and
        // these are the same values OBCFlightQueryView shows in its date fields.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String endDate = dateFormat.format(new Date());              //结束时间，当前时间
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -2);                        //前两天
        String startDate = dateFormat.format(calendar.getTime());    //开始时间,前两天时间
        Log.d("obcdebug", "getFlightListData-首次进入搜索航班默认的时间范围-startDate=="+startDate+"--endDate=="+endDate);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // Empty strings leave carrier, flight number, origin and destination open; "CS" and the
        // stored username are passed in the same positions as in a user query.
        OBCService.getFlightList(startDate, endDate, "", "", "", "CS", App.getInstance().getPreUtils().username.getValue(), "", new OBCService.OnOBCServiceCallBack() {
            @Override
            public void onFailure(int code, String message) {
                // The dialog is hidden first on both paths so it never stays up after the request
                // ends.
                hidDialog();
                Toast.makeText(getActivity(), R.string.obc_get_msg_error, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "网络请求失败：" + message);
            }

            @Override
            public void onSuccess(int code, String message) {
                hidDialog();
                Log.d(TAG, "网络请求成功：" + message);
                try {
                    Gson gson = new Gson();
                    OBCFlightListRespEntity obcFlightListRespEntity = gson.fromJson(message, OBCFlightListRespEntity.class);
                    // Each level of the nested reply is checked, so a missing data object, a
                    // missing list or an empty list all fall to the empty-list branch instead of
                    // throwing.
                    if (obcFlightListRespEntity != null && obcFlightListRespEntity.getData() != null && obcFlightListRespEntity.getData().getData() != null && obcFlightListRespEntity.getData().getData().size() > 0) {
                        data = obcFlightListRespEntity.getData().getData();
                    } else {
                        data = new ArrayList<>();//设置为一个空的数据
                        Toast.makeText(getActivity(), "没有查询到相关航班!!", Toast.LENGTH_SHORT).show();    //这里给与及时提示
                    }
                    // Called on both branches, so an empty reply also clears rows left from
                    // earlier.
                    adapter.updateData(data);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Log.d(TAG, "网络请求成功-json数据解析失败");
                }catch (JsonParseException jsonParseException){
                    jsonParseException.printStackTrace();
                    Log.d(TAG, "网络请求成功-json数据解析失败");
                }

            }
        });
    }

    /**
     * Must run after view is inflated, because both lookups go through that field.
     */
    private void init() {
        obc_lv_flight = view.findViewById(R.id.obc_lv_flight);
        obc_fsv_query = view.findViewById(R.id.obc_fsv_query);

        obc_lv_flight.setOnItemClickListener(this);
        obc_fsv_query.setOnQueryClickListener(this);
    }

    private void setupBar() {
        //设置标题
        TextView tv_title = view.findViewById(R.id.navigation_title);
        tv_title.setText(R.string.obc_flight_list_title);
        //设置左菜单，点击返回
        iv_icon =  view.findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);
        //隐藏右边菜单
        ImageView mTopbar_right =  view.findViewById(R.id.btn_setup);
        mTopbar_right.setVisibility(View.GONE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_icon:
                EUExTalkingData talkingData=new EUExTalkingData(getActivity());
                talkingData.userClickInfo2("OBCFlightListFragment","超售航班_返回");
                // Sends an empty message with what set to 1 to the handler held by NavActivity;
                // what 1 triggers is decided by that handler.
                NavActivity.dragHandle.sendEmptyMessage(1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * 点击查询按钮
     *
     * @param entity OBCQueryFlightListEntity
     */
    @Override
    public void onQueryClick(OBCQueryFlightListEntity entity) {
        Log.d(TAG, "点击查询返回的参数:" + entity.toString());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Both strings come from OBCFlightQueryView in yyyy-MM-dd form; a string the pattern
            // cannot parse ends in the ParseException branch with a toast and no request.
            Date startDate = dateFormat.parse(entity.getStart_date());
            Date endDate = dateFormat.parse(entity.getEnd_date());
            // Equal dates are rejected too: a start and end on the same day parse to the same
            // midnight value, so a one-day range never reaches the service.
            if (startDate.getTime() >= endDate.getTime()) {    //如果开始时间大于或者等于结束时间
                Toast.makeText(getActivity(), getString(R.string.obc_date_range_error), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            Log.e(TAG, "onQueryClick: ", e);
            Toast.makeText(getActivity(), getString(R.string.obc_date_error), Toast.LENGTH_SHORT).show();
            return;
        }
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // Unlike the initial load, every filter field from the entity is passed; the destination
        // goes last, after the username.
        OBCService.getFlightList(entity.getStart_date(), entity.getEnd_date(), entity.getCarrier_code(), entity.getFlight_num(), entity.getOrigin(), "CS", App.getInstance().getPreUtils().username.getValue(), entity.getDestination(), new OBCService.OnOBCServiceCallBack() {
            @Override
            public void onFailure(int code, String message) {
                hidDialog();
                // A failure here shows the service message in the toast, while the initial load
                // shows a fixed resource string.
                Toast.makeText(getActivity(), "网络请求失败：" + message, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "网络请求失败：" + message);
            }

            @Override
            public void onSuccess(int code, String message) {
                hidDialog();
                Log.d(TAG, "网络请求成功：" + message);
                try {
                    Gson gson = new Gson();
                    OBCFlightListRespEntity obcFlightListRespEntity = gson.fromJson(message, OBCFlightListRespEntity.class);
                    if (obcFlightListRespEntity != null && obcFlightListRespEntity.getData() != null && obcFlightListRespEntity.getData().getData() != null && obcFlightListRespEntity.getData().getData().size() > 0) {
                        data = obcFlightListRespEntity.getData().getData();
                    } else {
                        data = new ArrayList<>();//设置为一个空的数据
                        Toast.makeText(getActivity(), "没有查询到相关航班!!", Toast.LENGTH_SHORT).show();    //这里给与及时提示
                    }
                    adapter.updateData(data);
                } catch (JsonParseException e) {
                    Log.d(TAG, "网络请求成功-json数据解析失败");
                    data = new ArrayList<>();
                    adapter.updateData(data);
                    Toast.makeText(getActivity(), R.string.obc_get_msg_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        //点击条目跳转到乘客列表
        Intent intent = new Intent(getActivity(), OBCPassengerListActivity.class);
        intent.putExtra("claimId", data.get(position).getClaimId());
        intent.putExtra("carrier", data.get(position).getCarrier());
        intent.putExtra("flightNum", data.get(position).getFlightNo());
        // The raw flight date goes through the adapter's getDate with 0 before being sent, so the
        // passenger screen receives it in the adapter's format.
        intent.putExtra("flightDate", adapter.getDate(data.get(position).getFlightDate(),0));
        intent.putExtra("userName", App.getInstance().getPreUtils().username.getValue());
        startActivity(intent);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end mark follows it, so the measured span
        // covers the base class work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.overbooked.fragment.OBCFlightListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.ui.overbooked.fragment.OBCFlightListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.overbooked.fragment.OBCFlightListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.overbooked.fragment.OBCFlightListFragment");
    }

    @Override
    public void onDestroyView() {
        // Compared by identity with this fragment's own icon, so a static reference set by a newer
        // instance is left untouched.
        if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
            iv_icon = null;
        }
        super.onDestroyView();
    }
}
