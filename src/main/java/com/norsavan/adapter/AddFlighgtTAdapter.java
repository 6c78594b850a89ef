/*
 * Binds a list of PassInfo rows to views inflated from flight_num_item_t, each showing the flight
 * number, the scan time, a head count and two buttons. The head count is the size of the list
 * PassSqlHelper.getInfo returns for the row's id. That query runs on every bind, through a helper
 * opened in the constructor and reopened in getView. Callers fill the list with add and empty it
 * with clear, and both refresh the list view. Button clicks go to the CallBackIF given at
 * construction, and the row position is left in the button's tag.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.sql.PassInfo;
import com.sql.PassSqlHelper;

import java.util.ArrayList;
import java.util.List;

public class AddFlighgtTAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PassInfo> data;
    private CallBackIF callbackif;

    public AddFlighgtTAdapter(Context context,CallBackIF callbackif) {
        this.context = context;
        this.callbackif = callbackif;
        data = new ArrayList<PassInfo>();
        sqlHelper = new PassSqlHelper();
        sqlHelper.open(App.getInstance().getSqlHelper());
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends in order and keeps the rows already held, including duplicates, so a caller that
     * reloads the list must call clear first.
     */
    public void add(ArrayList<PassInfo> flights) {
        data.addAll(flights);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PassInfo getItem(int arg0) {
        return data.get(arg0);
    }

    /**
     * The position serves as the id, so the same record can get a different id after clear and
     * add.
     */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    private PassSqlHelper sqlHelper;

    @Override
    public View getView(final int arg0, View convertView, ViewGroup arg2) {
        ListHandler handler;
        if (convertView == null) {
            handler = new ListHandler();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.flight_num_item_t, null);
            handler.flight_num = (TextView) convertView
                    .findViewById(R.id.add_flight_num);
            handler.date = (TextView) convertView
                    .findViewById(R.id.flight_num_create_time);
            handler.persion_num = (TextView) convertView
                    .findViewById(R.id.persion_count);
            handler.jinting_btn = (Button) convertView.findViewById(R.id.jinting_btn);
            handler.quanbu_btn = (Button) convertView.findViewById(R.id.quanbu_btn);


            convertView.setTag(handler);
        } else {
            handler = (ListHandler) convertView.getTag();
        }

        String flight_flight = data.get(arg0).flightNum;

        handler.flight_num.setText(flight_flight);
        handler.date.setText(data.get(arg0).scanTime);

        sqlHelper.open(App.getInstance().getSqlHelper());
        List<PassInfo> infos = sqlHelper.getInfo(data.get(arg0).id, false);

        // For example, a record with three matching entries shows 人数:3.
        handler.persion_num.setText("人数:" + infos.size());
        // Listeners are set again on each bind and hold no row data. The callback reads the
        // position from the tag set just after, and that tag must be refreshed on every bind
        // because recycled rows move to other positions. The true flag marks this button and false
        // marks the other.
        handler.jinting_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callbackif.doSomething(v,true);
            }
        });
        handler.jinting_btn.setTag(arg0);
        handler.quanbu_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callbackif.doSomething(v,false);
            }
        });
        handler.quanbu_btn.setTag(arg0);
        return convertView;

    }

    class ListHandler {
        public TextView flight_num;
        public TextView date;
        public TextView persion_num;
        public Button jinting_btn;
        public Button quanbu_btn;
    }

    // 回调函数接口
    public static interface CallBackIF {
         void doSomething(View v, boolean is_jinting);
    }
}
