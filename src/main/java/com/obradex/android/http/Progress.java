/*
 * Holder for transfer progress. Total, completed bytes and speed can only be set, and only percent
 * can be read back. Percent is stored as given, not computed from the byte counts.
 */
package com.obradex.android.http;

/**
 * 上传、下载进度：总字节数、已完成字节数、百分比和速度
 */
public class Progress {

    private long total;
    private long completed;
    private int percent;
    private long speed;

    public void setTotal(long total) {
        this.total = total;
    }

    public void setCompleted(long completed) {
        this.completed = completed;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }
}
