/*
 * String helpers: null and blank checks that also treat the literal "null" as null, a placeholder
 * formatter, a relative-time description, Android logging, and resolveNum2, which parses an ID
 * number or a machine-readable zone into a ResolveBean. isNullOrBlank combines isNull and isBlank,
 * and formatstr and format rely on it. resolveNum2 chooses a layout by input length and line
 * count, and returns null whenever parsing throws.
 */
package com.tallevia.mcki.utils;

import android.util.Log;

import com.tallevia.model.ResolveBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 * <p>
 * 字符串处理用到的工具
 *
 */

public class StringUtil {

	/**
	 * 格式化字符串，为null或空时返回""
	 * @param str
	 * @return
	 */
	public static String formatstr(String str) {
		// Input that is the text "null" in any case also yields "".
		if(!StringUtil.isNullOrBlank(str)){
			return str;
		}else{
			return "";
		}
	}

	/**
	 * println LOG TAG
	 * @param msg
	 */
	public static void LOG(String msg){
		// Logs at error level under the fixed tag "TAG".
		Log.e("TAG", msg);

	}

	/**
	 * 替换掉开头的0
	 * @param str
	 * @return
	 */
	public static String replaceBegin0(String str){
		// "00123" becomes "123", and "000" becomes "".
		String begin0String = str.replaceAll("^(0+)", "");
		return begin0String;
	}

