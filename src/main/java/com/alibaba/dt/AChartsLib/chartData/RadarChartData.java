/*
 * Radar chart data whose X sets are the radar's dimensions. initXVals runs from the ChartData
 * constructor; it copies those sets into mXVals and computes the X range and step. getXMaxVal
 * gives the maximum for each dimension.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarYDataSet;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class RadarChartData <K extends RadarXDataSet,T extends RadarYDataSet>  extends PolarChartData{



    public RadarChartData(List<K> mXVals, List<T> mYVals) {
        super(mXVals, mYVals);
    }


    /**
     * 获取X轴及Y轴上各数据维度上的最大值。
     */
    public List<Double> getXMaxVal()
    {
        // Maxima set on the first X set take precedence. Otherwise every dimension gets the
        // overall getMaxY, so five X sets with max Y 80 give [80,80,80,80,80].
        if (getXVals().size() > 0 && ((RadarXDataSet)getXVals().get(0)).getmXMaxVals().size() > 0)
        {
            return ((RadarXDataSet)getXVals().get(0)).getmXMaxVals();
        }
        else
        {
            List<Double> mXMaxVals = new ArrayList<>();
            for (int i = 0; i < getXVals().size(); i++) {
                mXMaxVals.add(getMaxY());
            }
            return mXMaxVals;
        }
    }



    /**
     * 初始化X点并计算X轴的范围和点间距
     */
    @Override
    protected boolean initXVals() {
        if (!super.initXVals()) {
            return false;
        }

        // Appends to mXVals, so it relies on running once per object. The first set seeds mMinX
        // and mMaxX, and later sets only widen them.
        for(int i = 0; i < mOriginXVals.size(); i++)
        {
            RadarXDataSet mChartEntry = (RadarXDataSet) mOriginXVals.get(i);
            mXVals.add(mChartEntry);

            if (i == 0) {
                mMinX = mChartEntry.getMinX();
                mMaxX = mChartEntry.getMaxX();
                continue;
            }

            if (mChartEntry.getMinX() < mMinX) {
                mMinX = mChartEntry.getMinX();
            }
            if (mChartEntry.getMaxX() > mMaxX) {
                mMaxX = mChartEntry.getMaxX();
            }
        }

        // The step is the gap between the first two values MathUtil returns for this range and
        // count; with a single X set it is 0.
        if (getXVals().size() > 1) {
            float stepMinAndMax[] = MathUtil.calculateStepMinAndMax((float) mMinX,
                    (float) mMaxX, getXVals().size());
            mXIndexStep = stepMinAndMax[1] - stepMinAndMax[0];
        } else {
            mXIndexStep = 0.0f;
        }

        return true;
    }
}
