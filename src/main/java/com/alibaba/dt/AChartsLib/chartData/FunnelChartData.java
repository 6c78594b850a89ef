/*
 * Funnel chart data: keeps its own list of funnel data sets.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.FunnelDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 漏斗图数据
 */
public class FunnelChartData extends ChartData {

    private List<FunnelDataSet> mFunnelDataSets = new ArrayList<>();

    public FunnelChartData(List<FunnelDataSet> dataSets) {
        super();
        // The sets are copied into the chart data's own list; a null argument leaves the list
        // empty.
        if (dataSets != null) {
            mFunnelDataSets.addAll(dataSets);
        }
    }

    /**
     * Returns the live list, so changes a caller makes to it affect the chart data.
     */
    public List<FunnelDataSet> getDataSets() {
        return mFunnelDataSets;
    }
}
