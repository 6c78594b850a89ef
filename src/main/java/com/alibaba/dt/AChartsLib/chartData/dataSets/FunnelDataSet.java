/*
 * One funnel's layers; the largest numeric "value" found in them is kept as the maximum.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.FunnelEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 漏斗图的一组数据，最大值取各层 "value" 中最大的一个
 */
public class FunnelDataSet {

    private List<FunnelEntry> mYVals = new ArrayList<>();

    /**
     * Starts at 0, so if all values are negative or not numbers, the maximum stays 0.
     */
    private double mMaxValue = 0;

    public FunnelDataSet(List<FunnelEntry> entries) {
        if (entries != null) {
            mYVals.addAll(entries);
        }
        for (FunnelEntry entry : mYVals) {
            Object value = entry.getValueMap().get("value");
            // Values that are not a Number are skipped: for 120, 80 and "n/a" the maximum is
            // 120.0.
            if (value instanceof Number && ((Number) value).doubleValue() > mMaxValue) {
                mMaxValue = ((Number) value).doubleValue();
            }
        }
    }

    public List<FunnelEntry> getYVals() {
        return mYVals;
    }

    public double getmMaxValue() {
        return mMaxValue;
    }
}
