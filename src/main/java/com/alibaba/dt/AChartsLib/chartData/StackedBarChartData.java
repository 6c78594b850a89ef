/*
 * Holds the BarChartData layers of a stacked bar chart and works out the y range across them.
 * Empty layers are skipped. The minimum is the lowest layer minimum, and the maximum is the
 * largest per-layer getMaxXSum. If no layer has data, both bounds are 0.
 */
package com.alibaba.dt.AChartsLib.chartData;

import java.util.ArrayList;
import java.util.List;

public class StackedBarChartData extends BarChartData{
    private List<BarChartData> mDataArray = new ArrayList<BarChartData>();

    public StackedBarChartData(List<BarChartData> datas) {
        super(datas);

        for (BarChartData data : datas) {
            if (mDataArray == null) {
                mDataArray = new ArrayList<BarChartData>();
            }
            // Null layers are dropped, so getDataArray holds only non-null layers.
            if (data != null) {
                mDataArray.add(data);
            }
        }
    }

    public StackedBarChartData(List xVals, List yVals) {
        super(xVals, yVals);
        // The single layer is a separate BarChartData built from the same lists.
        mDataArray.add(new BarChartData(xVals, yVals));
    }

    public List<BarChartData> getDataArray() {
        return mDataArray;
    }

    @Override
    public double getMinY() {
        Double minY = null;
        for (ChartData data : mDataArray) {
            if (data.isDataEmpty()) {
                continue;
            }
            // The first non-empty layer seeds the bound. With no layers, or only empty ones, minY
            // stays null and 0 is returned.
            if (minY == null) {
                minY = data.getMinY();
                continue;
            } else {
                if (minY > data.getMinY()) {
                    minY = data.getMinY();
                }
            }
        }
        if (minY == null) {
            return 0;
        } else {
            return minY;
        }
    }

    @Override
    public double getMaxY() {
        Double maxY = null;
        for (ChartData data : mDataArray) {
            if (data.isDataEmpty()) {
                continue;
            }
            if (maxY == null) {
                // The upper bound takes each layer's getMaxXSum, not its getMaxY.
                maxY = data.getMaxXSum();
                continue;
            } else {
                if (maxY < data.getMaxXSum()) {
                    maxY = data.getMaxXSum();
                }
            }
        }
        if (maxY == null) {
            return 0;
        } else {
            return maxY;
        }
    }

    @Override
    public double getMaxXSum() {
        return super.getMaxXSum();
    }
}
