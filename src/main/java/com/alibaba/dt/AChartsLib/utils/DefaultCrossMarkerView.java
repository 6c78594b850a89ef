/*
 * Builds the crosshair tooltip. The MarkerView constructor runs initView, which inflates the
 * layout and stacks three text rows in its container. updateMarker then fills those rows for one
 * touched point. The title row hides when the data set's name is missing or empty, and the chart's
 * marker config shows or hides the x and y rows.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.dchartlib.R;

import java.util.List;

/**
 * 十字线的提示框：第一行为数据列名称，其后为该点的 x 值和 y 值
 */
public class DefaultCrossMarkerView extends MarkerView {

    /**
     * These fields are assigned in initView, which runs inside the superclass constructor. Giving
     * them initializers here would overwrite those values after that constructor returns.
     */
    private TextView mTitleView;
    private TextView mXValueView;
    private TextView mYValueView;
    protected int mTextColor;

    public DefaultCrossMarkerView(Chart chart) {
        super(chart);
    }

    @Override
    public void initView() {
        mMarkerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.default_marker_view_layout, null);
        // Loaded before the rows are added, because addItem reads it for each row's colour.
        mTextColor = mContext.getResources().getColor(R.color.marker_text_white);
        LinearLayout container = (LinearLayout) mMarkerView.findViewById(R.id.marker_view_container);
        mTitleView = addItem(container);
        mXValueView = addItem(container);
        mYValueView = addItem(container);
    }

    private TextView addItem(LinearLayout container) {
        TextView item = new TextView(mContext);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setTextSize(10f);
        item.setTextColor(mTextColor);
        container.addView(item);
        return item;
    }

    @Override
    public void updateMarker(float[] values) {
        // Uses set index 0, the first data set.
        updateMarker(values, 0);
    }

    /**
     * @param values   该点的 {x, y} 数据值
     * @param setIndex 数据列索引
     */
    public void updateMarker(float[] values, int setIndex) {
        ChartConfig.MarkerViewConfig config = mChart.getChartConfig().markerViewConfig;
        List yVals = mChart.getChartData().getYVals();
        // An index past the last data set yields no name, and that hides the title row below.
        String name = setIndex < yVals.size() ? ((AxisYDataSet) yVals.get(setIndex)).getSetName() : null;

        mTitleView.setText(name);
        mTitleView.setTextColor(Color.parseColor(config.titleColor));
        mTitleView.setVisibility(name == null || name.length() == 0 ? View.GONE : View.VISIBLE);

        // values[0] is x and values[1] is y, so the array needs at least two entries. Both pass
        // through the config's formatter when one is set.
        mXValueView.setText("x: " + format(values[0]));
        mXValueView.setVisibility(config.isShowXAxisValue ? View.VISIBLE : View.GONE);
        mYValueView.setText("y: " + format(values[1]));
        mYValueView.setVisibility(config.isShowDatasetValue ? View.VISIBLE : View.GONE);
    }

    private String format(float value) {
        ChartConfig.MarkerViewConfig config = mChart.getChartConfig().markerViewConfig;
        if (config.valueFormatter != null) {
            return config.valueFormatter.formatter(Double.valueOf(value));
        }
        return String.valueOf(value);
    }
}
