/*
 * Formats the current time moved back two days with the caller's SimpleDateFormat pattern;
 * Calendar.add handles month and year rollover.
 */
package com.norsavan.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	public static String getUpTime(String format){
		Date date2 = new Date();  
        SimpleDateFormat dateformat1 = new SimpleDateFormat(format);  

        Calendar c = Calendar.getInstance();  
        c.setTime(date2);  
        c.add(Calendar.DATE, -2);
        String date= dateformat1.format(c.getTime());// 两天前的日期
        return date;  
	}

}