	/**
	 * 解析证件号或证件机读码（MRZ），解析失败时返回null
	 * @param certCode
	 * @return
	 */
    public static ResolveBean resolveNum2(String certCode){
    	ResolveBean m_mrz = null;
    	try{
    		m_mrz = new ResolveBean();

    		String l1 = "";
    		String l2 = "";
    		String l3 = "";

    		// Input shorter than 44 characters is taken as an ID card number and copied whole into
    		// cardID.
    		if (certCode.length()<44) {
    			// 身份证
    			m_mrz.type = 0;

    			m_mrz.cardID = certCode;
			} 
    		else {
				if (certCode.split("\n").length!=3) {
	    			l1 = certCode.trim().split("\n")[0];
	    			l2 = certCode.trim().split("\n")[1];
	    			if (l1.startsWith("P")) {
	    				m_mrz.type = 1;
	    			}
	    			else if (l1.startsWith("W")) {
	    				m_mrz.type = 2;
	    			}
	    			else {
	    				m_mrz.type = 1;
	    			}
	    			m_mrz.country = l1.substring(2, 5);
	    			String str = l1.substring(5, 44);
	    			m_mrz.name = str.split("<<")[0];
	    			m_mrz.surname = str.split("<<")[1].replaceAll("<", "");
	    			
	    			// 从第十一位（国籍代码）起查找第一个既不是数字也不是<的字符
	    			int document_index = 0;
	    			// If no letter is found, document_index stays 0, the substring with end -1
	    			// below throws, and the method returns null.
	    			for(int i=10;i<l2.length();i++)
	    			{
	    				String w = l2.substring(i, i+1);
	    				if(!isNumber(w)&&!w.equals("<"))
	    				{
	    					document_index = i;
	    					break;
	    				}
	    			}
	    			
	    			m_mrz.passport_number = l2.substring(0, document_index-1);
	    			
	    			//如果是德国的，则取前九位
	    			try
	    			{
	    				// For these German country codes, the first nine characters are used
	    				// instead.
	    				if(m_mrz.country.equals("D<<")||(m_mrz.country.equals("DE"))||m_mrz.country.equals("DEU"))
	    				{
	    					m_mrz.passport_number = l2.substring(0, 9);
	    				}
	    			
	    				// Any exception in this block is swallowed and the number keeps its
	    				// previous value.
	    				if(m_mrz.passport_number.endsWith("<"))
	    	    		{
	    					m_mrz.passport_number
	    	    		    = m_mrz.passport_number.replaceAll("<", "").trim();
	    	    		}
	    				else if(m_mrz.passport_number.startsWith("W")&&m_mrz.passport_number.length()<9)
	    				{
	    					m_mrz.passport_number = "";
	    				}
	    			}catch(Exception e){}
	    			
	    			String str2 = l2.substring(document_index,l2.length());
	    			m_mrz.birthday = str2.substring(3, 9);
	    			m_mrz.sex = str2.substring(10, 11);
	    			m_mrz.passday = str2.substring(11, 17);
            	}
            	else {
             		// 三行机读码
             		l1 = certCode.split("\n")[0];
        			l2 = certCode.split("\n")[1];
    	    		l3 = certCode.split("\n")[2];
    	    		// Three-line zones are type 2; the first two characters of the input choose
    	    		// one of three fixed layouts.
    	    		m_mrz.type = 2;
            		
    	    		//台湾特判
    	    		if(certCode.startsWith("CT"))
    	    		{
    	    			m_mrz.passport_number = l1.substring(0,10);
    	    			m_mrz.passday = l1.substring(15,21);
    	    			m_mrz.sex = l1.substring(22,23);
    	    			m_mrz.birthday = l1.substring(23,29);
    	    			m_mrz.type = 2;

    	    			m_mrz.country = "TW";
    	    			String namecodes = l3.substring(0,26);
    	    			m_mrz.surname = namecodes.split("<")[0];
    	    			m_mrz.name = namecodes.substring(m_mrz.surname.length(),namecodes.length()).replaceAll("<","");
    	    		}
    	    		else if(certCode.startsWith("CR"))
    	    		{
    	    			//此为特殊类型证件（港澳）
    	    			m_mrz.passport_number = l1.substring(2,11);
    	    			
    	    			// For "CR", the number at positions 2 to 10 is kept only if, after fillers
    	    			// are removed, it starts with H or M and still has nine characters.
    	    			if(m_mrz.passport_number.endsWith("<"))
    		    		{
    	    		
    	    				m_mrz.passport_number
    		    		    = m_mrz.passport_number.replaceAll("<", "").trim();
    		    		}
    	    			
    	    			if(m_mrz.passport_number.startsWith("H")||m_mrz.passport_number.startsWith("M"))
    	    			{
    	    				if(m_mrz.passport_number.length()<9)
    	    				{
    	    					m_mrz.passport_number = "";
    	    				}
    	    			}
    	    			else
    	    			{
    	    				m_mrz.passport_number = "";
    	    			}
    	    			
    	    			m_mrz.passday = l1.substring(15,21);
    	    			m_mrz.birthday = l1.substring(23,29);
    	    			m_mrz.type = 2;
    	    			m_mrz.country = "CHN";
    	    			m_mrz.sex = l1.substring(22,23);
    	    			m_mrz.surname = l3.substring(0,4).replaceAll("<","");
    	    			m_mrz.name = l3.substring(4,l3.length()).replaceAll("<","");
    		    	}
    		    	else
    		    	{
    		    		m_mrz.country = "CHN";
    		    		m_mrz.birthday = l2.substring(0,0+6);
    		    		m_mrz.passday = l2.substring(8,8+6);
    		    		m_mrz.passport_number = l2.substring(15,26);
    		    		
    		    	
    		    		if(m_mrz.passport_number.endsWith("<"))
    		    		{
    	    		
    		    			m_mrz.passport_number
    		    		    = m_mrz.passport_number.replaceAll("<", "").trim();
    		    		}
    		    		
    		    		//证件号须以H或M开头且至少10位，否则置空
    	    			if(m_mrz.passport_number.startsWith("H")||m_mrz.passport_number.startsWith("M"))
    	    			{
    	    				if(m_mrz.passport_number.length()<10)
    	    				{
    	    					m_mrz.passport_number = "";
    	    				}
    	    			}
    	    			else
    	    			{
    	    				m_mrz.passport_number = "";
    	    			}
    		    		
    		    		m_mrz.surname = l3.split("<")[0].trim();
    		    		
    		    		String []namearr = l3.split("<");
    		    		
    		    		StringBuffer mb = new StringBuffer();
    		    		
    		    		for(String str:namearr)
    		    		{
    		    			str = str.replaceAll("<", "");
    		    			
    		    			mb.append(str);
    		    		}
    		    		
    		    		m_mrz.sex = l2.substring(7,8);
    		    		m_mrz.name = mb.toString().substring(namearr[0].length());
    		    	    	
    		    	}   
             	}
    				
    			}
    		
    	}catch (Exception e) {
			// Short lines, a missing "<<" or any substring out of range ends up here and gives
			// null.
			m_mrz = null;
		}
		return m_mrz;
	}
    
  
    public static boolean isNumber(String str)
    {
    	// Only the first character is checked, and an empty string throws.
    	return Character.isDigit(str.charAt(0));
    }

