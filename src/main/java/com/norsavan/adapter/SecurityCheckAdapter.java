/*
 * Shows one list row per half-hour slot, giving its time range and a current-count / limit pair,
 * and styles each row by comparing the slot's flight date and half-hour index with the device
 * clock. Rows are appended with add and dropped with clearData, and each of these redraws the
 * list. getView first settles the date case with compareDate. Only when the date is today does it
 * ask comparePeriod whether the slot is ahead of, at, or behind the current half hour. Enabled
 * rows pass clicks to the CallBackIF given to the constructor, with the row position stored as the
 * clicked view's tag.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.model.securitycheck.SecurityCheckBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecurityCheckAdapter extends BaseAdapter {

	private static final String TAG = SecurityCheckAdapter.class.getSimpleName();
	private Context context;
	private List<SecurityCheckBean> data;
	/**
	 * Holder of the row most recently bound in getView; it is reassigned on every call and only
	 * read within that same call.
	 */
	ListHolder holder = null;
	/**
	 * Receives every row click; the callback gets only the clicked layout, whose tag carries the
	 * row position.
	 */
	private CallBackIF callbackif;  
	
	public SecurityCheckAdapter(Context context,CallBackIF callbackif) {
		this.context = context;
		this.callbackif = callbackif;
		data = new ArrayList<SecurityCheckBean>();
	}

	/**
	 * Appends to the existing rows rather than replacing them; call clearData first to start over.
	 */
	public void add(List<SecurityCheckBean> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public void clearData() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows are added or cleared.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		// A fresh row is inflated and its child views are looked up once; a recycled row reuses
		// the holder kept in its tag, which avoids repeated findViewById calls.
		if (convertView == null) {

			holder = new ListHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_security_check_item, null);
			
			holder.item_period= (TextView) convertView.findViewById(R.id.tv_securitycheck_item_period);
			holder.item_curnum = (TextView)convertView.findViewById(R.id.tv_securitycheck_item_curnum);
			holder.item_slash = (TextView)convertView.findViewById(R.id.tv_securitycheck_item_slash);
			holder.item_limitnum = (TextView)convertView.findViewById(R.id.tv_securitycheck_item_limitnum);
			holder.arrow = (ImageView)convertView.findViewById(R.id.iv_security_item_arrow);
			holder.item_rl = (RelativeLayout)convertView.findViewById(R.id.rl_security_check_item);

			convertView.setTag(holder);

		} else {

			holder = (ListHolder) convertView.getTag();

		}
		
		final String flightDate = data.get(position).getFltDt();//flightDate is "yyyy-MM-dd"
		final String period = data.get(position).period;//"0" or "0.5" or "1" or "1.5" or "2"...
		
		holder.item_period.setText(periodToTime(period)); //convert period like "0" to "00:00~00:30",period like "0.5" to "00:30~01:00"		
		holder.item_curnum.setText(data.get(position).currentnum);
		holder.item_limitnum.setText(data.get(position).limitnum);
		
		
		//compare flightDate with current date
		//if compareDate(data) == -1, it means flightDate is before current date,so all the period should be disenable
		if(-1 == compareDate(flightDate)){//disenable all the period
			holder.item_period.setBackground(context.getResources().getDrawable(R.drawable.securitycheck_button_dark_bg));
			holder.item_curnum.setTextColor(context.getResources().getColor(R.color.security_grey));
			holder.item_slash.setTextColor(context.getResources().getColor(R.color.security_grey));
			holder.item_limitnum.setTextColor(context.getResources().getColor(R.color.security_grey));
			holder.item_rl.setEnabled(false);
		}else if(1 == compareDate(flightDate)){//flightDate is after current date, all the period are enable
			holder.item_period.setBackground(context.getResources().getDrawable(R.drawable.securitycheck_button_darkblue_bg));
			holder.item_curnum.setTextColor(context.getResources().getColor(R.color.security_blue));
			holder.item_slash.setTextColor(context.getResources().getColor(R.color.security_text_black));
			holder.item_limitnum.setTextColor(context.getResources().getColor(R.color.security_text_black));			
			holder.item_rl.setEnabled(true);
		}
		else{//flightDate is the current date, compare period with current time
			// A compareDate result of 0, including the case of a flight date that parsed to null,
			// lands in this branch; each comparePeriod call below reads the clock again.
			if(1 == comparePeriod(period)){//enable
				holder.item_period.setBackground(context.getResources().getDrawable(R.drawable.securitycheck_button_darkblue_bg));
				holder.item_curnum.setTextColor(context.getResources().getColor(R.color.security_blue));
				holder.item_slash.setTextColor(context.getResources().getColor(R.color.security_text_black));
				holder.item_limitnum.setTextColor(context.getResources().getColor(R.color.security_text_black));						
				holder.item_rl.setEnabled(true);
			}else if(2 == comparePeriod(period)){ //this period time is covered by current time.this period color should be darkgreen
				// The slot that contains the current time is shown in green but stays clickable.
				holder.item_period.setBackground(context.getResources().getDrawable(R.drawable.securitycheck_button_green_bg));
				holder.item_curnum.setTextColor(context.getResources().getColor(R.color.security_grren));
				holder.item_slash.setTextColor(context.getResources().getColor(R.color.security_text_black));
				holder.item_limitnum.setTextColor(context.getResources().getColor(R.color.security_text_black));			
				holder.item_rl.setEnabled(true);
			}else if(3 == comparePeriod(period)){//disenable
				holder.item_period.setBackground(context.getResources().getDrawable(R.drawable.securitycheck_button_dark_bg));
				holder.item_curnum.setTextColor(context.getResources().getColor(R.color.security_grey));
				holder.item_slash.setTextColor(context.getResources().getColor(R.color.security_grey));
				holder.item_limitnum.setTextColor(context.getResources().getColor(R.color.security_grey));
				holder.item_rl.setEnabled(false);
			}
		}
		// The tag is reset on each bind because a recycled row view moves between positions, and
		// the callback reads it to know which row was tapped.
		holder.item_rl.setTag(position);
		// A new listener replaces the one left from the row's previous position; the
		// instrumentation enter and exit calls bracket the callback.
		holder.item_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				callbackif.doSomething(arg0);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		return convertView;
	}
	
	/*
	 * 
	 * compare period with current date time
	 * @param period eg.0 or 0.5 or 1 or 1.5...
	 * @return 1-enable;2-cur periods;3-disenable
	 */
	public static int comparePeriod(String period){
		Date d = new Date();
		float curPeriod = 0;
		if(d!=null && false==("null".equals(d))){
			// Integer division floors the minutes since midnight to a whole half hour before
			// scaling by 0.5. For example, 14:47 gives 887/30 = 29, and 29 * 0.5 = 14.5, which
			// matches the slot string "14.5".
			curPeriod = (float) ((d.getHours()*60 + d.getMinutes())/30*0.5);
		}
		
		float flightPeriod = 0;
		//compare flightPeriod with curPeriod
		try{
			// An unparsable period leaves flightPeriod at 0, so it is compared as the midnight
			// slot.
			flightPeriod = Float.parseFloat(period);
		}catch(NumberFormatException ne){
			Log.d(TAG, "comparePeroid(String period) happend exception.");
		}
		
		//if flightPeriod > curPeriod, result is enable
		if(flightPeriod > curPeriod ){			
			return 1;
		}else if(flightPeriod == curPeriod){//current period
			return 2;
		}if(flightPeriod < curPeriod){
			return 3;
		}
		// Reached only when the parsed value is NaN, since every comparison with NaN is false.
		return 0;
	}

	/*
	 * 
	 * compare period with current date time + 30 minutes
	 * @param period eg.0 or 0.5 or 1 or 1.5...
	 * @return true if period is the next period, otherwise false
	 */
	public static boolean compareNextPeriod(String period){
		Date d = new Date();
		float curPeriod = 0;
		if(d!=null && false==("null".equals(d))){
			// Adding 30 minutes before flooring gives the next slot's index. For example, 14:47
			// gives 917/30 = 30, and 30 * 0.5 = 15.0, so "15" matches; from 23:30 on the value is
			// 24, which no slot string in periodToTime reaches.
			curPeriod = (float) ((d.getHours()*60 + d.getMinutes()+30)/30*0.5);
		}
		
		float flightPeriod = 0;
		//compare flightPeriod with curPeriod
		try{
			flightPeriod = Float.parseFloat(period);
		}catch(NumberFormatException ne){
			Log.d(TAG, "compareNextPeriod(String period) happend exception.");
		}
		
		//if flightPeriod == curPeriod, result is true
		if(flightPeriod == curPeriod ){			
			return true;
		}
		return false;
	}
	
	/*
	 * convert period(like "19") to time(like "19:00~19:30") 
	 */
	public static String periodToTime(String period) {
		// Only the exact strings listed match, so "1.0", "01" or null all fall through to the
		// placeholder range at the end.
		if("0".equals(period)){return "00:00~00:30";}
		else if("0.5".equals(period)){return "00:30~01:00";}
		else if("1".equals(period)){return "01:00~01:30";}
		else if("1.5".equals(period)){return "01:30~02:00";}
		else if("2".equals(period)){return "02:00~02:30";}
		else if("2.5".equals(period)){return "02:30~03:00";}
		else if("3".equals(period)){return "03:00~03:30";}
		else if("3.5".equals(period)){return "03:30~04:00";}
		else if("4".equals(period)){return "04:00~04:30";}
		else if("4.5".equals(period)){return "04:30~05:00";}
		else if("5".equals(period)){return "05:00~05:30";}
		else if("5.5".equals(period)){return "05:30~06:00";}
		else if("6".equals(period)){return "06:00~06:30";}
		else if("6.5".equals(period)){return "06:30~07:00";}
		else if("7".equals(period)){return "07:00~07:30";}
		else if("7.5".equals(period)){return "07:30~08:00";}
		else if("8".equals(period)){return "08:00~08:30";}
		else if("8.5".equals(period)){return "08:30~09:00";}
		else if("9".equals(period)){return "09:00~09:30";}
		else if("9.5".equals(period)){return "09:30~10:00";}
		else if("10".equals(period)){return "10:00~10:30";}
		else if("10.5".equals(period)){return "10:30~11:00";}
		else if("11".equals(period)){return "11:00~11:30";}
		else if("11.5".equals(period)){return "11:30~12:00";}
		else if("12".equals(period)){return "12:00~12:30";}
		else if("12.5".equals(period)){return "12:30~13:00";}
		else if("13".equals(period)){return "13:00~13:30";}
		else if("13.5".equals(period)){return "13:30~14:00";}
		else if("14".equals(period)){return "14:00~14:30";}
		else if("14.5".equals(period)){return "14:30~15:00";}
		else if("15".equals(period)){return "15:00~15:30";}
		else if("15.5".equals(period)){return "15:30~16:00";}
		else if("16".equals(period)){return "16:00~16:30";}
		else if("16.5".equals(period)){return "16:30~17:00";}
		else if("17".equals(period)){return "17:00~17:30";}
		else if("17.5".equals(period)){return "17:30~18:00";}
		else if("18".equals(period)){return "18:00~18:30";}
		else if("18.5".equals(period)){return "18:30~19:00";}
		else if("19".equals(period)){return "19:00~19:30";}
		else if("19.5".equals(period)){return "19:30~20:00";}
		else if("20".equals(period)){return "20:00~20:30";}
		else if("20.5".equals(period)){return "20:30~21:00";}
		else if("21".equals(period)){return "21:00~21:30";}
		else if("21.5".equals(period)){return "21:30~22:00";}
		else if("22".equals(period)){return "22:00~22:30";}
		else if("22.5".equals(period)){return "22:30~23:00";}
		else if("23".equals(period)){return "23:00~23:30";}
		else if("23.5".equals(period)){return "23:30~24:00";}
		return "00:00~00:00";		
	}
	
	/**
	 * compare the date to the current date
	 * @param date
	 * @return -1 if the date is before currentDate
	 *          0 if the date is the currentDate or can't be parsed
	 *          1 if the date is after currentDate
	 */	
	public static int compareDate(String date){
		
		// Today's date goes out and back through the day-only pattern so that it carries no time
		// of day, the same as the parsed flight date.
		Date currentDate = DateUtil.convertStrToDate(DateUtil.getCurrDateStr("yyyy-MM-dd"),"yyyy-MM-dd");
		
		Date flightDate = DateUtil.convertStrToDate(date, "yyyy-MM-dd");
		// A null flight date skips both tests and yields 0, which getView treats as today.
		if(flightDate != null){
			//if flightDate is after currentDate
			if(currentDate.before(flightDate)){
				return 1;
			}
			else if(currentDate.after(flightDate)){//if flightDate is before currentDate
				return -1;
			}
		}
		return 0;
	}
	
	/**
	 * Caches one row's child views and is stored as that row view's tag.
	 */
	class ListHolder {

		private TextView item_period;
		private TextView item_curnum;
		private TextView item_slash;
		private TextView item_limitnum;
		private ImageView arrow;
		private RelativeLayout item_rl;
	}
	
	/**
	 * Implemented by the owner of the list; doSomething receives the clicked row layout, whose tag
	 * is the row position.
	 */
	public static  interface CallBackIF  {   
        void doSomething(View view);   
    }   

}
