/*
 * Builds the stacked totals a Nightingale rose chart uses. After the parent constructor runs, the
 * values at each index are summed across all series. Their minimum and maximum then replace the
 * parent's Y range.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.NightingaleRoseDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;

import java.util.ArrayList;
import java.util.List;

public class NightingaleRoseChartData<T extends NightingaleRoseDataSet> extends PolarChartData {

    /**
     * 堆积后的数据集合
     */
    private List<Double> stackDataList;

    /**
     * 堆积后的Y最小数值
     */
    private Double mStackMinY = null;

    /**
     * 堆积后的Y最大数值
     */
    private Double mStackMaxY = null;

    public NightingaleRoseChartData(List xVals, List<T> yVals) {
        super(xVals, yVals);
        // Created before the data check can return, so getStackDataList never returns null.
        stackDataList = new ArrayList<>();

        if (!isDataCheckedThough()) {
            return;
        }

        initRoseStackList(yVals);
    }

    /**
     * 初始化堆积法后的series数据集
     */
    protected void initRoseStackList(List<T> yVals) {
        // The longest series sets the number of stacks; null series are skipped.
        T maxData = null;
        double seriesTotal;

        for (T set : yVals) {
            if (set == null) {
                continue;
            }

            if (maxData == null) {
                maxData = set;
            } else if (set.getYVals().size() > maxData.getYVals().size()) {
                maxData = set;
            }
        }

        // Each stack sums one index across the series, where too-short series and null entries add
        // 0. Example: series [2,3] and [1] give stacks [3,3], so both min and max become 3.
        for (int i = 0; i < maxData.getYVals().size(); i++) {
            seriesTotal = 0;
            for (T set : yVals) {
                if (set == null || i >= set.getYVals().size()) {
                    continue;
                }

                if (set.getYVals().get(i) == null) {
                    seriesTotal += 0;
                } else {
                    seriesTotal += ((Double) ((ChartEntry) set.getYVals().get(i)).getValue());
                }
            }
            stackDataList.add(seriesTotal);
        }

        // 计算最大值和最小值
        for (Double stackData : stackDataList) {
            // The first stack seeds both bounds, and later stacks only widen them.
            if (mStackMinY == null || mStackMaxY == null) {
                mStackMinY = stackData;
                mStackMaxY = stackData;
            } else {
                if (mStackMaxY < stackData) {
                    mStackMaxY = stackData;
                }

                if (mStackMinY > stackData) {
                    mStackMinY = stackData;
                }
            }
        }
    }

    /**
     * 获取堆积后数据集合
     */
    public List<Double> getStackDataList() {
        return stackDataList;
    }


    @Override
    public double getMinY() {
        // Stays null when there are no stacks; the parent's range is used then.
        if (mStackMinY == null) {
            return super.getMinY();
        }
        return mStackMinY;
    }

    @Override
    public double getMaxY() {
        // Like getMinY, falls back to the parent's maximum when nothing was stacked.
        if (mStackMaxY == null) {
            return super.getMaxY();
        }
        return mStackMaxY;
    }
}
