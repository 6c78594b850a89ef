/*
 * Fills the tooltip for a highlighted x position on a block/bar chart: a title row with the x
 * label, followed by one row per series that has a value at that position. updateMarker keeps the
 * TextViews from the previous call when the row count still matches, and rebuilds the container
 * otherwise. It reads the chart's displayed and original y values, and takes the title color,
 * visibility switches and an optional value formatter from the marker view config.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.dchartlib.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultMarkerView extends MarkerView {
    /**
     * Rows currently in the container, title first, kept between calls so an unchanged layout is
     * updated in place.
     */
    protected List<TextView> mMarkerItemList = new ArrayList<>();
    protected int mTextColor;

    public DefaultMarkerView(Chart mChart) {
        super(mChart);
    }

    @Override
    public void initView() {
        // Inflated without a parent; updateMarker expects this layout to contain a LinearLayout
        // with id marker_view_container.
        mMarkerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.default_marker_view_layout, null);
        mTextColor = mContext.getResources().getColor(R.color.marker_text_white);

    }

    @Override
    public void updateMarker(float[] values) {
        List<AxisXDataSet> xVals = new ArrayList<>();
        List<AxisYDataSet> yVals = new ArrayList<>();

        xVals = mChart.getChartData().getXVals();
        yVals = mChart.getChartData().getYVals();

        List<AxisYDataSet> originYVals = mChart.getChartData().getmOriginYVals();

        mMarkerView.setVisibility(View.VISIBLE);

        LinearLayout mContainer = (LinearLayout) mMarkerView.findViewById(R.id.marker_view_container);

        float x = values[0];

        // values[0] is the x index, but horizontal bars take it from values[1]; the cast requires
        // the chart strategy to be a BlockChartStrategy.
        if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL) {
            x = values[1];
        }


        //判断当前状态,如果要新增加的不等于之前的竖框数量，则删除
        int index = 0;
        // Counts the series that have an entry at x; this count is compared below with the
        // existing rows minus the title.
        if (yVals.size() >= mMarkerItemList.size() - 1) {
            for (AxisYDataSet yValSet : yVals) {
                if (x >= yValSet.getYVals().size()) {
                    continue;
                } else {
                    index++;
                }
            }
        }
        // A changed row count discards every row so it is rebuilt, e.g. a title plus 2 rows
        // against 3 series with values gives 3 ≠ 2, so the container is cleared.
        if (mMarkerItemList.size() > 0
                && index != mMarkerItemList.size() - 1) {
            mMarkerItemList.clear();
            mContainer.removeAllViews();
        }

        //标题:x轴的数据
        AxisXDataSet xValSet = null;
        // The title is built only on an empty list and only when the first x set has an entry at
        // x; x is truncated to an int index.
        if (mMarkerItemList.size() == 0) {
            TextView item = null;
            if (xVals.size() > 0) {
                xValSet = xVals.get(0);
            }
            String xValColor = mChart.getChartConfig().markerViewConfig.titleColor;
            if (null != xValSet && x < xValSet.getXVals().size()) {
                CharSequence content = (CharSequence) ((ChartEntry) xValSet.getXVals().get((int) x)).getValue();
                item = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(params);
                item.setTextSize(10f);
                item.setTextColor(Color.parseColor(xValColor));
                item.setText(content);
                mContainer.addView(item);
                mMarkerItemList.add(item);
            }
        } else {
            // Reuse path: only the text and color of the existing title row are refreshed.
            TextView item = mMarkerItemList.get(0);
            if (xVals.size() > 0) {
                xValSet = xVals.get(0);
            }
            String xValColor = mChart.getChartConfig().markerViewConfig.titleColor;
            if (null != xValSet && x < xValSet.getXVals().size()) {
                CharSequence content = (CharSequence) ((ChartEntry) xValSet.getXVals().get((int) x)).getValue();

                item.setTextSize(10f);
                item.setTextColor(Color.parseColor(xValColor));
                item.setText(content);
            }

        }

        // Title visibility is switched only when an x label exists for this position.
        if (null != xValSet && x < xValSet.getXVals().size()) {
            if (!mChart.getChartConfig().markerViewConfig.isShowXAxisValue) {
                mMarkerItemList.get(0).setVisibility(View.GONE);
            } else {
                mMarkerItemList.get(0).setVisibility(View.VISIBLE);
            }
        }

        //数据列的值
        if (mChart.getChartConfig().markerViewConfig.isShowDatasetValue) {
            // Exactly one row means only the title exists, so the series rows are created now;
            // with no title, no series rows are built.
            if (mMarkerItemList.size() == 1) {
                index = 0;
                for (AxisYDataSet yValSet : yVals) {

                    // index is raised before the skip, so index - 1 stays the series position in
                    // originYVals even when series are skipped.
                    index++;
                    if (x >= yValSet.getYVals().size()) {
                        continue;
                    }
                    TextView item = new TextView(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    item.setLayoutParams(params);
                    item.setTextSize(10f);
                    mContainer.addView(item);

                    if (null == ((ChartEntry) yValSet.getYVals().get((int) x)).getValue()) {
                        item.setText(yValSet.getSetName() + " : -");
                        item.setTextColor(yValSet.getDataSetColor());
                    } else {
                        double contentYVal;
                        String content;

                        //累加折线图额外处理
                        if (mChart.getChartData() instanceof StackedBarChartData) {
                            contentYVal = (Double) ((ChartEntry) yValSet.getYVals().get((int) x)).getValue();
                        } else {
                            contentYVal = (Double) ((ChartEntry) originYVals.get(index - 1).getYVals().get((int) x)).getValue();
                        }

                        content = String.valueOf(contentYVal);

                        //数据格式化
                        if (mChart.getChartConfig().markerViewConfig.valueFormatter != null) {
                            content = mChart.getChartConfig().markerViewConfig.valueFormatter.formatter(Double.valueOf(contentYVal));
                        }

                        item.setText(yValSet.getSetName() + " : " + content);
                        item.setTextColor(yValSet.getDataSetColor());
                    }
                    mMarkerItemList.add(item);
                }
            } else {
                // On reuse, rows are matched in order to the series that have a value at x, as
                // when they were built.
                int row = 1;
                // Stops once every existing row after the title has been filled.
                for (int i = 1; i <= yVals.size() && row < mMarkerItemList.size(); i++) {
                    if (x >= yVals.get(i - 1).getYVals().size()) {
                        continue;
                    }
                    TextView item = mMarkerItemList.get(row++);
                    // This path always reads from originYVals, while the build path reads
                    // displayed values for stacked bar data.
                    Double contentYVal = (Double) ((ChartEntry) originYVals.get(i - 1).getYVals().get((int) x)).getValue();
                    if (null == contentYVal) {
                        item.setText(yVals.get(i - 1).getSetName() + " : -");
                        item.setTextColor(yVals.get(i - 1).getDataSetColor());
                        continue;
                    }
                    String content = String.valueOf(contentYVal);

                    //数据格式化
                    if (mChart.getChartConfig().markerViewConfig.valueFormatter != null) {
                        content = mChart.getChartConfig().markerViewConfig.valueFormatter.formatter(contentYVal);
                    }
                    item.setText(yVals.get(i - 1).getSetName() + " : " + content);
                    item.setTextColor(((AxisYDataSet) mChart.getChartData().getYVals().get(i - 1)).getDataSetColor());
                }
            }
        }

        // Hidden when there are no rows, or when both the x value and the series values are
        // switched off.
        if (mMarkerItemList.size() == 0 ||
                (!mChart.getChartConfig().markerViewConfig.isShowXAxisValue
                        && !mChart.getChartConfig().markerViewConfig.isShowDatasetValue)) {
            mMarkerView.setVisibility(View.GONE);
        }
    }
}
