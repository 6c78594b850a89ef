/*
 * Drives a USB card reader in Android host mode. It finds the device by a fixed vendor/product ID
 * pair, opens interface 0 (asking the user for permission through a broadcast when needed) and
 * runs a three-stage native exchange with a remote server whose address is kept in SPUtil. The
 * outcome goes to the caller's Handler as numeric message codes, and the reader is sent a beep
 * command. registerOTGCard registers the permission receiver and checks the connection, and
 * readCard then runs readCardnew on a new thread. The connection and endpoint fields are set by
 * enumerateDevice, findInterface, openDevice and assignEndpoint, and the transfer helpers and
 * sendBuzz reuse them. A Bluetooth reflection helper and a time-limited stream read sit alongside.
 */
package com.solsatec.YSOtgCardReader;

import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ivsign.android.IDCReader.IdentityCard;
import com.solsatec.util.ByteUtil;
import com.solsatec.util.DataUtil;
import com.solsatec.util.LOGUtil;
import com.solsatec.util.SPUtil;
import com.solsatec.util.TcpDataService;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

//实际的OTG操作
public class OTGCardReader {
    /**
     * Holds the last record parsed by DataUtil.getData in OTGReadCardact; readCardnew sends it as
     * msg.obj with code 30000003 only when the read returned 90, that is, when this was non-null.
     */
    IdentityCard identityCard = null;

    private UsbDeviceConnection myDeviceConnection;
    /**
     * Acts only on ACTION_USB_PERMISSION broadcasts that grant permission and carry a device.
     * OTGReadCard unregisters this receiver after every read, so registerOTGCard must be called
     * again before a later permission reply can reach it.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            writeFile("pass openDevice test 130000000000");
            if (ACTION_USB_PERMISSION.equals(action)) {
                // The lock is the anonymous receiver itself, so this only keeps concurrent
                // onReceive calls apart, not other methods of the outer class.
                synchronized (this) {
                    UsbDevice device = (UsbDevice) intent
                            .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            writeFile("pass openDevice test 150000000000");
                            // Setting usbreg to 1 is what lets readCardnew proceed; the 200 ms
                            // pause comes before ConnectStatus, which can now open and claim the
                            // device because permission is held.
                            usbreg = 1;
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ConnectStatus();
                            readCard();
                        }
                    }
                }
            }
        }
    };
    private UsbInterface myInterface;
    private UsbEndpoint epOut;
    private UsbEndpoint epIn;
    /**
     * Set to 1 by enumerateDevice whenever any USB device is attached, even one that does not
     * match; nothing here resets it, and OTGReadCardact skips all work while it is 0.
     */
    private int usbstatus = 0;
    public int sockid = 0;
    /**
     * 1 once the reader is opened or permission was granted by broadcast, 0 while a permission
     * request is pending; readCardnew returns at once when it is 0.
     */
    public int usbreg = 0;
    /**
     * Chooses the working directory handed to the native code: 1 selects the app's files
     * directory, any other value the fixed sdcard folder.
     */
    public int pathflag = 1;
    public int TcpConnectFlag = 0;
    public int usbpreflag = 0;
    /**
     * Matched together with ProductID in enumerateDevice; the log there prints this pair in hex,
     * 38259 as 9573 and 18486 as 4836.
     */
    private final int VendorID = 38259;
    private final int ProductID = 18486;
    private Context thiscontext;
    private UsbDevice myUsbDevice;
    private UsbDeviceConnection conn = null;
    private final Handler mHandler;
    /**
     * The same action string builds mPermissionIntent and the receiver's IntentFilter, which is
     * how the system's permission reply returns to mUsbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private PendingIntent mPermissionIntent = null;
    public int logflag = 0;

    private UsbManager myUsbManager;
    public int processline = 0;
    public int processflag = 1;
    public int reprocessflag = 0;
    private SPUtil spUtil;
    /**
     * Passed unchanged to DataUtil.getData when parsing a successful reply.
     */
    private String dnCode = "";

