/*
 * Runs a full-screen camera scanner that reads a document number by OCR and returns it to the
 * calling activity through setResult under the ID_NUMBER extra. ScanThread wakes every
 * AUTOFOCUSTIME and, while the camera is open and previewing, triggers autofocus and keeps one
 * GetFrameThread alive. GetFrameThread registers a one-shot preview callback every
 * RUNNINGFRAMETIME. Each delivered frame goes to onPreviewFrame, which starts an OcrTask to
 * rotate, crop, clean and OCR the frame. The surface callbacks fix the camera's call order:
 * surfaceCreated opens it, surfaceChanged configures it and starts the preview, and
 * surfaceDestroyed stops the loops and releases it. myCamera, isPreview, isStopScan and
 * elapsedTime are shared between the UI thread, both loops and the OCR task.
 */
package com.norsavan.ui.code;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norsavan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.norsavan.util.Utils;
import com.fenbelix.opencv.JoinImage;
import com.fenbelix.photo.PicToText;
import com.fenbelix.rectphoto.DrawImageView;
import com.fenbelix.rectphoto.PhotoInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SurfaceHolder.Callback lets the surface lifecycle open, configure and release the camera, and
 * Camera.PreviewCallback receives each one-shot frame in onPreviewFrame.
 */
@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.FROYO)
@NBSInstrumented
public class ScanIDCardActivity extends Activity implements SurfaceHolder.Callback ,Camera.PreviewCallback{
	public NBSTraceUnit _nbs_trace;
	/**
	 * 正在预览
	 */
	private boolean isPreview = false;
	private SurfaceView mPreviewSV = null;
	/**
	 * The overlay's current type chooses the crop band in getCidBmp, the OCR type in getIdNum and
	 * the validation pattern in OcrTask; the overlay also displays the latest recognized text.
	 */
	private DrawImageView mDrawIV = null;
	private SurfaceHolder mySurfaceHolder = null;
	/**
	 * Set in surfaceCreated and nulled in surfaceDestroyed, yet read from both worker threads and
	 * the OCR task, so it can be null between those callbacks.
	 */
	private Camera myCamera = null;
	private Bitmap mBitmap = null;
	/**
	 * Number of erosion passes used by getIdNum; correctBitmap resets it from the image width on
	 * every call, which is why it runs before JoinImage.erosion.
	 */
	private int erosionCount = 1;
	/**
	 * Cropped bitmap of the recognition area.
	 */
	Bitmap sizeBitmap;

	/**
	 * The save path of the photos.
	 */
	private final String savePath = Environment
			.getExternalStorageDirectory() + File.separator + "MCKI" + File.separator + "idPhoto"
			+ File.separator;
	/**
	 * auto focusing runtime 800ms
	 */
	public final int AUTOFOCUSTIME = 800;
	/**
	 * frame rate 5
	 */
	public final int RUNNINGFRAMETIME = 200; 
	/**
	 * the ocrtime：300000ms.5 minutes stop scanning
	 */
	public final int LONGTIME = 5*60*1000;
	
	/**
	 * Every AUTOFOCUSTIME, autofocus and start grabbing frames
	 */
	Thread scanThread = null;
	/**
	 * stop scanning
	 */
	private volatile boolean isStopScan = false;
	/**
	 *  scanning time
	 */
	private volatile int elapsedTime = 0;
	

