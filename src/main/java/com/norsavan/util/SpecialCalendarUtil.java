/*
 * Calendar helpers for turning a day number into a date. isLeapYear applies the Gregorian rule and
 * getDateByDays uses it to fix February's length. It then builds running month-end totals and
 * walks them in order until the day fits, returning a "year-MM-DD" string.
 */
package com.norsavan.util;

public class SpecialCalendarUtil {

    // 判断是否为闰年
    public static boolean isLeapYear(int year) {
        // Century years must divide by 400: 1900 is not leap, 2000 is, and 2024 is.
        return (year % 100 != 0 && year % 4 == 0) || (year % 100 == 0 && year % 400 == 0);
    }

    // 判断余数天是哪一天
    public static String getDateByDays(int year,int days){
        //平年二月天数28
        int day_of_two=28;

        // 判定是否为闰年
        if(isLeapYear(year)){
            // Only February changes, so every running total from all_day_two onward grows by one
            // in a leap year.
            day_of_two+=1;
        }
        int day_of_one=31;
        int day_of_three=31;
        int day_of_four=30;
        int day_of_five=31;
        int day_of_six=30;
        int day_of_seven=31;
        int day_of_eight=31;
        int day_of_nine=30;
        int day_of_ten=31;
        int day_of_eleven=30;
        int day_of_tweleve=31;

        // Each total is the day number of that month's last day, e.g. 31, 59 or 60, 90 or 91, up
        // to 365 or 366.
        int all_day_one= day_of_one;                                //1月份天数
        int all_day_two= day_of_two+all_day_one;                    //2月份天数
        int all_day_three= day_of_three+all_day_two;                //3月份天数
        int all_day_four= day_of_four+all_day_three;                //4月份天数
        int all_day_five= day_of_five+all_day_four;                 //5月份天数
        int all_day_six= day_of_six+all_day_five;                   //6月份天数
        int all_day_seven= day_of_seven+all_day_six;                //7月份天数
        int all_day_eight= day_of_eight+all_day_seven;              //8月份天数
        int all_day_nine= day_of_nine+all_day_eight;                //9月份天数
        int all_day_ten= day_of_ten+all_day_nine;                   //10月份天数
        int all_day_eleven= day_of_eleven+all_day_ten;              //11月份天数
        int all_day_tweleve= day_of_tweleve+all_day_eleven;         //12月份天数

        // The branches are tested in month order and the first total not smaller than days wins,
        // so each later check only sees days past the previous month's end.
        if(days<=all_day_one){                                      //一月份
            // Single-digit days get a leading "0"; the year is not padded.
            if(days>9){
                return year+"-01-"+days;
            }
            return year+"-01-0"+days;
        }
        if(days<=all_day_two){                                      //二月份
            // Subtracting the previous month's end gives the day within the month: 2024 with days
            // 60 gives 60-31 = 29, "2024-02-29", while 2023 with days 60 passes February's total
            // of 59 and becomes "2023-03-01".
            int tow=days-all_day_one;
            if(tow>9){
                return year+"-02-"+tow;
            }
            return year+"-02-0"+tow;
        }
        if(days<=all_day_three){                                    //三月份
            int three=days-all_day_two;
            if(three>9){
                return year+"-03-"+three;
            }
            return year+"-03-0"+three;
        }
        if(days<=all_day_four){                                     //四月份
            int four=days-all_day_three;
            if(four>9){
                return year+"-04-"+four;
            }
            return year+"-04-0"+four;
        }
        if(days<=all_day_five){                                     //五月份
            int five=days-all_day_four;
            if(five>9){
                return year+"-05-"+five;
            }
            return year+"-05-0"+five;
        }
        if(days<=all_day_six){                                      //六月份
            int six=days-all_day_five;
            if(six>9){
                return year+"-06-"+six;
            }
            return year+"-06-0"+six;
        }
        if(days<=all_day_seven){                                    //七月份
            int seven=days-all_day_six;
            if(seven>9){
                return year+"-07-"+seven;
            }
            return year+"-07-0"+seven;
        }
        if(days<=all_day_eight){                                    //八月份
            int eight=days-all_day_seven;
            if(eight>9){
                return year+"-08-"+eight;
            }
            return year+"-08-0"+eight;
        }
        if(days<=all_day_nine){                                     //九月份
            int nine=days-all_day_eight;
            if(nine>9){
                return year+"-09-"+nine;
            }
            return year+"-09-0"+nine;
        }
        if(days<=all_day_ten){                                      //十月份
            int ten=days-all_day_nine;
            if(ten>9){
                return year+"-10-"+ten;
            }
            return year+"-10-0"+ten;
        }
        if(days<=all_day_eleven){                                   //十一月份
            int eleven=days-all_day_ten;
            if(eleven>9){
                return year+"-11-"+eleven;
            }
            return year+"-11-0"+eleven;
        }
        if(days<=all_day_tweleve){                                  //十二月份
            int tweleve=days-all_day_eleven;
            if(tweleve>9){
                return year+"-12-"+tweleve;
            }
            return year+"-12-0"+tweleve;
        }
        // Thrown when days exceeds 365, or 366 in a leap year; values of 0 or less are not checked
        // and land in the January branch.
        throw new RuntimeException("天数超过当年最大天数");

    }
}
