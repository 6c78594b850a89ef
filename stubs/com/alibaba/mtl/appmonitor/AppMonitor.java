// Stand-in for the AppMonitor statistics SDK: keeps the registered points and every committed
// stat (module/point and its dimension values), so a run can read them back.
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.List;

public class AppMonitor {
    public static final List<String> registered = new ArrayList<String>();
    public static final List<String> commits = new ArrayList<String>();

    public static synchronized void register(String module, String point, MeasureSet measures, DimensionSet dimensions) {
        registered.add(module + "/" + point);
    }

    public static class Stat {
        public static void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
            synchronized (AppMonitor.class) {
                commits.add(module + "/" + point + " " + dimensions.values);
            }
        }
    }
}
