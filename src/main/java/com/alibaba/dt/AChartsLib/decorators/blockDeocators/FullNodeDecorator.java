/*
 * Draws a marker on each visible data point of the axis data sets whose displayArchors flag is on.
 * For each non-null entry whose "x" plus index key the viewport handler reports as contained, the
 * index and value are mapped to pixels with the chart's x range and that set's y-axis range,
 * turned for horizontal charts, and drawn as a white dot inside a disc in the set's colour.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

public class FullNodeDecorator extends BlockDecorator {


    public FullNodeDecorator(Chart chart){
        super(chart);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();
        drawOnNode(canvas);
        canvas.restore();
        return this;
    }

    protected void drawOnNode(Canvas canvas){
        List<AxisYDataSet> dataSets =mChart.getChartData().getYVals();
        for(AxisYDataSet dataSet:dataSets){
            if(!dataSet.displayArchors){
                continue;
            }
            for(int i=0; i<dataSet.getYVals().size(); i++){
                ChartEntry entry  = (ChartEntry) dataSet.getYVals().get(i);
                // Entries with a null value get no marker; non-null values must be Double.
                if(entry.getValue() == null){
                    continue;
                }
                // Points outside the viewport are skipped, so only the visible part of a scrolled
                // chart gets markers.
                if(mChart.getViewportHandler().containPoint("x"+i)){
                    Float[] yAxisMaxAndMin =MathUtil.caculateAxisYDataMaxAndMin(mChart,dataSet.getAxisYIndex());
                    float[] values = new float[2];
                    // x is the entry index, matching the getMinX/getMaxX range passed to the
                    // transform.
                    values[0] = i;
                    values[1]= ((Double)entry.getValue()).floatValue();
                    mChart.getTransformUtil().pointValuesToPixel(values,(float)mChart.getChartData().getMinX(),(float)mChart.getChartData().getMaxX(),
                            yAxisMaxAndMin[0], yAxisMaxAndMin[1]);
                    if(isHorizontal()){
                        mChart.getTransformUtil().pointOrientionChangeAndScale(values);
                    }
                    drawNormalCircle(canvas,dataSet,values);
                }
            }
        }
    }

    //绘制正常节点
    private void drawNormalCircle(Canvas canvas,AxisYDataSet dataSet,float[] values){
        // The outer disc has radius 16 in the set colour and the inner one radius 8 in white,
        // leaving a coloured ring 8 wide.
        mDecoratorPainter.setColor(dataSet.getDataSetColor());
        float r = 16;
        canvas.drawCircle(values[0], values[1], r, mDecoratorPainter);
        mDecoratorPainter.setColor(Color.parseColor("#ffffff"));
        mDecoratorPainter.setShadowLayer(0, 3, 0, Color.parseColor("#4C333333"));
        r = 8;
        canvas.drawCircle(values[0], values[1], r, mDecoratorPainter);
    }

}
