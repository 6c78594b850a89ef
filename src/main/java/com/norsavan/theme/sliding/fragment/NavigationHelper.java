/*
 * Maps navigation menu titles to screens. titles fixes the order of the 11 entries, getTitle and
 * getItemCount index into it, and getFragment turns a title back into a new fragment by string
 * equality. Every title in the array has a matching branch.
 */
package com.norsavan.theme.sliding.fragment;

import android.support.v4.app.Fragment;

import com.norsavan.ui.overbooked.fragment.OBCFlightListFragment;

public class NavigationHelper {

	private static final String SCAN = "航班扫描";
	private static final String DELAY = "航班信息打印";
	private static final String MCKI = "国内值机";
	private static final String INTERNATIONAL_MCKU = "国际值机";
	private static final String EDIT = "旅客退改签";
	private static final String SET = "设置";
	private static final String PAYOUT = "不正常航班补偿";
	private static final String SECURITY_CHECK = "预约安检";
	private static final String INFORMATION = "旅客信息查询";
	private static final String HOUBU = "旅客候补";
	private static final String HUANKAI = "客票助手";
	private static final  String OBC_FLIGHT_TX="超售航班";


	/**
	 * The array order is the menu order. HOUBU appears neither here nor in getFragment.
	 */
	private static final String[] titles = { MCKI, INTERNATIONAL_MCKU, HUANKAI, PAYOUT, SCAN, DELAY, EDIT, SET, SECURITY_CHECK, INFORMATION,OBC_FLIGHT_TX};

	public static String[] getTitles() {
		return titles;
	}

	public static int getItemCount() {
		return titles.length;
	}

	/**
	 * Valid indexes are 0 to 10. Any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static String getTitle(int index) {
		return titles[index];
	}

	/**
	 * Each call builds a new fragment. Text that matches no title returns null, and null text
	 * throws NullPointerException at the first equals call.
	 */
	public static Fragment getFragment(String text) {
		Fragment fragment = null;
		if (text.equals(MCKI)) {
			fragment = new MckiFragment();
		} else if (text.equals(INTERNATIONAL_MCKU)) {
			fragment = new InternaFragment();
		}else if (text.equals(HUANKAI)){
			fragment = new HuankaiFragment();
		}else if (text.equals(PAYOUT)){
			fragment = new PFNewFragment();
		}else if(text.equals(SCAN)){
			fragment = new ScanFragment();
		}else if(text.equals(EDIT)){
			fragment = new EditFragment();
		}else if(text.equals(SET)){
			fragment = new SetFragment();
		}else if(text.equals(DELAY)){
			fragment = new DelayFragment();
		}else if(text.equals(SECURITY_CHECK)){
			fragment = new SecurityCheckFragment();
		}else if(text.equals(INFORMATION)){
			fragment = new InformationFragment();
		}else if (text.equals(OBC_FLIGHT_TX)){
			fragment = new OBCFlightListFragment();
		}
		return fragment;
	}
}
