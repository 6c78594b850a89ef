/*
 * Drives an ID card reader over a serial port. Each public read method resets the idle counter,
 * sends hex command frames through SendAndRecv, and parses the reply left in the shared mBuffer.
 * The raw reply hex, or an error text, comes back to the caller in GpioState[0]. The port must be
 * opened first with InitReader; only ReadSAMID opens and closes it by itself when needed.
 * PowerOnReader switches the reader's supply according to the Android release or product, and
 * starts a 60-second timer whose task calls PowerOffReader after ten ticks with no read in
 * between. The overriding methods and the timer task all lock the instance, so they never
 * interleave on the buffer.
 */
package com.BrataZa.CardReaders;

import android.content.Context;
import android.device.IccManager;
import android.device.PogoNative;
import android.device.ScanManager;
import android.os.Build;
import android.util.Log;

import com.BrataZa.Utils.DataUtils;
import com.ivsign.android.IDCReader.prop;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class A9LReader extends IDCardReader {
	private byte[] mBuffer = new byte[2320]; // 先读到这个buffer后再处理。
	private int mCurrentSize = 0;
	//---
	private final String sCmdReadSAMID    = "AAAAAA9669000312FFEE", // 读取SAMID
				sCmdFindCard      = "AAAAAA96690003200122", // 寻卡
				sCmdSelectCard    = "AAAAAA96690003200221", // 选卡
				sCmdReadCardBase  = "AAAAAA96690003300132", // 读基本信息
				sCmdReadNewAddress = "AAAAAA96690003300330",
				sCmdReadCardFinger  =  "AAAAAA96690003301023"; 
	//---
	private final String sFIND_NO_CARD     = "AAAAAA9669000400008084", // 寻卡时,未发现卡
				sFIND_SUCC        = "AAAAAA9669000800009F0000000097",
				sREAD_NO_CARD      = "AAAAAA9669000400004145", // 读卡时,未发现卡
				sSELECT_NO_CARD    = "AAAAAA9669000400008185", // 选卡时,未发现卡
				sSELECT_SUCC       = "AAAAAA9669000C00009000000000000000009C";
	
	 ScanManager mScanManager;
	 FileWriter localFileWriter;
	 /**
	  * True until the idle timer has been scheduled; ReleaseReader sets it back so the next
	  * PowerOnReader schedules again.
	  */
	 private boolean flag = true;
	 private static A9LReader instance;
	 /**
	  * Set when a power-on branch completes and cleared by PowerOffReader; the idle task powers
	  * off only while it is true.
	  */
	 private boolean gpiokey = false;

	/**
	 * Uses the fixed device /dev/ttyHSL0 at 115200 baud with an empty log tag.
	 */
	public A9LReader(Context context) {
		super(context);
		CODE = 1;
		TAG = "";
		PATH = "/dev/ttyHSL0";
		BAUDRATE = 115200;
	}

	public A9LReader(Context context, String path, int baudrate) {
		super(context);
		CODE = 1;
		TAG = "A9LReader";
		PATH = path;
		BAUDRATE = baudrate;
	}

	/**
	 * Lazily creates one shared reader from the first context passed; contexts given on later
	 * calls are ignored.
	 */
	public static A9LReader getInstance(Context context)
	{
		if (instance == null)
			instance = new A9LReader(context);
		return instance;
	}
	
	/**
	 * Only opens the port and marks it open; GpioState is not used and the reader is not powered
	 * here. Resetting readtimeout restarts the idle count.
	 */
	@Override
	public synchronized boolean InitReader(byte[] GpioState) {
		Log.d(TAG, "InitReader  opening");
		readtimeout = 0;
				try {
					Log.d(TAG, "PATH:" + PATH + "BAUDRATE:" + BAUDRATE);
					if (openSerialPort(new File(PATH), BAUDRATE, 0) == false) {
						Log.d(TAG, "InitReader  opened failed " + PATH + BAUDRATE);
						return false;
					} else {
						Log.d(TAG, "InitReader  2222222222222  opened ok " + PATH + BAUDRATE);
						isOpen = true;
						return true;
					}
				} catch (SecurityException e) {
					e.printStackTrace();
					isOpen = false;
				} catch (IOException e) {
					e.printStackTrace();
					isOpen = false;
				}
				return false;
	}

	/**
	 * Cancelling and dropping the timer, together with resetting flag, lets a later PowerOnReader
	 * start a new idle timer; the port is closed only if it is open.
	 */
	@Override
	public synchronized void ReleaseReader() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		flag = true;
		if (isOpen){
			closeSerialPort();
			mCurrentSize = 0;
			isOpen = false;
		}
	}

	/**
	 * Ticks counted by the timer task, one per 60 seconds; every read and InitReader set it back
	 * to 0, so about ten minutes without a read powers the reader off.
	 */
	int readtimeout = 0;
	/**
	 * Returns false only when a file write throws IOException; the branch is chosen by exact match
	 * on the Android release string.
	 */
	@Override
	public synchronized boolean PowerOnReader() {
		Log.i(TAG, "=====================PowerOnReader");
		String release;
		try {
			// A TimerTask may be scheduled only once, so each schedule wraps task in a fresh
			// TimerTask, and the flag limits this to the first power-on after creation or release.
			if(flag){
				if (timer == null)
					timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						task.run();
					}
				}, 60000,60000);//延时60s，每隔60秒执行一次
				flag = false;
			}
			release = Build.VERSION.RELEASE;
			// On release 8.1.0 the reader is switched on through PogoNative and given 1.5 seconds
			// before returning.
			if(release.equals("8.1.0")){
				byte[] status = new byte[1];
				PogoNative.seSwitchToPogoUsb((byte) 0);
				status[0] = (byte) 1;
				PogoNative.sePogoStatusRW((byte) 2, (byte) 2, status);
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					Log.e(TAG, "e:" + e);
				}
				gpiokey = true;
			}else if(release.equals("4.3")){
				FileWriter writer = new FileWriter(new File( "sys/urovo_control/led/sys_gpio_ctl" ));
				writer.write("1");
				writer.close();
				gpiokey = true;
			}else{
				// Other releases read a 6-byte product string; for products other than the two
				// listed, the barcode scanner is closed and its debug switch written 0 before the
				// 5 V supply is enabled.
				byte[]str=new byte[6];
				prop.getpropCharTojstringa(str);
				String Product=new String(str,"GB2312");
				Log.i(TAG, "PRODUCT:" + Product);
				if (!Product.equals("SQ27TE") && !Product.equals("SQ27TC")){
					Log.i(TAG, "mScanManager:mScanManager close");
					mScanManager = new ScanManager();
					mScanManager.closeScanner();
					FileWriter writer = new FileWriter(new File("/sys/class/ugp_ctrl/gp_scan_debug_switch/enable"));
					writer.write("0");
					writer.close();
				}
	            FileWriter writer = new FileWriter(new File("/sys/class/ugp_ctrl/gp_sys_5v_ctrl/enable"));
	            writer.write("1");
	            writer.close();
	            gpiokey = true;
				}
		} catch (IOException e) {
			Log.e(TAG, "e:" + e);
			return false;
		}
		return true;
	}
	/**
	 * Created up front so the first PowerOnReader reuses it; after ReleaseReader it is null and
	 * PowerOnReader makes a new one.
	 */
	Timer timer = new Timer();
    /**
     * Runs on the timer thread, so it locks the reader to keep the count from racing with reads
     * that reset it. At the tenth tick the count returns to 0 whether or not power was on.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
        	synchronized (A9LReader.this) {
        	readtimeout += 1; 
			Log.i("testuser", "time " + readtimeout);
        	if(readtimeout==10){
        		if(gpiokey)
        		PowerOffReader();
				Log.i("testuser", "time 78");
        		readtimeout = 0;
        	}
        	}
        }
    };
	/**
	 * Always returns false. Undoes PowerOnReader branch by branch and clears gpiokey on every
	 * path, including after an IOException.
	 */
	@Override
	public synchronized boolean PowerOffReader() {
		Log.i(TAG, "=====================PowerOffReader");
		String release;
		release = Build.VERSION.RELEASE;
		if(release.equals("8.1.0")){
			byte[] status = new byte[1];
			status[0] = (byte) 0;
			PogoNative.sePogoStatusRW((byte) 2, (byte) 2, status);
			gpiokey = false;
			return false;
		}else if(release.equals("4.3")){
			try {
				FileWriter writer = new FileWriter(new File( "sys/urovo_control/led/sys_gpio_ctl" ));
				writer.write("0");
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			gpiokey = false;
			return false;
		}
		else
		try {
			byte[]str=new byte[6];
			prop.getpropCharTojstringa(str);
			String Product=new String(str,"GB2312");
			Log.i(TAG, "PRODUCT:" + Product);
			if (!Product.equals("SQ27TE") && !Product.equals("SQ27TC")){
				// For products other than the two listed, the scanner closed at power-on is
				// reopened and its debug switch set back to 1.
				mScanManager = new ScanManager();
				mScanManager.openScanner();
				FileWriter writer = new FileWriter(new File("/sys/class/ugp_ctrl/gp_scan_debug_switch/enable"));
				writer.write("1");
				writer.close();
			}
			FileWriter writer = new FileWriter(new File("/sys/class/ugp_ctrl/gp_sys_5v_ctrl/enable"));
            writer.write("0");
            writer.close();
            IccManager mIccManager = new IccManager();
            mIccManager.open((byte) 0,(byte) 1,(byte) 1);
            mIccManager.close();
            gpiokey = false;
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
			}
		gpiokey = false;
		return false;
	}

	/**
	 * Works even with the port closed: it opens it for this call only and the finally block closes
	 * it again. Returns an empty string on any failure or bad status.
	 */
	@Override
	public synchronized String ReadSAMID(String GpioState[]) {
		String str = "";
		readtimeout = 0;
		boolean bOpened = false;
		Log.d(TAG, ""+PATH);
		try {
			if (!isOpen) {
				if (openSerialPort(new File(PATH), BAUDRATE, 0) == false) {
					return str;
				}
				bOpened = true;
				isOpen = true;
			}
    		Log.d(TAG, "ID "+sCmdReadSAMID);
	        if (!SendAndRecv(sCmdReadSAMID, GpioState, 300)) {
	        	return "";
	        }
	        // Status 00 00 90 means success. The result joins DataUtils.toHexString1 of bytes 3
	        // and 5 with three 4-byte little-endian fields at bytes 7, 11 and 15 as unsigned
	        // decimals. The last two fields are zero-padded to 10 digits, so 02 00 00 00 at byte
	        // 11 gives 0000000002.
	        if (mBuffer[0] == 0x00 && mBuffer[1] == 0x00 && mBuffer[2] == (byte)0x90) {
		        String       Hex0 = DataUtils.toHexString1(mBuffer[3]),
		        			 Hex1 = DataUtils.toHexString1(mBuffer[5]);
		        byte[] temp0 = new byte[4];
		        System.arraycopy(mBuffer, 7, temp0, 0, temp0.length);
		        // reversal puts the little-endian field into the big-endian order byte2Int reads.
		        reversal(temp0);
		        byte[] temp1 = new byte[4];
		        System.arraycopy(mBuffer, 11, temp1, 0, temp1.length);
		        reversal(temp1);
		        byte[] temp2 = new byte[4];
		        System.arraycopy(mBuffer, 15, temp2, 0, temp2.length);
		        reversal(temp2);
		        StringBuffer ret = new StringBuffer();
		        ret.append(Hex0);
		        ret.append(".");
		        ret.append(Hex1);
		        ret.append("-");
		        ret.append(byte2Int(temp0));
		        ret.append("-");
		        String s = Long.toString(byte2Int(temp1));
		        for (int i = 0; i < (10 - s.length()); ++i) {
		            ret.append('0');
		        }
		        ret.append(s);
		        ret.append("-");
		        s = Long.toString(byte2Int(temp2));
		        for (int i = 0; i < (10 - s.length()); ++i) {
		            ret.append('0');
		        }
		        ret.append(s);
		        str = ret.toString();
	        }
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 仅关闭本方法自己打开的串口
	        if (bOpened)
	        {
	        	isOpen = false ;
	        	closeSerialPort();
	        }
		}
        return str;
	}

	/**
	 * Needs the port already open. The find and select results are not checked; only the read-base
	 * status decides, and decodeInfo is told there is no fingerprint length.
	 */
	@Override 
	public synchronized IDCardInfo ReadBaseCardInfo(String[] GpioState) {
				readtimeout = 0;
				if (!isOpen)
					return null;
				
				Log.d(TAG, "qqqqqqqqqqqqqqqqqq");
				FindCard(GpioState);
				SelectCard(GpioState);
				
				if (!ReadCardBase(GpioState)) 
					return null;
				Log.d(TAG, "bbbbbbbbbbbbbbbbbbbb");
				return decodeInfo(mBuffer, false, true);
	}
		
	/**
	 * If the fingerprint read fails, cardInfo stays null and the method returns null even when the
	 * new-address read succeeds.
	 */
	@Override
	public synchronized IDCardInfo ReadAllCardInfo(String[] GpioState){
		IDCardInfo cardInfo = null;
		readtimeout = 0;
			    if (!isOpen)
				return null;
			    FindCard(GpioState);
			    SelectCard(GpioState);
				if(ReadCardFinger(GpioState)){
			    	cardInfo = decodeInfo(mBuffer, true, true);
			    	if(cardInfo == null)
			    		return null;
			    }
			String sNewAddress="";//创建一个字符串变量
			if(ReadCardNewAddress(GpioState)){
				 try {
				        // The new address is 70 bytes, 35 UTF-16LE characters, starting right
				        // after the three status bytes.
				        sNewAddress = new String(mBuffer, 3, 70, "UTF-16LE").trim();
				 	   Log.i("urovo", "sNewAddress:"+sNewAddress);
				    }catch (UnsupportedEncodingException e) {
						 e.printStackTrace();
				    }
			         }
	        if(cardInfo!=null)
			cardInfo.setNewAddress(sNewAddress);
		return cardInfo;
	 }
	
	private boolean FindCard(String[] GpioState){
		Log.d(TAG, " FindCard");
		boolean bOk = false;
		
        if (!SendAndRecv(sCmdFindCard, GpioState, 100)) {
            return false;
        }
        // GpioState[0] holds the 7-byte header hex followed by the body hex, so the whole reply
        // frame is compared with the expected success frame.
        bOk = GpioState[0].equalsIgnoreCase(sFIND_SUCC);
        return bOk;
    }
	
	private boolean SelectCard(String[] GpioState){
		Log.d(TAG, " SelectCard");
		boolean bOk = false;
		
		if (!SendAndRecv(sCmdSelectCard, GpioState, 100)) {
            return false;
        }
        bOk = GpioState[0].equalsIgnoreCase(sSELECT_SUCC);
        return bOk;
	}
	
	private boolean ReadCardBase(String[] GpioState){
		Log.d(TAG, " ReadCardBase");
        if (!SendAndRecv(sCmdReadCardBase, GpioState, 2000)) {
            return false;
        }
        // The body read by SendAndRecv overwrites the header, so bytes 0 to 2 are the status, and
        // 00 00 90 means success.
        if (mBuffer[0] != 0x00 || mBuffer[1] != 0x00 || mBuffer[2] != (byte)0x90)
            return false;
        return true;
	}

	private boolean ReadCardFinger(String[] GpioState){
        if (!SendAndRecv(sCmdReadCardFinger, GpioState, 3000)) {
            return false;
        }
        if (mBuffer[0] != 0x00 || mBuffer[1] != 0x00 || mBuffer[2] != (byte)0x90)
            return false;
        return true;
	}
	
	private boolean ReadCardNewAddress(String[] GpioState){
		 boolean bOk=SendAndRecv(sCmdReadNewAddress, GpioState, 1500);
		 Log.i("testuser", "ReadCardNewAddress:"+bOk);
        if (!bOk) {
            return false;
        }
        else
        {
			 Log.i("testuser", "mBuffer[0]:"+mBuffer[0]+"  mBuffer[1]:"+mBuffer[1]+"   mBuffer[2]:"+mBuffer[2]);
        	if (mBuffer[0] != 0x00 || mBuffer[1] != 0x00 || mBuffer[2] != (byte)0x90)
                return false;
           return true;
        }
	}
		
	
	/**
	 * Bytes 3-4 give the text length and 5-6 the photo length; with hasFinger, bytes 7-8 give the
	 * fingerprint length and the blocks start at byte 9 instead of 7. Text, photo and fingerprint
	 * follow in that order, and null is returned if any block would run past buf.
	 */
	private IDCardInfo decodeInfo(byte[] buf, boolean hasFinger, boolean hasPhoto) {
		IDCardInfo info = new IDCardInfo();
		String sex;
		try {
		int PeopleNameLen = DataUtils.getShort(buf[3], buf[4]);
		int PortraitLen   = DataUtils.getShort(buf[5], buf[6]);
		int FingerLen     = 0;
		int base          = 7;
		if(hasFinger){
			FingerLen = DataUtils.getShort(buf[7], buf[8]);
			base += 2;
		}
		
		// At least 220 bytes are required because the last text field, the validity end date, ends
		// at byte 220.
		if (PeopleNameLen < 220 || !fitsIn(buf, base, PeopleNameLen))
			return null;
		byte[] PeopleName = new byte[PeopleNameLen];
		System.arraycopy(buf, base, PeopleName, 0, PeopleNameLen); 
		base += PeopleNameLen;
		if(hasPhoto){
			if (!fitsIn(buf, base, PortraitLen))
				return null;
			byte[] Portrait = new byte[PortraitLen];
			System.arraycopy(buf, base, Portrait, 0, PortraitLen);
			base += PortraitLen;
			parsePhoto(Portrait);
		}
		
		// The fingerprint block is stored only when its length is positive, so a zero length or no
		// hasFinger leaves it unset.
		if(FingerLen>0){
			if (!fitsIn(buf, base, FingerLen))
				return null;
			byte[] Adpu = new byte[FingerLen];
			System.arraycopy(buf, base, Adpu, 0, FingerLen);
			info.setFingerInfo(Adpu);
		}
		// Fields are fixed-width UTF-16LE: name 30 bytes, gender 2, nation 4, birthday 16, address
		// 70, card number 36, issuing authority 30, then two 16-byte validity dates.
		info.setName(new String(PeopleName, 0, 30, "UTF-16LE").trim());
		String PeopleGender = new String(PeopleName,30,2, "UTF-16LE");
		// Gender code 1 maps to male; any other code maps to female.
		if (PeopleGender.equals("1"))
			sex="男";
		else
			sex="女";
		info.setGender(sex);
		String PeopleNation = new String(PeopleName, 32, 4,"UTF-16LE");
		String  nation=null;
		try
		{
		 // A nation code that is not an integer, or any exception from parseNation, gives an empty
		 // nation.
		 nation =parseNation(Integer.parseInt(PeopleNation.toString()));
		}
		catch (Exception e)
		{
			nation="";
		}
		info.setNation(nation);
		info.setBirthday(new String(PeopleName, 36, 16, "UTF-16LE").trim());
		info.setAddress(new String(PeopleName, 52, 70, "UTF-16LE").trim());
		info.setCardNum(new String(PeopleName, 122, 36, "UTF-16LE").trim());
		info.setRegistInstitution(new String(PeopleName, 158, 30, "UTF-16LE").trim());
		info.setValidStartDate(new String(PeopleName, 188, 16, "UTF-16LE").trim());
		info.setValidEndDate(new String(PeopleName, 204, 16, "UTF-16LE").trim());
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}			
		return info;
	}
	
	/**
	 * Compares len with the room left instead of adding offset and len, so a huge length cannot
	 * overflow. With 2320 bytes and offset 227, a length of 2200 fails because only 2093 bytes
	 * remain.
	 */
	private static boolean fitsIn(byte[] buf, int offset, int len) {
		return offset >= 0 && len >= 0 && offset <= buf.length && len <= buf.length - offset;
	}

	/**
	 * Returns the 16 bytes after the status, or null on a failed exchange or bad status.
	 */
	private byte[] ReadSAMIDBuf(String[] GpioState){
        if (!SendAndRecv(sCmdReadSAMID, GpioState, 300)) {
            return null;
        }
    	byte[] SNIByte = null;
        if (mBuffer[0] == 0x00 && mBuffer[1] == 0x00 && mBuffer[2] == (byte)0x90) {
        	SNIByte = new byte[16];
			System.arraycopy(mBuffer, 3, SNIByte, 0, SNIByte.length);   //SNI全部返回
        }
        return SNIByte;
	}

	/**
	 * Sends one command, reads a 7-byte header within SwipePeriod, then reads the body, whose
	 * length is in header bytes 5 and 6, into the start of mBuffer. On success GpioState[0] holds
	 * the header hex plus the body hex; otherwise it holds an error text and the result is false.
	 */
	private boolean SendAndRecv(String command, String GpioState[], int SwipePeriod) {
		if (!isOpen)
			return false;
		GpioState[0] = "";
		// Clearing the buffer keeps a short reply from leaving bytes of an earlier reply behind.
		Arrays.fill(mBuffer, (byte)0x00);
		
		try {
			Log.d("A9LReader", "write" + "++++++++++++++++++++++++++++++++++++");
			write(DataUtils.hexStringToBytes(command));// write control cmd
			int i;
			Log.d("A9LReader", "write/read" + "------------------------------------------------------------------");
			// A nonzero return from read is treated as an error code and reported in GpioState[0].
			i = read(mBuffer, 7, SwipePeriod);
			Log.d("A9LReader", "read" + "------------------------------------------------------------------");
			if (i != 0) {
				GpioState[0]  = "read err1:" + String.valueOf(i);
			} else {
				byte[] tbin = new byte[7];
				System.arraycopy(mBuffer, 0, tbin, 0, tbin.length);
				GpioState[0]  = DataUtils.bytesToHexString(tbin);
				 if (mBuffer[0] == (byte)0xAA && mBuffer[1] == (byte)0xAA && 
			            mBuffer[2] == (byte)0xAA && mBuffer[3] == (byte)0x96 &&
			            mBuffer[4] == (byte)0x69) 
			     {
					int size = DataUtils.getShort(mBuffer[5], mBuffer[6]);
					// The length is checked against the 2320-byte buffer before the body read, so
					// a bad header cannot overrun it.
					if (size < 0 || size > mBuffer.length) {
						GpioState[0]  = "read err3";
						return false;
					}

					i = read(mBuffer, size, SwipePeriod);
					if (i == 0) {
						tbin = new byte[size];
						System.arraycopy(mBuffer, 0, tbin, 0, tbin.length);
						GpioState[0] += DataUtils.bytesToHexString(tbin);
						return true;
					} else {
						GpioState[0]  = "read err2:" + String.valueOf(i);
					}

				} else{
					GpioState[0]  = "read err3";
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			GpioState[0]  = e.getMessage();
		}

		return false;
	}
	
    private void reversal(byte[] bytes) {  
        byte temp;  
        int length = bytes.length;  
        for (int i = 0; i < (length / 2); i++) {  
            temp = bytes[i];  
            bytes[i] = bytes[length - 1 - i];  
            bytes[length - 1 - i] = temp;  
        }  
    }  
    /**
     * Combines the bytes big-endian into an int, then widens it without sign. FF FF FF FF is -1 as
     * an int and 4294967295 after the shift pair.
     */
    private long byte2Int(byte[] res) {
        int targets = 0;  
        for (int i = 0; i < res.length; i++) {  
            int offset = (res.length - 1 - i) * 8;  
            targets += (res[i] & 0xff) << offset;  
        }  
        // 按无符号数返回
        return (long) targets << 32 >>> 32;
    } 
}
