/*
 * Drives a Bluetooth serial card reader: it pairs with the saved device, opens an RFCOMM socket to
 * it, runs a read sequence through the native library, and reports each stage to the caller's
 * Handler as message codes. readCard starts a background thread that closes old streams and
 * reconnects through blueToothConnection. readCardWithBt then calls readCardAct up to three times
 * until one attempt returns 90. readCardAct has the native side open the server link, takes
 * btInput and btOutput from the socket, and calls BTPROfirstprocess. BTcallbacksoWrite and
 * BTcallbacksoRead move raw bytes over those streams and set dnCode and isDiscoverCard, which
 * readCardAct then checks; SPUtil keeps the server and device addresses.
 */
package com.solsatec.YSBluetoothCardReader;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ivsign.android.IDCReader.IdentityCard;
import com.solsatec.util.ByteUtil;
import com.solsatec.util.DataUtil;
import com.solsatec.util.LOGUtil;
import com.solsatec.util.SPUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BluetoothReader {

	private String rootPath;
	private String filename;
	private IdentityCard identityCard = null;
	/**
	 * Longest wait in milliseconds that Btread allows for one read before it gives -1; it is
	 * static, so every instance shares it.
	 */
	private static int timeout = 2000;
	private static BluetoothAdapter bltAdapter;// 实例化一个BluetoothAdapter对象
	/**
	 * Static and overwritten by every constructor, so openSystemBlt and readCardAct use the
	 * context of the most recently built instance; before any instance exists, openSystemBlt's
	 * call fails inside its catch-all and does nothing.
	 */
	private static Context thisContext;
	private static int resultRnt = 0;
	private String addressmac = "";
	private SPUtil spUtil;
	private BluetoothSocket btSocket;
	private int jnitimeout = 3;
	private final int VendorID = 0x9573;
	private final int ProductID = 0x4836;
	/**
	 * Set back to true before each read session; BTcallbacksoRead clears it when a reply carries
	 * status 4, and readCardAct then returns 44.
	 */
	public boolean isDiscoverCard = true;
	private InputStream btInput;
	private OutputStream btOutput;
	private Handler mHandler;
	/**
	 * Filled only by the first callback read of a session that returns exactly 56 bytes, as the
	 * hex of bytes 21 to 52, and passed to DataUtil.getData when decoding the card.
	 */
	private String dnCode = "";
	private static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

	static {

		// Loads the native library when the class is initialised, before any native method can be
		// called; if the library cannot be found, class initialisation throws
		// UnsatisfiedLinkError.
		System.loadLibrary("newbtjni");

	}

	/* 本地和第三方APP通信JNI */
	private native int BTcallJNIBeginconnectprocess(String remoteip,
			int remoteport);

	private native int BTcallJNIserviceprocess(String remoteip, int remoteport);

	private native int callCDROut(String remoteip, int remoteport,
			String functioncode, String datain, String callerid);

	private native byte[] BTPROfirstprocess(String remoteip, int remoteport,
			byte[] tempinput, String filename, int releasemode, int testmode,
			String userid, String Receiver, String ServerAPPID,
			String Protocolrule, String APPPINCode, String reserve1,
			String reserve2, int com_readtimeout);

	public BluetoothReader(Context mContext, Handler mHandler) {
		thisContext = mContext;
		this.mHandler = mHandler;
		if (null != thisContext) {
			rootPath = new StringBuilder(String.valueOf(
					thisContext.getApplicationContext().getFilesDir()
							.getAbsolutePath())).append("/").toString();
		}
		filename = LOGUtil.getRootPath();
		spUtil = new SPUtil(mContext);
		// Stores a default server only when no IP is saved, so getIp and getPort always return a
		// stored value for readCardAct.
		if ("".equals(getIp())) {
			setTheServer("203.0.113.10", 17278);
		}
		DataUtil.initImagePath(rootPath);
	}

	/**
	 * 打开系统蓝牙
	 */
	public static void openSystemBlt() {
		Intent i = new Intent();
		i.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
		// Starting an activity from a context that may not be an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			thisContext.startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测蓝牙
	 */
	public boolean checkBltDevice() {
		// Also sets the static bltAdapter that getBluetoothDevice and the threaded
		// blueToothConnection overload read without fetching it themselves.
		bltAdapter = BluetoothAdapter.getDefaultAdapter();// 实例化本地的蓝牙设备（可以理解为本地计算机中的蓝牙适配器设备）
		if (bltAdapter == null) {
			Log.e("Bluetooth", "该手机不支持蓝牙");
			return false;
		} else if (!bltAdapter.isEnabled()) {
			Log.e("Bluetooth", "该手机蓝牙功能未开启");
			return false;
		}

		return true;
	}

	/**
	 * 获取已经配对的蓝牙设备
	 */
	public static Set<BluetoothDevice> getBluetoothDevice() {
		// Needs bltAdapter to have been set by checkBltDevice or blueToothConnection first.
		Set<BluetoothDevice> pairedDevices = bltAdapter.getBondedDevices();
		return pairedDevices;
	}

	public void readCard() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Releases the streams and socket from any earlier read, so the reconnect below
				// finds btSocket unconnected and opens a fresh socket.
				closeBlueTooth();
				// 连接上次配置蓝牙
				blueToothConnection(getDeviceAddress());
				// blueToothConnection can return without creating a socket, for example when no
				// address is saved, so btSocket may be null or still the closed socket from
				// before.
				if (null != btSocket) {
					if (btSocket.isConnected()) {
						identityCard = new IdentityCard();
						isDiscoverCard = true;
						Message readcardmsg = new Message();
						readcardmsg.what = 10000001;
						mHandler.sendMessage(readcardmsg);
						readCardThread();
					} else {
						mHandler.sendEmptyMessage(44);
					}
				} else {
					writeFile("readCard btSocket null");
					mHandler.sendEmptyMessage(44);
				}

			}
		}).start();
	}

	String time = "";
	long startTime = 0;
	public long start;
	public long end;
	private int writeCount = 0;

	public String getTime() {
		return time;
	}

	public void setTheServer(String remoteip, int remoteport) {
		spUtil.putRemoteServer(remoteip, remoteport);
	}

	public String getIp() {
		return spUtil.getRemoteIp();
	}

	public int getPort() {
		return spUtil.getRemotePort();
	}

	private void setBlutoothDevice(String addressmac) {
		spUtil.putConnBtDevice(addressmac);
	}

	public String getDeviceAddress() {

		return spUtil.getBtDeviceAddress();

	}

	/**
	 * 创建蓝牙连接socket,并连接到蓝牙设备
	 * 
	 * @param address
	 *            蓝牙设备address
	 */
	public void blueToothConnection(String address) {
		UUID uuid = UUID.fromString(SPP_UUID);
		// Addresses shorter than 8 characters, such as an empty saved address, return at once
		// without sending any Handler message.
		if (address.length() < 8) {
			return;
		}

		bltAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice remoteDevice = bltAdapter.getRemoteDevice(address);
		// Pairing goes through reflection and its result is ignored. If reflection throws, the
		// code logs, sends 44, and still goes on to try the connect.
		if (remoteDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
			try {
				// 配对
				Method createBondMethod = remoteDevice.getClass().getMethod(
						"createBond");
				Boolean returnValue = (Boolean) createBondMethod
						.invoke(remoteDevice);
				uuid = UUID.fromString(SPP_UUID);
				remoteDevice = bltAdapter.getRemoteDevice(address);
			} catch (Exception e) {
				writeFile("createBond failure");
				mHandler.sendEmptyMessage(44);
				e.printStackTrace();
			}
		}

		try {
			// Reuses a socket that is still connected; otherwise it creates a new one and blocks
			// in connect until it succeeds or throws.
			if (null != btSocket) {
				System.out.println("btsocket connect state  "
						+ btSocket.isConnected());
				if (!btSocket.isConnected()) {
					btSocket = remoteDevice
							.createRfcommSocketToServiceRecord(uuid);
					btSocket.connect();
				}
			} else {
				btSocket = remoteDevice
						.createRfcommSocketToServiceRecord(uuid);
				btSocket.connect();
			}

			// On success it sends message 45 carrying the BluetoothDevice and saves the address,
			// so the next readCard reconnects to the same device.
			Message DeviceConnectedMsg = new Message();
			DeviceConnectedMsg.what = 45;
			DeviceConnectedMsg.obj = remoteDevice;
			mHandler.sendMessage(DeviceConnectedMsg);
			setBlutoothDevice(address);
			return;
		} catch (IOException e) {

			e.printStackTrace();
			mHandler.sendEmptyMessage(44);
			return;
		}

	}

	/**
	 * 创建蓝牙连接socket,并连接到蓝牙设备
	 * 
	 * @param address
	 *            蓝牙设备address
	 */
	public void blueToothConnection(final String address, int stat) {
		// Unlike the first overload, this always creates a new socket, and it then calls readCard,
		// which closes that socket and reconnects through the first overload.
		new Thread(new Runnable() {

			@Override
			public void run() {
				UUID uuid = UUID.fromString(SPP_UUID);
				if (address.length() < 8) {
					return;
				}

				// Uses the static bltAdapter as it stands, so checkBltDevice or the other overload
				// must have set it beforehand.
				BluetoothDevice remoteDevice = bltAdapter
						.getRemoteDevice(address);
				if (remoteDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
					try {
						// 配对
						Method createBondMethod = remoteDevice.getClass()
								.getMethod("createBond");
						Boolean returnValue = (Boolean) createBondMethod
								.invoke(remoteDevice);
						uuid = UUID.fromString(SPP_UUID);
						remoteDevice = bltAdapter.getRemoteDevice(address);
					} catch (Exception e) {
						writeFile("createBond failure");
						mHandler.sendEmptyMessage(44);
						e.printStackTrace();
					}
				}

				try {
					btSocket = remoteDevice
							.createRfcommSocketToServiceRecord(uuid);
					btSocket.connect();

					setBlutoothDevice(address);
					readCard();
					return;
				} catch (IOException e) {

					e.printStackTrace();
					mHandler.sendEmptyMessage(44);
					return;
				}
			}
		}).start();
	}

	/**
	 * 关闭蓝牙socket
	 */
	public void closeBlueTooth() {
		// One try covers every close, so an IOException from the output stream or the socket skips
		// the closes after it. The fields keep their closed objects until readCardAct fetches new
		// streams.
		try {
			if (null != btOutput) {
				try {
					btOutput.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				btOutput.close();
			}
			if (null != btSocket) {
				btSocket.close();
			}
			if (null != btInput) {
				btInput.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readCardThread() {
		readCardWithBt(); // 蓝牙连接读卡
	}

	/**
	 * 蓝牙读卡
	 */
	private void readCardWithBt() {
		// Allows at most three attempts. For example, if the first returns 44 and the second 90,
		// the third is skipped and rnt is 90.
		isDiscoverCard = true;
		startTime = System.currentTimeMillis();
		int rnt = readCardAct();
		// 如果失败，查询2次
		if (rnt != 90) {
			rnt = readCardAct();
			if (rnt != 90) {
				rnt = readCardAct();
			}
		}
		long endTime = System.currentTimeMillis();
		// Elapsed time of all attempts as text, such as "1234ms", which getTime returns.
		time = endTime - startTime + "ms";
		startTime = 0;
		// writeCount is reset only after all retries, so only the first callback read of the whole
		// session can capture dnCode.
		writeCount = 0;
		writeFile("rnt = " + rnt + ";time = " + time);
		mHandler.sendEmptyMessage(101);
		Message msg = new Message();
		// A result of 90 buzzes code 2 and sends 30000003 with the IdentityCard. Any other result
		// buzzes code 3 and sends 90000009, with arg1 set to -11 for 42, -12 for 43, -14 for 44,
		// left at 0 for 49, and -7 for anything else, including 41.
		if (rnt == 90) {
			sendBuzz(2);
			System.out.println("readcard =30000003");
			Message msg1 = new Message();
			msg1.what = 30000003;
			msg1.obj = identityCard;
			mHandler.sendMessage(msg1);
			System.out.println("READ_CARD_SUCCESS");
			writeResultFile("蓝牙读取 ； " + time + " ； 读卡成功！ ；");
		} else if (rnt == 42) {
			sendBuzz(3);
			System.out.println("readcard 1=90000009");
			Message msg2 = new Message();
			msg2.what = 90000009;
			msg2.arg1 = -11;
			msg2.obj = "服务器连接失败！";
			mHandler.sendMessage(msg2);
			writeResultFile("蓝牙读取； " + time + " ；服务器连接失败！ ；");
		} else if (rnt == 43) {
			sendBuzz(3);
			System.out.println("readcard 2=90000009");
			Message msg2 = new Message();
			msg2.what = 90000009;
			msg2.arg1 = -12;
			msg2.obj = "当前网络不佳！";
			mHandler.sendMessage(msg2);
			writeResultFile("蓝牙读取 ； " + time + " ； 当前网络不佳！ ；");
		} else if (rnt == 44) {
			sendBuzz(3);
			System.out.println("readcard 3=90000009");
			Message msg2 = new Message();
			msg2.what = 90000009;
			msg2.arg1 = -14;
			msg2.obj = "未找到身份证！";
			mHandler.sendMessage(msg2);
			writeResultFile("蓝牙读取 ； " + time + " ；身份证与蓝牙设备交互失败！ ；");
		} else if (rnt == 49) {
			sendBuzz(3);
			System.out.println("readcard 4=90000009");
			Message msg2 = new Message();
			msg2.what = 90000009;
			msg2.obj = "连接超时,请重新连接";
			mHandler.sendMessage(msg2);
			writeResultFile("蓝牙读取 ； " + time + " ；连接超时！ ；");
		} else {
			sendBuzz(3);
			System.out.println("readcard 5=90000009");
			Message msg2 = new Message();
			msg2.what = 90000009;
			msg2.arg1 = -7;
			msg2.obj = "出现错误需要重试！";
			mHandler.sendMessage(msg2);
			writeResultFile("蓝牙读取 ； " + time + " ； 出现错误需要重试！ ；");
		}
	}

	private int readCardAct() {
		String remoteip = getIp();
		int remoteport = getPort();
		writeFile("remoteIP:" + remoteip + ";remotePort:" + remoteport);
		byte[] tempinput = DataUtil.getTempInput();
		byte[] carddatabuffer = new byte[3000];

		String mtelePhoneIMEI = "";
		TelephonyManager TelephonyMgr = (TelephonyManager) thisContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, so it is replaced with an empty string before it is handed
		// to the native call as userid.
		mtelePhoneIMEI = TelephonyMgr.getDeviceId();
		if (mtelePhoneIMEI == null) {
			mtelePhoneIMEI = "";
		}
		// A result of 0 maps to 42 and -8 maps to 43. Any other negative value is used as a port
		// offset: with port 5000 and a result of -3, the service call uses 5097 and releasemode
		// becomes -3. A positive result keeps releasemode at 99.
		int iRet = BTcallJNIBeginconnectprocess(remoteip, remoteport);
		writeFile("BTcallJNIBeginconnectprocess offset:" + iRet);
		if (iRet == 0) {
			Log.e("Error", "42");
			return 42;
		}
		if (iRet == -8) {
			Log.e("Error", "43");
			return 43;
		}

		int releasemode = 99;
		// 返回负数时按偏移端口连接服务
		if (iRet < 0) {
			// A service result of zero or less is reported as 42.
			if (BTcallJNIserviceprocess(remoteip, remoteport + 100 + iRet) <= 0) {
				return 42;
			}
			releasemode = iRet;
		}

		try {
			// The streams are taken here so that BTcallbacksoWrite, BTcallbacksoRead and sendBuzz
			// can use this socket. When the socket is null, the fields keep whatever they held
			// before.
			if (null != btSocket) {
				btInput = btSocket.getInputStream();
				btOutput = btSocket.getOutputStream();
			} else {
				writeFile("btSocket null");
			}
			String Protocolrule = "11";
			// By position, the local Protocolrule value fills the Receiver parameter and the five
			// "1111" strings fill the rest up to reserve2. If getting the streams throws, this
			// call is skipped and carddatabuffer stays 3000 zero bytes, which passes the length
			// check below.
			carddatabuffer = BTPROfirstprocess(remoteip,
					remoteport, tempinput, filename,
					releasemode, 0, mtelePhoneIMEI,
					Protocolrule, "1111", "1111", "1111",
					"1111", "1111",
					jnitimeout);
			writeFile("BTPROfirstprocess result length="+carddatabuffer.length);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		writeResultFile("交互耗时：" + (System.currentTimeMillis() - startTime) + "ms");
		// Reports 44 when a callback saw status 4 or the buffer starts with 4 and 0, and 41 when
		// fewer than 100 bytes came back. Otherwise the result is 90 if DataUtil.getData builds a
		// card and 43 if it does not.
		if (!isDiscoverCard
				|| ((carddatabuffer[0] == 4) && (carddatabuffer[1] == 0))) {
			return 44;
		}
		if (carddatabuffer.length < 100) {
			return 41;
		}

		identityCard = DataUtil.getData(carddatabuffer,
				rootPath, dnCode);
		if (identityCard != null) {
			return 90;
		}
		return 43;
	}

	/**
	 * 蓝牙连接write
	 * 
	 * @param send
	 * @return
	 */
	private byte[] BTcallbacksoWrite(byte[] send) {
		writeFile("enter BTcallbacksoWrite");
		byte[] readbyte = new byte[10];

		try {
			// Marks the start of one exchange; BTcallbacksoRead measures against it.
			start = System.currentTimeMillis();

			if (null != btOutput) {
				btOutput.write(send);
				writeFile("pass BTcallbacksoWrite length=" + send.length);
			} else {
				writeFile("pass BTcallbacksoWrite btoutput null");
			}

		} catch (IOException e1) {
			e1.printStackTrace();

		}

		// Returns the same fresh 10 zero bytes whether or not the write happened.
		return readbyte;
	}

	/**
	 * 
	 * 蓝牙连接read
	 * 
	 * @param send
	 * @return
	 */
	private byte[] BTcallbacksoRead(byte[] send) {
		writeFile("enter BTcallbacksoRead");
		byte[] InputReport = new byte[1200];
		int a1 = 0;
		a1 = Btread(btInput, InputReport);// 读取数据到缓存
		end = System.currentTimeMillis();
		writeFile("交互耗时： " + (end - start) + "ms");
		writeFile("pass BTcallbacksoRead a1=" + a1);

		writeCount++;
		// Only the first read after writeCount is reset is checked, and only a 56-byte reply. Its
		// 32 bytes starting at offset 21 become dnCode.
		if (writeCount == 1) {
			if (a1 == 56) {
				byte[] temp = new byte[32];
				System.arraycopy(InputReport, 21, temp, 0, temp.length);
				dnCode = ByteUtil.printHexString(temp);
			}
		}
		// A positive count trims the buffer to the bytes actually read. On a timeout or error
		// (-1), the full 1200-byte zero buffer is returned, and its first byte fails the header
		// check below.
		if (a1 > 0) {
			byte[] temp = new byte[a1];
			System.arraycopy(InputReport, 0, temp, 0, a1);
			InputReport = temp;
		}

		// Inspects status byte 5 only when the first five bytes match this fixed header; status 4
		// stops the session by clearing isDiscoverCard.
		if (InputReport.length > 5 && InputReport[0] == 0x22 && InputReport[1] == 0x01
				&& InputReport[2] == 0x00 && InputReport[3] == 0x02
				&& InputReport[4] == 0x00) {
			switch (InputReport[5]) {
			case 4:// 读取用户信息失败，停止后续操作
				isDiscoverCard = false;
				break;
			}
		}
		return InputReport;
	}

	/**
	 * Runs a blocking read on a new pool thread and waits at most timeout milliseconds. It returns
	 * the byte count, or -1 on timeout, interruption, failure in the task, or a null stream.
	 */
	public static int Btread(final InputStream socketInput, final byte[] iRead) {
		int a1 = 0;
		ExecutorService executor = Executors.newFixedThreadPool(2);

		// 获取returnObjFuture
		Future<Integer> future = executor.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				int a1 = 0;
				if (null != socketInput) {
					// Polls every 10 ms. The loop ends only when data arrives or the sleep is
					// interrupted, which cancel(true) below does after a timeout.
					while (socketInput.available() <= 0) {
						Thread.sleep(10);
					}
					a1 = socketInput.read(iRead, 0, iRead.length);
				} else {
					a1 = -1;
				}

				return a1;
			}
		});

		// 获取线程处理结果
		try {
			a1 = future.get(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e1) {
			a1 = -1;
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			a1 = -1;
			e1.printStackTrace();
		} catch (TimeoutException e1) {
			a1 = -1;
			e1.printStackTrace();
		}

		if (a1 != -1) {
			try {
				// The timed get already finished, so this get returns the same count at once.
				a1 = future.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		// Interrupts the wait for data if it is still pending after a timeout; it has no effect
		// once the task has completed.
		future.cancel(true);
		System.out.println("End!!!");

		// 关闭线程池
		executor.shutdown();
		return a1;

	}

	/**
	 * 向日志文件填充内容
	 * 
	 * @param content
	 */
	private  void writeFile(String content) {
		LOGUtil.writeLOG(content);
	}

	/**
	 * 蜂鸣
	 * 
	 * @param code
	 */
	private void sendBuzz(int code) {
		// Seven-byte frame: six fixed bytes, then the code; readCardWithBt sends 2 after a success
		// and 3 after a failure. Nothing is sent when no output stream has been taken yet.
		byte[] openbuzz = new byte[7];
		openbuzz[0] = (byte) 0xAA;
		openbuzz[1] = (byte) 0x96;
		openbuzz[2] = (byte) 0x69;
		openbuzz[3] = (byte) 0x03;
		openbuzz[4] = (byte) 0xE8;
		openbuzz[5] = (byte) 0x49;
		openbuzz[6] = (byte) code;
		try {
			if (null != btOutput) {
				btOutput.write(openbuzz);
				btOutput.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 蜂鸣
	 * 
	 * @param code
	 */
	private void sendBuzz(int code, int increaseTime) {
		byte[] openbuzz = new byte[9];
		openbuzz[0] = (byte) 0xAA;
		openbuzz[1] = (byte) 0x96;
		openbuzz[2] = (byte) 0x69;
		openbuzz[3] = (byte) 0x03;
		openbuzz[4] = (byte) 0xE8;
		openbuzz[5] = (byte) 0x49;
		openbuzz[6] = (byte) code;
		// Appends the low 16 bits of increaseTime, high byte first; for example, 300 gives 0x01
		// then 0x2C.
		openbuzz[7] = (byte) (increaseTime >> 8);
		openbuzz[8] = (byte) increaseTime;
		try {
			btOutput.write(openbuzz);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放连接资源
	 */
	private void closeall() {
		// Closes the input stream first and does not flush output, unlike closeBlueTooth. One try
		// covers all closes, so an earlier IOException skips the later ones.
		try {
			if (null != btInput) {
				btInput.close();
			}
			if (null != btOutput) {
				btOutput.close();
			}
			if (null != btSocket) {
				btSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写读卡结果日志
	 * 
	 * @param message
	 */
	private void writeResultFile(String message) {
		LOGUtil.writeResultLog(message);
	}
}
