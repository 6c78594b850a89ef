/*
 * Detects a shake from accelerometer readings and notifies the registered listeners. start hooks
 * the detector to the sensor manager and allocates two parallel ring buffers of 25 slots, one for
 * vector magnitudes and one for millisecond timestamps; until then the buffers are null and events
 * are ignored. onSensorChanged drops samples closer than 20 ms, stores the new magnitude at
 * sampleIndex, runs detectShake and then advances the index. detectShake looks at the buffered
 * samples from the last 500 ms and calls every listener's onShake when more than 0.66 of them
 * reach a magnitude of 25, at most once per frequencyInMillis.
 */
package com.alibaba.emas.xcomponent.shakedetector;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class XShakeDetector implements SensorEventListener {

    /**
     * 采样缓冲区大小
     */
    private static final int SAMPLE_RATE = 25;

    /**
     * 判定摇动时统计的时间窗
     */
    private static final int SAMPLE_WINDOW_MILLIS = 500;


    /**
     * 时间窗内超过阈值的采样所占比例大于该值才算摇动
     */
    private static final double SHAKE_THRESHOLD = 0.66;


    public interface ShakeListener {
        void onShake();
    }

    /**
     * Wall-clock millis of the last notification; 0 means none yet, which lets the first shake
     * through the throttle.
     */
    private long lastShakeTime;
    /**
     * Sensor time in millis of the last accepted sample, reset to -1 by start so the first event
     * always clears the 20 ms gap.
     */
    private long lastSensorTimestamp;
    private int sampleIndex;

    @Nullable
    private SensorManager sensorManager;
    @Nullable
    private double[] magnitudes;
    @Nullable
    private long[] timestamps;

    /**
     * Minimum wall-clock gap in millis between two notifications.
     */
    private long frequencyInMillis = 500;

    public void start(@Nullable SensorManager sensorManager) {
        if (sensorManager == null) {
            return;
        }
        // With no accelerometer nothing is registered and the buffers stay null, so the detector
        // stays inert.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            this.sensorManager = sensorManager;
            lastSensorTimestamp = -1L;
            sampleIndex = 0;
            magnitudes = new double[SAMPLE_RATE];
            timestamps = new long[SAMPLE_RATE];
            this.sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void registerShakeListener(ShakeListener listener) {
        if (listener != null) {
            shakeListeners.add(listener);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
            // Listeners are dropped only when the detector was started, so they must be registered
            // again after a later start.
            shakeListeners.clear();
        }
    }

    public void setFrequencyInMillis(long frequencyInMillis) {
        this.frequencyInMillis = frequencyInMillis;
    }

    /**
     * 每次数据更新都回调这个函数
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (timestamps == null || magnitudes == null) {
            return;
        }
        long timestamp = event.timestamp / 1000000L; // 纳秒转毫秒
        long timeDiffMilli = (timestamp - lastSensorTimestamp);
        if (timeDiffMilli < 20L) {//最短采样间隔约束
            return;
        }
        float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];
        lastSensorTimestamp = timestamp;
        // The root of the squared axes, in the sensor's units; a reading of (15, 20, 0) gives 25
        // and counts toward a shake, while resting gravity alone stays well below.
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        timestamps[sampleIndex] = timestamp;
        magnitudes[sampleIndex] = magnitude;
        // Runs before the index advances, so the sample just written is the first one detectShake
        // visits.
        detectShake(timestamp);
        sampleIndex = (sampleIndex + 1) % magnitudes.length;
    }

    private final List<ShakeListener> shakeListeners = new ArrayList<>(4);

    private void detectShake(long currentTimestamp) {
        if (timestamps == null || magnitudes == null) {
            return;
        }

        int indexCandidate;
        int totalCount = 0;
        int shakeCount = 0;
        for (int i = 0; i < magnitudes.length; i++) {
            // Walks backwards from the newest slot: with sampleIndex 2 it visits 2, 1, 0, 24, 23
            // and so on down to 3.
            indexCandidate = (sampleIndex - i + magnitudes.length) % magnitudes.length;
            // Slots never written hold 0, so they fall outside the window once the sensor clock is
            // past 500 ms.
            if (currentTimestamp - timestamps[indexCandidate] < SAMPLE_WINDOW_MILLIS) {
                totalCount++;
                //当指定的时间窗内的值大于一阈值则认为是摇动的SHAKE,最后在计算shake的频率,这个值可以根据自己的经验进行调整
                if (magnitudes[indexCandidate] >= 5 * 5) {
                    shakeCount++;
                }
            }
        }
        // totalCount is at least 1 because the newest sample is 0 ms old; 7 strong samples of 10
        // give 0.7 and fire, 6 of 10 give 0.6 and do not.
        if (((double) shakeCount / totalCount) > SHAKE_THRESHOLD && !shakeListeners.isEmpty()) {
            // A suppressed shake leaves lastShakeTime unchanged, so the throttle counts from the
            // last delivered notification.
            if (lastShakeTime != 0 && System.currentTimeMillis() - lastShakeTime < frequencyInMillis) {
                return;
            }
            for (ShakeListener listener : shakeListeners) {
                listener.onShake();
            }
            lastShakeTime = System.currentTimeMillis();

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
