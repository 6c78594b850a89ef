/*
 * A scatter y series that pairs each y value with a z value. The one-argument form fills in 0.5
 * for each non-null y and null for each null y. The two-argument form copies the given z values as
 * they are.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.ArrayList;
import java.util.List;

public class ScatterPlotYDataSet extends RectAxisChartDataSet {

    private List<Double> zVals = new ArrayList<Double>();

    private double maxRadiusSize = 0.5f;

    public ScatterPlotYDataSet(List<Double> yVals) {
        super(yVals);

        // Null or empty y values leave zVals empty.
        if (yVals == null || yVals.size() == 0) {
            return;
        }

        for (Double y : yVals) {
            if (y == null) {
                zVals.add(null);
            } else {
                // One z value is added per y value, so indices stay aligned with yVals.
                zVals.add(maxRadiusSize);
            }
        }
    }

    public ScatterPlotYDataSet(List<Double> yVals, List<Double> zValues) {
        super(yVals);

        if (yVals == null || yVals.size() == 0) {
            return;
        }

        if (zValues != null) {
            // The z list is copied without checking its length against yVals.
            zVals.addAll(zValues);
        }
    }

    public List<Double> getzVals() {
        return zVals;
    }
}
