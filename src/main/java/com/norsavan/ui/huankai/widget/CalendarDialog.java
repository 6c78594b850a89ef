/*
 * Shows a bottom-anchored dialog that lists twelve months, starting with the current one, as a
 * scrolling column of day grids, and reports a tapped day through ItemClickListener. The full
 * constructors run makeData, which fills the static calendarList with Month and Day records. Next
 * comes initView, which binds the list and the floating title, and then initDialog, which sizes
 * and places the window. The pick is kept in the public static clickYear, clickMonth and
 * clickDate, so it outlives the dialog, and a new instance can scroll to it and highlight it. The
 * inflater, listener and dialog reference are static as well, so the most recently built dialog
 * drives them.
 */
package com.norsavan.ui.huankai.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarDialog extends Dialog{
    private static final String TAG = "CalendarDialog";
    private Context context;
    private static DialogInterface dialogInterface;
    /**
     * The month here, and in the listener callback, is the zero-based Calendar.MONTH value. All
     * three fields stay 0 until the first pick, and a clickDate of 0 is read as no pick.
     */
    public static int clickYear;
    public static int clickMonth;
    public static int clickDate;
    /**
     * Cleared and refilled by makeData. The adapters, the title and the selection search all index
     * into it, and a row position in the month ListView equals an index here.
     */
    private static List<Month> calendarList = new ArrayList<>();
    private static int currentMonth;
    private static int currentYear;
    private static int currentDate;
    private static LayoutInflater layoutInflater;
    private TextView tvFloatTitle;
    private int currentTitleItem = 0;
    private static ItemClickListener clickListener;

    /**
     * Stores the listener in a static field, so it is shared by every instance; with no listener
     * set, taps on days do nothing.
     */
    public void setClickListener(ItemClickListener listener){
        clickListener = listener;
    }

    public interface ItemClickListener {
        void onDateClick(DialogInterface dialogInterface, View view, int day, int month, int year);
    }

    /**
     * The order matters: setContentView must come before initView's findViewById calls, and
     * makeData must fill calendarList before initView reads entry 0.
     */
    public CalendarDialog(Context context) {
        super(context);
        this.context = context;
        dialogInterface = this;
        layoutInflater = LayoutInflater.from(context);
        setContentView(R.layout.dialog_calendar);
        makeData();
        initView();
        initDialog();
    }

    public CalendarDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        dialogInterface = this;
        layoutInflater = LayoutInflater.from(context);
        setContentView(R.layout.dialog_calendar);
        makeData();
        initView();
        initDialog();
    }

    protected CalendarDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 初始化data数据
     * 总共12个月, 包括本月向后推的11个月
     *
     */
    private void makeData(){
        calendarList.clear();
        //设置默认语言环境
        Locale.setDefault(Locale.CHINA);
        // Starts at today and is then walked forward as a cursor. It is built after the
        // process-wide default locale is set to China, so it takes that locale.
        GregorianCalendar calendarCurr = new GregorianCalendar();
        currentDate = calendarCurr.get(Calendar.DATE);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        //循环创建12个月
        for(int i=0; i < 12; i++){
            Month month = new Month();
            //月
            month.self = calendarCurr.get(Calendar.MONTH);
            //年
            month.year = calendarCurr.get(Calendar.YEAR);
            calendarCurr.set(Calendar.DATE, 1);
            // 从本月1号向前推, 找到月初第一个星期天的位置, 记录一共向前推了多少天, 补齐天数
            int weekdayCurr = calendarCurr.get(Calendar.DAY_OF_WEEK);
            int dateNumber=0;
            // dateNumber counts the days back to the previous Sunday, which is the number of blank
            // cells before the 1st in a Sunday-first row. For example, a month starting on a
            // Wednesday steps back 3 days and gets 3 blanks, while one starting on a Sunday gets
            // 0.
            while (weekdayCurr != Calendar.SUNDAY) {
                calendarCurr.add(Calendar.DATE, -1);
                weekdayCurr = calendarCurr.get(Calendar.DAY_OF_WEEK);
                dateNumber ++;
            }
            List<Day> gridDayList = new ArrayList<>();
            //向前推的空位补全
            Day d = null;
            for (int j = 0; j < dateNumber; j++) {
                d = new Day();
                d.date = 0;
                d.year = 0;
                d.month = 0;
                gridDayList.add(d);
            }
            // 再将时间回到本月1号, 并推到到下月1号-1, 得到本月实际天数
            calendarCurr.add(Calendar.DATE, dateNumber);
            // From the 1st, one month forward and then one day back lands on this month's last
            // day, whose date is the day count; for a 30-day month this gives 30.
            calendarCurr.add(Calendar.MONTH, 1);
            calendarCurr.add(Calendar.DATE, -1);
            month.days = calendarCurr.get(Calendar.DATE);
            calendarCurr.set(Calendar.DATE, 1);
            // 逐天创建
            for (int j = 0; j < month.days; j++) {
                d = new Day();
                d.date = calendarCurr.get(Calendar.DATE);
                d.month = calendarCurr.get(Calendar.MONTH);
                d.year = calendarCurr.get(Calendar.YEAR);
                gridDayList.add(d);
                calendarCurr.add(Calendar.DATE, 1);
            }
            // gridDays holds dateNumber blanks followed by month.days real days, for example 3 +
            // 30 = 33 cells. The extra day added next leaves the cursor inside the following
            // month, and the next pass reads that month and resets the date to 1.
            month.gridDays = gridDayList;
            calendarList.add(month);
            // 为下个月做准备
            calendarCurr.add(Calendar.DATE, 1);
        }
    }

    /**
     * Binds the floating title and the month list, and attaches a scroll listener that pushes the
     * title up as a month row leaves the top.
     */
    private void initView(){
        tvFloatTitle = (TextView) findViewById(R.id.tv_float_title);
        Month m = calendarList.get(currentTitleItem);
        tvFloatTitle.setText(getTitleString(m));
        ListView list = (ListView) findViewById(R.id.list);
        ListAdapter listAdapter = new ListAdapter();
        list.setAdapter(listAdapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int floatHeight = tvFloatTitle.getHeight();
                // The top visible row is cast to LinearLayout, so item_month's root must be one;
                // the title's parent must be a RelativeLayout for the casts below.
                LinearLayout currentTopView = (LinearLayout) view.getChildAt(0);
                if (currentTopView == null) {
                    Log.e("FloatList", "onScroll currentTopView == null");
                    return;
                }
                int currentTopHeight = currentTopView.getMeasuredHeight();
                int currentBottom = (int) currentTopView.getY() + currentTopHeight;
                // When the top row's bottom edge rises above the title's height, the title is
                // pulled up by the overlap, so the next row seems to push it out. For example, a
                // floatHeight of 40 and a currentBottom of 25 give a topMargin of -15.
                if (currentBottom < floatHeight) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvFloatTitle.getLayoutParams();
                    params.topMargin = -(floatHeight - currentBottom);
                    tvFloatTitle.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvFloatTitle.getLayoutParams();
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        tvFloatTitle.setLayoutParams(params);
                    }
                }
                // Once a new month becomes the first visible row, the title snaps back to a margin
                // of 0 and takes that month's text.
                if (currentTitleItem != firstVisibleItem) {
                    currentTitleItem = firstVisibleItem;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvFloatTitle.getLayoutParams();
                    params.topMargin = 0;
                    tvFloatTitle.setLayoutParams(params);
                    Month m = calendarList.get(currentTitleItem);
                    tvFloatTitle.setText(getTitleString(m));
                }
            }
        });
        Log.e(TAG, "clickYear = "+clickYear+"clickMonth = "+clickMonth+"clickDate = "+clickDate);
        int index = 0;
        // Reopens at the month of the last pick, matching on both month and year. With no match,
        // index stays 0.
        if (clickDate != 0){
            for (int i=0;i<calendarList.size();i++){
                if (calendarList.get(i).self == clickMonth && calendarList.get(i).year == clickYear){
                    index = i;
                    break;
                }
            }
            // Jumps the list so the month of the last pick is first.
            list.setSelection(index);
        }
    }

    /**
     * Full width with bottom gravity, and a height taken from the screen ratio below. For example,
     * a 2000-pixel-tall display gives a 1560-pixel window. Tapping outside the window closes it.
     */
    private void initDialog(){

        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (displayMetrics.heightPixels * 0.78); // 高度设置为屏幕的0.78
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);//去掉dialog默认的padding
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
        dialogWindow.setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Month.self is zero-based, so one is added for display; for example, self 11 in year Y gives
     * "Y年12月".
     */
    private static String getTitleString(Month calendarMonth){
        String showTitle = String.format(Locale.CHINA, "%d年%d月", calendarMonth.year, calendarMonth.self + 1);
        return showTitle;
    }



    private static class Month {
        //第几个月
        int self;
        //年, 如2018 2019
        int year;
        //本月天数
        int days;
        //本月所有展示的日
        List<Day> gridDays;
    }

    private static class Day {
        int date;
        int month;
        int year;
    }


    private static class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return calendarList.size();
        }

        @Override
        public Object getItem(int position) {
            return calendarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A recycled row keeps its ViewHolder in the tag, so inflating and view lookups happen
            // only for new rows. The title and the grid are rebound on every call, because a
            // recycled row may have shown another month.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_month, parent, false);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.gridView = (GridView) convertView.findViewById(R.id.grid);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Month m = calendarList.get(position);
            viewHolder.tvTitle.setText(getTitleString(m));
            GridAdapter gridAdapter = new GridAdapter(m.gridDays);
            viewHolder.gridView.setAdapter(gridAdapter);

            return convertView;
        }

        static class ViewHolder{
            TextView tvTitle;
            GridView gridView;
        }
    }

    private static class GridAdapter extends BaseAdapter {
        List<Day> dayList;
        GridAdapter(List<Day> dayList){
            this.dayList = dayList;
        }

        @Override
        public int getCount() {
            return dayList.size();
        }

        @Override
        public Object getItem(int position) {
            return dayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_date, parent, false);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Day item = dayList.get(position);
            //判断落在当天之后的才允许点击
            boolean enable = true;
            // A cell is disabled only when its year is no later than today's, its month is no
            // later than today's, and its date is earlier than today's. Blank cells are all 0, so
            // they always meet this test, because today's date is at least 1.
            if (item.year <= currentYear && item.month <= currentMonth && item.date < currentDate ) {
                enable = false;
            }
            //是否当天
            boolean isToday = false;
            if (item.year == currentYear && item.month == currentMonth
                    && item.date == currentDate) {
                isToday = true;
            }
            //是否刚点击的日期
            boolean isClicked = false;
                // Blank cells are all 0, so they match here before any pick is made, when the
                // click fields are also 0; the date check below keeps them from being highlighted.
                if (item.year == clickYear && item.month == clickMonth
                        && item.date == clickDate) {
                    isClicked = true;
                }
            // Every colour is set on each bind, because a recycled cell may carry the previous
            // cell's colours. The layers run from a white base with dark or grey text, through
            // blue text for today, to white on blue for the picked day, which wins.
            viewHolder.tvDate.setText(item.date == 0 ? "" : item.date +"");
            viewHolder.tvDate.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.tvDate.setTextColor(Color.parseColor(enable?"#333333":"#999999"));
            if (isToday){
                viewHolder.tvDate.setTextColor(Color.parseColor("#437acf"));
            }
            if (item.date != 0 && isClicked){
                viewHolder.tvDate.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.tvDate.setBackgroundColor(Color.parseColor("#437acf"));
            }
            // enable is reassigned above, so the listener cannot capture it; this effectively
            // final copy can.
            boolean finalEnable = enable;
            viewHolder.tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pick is stored in the static fields before the callback runs, so
                    // reopening the dialog finds it; the callback receives the zero-based month.
                    if (finalEnable && clickListener!=null){
                        clickDate = item.date;
                        clickMonth = item.month;
                        clickYear = item.year;
                        clickListener.onDateClick(dialogInterface,v,item.date,item.month,item.year);
                    }
                }
            });
            return convertView;
        }
        static class ViewHolder{
            TextView tvDate;
        }
    }

}
