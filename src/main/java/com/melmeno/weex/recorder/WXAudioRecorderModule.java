/*
 * Records microphone audio to a file in the app's files directory and reports each state to one
 * JavaScript callback. prepare checks the RECORD_AUDIO permission, and asks for it if needed by
 * waiting for a locally broadcast permission result. prepareInternal then builds and prepares a
 * MediaRecorder from the resolved options, stores the callback and emits "begin" with the file
 * path. start and stop need that prepared recorder and emit "recording" and "ended", while info
 * and error listeners emit "recording" or "fail" during a recording. Every emitted event has a
 * status string and a data map, and the fields mRecorder, isRecording, mJSCallback and the file
 * name are the state shared by all these steps.
 */
package com.melmeno.weex.recorder;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@WeexModule(name = "audio-recorder")
public class WXAudioRecorderModule extends WXSDKEngine.DestroyableModule {

    private static final String TAG = "audio-recorder";

    /**
     * Non-null only between a successful prepareInternal and the next stop; null means start must
     * report "not prepared".
     */
    private MediaRecorder mRecorder;
    private RecordOptions mRecordOptions;
    private String mRecordFileName;

    /**
     * Set only in prepareInternal; before the first prepare, start, stop and the listeners emit
     * nothing because emit drops a null callback.
     */
    private JSCallback mJSCallback;
    /**
     * Wall-clock milliseconds at start, used to compute the elapsed time sent with "ended".
     */
    private long mRecordStartTime;

    private boolean isRecording;

    /**
     * Listens for the permission result broadcast; at most one is registered, because
     * requireRecordingPermission replaces the previous one.
     */
    private BroadcastReceiver mPermissionReceiver;

    private static final String STATE_BEGIN = "begin";
    private static final String STATE_RECORD = "recording";
    private static final String STATE_END = "ended";
    private static final String STATE_FAIL = "fail";

    private static final String RECORD_URI = "uri";
    private static final String ELAPSE_TIME = "time";
    private static final String MESSAGE = "message";
    private static final String CODE = "code";

    /**
     * Sent with the permission request and checked in the callback, so results for other request
     * codes are ignored.
     */
    private static final int REQUEST_AUDIO_PERMISSION_CODE = 15001;

