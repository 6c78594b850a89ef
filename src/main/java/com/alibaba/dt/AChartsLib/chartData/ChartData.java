/*
 * Holds a chart's X values and Y data sets and derives the ranges used to lay out the axes. One
 * constructor takes X and Y lists directly; the other merges several ChartData objects over the
 * first one's X values. Both keep the originals, then call initXVals and initYVals, which
 * subclasses override to build mXVals and the mapped sets. The range getters rescan mDataSets on
 * every call and cache the latest extremes in mMinY and mMaxY.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChartData<T,K extends AxisYDataSet > {

    /**
     * 原始X点
     */
    protected List<T> mOriginXVals = new ArrayList<>();

    /**
     * 统一X轴
     */
    protected List<T> mXVals = new ArrayList<>();

    /**
     * 原始Y点集合
     */
    protected List<K> mOriginYVals = new ArrayList<>();

    /**
     * 统一映射后的点集合
     */
    protected List<K> mDataSets;

    /**
     * 所有DataSet中最小的Y轴上的坐标
     */
    protected double mMinY;

    /**
     * 所有DataSet中最大的Y轴上的坐标
     */
    protected double mMaxY;

    /**
     * Y轴均值
     */
    private double mAverageY;

    /**
     * 所有DataSet中最小的X轴上的坐标
     */
    protected double mMinX;

    /**
     * 所有DataSet中最大的X轴上的坐标
     */
    protected double mMaxX;


    /**
     * X Y轴方向点的间距
     */
    protected double mXIndexStep;
    protected double mYIndexStep;

    /**
     * 标识是否为新数据，用来触发动画
     */
    private boolean isNewData = true;

    public ChartData() {
    }

    public ChartData(List<T> mXVals,List<K> mYVals) {

        // X elements are copied one by one and the Y list is added whole to mOriginYVals, while
        // mDataSets later holds the caller's Y list itself.
        for (T element : mXVals)
        {
            mOriginXVals.add(element);
        }

        mOriginYVals.addAll(mYVals);
        // Both init methods are overridable and run during construction, before any subclass field
        // initializers or constructor body.
        initXVals();
        initYVals(mYVals);
    }

    public ChartData(List<ChartData> mDatas) {

        // The merged X values come from the first chart's processed getXVals, not its originals.
        // So the first element must be non-null, even though later null entries are skipped.
        for (Object element : mDatas.get(0).getXVals())
        {
            mOriginXVals.add((T) element);
        }
        initXVals();

        List<K> mAllYVals = new ArrayList<>();
        for (ChartData mChartData : mDatas) {

            // Null or empty charts add nothing. For the others, mapped sets feed mDataSets and
            // original sets are appended to mOriginYVals.
            if (mChartData == null || mChartData.isDataEmpty()) {
                continue;
            }
            mAllYVals.addAll((Collection<? extends K>) mChartData.getYVals());
            mOriginYVals.addAll((Collection<? extends K>) mChartData.getmOriginYVals());
        }
        initYVals(mAllYVals);
    }

    /**
     * 初始化X点
     */
    protected boolean initXVals() {
        // The base check always passes and leaves mXVals empty; subclasses such as RadarChartData
        // fill it after calling this.
        if (!isDataCheckedThough()) {
            return false;
        }
        return true;
    }

    /**
     * 初始化Y点
     */
    protected void initYVals(List<K> mYVals) {
        // Null or empty input leaves mDataSets null, which isDataEmpty then reports as empty.
        if (mYVals == null)
        {
            return;
        }
        if (mYVals.size() == 0) {
            return;
        }

        //默认直接使用原始点值
        mDataSets = mYVals;
    }

    /**
     * 取得X轴的数据列表
     */
    public List<T> getXVals() {
        return mXVals;
    }

    /**
     * 取得X轴的数据列表
     */
    public List<T> getXVals(int index) {
        return mXVals;
    }

    /**
     * 取得Y轴的数据列表
     */
    public List<K> getYVals() {
        return mDataSets;
    }

    /**
     * 取得Y轴的数据列表中最小的Y轴值
     */
    public double getMinY() {
        Double min = null;
        for (K set : mDataSets) {
            if (min == null) {
                min = set.getMinY();
            } else {
                if (min > set.getMinY()) {
                    min = set.getMinY();
                }
            }
        }
        // The true minimum is cached in mMinY, but a positive minimum returns 0 so the Y axis
        // starts at zero. Minima 3 and 7 return 0 with mMinY 3; minima -2 and 5 return -2.
        mMinY = min;
        if (mMinY > 0) {
            return 0;
        }
        return min;
    }

    /**
     * 取得Y轴的数据列表中最大的Y轴值
     */
    public double getMaxY() {
        Double max = null;
        for (K set : mDataSets) {
            if (max == null) {
                max = set.getMaxY();
            } else {
                if (max < set.getMaxY()) {
                    max = set.getMaxY();
                }
            }
        }
        mMaxY = max;
        return max;
    }

    /**
     * 取得X轴的数据列表中最小的X轴值
     */
    public double getMinX() {
        // Equal bounds, including both still at their default 0, give a unit-wide range from -0.5
        // to 0.5.
        if (mMinX == mMaxX) {
            return -0.5F;
        }
        return mMinX;
    }

    /**
     * 取得X轴的数据列表中最大的X轴值
     */
    public double getMaxX() {
        if (mMinX == mMaxX) {
            return 0.5F;
        }
        return mMaxX;
    }

    public double getMaxXSum() {
        Double max = null;
        double sum = 0.0F;
        for (int i = 0; i < mOriginXVals.size(); ++i) {
            // For every X set and each index j of its values, the j-th entries of the Y sets are
            // summed, counting null values as 0, and the largest sum is kept. A set shorter than
            // j+1 stops the inner loop, so sets after it are not added. Example: sets [1,2] and
            // [3,null] give sums 4 and 2, returning 4.
            for (int j = 0; j < ((AxisXDataSet)mOriginXVals.get(i)).getXVals().size(); ++j) {
                sum = 0.0F;
                for (K set : mDataSets) {
                    if (j >= set.getYVals().size()) {
                        break;
                    }
                    if (((ChartEntry)set.getYVals().get(j)).getValue() == null) {
                        sum += 0.0F;
                    } else {
                        sum += (Double) ((ChartEntry)set.getYVals().get(j)).getValue();
                    }
                }
                if (max == null) {
                    max = sum;
                } else if (max < sum) {
                    max = sum;
                }
            }
        }
        return max;
    }

    public List<K> getmOriginYVals() {
        return this.mOriginYVals;
    }

    /**
     * 判断数据是否为空
     */
    public boolean isDataEmpty() {
        if (mOriginXVals.size() == 0 || mDataSets == null || mDataSets.size() == 0) {
            return true;
        }
        return false;
    }


    public boolean isNewData() {
        return isNewData;
    }

    public void setNewData(boolean isNewData) {
        this.isNewData = isNewData;
    }

    /**
     * 检查数据是否符合要求，true直接通过
     */
    public boolean isDataCheckedThough() {
        return true;
    }
}
