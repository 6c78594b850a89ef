/*
 * Combines several chart data objects into one axis chart. The list constructor hands them to the
 * parent for merged X and Y values and keeps each non-null one in mDataArray. The X offset and X
 * range depend on two flags computed over mDataArray: whether every child is LineChartData, and
 * whether no child's first X set has more than one value. The Y range is the extreme over the
 * non-empty children.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartData extends RectangularAxisChartData {

    private List<ChartData> mDataArray = new ArrayList<ChartData>();

    public CombinedChartData(List mXVals, List mYVals) {
        super(mXVals, mYVals);
    }

    public CombinedChartData(List<ChartData> datas) {
        super(datas);
        for (ChartData mData : datas) {
            // The list is created at declaration, so with empty input or through the other
            // constructor mDataArray is empty rather than null.
            if (mDataArray == null) {
                mDataArray = new ArrayList();
            }
            // Only non-null children are kept, so the loops below call methods on each entry
            // without a null check.
            if (mData != null)
            {
                mDataArray.add(mData);
            }
        }
    }

    public List<ChartData> getDataArray() {

        return mDataArray;
    }

    @Override
    public double getDataOffsetX() {
        // Both flags start true, so an empty mDataArray, as the two-list constructor leaves it,
        // takes the single-point branch and defers to the parent.
        boolean isAllSignalPointMode = true;
        boolean isAllLineChartData = true;

        for (ChartData mData : mDataArray) {
            if (!(mData instanceof LineChartData))
            {
                isAllLineChartData = false;
            }
            // A child counts as multi-point once its first X set holds two or more values; a child
            // with no X sets leaves the flag unchanged.
            if (mData.getXVals().size() > 0 && ((AxisXDataSet)mData.getXVals().get(0)).getXVals().size() > 1) {
                isAllSignalPointMode = false;
            }
        }

        if (isAllSignalPointMode) {
            return super.getDataOffsetX();
        } else {
            // The offset is 0 only when every child is a line chart and at least one is
            // multi-point. Mixing in any other type keeps the parent's offset.
            if (isAllLineChartData)
            {
                return 0;
            }
            return super.getDataOffsetX();
        }
    }

    @Override
    public double getMinX() {
        if (mMinX == mMaxX) {
            return -0.5D;
        }

        boolean isAllSignalPointMode = true;
        boolean isAllLineChartData = true;
        for (ChartData mData : mDataArray) {
            if (!(mData instanceof LineChartData))
            {
                isAllLineChartData = false;
            }
            if (mData.getXVals().size() > 0 && ((AxisXDataSet)mData.getXVals().get(0)).getXVals().size() > 1) {
                isAllSignalPointMode = false;
            }
        }
        // Half a step of padding is added on each side except for all-line multi-point data. With
        // mMinX 0, mMaxX 4 and step 1, bars or single points span -0.5 to 4.5, while lines with
        // several points span 0 to 4.
        if(isAllSignalPointMode)
        {
            return mMinX - mXIndexStep / 2;
        }
        else
        {
            if (isAllLineChartData)
            {
                return mMinX;
            }
            return mMinX - mXIndexStep / 2;
        }

    }

    @Override
    public double getMaxX() {
        if (mMinX == mMaxX) {
            return 0.5D;
        }

        boolean isAllSignalPointMode = true;
        boolean isAllLineChartData = true;
        for (ChartData mData : mDataArray) {
            if (!(mData instanceof LineChartData))
            {
                isAllLineChartData = false;
            }
            if (mData.getXVals().size() > 0 && ((AxisXDataSet)mData.getXVals().get(0)).getXVals().size() > 1) {

                isAllSignalPointMode = false;
            }
        }
        if(isAllSignalPointMode)
        {
            return mMaxX + mXIndexStep / 2;
        }
        else
        {
            if (isAllLineChartData)
            {
                return mMaxX;
            }
            return mMaxX + mXIndexStep / 2;
        }
    }

    @Override
    public double getMinY() {
        Double mMinY = null;

        for (ChartData mData : mDataArray) {

            // Empty children are skipped, and each remaining child's own getMinY decides, so a
            // plain ChartData child already reports 0 for a positive minimum.
            if (mData.isDataEmpty()) {
                continue;
            }

            if (mMinY == null) {
                mMinY = mData.getMinY();
            } else {
                if (mMinY > mData.getMinY()) {
                    mMinY = mData.getMinY();
                }
            }
        }

        // When no child is non-empty the result is 0 rather than null.
        if (mMinY == null) {
            return 0;
        }
        return mMinY;
    }

    @Override
    public double getMaxY() {
        Double mMaxY = null;

        for (ChartData mData : mDataArray) {

            if (mData.isDataEmpty()) {
                continue;
            }

            if (mMaxY == null) {
                mMaxY = mData.getMaxY();
            } else {
                if (mMaxY < mData.getMaxY()) {
                    mMaxY = mData.getMaxY();
                }
            }
        }

        if (mMaxY == null) {
            return 0;
        }
        return mMaxY;
    }

}
