/*
 * Converts line series between raw and stacked (running-total) form. factoryLineStackedData
 * replaces each "line" series in place with a LineDataSet holding the sum of that series and all
 * earlier line series. revertStackedLineData undoes this into a new list of RectAxisChartDataSet
 * by subtracting consecutive line series. Both size their work by the longest x-value list and
 * leave non-line series in their positions.
 */
package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.LineDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;

import java.util.ArrayList;
import java.util.List;

public class ChartDataUtil {

    public static boolean checkIfLineStacked(Chart chart) {
        // True only for a LineChartConfig with isLineStacked set; any other config type gives
        // false.
        return chart.getChartConfig() instanceof LineChartConfig &&
                ((LineChartConfig) chart.getChartConfig()).isLineStacked;
    }

    //折线图累加
    public static <T extends AxisYDataSet> void factoryLineStackedData(List<AxisXDataSet> mOriginXValSet, List<T> dataSetYVals) {
        //找到最长的列表
        AxisXDataSet maxDataSetXVal = null;
        for (AxisXDataSet xValSet : mOriginXValSet) {
            if (maxDataSetXVal == null) {
                maxDataSetXVal = xValSet;
            } else if (maxDataSetXVal.getXVals().size() < xValSet.getXVals().size()) {
                maxDataSetXVal = xValSet;
            }
        }

        //累加处理
        if (maxDataSetXVal != null) {
            // With no x values there is nothing to stack, so the list is left as it is; an empty
            // x-set list also changes nothing.
            if (maxDataSetXVal.getXVals().size() == 0) {
                return;
            }
            // One running total per x position, carried across series so each line adds onto every
            // earlier line series.
            List<Double> preDataSetVal = new ArrayList<>();
            for (int i = 0; i < maxDataSetXVal.getXVals().size(); i++) {
                preDataSetVal.add(0d);
            }

            for (int i = 0; i < dataSetYVals.size(); i++) {
                AxisYDataSet dataSet = dataSetYVals.get(i);
                if (!dataSet.getStyleType().equals("line")) {
                    continue;
                }

                List<Double> originYVal = (List<Double>) dataSet.getOriginYVals();

                //每一个数据列进行累加
                for (int j = 0; j < maxDataSetXVal.getXVals().size(); j++) {
                    // Positions beyond a shorter series keep the previous total, e.g. series [1,2]
                    // then [3] become [1,2] and [4,2].
                    if (j < originYVal.size()) {
                        preDataSetVal.set(j, preDataSetVal.get(j) + originYVal.get(j));
                    }
                }

                //对数据进行覆盖处理
                List<Double> newDataVal = new ArrayList<>(preDataSetVal);
                LineDataSet newDataSet = new LineDataSet(newDataVal);

                //数据列其他信息
                newDataSet.setStyleType(dataSet.getStyleType());
                newDataSet.setDataColor(dataSet.getDataSetColor());
                newDataSet.setSetName(dataSet.getSetName());

                ((List) dataSetYVals).set(i, newDataSet);
            }
        }
    }

    public static List<AxisYDataSet> revertStackedLineData(List<AxisXDataSet> mOriginXValSet, List<AxisYDataSet> dataSetYVals) {
        // Works on a copy, so the caller's list is not modified when stacking is reverted.
        List<AxisYDataSet> revertedList = new ArrayList<>(dataSetYVals);

        //找到最长的列表
        AxisXDataSet maxDataSetXVal = null;
        for (AxisXDataSet xValSet : mOriginXValSet) {
            if (maxDataSetXVal == null) {
                maxDataSetXVal = xValSet;
            } else if (maxDataSetXVal.getXVals().size() < xValSet.getXVals().size()) {
                maxDataSetXVal = xValSet;
            }
        }

        //累加处理
        if (maxDataSetXVal != null) {
            if (maxDataSetXVal.getXVals().size() == 0) {
                return dataSetYVals;
            }
            List<Double> existDataSetVal = new ArrayList<>();

            List<Double> originalDataSetVal = new ArrayList<>();
            for (int i = 0; i < maxDataSetXVal.getXVals().size(); i++) {
                existDataSetVal.add(0d);
                originalDataSetVal.add(0d);
            }

            //第一列数据不处理
            boolean isFirstColumnAdded = false;

            for (int i = 0; i < revertedList.size(); i++) {
                AxisYDataSet dataSet = revertedList.get(i);
                if (!dataSet.getStyleType().equals("line")) {
                    continue;
                }

                List<Double> originYVal = (List<Double>) dataSet.getOriginYVals();

                //如果之前没有列
                if (isFirstColumnAdded == false) {
                    // The first line series is its own raw value, so it is copied as the baseline
                    // for the subtractions that follow.
                    isFirstColumnAdded = true;

                    //直接添加
                    for (int j = 0; j < maxDataSetXVal.getXVals().size(); j++) {
                        if (j < originYVal.size()) {
                            originalDataSetVal.set(j, originYVal.get(j));
                            existDataSetVal.set(j, originalDataSetVal.get(j));
                        }
                    }
                } else {
                    for (int j = 0; j < maxDataSetXVal.getXVals().size(); j++) {
                        if (j < originYVal.size()) {
                            // Subtracts the previous line's stacked values, e.g. stacked [1,2] and
                            // [4,2] revert to [1,2] and [3,0].
                            existDataSetVal.set(j, originYVal.get(j) - originalDataSetVal.get(j));
                            originalDataSetVal.set(j, originYVal.get(j));
                        }
                    }
                }

                //对数据进行覆盖处理
                List<Double> newDataVal = new ArrayList<>(existDataSetVal);
                RectAxisChartDataSet newDataSet = new RectAxisChartDataSet(newDataVal);
                //数据列其他信息
                newDataSet.setStyleType(dataSet.getStyleType());
                newDataSet.setDataColor(dataSet.getDataSetColor());
                newDataSet.setSetName(dataSet.getSetName());

                revertedList.set(i, newDataSet);
            }
        } else {
            // With no x-value sets, the input list itself is returned.
            revertedList = dataSetYVals;
        }


        return revertedList;
    }

    //检查所有的数据是不是都为空
    public static boolean isAllNull(Iterable<?> array) {
        // An empty iterable counts as all null and returns true.
        for (Object o : array) {
            if (o != null) return false;
        }
        return true;
    }
}
