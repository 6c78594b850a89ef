/*
 * Polls a magnetic-stripe reader through native calls and, on the first successful read, parses
 * the raw track buffer and posts six card fields to the Handler as a SHOW_CARD_NO message.
 * MagCardReadSuccess is a one-shot latch: once set, later ReadMagCard calls do nothing until
 * outside code resets the public flag. getMagCardInfo splits the buffer into tagged segments and
 * derives extra fields from the second one.
 */
package com.norsavan.bankcard.card;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.jniexport.UROPElibJni;
import com.norsavan.bankcard.util.Constants;

public class MagReadService {
	public boolean MagCardReadSuccess=false;
	private Handler handler;
	public MagReadService(Handler handler) {
		this.handler=handler;
		MagCardReadSuccess=false;
	}
	
	public void ReadMagCard() {
		byte[]bMagCardRepFlag=new byte[2];
		byte[]bMagCardData=new byte[256];
		if(!MagCardReadSuccess){
			if(UROPElibJni.MagCardCheck(bMagCardRepFlag)==0) {
				// Either flag byte being non-zero means a swipe is waiting; both zero means there
				// is nothing to read yet.
				if(bMagCardRepFlag[0] != 0 || bMagCardRepFlag[1] != 0){
					if(UROPElibJni.MagCardGetTracks(bMagCardData)==0) {
						String strCardInfo[]=getMagCardInfo(bMagCardData);
						// Without second-segment text no message is posted and the latch stays
						// unset, so the next poll tries again.
						if(strCardInfo[1]==null || strCardInfo[1].equals(""))
							return;

						// Nulls become empty strings so receivers of the message get six non-null
						// entries.
						String[] sendMagTradeReq=new String[6];
						sendMagTradeReq[0]=(strCardInfo[0]==null?"":strCardInfo[0]);
						sendMagTradeReq[1]=strCardInfo[1];
						sendMagTradeReq[2]=(strCardInfo[2]==null?"":strCardInfo[2]);
						sendMagTradeReq[3]=(strCardInfo[3]==null?"":strCardInfo[3]);
						sendMagTradeReq[4]=(strCardInfo[4]==null?"":strCardInfo[4]);
						sendMagTradeReq[5]=(strCardInfo[5]==null?"":strCardInfo[5]);
						MagCardReadSuccess=true;
						handler.sendMessage(handler.obtainMessage(Constants.SHOW_CARD_NO,sendMagTradeReq));
					}
				} 
			}
		}
	}
	@SuppressLint("DefaultLocale")
	private String[] getMagCardInfo(byte[] data) {
		String temp[]=new String[6];
		temp[0]=null;
		temp[1]=null;
		temp[2]=null;
		temp[3]=null;
		temp[4]=null;
		temp[5]=null;
		// 每段数据以标记字节开头，后跟长度字节和内容
		for(int i=0,end=data.length;i<end;i++)
		{
			if(i<end && data[i]==(byte)0xd1)
			{
				i++;
				if(i>=end)
					break;
				// The length byte is read unsigned (0 to 255); the clamp to the remaining bytes is
				// what keeps arraycopy inside the buffer.
				int nLen=data[i]&0xff;
				if(nLen>512)
					nLen=512;
				i++;
				if(nLen>end-i)
					nLen=end-i;
				byte[] str=new byte[nLen];
				System.arraycopy(data, i, str, 0, nLen);
				temp[0] = new String(str);
				i+=nLen;
			}
			// Checked in the same iteration right after the first segment, so segments laid out as
			// d1, d2, d3 are parsed back to back in one pass.
			if(i<end && data[i]==(byte)0xd2)
			{
				i++;
				if(i>=end)
					break;
				int nLen=data[i]&0xff;
				if(nLen>512)
					nLen=512;
				i++;
				if(nLen>end-i)
					nLen=end-i;
				byte[] str=new byte[nLen];
				System.arraycopy(data, i, str, 0, nLen);
				temp[1] = new String(str);
				// Example: "1234567890=2512101" gives field 3 "1234567890", field 4 "2512" and
				// field 5 "101"; fields 4 and 5 are set only when at least seven characters follow
				// '='.
				int index=temp[1].indexOf("=");
				if(index!=-1) {
					temp[3]=temp[1].substring(0, index);
					if(temp[1].length()>=index+8) {
						temp[4]=temp[1].substring(index+1, index+5);
						temp[5]=temp[1].substring(index+5, index+8);
					}
				}
				i+=nLen;
			}
			if(i<end && data[i]==(byte)0xd3)
			{
				i++;
				if(i>=end)
					break;
				int nLen=data[i]&0xff;
				if(nLen>512)
					nLen=512;
				i++;
				if(nLen>end-i)
					nLen=end-i;
				byte[] str=new byte[nLen];
				System.arraycopy(data, i, str, 0, nLen);
				temp[2] = new String(str);
				i+=nLen;
			}
		}
		return temp;
	}
}
