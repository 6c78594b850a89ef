/*
 * A polar series that turns each y value into an angle that is its share of a full circle, stored
 * as PolarChartEntry objects. It also carries inner and outer ring ratios, a colour array and an
 * indicator option. The overridden initialize counts null as 0 for the range and for the total.
 * The total serves as the full-circle value unless a fixed one is supplied.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.options.item.PolarChartIndicatorsOption;

import java.util.List;

public class PolarYDataSet extends AxisYDataSet{
    protected float innerRatio = 0;
    protected float outerRatio = 1;

    public boolean displayValue = true;

    public String showValueType = "number+percent";
    private PolarChartIndicatorsOption option;

    private int[] colorArray;
    protected Float mFullCircleValue;

    public PolarYDataSet(List<Double> originYVals) {
        super(originYVals);
    }

    public PolarYDataSet(List<Double> originYVals, int[] colorArrays) {
        super(originYVals);
        colorArray = colorArrays;
    }

    public PolarYDataSet(List<Double> originYVals, int[] colorArrays, float mFullCircleValue) {
        super(originYVals);
        this.colorArray = colorArrays;
        this.mFullCircleValue = mFullCircleValue;
        // The super constructor has already run initialize while mFullCircleValue was null. The
        // entries and range are therefore cleared and rebuilt against the fixed value. Otherwise
        // the angles would use the sum and every entry would appear twice.
        myVals.clear();
        yMin = null;
        yMax = null;
        initialize();
    }

    public int[] getColorArray() {
        return colorArray;
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
    }

    public Float getmFullCircleValue() {
        return mFullCircleValue;
    }

    public void setmFullCircleValue(Float mFullCircleValue) {
        this.mFullCircleValue = mFullCircleValue;
    }

    public float getInnerRatio() {
        return innerRatio;
    }

    public void setInnerRatio(float innerRatio) {
        this.innerRatio = innerRatio;
    }

    public float getOuterRatio() {
        return outerRatio;
    }

    public void setOuterRatio(float outerRatio) {
        this.outerRatio = outerRatio;
    }

    @Override
    protected void initialize() {
        float totalValue = 0;

        //1.judge yval max min & totalValue
        for (int i = 0; i < mOriginYVals.size(); i++) {
            // Unlike the base class, a null value counts as 0 here, so [null, 4] gives a minimum
            // of 0.
            Double yVal = mOriginYVals.get(i) == null ? 0d : (Double) mOriginYVals.get(i);
            //totalValue
            totalValue += yVal;
            //minMaxValue
            if (yMin == null || yMax == null) {
                yMin = yVal;
                yMax = yVal;
            } else {
                if (yMin != null && yMin > yVal) {
                    yMin = yVal;
                }

                if (yMax != null && yMax < yVal) {
                    yMax = yVal;
                }
            }
        }
        // A supplied value is kept. Otherwise the sum is used, so [1, 1, 2] has a total of 4 and
        // gives angles of 90, 90 and 180.
        if (null == mFullCircleValue) {
            mFullCircleValue = totalValue;
        }

        //2.tranform yVal to myVals, and compute the angle of each entry.
        for (int i = 0; i < mOriginYVals.size(); i++) {
            Double yVal = (Double) mOriginYVals.get(i);
            if (null == yVal) {
                yVal = 0d;
            }
            double angle = yVal / mFullCircleValue * 360;

            // The negated test also catches NaN, which comes from 0/0 when the full-circle value
            // is 0. Zero, negative, tiny or NaN angles all become 0.001.
            if (!(angle >= 0.001)) {
                angle = 0.001f;
            }
            PolarChartEntry entry = new PolarChartEntry<Double>(i, yVal, (float) angle);
            myVals.add(entry);
        }
    }

    public PolarChartIndicatorsOption getIndicators(){
        return option;
    }

    public void setIndicators(PolarChartIndicatorsOption option){
        this.option = option;
    }
}
