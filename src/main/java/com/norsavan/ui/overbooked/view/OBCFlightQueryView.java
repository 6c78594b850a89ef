/*
 * Collects flight query criteria (carrier, flight number, date range, origin and destination) and
 * hands them to a listener as an OBCQueryFlightListEntity when the query view is tapped. The
 * constructor inflates the layout and seeds the dates with today and two days earlier in
 * yyyy-MM-dd form, then setEvent attaches listeners that keep mCarrier, mStartDate, mEndDate,
 * mOrigin and mDestination current. Both date fields share one DatePickerDialog, and the dateType
 * field decides which date a chosen value is written back to. The flight number is read from its
 * EditText only when the query is sent.
 */
package com.norsavan.ui.overbooked.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.ui.overbooked.entity.OBCQueryFlightListEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OBCFlightQueryView extends FrameLayout {

    private Spinner obc_s_carrier;          //航空公司
    private EditText obc_et_input_flight_num;//输入航班号
    private TextView obc_tv_start_date; //开始时间
    private TextView obc_tv_end_date;  //结束时间
    private EditText obc_et_origin; //起飞三字码
    private EditText obc_et_destination; //降落三字码
    private TextView obc_tv_query;          //查询
    /**
     * Held in yyyy-MM-dd with two-digit month and day, as written by init and the date dialog; the
     * click handlers split it on "-" and the receiving fragment parses it with the same pattern.
     */
    private String mStartDate;              //开始时间格式 2018-11-11
    private String mEndDate;                //结束时间
    /**
     * Created on the first date tap and reused afterwards; its listener reads dateType, so that
     * field must be set before show.
     */
    private DatePickerDialog datePickerDialog;
    private int dateType = 0;   //0表示开始日期  ;1表示结束日期
    /**
     * Empty when the "all carriers" entry is chosen; null until the spinner first reports a
     * selection.
     */
    private String mCarrier;    //输入的航空公司
    private String mOrigin;     //输入的起飞三字码
    private String mDestination; //输入的降落三字吗

    private OnQueryClickListener mOnQueryClickListener;

    public void setOnQueryClickListener(OnQueryClickListener mOnQueryClickListener) {
        this.mOnQueryClickListener = mOnQueryClickListener;
    }

    public OBCFlightQueryView(Context context) {
        this(context, null);
    }

    public OBCFlightQueryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; init must run before setEvent because setEvent attaches
     * listeners to the views init looks up.
     */
    public OBCFlightQueryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setEvent();
    }

    private void setEvent() {

        //航空公司spinner 选择后的响应
        AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // The selected item is compared with the obc_all_carrier string, so that entry
                // maps to an empty carrier code, the same empty value the fragment's initial load
                // sends.
                String value = (String) obc_s_carrier.getSelectedItem();
                if (getContext().getString(R.string.obc_all_carrier).equals(value)) {
                    mCarrier = "";
                } else {
                    mCarrier = (String) obc_s_carrier.getSelectedItem();
                }
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        obc_s_carrier.setOnItemSelectedListener(onItemSelectedListener);

        //开始日期的选择响应
        obc_tv_start_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A stored value such as yyyy-11-25 splits into three parts giving month 11 and
                // day 25 with a one-based month, which showDateDialog shifts back by one for the
                // picker.
                String[] dates = mStartDate.split("-");
                int year, month, day;
                if (dates.length == 3) {
                    year = Integer.parseInt(dates[0]);
                    month = Integer.parseInt(dates[1]);
                    day = Integer.parseInt(dates[2]);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -2);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DATE);
                }
                showDateDialog(year, month, day, 0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //结束日期的选择响应
        obc_tv_end_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String[] dates = mEndDate.split("-");
                int year, month, day;
                if (dates.length == 3) {
                    year = Integer.parseInt(dates[0]);
                    month = Integer.parseInt(dates[1]);
                    day = Integer.parseInt(dates[2]);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DATE);
                }
                showDateDialog(year, month, day, 1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //起飞三字吗 输入响应
        obc_et_origin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit overwrites the stored code, so mOrigin holds the full current text,
                // empty once the field is cleared.
                mOrigin = s.toString();
            }
        });

        //降落三字吗 输入响应
        obc_et_destination.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mDestination = s.toString();
            }
        });

        //查询的响应
        obc_tv_query.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no listener set a tap does nothing; otherwise each tap builds a fresh
                // entity from the current field values.
                if (mOnQueryClickListener != null) {
                    OBCQueryFlightListEntity entity = new OBCQueryFlightListEntity();
                    entity.setCarrier_code(mCarrier);
                    entity.setFlight_num(obc_et_input_flight_num.getText().toString());
                    entity.setStart_date(mStartDate);
                    entity.setEnd_date(mEndDate);
                    entity.setOrigin(mOrigin);
                    entity.setDestination(mDestination);
                    mOnQueryClickListener.onQueryClick(entity);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * 点击dialog后的逻辑处理
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @param type  0表示是开始日期，1表示是结束日期
     */
    private void showDateDialog(int year, int month, int day, int type) {
        // Set before the dialog is created or updated because the single shared listener decides
        // from this field which date to write.
        dateType = type;
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The picker month is zero-based: choosing March gives 2, which becomes 3 and
                    // pads to "03"; day 5 pads to "05", producing yyyy-03-05.
                    month += 1;
                    String monthStr;
                    if (month < 10) {
                        monthStr = "0" + month;
                    } else {
                        monthStr = String.valueOf(month);
                    }
                    String dayOfMonthStr;
                    if (dayOfMonth < 10) {
                        dayOfMonthStr = "0" + dayOfMonth;
                    } else {
                        dayOfMonthStr = String.valueOf(dayOfMonth);
                    }
                    if (dateType == 0) {
                        mStartDate = year + "-" + monthStr + "-" + dayOfMonthStr;
                        obc_tv_start_date.setText(mStartDate);
                    } else if (dateType == 1) {
                        mEndDate = year + "-" + monthStr + "-" + dayOfMonthStr;
                        obc_tv_end_date.setText(mEndDate);
                    }
                }
            }, year, month - 1, day);
        } else {
            // Reusing the dialog keeps one instance; updateDate moves it to the date of the field
            // just tapped.
            datePickerDialog.updateDate(year, month - 1, day);
        }
        datePickerDialog.show();
    }

    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_over_booked_flight_serarch, this);
        obc_s_carrier = findViewById(R.id.obc_s_carrier);
        obc_et_input_flight_num = findViewById(R.id.obc_et_input_flight_num);
        obc_tv_start_date = findViewById(R.id.obc_tv_start_date);
        obc_tv_end_date = findViewById(R.id.obc_tv_end_date);
        obc_et_origin = findViewById(R.id.obc_et_origin);
        obc_et_destination = findViewById(R.id.obc_et_destination);
        obc_tv_query = findViewById(R.id.obc_tv_query);
        // Same default range as the fragment's first load: end is today and start two calendar
        // days earlier, with Calendar.add crossing month and year boundaries.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        mEndDate = dateFormat.format(new Date());             //结束时间，当前时间
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -2);                // 两天前
        mStartDate = dateFormat.format(calendar.getTime());   //开始时间，前两天时间
        obc_tv_start_date.setText(mStartDate);
        obc_tv_end_date.setText(mEndDate);
        // Origin and destination start as empty strings rather than null, so an untouched field
        // sends "" in the query.
        obc_et_origin.setText("");
        obc_et_destination.setText("");
        mOrigin = "";
        mDestination = "";
    }


    /**
     * Implemented by the host screen; onQueryClick receives the entity before any date checking,
     * which is left to the implementer.
     */
    public interface OnQueryClickListener {
        /**
         * 点击查询按钮
         *
         * @param entity OBCQueryFlightListEntity
         */
        void onQueryClick(OBCQueryFlightListEntity entity);
    }

}
