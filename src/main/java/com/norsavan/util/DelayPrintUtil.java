/*
 * Splits print text into lines by measured pixel width using one shared default Paint, with a
 * limit of 380 for the first line and 400 for the rest. The character variants cut the text
 * wherever the width limit is reached. The En variants split on spaces and add whole words, so
 * words are never broken.
 */
package com.norsavan.util;

import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DelayPrintUtil {


	private static Paint paint =new Paint();

	public static String getFirstLinePrintString(String printContent){
		for (int i = 0; i < printContent.length(); i++) {// 计算每行字符
			if(i<printContent.length()){
				// Returns the shortest prefix that reaches 380. If the text up to its last
				// character never gets that wide, the result is empty.
				if(paint.measureText(printContent, 0, i)>=380){
					return printContent.substring(0, i);
				}
			}
		}
		return "";
	}

	public static List<String> getPrintStrings(String printContent, String printRegex){
		printContent=printContent.replaceAll(printRegex, "");
		Log.d("DelayPrintUtil", "printContent == "+printContent);
		List<String> pl = new ArrayList<String>();
		int pos = 0;// 记录位置
		Log.d("DelayPrintUtil", "printContentlen == "+printContent.length());
		for (int i = 0; i < printContent.length(); i++) {// 计算每行字符
			if(i<printContent.length()){
				// Segment [pos, i) closes once it reaches 400, and character i starts the next
				// segment. At the last index, whatever remains from pos is appended.
				if(paint.measureText(printContent, pos,i)>=400){
					Log.d("DelayPrintUtil", "pos == "+pos);
					Log.d("DelayPrintUtil", "i == "+i);
					pl.add(printContent.substring(pos, i));// 添加
					pos = i;
				}
				if(i==printContent.length()-1){
					pl.add(printContent.substring(pos));// 添加剩余部分
				}
			}
		}
		return pl;
	}

	public static String getFirstLinePrintStringEn(String printContent){
		String[] strings=printContent.split(" ");
		String line="";
		for (int i = 0; i < strings.length; i++) {
			if(i<strings.length){
				if(paint.measureText(line+" "+strings[i])>380){
					return line;
				}else{
					line=line+" "+strings[i];
				}
			}
		}
		return line;
		
	}

	public static List<String> getPrintStringsEn(String printContent){
		Log.d("DelayPrintUtil", "printContent == "+printContent);
		List<String> lines= new ArrayList<String>();
		String[] strings=printContent.split(" ");
		String line="";
		// 第一行宽度较窄
		boolean flag =true;
		for (int i = 0; i < strings.length; i++) {
			Log.d("DelayPrintUtil", strings[i]);
			float len=paint.measureText(line+" "+strings[i]);

			if(len>(flag?380:400)){
				lines.add(line);
				line=strings[i];
				flag=false;
				if (i == strings.length - 1) {
					lines.add(line);
				}
			}else{
				if (i == strings.length - 1) {
					lines.add(line + " " + strings[i]);
				}else{
					// Words are joined with a leading space, so the first line starts with a
					// space, while later lines start with the word that broke the previous line.
					line=line+" "+strings[i];
				}
			}
		}
		return lines;
	}
}
