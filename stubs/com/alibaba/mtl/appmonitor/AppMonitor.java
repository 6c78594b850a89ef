// Stand-in for the app-performance monitor: keeps the sampling rate and records each commit it is
// handed (one line per commit) so a run can read them back.
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppMonitor {
    public static volatile int sampling = 10000;
    public static final List<String> commits = new CopyOnWriteArrayList<>();

    public static void setSampling(int rate) {
        sampling = rate;
    }

    public static void register(String module, String point, MeasureSet measures, DimensionSet dimensions) {
        commits.add("register " + module + "/" + point);
    }

    public static class Stat {
        public static void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
            commits.add("stat " + module + "/" + point + " " + dimensions + " " + measures);
        }
    }

    public static class Alarm {
        public static void commitSuccess(String module, String point, String arg) {
            commits.add("success " + module + "/" + point + " " + arg);
        }

        public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
            commits.add("fail " + module + "/" + point + " " + arg + " " + errorCode + " " + errorMsg);
        }
    }
}
