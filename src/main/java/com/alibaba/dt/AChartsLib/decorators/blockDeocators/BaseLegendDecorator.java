/*
 * Builds the chart legend as an off-screen vertical LinearLayout of at most two rows, each filled
 * with inflated legend items made of a tinted marker view and a coloured name. judgeLegendType
 * chooses where items come from by chart data type: data-set names for rectangular and combined
 * data, x entries for polar data, and for Nightingale rose data either one, depending on how many
 * y sets exist. Items are added left to right, and a row is closed once the next item would exceed
 * the chart's measured width. preDrawDataSolution rebuilds, measures and lays out the legend and
 * reports its height as the block size; draw rebuilds it and paints it on each frame.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.chartData.PolarChartData;
import com.alibaba.dt.AChartsLib.chartData.RectangularAxisChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.ChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.dchartlib.R;

import java.util.ArrayList;
import java.util.List;

public class BaseLegendDecorator extends BlockDecorator {
    /**
     * Holds only the rows that currently have items; it is measured and laid out by hand because
     * it is never attached to a window.
     */
    private LinearLayout mColumnLayout;
    private Context mContext;
    /**
     * The two reusable rows, created once in init; index 0 is the first legend line and index 1
     * the second, so at most two lines ever show.
     */
    private List<LinearLayout> rowList;
    /**
     * Count of items placed since the last reset; it carries across the data sets of a combined
     * chart so later sets can start on the second row.
     */
    int combinedRowIndex = 0;

    public BaseLegendDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        isResponse2Touch = true;
        mContext = mChart.getContext();
        rowList = new ArrayList<>();
        mColumnLayout = new LinearLayout(mContext);
        mColumnLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mColumnLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < 2; i++) {
            // mColumnLayout is passed as parent only to resolve layout params; attachToRoot is
            // false, so rows join the column only through addRow.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mChart.getContext()).inflate(R.layout.legend_row_layout, mColumnLayout, false);
            linearLayout.setVisibility(View.GONE);
            rowList.add(linearLayout);
        }
    }

    @Override
    public void handleTouchEvent(View view, MotionEvent event) {
        preDrawDataSolution();
    }

    @Override
    protected void preDrawDataSolution() {
        if (!mChart.getChartConfig().isShowLegend)
            return;

        isBlock = true;
        ChartStrategy stategy = mChart.getChartStrategy().getStrategyDrawing();
        judgeLegendType();

        // UNSPECIFIED specs let the column take its natural size, and the manual layout at 0,0 is
        // needed because no parent lays it out before draw.
        mColumnLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mColumnLayout.layout(0, 0, mColumnLayout.getMeasuredWidth(), mColumnLayout.getMeasuredHeight());
        // Only the measured height is reported, with zeros for the other arguments; the strategy
        // then recalculates the viewport blocks from this decorator.
        setBlockSizeWithPx(0, mColumnLayout.getMeasuredHeight(), 0, 0);
        stategy.calculateTouchViewportBlock(this);
        isBlock = false;
    }

    private void judgeLegendType() {
        ChartData data = mChart.getChartData();
        // Must run before any drawing method so items from the previous pass are dropped and
        // combinedRowIndex starts again at 0.
        resetView();
        if (data instanceof CombinedChartData) {
            drawCombinedDataLegend(data);
        } else if (data instanceof NightingaleRoseChartData) {
            // A rose chart with several y sets gets one item per set; with a single set it gets
            // one item per x entry.
            if (data.getYVals().size() > 1) {
                drawSetLegend(data);
            } else {
                drawEntryLegend(data);

            }
        } else if (data instanceof PolarChartData) {
            drawEntryLegend(data);
        } else if (data instanceof RectangularAxisChartData) {
            drawSetLegend(data);
        }
    }

    private void drawCombinedDataLegend(ChartData data) {
        List<ChartData> dataList = ((CombinedChartData) data).getDataArray();
        // Resetting here means the count starts at zero for the first sub-chart and then grows
        // across all of them.
        combinedRowIndex = 0;
        for (ChartData iData : dataList) {
            drawSetLegend(iData);
        }
    }

    private void drawEntryLegend(ChartData data) {
        List<ChartEntry> entryList = data.getXVals();
        // drawEntryLegend is reached only after resetView, so combinedRowIndex is 0 here and
        // filling starts in row 0.
        int rowIndex = combinedRowIndex % 4;
        List<PolarYDataSet> yValList = data.getYVals();
        if (yValList == null || yValList.size() == 0)
            return;
        if(yValList.size() > 0 && !yValList.get(0).displayLegend) {
            return;
        }
        int[] colors = yValList.get(0).getColorArray();
        if (colors == null) {
            colors = mChart.getChartPalette().colorArray;
        }
        // Item i takes colour colors[i % colors.length]; with three colours and five entries the
        // items get colours 0, 1, 2, 0, 1.
        for (int i = 0; i < entryList.size(); i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.legend_item_layout, null);
            TextView textView = (TextView) itemView.findViewById(R.id.legend_item_name);
            View labelView = itemView.findViewById(R.id.legend_label_view);
            textView.setTextSize(12);
            // The x entry value is cast to String, so entries used here must hold text.
            textView.setText((String) entryList.get(i).getValue());
            textView.setTextColor(colors[i % colors.length]);
            maskLableView(labelView, colors[i % colors.length]);
            itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The row is re-measured before each item so its width includes every item already
            // added.
            rowList.get(rowIndex).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // If the new item would push the row past the chart width, the row is attached and
            // filling moves to the next one; beyond the second row the loop stops and the
            // remaining items are not shown.
            if ((itemView.getMeasuredWidth() + rowList.get(rowIndex).getMeasuredWidth()) > mChart.getMeasuredWidth()) {
                addRow(rowIndex);
                rowIndex++;
                if (rowIndex > 1) {
                    break;
                }
            }
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowList.get(rowIndex).addView(itemView);
            combinedRowIndex++;
        }
        // Attaches the row that received the last item; rows already attached are ignored by
        // addRow.
        addRow(rowIndex);
    }

    private void drawSetLegend(ChartData data) {
        List<AxisYDataSet> dataSetList = data.getYVals();
        // Once more than four items have been placed by earlier sets of a combined chart, this set
        // starts in the second row.
        int rowIndex = combinedRowIndex > 4 ? 1 : 0;
        if (rowIndex > 1) {
            return;
        }
        for (int i = 0; i < dataSetList.size(); i++) {
            if (!dataSetList.get(i).displayLegend) {
                continue;
            }
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.legend_item_layout, null);
            TextView textView = (TextView) itemView.findViewById(R.id.legend_item_name);
            View labelView = itemView.findViewById(R.id.legend_label_view);
            textView.setTextSize(12);
            textView.setText(dataSetList.get(i).getSetName());
            textView.setTextColor(dataSetList.get(i).getDataSetColor());
            maskLableView(labelView, dataSetList.get(i).getDataSetColor());
            itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rowList.get(rowIndex).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if ((itemView.getMeasuredWidth() + rowList.get(rowIndex).getMeasuredWidth()) > mChart.getMeasuredWidth()) {
                addRow(rowIndex);
                rowIndex++;
                if (rowIndex > 1) {
                    break;
                }
            }
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowList.get(rowIndex).addView(itemView);
            combinedRowIndex++;
        }
        addRow(rowIndex);
    }

    private void maskLableView(View view, int color) {
        Drawable background = view.getBackground();
        if (background != null) {
            // SRC_IN keeps the drawable's shape and alpha but replaces its colour, so the marker
            // takes the data colour.
            background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        view.setBackgroundDrawable(background);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        if (!mChart.getChartConfig().isShowLegend) {
            // Hiding the legend empties and hides the column but leaves the rows and block size
            // untouched.
            mColumnLayout.removeAllViews();
            mColumnLayout.setVisibility(View.GONE);
            return this;
        }
        // The legend is rebuilt from current data on every draw, then painted at the canvas origin
        // where it was laid out.
        preDrawDataSolution();
        mColumnLayout.draw(canvas);
        return this;
    }

    private void resetView() {
        combinedRowIndex = 0;
        mColumnLayout.removeAllViews();
        for (int i = 0; i < rowList.size(); i++) {
            rowList.get(i).removeAllViews();
        }
        // Row 1 is hidden again so a legend that now fits on one line has no visible second row;
        // addRow makes a row visible when it attaches it.
        rowList.get(1).setVisibility(View.GONE);
    }

    private void addRow(int index) {
        // The parent check keeps a row from being added twice, which Android rejects for a view
        // that already has a parent.
        if (index < rowList.size() && rowList.get(index).getParent() != mColumnLayout) {
            mColumnLayout.addView(rowList.get(index));
            rowList.get(index).setVisibility(View.VISIBLE);
        }
    }
}
