/*
 * Builds the x-axis layout for rectangular charts from the raw x values, which may be a list of
 * AxisXDataSet objects or a list of Strings. initXVals runs only after the parent's own
 * initialization succeeds, then fills the shared fields mXVals, mMinX, mMaxX and mXIndexStep that
 * the range getters and getDataOffsetX read. String labels become ChartEntry items indexed by
 * position, while data sets are used as they are. The private checks report whether the x or y
 * data sets are spread over more than one axis location.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import java.util.List;

public class RectangularAxisChartData extends ChartData {

    public RectangularAxisChartData() {
    }

    public RectangularAxisChartData(List xVals) {
        super(xVals);
    }

    public RectangularAxisChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }

    /**
     * Half of the index step; with string labels indexed 0, 1, 2 the step is 1, so the offset is
     * 0.5.
     */
    public double getDataOffsetX() {
        return mXIndexStep / 2;
    }

    @Override
    protected boolean initXVals() {
        // A parent failure stops here and is passed on. Only the first element's type picks the
        // branch, and every other element is cast to that same type.
        if (!super.initXVals()) {
            return false;
        }

        if (mOriginXVals.get(0) instanceof AxisXDataSet) {
            // The data set list itself becomes mXVals by reference, not a copy.
            mXVals = mOriginXVals;
            // The maximum is seeded with 0, so if every set's maximum is negative the result is
            // still 0; the minimum is fixed at 0.
            mMaxX = 0;
            for (int i = 0; i < mOriginXVals.size(); i++) {
                if (mMaxX < ((AxisXDataSet) mOriginXVals.get(i)).getMaxX()) {
                    mMaxX = ((AxisXDataSet) mOriginXVals.get(i)).getMaxX();
                }
            }

            mMinX = 0;
            if (((AxisXDataSet) mXVals.get(0)).getXVals().size() > 1) {
                // The step is read from the first set's first two entries and is assumed to hold
                // for all of them; indices 0 and 2 give a step of 2.
                mXIndexStep = ((ChartEntry) ((AxisXDataSet) mXVals.get(0)).getXVals().get(1)).getIndex() - ((ChartEntry) ((AxisXDataSet) mXVals.get(0)).getXVals().get(0)).getIndex();
            } else {
                // fall back to a unit step when there is only one entry
                mXIndexStep = 1;
            }
        }

        if (mOriginXVals.get(0) instanceof String) {
            for (int i = 0; i < mOriginXVals.size(); i++) {
                // Each label's position in the list becomes its index.
                ChartEntry rectEntry = new ChartEntry(i, mOriginXVals.get(i));
                mXVals.add(rectEntry);
            }
            // For example, three labels give the range 0 to 2.
            mMaxX = mOriginXVals.size() - 1;
            mMinX = 0;

            if (mXVals.size() > 1) {
                mXIndexStep = ((ChartEntry) mXVals.get(1)).getIndex() - ((ChartEntry) mXVals.get(0)).getIndex();
            } else {
                // fall back to a unit step when there is only one entry
                mXIndexStep = 1;
            }
        }
        return true;
    }

    @Override
    public double getMinX() {
        return super.getMinX();
    }

    @Override
    public double getMaxX() {
        return super.getMaxX();
    }

    @Override
    public double getMaxXSum() {
        return super.getMaxXSum();
    }

    /**
     * 判断X或者Y轴是否为多轴模式
     */
    private boolean isMutiAxisData() {
        return isXMutiAxis() || isYMutiAxis();
    }

    /**
     * 判断X轴是否为多轴模式
     */
    private boolean isXMutiAxis() {
        List dataSets = getXVals();
        if (dataSets != null && !dataSets.isEmpty() && dataSets.get(0) instanceof AxisXDataSet) {
            AxisDecorator.XAxisLocation location = null;
            // The check returns true as soon as any set's location differs from the first set's. A
            // single set, an empty list or a list that does not hold AxisXDataSet gives false.
            for (int i = 0; i < dataSets.size(); i++) {
                AxisXDataSet addData = (AxisXDataSet) dataSets.get(i);
                if (i == 0) {
                    location = addData.getAxisXIndex();
                } else {
                    if (location != addData.getAxisXIndex()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 判断y轴是否为多轴模式
     */
    private boolean isYMutiAxis() {
        // Unlike the x check, this one assumes the y list is non-null and holds only AxisYDataSet
        // elements.
        List dataSets = getYVals();
        AxisDecorator.YAxisLocation location = null;
        for (int i = 0; i < dataSets.size(); i++) {
            AxisYDataSet addData = (AxisYDataSet) dataSets.get(i);
            if (i == 0) {
                location = addData.getAxisYIndex();
            } else {
                if (location != addData.getAxisYIndex()) {
                    return true;
                }
            }
        }

        return false;
    }


}
