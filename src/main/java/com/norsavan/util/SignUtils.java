/*
 * Builds a request signature by sorting the "&"-separated pairs of the parameters' string form,
 * rejoining them, appending key and passing the result to PayUtils.md5Encode.
 */
package com.norsavan.util;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SignUtils {
    public static String getSign(RequestParams params,String key){
        String str = params.toString();
        Log.d("SignUtils","---->>"+str);
        String[] strName = str.split("&");
        String result = "";
        // The sort compares whole "name=value" strings, so "a=2" comes before "ab=1" because "="
        // sorts below "b"; "b=2&a=1" with key K hashes "a=1&b=2K".
        Arrays.sort(strName);
        for (int i = 0; i < strName.length; i++) {
            if (i == strName.length - 1) {
                result = result + strName[i];
            } else {
                result = result + strName[i] + "&";
            }
        }
        Log.d("SignUtils","result == "+result);
        try {
            return PayUtils.md5Encode(result+key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when hashing throws, so callers get an empty signature instead of an
        // exception.
        return "";
    }
}
