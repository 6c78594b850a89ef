/*
 * Scatter-plot data that replaces the parent's category-style x range with the numeric minimum and
 * maximum across all ScatterPlotXDataSet sets. It then derives a step from that range and returns
 * no half-step offset, so points are not shifted within a slot.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

public class ScatterPlotChartData extends RectangularAxisChartData{

    public ScatterPlotChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }

    @Override
    protected boolean initXVals() {
        if (!super.initXVals()) {
            return false;
        }

        // Every x element must be a ScatterPlotXDataSet. The first set seeds the minimum and
        // maximum.
        for (int i = 0; i < getXVals().size(); i++) {
            ScatterPlotXDataSet scatterPlotSet = (ScatterPlotXDataSet) getXVals().get(i);

            if (i == 0) {
                mMinX = scatterPlotSet.getMinX();
                mMaxX = scatterPlotSet.getMaxX();
            } else {
                if (scatterPlotSet.getMinX() < mMinX) {
                    mMinX = scatterPlotSet.getMinX();
                }

                if (scatterPlotSet.getMaxX() > mMaxX) {
                    mMaxX = scatterPlotSet.getMaxX();
                }
            }
        }

        double xStep = 0;
        if (getXVals().size() > 1) {
            // The step is the gap between the first two values MathUtil returns for this range and
            // the set count. A single set gives a step of 0.
            float[] vals = MathUtil.calculateStepMinAndMax((float) mMinX, (float) mMaxX, getXVals().size());
            xStep = vals[1] - vals[0];
        } else {
            xStep = 0;
        }
        mXIndexStep = xStep;

        return true;
    }

    @Override
    public double getMinX() {
        return mMinX;
    }

    @Override
    public double getMaxX() {
        return mMaxX;
    }

    @Override
    public double getDataOffsetX() {
        return 0;
    }
}
