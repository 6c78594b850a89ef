/*
 * Renders a seat map as a list in which each row item holds up to mMaxSeatCount seat buttons, each
 * with its seat number underneath, and records the passenger's pick. For each list position,
 * getView picks a SeatRow from the upper or main cabin of the SeatMapOutputBean according to
 * mIsUpCabinFirst, labels the row, and styles each button by seat type from the matching SeatInfo
 * in mSeatData. Each button's view id is set to its SeatInfo id, and seatClickListener later
 * searches mSeatData by that id to find the tapped seat. A pick updates the static mCurSeatId, the
 * seat TextView and the tv_seatnumber entry of the selected flight's map in InterToursDataManage's
 * backup, then redraws. The static mMaxSeatCount and mIsUpCabinFirst must be set before the first
 * getView, because the holder arrays are sized from mMaxSeatCount.
 */
package com.norsavan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.attr.dialog.ShowQDialog;
import com.norsavan.util.InterToursDataManage;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallevia.model.bean.SeatInfo;
import com.tallevia.model.output.Seat;
import com.tallevia.model.output.SeatMapOutputBean;
import com.tallevia.model.output.SeatRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InterSeatsAdapter extends BaseAdapter {
	/** The Constant TAG. */
    static final String TAG = "MCUSS";
	
	/**
	 * Receives the chosen seat number whenever a pick is made; it is supplied by the caller.
	 */
	private TextView mTvSeatNo;
	private Context mContext;
	/**
	 * Holds one inner list per list row; each SeatInfo carries the id given to its button and its
	 * Seat data, which may be null.
	 */
	private List<List<SeatInfo>> mSeatData;
	
	private SeatMapOutputBean mSeatOutputBean;
	/**
	 * Static, so the chosen seat id is shared across adapter instances; -1 matches no seat until
	 * something is picked.
	 */
	public static int mCurSeatId = -1;
	/**
	 * Set to "Y" when a 'C' seat is confirmed through the dialog and to "N" for an ordinary pick;
	 * picking a seat without data leaves it unchanged.
	 */
	public static String mCurSeatOption;
	
	/**
	 * Number of seat slots built per row view; getView loops only up to this count, so seats
	 * beyond it in a longer row are never drawn.
	 */
	public static int mMaxSeatCount;
	/**
	 * When true, upper-cabin rows take the first list positions; otherwise main-cabin rows come
	 * first.
	 */
	public static boolean mIsUpCabinFirst;
	
	// index of the selected flight
    private int mSelTourIndex = -1;
	
	/**
	 * Row numbers flagged as emergency exits; a row's number is appended each time that row is
	 * bound, and the list is checked on click to warn about an exit-row pick.
	 */
	public static ArrayList<Integer> exitRows = new ArrayList<Integer>(); // 安全出口排
	
	App mMyApp;
	
	/**
	 * Caches the row label and parallel per-slot arrays: slot i is a vertical layout holding
	 * button i above label i.
	 */
	class Holder {
		TextView tv_seatinfo;
		LinearLayout layouts[];// 一排座位布局
		Button btns[];// 一排座位
		TextView tvs[];// 座位号
	}
	
	
	/**
	 * Instantiates a new seats adapter.
	 *
	 * @param context the context
	 */
	public InterSeatsAdapter(Context context, List<List<SeatInfo>> seatData, SeatMapOutputBean seatOutputBean, 
			TextView textview, int sel) {
		mContext = context;
		// The App instance is kept because its session user decides how 'C' seats are drawn.
		mMyApp = (App) mContext.getApplicationContext();
		mSeatData = seatData;
		mInflater = LayoutInflater.from(mContext);
		mSeatOutputBean = seatOutputBean;
		mTvSeatNo = textview;
		mSelTourIndex = sel;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// There is one list item per seat row; position must stay within the upper and main cabin
		// row lists combined, or the cabin lookup in getView fails.
		return mSeatData.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter; rows are read directly from mSeatData.
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binds one row: reuses or builds the slot views, resolves the cabin row, writes the row
		// label, then styles each slot.
		Holder holder = null;
		if (convertView == null) {
			// A new row view gets mMaxSeatCount slots appended to its btnslayout container; the
			// slots are created in code rather than in the layout file.
			convertView = mInflater.inflate(R.layout.seat_item, null);
			LinearLayout seats = (LinearLayout) convertView
					.findViewById(R.id.btnslayout);
			holder = new Holder();
			holder.tv_seatinfo = (TextView) convertView
					.findViewById(R.id.tv_seatinfo);
			holder.layouts = new LinearLayout[mMaxSeatCount];
			holder.btns = new Button[mMaxSeatCount];
			holder.tvs = new TextView[mMaxSeatCount];
			for (int i = 0; i < mMaxSeatCount; i++) {
				holder.layouts[i] = new LinearLayout(mContext);
				holder.btns[i] = new Button(mContext);
				holder.tvs[i] = new TextView(mContext);
				holder.tvs[i].setTextSize(15);
				holder.tvs[i].setTextColor(Color.BLACK);
				holder.tvs[i].setGravity(Gravity.CENTER);
				holder.layouts[i].setOrientation(LinearLayout.VERTICAL);
				holder.layouts[i].addView(holder.btns[i]);
				holder.layouts[i].addView(holder.tvs[i]);
				seats.addView(holder.layouts[i]);
				
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// update seat info
		SeatRow seatRow = null;
		boolean isUpCabin = false;
		// Example with 3 upper rows and mIsUpCabinFirst true: positions 0 to 2 read upper rows 0
		// to 2, and position 5 reads main row 2. With the flag false and 20 main rows, position 21
		// reads upper row 1.
		if (mIsUpCabinFirst) {
			if (position < mSeatOutputBean.getUpRowNum()) {
				seatRow = mSeatOutputBean.getUpSeatRows().get(position);
				isUpCabin = true;
			} else {
				seatRow = mSeatOutputBean.getSeatRows().get(position - mSeatOutputBean.getUpRowNum());
			}
		} else {
			if (position >= mSeatOutputBean.getRowNum()) {
				seatRow = mSeatOutputBean.getUpSeatRows().get(position - mSeatOutputBean.getRowNum());
				isUpCabin = true;
			} else {
				seatRow = mSeatOutputBean.getSeatRows().get(position);
			}
		}
		// The label is built from the row's flags; contentEquals is called on the emergency-exit
		// and wing marks, so both must be non-null.
		String seat_info = "";
		if (seatRow.getEmergencyExit().contentEquals("Y")) {
			seat_info += "[安全通道]";
			exitRows.add(seatRow.getRow());
		}
		if (seatRow.getWingMark().contentEquals("Y")) {
			seat_info += "[机翼]";
		}
		if (isUpCabin) {
			seat_info += "[上舱]";
		}
		holder.tv_seatinfo.setText(seat_info);
		
		// for each item(a seat),
		// 没有座位数据: free, selectable
		// else
		// seat_item/btns/bg（判断能否选）
		// seat_item/tvs/text（座位号）
		for (int i = 0; i < mMaxSeatCount; i++) {
			// Slots past the row's seat count are hidden; for example, with 8 slots and a 6-seat
			// row, slots 6 and 7 become GONE.
			if (i > mSeatData.get(position).size() - 1) {
				holder.layouts[i].setVisibility(View.GONE);
			} else {
				holder.layouts[i].setVisibility(View.VISIBLE);
				int seatId = mSeatData.get(position).get(i).getId();
				holder.btns[i].setId(seatId);
				// setOnClickListener also makes the button clickable again, so a recycled button
				// that was disabled for an earlier row is re-enabled before the type switch below
				// decides.
				holder.btns[i].setOnClickListener(new seatClickListener());
				// The 64 by 64 size applies only to seats with data; 'E' entries replace it with
				// 30 by 30 below.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(64, 64);
				Seat seat = mSeatData.get(position).get(i).getData();
				if (seat != null) {
					holder.tvs[i].setText(seat.getSeatNo());
					holder.btns[i].setLayoutParams(layoutParams);
					// to distinct different type of seats
					
					switch (seat.getSeatType()) {
					case '.': // 占用座位，不可选
						holder.btns[i].setBackgroundResource(R.drawable.seat_inuse);
						holder.btns[i].setClickable(false);
						break;
					case 'C': // 已锁座，可选
						// The 'C' icon depends on the session user's CLockTag: 1 shows the
						// unlocked image and any other value the locked one. Either way the tap
						// goes through the confirmation dialog.
						if (mMyApp.session.getUser().getCLockTag() == 1) {
							holder.btns[i].setBackgroundResource(R.drawable.seat_c_unlock);
						}
						else{
							holder.btns[i].setBackgroundResource(R.drawable.seat_c_lock);
						}
						break;
					case 'X': // 团体锁，不可选
						holder.btns[i].setBackgroundResource(R.drawable.seat_x_lock);
						break;
					case 'E':
						// 'E' entries are drawn smaller with an exit image and no label.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);
						holder.btns[i].setLayoutParams(lp);
						holder.btns[i].setBackgroundResource(R.drawable.seat_exit);
						holder.tvs[i].setText("");
						break;
					default: // 其他字符按是否空闲判断能否选
						// Other types go through checkFreeSeatTag with the seat map's
						// isOpenForFirst flag; free ones keep clicks, and the rest are greyed and
						// disabled.
						if(checkFreeSeatTag(seat.getSeatType(), mSeatOutputBean.isOpenForFirst)){
							holder.btns[i].setBackgroundResource(R.drawable.seat_free);
						}else{
							holder.btns[i].setBackgroundResource(R.drawable.seat_others);
							holder.btns[i].setClickable(false);
						}
						break;
					}
					
					// Right margin is 60 only when this seat and the next one in the row both have
					// aisle mark "Y" and neither is type 'E' or lacks data; otherwise it is 0.
					// Example: adjacent seats at indexes 2 and 3, both marked "Y", get a gap after
					// index 2.
					LinearLayout.LayoutParams seatParam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					seatParam.rightMargin = 0;
					// The size check keeps i + 1 inside the row, so the last seat never gets a
					// gap.
					if (seat.getAisleMark().contentEquals("Y") && i < mSeatData.get(position).size() - 1) {
						// has aisle make right border
						Seat nextSeat = mSeatData.get(position).get(i + 1).getData();
						Log.v(TAG,"this seat has aisle"+ ", next seat has aisle = " + (nextSeat == null ? null : nextSeat.getAisleMark()));
						// current or next seat is E
						if (mSeatData.get(position).get(i).getData().getSeatType() == 'E') {
							seatParam.rightMargin = 0;
						} else if (nextSeat == null || nextSeat.getSeatType() == 'E') {
							seatParam.rightMargin = 0;
						} else {
							if (nextSeat.getAisleMark().contentEquals("Y")) {
								seatParam.rightMargin = 60;
							}
						}
					}
					holder.layouts[i].setLayoutParams(seatParam);
				} else {
					// A slot without Seat data shows its numeric id with the free background.
					holder.tvs[i].setText(seatId + "");
					holder.btns[i].setBackgroundResource(R.drawable.seat_free);
				}
				// Applied last, so the current-seat background overrides whatever the seat type
				// chose.
				if (seatId == mCurSeatId) {
					holder.btns[i].setBackgroundResource(R.drawable.seat_current);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Only stores the static selection; the highlight changes when the list next redraws.
	 */
	public void setCheckedIndex(int seatId) {
        mCurSeatId = seatId;
    }

    public int getCheckedIndex() {
        return mCurSeatId;
    }
    
    
    
    /** The m inflater. */
    LayoutInflater mInflater = null;

    /**
     * The Class seatClickListener.
     */
    @NBSInstrumented
    public class seatClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The button id equals the SeatInfo id given in getView, so the tapped seat is found
            // by scanning every row for that id.
            int seatButtonId = v.getId();
	        Log.v(TAG, "clicked id " + seatButtonId);
	        Seat selectedSeat = null;
	        
	        for(int i=0; i< mSeatData.size();i++){
	        	for(int j=0; j<mSeatData.get(i).size();j++){
	        		if(mSeatData.get(i).get(j).getId() == seatButtonId){
	        			selectedSeat = mSeatData.get(i).get(j).getData();
	        			// The break leaves only the inner loop and the outer loop keeps scanning,
	        			// so if an id appears in several rows the last match wins.
	        			break;
	        		}
	        	}
	        }
	        // A null result means the id has no Seat data; the raw id then becomes the seat
	        // number, without any dialog.
	        if (selectedSeat == null) {
	        	mCurSeatId = seatButtonId;
	        	notifyDataSetChanged();
            	mTvSeatNo.setText(Integer.toString(seatButtonId));
                InterToursDataManage.getToursDataBackup().get(mSelTourIndex).put("tv_seatnumber", Integer.toString(seatButtonId));
            	
            	// no seat
            } else {
            	// 'X' seats only get an informational dialog with no listeners, and the selection
            	// is not changed.
            	if (selectedSeat.getSeatType() == 'X') {
            		ShowQDialog fdl = new ShowQDialog(mContext,
            	    		2, null, null);
            	    fdl.setTitle(R.string.title_x_lock);
	        		fdl.setMessage(R.string.hint_x_lock);
	        		AlertDialog dlg = fdl.create();
	        		dlg.show();
	        		
            	} else if (selectedSeat.getSeatType() == 'C') {
            		// A 'C' seat is selected only when the listener given to ShowQDialog runs; the
            		// seat is copied to a final local so the anonymous class can use it.
            		final Seat seat = selectedSeat;
            		ShowQDialog fdl = new ShowQDialog(mContext,
        				1, new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog,
        						int which) {
	        					mTvSeatNo.setText(seat.getSeatNo());
	        					
	        	            	InterToursDataManage.getToursDataBackup().get(mSelTourIndex).put("tv_seatnumber", seat.getSeatNo());
	        	                mCurSeatId = seatButtonId;
	        	                mCurSeatOption = "Y";
	        	                notifyDataSetChanged();
	        					
        					}
        				}, null);
	        		fdl.setTitle(R.string.title_c_lock);
	        		fdl.setMessage(R.string.hint_c_lock);
	        		AlertDialog dlg = fdl.create();
	        		dlg.show();
            	} else {
            		
                	mTvSeatNo.setText(selectedSeat.getSeatNo());
                	
                	InterToursDataManage.getToursDataBackup().get(mSelTourIndex).put("tv_seatnumber", selectedSeat.getSeatNo());
                    mCurSeatId = seatButtonId;
                    mCurSeatOption = "N";
                    notifyDataSetChanged();

                }
            }
            // This runs after every branch, including the 'X' dialog, so tapping any seat in a
            // flagged row also shows the exit warning.
            if (selectedSeat != null && exitRows.contains(selectedSeat.getRow())) {
            	ShowQDialog fdl = new ShowQDialog(mContext,
            			2, null, null);
        		fdl.setTitle(R.string.Warning_exit);
        		fdl.setMessage(R.string.Warning_exit_info);
        		AlertDialog dlg = fdl.create();
	        	dlg.show();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


	/**
	 * Returns true for '*', '/', 'A', 'H', 'L' and 'N' regardless of the flag; 'B', 'G', 'R', 'U',
	 * 'P' and '+' count only when openForFirst is false; any other character gives false. Example:
	 * 'B' gives false with openForFirst true and true with it false.
	 */
	public boolean checkFreeSeatTag(char seatType, boolean openForFirst){
		if(seatType=='*'||seatType=='/'||seatType=='A'||seatType=='H'||seatType=='L'||seatType=='N'){
			return true;
		}
		if(openForFirst){
			return false;
		}else{
			if(seatType=='B'||seatType=='G'||seatType=='R'||seatType=='U'||seatType=='P'||seatType=='+'){
				return true;
			}else{
				return false;
			}
		}			
	}
}
