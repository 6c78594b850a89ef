/*
 * Holds timestamps for the update stages and reports them as durations between consecutive stages.
 */
package com.taobao.update.bundle.stat;

import java.io.Serializable;

public class UpdateTimings implements Serializable {

    public String lastVersion;
    public long revUpTime;
    public long findDownTime;
    public long finInstallTime;
    public long killAppTime;
    public long rebootTime;

    @Override
    public String toString() {
        // revuptime is printed as stored, and each later field is the gap from the previous stage;
        // for example, revUpTime 1000 and findDownTime 1500 give findowntime=500.
        return "lastversion="+lastVersion+", revuptime=" + (revUpTime) + ", findowntime=" + (findDownTime - revUpTime) +
                ", fininstalltime=" + (finInstallTime - findDownTime) + ", killapptime=" + (killAppTime - finInstallTime) +
                ", reboottime=" + (rebootTime - killAppTime);
    }
}
