/*
 * Polls a contactless card reader through native calls and, on the first successful read, posts
 * the card's track text to the Handler as a SHOW_PICC_CARD_NO message. ReadPICCard runs detection,
 * transaction init with app selection and record reading, then fetches tag 0x57 as hex and
 * rewrites it into a separator-delimited string. PICCardReadSuccess latches after one success;
 * init or read failures post error codes instead and leave the latch unset so polling retries.
 */
package com.norsavan.bankcard.card;

import android.os.Handler;
import android.os.Message;

import com.jniexport.UROPElibJni;
import com.norsavan.bankcard.util.Constants;

public class PICCReadService {
	public boolean PICCardReadSuccess=false;
	private  Handler handler;
	public PICCReadService(Handler handler) {
		this.handler=handler;
		PICCardReadSuccess=false;
	}
	/**
	 * PbocICCardInit
	 * @return true:succses
	 */
	private boolean PbocICCardInit(byte cardType,byte SlotNo,byte bProcFlag,byte bSeqFlag,byte bCardHolder ,byte bConfiSel,Long icSerial) {
		// The bCardHolder argument is not forwarded; 0x00 is passed in its place.
		int initFlag=UROPElibJni.initTrans(cardType, SlotNo, bProcFlag, bSeqFlag, (byte)0x00, bConfiSel, icSerial);
		// Both native steps run before either result is checked, and selection is attempted only
		// when both returned 0.
		int creAppListFlag=UROPElibJni.CreateAppLists();
		if(initFlag == 0 && creAppListFlag == 0) {
			if(UROPElibJni.AppSel(0)==0) {
				return true;
			}
			else {
				Message msg = handler.obtainMessage(Constants.MSG_IC_ERR_SELECTAPP, Constants.MSG_IC_ERR_SELECTAPP);
				handler.sendMessage(msg);
			}
		}
		else {
			// The error code doubles as the message object, as in the selection-failure branch.
			Message msg = handler.obtainMessage(Constants.MSG_IC_ERR_SELECTAPP, Constants.MSG_IC_ERR_SELECTAPP);
			handler.sendMessage(msg);
		}
	return false;
	}
	/**
	 * 获取标签数据
	 */
	private String GetTlv(int lableid) {
		int nLen = 0;
		byte []szBuffer=new byte[0xff];
		String strTemp="";
		String strValue="";
		// A non-positive length leaves the result as the empty string.
		nLen = UROPElibJni.GetTlv(lableid,szBuffer);
		if(nLen>0) {
			strTemp = bytes2HexString(szBuffer,nLen);
		}
		strValue = strTemp;
		return strValue;
	}
	/**
	 * 字节数组转换成十六进制字符串
	 */
	private String bytes2HexString(byte[] src,int nLenth) {
		String strTemp="";
		int nPos=0;
		// Only the first nLenth bytes are encoded; for example 0x0A, 0xFF with length 2 give
		// "0AFF".
		for(byte t:src){
			String strDigits=Integer.toHexString(t&0xff);
			if(strDigits.length()==1)
				strDigits="0"+strDigits;
			strTemp +=strDigits.toUpperCase();
			if(++nPos>=nLenth)
			break;
		}
		return strTemp;
	}
	public void ReadPICCard() {
		if(!PICCardReadSuccess){
			int nCardStatus=-1;
			nCardStatus = UROPElibJni.PIccCheck();
			if(nCardStatus == 0){
				if(PbocICCardInit((byte)0x01, (byte)0x03, (byte)0x00, (byte)0x01, (byte)0x31, (byte)0x01, 1L)){
					int iRet= UROPElibJni.ReadApp();
					if(iRet!=0){
						Message msg=handler.obtainMessage(Constants.MSG_IC_ERR_OFFDATAAUTH,Constants.MSG_IC_ERR_OFFDATAAUTH);
						handler.sendMessage(msg);
					}
					else {
						String strTemp;
						String strCardInfo[]=new String[3];
						String strTracks;
						// Its return value is not checked; the tag read follows regardless.
						UROPElibJni.QPbocFDDA();
						strTracks =  GetTlv(0x57);
						strTemp=strTracks;
						// Hex 'D' becomes the '=' separator and 'F' padding is dropped, e.g.
						// "1234D2512F" becomes "1234=2512".
						strTemp=strTemp.replace("D", "=");	
						strTemp=strTemp.replace("F", "");
						strCardInfo[0]="";
						strCardInfo[1]=strTemp;
						strCardInfo[2]="";
						PICCardReadSuccess=true;
						handler.sendMessage(handler.obtainMessage(Constants.SHOW_PICC_CARD_NO,strCardInfo));
					}
				}
			}
		}
	}
}
