/*
 * Fills the tooltip for a highlighted index on a polar or radar chart, rebuilding one TextView row
 * per y series on every call. With a single series and data that is not RadarChartData, rows are
 * labeled with the x entry's value at the index; otherwise they use the series name. A series with
 * no entry at the index shows a dash.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.RadarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.dchartlib.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultPolarMarkerView extends MarkerView {
    /**
     * 高亮点对应数据列表
     */
    List<TextView> mMarkerItemList = new ArrayList<>();

    int mTextColor;
    public DefaultPolarMarkerView(Chart mChart) {
        super(mChart);
    }

    @Override
    public void initView() {
        mMarkerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.default_marker_view_layout,null);
        mTextColor = mContext.getResources().getColor(R.color.marker_text_white);
    }

    @Override
    public void updateMarker(float[] values) {
        // The float index is truncated, e.g. 2.7 selects entry 2.
        int index = (int) values[0];
        LinearLayout mContainer = (LinearLayout) mMarkerView.findViewById(R.id.marker_view_container);
        List<AxisYDataSet> yDataSets = mChart.getChartData().getYVals();
        List<ChartEntry> xDataSets = mChart.getChartData().getXVals();
        // Rows are never reused; each call clears the list and the container first.
        mMarkerItemList.clear();
        mContainer.removeAllViews();
        //获取名称
        String name = "";
        if(yDataSets.size() == 1 && !(mChart.getChartData() instanceof RadarChartData)) {
            // The x value is cast to String, so a single-series label must be text.
            if( index < xDataSets.size())
                name = (String)xDataSets.get(index).getValue();
        }
        for(AxisYDataSet yDataSet: yDataSets){
            TextView itemTextView = new TextView(mContext);
            itemTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            itemTextView.setTextSize(10f);
            mContainer.addView(itemTextView);
            if(index > yDataSet.getYVals().size()){
                itemTextView.setText(yDataSet.getSetName()+": -");
                mMarkerItemList.add(itemTextView);
                continue;
            }
            // Compares the untruncated float, so 2.5 against a size of 3 still reads entry 2.
            if(values[0] >= yDataSet.getYVals().size()){
                itemTextView.setText(yDataSet.getSetName()+": -");
                mMarkerItemList.add(itemTextView);
                continue;
            } else {
                // An empty name means no x label applies, so the series name labels the row.
                if("".equals(name)) {
                    itemTextView.setText(yDataSet.getSetName() + ":" +
                            (((PolarChartEntry)yDataSet.getYVals().get(index)).getValue()));
                } else {
                    itemTextView.setText(name + ":" +
                            (((PolarChartEntry)yDataSet.getYVals().get(index)).getValue()));
                }
                mMarkerItemList.add(itemTextView);
            }
        }
    }
}
