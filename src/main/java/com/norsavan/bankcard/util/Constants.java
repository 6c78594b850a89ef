/*
 * Shared integer codes used as Handler message identifiers for card results and chip-card errors,
 * plus byte flags describing how a card was presented.
 */
package com.norsavan.bankcard.util;

public class Constants {
	
	/**
	 * The flags are distinct bits (0x01, 0x02, 0x10), with 0 meaning no card swiped or inserted.
	 */
	public final class SWIPE_MODE
	{
			public static final byte NO_SWIPE_INSERT= 0;
			public static final byte CARD_SWIPED= 0x01;
			public static final byte CARD_INSERTED= 0X02;
			public static final byte CLCARD_SWIPED= 0X10;
	}
	
	//磁条卡返回信息
	public static final int SHOW_CARD_NO= 2000;
	//IC卡返回信息
	public static final int SHOW_IC_CARD_NO= 20001;
	//Picc卡返回信息
	public static final int SHOW_PICC_CARD_NO= 20002;	
	public static final int SHOW_IC_CARD_INSERTED= 20003;
	public static final int MSG_IC_ERR_OFFDATAAUTH= 20005;
	public static final int MSG_IC_ERR_PUSHOUT_CARD= 20006;
	public static final int MSG_IC_ERR_READAPPDATA= 20007;
	public static final int MSG_IC_ERR_READ_CARD= 20008;
	public static final int MSG_IC_ERR_SELECTAPP= 20004;
			
}
