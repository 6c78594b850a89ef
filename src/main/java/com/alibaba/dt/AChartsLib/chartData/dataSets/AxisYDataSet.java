/*
 * Holds one series of y values for an axis chart: the raw Doubles, one indexed ChartEntry per
 * value, the minimum and maximum over the non-null values, the axes the series binds to, and
 * display settings such as colour, labels, joints and the selected-label style. Every constructor
 * calls initialize, which builds the entries and the range together. Subclasses override
 * initialize to create other entry types. Most display switches are public fields rather than
 * accessors.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import android.graphics.Color;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.config.ChartColorConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator.XAxisLocation;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator.YAxisLocation;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

import java.util.ArrayList;
import java.util.List;

public class AxisYDataSet<T extends ChartEntry> { 
    ChartColorConfig chartColorConfig;
    protected YAxisLocation AxisYIndex = YAxisLocation.LEFT; // the yaxis dataset belongs to
    protected XAxisLocation AxisXDependence = XAxisLocation.BOTTOM; // the axisX dataset depends on


    /** pure Yaxis vals data without conversion */
    protected List<Double> mOriginYVals = new ArrayList<Double>();

    /** Yaxis values data */
    protected List<ChartEntry<Double>> myVals = new ArrayList<ChartEntry<Double>>();

    /** dataSet color related*/
    protected int dataColor = Color.BLUE;

    /**
     * Starts true; within this class only setIsNewData changes it.
     */
    protected boolean isNewData = true;
    /**
     * Null means no value has been seen yet. initialize relies on this to seed both bounds from
     * the first non-null value.
     */
    protected Double yMin = null;
    protected Double yMax = null;

    /** style type*/
    protected String styleType = "";

    /** an unique name to identify this kind of data */
    private String mSetName = "";

    public boolean displayLegend = false;

    public boolean displayJoint = false;

    public boolean displayLabels = false;

    public boolean displayArchors = false;

    public boolean displaySelectedLabel = false;

    public float displaySelectedLabelTextFont = DpToPixelUtil.dpToPx(15);
    public int displaySelectLabelTextColor = Color.BLACK;
    public float displaySelectLabelOffset = 20;

    public int displayLabelsColor = -2;
    public float displayLabelsTextFont = 24;
    public int jointColor = Color.RED;

    /**
     * AxisYDataSet
     * @param mOriginYVals Y values
     */
    public AxisYDataSet(List<Double> mOriginYVals) {
        // The caller's list is kept by reference. Later changes to it show through getOriginYVals
        // but do not update entries or the range that were already computed.
        this.mOriginYVals = mOriginYVals;
        initialize();
    }

    /**
     * AxisYDataSet
     * @param mOriginYVals Y values
     * @param index the Y axis this data set belongs to
     */
    public AxisYDataSet(List<Double> mOriginYVals, YAxisLocation index) {
        // initialize runs before the axis is assigned; it does not read AxisYIndex, so this order
        // is harmless.
        this.mOriginYVals = mOriginYVals;
        initialize();
        AxisYIndex = index;
    }

    /**
     * AxisYDataSet
     * @param mOriginYVals Y values
     * @param index the Y axis this data set belongs to
     * @param color data set color
     */
    public AxisYDataSet(List<Double> mOriginYVals, YAxisLocation index, int color) {
        this.mOriginYVals = mOriginYVals;
        initialize();
        AxisYIndex = index;
        dataColor = color;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String getSetName() {
        return mSetName;
    }

    public void setSetName(String setName) {
        mSetName = setName;
    }

    public XAxisLocation getAxisXDependence() {
        return AxisXDependence;
    }

    public void setAxisXDependence(XAxisLocation AxisXDependence) {
        this.AxisXDependence = AxisXDependence;
    }

    public boolean isNewData() {
        return isNewData;
    }

    public void setIsNewData(boolean isNewData) {
        this.isNewData = isNewData;
    }

    public int getDataSetColor() {
        return dataColor;
    }

    public void setDataColor(int dataColor) {
        this.dataColor = dataColor;
    }

    protected void initialize() {
        // An entry is created for every position, including null values, so entry indices match
        // the raw list; nulls are only left out of the range. For example, [3, null, -1, 5] gives
        // entries 0 to 3, a minimum of -1 and a maximum of 5.
        for (int i = 0; i < mOriginYVals.size(); i++) {
            ChartEntry<Double> entry = new ChartEntry<Double>(i, mOriginYVals.get(i));
            if (mOriginYVals.get(i) != null) {
                if (yMin == null || yMax == null) {
                    yMin = mOriginYVals.get(i);
                    yMax = mOriginYVals.get(i);
                } else {
                    if (yMin != null && yMin > mOriginYVals.get(i)) {
                        yMin = mOriginYVals.get(i);
                    }

                    if (yMax != null && yMax < mOriginYVals.get(i)) {
                        yMax = mOriginYVals.get(i);
                    }
                }
            }
            myVals.add(entry);
        }

        // With an empty list or only null values, both bounds become 0, so getMinY and getMaxY
        // never unbox null.
        if (yMin == null || yMax == null) {
            yMin = 0d;
            yMax = 0d;
        }
    }

    public List<ChartEntry<Double>> getYVals() {
        return myVals;
    }

    public double getMinY() {
        // Auto-unboxing here depends on initialize having set yMin, which every constructor
        // ensures.
        return yMin;
    }

    public double getMaxY() {
        return yMax;
    }

    public YAxisLocation getAxisYIndex() {
        return AxisYIndex;
    }

    public void setAxisYIndex(YAxisLocation AxisYIndex) {
        this.AxisYIndex = AxisYIndex;
    }

    public List<Double> getOriginYVals() {
        return mOriginYVals;
    }

    public void setChartColorConfig(ChartColorConfig chartColorConfig) {
        this.chartColorConfig = chartColorConfig;
    }

    public ChartColorConfig getChartColorConfig() {
        return chartColorConfig;
    }
}