	/**
	 * Auto focus callback
	 */
	private Camera.AutoFocusCallback mAutoFocusCallBack = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Ends the finished focus run so that the next autoFocus call from ScanThread or a
			// long press starts a fresh one.
			camera.cancelAutoFocus();
		}
	};

	/**
	 * Each interval, set preview callback
	 */
	Thread frameThread;

	private Camera.ShutterCallback mShutterListener = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {
		}
	};

	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback()
	// 快门按下的回调，在这里我们可以设置类似播放“咔嚓”声之类的操作。默认的就是咔嚓。
	{
		public void onShutter() {

		}
	};

	Camera.PictureCallback myRawCallback = new Camera.PictureCallback()
	// 拍摄的未压缩原数据的回调,可以为null
	{
		public void onPictureTaken(byte[] data, Camera camera) {

		}
	};

	/**
	 * Handles a full-size still: it stops the preview, runs the same rotate, crop and OCR path as
	 * OcrTask, saves the crop and the processed bitmap when OCR produced one, then restarts the
	 * preview.
	 */
	Camera.PictureCallback myJpegCallback = new Camera.PictureCallback()
	// 对jpeg图像数据的回调,最重要的一个回调
	{
		public void onPictureTaken(byte[] data, Camera camera) {
			if (data != null) {
				mBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);// data是字节数据，将其解析成位图
				myCamera.stopPreview();
				isPreview = false;
			}
			Matrix m = new Matrix();  
	        m.postRotate(90);
			// The rotation matches the 90-degree display orientation set in initCamera;
			// createPhotos also recycles its input.
			Bitmap rotaBitmap = createPhotos(mBitmap);
			// false skips JoinImage.locateCid and keeps the whole band.
			sizeBitmap = getCidBmp(rotaBitmap,false);
			PhotoInfo info = getIdNum(sizeBitmap);
			if (info != null) {
				if(info.getBitmapInfo()!=null){
					saveJpeg(sizeBitmap);
					saveJpeg(info.getBitmapInfo());
				}
				if(info.getIdInfo()!=null){
					Utils.removeSpace(info.getIdInfo()).length();
				}
			}
			mBitmap.recycle();
			sizeBitmap.recycle();
			// 接着重新开启预览
			myCamera.startPreview();
			isPreview = true;
		}
	};

	@SuppressLint({"WrongCall", "NewApi"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
	    super.onCreate(savedInstanceState);
		// 全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window settings come before setContentView, because window features must be
		// requested before content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_rect_photo);
		// 实例化控件对象
		mPreviewSV = (SurfaceView) findViewById(R.id.previewSV);

		mPreviewSV.setZOrderOnTop(false);
		mPreviewSV.setFocusable(true);
		mPreviewSV.setFocusableInTouchMode(true);
		mPreviewSV.setClickable(true);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The display size is stored in DrawImageView's static fields, and the preview surface is
		// resized to the same values, so the overlay and the preview share one coordinate space.
		DrawImageView.width = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		DrawImageView.height = this.getWindowManager().getDefaultDisplay()
				.getHeight();

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPreviewSV
				.getLayoutParams();
		params.width = DrawImageView.width;
		params.height = DrawImageView.height;
		mPreviewSV.setLayoutParams(params);

		mPreviewSV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				Camera.Parameters parameters = myCamera.getParameters();
				// A tap toggles the torch: torch turns off, and any other reported mode turns on
				// the torch; a null mode means flash modes are unsupported, so the mode is left
				// unchanged.
				if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}else if (parameters.getFlashMode() != null){
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				}
				myCamera.setParameters(parameters);
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		mPreviewSV.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				NBSActionInstrumentation.onLongClickEventEnter(v, this);
				myCamera.autoFocus(mAutoFocusCallBack);
				NBSActionInstrumentation.onLongClickEventExit();

				// Returning false leaves the long press unconsumed, so the tap handler can also
				// run when the finger lifts.
				return false;
			}
		});
		mySurfaceHolder = mPreviewSV.getHolder();
		mySurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		mySurfaceHolder.addCallback(this);
		// Push-buffer type is what camera preview needs on older platform versions; newer ones set
		// it automatically.
		mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mDrawIV = (DrawImageView) findViewById(R.id.drawIV);
		Bundle bundle = this.getIntent().getExtras();
		// The starting Intent must carry a CurrentType extra; it fixes cropping, OCR type and
		// validation for the whole session.
		mDrawIV.setCurrentType(bundle.getString("CurrentType"));
		// Started before the camera exists; it idles until surfaceCreated and initCamera set
		// myCamera and isPreview.
		scanThread = new Thread(new ScanThread());
		scanThread.start();
		
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Autofocus and start grabbing preview frames
	 */
	public void AutoFocusAndPreviewCallback() {
		// Called every AUTOFOCUSTIME; it starts a focus run each time but creates a new
		// GetFrameThread only when none is alive, for example after an interrupt ended the old
		// one.
		if (myCamera != null) {
			myCamera.autoFocus(mAutoFocusCallBack);
			if (frameThread == null || !frameThread.isAlive()) {
				frameThread = new Thread(new GetFrameThread());
				frameThread.start();
			}
		}

	}

	/**
	 * get frame
	 *
	 */
	class GetFrameThread implements Runnable {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted() && !isStopScan) {
				// elapsedTime counts frame slots, not wall time: LONGTIME of 300000 ms is reached
				// after 1500 passes of 200 ms, and OcrTask checks it.
				elapsedTime += RUNNINGFRAMETIME;
				try {
					// A one-shot callback delivers at most the next preview frame, which limits
					// frames to about one per 200 ms.
					myCamera.setOneShotPreviewCallback(ScanIDCardActivity.this);
					Thread.sleep(RUNNINGFRAMETIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restoring the interrupt flag makes the while condition fail, so the thread
					// ends.
					Thread.currentThread().interrupt();// 若中断，将中断信号告知run方法
				}
			}
		}
	}


	/**
	 * schedule tasks
	 *
	 */
	class ScanThread implements Runnable {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()&&!isStopScan) {
				try {
					// Skips work while the camera is closed or the preview is stopped, but keeps
					// looping until it is stopped or interrupted.
					if (myCamera != null && isPreview)
						AutoFocusAndPreviewCallback();// 开启预览回调
					Thread.sleep(AUTOFOCUSTIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();// 若中断，将中断信号告知run方法
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Runs after surfaceCreated and again on every size change, reapplying the parameters and
		// restarting the preview each time.
		initCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		myCamera = Camera.open();
		try {
			myCamera.setPreviewDisplay(mySurfaceHolder);
		} catch (IOException e) {
			// On failure the camera is released and nulled, so initCamera and both loops do
			// nothing.
			if(myCamera != null){
				myCamera.setOneShotPreviewCallback(null);
				myCamera.release();
				myCamera = null;
			}
			e.printStackTrace();
		}
		// Clears the stop flag and replaces ScanThread if an earlier surfaceDestroyed or a
		// finished scan ended it.
		isStopScan = false;
		if (!scanThread.isAlive()) {
			scanThread = new Thread(new ScanThread());
			scanThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (myCamera != null) {
			myCamera.setPreviewCallback(null);
			// Setting isStopScan makes both loops exit at their next check; the callbacks are
			// cleared and the preview stopped before release.
			isStopScan = true;
			myCamera.setOneShotPreviewCallback(null);
			myCamera.stopPreview();
			isPreview = false;
			myCamera.release();
			myCamera = null;
		}
	}

	@SuppressLint("NewApi")
	public void initCamera() {
		// The preview has to be stopped before the parameters are changed.
		if (isPreview)
			myCamera.stopPreview();
		if (null != myCamera) {
			Camera.Parameters parameters = myCamera.getParameters();
			parameters.setPictureFormat(PixelFormat.JPEG);
			List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
			List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
			// Picks the first size in the driver's list whose width is at most 1280, or the only
			// size if there is one; for the list 1920x1080, 1280x720, 640x480 it picks 1280x720.
			// If no size fits, the default stays.
			for (int i = 0; i < pictureSizeList.size(); i++) {
				if(pictureSizeList.size()==1){
					parameters.setPictureSize(pictureSizeList.get(0).width,
							pictureSizeList.get(0).height);
					break;
				}
				if (pictureSizeList.get(i).width<= 1280) {
					parameters.setPictureSize(pictureSizeList.get(i).width,
							pictureSizeList.get(i).height);
					break;
				}
			}
			// The same rule with a 720 limit: for 1280x720, 720x480, 640x480 it picks 720x480.
			for (int i = 0; i < previewSizeList.size(); i++) {
				if(previewSizeList.size()==1){
					parameters.setPreviewSize(previewSizeList.get(0).width,
							previewSizeList.get(0).height);
					break;
				}
				if (previewSizeList.get(i).width<=720) {
					parameters.setPreviewSize(previewSizeList.get(i).width,
							previewSizeList.get(i).height);
					break;
				}
			}
			// Only the on-screen preview is rotated; frame data stays in sensor orientation, which
			// is why createPhotos rotates every frame.
			myCamera.setDisplayOrientation(90);
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			
			myCamera.setParameters(parameters);
			myCamera.startPreview();
			myCamera.cancelAutoFocus();
			isPreview = true;
		}

	}

	/**
	 * source frame data
	 *
	 */
	@NBSInstrumented
	private class OcrTask extends AsyncTask<Void, Void, Void> {

		private byte[] mData;
		private Camera.Size mSize;

		OcrTask(byte[] data) {
			mData = data;
			// The preview size is read when the task is built, so decoding uses the size that was
			// in force when this frame arrived.
			mSize = myCamera.getParameters().getPreviewSize();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Camera.Size size = mSize; // 获取预览大小
			final int w = size.width; // 宽度
			final int h = size.height;
			final YuvImage image = new
					YuvImage(mData, ImageFormat.NV21, w, h,null);
			ByteArrayOutputStream os = new
					ByteArrayOutputStream(mData.length);
			if(!image.compressToJpeg(new Rect(0, 0, w, h), 100, os)){
				// If compression fails, this frame is skipped.
				return null;
			}
			byte[] tmp = os.toByteArray(); 
			Bitmap frameBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(tmp, 0, tmp.length);// data是字节数据，将其解析成位图
			
			Bitmap rotaBitmap = createPhotos(frameBitmap);
			Bitmap rectBmp = null;

			rectBmp = getCidBmp(rotaBitmap,false);
			PhotoInfo info = getIdNum(rectBmp);
			// After the time budget is used up, scanning stops, both threads are interrupted and
			// the activity finishes with a fixed timeout message under ID_NUMBER; the rest of this
			// frame is still processed.
			if (elapsedTime >= LONGTIME) {
				elapsedTime = 0;
				isStopScan = true;
				frameThread.interrupt();
				scanThread.interrupt();
				cancel(true);
				Intent intent = new Intent();
				intent.putExtra("ID_NUMBER",
						"识别超时，请重试！");
				setResult(RESULT_OK, intent);
				finish();
			}
			if (info != null) {
				Bitmap bitmapInfo = info.getBitmapInfo();
				// postInvalidate is used because this runs off the UI thread.
				mDrawIV.setCurrentIdNum(Utils.removeSpace(info.getIdInfo()));
				mDrawIV.postInvalidate();
				if (mDrawIV.getCurrentType().equals(
						getString(R.string.ID_LANGUAGE))
						|| mDrawIV.getCurrentType().equals(
								getString(R.string.PNR_LANGUAGE))) {
					String currentIdInfo = info.getIdInfo().trim();
					if(currentIdInfo != null){
						// Accepts 18 characters: a digit 1-9, five digits, a year starting 19 or
						// 20, month 01-12, day 01-31, three digits, and a final digit or X.
						Pattern p =	Pattern.compile("^[1-9]\\d{5}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|1[0-9]|2[0-9]|3[0-1])\\d{3}([0-9]|X)$");
						Matcher m = p.matcher(Utils.removeOthers(currentIdInfo));
						String testStr = Utils.removeOthers(currentIdInfo);
						// Besides the pattern, the value from Utils.doVerify must equal the last
						// character of the cleaned string.
						if(m.matches()&&
								Utils.doVerify(
										Utils.removeOthers(currentIdInfo)
								).equals(
										testStr.substring(testStr.length()-1, testStr.length())
								)
								
						){
							// On a match, both loops are stopped, the task is cancelled and the
							// spaceless text is returned to the caller.
							isStopScan = true;
							frameThread.interrupt();
							scanThread.interrupt();
							cancel(true);
							Intent intent = new Intent();

							intent.putExtra("ID_NUMBER",
									Utils.removeSpace(currentIdInfo));
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}else if (mDrawIV.getCurrentType().equals("PP")) {
					if(info.getIdInfo()!=null){
						// Accepts a capital letter followed by digits, or the numeric form given
						// in the last alternative, after Utils.removeOthers cleaning.
						Pattern p =Pattern.compile("^([A-Z]\\d{7}|[A-Z]\\d{8}|[A-Z]\\d{7,8}|[A-Z]\\d+|1[4,5]\\d{7,8})$");
						Matcher m = p.matcher(Utils.removeOthers(info.getIdInfo()));
						if(m.matches()){

							isStopScan = true;
							frameThread.interrupt();
							scanThread.interrupt();
							cancel(true);
							Intent intent = new Intent();
	
							intent.putExtra("ID_NUMBER",
									Utils.removeSpace(info.getIdInfo()));
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
			}
			// Recycled whatever the outcome, since every frame builds new bitmaps.
			frameBitmap.recycle();
			rectBmp.recycle();
			return null;
		}
	}

	private OcrTask ocrTask;

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Only one frame is processed at a time: while a task is running, new frames are dropped,
		// and a task that has not yet started is cancelled and replaced by the newer frame.
		if (ocrTask != null) {
			switch (ocrTask.getStatus()) {
			case RUNNING:
				return;
			case PENDING:
				ocrTask.cancel(false);
			}
		}
		ocrTask = new OcrTask(data);
		ocrTask.execute();
	}

	private Bitmap createPhotos(Bitmap bm) {
		
		Bitmap newbm = null;
		 if (bm != null) {
		Matrix m = new Matrix();
		try{
		// Rotates 90 degrees about the centre; createBitmap fits the output to the rotated bounds,
		// so a 720x480 frame becomes 480x720.
		m.setRotate(90, bm.getWidth() / 2, bm.getHeight() / 2);
		newbm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				m, true);
		} catch (Exception e) {
			// If rotation throws, null is returned and the input is not recycled.
			return newbm;
		}
		try {
			 // The input is recycled, so callers must not use bm after this call.
			 bm.recycle();
		 } catch (Exception ee) {
		 }
		 }
		return newbm;

	}

	/**
	 * save to jpeg
	 */
	public void saveJpeg(Bitmap bm) {

		File dir = new File(savePath);
		// Creates the whole directory path on first use.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream outStream = null;
		BufferedOutputStream bos = null;
		String filename = savePath + System.currentTimeMillis() + ".jpg";
		try {
			outStream = new FileOutputStream(filename);  
            bos = new BufferedOutputStream(outStream);  
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// Closing the buffered stream also flushes it and closes the underlying file stream.
			if (bos != null) {
				try {
					bos.flush(); 
					bos.close(); 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	private PhotoInfo getIdNum(Bitmap bitmap) {
		PhotoInfo info = null;
		try {
			// The order matters: correctBitmap resizes and sets erosionCount, then the image goes
			// gray, binary, eroded, filled and dilated before OCR.
			bitmap = correctBitmap(bitmap);
			bitmap = JoinImage.imgToGray(bitmap);
			bitmap = JoinImage.binaryCid(bitmap);
			bitmap = JoinImage.erosion(bitmap, erosionCount);
			bitmap = JoinImage.filling(bitmap);
			bitmap = JoinImage.dilation(bitmap);
			PicToText pt = new PicToText(savePath,
					mDrawIV.getCurrentType(),this);
			String idInfo;
			// OCR receives an ARGB_8888 copy of the processed image.
			idInfo = pt.ocr(rgbToArgb(bitmap));// 对预处理过的图片进行OCR识别
			info = new PhotoInfo();
			// The processed bitmap is kept so the JPEG callback can save it.
			info.setBitmapInfo(bitmap);
			info.setIdInfo(idInfo);
		} catch (Exception e) {
			// Any failure yields null, which callers treat as no result.
			e.printStackTrace();
		}
		return info;
	}

	@Override
	public void onBackPressed() { 
		super.onBackPressed();

		finish();
	}


	private Bitmap correctBitmap(Bitmap bitmap){
		int w =  bitmap.getWidth();
		int h =  bitmap.getHeight();

		// Normalizes width: 1500 and above is scaled to 1000 wide keeping the aspect ratio
		// (1600x200 becomes 1000x125); 1000-1499 is kept; 800 and below is scaled up (700x70
		// becomes 1000x100); all of these use two erosion passes.
		if(w>=1500){
			erosionCount = 2;
			return JoinImage.stretch(bitmap,1000,(1000*h/w));
		}else if(w>=1000){
			erosionCount = 2;
			return bitmap;
		}else if(w<=800){
			erosionCount = 2;
			return JoinImage.stretch(bitmap,1000,(1000*h/w));
		}
		// Only widths 801-999 stay unchanged with a single erosion pass.
		erosionCount = 1;
		return bitmap;
	}


	/**
	 * This function is used to extract identity information from a bitmap, the function assumes that our interest area is located in the band between 45% and 55% of the image height.
	 * @param bitmap The original image.
	 * @param isLocateIdCard Whether to locate the id area inside the cropped band.
	 * @return The image with identity information, without other parts.
	 */
	private Bitmap getCidBmp(Bitmap bitmap,boolean isLocateIdCard) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int width, height, bwidth, bheight;
		// PP keeps the band from 15% to 85% of the width; ID and PNR keep 1% to 99%. Both use 45%
		// to 55% of the height.
		if(mDrawIV.getCurrentType().equals(getString(R.string.PP_LANGUAGE))) {
			// adjust the location of rect according to your camera
			width = 15*w/ 100;
			height = 45*h / 100;
			bwidth = 85*w / 100;
			bheight = 55*h / 100;
		} else if(mDrawIV.getCurrentType().equals(getString(R.string.ID_LANGUAGE))||mDrawIV.getCurrentType().equals(getString(R.string.PNR_LANGUAGE))){
			width = 1*w / 100;
			height = 45*h / 100;
			bwidth = 99*w / 100;
			bheight = 55*h / 100;
		} else {
			width = 0;
			height = 0;
			bwidth = 0;
			bheight = 0;
		}
		// Ten pixels are cut from each dimension. For a 480x720 ID frame: the left edge is 4, the
		// top is 324, the right is 475 and the bottom is 396, so the crop is 461x62.
		int idWidth = bwidth - width - 10;
		int idHeight = bheight - height - 10;
		int[] pixels = new int[idWidth * idHeight];
		// The stride equals idWidth, so the pixel array holds the crop row by row with no padding.
		bitmap.getPixels(pixels, 0, idWidth, width, height,
				idWidth, idHeight);

		int[] blackPixels = pixels;
		int offset = 0;
		
		if(isLocateIdCard){
			int[] located = JoinImage.locateCid(pixels, idWidth, idHeight);
			if(located != null){
				// the first two entries hold the located size, the pixels follow
				blackPixels = located;
				idWidth = located[0];
				idHeight = located[1];
				// The offset skips the two size entries so that setPixels starts at the first
				// pixel.
				offset = 2;
			}
		}
		
		// RGB_565 stores no alpha, which is why getIdNum later converts to ARGB_8888.
		Bitmap cidBitmap = Bitmap.createBitmap(idWidth, idHeight,
				Bitmap.Config.RGB_565);
		
		cidBitmap.setPixels(blackPixels, offset, idWidth, 0, 0, idWidth, idHeight);

		return cidBitmap;
	}


	private Bitmap rgbToArgb(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = new int[w*h];
		// Copies every pixel unchanged into a new ARGB_8888 bitmap; the source is not recycled.
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		Bitmap bitmapCallback = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmapCallback.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmapCallback;
	}


	/**
	 * These lifecycle overrides only forward to the superclass, wrapped in the instrumentation
	 * library's begin and end calls.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onRestart() {
NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
