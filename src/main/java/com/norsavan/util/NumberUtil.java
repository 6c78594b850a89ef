/*
 * Static helpers that mask the middle of a code string and test mobile and ID numbers by length
 * alone, 11 and 18 characters.
 */
package com.norsavan.util;

public class NumberUtil {

    //xxx****-手机后面**
    public static String hideCode(int head,int foot,String code){
        StringBuilder stringBuilder=new StringBuilder();
        for(int i=0;i<code.length();i++){
            char encryption=code.charAt(i);
            // Codes no longer than head+foot come back unchanged; otherwise the first head and
            // last foot characters stay and the rest become "*". For "13812345678" with head 3 and
            // foot 4 the result is "138****5678".
            if(code.length()<=head+foot)
                return code;
            if(i>=head&&i<code.length()-foot)
                stringBuilder.append("*");
            else
                stringBuilder.append(encryption);
        }
        return stringBuilder.toString();

    }


    public static boolean isMobile(String mobiles) {
        return mobiles.length() == 11;
    }


    public static boolean isIDCard(String idCard) {
        return idCard.length() == 18;
    }
}
