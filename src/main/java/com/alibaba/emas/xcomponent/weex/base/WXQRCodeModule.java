/*
 * Weex module "xcode-generator" that renders a barcode image from JavaScript options and returns
 * the saved file's path. generate parses the options, keeps them and the callback in fields, and
 * checks the write-external-storage permission; once it is granted, either at once or through a
 * one-shot InnerReceiver listening for the local "actionRequestPermissionsResult" broadcast,
 * doGenerateCodeImage has the generator draw a bitmap, saves it as a JPEG in a tmp folder of
 * external storage and reports to the callback. Because options and callback are fields, a second
 * generate call before permission arrives replaces those of the first.
 */
package com.alibaba.emas.xcomponent.weex.base;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.emas.xcomponent.qrgenerator.XBarcodeFormat;
import com.alibaba.emas.xcomponent.qrgenerator.XQRGenerator;
import com.alibaba.emas.xcomponent.qrgenerator.XQRGeneratorService;
import com.alibaba.emas.xcomponent.utils.XLog;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@WeexModule(name = "xcode-generator")
public class WXQRCodeModule extends WXSDKEngine.DestroyableModule {

    private static final String TAG = "WXQRCodeModule";
    /**
     * Request code that onPermissionGranted checks before generating.
     */
    private static final int REQUEST_PERMISSIONS = 14001;

    private XQRGeneratorService mService = new XQRGenerator();

    @Nullable
    private Options mCurrentOptions;
    @Nullable
    private JSCallback mJSCallback;

    @JSMethod(uiThread = false)
    public void generate(Map<String, Object> optionsMap, JSCallback callback) {
        // Without an instance or context the call returns and the callback is never invoked.
        if (mWXSDKInstance == null) {
            return;
        }
        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            return;
        }

        mCurrentOptions = Options.resolveFrom(optionsMap);
        mJSCallback = callback;