    private String rootPath;
    /**
     * Each step feeds a later one: rootPath with its trailing slash goes to DataUtil.initImagePath
     * and getData, the UsbManager and PendingIntent are used by enumerateDevice and openDevice,
     * and DoTcpData is replaced on every construction because it is static.
     */
    public OTGCardReader(Handler handler, Context context) {
        thiscontext = context;
        mHandler = handler;
        String SDCardRoot = "/sdcard/solsatec";
        isExist(SDCardRoot);
        if (context != null) {
            rootPath = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + "/";
        }
        spUtil = new SPUtil(context);
        // Seeds a default server only when no address is stored yet; setTheServer later overwrites
        // it, and reads always take the stored values.
        if ("".equals(spUtil.getRemoteIp())) {
            spUtil.putRemoteServer("203.0.113.10", 17278);
        }
        com.solsatec.util.DataUtil.initImagePath(rootPath);
        myUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                ACTION_USB_PERMISSION), 0);
        DoTcpData = new TcpDataService(context);
    }

    static final String FOLDER = "/solsatec/";
    static final String SUFFIX = ".txt";
    static final String FILENAME = "solsatec";

    /**
     * mkdir creates only the final directory, so the parent must already exist; its boolean result
     * is not checked.
     */
    public static void isExist(String SDCardRoot) {
        File f = new File(SDCardRoot);

        if (!f.exists()) {
            f.mkdir();
        }
    }

    /**
     * Static, so shared by every instance; OTGReadCardact reloads both from SPUtil before each
     * read, so values set here directly do not last past the next read.
     */
    public static String remoteIP = "";
    public static int assignport = 9018;
    public static int fileport = 9007;
    private static int ipreadnumb;

    /**
     * Updates the static fields and persists the pair; the persisted copy is what the next read
     * uses.
     */
    public void setTheServer(String tempremoteIP, int tempport) {
        remoteIP = tempremoteIP;
        assignport = tempport;
        spUtil.putRemoteServer(remoteIP, assignport);
    }

    public String getServerAddress() {
        return spUtil.getRemoteIp();
    }

    public int getServerPort() {
        return spUtil.getRemotePort();
    }

    //注册OTG设备
    public Boolean registerOTGCard() {
        Boolean inflag = false;

        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        thiscontext.registerReceiver(mUsbReceiver, filter);

        int cardconnectstatus = ConnectStatus();

        if (cardconnectstatus == 2) {
            usbreg = 0;
            inflag = true;
        } else if (cardconnectstatus == 1) {
            usbreg = 1;
            inflag = true;
        }

        return inflag;
    }

    /**
     * Result code for a second-stage reply whose first byte is 7; readCardnew reports it as a
     * server error.
     */
    private static final int READ_BYTE_OUT = 51;
    /**
     * Each call starts its own thread, so the USB and network work of readCardnew runs off the
     * caller's thread.
     */
    public void readCard() {
        writeFile("OTG start");
        new Thread() {
            public void run() {
                readCardnew();
            }
        }.start();
    }


    /**
     * Set by readCardnew and read by OTGReadCardact to log the time from read start to the
     * second-stage reply.
     */
    long startTime = 0L;
    /**
     * Message order to the handler: 10000001 at start, 101 once OTGReadCard returns, then one
     * result message. 90 gives 30000003 with identityCard. 42 and 43 give 90000009 with arg1 -11
     * and -12. 98, 51 and 55 give 90000009 with arg1 left at 0. Any other code gives arg1 -7.
     */
    public void readCardnew() {
        int rnt = 0;
        // A read is silently skipped while a permission request is still pending.
        if (usbreg == 0) {

            return;
        }
        writeFile("OTG pass register");
        Message msg = new Message();
        msg.what = 10000001;
        mHandler.sendMessage(msg);

        Long startTime1 = 0l;
        Long endTime1 = 0l;
        startTime1 = System.currentTimeMillis();
        startTime = startTime1;
        rnt = OTGReadCard();
        endTime1 = System.currentTimeMillis();
        // Sent whatever the outcome, so the handler always sees the end of the read before the
        // result message.
        mHandler.sendEmptyMessage(101);
        if (rnt == 90) {
            // sendBuzz also closes the connection, so a later read needs ConnectStatus to reopen
            // the device.
            sendBuzz(2);
            msg = new Message();
            msg.what = 30000003;
            msg.obj = identityCard;
            mHandler.sendMessage(msg);

            // The timing covers only OTGReadCard, not the beep or the messages.
            writeResultFile("otg读取 ； "+(endTime1 - startTime1) +"ms" + " ； 读卡成功！ ；");

        } else if (rnt == 42) {     //开启TCP失败
            sendBuzz(3);
            msg = new Message();
            msg.what = 90000009;
            msg.arg1 = -11;
            msg.obj = "服务器连接失败！";
            mHandler.sendMessage(msg);
            writeResultFile("otg读取 ； "+(endTime1 - startTime1) +"ms" + " ； 服务器连接失败！ ；");
        } else if (rnt == 43) {      //服务器忙
            sendBuzz(3);
            msg = new Message();
            msg.what = 90000009;
            msg.arg1 = -12;
            msg.obj = "服务器忙！";
            mHandler.sendMessage(msg);
            writeResultFile("otg读取 ； "+(endTime1 - startTime1) +"ms" + " ； 服务器忙！ ；");
        } else if (rnt == 98) {
            sendBuzz(3);
            msg = new Message();
            msg.what = 90000009;
            msg.obj = "服务器无返回";
            mHandler.sendMessage(msg);
            writeResultFile("otg读取 ； "+(endTime1 - startTime1) +"ms" + " ；服务器无返回！ ；");
        } else if(rnt == READ_BYTE_OUT) {
            sendBuzz(3);
            msg = new Message();
            msg.what = 90000009;
            msg.obj = "服务器返回异常";
            mHandler.sendMessage(msg);
            writeResultFile("otg读取 ； "+(endTime1 - startTime1) +"ms" + " ；服务器返回异常！ ；");
        } else if (rnt == 55) {
            sendBuzz(3);
            msg = new Message();
            msg.what = 90000009;
            msg.obj = "设备返回异常";
            mHandler.sendMessage(msg);
            writeResultFile("otg读取 ； "+(endTime1 - startTime1) +"ms" + " ；设备返回异常！ ；");
        } else {
            sendBuzz(3);
            msg = new Message();
            msg.what = 90000009;
            msg.arg1 = -7;
            msg.obj = "出现错误需要重试！";
            mHandler.sendMessage(msg);
            writeResultFile("otg读取 ； "+(endTime1 - startTime1) +"ms" + " ；出现错误需要重试！；");
        }

        return;
    }

    //检测是否连接OTG
    public int ConnectStatus() {
        int checkstatus = 0;
        int enumeratedevicef = 0;
        int finddeviceint = 0;
        int openDeviceInt = 0;

        enumeratedevicef = enumerateDevice();
        if (enumeratedevicef != 0) {
            writeFile("pass 1");
            finddeviceint = findInterface();
            if (finddeviceint != 0) {
                writeFile("pass 2");

                openDeviceInt = openDevice();
                if (openDeviceInt == 1) {
                    writeFile("pass openDevice test 120000000000");
                    checkstatus = 1;
                } else if (openDeviceInt == 2) {
                    writeFile("pass openDevice test 110000000000");
                    checkstatus = 2;
                }
            }
        }
        return checkstatus;
    }

    //读OTG卡
    public int OTGReadCard() {
        int ReturnFlag = 0;
        processline = 0;
        ReturnFlag = OTGReadCardact();
        writeFile("pass ReadCard 1 rnt=" + ReturnFlag);
        thiscontext.unregisterReceiver(mUsbReceiver);
        return ReturnFlag;
    }

    /**
     * Result codes: 41 by default, also when usbstatus is 0 or the first stage returns 0. 42 and
     * 43 come from connectprocess returning 0 and -8. 55 means a null second-stage reply, 51 a
     * reply starting with 7, and 44 or 90 a reply starting with 1, split by whether parsing
     * worked. Any other first byte keeps 41.
     */
    public int OTGReadCardact() {
        // 41 unless a later step sets another result
        int ReturnFlag = 41;

        int checkstatus = 0;

        byte[] temperinput = null;
        writeFile("pass 4.0003");
        temperinput = DataUtil.getTempInput();

        int checkprocess = 0;
        String deviceid = "";
        int recoonreadnum = 0;

        writeFile("pass 3");
        // Must run before the native stages so epIn and epOut hold the interrupt endpoints used by
        // the read and write helpers.
        assignEndpoint();
        writeFile("pass 4");
        // checkstatus is only written to the log; no branch depends on it.
        checkstatus = 1;

        writeFile("pass checkstatus=" + checkstatus);
        // usbstatus only shows that some USB device was listed; when it is 0 no network call is
        // made and 41 is returned.
        if (usbstatus != 0) {
            writeFile("pass 5");
            remoteIP = spUtil.getRemoteIp();
            assignport = spUtil.getRemotePort();

            writeFile("pass 5.1, remoteIP=" + remoteIP);
            writeFile("pass 5.1, assignport=" + assignport);

            Log.e("Test", "Pass Here 5 1.");
            writeFile("Pass Here 5 1.");

            writeFile("pass 7");
            String tmppath = "";
            if (pathflag == 1) {
                tmppath = thiscontext.getApplicationContext()
                        .getFilesDir().getAbsolutePath();
            } else {
                tmppath = "/sdcard/solsatec";
            }
            TelephonyManager phoneManager;
            phoneManager = (TelephonyManager) thiscontext.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission; a null id is replaced by an empty
            // string before it reaches the native code.
            deviceid = phoneManager.getDeviceId();
            if (deviceid == null)
                deviceid = "";
            String deviceidNameCode = deviceid;
            // The same device id is passed as both dncode and nfccode; a result other than 0 or -8
            // is kept and passed on as serverFlag to both later stages.
            checkprocess = OTGcallJNIconnectprocess(remoteIP, assignport, temperinput, tmppath,deviceid,deviceidNameCode);

            if (checkprocess == 0) {
                writeFile("pass 7.1111");

                //调用服务器失败
                ReturnFlag = 42;
            } else if (checkprocess == -8) {
                writeFile("pass 7.2222");
                ReturnFlag = 43;
            } else {
                writeFile("pass 7.3333");
                // Matched by position, recognizeflag (0) fills the native parameter motionflag and
                // motionflag (5) fills attenThreshold, while the five "1111" strings fill CA2
                // through TB5 and deviceNameCode fills cmd63.
                int recognizeflag=0;
                int motionflag=5;

                String deviceNameCode="11";
                String falseThreshold="1111";
                String dismissThreshold="1111";
                String motionDet="1111";
                String cmdNum="1111";
                String faceStable="1111";
                recoonreadnum = OTGcallJNIfirstprocess(remoteIP, assignport, temperinput,
                        tmppath, checkprocess, recognizeflag,deviceid,deviceNameCode,falseThreshold,
                                        dismissThreshold,motionDet,cmdNum,faceStable,motionflag);

                // A count of 0 skips the second stage and leaves the result at 41.
                if (recoonreadnum == 0) {
                    writeFile("pass 7.4444");
                } else {
                    byte[] recvresultss = null;
                    recvresultss = OTGcallJNIsecondprocess(recoonreadnum, checkprocess);
                    if (recvresultss == null) {
                        ReturnFlag = 55;
                    } else if (recvresultss[0] == 1 || recvresultss[0] == 7) {
                            if (recvresultss[0] == 7) {
                                ReturnFlag = READ_BYTE_OUT;
                            } else {
                                writeFile("NfcPROsecondprocess result length=" + recvresultss.length);
                                writeFile("NfcPROsecondprocess result=" + ByteUtil.printHexString(recvresultss));
                                writeFile("pass secondprocess recvresult");

                                writeResultFile("交互耗时："+ (System.currentTimeMillis() - startTime) + "ms");

                                // The whole reply, including the leading status byte, is handed to
                                // getData; a null result becomes code 44.
                                identityCard = com.solsatec.util.DataUtil.getData(recvresultss,rootPath,dnCode);
                                writeFile("pass secondprocess identityCard");
                                if (identityCard == null) {
                                    ReturnFlag = 44;
                                } else {
                                    ReturnFlag = 90;
                                }
                            }
                    }
                }
            }

        }

        return ReturnFlag;
    }

    /**
     * Sends 64 bytes of buf to each OUT endpoint in turn until one accepts data (ret > 0), storing
     * it in epIn. It then reads up to 64 bytes into a 65-byte buffer from IN endpoints the same
     * way, storing that endpoint in epOut; each transfer waits up to 2000 ms. A null interface or
     * connection is caught, leaving the reply all zero.
     */
    private byte[] OTGcallbackByteusbwrite(byte[] buf) {
        byte[] inputReport = new byte[65];
        int ret = 0;
        writeFile("pass callJNIByteusbwrite 1111111");
        writeFile("pass callJNIByteusbwrite buf=" + ByteUtil.printHexString(buf));
        int i = 0;
        try {
            for (i = 0; i < myInterface.getEndpointCount(); i++) {
                if (myInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_OUT) {
                    epIn = myInterface.getEndpoint(i);

                    ret = myDeviceConnection.bulkTransfer(epIn, buf,
                            64, 2000);
                    writeFile("pass callJNIByteusbwrite 22222222, AA 1 ret=" + ret);
                    if (0 < ret) {
                        break;
                    }
                }
            }

            for (i = 0; i < myInterface.getEndpointCount(); i++) {
                if (myInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                    epOut = myInterface.getEndpoint(i);


                    ret = myDeviceConnection.bulkTransfer(epOut, inputReport, 64, 2000);
                    writeFile("pass callJNIByteusbwrite 333333333, AA 8 ret=" + ret);
                    if (0 < ret) {
                        break;
                    }
                }
            }
            writeFile("pass callJNIByteusbwrite InputReport=" + ByteUtil.printHexString(inputReport));
            writeFile("pass callJNIByteusbwrite 333333333");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Bytes 0x69 0x82 or 0x69 0x86 at offsets 4 and 5 set byte 0 to 0xFF, the same marker used
        // for an empty reply.
        if (inputReport[4] == 0x69 && inputReport[5] == (byte) 0x82)
            inputReport[0] = (byte) 0xFF;

        if (inputReport[4] == 0x69 && inputReport[5] == (byte) 0x86)
            inputReport[0] = (byte) 0xFF;

        // Ten leading zero bytes, as after a timeout or a caught exception, set only byte 0 to
        // 0xFF; the other nine stay 0.
        if (inputReport[0] == 0x00 && inputReport[1] == 0x00 &&
                inputReport[2] == 0x00 && inputReport[3] == 0x00 &&
                inputReport[4] == 0x00 && inputReport[5] == 0x00 &&
                inputReport[6] == 0x00 && inputReport[7] == 0x00 &&
                inputReport[8] == 0x00 && inputReport[9] == 0x00)
            inputReport[0] = (byte) 0xFF;


        return inputReport;
    }


    /**
     * Writes 64 bytes of buf to epIn with a 2000 ms timeout and always returns a fresh all-zero
     * 65-byte array; the transfer result is not examined.
     */
    private byte[] OTGcallbacksousbWrite(byte[] buf) {
        byte[] inputReport = new byte[65];
        int ret = 0;
        try {
            ret = myDeviceConnection.bulkTransfer(epIn, buf,
                    64, 2000);
            writeFile("pass callJNIByteusbwrite Check=" + ByteUtil.printHexString(buf));
            writeFile("pass callJNIByteusbwrite 22222222");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return inputReport;
    }

    /**
     * Reads from epOut with a short 150 ms timeout. A negative result fills bytes 0 to 9 with
     * 0xFF, which also means the all-zero check below cannot match afterwards. A reply of 00 00 00
     * 00 69 82 gets only byte 0 set to 0xFF.
     */
    private byte[] OTGcallbacksousbRead(byte[] buf) {
        byte[] inputReport = new byte[65];
        int ret = -1;
        writeFile("pass callJNIByteusbwrite 1111111");

        try {
            ret = myDeviceConnection.bulkTransfer(epOut, inputReport,
                    64, 150);
            writeFile("pass callJNIByteusbwrite InputReport=" + ByteUtil.printHexString(inputReport));
            writeFile("pass callJNIByteusbwrite 333333333");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (ret < 0) {
            inputReport[0] = (byte) 0xFF;
            inputReport[1] = (byte) 0xFF;
            inputReport[2] = (byte) 0xFF;
            inputReport[3] = (byte) 0xFF;
            inputReport[4] = (byte) 0xFF;
            inputReport[5] = (byte) 0xFF;
            inputReport[6] = (byte) 0xFF;
            inputReport[7] = (byte) 0xFF;
            inputReport[8] = (byte) 0xFF;
            inputReport[9] = (byte) 0xFF;
            writeFile("pass callJNIByteusbwrite no data return");
        }

        if (inputReport[4] == 0x69 && inputReport[5] == (byte) 0x82)
            inputReport[0] = (byte) 0xFF;

        if (inputReport[4] == 0x69 && inputReport[5] == (byte) 0x86)
            inputReport[0] = (byte) 0xFF;

        writeFile("pass callJNIByteusbwrite 44444444444");
        // Ten leading zeros are treated like a failed read and get the same ten 0xFF bytes.
        if (inputReport[0] == 0x00 && inputReport[1] == 0x00 &&
                inputReport[2] == 0x00 && inputReport[3] == 0x00 &&
                inputReport[4] == 0x00 && inputReport[5] == 0x00 &&
                inputReport[6] == 0x00 && inputReport[7] == 0x00 &&
                inputReport[8] == 0x00 && inputReport[9] == 0x00) {
            writeFile("pass callJNIByteusbwrite 55555555555");
            inputReport[0] = (byte) 0xFF;
            inputReport[1] = (byte) 0xFF;
            inputReport[2] = (byte) 0xFF;
            inputReport[3] = (byte) 0xFF;
            inputReport[4] = (byte) 0xFF;
            inputReport[5] = (byte) 0xFF;
            inputReport[6] = (byte) 0xFF;
            inputReport[7] = (byte) 0xFF;
            inputReport[8] = (byte) 0xFF;
            inputReport[9] = (byte) 0xFF;
        }

        return inputReport;
    }

    /**
     * Returns wall-clock milliseconds since the epoch; nfcnum is ignored.
     */
    private long OTGcallbackgetcurrentmtime(byte[] nfcnum) {
        long currentTime = new Date().getTime();

        return currentTime;
    }

    /**
     * Only interrupt-type endpoints count: IN goes to epOut and OUT to epIn, and a later endpoint
     * of the same direction replaces an earlier one. With no interrupt endpoints, or no interface,
     * both fields keep their earlier values.
     */
    private void assignEndpoint() {
        if (myInterface == null) {
            return;
        }
        writeFile("assignEndpoint 1");
        for (int i = 0; i < myInterface.getEndpointCount(); i++) {
            writeFile("assignEndpoint 4");
            writeFile("assignEndpoint 5, myInterface.getEndpoint(i).getType()=" + myInterface.getEndpoint(i).getType());
            writeFile("assignEndpoint 5, myInterface.getEndpoint(i).getDirection()="
                    + myInterface.getEndpoint(i).getDirection());
            if (myInterface.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
                if (myInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                    epOut = myInterface.getEndpoint(i);
                    writeFile("assignEndpoint 6, i=" + i);
                } else {
                    epIn = myInterface.getEndpoint(i);
                    writeFile("assignEndpoint 7, i=" + i);
                }
            }
        }
    }

    // 1: opened or no interface, 2: permission requested, 0: failed
    private int openDevice() {
        writeFile("openDevice 1");
        if (myInterface != null) {
            writeFile("openDevice 2");
            conn = null;
            if (!myUsbManager.hasPermission(myUsbDevice)) {
                myUsbManager.requestPermission(myUsbDevice, mPermissionIntent);
                writeFile("openDevice 2.1");
                usbpreflag = 0;
                return 2;
            }
            if (myUsbManager.hasPermission(myUsbDevice)) {
                conn = myUsbManager.openDevice(myUsbDevice);
                writeFile("openDevice 3");
                if (conn == null) {
                    writeFile("openDevice 4");
                } else if (conn.claimInterface(myInterface, true)) {
                    writeFile("openDevice 5");
                    myDeviceConnection = conn;
                    writeFile("open successful");
                    Log.e("error", "打开设备成功");
                    return 1;
                } else {
                    writeFile("openDevice 6");
                    conn.close();
                }
            }
            return 0;
        }
        return 1;
    }

    /**
     * Always takes interface 0; a device with no interfaces returns 0 and leaves myInterface
     * unchanged.
     */
    private int findInterface() {
        writeFile("findInterface 1");
        if (myUsbDevice != null) {
            Log.e("error", "interfaceCounts : " + myUsbDevice.getInterfaceCount());
            writeFile("interfaceCounts : " + myUsbDevice.getInterfaceCount());
            if (myUsbDevice.getInterfaceCount() > 0) {
                myInterface = myUsbDevice.getInterface(0);
                Log.e("error", "找到我的设备接口");
                writeFile("find mine");
                return 1;
            }
        }
        return 0;
    }

    /**
     * The first listed device matching both IDs becomes myUsbDevice. usbstatus is set to 1 as soon
     * as the list is non-empty, even when nothing matches and 0 is returned.
     */
    private int enumerateDevice() {
        if (myUsbManager == null) {
            writeFile("pass enumerateDevice 1");
            return 0;
        }
        writeFile("pass enumerateDevice 2");
        HashMap<String, UsbDevice> deviceList = myUsbManager.getDeviceList();
        writeFile("pass enumerateDevice 3");
        if (!deviceList.isEmpty()) {
            writeFile("pass enumerateDevice 4");
            usbstatus = 1;
            StringBuffer sb = new StringBuffer();
            for (UsbDevice device : deviceList.values()) {
                sb.append(device.toString());
                sb.append("\n");
                writeFile("find something.vid=" + device.getVendorId() + "pid" + device.getProductId());
                writeFile("Found device: " + String.format("%04X:%04X", device.getVendorId(),
                        device.getProductId()));
                if (device.getVendorId() == VendorID && device.getProductId() == ProductID) {
                    myUsbDevice = device;
                    Log.e("error", "枚举设备成功");
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Closes the connection last opened by openDevice; sendBuzz calls this inside a catch of
     * Exception, so a null conn there is absorbed.
     */
    private void closedevice() {
        conn.close();
    }

    /**
     * Sends one 64-byte command with bytes 0 and 3 set to epIn with a 200 ms timeout; the transfer
     * result is ignored.
     */
    private void Reset4904() {
        byte[] data = new byte[64];
        for (int i = 0; i < 64; i++) {
            data[i] = 0;
        }
        data[0] = (byte) 0xB5;
        data[3] = (byte) 0xB5;
        myDeviceConnection.bulkTransfer(epIn, data, 64, 200);
    }

    /**
     * Queues an asynchronous 64-byte receive on epOut, the IN endpoint, then blocks in
     * requestWait. The first 8 bytes are logged only if the completed request is this one.
     */
    private void writeusb(byte[] buf) {
        ByteBuffer buffer = ByteBuffer.allocate(64);
        UsbRequest request = new UsbRequest();
        String initText;
        if (!request.initialize(myDeviceConnection, epOut)) {
            writeFile("usbRequest initialize fail");
            initText = "usbRequest initialize fail";
        } else {
            writeFile("usbRequest initialize OK");
            initText = "usbRequest initialize OK";
        }
        Log.d("initialize ", initText);
        String queueText;
        if (!request.queue(buffer, 64)) {
            writeFile("usbRequest queue fail");
            queueText = "usbRequest queue fail";
        } else {
            writeFile("usbRequest queue OK");
            queueText = "usbRequest queue OK";
        }
        Log.d("queue ", queueText);
        if (myDeviceConnection.requestWait() == request) {
            byte[] retData = buffer.array();
            for (int i = 0; i < 8; i++) {
                writeFile("retData[" + i + "]=" + (int) retData[i]);
            }
        }
    }

    /**
     * Same frame layout as Reset4904 with a different value in bytes 0 and 3; the transfer result
     * is logged.
     */
    private void Enable4904() {
        byte[] data = new byte[64];
        for (int i = 0; i < 64; i++) {
            data[i] = 0;
        }
        data[0] = 0x45;
        data[3] = 0x45;
        writeFile("Enable4904 ret=" + myDeviceConnection.bulkTransfer(epIn, data, 64, 200));
    }

    /**
     * Same frame layout again with its own value in bytes 0 and 3; the transfer result is logged.
     */
    private void Disable4904() {
        byte[] data = new byte[64];
        for (int i = 0; i < 64; i++) {
            data[i] = 0;
        }
        data[0] = 0x56;
        data[3] = 0x56;
        writeFile("Disable4904 ret=" + myDeviceConnection.bulkTransfer(epIn, data, 64, 200));
    }

    /**
     * Static, so every new OTGCardReader replaces the instance shared by all others.
     */
    public static TcpDataService DoTcpData;

    static {
        // Loaded when the class is first initialized; every native method below binds to this
        // library, and loading fails with UnsatisfiedLinkError if it is absent.
        System.loadLibrary("newotgjni");
    }


    //读OTG卡
    // 初始化函数
    private native int OTGcallJNIconnectprocess(String remoteIP, int assignport, byte[] temperinput, String inpath,
                                                String dncode, String nfccode);

    //首次读卡
    private native int OTGcallJNIfirstprocess(String remoteIP, int assignport, byte[] temperinput, String path,
                                              int serverFlag, int motionflag,String dncode,String cmd63,String CA2,String DA1,
                                              String facdetpar,String reset4904,String TB5,int attenThreshold);
    //二次读卡
    private native byte[] OTGcallJNIsecondprocess(int recoonreadnum, int serverFlag);

    private native int OTGcallJNIByte(byte[] OTGcloseUSB);

    //接收图片
    private native byte[] OTGcallJNIreceivebmp(String remoteIP, int assignport, String path);
    //接收文字
    private native byte[] OTGcallJNIreceivetext(String remoteIP, int assignport, String path);

    private native int callCDROut(String inpath, int outport, String showtext, String path);

    private native int DNNfccallJNIconnectprocess(String remoteIP, int assignport, String tempinput, String inpath, String dncode);

    private native byte[] DNNfccallJNIprocess(int recoonreadnum);

    public static int mingzuint;
    public static int sexint;

    public static String nametext = "";
    public static String sextext = "";
    public static String mingzutext = "";
    public static String birthdaytext = "";
    public static String addresstext = "";
    public static String numbertext = "";
    public static String qianfatext = "";
    public static String starttext = "";
    public static String endtext = "";
    public static String dncodetext = "";
    public static String recvfilename = "";

    /**
     * Allocated once at class load: 32 * 40 * 32 = 40960 bytes, shared by all instances.
     */
    public static byte[] recvbyterecvbmp = new byte[32 * 40 * 32];

    /**
     * The parameter carries log text, not a file name; every progress marker in this class goes
     * through LOGUtil.writeLOG here.
     */
    public void writeFile(String fileName) {
        LOGUtil.writeLOG(fileName);
    }

    /**
     * Calls BluetoothDevice methods by name through reflection. Only createBond is static; the
     * others need an instance. Apart from setPin, reflection and invocation errors are thrown to
     * the caller, and a null Boolean result would fail when unboxed.
     */
    public static class ClsUtils {
        public static boolean createBond(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice)
                throws Exception {
            Method createBondMethod = btClass.getMethod("createBond");
            Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
            return returnValue.booleanValue();
        }

        public boolean removeBond(Class<?> btClass, BluetoothDevice btDevice)
                throws Exception {
            Method removeBondMethod = btClass.getMethod("removeBond");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
            return returnValue.booleanValue();
        }

        /**
         * Returns true on every path, including when the method is missing or throws; the pin is
         * converted with the platform's default charset.
         */
        public boolean setPin(Class btClass, BluetoothDevice btDevice, String str) throws Exception {
            try {
                Method removeBondMethod = btClass.getDeclaredMethod("setPin",
                        new Class[]{byte[].class});
                Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice, new Object[]{str.getBytes()});
                Log.e("returnValue", "" + returnValue);
                return true;
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        public boolean cancelPairingUserInput(Class btClass, BluetoothDevice device) throws Exception {
            Method createBondMethod = btClass.getMethod("cancelPairingUserInput");
            Boolean returnValue = (Boolean) createBondMethod.invoke(device);
            return returnValue.booleanValue();
        }

        public boolean cancelBondProcess(Class btClass, BluetoothDevice device)
                throws Exception {
            Method createBondMethod = btClass.getMethod("cancelBondProcess");
            Boolean returnValue = (Boolean) createBondMethod.invoke(device);
            return returnValue.booleanValue();
        }

        /**
         * getMethods and getFields list public members only, inherited ones included, each logged
         * with its index.
         */
        public void printAllInform(Class<?> clsShow) {
            try {
                Method[] hideMethod = clsShow.getMethods();
                int i = 0;
                for (; i < hideMethod.length; i++) {
                    Log.e("method name", hideMethod[i].getName() + ";and the i is:" + i);
                }
                Field[] allFields = clsShow.getFields();
                for (i = 0; i < allFields.length; i++) {
                    Log.e("Field name", allFields[i].getName());
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the blocking read on a new two-thread pool and waits up to 2000 ms. A timeout, an
     * interrupt or a failed read gives -1, and so does end of stream, so the caller cannot tell
     * them apart. For example, 10 bytes arriving within 2 s return 10, and silence returns -1.
     */
    static public int Btread(final InputStream is, final byte[] readbuf) {
        ExecutorService exec = Executors.newFixedThreadPool(2);
        Callable<Integer> call = new Callable<Integer>() {
            public Integer call() throws Exception {
                // 开始执行耗时操作
                return is.read(readbuf, 0, readbuf.length);
            }
        };
        Future<Integer> task = exec.submit(call);
        int availables = 0;

        try {
            availables = task.get(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            availables = -1;
        } catch (ExecutionException e) {
            e.printStackTrace();
            availables = -1;
        } catch (TimeoutException e) { //任务超时会抛这个异常，而不是在执行task.get(xx,xxx)的命令时阻塞进程。
            e.printStackTrace();
            availables = -1;
        }
        // 任务未超时的话，在这里获取返回值。
        if (availables != -1)
            try {
                // The first get already succeeded, so the task is done and this returns the same
                // count at once.
                availables = task.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        // cancel(true) interrupts the reading thread if it is still blocked, but whether that ends
        // the read depends on the stream; shutdown then stops the pool from taking new work.
        task.cancel(true);
        System.out.println("End!!!");
        exec.shutdown();

        return availables;
    }

    /**
     * Builds a 7-byte frame whose last byte is time (2 on success, 3 on failure from readCardnew).
     * The byte cast keeps only the low 8 bits, so 200 is sent as 0xC8. The frame goes to the first
     * OUT endpoint that accepts it, then the connection is closed even if nothing was sent, and
     * any exception is printed and swallowed.
     */
    private void sendBuzz(int time) {
        byte[] data = new byte[7];
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0x96;
        data[2] = (byte) 0x69;
        data[3] = (byte) 0x03;
        data[4] = (byte) 0xE8;
        data[5] = (byte) 0x49;
        data[6] = (byte) time;
        int ret = 0;
        try {
            if (myInterface != null) {
                writeFile(ByteUtil.printHexString(data));
                for (int i = 0; i < myInterface.getEndpointCount(); i++) {
                    if (myInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_OUT) {
                        epIn = myInterface.getEndpoint(i);
                        ret = myDeviceConnection.bulkTransfer(epIn, data, data.length, 2000);
                        writeFile("pass callJNIByteusbwrite 22222222, AA 1 ret=" + ret);
                        if (0 < ret) {
                            break;
                        }
                    }
                }
            }
            closedevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timing and outcome lines go to the separate result log through LOGUtil.writeResultLog, apart
     * from the progress log written by writeFile.
     */
    private void writeResultFile(String text) {
        LOGUtil.writeResultLog(text);
    }

}
