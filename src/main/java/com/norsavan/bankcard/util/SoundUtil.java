/*
 * Lazily created holder of a one-stream SoundPool preloaded with a success beep and an error tone.
 * getInstance keeps the first instance, and thus the first context, for all later calls.
 */
package com.norsavan.bankcard.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.norsavan.R;

public class SoundUtil {

	private static SoundUtil instance;
	private SoundPool soundPool = null;
	private int swipCardSuccessID;
	private int swipCardErrorID;
	String version = android.os.Build.VERSION.SDK;  //取得目前android os的sdk版本

	public SoundUtil(Context context) {

		// At most one stream plays at once, so starting a sound can stop one still playing.
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
		//从context、resId(资源文件)装载一个新的采样源，同时返回一个id，可以播放的时候使用。
		swipCardSuccessID = soundPool.load(context, R.raw.beep, 1);
		swipCardErrorID = soundPool.load(context, R.raw.wrong, 1);
	}

	public static SoundUtil getInstance(Context context) {
		// Not synchronized; concurrent first calls could each build a pool.
		if (instance == null) {
			instance = new SoundUtil(context);
		}
		return instance;
	}

	/**
	 * 参数 指定的id，左音量，右音量，优先级，是否循环，播放速率（0.5x~2.0x）
	 */
	public void playSwipCardSuccessSound() {
		// The SDK string is parsed to compare API levels, yet both branches make the same call:
		// full volume on both sides, priority 0, no loop, normal rate.
		if(Integer.parseInt(version) < android.os.Build.VERSION_CODES.LOLLIPOP_MR1)// API 22 以下循环参数传 0
		{
			soundPool.play(swipCardSuccessID, 1, 1, 0, 0, 1);
		}else{
			soundPool.play(swipCardSuccessID, 1, 1, 0, 0, 1);
		}
	}
	public void playSwipCardErrorSound() {
		if(Integer.parseInt(version) < android.os.Build.VERSION_CODES.LOLLIPOP_MR1)// API 22 以下循环参数传 0
		{
			soundPool.play(swipCardErrorID, 1, 1, 0, 0, 1);
		}else{
			soundPool.play(swipCardErrorID, 1, 1, 0, 0, 1);
		}

	}
}
