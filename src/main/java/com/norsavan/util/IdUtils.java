/*
 * Drives an ID-card reader through the BrataZa library. Construction calls WriteUtils.write for
 * two data files, sets up a scan sound and a speech engine, and reads the license buffer. It then
 * picks the model, port and baud from preferences, builds an A9LReader when the model is "A9L",
 * and cycles that reader on and off once. Callers must run powerOn, or Readerswitch(true), before
 * reading, because gpiopower gates every read method and powerOff clears it. Each read runs
 * InitReader with cardBuffer and then ReadBaseCardInfo.
 */
package com.norsavan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.EditText;

import com.BrataZa.CardReaders.A9LReader;
import com.BrataZa.CardReaders.IDCardInfo;
import com.BrataZa.CardReaders.IDCardReader;
import com.BrataZa.Utils.FileUnits;
import com.norsavan.R;

import java.io.IOException;
import java.io.InputStream;

public class IdUtils {

    private static IdUtils idUtils;
    private Context context;
    private SoundPool soundpool = null;
    private int soundid;
    private TextToSpeech mTts;
    private String sDeviceCodes;
    private String sComPort;
    private int nBaud;
    /**
     * initVar replaces this with the file read from storage, which may be null.
     */
    byte[] cardBuffer = new byte[96];
    String path = "BrataZa";
    String filename = "armidse.bin";
    IDCardReader id = null;


    public IdUtils(Context context) {
        this.context = context;
        init();
    }

    /**
     * Keeps the first Context it is given; later calls return the same instance whatever Context
     * they pass. The constructor is public, so other instances can exist beside this one.
     */
    public static IdUtils getInstance(Context context) {
        if (idUtils == null) {
            idUtils = new IdUtils(context);
        }
        return idUtils;
    }


