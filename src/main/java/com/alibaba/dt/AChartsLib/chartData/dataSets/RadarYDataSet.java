/*
 * A radar-chart series that reuses the polar entry building and adds line width, a fill switch, a
 * fill colour and its own legend flag.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import android.graphics.Color;

import java.util.List;

public class RadarYDataSet extends PolarYDataSet{

    protected boolean isLineFillEnabled = false;
    protected float lineWidth = 2.0f;
    protected int lineFillColor = Color.BLUE;
    /**
     * This field hides the public displayLegend of AxisYDataSet and defaults to true.
     * isDisplayLegend and setDisplayLegend use only this field, so code that reads the base field
     * through an AxisYDataSet reference sees that field's own value.
     */
    protected boolean displayLegend = true;

    public RadarYDataSet(List<Double> originYVals) {
        super(originYVals);
    }

    public RadarYDataSet(List<Double> originYVals, int[] colorArrays) {
        super(originYVals, colorArrays);
    }

    public RadarYDataSet(List<Double> originYVals, int[] colorArrays, float mFullCircleValue) {
        super(originYVals, colorArrays, mFullCircleValue);
    }

    public boolean isLineFillEnabled() {
        return isLineFillEnabled;
    }

    public void setLineFillEnabled(boolean lineFillEnabled) {
        isLineFillEnabled = lineFillEnabled;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineFillColor() {
        return lineFillColor;
    }

    public void setLineFillColor(int lineFillColor) {
        this.lineFillColor = lineFillColor;
    }

    public boolean isDisplayLegend() {
        return displayLegend;
    }

    public void setDisplayLegend(boolean displayLegend) {
        this.displayLegend = displayLegend;
    }
}
