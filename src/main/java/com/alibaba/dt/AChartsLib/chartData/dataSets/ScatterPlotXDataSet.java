/*
 * A scatter x data set that keeps its own copy of the supplied z values. When z values are
 * present, it replaces the inherited xMin and xMax with the range of those z values.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.ArrayList;
import java.util.List;

public class ScatterPlotXDataSet extends AxisXDataSet {
    private List<Double> zVals = new ArrayList<Double>();

    public ScatterPlotXDataSet(List xVals, List zValues) {
        super(xVals);

        if (zValues != null && zValues.size() != 0) {
            zVals.addAll(zValues);
        }

        // Null or empty z values leave the range set by the parent constructor.
        if (zValues == null || zValues.size() == 0) {
            return;
        }

        for (int i = 0; i < zValues.size(); i++) {
            if (i == 0) {
                // For example, [2.0, 7.5, 4.0] gives a minimum of 2.0 and a maximum of 7.5.
                xMin = (Double) zValues.get(i);
                xMax = (Double) zValues.get(i);
            } else {
                if (xMin > (Double) zValues.get(i)) {
                    xMin = (Double) zValues.get(i);
                }

                if (xMax < (Double) zValues.get(i)) {
                    xMax = (Double) zValues.get(i);
                }
            }
        }
    }

    public List<Double> getzVals() {
        return zVals;
    }
}
