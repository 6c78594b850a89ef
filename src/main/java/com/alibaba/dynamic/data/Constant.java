/*
 * Parses optional numeric strings into int or long values. A null, empty or unparsable string
 * yields the caller's default. The class also holds a storage key name for the config version.
 */
package com.alibaba.dynamic.data;

import android.text.TextUtils;

public class Constant {


    public static final String SAVE_KEY_VER = "DYNAMIC_CONFIG_VERSION";

    public static int getIntFromString(String value, int defaultValue){
        int result = defaultValue;
        if( !TextUtils.isEmpty(value)){
            try{
                // Out-of-range input also throws NumberFormatException, so
                // getIntFromString("99999999999", 7) returns 7.
                result = Integer.parseInt(value);
            }catch (NumberFormatException ex){
                result = defaultValue;
            }
        }
        return result;
    }

    public static long getLongFromString(String value, long defaultValue){
        long result = defaultValue;
        if( !TextUtils.isEmpty(value)){
            try{
                result = Long.parseLong(value);
            }catch (NumberFormatException ex){
                result = defaultValue;
            }
        }
        return result;
    }
}
