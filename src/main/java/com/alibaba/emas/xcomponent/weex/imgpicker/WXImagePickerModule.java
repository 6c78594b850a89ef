/*
 * A Weex module, exposed to JavaScript as "image-picker", opens the system camera or the media
 * library for a photo or a video and sends the chosen file back through a JS callback. pick parses
 * the options and stores them, together with the callback, in fields that later steps read. It
 * then asks for runtime permissions through requestPermissionIfNeeded. A grant arrives either at
 * once or later through onRequestPermissionsResult and onPermissionResult, and it leads to
 * doPickFromCamera or doPickFromLibrary, which start an activity for a result. onActivityResult
 * matches the request code, builds a map with "uri" and sometimes "fileSize", and reports it
 * through the shared callback. A new pick overwrites the stored state, so only the latest call is
 * answered.
 */
package com.alibaba.emas.xcomponent.weex.imgpicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 使用weex - sdk模块系统能力,实现调用系统相机(如果支持摄像)或系统图库
 *
 */
@WeexModule(name = "image-picker")
public class WXImagePickerModule extends WXSDKEngine.DestroyableModule {

    /**
     * Log tag, also used for the message logged once a media scan finishes.
     */
    private static final String TAG = "image-picker";

    /**
     * Codes in the 1400x range mark permission requests and codes in the 1300x range mark activity
     * launches; keeping them distinct lets onPermissionResult and onActivityResult tell each flow
     * apart.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS = 14001;
    private static final int REQUEST_LIBRARY_PERMISSIONS = 14002;
    private static final int REQUEST_LAUNCH_IMAGE_CAPTURE = 13001;
    private static final int REQUEST_LAUNCH_IMAGE_LIBRARY = 13002;
    private static final int REQUEST_LAUNCH_VIDEO_LIBRARY = 13003;
    private static final int REQUEST_LAUNCH_VIDEO_CAPTURE = 13004;

    /**
     * Content URI passed to the camera as EXTRA_OUTPUT for a photo capture; onActivityResult
     * reports it as the fallback when the file cannot be found.
     */
    private Uri mCameraCaptureURI;
    private String mCameraCaptureOriginalPath;

    /**
     * Callback of the most recent pick; each later step reports through this field rather than
     * through a parameter.
     */
    @Nullable
    private JSCallback mJSCallback;

    /**
     * Parsed options of the most recent pick; both launch methods stop silently while it is null.
     */
    @Nullable
    private Options mCurrentOptions;

    /**
     * Built lazily on the first pick of each kind and reused afterwards; onPermissionResult picks
     * one of these by request code.
     */
    private OnRequestPermissionCallback mCammeraPermissionCallback;
    private OnRequestPermissionCallback mLibraryPermissionCallback;

    /**
     * 调用图片选择
     *
     * @param options 图片选择的配置,{@class Options这里}
     * @param jsCallback 执行结果回调,回调过程是异步的
     */
    @JSMethod
    public void pick(Map<String, Object> options, JSCallback jsCallback) {
        // A null map fails at once; any non-null map, even an empty one, goes on with defaults
        // (type "library", mediaType "photo").
        if(options == null){
            Log.d(TAG, "params invalid");
            invokeFailedCallback(jsCallback, "params invalid");
            return;
        }
        // Stored before dispatch, because the permission callbacks and onActivityResult read these
        // fields later, after asynchronous steps.
        mCurrentOptions = Options.resolveFrom(options);
        this.mJSCallback = jsCallback;
        // Example: {type:"camera"} with no mediaType resolves to a photo capture; a type such as
        // "gallery" matches neither constant and fails with "type invalid:gallery".
        if (Options.TYPE_LIBRARY.equals(mCurrentOptions.type)) {
            pickFromLibrary();
        } else if (Options.TYPE_CAMERA.equals(mCurrentOptions.type)) {
            pickFromCamera();
        } else {
            Log.d(TAG, "params invalid");
            invokeFailedCallback(jsCallback, "type invalid:" + mCurrentOptions.type);
        }
    }

