/*
 * Lists passenger flight segments, each a map keyed by strings, and marks which segments can be
 * picked for the current operation. getView hides rows whose tv_fromcity differs from the airport
 * stored in the app preferences. It also writes a disabled flag into each row's map based on
 * mCurrentOper and the row's tourStat, and highlights the row at mSelectedIndex. Remaining keys
 * are copied as text into a recycled ViewHolder, and missing values show as empty text.
 * setSelectedIndex mirrors the index into InterToursDataManage.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.util.InterToursDataManage;
import com.norsavan.util.MainHandlerCode;

import java.util.List;
import java.util.Map;

/**
 * 
 *         多个航班信息Adapter
 * 
 */
public class InterToursAdapter extends BaseAdapter {

    /** The m context. */
    private Context mContext;

    /** The m tours data. */
    private List<Map<String, Object>> mToursData;

    /** The m selected index. */
    private int mSelectedIndex;

    /**
     * Operation code compared against MainHandlerCode.FUNC_CHECKIN; it decides which tourStat
     * value makes a row selectable.
     */
    private int mCurrentOper;

    /**
     * Instantiates a new tours adapter.
     * 
     * @param data
     *            The data join list
     * @param context
     *            the context
     */
    public InterToursAdapter(List<Map<String, Object>> data, Context context, int oper) {
        mContext = context;
        // The caller's list is kept by reference, so addData and the disabled flags written in
        // getView also change the caller's list and maps.
        mToursData = data;
        mInflater = LayoutInflater.from(mContext);
        mCurrentOper = oper;

    }

    /**
     * Add Data with Adapter.
     * 
     * @param list
     *            The data join list
     */
    public void addData(List<Map<String, Object>> list) {
        // Clearing before adding leaves only the new entries, and the redraw then reflects them.
        mToursData.clear();
        mToursData.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
    	// The position doubles as the row id.
    	return position;
    }

