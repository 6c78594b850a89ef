/*
 * Receives barcode scans from the device ScanManager as broadcasts. init opens the scanner, sets
 * output mode 0, loads a scan sound and registers mScanReceiver for SCAN_ACTION on the context
 * held by ScanUtils; unregister removes that receiver. Each broadcast plays the sound, vibrates
 * for 100 ms, turns the barcode bytes into a string and passes it to bagCallBack.returnScanCode.
 */
package com.norsavan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.norderen.interf.ScanCallBack;

public class NewScanUtils extends ScanUtils {
    // 扫描结果接受的Action
    private static final String SCAN_ACTION = "urovo.rcv.message";
    private ScanManager mScanManager;
    private String barcodeStr;
    private SoundPool soundpool = null;
    private int soundid;
    private Vibrator mVibrator;

    public NewScanUtils(Context context, ScanCallBack scanCallBack) {
        super(context, scanCallBack);
	}


    @Override
    public void init() {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // 初始化扫码
        mScanManager = new ScanManager();
        mScanManager.openScanner();
        mScanManager.switchOutputMode(0);
        soundpool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
        soundid = soundpool.load("/etc/Scan_new.ogg", 1);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCAN_ACTION);
        context.registerReceiver(mScanReceiver, filter);
    }

    /**
     * 注销BroadcastReceiver
     */
    @Override
    public void unregister() {

        if (mScanReceiver != null) {
            try {
                // Unregistering a receiver that was never registered, or unregistering it twice,
                // throws IllegalArgumentException, which is caught and logged here.
                context.unregisterReceiver(mScanReceiver);
            } catch (Exception e) {
                Log.e("NewScanUtils", "error = " + e.getMessage());
            }
        }
    }


    /**
     * 接受扫码返回结果的接收器
     */
    private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sound and vibration run before the null check, so a broadcast with no barcode still
            // gives feedback.
            soundpool.play(soundid, 1, 1, 0, 0, 1);
            mVibrator.vibrate(100);
            // 扫码结果
            byte[] barcode = intent.getByteArrayExtra("barocode");
            int barcodelen = intent.getIntExtra("length", 0);
            byte barcodeType = intent.getByteExtra("barcodeType", (byte) 0);
            android.util.Log.i("debug", "----codetype--" + barcodeType);
            if (barcode == null) {
                return;
            }
            // An out-of-range length falls back to the whole array; for example, length 20 on a
            // 12-byte array decodes 12 bytes. A missing length gives 0 and so an empty string.
            if (barcodelen < 0 || barcodelen > barcode.length) {
                barcodelen = barcode.length;
            }
            // Decoded with the platform default charset, which is UTF-8 on Android.
            barcodeStr = new String(barcode, 0, barcodelen);
            bagCallBack.returnScanCode(barcodeStr);
        }

    };
}