    /**
     * @param options
     * The record options.
     *
     * @param finished
     * The callback that receives the record states, including failures.
     */
    @JSMethod
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    public void prepare(final Map<String, Object> options, final JSCallback finished) {
        // A running recording is finished first, which emits "ended" to the previous callback
        // before the new prepare starts.
        if (isRecording) {
            WXLogUtils.w(TAG, "already recording. trying stop recording first.");
            stop();
        }
        Context wrapContext = provideContext();
        if (wrapContext == null) return;
        // The permission check and request below need an Activity, so a plain Context ends the
        // call with no event.
        if (!(wrapContext instanceof Activity)) {
            return;
        }
        if (!hasRecordingPermission((Activity) wrapContext)) {
            // Asynchronous path: prepareInternal runs later, only if the broadcast reports every
            // requested permission granted.
            requireRecordingPermission(wrapContext, new OnRequestPermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    if (requestCode == REQUEST_AUDIO_PERMISSION_CODE) {
                        prepareInternal(options, finished);
                    }
                }

                @Override
                public void onPermissionDenied(int requestCode) {
                    if (requestCode == REQUEST_AUDIO_PERMISSION_CODE) {
                        // Emitted to the finished argument directly, because mJSCallback is not
                        // set until prepareInternal runs.
                        final Map<String, Object> dataMap = new HashMap<>(4);
                        dataMap.put(MESSAGE, "permission_denied");
                        dataMap.put(CODE, -1);
                        emit(finished, STATE_FAIL, dataMap);
                    }
                }
            });
        } else {
            prepareInternal(options, finished);
        }
    }

    /**
     * begin recording.
     * <p>
     * Dont invoke this method when {@link #prepare} failed, or another exception cause the record
     * failed.
     */
    @JSMethod
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    public void start() {
        Context wrapContext = provideContext();
        if (wrapContext == null) return;
        if (!(wrapContext instanceof Activity)) {
            return;
        }
        Map<String, Object> dataMap;
        String state;
        if (!hasRecordingPermission((Activity) wrapContext)) {
            dataMap = new HashMap<>(4);
            dataMap.put(MESSAGE, "permission_denied");
            dataMap.put(CODE, -1);
            state = STATE_FAIL;
        } else {
            // The status is "recording" for all three outcomes of this branch; the two
            // illegal-state cases differ only by their message and a code of -1 in the data.
            state = STATE_RECORD;
            if (mRecorder == null) {
                dataMap = new HashMap<>(4);
                dataMap.put(MESSAGE, "illegal_state:not prepared");
                dataMap.put(CODE, -1);
            } else {
                if (isRecording) {
                    dataMap = new HashMap<>(4);
                    dataMap.put(MESSAGE, "illegal_state:already recording");
                    dataMap.put(CODE, -1);
                } else {
                    // MediaRecorder.start must follow a successful prepare, which mRecorder being
                    // non-null guarantees here.
                    mRecorder.start();
                    mRecordStartTime = System.currentTimeMillis();
                    isRecording = true;
                    dataMap = new HashMap<>(4);
                    dataMap.put(RECORD_URI, mRecordFileName);
                    // Elapsed time is 0 at start; the real duration is reported only with "ended".
                    dataMap.put(ELAPSE_TIME, 0);
                }
            }
        }
        emit(mJSCallback, state, dataMap);
    }

    /**
     * stop recording.
     */
    @JSMethod
    public void stop() {
        Context wrapContext = provideContext();
        if (wrapContext == null) return;
        if (!(wrapContext instanceof Activity)) {
            return;
        }
        if (!hasRecordingPermission((Activity) wrapContext)) {
            final Map<String, Object> dataMap = new HashMap<>(4);
            dataMap.put(MESSAGE, "permission_denied");
            dataMap.put(CODE, -1);
            emit(mJSCallback, STATE_FAIL, dataMap);
            return;
        }
        // Without a prepared recorder there is nothing to stop, and no event is emitted.
        if (mRecorder == null) {
            return;
        }
        // A prepared but not started recorder is left as is, so it can still be started later.
        if (!isRecording) return;
        // The finally block emits "ended" and resets the state even if stop or release throws.
        try {
            try {
                mRecorder.stop();
            } finally {
                mRecorder.release();
            }
        } finally {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put(RECORD_URI, mRecordFileName);
            // Elapsed milliseconds, for example a start at 1000 and a stop at 4500 give 3500.
            dataMap.put(ELAPSE_TIME, (System.currentTimeMillis() - mRecordStartTime));
            emit(mJSCallback, STATE_END, dataMap);
            isRecording = false;
            // Clearing the recorder means the next start reports "not prepared" until prepare runs
            // again.
            mRecorder = null;
            mRecordOptions = null;
            mRecordFileName = null;
        }
    }

    @Override
    public void destroy() {
        // clear references
        try {
            // stop emits "ended" if a recording is running; the finally block then releases a
            // recorder that was prepared but never started.
            stop();
        } finally {
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
                isRecording = false;
            }
            Context context = provideContext();
            // Unregistering needs the Context, so the receiver is only unregistered while the
            // instance is still attached.
            if (mPermissionReceiver != null && context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mPermissionReceiver);
            }
            mPermissionReceiver = null;
            mJSCallback = null;
        }
    }

    private void prepareInternal(Map<String, Object> options, JSCallback finished) {
        WXLogUtils.d(TAG, "preparing audio recorder...");
        // A recorder left from an earlier prepare is released before it is replaced, so its native
        // resources are freed.
        if (mRecorder != null) {
            mRecorder.release();
        }
        mRecorder = new MediaRecorder();
        mRecordOptions = RecordOptions.resolveFrom(options);
        // The file suffix follows the resolved output format, for example MPEG_4 gives ".mp4".
        mRecordFileName = generateRecordFile(
                getSuffixFrom(mRecordOptions)
        );
        // Stored before doPrepare so that a preparation failure can already be reported to this
        // callback.
        this.mJSCallback = finished;
        doPrepare(mRecorder, mRecordOptions, mRecordFileName);
        // doPrepare clears mRecorder when preparation fails; "begin" is then skipped because
        // "fail" was already emitted.
        if (mRecorder == null) return;
        addRecordListenersOn(mRecorder);
        Map<String, Object> dataMap = new HashMap<>(4);
        dataMap.put(RECORD_URI, mRecordFileName);
        emit(mJSCallback, STATE_BEGIN, dataMap);
    }

    @Nullable
    private Context provideContext() {
        if (mWXSDKInstance == null) return null;
        return mWXSDKInstance.getContext();
    }

    @Nullable
    private String generateRecordFile(@NonNull String suffix) {
        Context context = provideContext();
        if (context == null) return null;
        File path = context.getFilesDir();
        if (path == null) return null;
        // The millisecond timestamp keeps names distinct between recordings, for example
        // "audio-1700000000000.3gp".
        String fileName = "audio-" + System.currentTimeMillis() + suffix;
        File wxrRecordFile = new File(path, fileName);
        return wxrRecordFile.toString();
    }

    private void doPrepare(MediaRecorder recorder, RecordOptions options, String fileName) {
        if (recorder == null || options == null) return;
        try {
            // MediaRecorder requires this order: audio source, then output format, then encoder
            // and its settings, then the output file, and prepare last.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(options.outputFormat);
            recorder.setAudioEncoder(options.encoding);
            recorder.setAudioSamplingRate(options.sampleRate);
            recorder.setAudioChannels(options.channels);
            // A duration of 0 or less sets no limit, so recording runs until stop is called.
            if (options.duration > 0) {
                recorder.setMaxDuration(options.duration);
            }
            recorder.setOutputFile(fileName);
            recorder.prepare();
        }
        // should NEVER throw Error, but if thrown, catch it!
        catch (Throwable throwable) {
            WXLogUtils.e(TAG, throwable.getMessage());
            final Map<String, Object> dataMap = new HashMap<>();
            dataMap.put(MESSAGE, throwable.getMessage());
            dataMap.put(CODE, -1);
            emit(mJSCallback, STATE_FAIL, dataMap);
            recorder.release();
            // Clears the field only when it still holds this recorder, so a different recorder
            // stored there is left untouched.
            if (recorder == mRecorder) mRecorder = null;
        }
    }

    private void addRecordListenersOn(MediaRecorder recorder) {
        if (recorder == null) return;
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(final MediaRecorder mr, final int what, final int extra) {
                // A "recording" event with the message and the extra value is sent first, and the
                // stop that follows then sends "ended".
                boolean shouldStop = true;
                String message;
                // Only the duration and file size limits stop recording, matching their messages.
                // Other info codes are reported but recording continues.
                switch (what) {
                    case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                        message = "max_duration_reached";
                        break;
                    case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                        message = "max_file_size_reached";
                        break;
                    default:
                        message = "unknown";
                        shouldStop = false;
                }
                final Map<String, Object> dataMap = new HashMap<>(4);
                dataMap.put(MESSAGE, message);
                dataMap.put(CODE, extra);
                emit(mJSCallback, STATE_RECORD, dataMap);
                if (shouldStop) stop();
            }
        });
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(final MediaRecorder mediaRecorder, final int what, final int extra) {
                final Map<String, Object> dataMap = new HashMap<>(4);
                String message;
                // Apart from a died media server, every error is reported as "unknown". The error
                // is only reported; recording is not stopped here.
                switch (what) {
                    case MediaRecorder.MEDIA_ERROR_SERVER_DIED:
                        message = "server_died";
                        break;
                    default:
                        message = "unknown";
                }
                dataMap.put(MESSAGE, message);
                dataMap.put(CODE, extra);
                // Errors arrive with the "fail" status, but isRecording and mRecorder are left
                // unchanged, so JavaScript must call stop itself.
                emit(mJSCallback, STATE_FAIL, dataMap);
            }
        });
    }

    /**
     * Every event has the shape {status, data}; invokeAndKeepAlive lets one JavaScript function
     * receive the whole sequence of events.
     */
    private void emit(@Nullable JSCallback callback, String state, @NonNull Map<String, Object> dataMap) {
        if (callback == null) return;
        final Map<String, Object> emitMap = new HashMap<>();
        emitMap.put("status", state);
        emitMap.put("data", dataMap);
        callback.invokeAndKeepAlive(emitMap);
    }

    @NonNull
    private String getSuffixFrom(@NonNull RecordOptions options) {
        String suffix;
        // The suffix only names the file and does not affect encoding; formats without a case of
        // their own, and DEFAULT, get ".3gp".
        switch (options.outputFormat) {
            case MediaRecorder.OutputFormat.WEBM:
                suffix = ".webm";
                break;
            case MediaRecorder.OutputFormat.MPEG_4:
                suffix = ".mp4";
                break;
            case MediaRecorder.OutputFormat.AAC_ADTS:
                suffix = ".aac";
                break;
            case MediaRecorder.OutputFormat.THREE_GPP:
            case MediaRecorder.OutputFormat.AMR_NB:
            case MediaRecorder.OutputFormat.AMR_WB:
                suffix = ".3gp";
                break;
            case MediaRecorder.OutputFormat.DEFAULT:
            default:
                suffix = ".3gp";
                break;
        }
        return suffix;
    }

    /**
     * These defaults apply only when the options map is null or empty; a non-empty map replaces
     * every field from its entries.
     */
    static class RecordOptions {
        int sampleRate = 44100;
        int channels = 2;
        int encoding = MediaRecorder.AudioEncoder.AMR_NB;
        int outputFormat = MediaRecorder.OutputFormat.THREE_GPP;
        int duration;
        String quality;

        @NonNull
        static RecordOptions resolveFrom(@Nullable Map<String, Object> raw) {
            RecordOptions options = new RecordOptions();
            if (raw == null || raw.isEmpty()) return options;
            // A sample rate of 0 or less is replaced by 44100.
            int samplePerSecond = WXUtils.getInt(raw.get("sampleRate"));
            if (samplePerSecond <= 0) samplePerSecond = 44100;
            int channels = WXUtils.getInt(raw.get("channels"));
            // Only mono or stereo is accepted; any other channel count, for example 6, becomes 1.
            switch (channels) {
                case 1:
                case 2:
                    break;
                default:
                    channels = 1;
                    break;
            }
            int duration = WXUtils.getInt(raw.get("duration"));
            // Unknown encoding names, and encoders missing on older Android versions, fall back to
            // AMR_NB.
            String encoding = WXUtils.getString(raw.get("encoding"), "amr_nb");
            // Unknown format names, and formats missing on older Android versions, fall back to
            // THREE_GPP.
            String outputFormat = WXUtils.getString(raw.get("outputFormat"), "3gp");

            int outputEncoding;
            switch (encoding) {
                case "aac_eld":
                    outputEncoding = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                            ? MediaRecorder.AudioEncoder.AAC_ELD
                            : MediaRecorder.AudioEncoder.AMR_NB;
                    break;
                case "aac":
                    outputEncoding = MediaRecorder.AudioEncoder.AAC;
                    break;
                case "he_aac":
                    outputEncoding = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                            ? MediaRecorder.AudioEncoder.HE_AAC
                            : MediaRecorder.AudioEncoder.AMR_NB;
                    break;
                case "amr_nb":
                    outputEncoding = MediaRecorder.AudioEncoder.AMR_NB;
                    break;
                case "amr_wb":
                    outputEncoding = MediaRecorder.AudioEncoder.AMR_WB;
                    break;
                case "vorbis":
                    outputEncoding = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? MediaRecorder.AudioEncoder.VORBIS
                            : MediaRecorder.AudioEncoder.AMR_NB;
                    break;
                default:
                    outputEncoding = MediaRecorder.AudioEncoder.AMR_NB;
                    break;
            }

            int output;
            switch (outputFormat) {
                case "mpeg_4":
                    output = MediaRecorder.OutputFormat.MPEG_4;
                    break;
                case "aac_adts":
                    output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                            ? MediaRecorder.OutputFormat.AAC_ADTS
                            : MediaRecorder.OutputFormat.THREE_GPP;
                    break;
                case "3gp":
                    output = MediaRecorder.OutputFormat.THREE_GPP;
                    break;
                case "amr_nb":
                    output = MediaRecorder.OutputFormat.AMR_NB;
                    break;
                case "amr_wb":
                    output = MediaRecorder.OutputFormat.AMR_WB;
                    break;
                case "webm":
                    output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? MediaRecorder.OutputFormat.WEBM
                            : MediaRecorder.OutputFormat.THREE_GPP;
                    break;
                default:
                    output = MediaRecorder.OutputFormat.THREE_GPP;
                    break;
            }

            options.sampleRate = samplePerSecond;
            options.channels = channels;
            options.encoding = outputEncoding;
            // Used as milliseconds by setMaxDuration; values of 0 or less leave the length
            // unlimited.
            options.duration = duration;
            options.outputFormat = output;
            return options;
        }
    }

    private boolean hasRecordingPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registers the receiver before requesting the permission, so a result broadcast sent right
     * away is still received.
     */
    private void requireRecordingPermission(Context context, OnRequestPermissionCallback callback) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        if (mPermissionReceiver != null) {
            manager.unregisterReceiver(mPermissionReceiver);
        }
        mPermissionReceiver = new InnerReceiver(callback);
        manager.registerReceiver(
                mPermissionReceiver,
                new IntentFilter("actionRequestPermissionsResult")
        );
        // The result goes to the Activity; this module sees it only if the host sends it again as
        // a local broadcast under "actionRequestPermissionsResult" with the requestCode,
        // grantResults and permissions extras.
        ActivityCompat.requestPermissions(
                (Activity) context,
                new String[]{Manifest.permission.RECORD_AUDIO},
                REQUEST_AUDIO_PERMISSION_CODE
        );
    }

    interface OnRequestPermissionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(int requestCode);
    }

    static class InnerReceiver extends BroadcastReceiver {

        private OnRequestPermissionCallback mCallback;

        InnerReceiver(OnRequestPermissionCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mCallback == null) return;
            // 0 is the fallback when the extra is absent; it never equals 15001, so prepare's
            // callback ignores that result.
            final int requestCode = intent.getIntExtra("requestCode", 0);
            final int[] grantResults = intent.getIntArrayExtra("grantResults");
            final String[] permissions = intent.getStringArrayExtra("permissions");
            // Every entry must be granted; an empty result array counts as a denial.
            if (grantResults.length > 0) {
                boolean isAllGranted = true;
                for (int result : grantResults) {
                    isAllGranted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (isAllGranted) {
                    mCallback.onPermissionGranted(requestCode);
                } else {
                    mCallback.onPermissionDenied(requestCode);
                }
            } else {
                mCallback.onPermissionDenied(requestCode);
            }
            // Each receiver handles a single result and then unregisters itself.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }
}
