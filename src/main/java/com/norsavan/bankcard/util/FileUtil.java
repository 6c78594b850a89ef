/*
 * createFile sets the shared logFileData path to a fixed UROPE folder on external storage and
 * creates that folder if absent; any failure is only printed.
 */
package com.norsavan.bankcard.util;

import android.content.Context;

import java.io.File;

public class FileUtil {
	public static String logFileData="";

	public static void createFile(Context mContext){
		try{
			logFileData="/storage/sdcard0/"+ "UROPE" +"/";
			File mSDDir=new File(logFileData);
			if(!mSDDir.exists()){
				mSDDir.mkdirs();
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
}