    @Override
    public int getCount() {
        return mToursData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's map, including the disabled flag set during the last bind.
        return mToursData.get(position);
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binds one segment: visibility by airport, then selectability, then the text fields.
        ViewHolder holder = null;

        if (convertView == null) {
            // A fresh view has every child looked up once and stored in its tag; recycled views
            // reuse them.
            convertView = mInflater.inflate(R.layout.tour_item, null);

            holder = new ViewHolder();
            holder.tv_tknum = (TextView) convertView.findViewById(R.id.tv_tknum);
            holder.tours_info = (RelativeLayout) convertView.findViewById(R.id.boardingitemlayout);
            holder.img_checked = (ImageView) convertView.findViewById(R.id.img_checked);
            holder.tv_flightid = (TextView) convertView.findViewById(R.id.tv_flightid);
            holder.tv_flightstations = (TextView) convertView.findViewById(R.id.tv_flightstations);
            holder.tv_flightstation = (TextView) convertView.findViewById(R.id.tv_flightstation);
            holder.tv_flightdate = (TextView) convertView.findViewById(R.id.tv_flightdate);
            holder.tv_flighttime = (TextView) convertView.findViewById(R.id.tv_flighttime);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_clubinfo = (TextView) convertView.findViewById(R.id.tv_clubinfo);
            holder.tv_seatnumber = (TextView) convertView.findViewById(R.id.tv_seatnumber);
            holder.tv_infInfo = (TextView) convertView.findViewById(R.id.tv_infinfo);
            holder.tv_tourstat = (TextView) convertView.findViewById(R.id.tv_tourstat);
            holder.tv_agentID = (TextView) convertView.findViewById(R.id.tv_agentID_);
            holder.tv_psm = (TextView) convertView.findViewById(R.id.tv_psm);
            convertView.setTag(holder);
        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // hide other airport tour
        if (mToursData.get(position).get("tv_fromcity")
                .equals(App.getInstance().getPreUtils().airport.getValue())) {
            // Matching rows get full-width, wrap-height params back, because a recycled view may
            // have been shrunk for a hidden row.
            convertView.setVisibility(View.VISIBLE);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        } else {
            convertView.setVisibility(View.GONE);
            // Rows from another departure airport are hidden and given a 0 by 1 size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(0, 1));
        }

        // 设置每个航班是否可以被选中
        int current_tourStat = (Integer) mToursData.get(position).get("tourStat");
        // In check-in mode only TOURSTAT_OP rows are selectable; in any other mode only
        // TOURSTAT_CI rows are. The disabled flag is rewritten into the row's map on every bind.
        if (mCurrentOper == MainHandlerCode.FUNC_CHECKIN) {
            // 操作为 1 时，tourStat 为 1 的航班可选
            if (current_tourStat == MainHandlerCode.TOURSTAT_OP) {
                mToursData.get(position).put("disabled", false);
                holder.img_checked.setImageResource(R.drawable.lock_open);
                // The enabled row at the selected index gets the tours_bg background and the
                // closed-lock icon, instead of the open one.
                if (position == mSelectedIndex) {
                    holder.tours_info.setBackgroundResource(R.drawable.tours_bg);
                    holder.img_checked.setImageResource(R.drawable.lock_close);

                }
            } else {
                // Non-selectable rows always get tours_bg and the disabled icon.
                mToursData.get(position).put("disabled", true);
                holder.tours_info.setBackgroundResource(R.drawable.tours_bg);
                holder.img_checked.setImageResource(R.drawable.disabled);
            }
        } else {
            if (current_tourStat == MainHandlerCode.TOURSTAT_CI) {
                mToursData.get(position).put("disabled", false);
                holder.img_checked.setImageResource(R.drawable.lock_open);
                if (position == mSelectedIndex) {
                    holder.tours_info.setBackgroundResource(R.drawable.tours_bg);
                    holder.img_checked.setImageResource(R.drawable.lock_close);
                }

            } else {
                mToursData.get(position).put("disabled", true);
                holder.tours_info.setBackgroundResource(R.drawable.tours_bg);
                holder.img_checked.setImageResource(R.drawable.disabled);
            }
        }

        // 航班号
        String t_flightid = mToursData.get(position).get("tv_airlinecode") == null ? ""
                : mToursData.get(position).get("tv_airlinecode").toString();
        t_flightid += mToursData.get(position).get("tv_flightid") == null ? "" : mToursData.get(
                position).get("tv_flightid").toString();
        // 始发站-到达站
        String t_flightstations = mToursData.get(position).get("tv_flightstations") == null ? ""
                : mToursData.get(position).get("tv_flightstations").toString();
        // The value is split on '-', so "AAA-BBB" shows AAA in the from view and BBB in the to
        // view. The value needs a '-' with text after it, because index 1 is read.
        String[] flightstation = t_flightstations.split("-");

        holder.tv_flightid.setText(t_flightid);
        holder.tv_flightstations.setText(flightstation[0]);
        holder.tv_flightstation.setText(flightstation[1]);

        // 其他信息
        String t_flightdate = mToursData.get(position).get("tv_flightdate") == null ? ""
                : mToursData.get(position).get("tv_flightdate").toString();
        // Empty values clear the view's text.
        if (!t_flightdate.equals("")) {
            holder.tv_flightdate.setText(t_flightdate);

        } else {
            holder.tv_flightdate.setText("");
        }

        String t_flighttime = mToursData.get(position).get("tv_flighttime") == null ? ""
                : mToursData.get(position).get("tv_flighttime").toString();
        if (t_flighttime != null && !t_flighttime.equals("")) {
            holder.tv_flighttime.setText(t_flighttime);

        } else {
            holder.tv_flighttime.setText("");
        }

        String t_name = mToursData.get(position).get("tv_name") == null ? "" : mToursData.get(
                position).get("tv_name").toString();
        if (!t_name.equals("")) {
            holder.tv_name.setText(t_name);
        } else {
            holder.tv_name.setText("");
        }

        String t_tourstat = mToursData.get(position).get("tv_tourstat") == null ? ""
                : mToursData.get(position).get("tv_tourstat").toString();
        if (t_tourstat != null && !t_tourstat.equals("")) {
            holder.tv_tourstat.setText(t_tourstat);
        } else {
            holder.tv_tourstat.setText("");
        }
        // Frequent-flyer code and number are joined the same way; this block and the ones after it
        // are wrapped so that a failure reading one field still lets the others be set.
        try {
            String fffinfo = mToursData.get(position).get("tv_ffpcode") == null ? ""
                    : mToursData.get(position).get("tv_ffpcode").toString();
            fffinfo += mToursData.get(position).get("tv_ffpnumber") == null ? "" : mToursData.get(
                    position).get("tv_ffpnumber").toString();
            if (fffinfo != null && !fffinfo.equals("")) {
                holder.tv_clubinfo.setText(fffinfo);
            } else {
                holder.tv_clubinfo.setText("");
            }
        } catch (Exception e) {

        }
        try {
            String seatnumber = mToursData.get(position).get("tv_seatnumber") == null ? ""
                    : mToursData.get(position).get("tv_seatnumber").toString();
            if (seatnumber != null && !seatnumber.equals("")) {
                holder.tv_seatnumber.setText(seatnumber);
            } else {
                holder.tv_seatnumber.setText("");
            }
        } catch (Exception e) {

        }
        try {
            // Read from the key infInfo, which lacks the tv_ prefix the other keys use.
            String infinfo = mToursData.get(position).get("infInfo") == null ? "" : mToursData
                    .get(position).get("infInfo").toString();
            if (infinfo != null && !infinfo.equals("")) {
                holder.tv_infInfo.setText(infinfo);
            } else {
                holder.tv_infInfo.setText("");
            }
        } catch (Exception e) {
        }
        try {
            String agentID = mToursData.get(position).get("tv_agentID") == null ? "" : mToursData
                    .get(position).get("tv_agentID").toString();
            if (agentID != null && !agentID.equals("")) {
                holder.tv_agentID.setText(agentID);
            } else {
                holder.tv_agentID.setText("");
            }
        } catch (Exception e) {
        }
        try {
            // The special-food entry is shown in the tv_psm view.
            String psm = mToursData.get(position).get("tv_specialFood") == null ? ""
                    : mToursData.get(position).get("tv_specialFood").toString();
            if (psm != null && !psm.equals("")) {

                holder.tv_psm.setText(psm);
            } else {
                holder.tv_psm.setText("");
            }
        } catch (Exception e) {
        }
        
        // The ticket number is set even when empty.
        try {
			String tkt = mToursData.get(position).get("tv_tktnumber") == null ? ""
					: mToursData.get(position).get("tv_tktnumber").toString();
			holder.tv_tknum.setText(tkt);
		} catch (Exception e) {
		}
        


        return convertView;
    }

    /** The m inflater. */
    LayoutInflater mInflater = null;

    /**
     * The Class ViewHolder.
     * 
     */
    class ViewHolder {

        /** 航班信息 Layout */
        RelativeLayout tours_info;
        /** 选中航班 */
        ImageView img_checked;
        /** 航班号 */
        TextView tv_flightid;
        /** 从 */
        TextView tv_flightstations;
        /** 到 */
        TextView tv_flightstation;
        /** 日期 */
        TextView tv_flightdate;
        /** 时间 */
        TextView tv_flighttime;
        /** 姓名 */
        TextView tv_name;
        /** 常旅客号 */
        TextView tv_clubinfo;
        /** 座位号 */
        TextView tv_seatnumber;
        /** 婴儿信息 */
        TextView tv_infInfo;
        /** 代理人 ID */
        TextView tv_agentID;
        /** 特殊餐食 */
        TextView tv_psm;
        
        //电话号码
        TextView tv_phonenumber;
        /**票号*/
        TextView tv_tknum;

        /**
         * Status text from the tv_tourstat key, separate from the integer tourStat used to enable
         * rows.
         */
        TextView tv_tourstat;
    }

    /**
     * Sets the selected index.
     * 
     * @param i
     *            the new selected index
     */
    public void setSelectedIndex(int i) {
        // Keeps the adapter's index and InterToursDataManage's index in step; the highlight moves
        // on the next getView.
        mSelectedIndex = i;
        InterToursDataManage.mSelectedIndex = i;
    }

    /**
     * Gets the selected index.
     * 
     * @return the selected index
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * The new operation applies at the next redraw; this method does not call
     * notifyDataSetChanged.
     */
    public void setCurrentOper(int oper) {
        mCurrentOper = oper;
    }
}
