/*
 * Lets the user pick a replacement flight for one ticket segment and submit the change. onCreate
 * reads the segment passed in the "content" extra, fills the header and calls loadData, which
 * posts a query and fills an EditAdapter list and a date strip from the reply. Tapping a row
 * selects it and opens a confirm dialog that asks for a phone number. The dialog's sure button
 * calls submit, which posts the old and new segment together and opens EditSuccessActivity when
 * the server reports success. Fields shared by the callbacks carry the selection (avFlight), the
 * reply's date list (availableDates) and the current date index (weekPos).
 */
package com.norsavan.ui.edit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.FinalAsyncHttpClient;
import com.norsavan.util.IIntent;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.edit.AvFlight;
import com.tallevia.model.edit.EditEntity;
import com.tallevia.model.edit.FltInfoList;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class EditActivity extends BaseActivity {
    /**
     * Log tag for every request and reply logged here; it holds the class's toString form, so it
     * includes the "class " prefix.
     */
    private static String TAG = EditActivity.class.toString();
    public NBSTraceUnit _nbs_trace;
    private Dialog sureDialog;
    private TextView sure;
    private TextView cancel;
    private EditText phone_text;
    private TextView edit_list_top_ticket_no_text;
    private TextView edit_list_top_start_text;
    private TextView edit_list_top_end_text;

    private TextView edit_list_top_fly_time;
    private TextView edit_list_top_fly_no;
    private TextView edit_list_mid_date_text;
    private ImageView left_img;
    private ImageView right_img;
    private TextView return_text;
    private TextView edit_text;

    /**
     * Segment being changed, taken from the launching intent; loadData and submit both read its
     * codes, times and ticket number, so both need it non-null.
     */
    private FltInfoList entity;
    private EditAdapter adapter;
    private ListView listview;
    private TextView back_text;
    private TextView title;
    private ImageView back_img;
    /**
     * Dates from the latest successful query, stored as numbers that Utils turns into text; the
     * arrow buttons step through them by index.
     */
    private List<Long> availableDates;
    /**
     * Index into availableDates of the date on show; 0 until a reply sets it, and reset to 0 when
     * a query fails.
     */
    int weekPos = 0;
    /**
     * Flight from the last tapped row; the confirm dialog's sure button submits this value.
     */
    private AvFlight avFlight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is timed;
        // activityCreateEndIns at the end of the method closes it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_list);
        // May be null; every header and query step below sits inside the null check, so without an
        // extra the screen stays empty and no request is sent.
        entity = (FltInfoList) getIntent().getSerializableExtra("content");

        edit_list_top_ticket_no_text = (TextView) findViewById(R.id.edit_list_top_ticket_no_text);
        edit_list_top_start_text = (TextView) findViewById(R.id.edit_list_top_start_text);
        edit_list_top_end_text = (TextView) findViewById(R.id.edit_list_top_end_text);
        edit_list_top_fly_time = (TextView) findViewById(R.id.edit_list_top_fly_time);
        edit_list_top_fly_no = (TextView) findViewById(R.id.edit_list_top_fly_no);
        edit_list_mid_date_text = (TextView) findViewById(R.id.edit_list_mid_date_text);
        return_text = (TextView) findViewById(R.id.return_text);
        edit_text = (TextView) findViewById(R.id.edit_text);
        listview = (ListView) findViewById(R.id.listview);
        back_text = (TextView) findViewById(R.id.back_text);
        title = (TextView) findViewById(R.id.title);
        back_img = (ImageView) findViewById(R.id.back_img);
        right_img = (ImageView) findViewById(R.id.right_img);
        left_img = (ImageView) findViewById(R.id.left_img);

        // The shared header layout holds return and change labels that have no use on this screen,
        // so they are hidden.
        return_text.setVisibility(View.GONE);
        edit_text.setVisibility(View.GONE);

        back_img.setOnClickListener(this);
        back_text.setOnClickListener(this);
        left_img.setOnClickListener(this);
        right_img.setOnClickListener(this);

        // Views are looked up in the dialog once here, and the dialog is dismissed straight away
        // so it stays hidden until a row is tapped; its buttons route into this activity's
        // onClick.
        sureDialog = DialogUtil.sureDialog(this);
        sure = (TextView) sureDialog.findViewById(R.id.sure);
        cancel = (TextView) sureDialog.findViewById(R.id.cancel);
        phone_text = (EditText) sureDialog.findViewById(R.id.phone_text);
        sureDialog.dismiss();
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Header fields are set only for non-blank values, so blank data leaves the layout's own
        // text in place.
        if (null != entity) {
            edit_list_top_ticket_no_text.setText(entity.tktNo);
            if (!StringUtil.isNullOrBlank(entity.depAirportCode)) {
                edit_list_top_start_text.setText(entity.depAirportCode);
            }
            if (!StringUtil.isNullOrBlank(entity.arrAirportCode)) {
                edit_list_top_end_text.setText(entity.arrAirportCode);
            }
            if (!StringUtil.isNullOrBlank(entity.flightNo)) {
                edit_list_top_fly_no.setText(entity.flightNo);
            }
            if (!StringUtil.isNullOrBlank(entity.depTime)) {
                edit_list_top_fly_time.setText(Utils.getDataString2(entity.depTime, "yyyy-MM-dd HH:mm"));
            }

            // First query uses the segment's own departure time, in ISO-like form, as the date; a
            // null depTime sends an empty date.
            loadData(entity.depTime != null ? Utils.getDataString2(entity.depTime, "yyyy-MM-dd'T'HH:mm:ss") : "");
        }

        // Selection is tracked in the adapter's position field, where -1 means none; nothing
        // happens until a query has built an adapter.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (null != adapter) {
                    // With nothing or another row selected, the tapped row is selected, stored in
                    // avFlight and the dialog opens; tapping the selected row again sets -1 and
                    // clears the mark without a dialog. For example, taps on rows 2, 2, 4 give
                    // selections 2, none, 4.
                    if (adapter.position == -1) {
                        adapter.setPos(position);
                        avFlight = adapter.getItem(position);
                        if (null != sureDialog && !sureDialog.isShowing()) {
                            sureDialog.show();
                        }

                    } else if (adapter.position == position) {
                        adapter.setPos(-1);
                    } else {
                        adapter.setPos(position);
                        avFlight = adapter.getItem(position);
                        if (null != sureDialog && !sureDialog.isShowing()) {
                            sureDialog.show();
                        }
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Posts the change query for the current segment and one date, showing a busy dialog until a
     * callback hides it. Each call builds a new adapter on success, which drops the current
     * selection and any earlier rows.
     */
    private void loadData(String date) {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_send));
        RequestParams params = new RequestParams();
        // Channel number is fixed at 81 here and in submit.
        params.put("channelNo", 81);
        params.put("airlineCode", entity.airline);
        // A missing cabin or flight number is sent as an empty string, not left out.
        params.put("cabinCode", null != entity.segCabin ? entity.segCabin : "");
        params.put("destCode", entity.arrAirportCode);
        params.put("flightNo", entity.flightNo != null ? entity.flightNo : "");
        params.put("orgCode", entity.depAirportCode);
        // orgDate always carries the segment's own departure time, while date carries the day
        // being browsed.
        params.put("orgDate", Utils.getDataString2(entity.depTime, "yyyy-MM-dd'T'HH:mm:ss"));
        params.put("date", date);
        params.put("segSq", entity.segIndex + "");
        params.put("ticketNo", entity.tktNo);

        Log.d(TAG, PFConfig.EDIT_QUERY2 + "?" + params.toString());
        // The client comes from FinalAsyncHttpClient's getInstence; the timeout is set on it
        // before each post, 15 * 1000 = 15000 ms.
        AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
        client.setTimeout(15 * 1000);
        client.post(PFConfig.EDIT_QUERY2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Busy dialog is hidden before any parsing, so it goes away whether or not the
                // reply is usable.
                hidDialog();
                Log.d(TAG, "EDIT_QUERY2 == onSuccess" + (null != arg2 ? new String(arg2) : null) + "arg0 == " + arg0);
                if (null != arg2) {
                    String content = new String(arg2);
                    EditEntity temp;
                    try {
                        // Parse failures are caught and treated like a null result, so malformed
                        // JSON leads to the no-flights toast instead of a crash.
                        temp = new Gson().fromJson(content, EditEntity.class);
                    } catch (JsonParseException e) {
                        temp = null;
                    }
                    // Only errorCodeM "0" with a non-null flight list counts as success; any other
                    // reply shows the toast and leaves the list and date strip untouched.
                    if (null == temp || !"0".equals(temp.errorCodeM) || null == temp.avFlights) {
                        Toast.makeText(EditActivity.this, "本航班暂无可改签航班", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Rows show the ticket number from the segment, not from the reply.
                    adapter = new EditAdapter(EditActivity.this, entity.tktNo);
                    adapter.addData(temp.avFlights);
                    listview.setAdapter(adapter);
                    // weekPos becomes the last index whose date equals avFlightDate; with no match
                    // it keeps its value from before. For dates [d0, d1, d2] and avFlightDate d1,
                    // weekPos is 1 and both arrows show.
                    if (null != temp.availableDates && temp.availableDates.size() > 0) {
                        availableDates = temp.availableDates;
                        for (int i = 0; i < availableDates.size(); i++) {
                            if (availableDates.get(i).longValue() == temp.avFlightDate) {
                                weekPos = i;
                            }
                        }
                        edit_list_mid_date_text
                                .setText(Utils.getDataString("" + availableDates.get(weekPos), "MM-dd") + " "
                                        + Utils.getDayofweek(availableDates.get(weekPos)));

                        // Left arrow hides on the first date and right arrow on the last; with a
                        // single date weekPos is 0, so only the left arrow hides.
                        if (weekPos == 0) {
                            left_img.setVisibility(View.GONE);
                            right_img.setVisibility(View.VISIBLE);
                        } else if (weekPos == availableDates.size() - 1) {
                            right_img.setVisibility(View.GONE);
                            left_img.setVisibility(View.VISIBLE);
                        } else {
                            right_img.setVisibility(View.VISIBLE);
                            left_img.setVisibility(View.VISIBLE);
                        }
                    }

                    // An empty but present flight list still replaces the adapter, then shows the
                    // no-flights toast.
                    if (temp.avFlights.size() == 0) {
                        Toast.makeText(EditActivity.this, "本航班暂无可改签航班", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // On network or HTTP failure the strip shows today's date and day of week and
                // weekPos goes back to 0; the left arrow hides but availableDates and the list
                // keep their old values.
                hidDialog();
                Log.d(TAG, "EDIT_QUERY2 == onFailure" + arg2 + "arg0 == " + arg0);
                left_img.setVisibility(View.GONE);
                edit_list_mid_date_text.setText(Utils.getDataString(System.currentTimeMillis() + "", "MM-dd") + " "
                        + Utils.getDayofweek(System.currentTimeMillis()));
                weekPos = 0;
            }
        });

    }

    /**
     * Posts the change request, pairing the chosen flight's new* fields with the segment's old*
     * fields plus the phone number typed into the dialog.
     */
    private void submit(AvFlight avFlight) {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_send));
        RequestParams params = new RequestParams();
        params.put("channelNo", 81);
        params.put("mobiles", phone_text.getText().toString());
        params.put("newAirlineCode", avFlight.airlineCode);
        // Cabin code is only sent when the chosen flight has cabin data.
        if (null != avFlight.avCabins) {
            params.put("newCabinCode", avFlight.avCabins.cabinCode + "");
        }
        params.put("newDestCode", avFlight.destCode);
        params.put("newFlightNo", avFlight.flightNo);
        params.put("newOrgCode", avFlight.orgCode);
        // The same orgDate value is sent twice, in ISO-like form as the date and in
        // space-separated form as the time; null sends empty strings.
        params.put("newOrgDate", avFlight.orgDate != null
                ? Utils.getDataString(avFlight.orgDate + "", "yyyy-MM-dd'T'HH:mm:ss") : "");
        params.put("newOrgTime", avFlight.orgDate != null
                ? Utils.getDataString(avFlight.orgDate + "", "yyyy-MM-dd HH:mm:ss") : "");
        params.put("newSegSq", avFlight.segSq + "");
        params.put("oldAirlineCode", entity.airline);
        params.put("oldCabinCode", entity.segCabin);
        params.put("oldDestCode", entity.arrAirportCode);
        params.put("oldFlightNo", entity.flightNo);
        params.put("oldOrgCode", entity.depAirportCode);
        params.put("oldOrgDate",
                entity.depTime != null ? Utils.getDataString2(entity.depTime, "yyyy-MM-dd'T'HH:mm:ss") : "");
        params.put("oldSegSq", entity.segIndex + "");
        params.put("ticketNo", entity.tktNo);
        Log.d(TAG, PFConfig.EDIT2 + "?" + params.toString());
        AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
        client.setTimeout(15 * 1000);
        client.post(PFConfig.EDIT2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                hidDialog();
                Log.d(TAG, "EDIT2 == onSuccess" + (null != arg2 ? new String(arg2) : null) + "arg0 == " + arg0);
                if (null != arg2) {
                    String content = new String(arg2);
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        // errorCodeM "0" opens EditSuccessActivity with the chosen flight and
                        // closes this screen; any other code shows msgDesc in a toast. A missing
                        // key throws JSONException and lands in the catch.
                        if (object.getString("errorCodeM").equals("0")) {
                            Intent intent = IIntent.getInstance();
                            intent.setClass(EditActivity.this, EditSuccessActivity.class);
                            intent.putExtra("object", avFlight);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(EditActivity.this, object.getString("msgDesc"), Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only printed; no message reaches the
                        // user and the screen stays as it was.
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // Failure only hides the busy dialog and logs; the user can tap sure again to
                // retry.
                hidDialog();
                Log.d(TAG, "EDIT2 == onFailure" + arg2 + "arg0 == " + arg0);
            }
        });
    }

    /**
     * Handles the header arrows and back controls and the dialog buttons, all registered in
     * onCreate; super.onClick runs first for any handling in BaseActivity.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                // Moving left needs a date list and a current index above 0; the strip and arrows
                // update first, then a query for the new date runs.
                if (null != availableDates && availableDates.size() > 0 && weekPos > 0) {
                    weekPos--;
                    edit_list_mid_date_text
                            .setText(Utils.getDataString(availableDates.get(weekPos) + "", "MM-dd") + " "
                                    + Utils.getDayofweek(availableDates.get(weekPos)));
                    if (weekPos == 0) {
                        left_img.setVisibility(View.GONE);
                    }
                    if (weekPos != availableDates.size() - 1) {
                        right_img.setVisibility(View.VISIBLE);
                    }
                    loadData(Utils.getDataString(availableDates.get(weekPos) + "", "yyyy-MM-dd'T'HH:mm:ss"));
                }
                break;
            case R.id.right_img:
                // Mirror of the left arrow: needs an index below the last one, steps up and
                // reloads. For three dates at index 1, one tap gives index 2 and hides the right
                // arrow.
                if (null != availableDates && availableDates.size() > 0 && weekPos < availableDates.size() - 1) {
                    weekPos++;
                    edit_list_mid_date_text
                            .setText(Utils.getDataString(availableDates.get(weekPos) + "", "MM-dd") + " "
                                    + Utils.getDayofweek(availableDates.get(weekPos)));
                    if (weekPos != 0) {
                        left_img.setVisibility(View.VISIBLE);
                    }
                    if (weekPos == availableDates.size() - 1) {
                        right_img.setVisibility(View.GONE);
                    }
                    loadData(Utils.getDataString(availableDates.get(weekPos) + "", "yyyy-MM-dd'T'HH:mm:ss"));
                }
                break;
            // Dialog closes before the check, so an empty phone number shows a toast and the user
            // must tap a row again to reopen it.
            case R.id.sure:
                if (null != sureDialog && sureDialog.isShowing()) {
                    sureDialog.dismiss();
                }
                if (phone_text.getText().toString().equals("")) {
                    Toast.makeText(this, "输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    submit(avFlight);
                }
                break;
            case R.id.cancel:
                if (null != sureDialog && sureDialog.isShowing()) {
                    sureDialog.dismiss();
                }
                break;
            case R.id.back_img:
                this.finish();
                break;
            case R.id.back_text:
                this.finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Key presses are reported to tracing and then handled as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The lifecycle overrides below only bracket the super call with tracing hooks and change no
     * behaviour.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