    public void init() {

        WriteUtils.write("base.dat", context);
        WriteUtils.write("license.lic", context);
        // Plays one stream at a time. load is asynchronous, so a play call made before loading
        // ends may be silent.
        soundpool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
        soundid = soundpool.load("/etc/Scan_new.ogg", 1);
        // The greeting is spoken from onInit, once the engine in the named package has reported
        // its status.
        mTts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                mTts.speak("欢迎使用", TextToSpeech.QUEUE_FLUSH, null);
            }
        }, "com.iflytek.tts");

        // Must run before the branch below, which reads the three fields that initVar sets.
        initVar();
        // Without saved reader settings initVar falls back to the release's port, 115200 and A9L,
        // so the A9L branch is the one taken.
        if (sComPort.length() == 0 || (nBaud == -1)) {
            // no port or baud rate configured: leave the reader unset
        } else if (sDeviceCodes.equals("A9L")) {
            id = new com.BrataZa.CardReaders.A9LReader(context, sComPort, nBaud);
        } else {
            com.BrataZa.Utils.ToastUtil.showToast(context, "读卡器初始化错误，请重新选择设备型号。");
        }


        // Runs InitReader with cardBuffer once between power-on and power-off. gpiopower stays
        // false, so powerOn is still needed before any read.
        if (id != null) {
            id.PowerOnReader();
            id.InitReader(cardBuffer);
            id.PowerOffReader();
        }
    }

    private void initVar() {

        // Runs first so that armidse.bin is written to storage on first launch before readSDFile
        // looks for it.
        initLicFile();

        cardBuffer = new FileUnits().readSDFile(path, filename);

        // A missing file only warns by toast and speech; startup goes on with a null buffer.
        if (cardBuffer == null) {
            ttsMessageBox("授权文件读取失败，请保证联网更新授权，或者重新安装本应用");
        }

        SharedPreferences sp = context.getSharedPreferences("com.norsavan_preferences", Context.MODE_PRIVATE);

        String ComPort = "";

        // This port is only the default used when DEVICE is unset. For example, release "8.1.0"
        // gives /dev/ttyHSL0 and "9" gives /dev/ttyHSL1.
        if (Build.VERSION.RELEASE.equals("4.3") || Build.VERSION.RELEASE.equals("8.1.0")) {
            ComPort = "/dev/ttyHSL0";
        } else {
            ComPort = "/dev/ttyHSL1";
        }

        sDeviceCodes = sp.getString("DEVICECODES", "A9L");
        sComPort = sp.getString("DEVICE", ComPort);
        // Integer.decode also accepts 0x or # hex and leading-zero octal, so "115200" gives
        // 115200. Text that is not a number throws NumberFormatException.
        nBaud = Integer.decode(sp.getString("BAUDRATE", "115200"));
    }

    private void initLicFile() {

        SharedPreferences myPrefs = context.getSharedPreferences("com.BrataZa.www", Context.MODE_PRIVATE);
        String arm = myPrefs.getString("armidse", "-1");
        // The flag is committed before the copy, so the raw resource is copied only on a run that
        // finds no flag, even if that copy throws.
        if (arm.equals("-1")) {
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putString("armidse", "1");
            editor.commit();
            InputStream inputStream;
            try {
                inputStream = context.getResources().openRawResource(R.raw.armidse);
                new FileUnits().writeToSDfromInput(path, filename, inputStream);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    private void ttsMessageBox(String s) {
        // If the calling thread has no Looper, one is prepared but not started, before the toast
        // and speech.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        com.BrataZa.Utils.ToastUtil.showToast(context, s);
        if (mTts != null) {
            mTts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
        }

    }

    /**
     * Holds the last power-on result and is cleared by powerOff. Read methods refuse to run while it is false.
     */
    public boolean gpiopower=false;
    public void powerOn() {
        if (id == null) {
            Log.i("A9LReader","id: null ");
            return;
        }

         // gpiopower takes the raw result, so a failed power-on keeps every read blocked.
         gpiopower = id.PowerOnReader();
        Log.i("A9LReader","=====================PowerOnReader()返回 "+gpiopower);

        com.BrataZa.Utils.ToastUtil.showToast(context, gpiopower?"读卡器上电完成。":"读卡器初始化失败。");
    }

    public void powerOff(){
        if(id == null)
            return;

        // The reader is released before power-off. gpiopower is cleared whatever PowerOffReader
        // returns.
        id.ReleaseReader();

        boolean bret;
        bret = id.PowerOffReader();
        gpiopower = false;
    }


    public void readIdInfo(final EditText et) {
        Log.d("A9LReader","读文字图像信息111");
        if (id == null) {
            return;
        }
        if(!gpiopower){
            ttsMessageBox("设备未上点，请重新上电");
            return;
        }



            // The reader is initialised again on each read; if that fails, the method ends with no
            // message.
            boolean bRet = id.InitReader(cardBuffer);
            IDCardInfo cardInfo = null;
            if (bRet) {
                String[] fpbuffer = new String[1];
                cardInfo = id.ReadBaseCardInfo(fpbuffer);
                if (cardInfo != null) {
                    soundpool.play(soundid, 1, 1, 0, 0, 1);
                    et.setText(cardInfo.getCardNum());

                } else {
                    // This is the ToastUtil from this package, not the BrataZa one used elsewhere
                    // in the class.
                    ToastUtil.toast(context, "身份证读取失败");
                }
            }


    }

    /**
     * Powers the card reader on or off on API level 22 devices.
     *
     * @param checked
     */
    public void Readerswitch(boolean checked) {
        Log.d("A9LReader", "？？？？？ == " +  android.os.Build.VERSION.SDK_INT);
        if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1 ) {

            if (checked) {
                idUtils.powerOn();
            } else {
                idUtils.powerOff();

            }
        }
    }



    /**
     * Returns an empty string for every failure: no reader, no power, init failure or read
     * failure. Callers cannot tell these cases apart.
     */
    public String readIdInfo() {
        Log.d("A9LReader","读文字图像信息111");
        if (id == null) {
            return "";
        }
        if(!gpiopower){
            ttsMessageBox("设备未上点，请重新上电");
            return "";
        }



        boolean bRet = id.InitReader(cardBuffer);
        IDCardInfo cardInfo = null;
        if (bRet) {
            String[] fpbuffer = new String[1];
            cardInfo = id.ReadBaseCardInfo(fpbuffer);
            if (cardInfo != null) {
                return cardInfo.getCardNum();

            } else {
                return "";
            }

        }
        return "";
    }

    /**
     * Same steps as readIdInfo(EditText), and it also writes the holder's name into the second
     * field.
     */
    public void readIdInfos(final EditText et,EditText name) {
        Log.d("A9LReader","读文字图像信息111");
        if (id == null) {
            return;
        }
        if(!gpiopower){
            ttsMessageBox("设备未上点，请重新上电");
            return;
        }



        boolean bRet = id.InitReader(cardBuffer);
        IDCardInfo cardInfo = null;
        if (bRet) {
            String[] fpbuffer = new String[1];
            cardInfo = id.ReadBaseCardInfo(fpbuffer);
            if (cardInfo != null) {
                soundpool.play(soundid, 1, 1, 0, 0, 1);
                et.setText(cardInfo.getCardNum());
                name.setText(cardInfo.getName());

            } else {
                ToastUtil.toast(context, "身份证读取失败");
            }

        }
    }
}