	/**
	 * 转换为“多久以前”的描述
	 * @param time
	 * @return
	 */
	public static String onGetTimeAgo(long time) {
		// Whole minutes elapsed; a future time gives 0 or less and "刚刚". Example: 90 minutes gives
		// 90 / 60 = 1, so "1小时前". Months count as 30 days and years as 365 days.
		long re_mm = (System.currentTimeMillis() - time) / (1000 * 60);
		String sR = "刚刚";
		if (re_mm <= 0)
			sR = "刚刚";
		if (re_mm > 0 && re_mm < 60)
			sR = String.valueOf(re_mm) + "分钟前";
		if (re_mm < 24 * 60 && re_mm >= 60)
			sR = String.valueOf(re_mm / 60) + "小时前";
		if (re_mm >= 24 * 60 && re_mm < 60 * 24 * 7)
			sR = String.valueOf(re_mm / (60 * 24)) + "天前";
		if (re_mm >= 60 * 24 * 7 && re_mm < 60 * 24 * 30)
			sR = String.valueOf(re_mm / (60 * 24 * 7)) + "周前";
		if (re_mm >= 60 * 24 * 30 && re_mm < 60 * 24 * 365)
			sR = String.valueOf(re_mm / (60l * 24 * 30)) + "个月前";
		if (re_mm >= 60l * 24 * 365)
			sR = String.valueOf(re_mm / (60l * 24 * 365)) + "年前";
		return sR;
	}


	/**
	 * java string format like c# string format
	 * @param fmtString
	 * @param objects
	 * @return
	 */
	public static String format(String fmtString, Object... objects) {
		if (StringUtil.isNullOrBlank(fmtString)){
			return "";
		}
		if (objects.length == 0){
			return fmtString;
		}
		String formatResult = fmtString;
		// Each match replaces every occurrence of that placeholder text. An index beyond the
		// arguments is left as is, and a null argument throws. Example: format("{1}-{0}", "x",
		// "y") returns "y-x".
		Pattern p = Pattern.compile("\\{(\\d+)\\}");
		Matcher m = p.matcher(fmtString);

		int index;
		while (m.find()) {
			index = Integer.parseInt(m.group(1));
			if (index < objects.length) {
				formatResult = formatResult.replace(m.group(), objects[index].toString());
			}
		}
		return formatResult;
	}

	/**
	 * 只保留中文字符
	 * @param string
	 * @return
	 */
	public static String replace(String string) {
		// First strips everything except digits and characters U+4E00 to U+9FA5, then strips the
		// digits.
		return string.replaceAll("[^0-9\\u4e00-\\u9fa5]", "").replaceAll(
				"[0-9]", "");
	}



	/**
	 * String an is empty
	 * 
	 * @param p_sValue
	 * @return true if p_sValue is not null and empty
	 */
	public static boolean isBlank(String p_sValue) {
		// Only the exact empty string counts, so whitespace-only text and null both return false.
		if (p_sValue != null) {
			if (p_sValue.equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否为null或字符串"null"（不区分大小写）
	 * @param p_sValue
	 * @return
	 */
	public static boolean isNull(String p_sValue) {
		if (p_sValue == null) {
			return true;
		}
		if ("null".equals(p_sValue.toLowerCase())) {
			return true;
		}
		return false;
	}

	/**
	 * 为NULL或者为空
	 * @param str
	 * @return
	 */
	public static boolean isNullOrBlank(String str) {
		// Whitespace-only strings count as neither null nor blank.
		return StringUtil.isNull(str) || StringUtil.isBlank(str);
	}

	/**
	 * 如果为null转化为""
	 * @param str
	 * @return
	 */
	public static String convertNullToBlank(String str){
		if(str==null){
			str="";
		}
		return str;
	}

	/**
	 * 截取结果第二行中'>'之后到最后一个'}'（含）为止的内容
	 * @param arg2
	 * @return
	 */
	public static String transResult(byte[] arg2) {
		// Decodes with the platform default charset and throws if the content has fewer than two
		// lines.
		String content = new String(arg2);
		int start = content.split("\n")[1].indexOf('>');
		int end = content.split("\n")[1].lastIndexOf('}');
		// Example: second line "<x>{"a":1}" gives start 2 and end 9, so this returns "{"a":1}".
		String response = content.split("\n")[1].substring(start+1, end+1);
		return response;
	}

}