        requestPermissionIfNeeded(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        }, new OnRequestPermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                // Only this module's request code leads to generation; a denial is reported for
                // any code.
                if (requestCode == REQUEST_PERMISSIONS) {
                    doGenerateCodeImage();
                }
            }

            @Override
            public void onPermissionDenied(int requestCode) {
                // Denial logs an error and sends the "error" map with data "permission denied".
                Log.e(TAG, "permission denied for image-pick module");
                invokeFailedCallback(mJSCallback, "permission denied");
            }
        }, REQUEST_PERMISSIONS);
    }

    @Override
    public void destroy() {

    }

    @JSMethod(uiThread = true)
    public void stop() {

    }

    private void requestPermissionIfNeeded(String[] permissions, OnRequestPermissionCallback callback, int requestCode) {
        Context context = provideContext();
        // A context that is not an Activity ends the call silently, with neither permission
        // callback invoked.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        boolean granted = true;
        for (String permission : permissions) {
            // All listed permissions must already be granted to skip the request.
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            // The receiver is registered before the request is sent, so it is already listening
            // when the result broadcast arrives.
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(new InnerReceiver(callback),
                            new IntentFilter("actionRequestPermissionsResult"));

            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        } else {
            callback.onPermissionGranted(requestCode);
        }
    }

    private void doGenerateCodeImage() {
        // Relies on generate having set mCurrentOptions before permission was granted.
        Bitmap bitmap = mService.genCodeImage(
                mCurrentOptions.code,
                mCurrentOptions.format,
                mCurrentOptions.width,
                mCurrentOptions.height,
                mCurrentOptions.bgColor
        );

        String resultPath = null;
        if (bitmap != null) {
            try {
                File saveFile = saveBitmapToFile(bitmap);

                // saveBitmapToFile returns null on a write error; the NullPointerException from
                // getPath is caught, resultPath stays null and the failure callback runs.
                resultPath = saveFile.getPath();
            } catch (Exception e) {
                XLog.e("WXQRCodeModule", e.getMessage());
            }
        } else {
            invokeFailedCallback(mJSCallback, "Generate Code Failed");
            return;
        }

        // A null or empty path reports the same failure as a null bitmap.
        if (TextUtils.isEmpty(resultPath)) {
            invokeFailedCallback(mJSCallback, "Generate Code Failed");
        } else {
            invokeSuccessCallback(mJSCallback, resultPath);
        }
    }

    @Nullable
    private Context provideContext() {
        if (mWXSDKInstance == null) {
            return null;
        }

        return mWXSDKInstance.getContext();
    }

    private void invokeFailedCallback(@Nullable JSCallback callback, String error) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "error");
            result.put("data", error);
            callback.invoke(result);
        }
    }

    private void invokeSuccessCallback(@Nullable JSCallback callback, String imagePath) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "success");
            result.put("data", imagePath);
            callback.invoke(result);
        }
    }

    public static File saveBitmapToFile(Bitmap bitmap) {

        // Creates the tmp folder under external storage if absent; if that fails, opening the
        // stream throws and the method returns null.
        File f = new File(Environment.getExternalStorageDirectory(), "tmp");
        if (!f.exists()) {
            f.mkdir();
        }
        // The name is the current wall-clock millis, so two saves in the same millisecond write
        // the same file.
        String fileName = System.currentTimeMillis() + ".jpg";

        File file = new File(f, fileName);

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            // JPEG at quality 100, written through the buffered stream that is flushed and closed
            // right after.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }

        return file;
    }

    /**
     * Below Lollipop returns a plain file URI; otherwise asks FileProvider under the authority
     * "<package name>.provider" and returns null when it rejects the file.
     */
    @Nullable
    private static Uri compatUriFromFile(@NonNull Context context, @NonNull File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return Uri.fromFile(file);
        }

        String applicationId = context.getApplicationContext().getPackageName();
        String authority = new StringBuilder(applicationId).append(".provider").toString();
        try {
            Uri imageUri = FileProvider.getUriForFile(context, authority, file);
            return imageUri;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    static class InnerReceiver extends BroadcastReceiver {

        private OnRequestPermissionCallback mCallback;

        InnerReceiver(OnRequestPermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mCallback == null) {
                return;
            }

            // A missing request code reads as 0.
            int requestCode = intent.getIntExtra("requestCode", 0);
            int[] result = intent.getIntArrayExtra("grantResults");
            String[] permissions = intent.getStringArrayExtra("permissions");

            // Every result must be granted; an empty result array counts as a denial.
            if (result.length > 0) {
                boolean granted = true;
                for (int v : result) {
                    granted &= v == PackageManager.PERMISSION_GRANTED;
                }

                if (granted) {
                    mCallback.onPermissionGranted(requestCode);
                } else {
                    mCallback.onPermissionDenied(requestCode);
                }
            } else {
                mCallback.onPermissionDenied(requestCode);
            }

            // Unregisters after the first broadcast with this action, whatever its request code,
            // so it delivers at most one outcome.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }

    /**
     * Outcome of a permission request, keyed by the request code passed in.
     */
    interface OnRequestPermissionCallback {
        void onPermissionGranted(int requestCode);
        void onPermissionDenied(int requestCode);
    }

    /**
     * Generation options read from the JavaScript map, each falling back to a default when absent.
     */
    static class Options {
        static final String FORMAT = "format";
        static final String CODE = "code";
        static final String WIDTH = "width";
        static final String HEIGHT = "height";
        static final String BGCOLOR = "bgColor";

        XBarcodeFormat format;
        String code;
        int width;
        int height;
        int bgColor;

        @NonNull
        static Options resolveFrom(@NonNull Map<String, Object> optionsMap) {
            Options options = new Options();

            // The format name is upper-cased and looked up as an enum constant name, so "qr_code",
            // the default, looks up "QR_CODE"; a name with no match makes valueOf throw out of
            // generate.
            options.format = XBarcodeFormat.valueOf(WXUtils.getString(optionsMap.get(FORMAT), "qr_code").toUpperCase());
            options.code = WXUtils.getString(optionsMap.get(CODE), "");
            options.width = WXUtils.getInteger(optionsMap.get(WIDTH), 0);
            options.height = WXUtils.getInteger(optionsMap.get(HEIGHT), 0);
            // Width and height default to 0 and the background to white.
            options.bgColor = WXUtils.getInteger(optionsMap.get(BGCOLOR), Color.WHITE);

            return options;
        }
    }

}