    /**
     * Checks for camera hardware, then asks for camera and storage permission; doPickFromCamera
     * runs only once both are granted.
     */
    private void pickFromCamera() {
        final Context context = provideContext();
        // Without a host context the method returns without invoking the JS callback.
        if (context == null) {
            return;
        }
        // Fails only when neither a camera nor any camera feature is reported; either one is
        // enough to go on.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            // 没有系统相机
            invokeFailedCallback(mJSCallback, "camera not available");
            return;
        }
        if (mCammeraPermissionCallback == null) {
            // The listener keeps the context captured on the first camera pick, and a grant starts
            // capture only when that context is an Activity.
            mCammeraPermissionCallback = new OnRequestPermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
                        // 相机权限已获取
                        if (context instanceof Activity) {
                            doPickFromCamera((Activity) context);
                        }
                    }
                }

                @Override
                public void onPermissionDenied(int requestCode) {
                    Log.e(TAG, "permission denied for image-pick module");
                    invokeFailedCallback(mJSCallback, "permission denied");
                }
            };
        }
        // Storage permission is requested with the camera because the photo is written to the
        // public Pictures directory.
        requestPermissionIfNeeded(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                mCammeraPermissionCallback,
                REQUEST_CAMERA_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request counts as granted only if every entry equals PERMISSION_GRANTED; for example
        // {GRANTED, DENIED} gives false, and an empty result array is also treated as denied.
        if (grantResults.length > 0) {
            boolean granted = true;
            for (int i : grantResults) {
                granted &= i == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                onPermissionResult(true, requestCode);
            } else {
                onPermissionResult(false, requestCode);
            }
        } else {
            onPermissionResult(false, requestCode);
        }
    }

    /**
     * Chooses the stored listener by request code; any other code, or a listener not built yet, is
     * ignored.
     */
    private void onPermissionResult(boolean granted, int requestCode) {
        OnRequestPermissionCallback callback = null;
        if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
            callback = mCammeraPermissionCallback;
        } else if (requestCode == REQUEST_LIBRARY_PERMISSIONS) {
            callback = mLibraryPermissionCallback;
        }
        if (callback != null) {
            if (granted) {
                callback.onPermissionGranted(requestCode);
            } else {
                callback.onPermissionDenied(requestCode);
            }
        }
    }

    /**
     * Builds the capture intent for the chosen media type, prepares the output target for photos,
     * then launches it with a request code that onActivityResult knows.
     */
    private void doPickFromCamera(@NonNull Activity activity) {
        int requestCode = 0;
        if (mCurrentOptions == null) {
            return;
        }
        Intent intent = null;
        if (Options.MEDIA_TYPE_PHOTO.equals(mCurrentOptions.mediaType)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            requestCode = REQUEST_LAUNCH_IMAGE_CAPTURE;
            // For a photo, an empty file is created first so the camera writes into a known
            // location; its path and URI are kept in fields for onActivityResult.
            final File file = createNewFile();
            if(file == null){
                invokeFailedCallback(mJSCallback, "couldn't get file path for photo");
                return;
            }
            mCameraCaptureURI = RealPathUtil.compatUriFromFile(activity, file);
            mCameraCaptureOriginalPath = file.toString();
            if(mCameraCaptureURI == null){
                invokeFailedCallback(mJSCallback, "couldn't get file path for photo");
                return;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraCaptureURI);
        } else if (Options.MEDIA_TYPE_VIDEO.equals(mCurrentOptions.mediaType)) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            requestCode = REQUEST_LAUNCH_VIDEO_CAPTURE;
            // EXTRA_VIDEO_QUALITY takes 1 for high and 0 for low, so any value other than "high"
            // (for example "low" or "medium") gives 0.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, "high".equals(mCurrentOptions.videoQuality) ? 1 : 0);
            // EXTRA_DURATION_LIMIT is in seconds; the default 0 or a negative value leaves the
            // length unlimited.
            if (mCurrentOptions.durationLimit > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mCurrentOptions.durationLimit);
            }
        } else {
            invokeFailedCallback(mJSCallback, "media type invalid:" + mCurrentOptions.mediaType);
            return;
        }

        // Fails early when no installed activity can handle the intent, so startActivityForResult
        // is only tried when a handler exists.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // On API 19 and below the camera app is not granted access to the output URI on its
            // own, so every matching package gets read and write access explicitly.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && mCameraCaptureURI != null) {
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, mCameraCaptureURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            // Any throwable from the launch is reported to JS with its message instead of
            // propagating to the caller.
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage());
                invokeFailedCallback(mJSCallback, e.getMessage());
            }
        } else {
            invokeFailedCallback(mJSCallback, "can not launch photo activity");
        }
    }

    /**
     * Asks for read-storage permission and, once granted, hands off to doPickFromLibrary; a denial
     * reports "permission denied".
     */
    private void pickFromLibrary() {
        final Context context = provideContext();
        if (context == null) {
            return;
        }
        if (mLibraryPermissionCallback == null) {
            mLibraryPermissionCallback = new OnRequestPermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    if (requestCode == REQUEST_LIBRARY_PERMISSIONS) {
                        // 图库所需权限已获取
                        if (context instanceof Activity) {
                            doPickFromLibrary();
                        }
                    }
                }

                @Override
                public void onPermissionDenied(int requestCode) {
                    Log.e(TAG, "permission denied for image-pick module");
                    invokeFailedCallback(mJSCallback, "permission denied");
                }
            };
        }
        requestPermissionIfNeeded(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                },
                mLibraryPermissionCallback,
                REQUEST_LIBRARY_PERMISSIONS);
    }

    private void doPickFromLibrary() {
        int requestCode = 0;
        if (mCurrentOptions == null) {
            return;
        }
        Intent intent = null;
        // The context is used only to resolve the intent; the launch itself needs an Activity, and
        // when there is none nothing starts and JS gets no reply.
        final Context context = provideContext();
        if (context == null) {
            return;
        }
        if (Options.MEDIA_TYPE_PHOTO.equals(mCurrentOptions.mediaType)) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = REQUEST_LAUNCH_IMAGE_LIBRARY;
        } else if (Options.MEDIA_TYPE_VIDEO.equals(mCurrentOptions.mediaType)) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/*");
            requestCode = REQUEST_LAUNCH_VIDEO_LIBRARY;
        } else {
            invokeFailedCallback(mJSCallback, "media type invalid:" + mCurrentOptions.mediaType);
            return;
        }

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                Activity activity = currentActivity();
                if(activity != null) {
                    activity.startActivityForResult(intent, requestCode);
                }
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage());
                invokeFailedCallback(mJSCallback, e.getMessage());
            }
        } else {
            invokeFailedCallback(mJSCallback, "can not launch photo activity");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Results arrive only while a callback is stored; request codes other than the four launch
        // codes fall through untouched.
        if (mJSCallback != null) {
            switch (requestCode) {
                case REQUEST_LAUNCH_IMAGE_CAPTURE:
                case REQUEST_LAUNCH_IMAGE_LIBRARY:
                case REQUEST_LAUNCH_VIDEO_CAPTURE:
                case REQUEST_LAUNCH_VIDEO_LIBRARY:
                    final Context context = provideContext();
                    if(context == null){
                        return;
                    }
                    // A cancelled or failed photo capture deletes the empty file made before
                    // launch, so aborted captures leave no stray files in Pictures.
                    if (resultCode != Activity.RESULT_OK) {
                        if (requestCode == REQUEST_LAUNCH_IMAGE_CAPTURE && !TextUtils.isEmpty(mCameraCaptureOriginalPath)) {
                            //noinspection ResultOfMethodCallIgnored
                            new File(mCameraCaptureOriginalPath).delete();
                        }
                        invokeFailedCallback(mJSCallback, "pick failed");
                        return;
                    }
                    // Final so the media-scan listeners can fill it later, after this method has
                    // returned.
                    final Map<String, String> map = new HashMap<>();
                    switch (requestCode) {
                        case REQUEST_LAUNCH_IMAGE_CAPTURE:{
                            // 拍摄照片
                            final Uri imageCaptureUri = mCameraCaptureURI;
                            // The photo is reported by the path kept before launch, not by the
                            // intent data, because the camera wrote to the EXTRA_OUTPUT target.
                            if(imageCaptureUri != null && !TextUtils.isEmpty(mCameraCaptureOriginalPath)){
                                final File tempImageCaptureFile = new File(mCameraCaptureOriginalPath);
                                if(tempImageCaptureFile.exists()) {
                                    map.put("uri", "file://" + mCameraCaptureOriginalPath);
                                    map.put("fileSize", String.valueOf(RealPathUtil.getFileLength(mCameraCaptureOriginalPath)));
                                    invokeSuccessCallback(mJSCallback, map);
                                }else{
                                    // 原始路径的文件不存在时重新MediaScan以发现新文件
                                    fileScan(context, mCameraCaptureOriginalPath, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String s, Uri uri) {
                                            // After the scan an existing file is reported by path
                                            // and size; if it is still missing, the content URI is
                                            // sent without a fileSize.
                                            if (tempImageCaptureFile.exists()) {
                                                map.put("uri", "file://" + mCameraCaptureOriginalPath);
                                                map.put("fileSize", String.valueOf(RealPathUtil.getFileLength(mCameraCaptureOriginalPath)));
                                            } else {
                                                map.put("uri", imageCaptureUri.toString());
                                            }
                                            invokeSuccessCallback(mJSCallback, map);
                                        }
                                    });
                                }
                            }else{
                                invokeFailedCallback(mJSCallback, "uri not exists");
                            }
                        }
                        break;
                        case REQUEST_LAUNCH_VIDEO_CAPTURE:{
                            // Video capture reports the URI the camera returns in the intent data,
                            // since no output target was supplied at launch.
                            if (data == null) {
                                invokeFailedCallback(mJSCallback, "uri not exists");
                                return;
                            }
                            final Uri videoCaptureUri = data.getData();
                            if(videoCaptureUri == null){
                                invokeFailedCallback(mJSCallback, "uri not exists");
                                return;
                            }
                            // Converts the content URI to a file path when possible; an empty
                            // result sends the raw content URI with no fileSize.
                            final String realVideoCapturePath = RealPathUtil.getRealPathFromURI(context, videoCaptureUri);
                            if (!TextUtils.isEmpty(realVideoCapturePath)) {
                                final File tempFile = new File(realVideoCapturePath);
                                if(tempFile.exists()) {
                                    map.put("uri", "file://" + realVideoCapturePath);
                                    map.put("fileSize", String.valueOf(RealPathUtil.getFileLength(realVideoCapturePath)));
                                    invokeSuccessCallback(mJSCallback, map);
                                }else{
                                    // 原始路径的文件不存在时重新MediaScan以发现新文件
                                    fileScan(context, realVideoCapturePath, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String s, Uri uri) {
                                            if (tempFile.exists()) {
                                                map.put("uri", "file://" + realVideoCapturePath);
                                                map.put("fileSize", String.valueOf(RealPathUtil.getFileLength(realVideoCapturePath)));
                                            } else {
                                                map.put("uri", videoCaptureUri.toString());
                                            }
                                            invokeSuccessCallback(mJSCallback, map);
                                        }
                                    });
                                }
                            } else {
                                map.put("uri", videoCaptureUri.toString());
                                invokeSuccessCallback(mJSCallback, map);
                            }
                            }
                            break;
                        case REQUEST_LAUNCH_IMAGE_LIBRARY:
                        case REQUEST_LAUNCH_VIDEO_LIBRARY:{
                            // 从图库选择图片或视频
                            if (data == null) {
                                invokeFailedCallback(mJSCallback, "uri not exists");
                                return;
                            }
                            Uri uri = data.getData();
                            if (uri != null) {
                            String path = RealPathUtil.getRealPathFromURI(context, uri);
                                map.put("uri", TextUtils.isEmpty(path) ? uri.toString() : "file://" + path);
                                map.put("fileSize", TextUtils.isEmpty(path) ? "0" : String.valueOf(RealPathUtil.getFileLength(path)));
                                invokeSuccessCallback(mJSCallback, map);
                            }else{
                                invokeFailedCallback(mJSCallback, "uri not exists");
                            }
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * If any permission in the array is missing, the whole array is requested again and the answer
     * arrives later in onRequestPermissionsResult under the same code.
     */
    private void requestPermissionIfNeeded(String[] permissions, OnRequestPermissionCallback callback, int requestCode) {
        final Context context = provideContext();
        // With a null or non-Activity context neither branch runs, so the listener is never called
        // and JS gets no reply.
        if (context != null && context instanceof Activity) {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                ActivityCompat.requestPermissions((Activity) context,
                        permissions,
                        requestCode);
            } else {
                // All permissions already held: the listener runs synchronously, so the picker
                // launches inside the original pick call.
                callback.onPermissionGranted(requestCode);
            }
        }
    }

    /**
     * Failure payload for JS is {status:"fail", data:<message>}; a null callback is skipped.
     */
    private void invokeFailedCallback(@Nullable JSCallback jsCallback, String errorInfo) {
        if (jsCallback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("status", "fail");
            result.put("data", errorInfo);
            jsCallback.invoke(result);
        }
    }

    /**
     * Success payload is {status:"success", data:<map>}, where the map always holds "uri" and
     * holds "fileSize" only on the cases that set it.
     */
    private void invokeSuccessCallback(@Nullable JSCallback jsCallback, Map<String, String> map) {
        if (jsCallback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("status", "success");
            result.put("data", map);
            jsCallback.invoke(result);
        }
    }

    /**
     * Listener for the outcome of a permission request; each receives the request code so the
     * grant branch can check which flow it belongs to.
     */
    interface OnRequestPermissionCallback {
        void onPermissionGranted(int requestCode);
        void onPermissionDenied(int requestCode);
    }

    /**
     * Scans one file into the media store and then forwards the result; with a null context the
     * listener is never called.
     */
    private static void fileScan(@Nullable Context context, @NonNull String path, final MediaScannerConnection.OnScanCompletedListener onScanCompletedListener) {
        if(context == null){
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
                Log.d(TAG, "scan complete:" + s);
                if (onScanCompletedListener != null) {
                    onScanCompletedListener.onScanCompleted(s, uri);
                }
            }
        });
    }

    /**
     * Nothing to release; pending callbacks and capture fields stay as they are.
     */
    @Override
    public void destroy() {
    }

    @Nullable
    private Context provideContext() {
        // Null when the module is not attached to a Weex instance; every entry point checks for
        // this before going on.
        return mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
    }

    @Nullable
    private Activity currentActivity(){
        final Context context = provideContext();
        // Returns the context only when it is an Activity, because startActivityForResult needs
        // one.
        return context == null ? null : !(context instanceof Activity) ? null : (Activity)context;
    }

    @Nullable
    private File createNewFile(){
        // Example name: "image-" plus a random UUID plus ".jpg", so repeated captures never
        // collide in the shared Pictures directory.
        final String fileName = "image-" + UUID.randomUUID().toString() + ".jpg";
        final File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File file = new File(publicDir, fileName);
        // The boolean results of mkdirs and createNewFile are not checked; null is returned only
        // when createNewFile throws an IOException.
        try{
            //noinspection ResultOfMethodCallIgnored
            publicDir.mkdirs();
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
            return file;
        }catch (IOException e){
            e.printStackTrace();
            return null;
        }
    }

    //region 配置
    /**
     *
     * 用于接收调用图片调用传入的参数配置
     */
    static class Options {

        /**
         * Field values come only from resolveFrom; the strings are compared against the constants
         * below and are never null after parsing.
         */
        String type;
        String mediaType;
        String videoQuality;
        Float quality;
        int durationLimit;

        /**
         * Accepted values of "type"; anything else fails in pick.
         */
        static final String TYPE_CAMERA = "camera";
        static final String TYPE_LIBRARY = "library";

        /**
         * Accepted values of "mediaType"; anything else fails in both launch methods with "media
         * type invalid".
         */
        static final String MEDIA_TYPE_PHOTO = "photo";
        static final String MEDIA_TYPE_VIDEO = "video";

        @NonNull
        static Options resolveFrom(@NonNull Map<String, Object> input) {
            // Each missing key falls back to a default through WXUtils: type "library", mediaType
            // "photo", videoQuality "high", quality 0.5, durationLimit 0.
            Options options = new Options();
            options.type = WXUtils.getString(input.get("type"), TYPE_LIBRARY);
            options.mediaType = WXUtils.getString(input.get("mediaType"), MEDIA_TYPE_PHOTO);
            options.videoQuality = WXUtils.getString(input.get("videoQuality"), "high");
            options.quality = WXUtils.getFloat(input.get("quality"), .5f);
            options.durationLimit = WXUtils.getInteger(input.get("durationLimit"), 0);

            return options;
        }
    }
    //endregion
}
