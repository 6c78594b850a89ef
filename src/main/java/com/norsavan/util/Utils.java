/*
 * Static helpers with no shared fields: GBK percent-encoding and decoding, character filtering,
 * digit-group extraction by regex, a weighted mod-11 check character, date and time formatting in
 * the device's default time zone, display labels looked up from numeric or string codes, filtering
 * and counting of PayoutInfo and ClaimPassenger lists by status, reading text from an XML string,
 * and picking a drawable from a two-letter code. Each method builds its own formatter, pattern or
 * list on every call, so they can be called in any order.
 */
package com.norsavan.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.norsavan.R;
import com.tallevia.model.payout.PayoutInfo;
import com.tallevia.model.payout.model.ClaimPassenger;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("SimpleDateFormat")
public class Utils {
    /**
     * 将中文转换成 gb2312 编码格式
     *
     * @return java.lang.String
     */
    public static String gb2312ToUtf8(String str) {
        String urlEncode = "";
        try {
            // Percent-encodes the GBK bytes of str, so each non-ASCII character becomes several
            // %XX escapes and a space becomes '+'; if GBK were unsupported the method would return
            // "".
            urlEncode = URLEncoder.encode(str, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlEncode;
    }

    public static String utf8Togb2312(String str) {
        // Each %XX escape becomes one char holding that byte value (0 to 255); other characters,
        // including '+', are copied unchanged, and a non-hex pair throws IllegalArgumentException.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '%':
                    try {
                        sb.append((char) Integer.parseInt(
                                str.substring(i + 1, i + 3), 16));
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException();
                    }
                    // Skips the two hex digits just consumed, so "%C4%E3" yields exactly two
                    // chars.
                    i += 2;
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        String result = sb.toString();
        String res = null;
        try {
            // ISO-8859-1 maps each char 0 to 255 back to the same single byte, so the decoded
            // escapes become the raw byte sequence, which is then read as GBK; any failure leaves
            // res null.
            byte[] inputBytes = result.getBytes("iso-8859-1");
            res = new String(inputBytes, "GBK");
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 去除字符串中的空数据
     *
     * @param str 原字符串
     * @return 结果字符串
     */
    public static String removeSpace(String str) {
        // Only the ASCII space is removed; tabs, newlines and full-width spaces stay.
        return str.replace(" ", "");
    }

    /**
     * 去除非数字和非大写字母
     *
     * @param str 原字符串
     * @return 结果字符串
     */
    public static String removeOthers(String str) {
        char[] c = str.toCharArray();
        StringBuffer stringBuffer = new StringBuffer();
        for (char cc : c) {
            // Keeps only ASCII digits and uppercase A to Z, so "ab-12C" gives "12C".
            if ((cc >= '0' && cc <= '9') || (cc >= 'A' && cc <= 'Z')) {
                stringBuffer.append(cc);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 按“一个非数字字符 + 三位数字”拆分，最多三段
     */
    public static String[] splitGsInfo(String str) {
        String[] gs = new String[3];
        // Each match is one non-digit followed by exactly three digits, so "A123B456" fills "A123"
        // and "B456" and leaves the third slot null.
        Pattern p = Pattern.compile("(\\D\\d{3})");
        Matcher m = p.matcher(str);
        int i = 0;
        while (m.find()) {
            gs[i] = m.group();
            i++;
        }
        return gs;
    }
    public static int getGsIntFromStr(String str){
        // Matches do not overlap and the loop keeps the last one, so "A123B4567" yields 123, then
        // 456, and returns 456.
        Pattern p = Pattern.compile("(\\d{3})");
        Matcher m = p.matcher(str);
        int s = -1;
        while (m.find()) {
            s = Integer.valueOf(m.group());
        }
        return s;//最后一个三位数，未找到则为-1
    }

    /**
     * 根据前17位按加权因子计算校验位
     */
    public static String doVerify(String PID_Number) {
        // Requires at least 17 characters; each of the first 17 is taken as a digit by subtracting
        // 48, the code of '0'.
        char[] c = PID_Number.toCharArray();
        int[] Factor = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        final char mySign[] = {'1', '0', 'X', '9', '8', '7', '6', '5', '4',
                '3', '2'};
        int Add = 0;
        for (int i = 0; i < 17; i++) {
            Add += (c[i] - 48) * Factor[i];
        }
        // With seventeen '1' digits the weights sum to 100, 100 % 11 is 1, and mySign[1] gives
        // "0".
        return String.valueOf(mySign[Add % 11]);
    }


    public static String monthToEn(int x) {
        String xx = "";
        // Only 1 to 12 are mapped, and 9 gives the four-letter "SEPT"; any other value returns "".
        switch (x) {
            case 1:
                xx = "JAN";
                break;
            case 2:
                xx = "FEB";
                break;
            case 3:
                xx = "MAR";
                break;
            case 4:
                xx = "APR";
                break;
            case 5:
                xx = "MAY";
                break;
            case 6:
                xx = "JUN";
                break;
            case 7:
                xx = "JUL";
                break;
            case 8:
                xx = "AUG";
                break;
            case 9:
                xx = "SEPT";
                break;
            case 10:
                xx = "OCT";
                break;
            case 11:
                xx = "NOV";
                break;
            case 12:
                xx = "DEC";
                break;
        }
        return xx;
    }

    /**
     * 获取系统时间
     *
     * @return 当前时间
     */
    public static Date getSystemDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        // The result is just the current instant; the formatter above plays no part in it.
        return new Date(System.currentTimeMillis());
    }

    public static String getCurMonth() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "MM");

        Date date = new Date(System.currentTimeMillis());
        // "MM" pads to two digits, so March gives "03".
        return simpleDateFormat.format(date);
    }

    public static String getYear() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy");

        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    /**
     * 取字符串中的第一段数字，没有则返回 "*"
     */
    public static String getDigit(String str){
        // Returns the first run of digits, so "AB12C34" gives "12".
        Pattern p = Pattern.compile("(\\d+)");
        Matcher m = p.matcher(str);
        if(m.find()){
            return m.group();
        }else{
            return "*";
        }
    }

    public static boolean isValidLong(String str){
        boolean flag;
        try {
            // Accepts an optional leading sign; spaces, decimals, values outside the long range
            // and null all throw NumberFormatException and give false.
            long aa = Long.parseLong(str);
            flag = true;
        } catch (NumberFormatException e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 解析millis String 并转成指定 pattern 格式
     */
    public static String getDataString(String str,String pattern){
        // str must be epoch milliseconds; the output uses the default time zone.
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(str)));
    }

    /**
     * 解析 yyyy-MM-dd'T'HH:mm:ss'+08:00' 格式的时间字符串并转成指定 pattern 格式
     */
    public static String getDataString2(String str,String pattern){
        // The offset is a quoted literal, so it must appear exactly as written and is not applied;
        // the time is read in the default time zone.
        String pattern1 = "yyyy-MM-dd'T'HH:mm:ss'+08:00'";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern1);
        Date date = null;

        try{
            date = sdf.parse(str);
        } catch(ParseException pe) {
            pe.printStackTrace();
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 用来获取某一天的星期
     */
    public static String getDayofweek(long millis){
        String[] WEEK={"周日","周一","周二","周三","周四","周五","周六"};
        Calendar cal=Calendar.getInstance();
        cal.setTime(new Date(millis));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives indexes 0
        // to 6 into WEEK, which starts on Sunday.
        int w=cal.get(Calendar.DAY_OF_WEEK)-1;
        return WEEK[w];
    }

    public static String getStatusById(String id) {
        String[] STATUS={"已补偿","未补偿","银行卡补偿失败","微信补偿失败","银行卡补偿中","微信补偿中","邮寄补偿中"};
        int xx = -1;
        try{
            Integer idd = new Integer(id);
            // Ids 0 to 6 select a label; -1, ids of 7 or more, and non-numeric text all give "".
            if(idd == -1 || idd >= STATUS.length) {
                return "";
            }
            xx = idd;
        } catch (Exception e) {
            return "";
        }

        return STATUS[xx];
    }

    public static String getPayTypeById(String id) {
        String[] PAYTYPE={"","银行卡","现金","微信"};
        int xx = -1;
        try{
            Integer idd = new Integer(id);
            // Id 0 maps to the empty first entry, so only 1 to 3 give a visible label.
            if(idd == -1 || idd >= PAYTYPE.length) {
                return "";
            }
            xx = idd;
        } catch (Exception e) {
            return "";
        }

        return PAYTYPE[xx];
    }

    public static String getClaimType(String str) {
        switch (str) {
            case "CARD":
                return "银行卡";
            case "CASH":
                return "现金";
            case "WX":
                return "微信";
            default:
                return "";
        }
    }
    public static List<PayoutInfo> getPayoutInfosByStatus(List<PayoutInfo> payoutInfos,int status){
        List<PayoutInfo> list = new ArrayList<PayoutInfo>();
        for (int i = 0; i < payoutInfos.size(); i++) {
            // Group 0 collects status "1", "2" or "3", group 1 collects "4", "5" or "6", group 2
            // collects "0", and any other group returns an empty list; getPayOutInfosSizeByStatus
            // uses the same grouping and must be kept in step.
            if(status == 0) {
                if (payoutInfos.get(i).status.equals("1")
                        || payoutInfos.get(i).status.equals("2")
                        || payoutInfos.get(i).status.equals("3")) {
                    list.add(payoutInfos.get(i));
                }
            } else if(status == 1) {
                if (payoutInfos.get(i).status.equals("4")
                        || payoutInfos.get(i).status.equals("5")
                        || payoutInfos.get(i).status.equals("6")) {
                    list.add(payoutInfos.get(i));
                }
            } else if(status == 2) {
                if (payoutInfos.get(i).status.equals("0")) {
                    list.add(payoutInfos.get(i));
                }
            }
        }

        return list;
    }
    public static List<ClaimPassenger> getPassengersByStatus(List<ClaimPassenger> passengers, String status){
        ArrayList<ClaimPassenger> list = new ArrayList<>();
        for (int i = 0; i < passengers.size(); i++) {
            // Every orderStatus must be non-null, since equals is called on it; matching is exact
            // and case-sensitive.
            if(passengers.get(i).orderStatus.equals(status)){
                list.add(passengers.get(i));
            }
        }
        return list;
    }
    public static int getPassengersSizeByStatus(List<ClaimPassenger> passengers, String status){
        ArrayList<ClaimPassenger> list = new ArrayList<>();
        for (int i = 0; i < passengers.size(); i++) {
            if(passengers.get(i).orderStatus.equals(status)){
                list.add(passengers.get(i));
            }
        }
        return list.size();
    }
    public static List<ClaimPassenger> getPassengersByStatusParam(List<ClaimPassenger> passengers, String[] status){
        ArrayList<ClaimPassenger> list = new ArrayList<>();
        for (int i = 0; i < passengers.size(); i++) {
            // A passenger is added once per matching entry, so a status listed twice adds that
            // passenger twice.
            for (String s : status) {
                if(passengers.get(i).orderStatus.equals(s)){
                    list.add(passengers.get(i));
                }
            }
        }
        return list;
    }
    public static int getPassengersSizeByStatusParam(List<ClaimPassenger> passengers, String[] status){
        ArrayList<ClaimPassenger> list = new ArrayList<>();
        for (int i = 0; i < passengers.size(); i++) {
            for (String s : status) {
                if(passengers.get(i).orderStatus.equals(s)){
                    // Duplicate entries in status are counted twice here as well.
                    list.add(passengers.get(i));
                }
            }
        }
        return list.size();
    }
    public static int getPayOutInfosSizeByStatus(List<PayoutInfo> payoutInfos,int status){
        List<PayoutInfo> list = new ArrayList<PayoutInfo>();
        for (int i = 0; i < payoutInfos.size(); i++) {
            if(status == 0) {
                if (payoutInfos.get(i).status.equals("1")
                        || payoutInfos.get(i).status.equals("2")
                        || payoutInfos.get(i).status.equals("3")) {
                    list.add(payoutInfos.get(i));
                }

            } else if (status==1){
                if (payoutInfos.get(i).status.equals("4")
                        || payoutInfos.get(i).status.equals("5")
                        || payoutInfos.get(i).status.equals("6")) {
                    list.add(payoutInfos.get(i));
                }
            } else if (status==2){
                if (payoutInfos.get(i).status.equals("0")) {
                    list.add(payoutInfos.get(i));
                }
            }
        }
        return list.size();
    }
    /**
     * 解析和处理XML数据xmlPull，返回最后一个 string 结点的文本
     */
    public static String parseXMLWithPull(String xmlData) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = factory.newPullParser();
        xmlPullParser.setInput(new StringReader(xmlData));
        int eventType = xmlPullParser.getEventType();
        String id = "";
        // Returns the text of the last "string" element, or "" if none exists.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = xmlPullParser.getName();
            switch (eventType) {
                // 开始解析某个结点
                case XmlPullParser.START_TAG:
                    if ("string".equals(nodeName)) {
                        // nextText leaves the parser on the matching END_TAG, and it throws if the
                        // element holds child elements.
                        id = xmlPullParser.nextText();
                    }
                    break;
                // 完成解析某个结点
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }
        return id;
    }

    public static String getFormatTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        // Input must contain 'T' followed by a time, for example "2016-06-02T17:05:00" gives
        // "17:05"; null or empty returns "".
        String[] dateSplit = dateTime.split("T");
        String time = dateSplit[1];
        String[] timeSplit = time.split(":");
        return timeSplit[0] + ":" + timeSplit[1];
    }

    public static String getFormatDate(String dateTime) {
        // Returns everything before the first 'T', or the whole string when there is none.
        String[] dateSplit = dateTime.split("T");
        String date = dateSplit[0];
        return date;
    }

    /**
     * 2016-06-02 17:05:00   转成 17:05
     */
    public static String convertyyyymmddhhmmss2hhmm(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String retTime = "";
        try {
            Date passDate = format.parse(dateTime);
            Date now = new Date();

            long diff = passDate.getTime() - now.getTime();
            // Integer division truncates toward zero, so the day count is 0 for anything less than
            // 24 hours in either direction.
            long days = diff / (1000 * 60 * 60 * 24);

            format.applyPattern("HH:mm");
            retTime = format.format(passDate);
            // The suffix appears only for a whole day or more, so 17:05 two days and three hours
            // ahead gives "17:05(2)" and 30 hours past gives "17:05(-1)"; a parse failure returns
            // "".
            if ((days < 1) && (days > -1)) {
            } else {
                retTime += "(" + days + ")";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retTime;
    }

    public static int  getResDrawableByFlightCarryer(String carryer) {//航空公司
        int flag = -1;
        // "MU" and every unlisted code share item_icon, so the initial -1 is never returned.
        if(carryer.equals("MU") ) {
            flag = R.drawable.item_icon;
        } else if(carryer.equals("FM")) {
            flag = R.drawable.fm_logo;
        } else if(carryer.equals("KN")){
            flag = R.drawable.kn_logo;
        } else {
            flag = R.drawable.item_icon;
        }
        return flag;
    }
    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     *
     * @return 是整数返回true,否则返回false
     */

    public static boolean isInteger(String str) {
        // At least one digit is required, so "", "+" and "-" do not match. There is no length
        // limit, so a match may not fit in an int.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }
}
