/*
 * Paints a funnel chart as stacked trapezoids inside a rectangle derived from the chart's block
 * insets and the funnel config's width scale and left offset. Each entry's edge width is its value
 * divided by its set's maximum, centred on the rectangle's mid line, and a set's entries share the
 * rectangle height equally. In reversing mode each entry sets the bottom edge of its own slice,
 * starting from the top; otherwise each entry sets the top edge and the last slice narrows to a
 * point at the bottom. Every slice is filled with a config or palette colour, outlined in the
 * border colour using the gap as stroke width, and labelled with name, formatted value and
 * optional subtitle.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.FunnelChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.FunnelDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.FunnelEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.charts.FunnelChart;
import com.alibaba.dt.AChartsLib.config.FunnelConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.alibaba.dt.AChartsLib.utils.NumberUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.List;
import java.util.Map;

public class FunnelDecorator extends BlockDecorator {
    /**
     * Re-read from the chart on every draw so config changes take effect without recreating the
     * decorator.
     */
    private FunnelConfig mConfig;

    public FunnelDecorator(Chart chart) {
        super(chart);
    }

    public FunnelDecorator(Chart chart, Float left, Float right) {
        super(chart, left, right);
    }

    public FunnelDecorator(Chart chart, Float left, Float right, int blockDirection) {
        super(chart, left, right, blockDirection);
    }

    @Override
    protected void init() {
        super.init();
        // The chart must be a FunnelChart; any other chart type fails this cast.
        mConfig = ((FunnelChart) mChart).getFunnelConfig();
        isResponse2Touch = true;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        mDecoratorPainter.setColor(Color.RED);
        mDecoratorPainter.setStrokeWidth(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.borderWidth));
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        mConfig = ((FunnelChart) mChart).getFunnelConfig();
        canvas.save();
        drawData(canvas);
        canvas.restore();
        // After the funnel is painted, the base decorator's draw runs and its result is returned.
        return super.draw(canvas);
    }

    /**
     * Content size minus the block insets on both sides; getChartHeight does the same vertically.
     */
    protected float getChartWidth() {
        ViewportHandler handler = mChart.getViewportHandler();
        return mChart.getContentWidth() - handler.getBlockStartLeft() - handler.getBlockStartRight();
    }

    protected float getChartHeight() {
        ViewportHandler handler = mChart.getViewportHandler();
        return mChart.getContentHeight() - handler.getBlockStartTop() - handler.getBlockStartBottom();
    }

    protected RectF getDrawRectF() {
        ViewportHandler handler = mChart.getViewportHandler();
        RectF rectF = new RectF();

        rectF.left = handler.getBlockStartLeft();
        rectF.top = handler.getBlockStartTop();
        rectF.right = mChart.getMeasuredWidth() - handler.getBlockStartRight();
        rectF.bottom = mChart.getMeasuredHeight() - handler.getBlockStartBottom();

        // Narrows the inset area to widthScale of its width and shifts it right by leftOffSet of
        // that width. With width 1000, widthScale 0.8 and leftOffSet 0.1, left moves in by 100 and
        // right by 200 - 100 = 100, giving an 800 px rectangle.
        float width = rectF.width();
        rectF.height();
        rectF.left = rectF.left + mConfig.leftOffSet * width;
        rectF.right = rectF.right - (1.0f - mConfig.widthScale) * width + mConfig.leftOffSet * width;
        return rectF;
    }

    /**
     * 一组数据是相邻的梯形
     */
    protected void drawData(Canvas canvas) {
        float a1 = 0f;   //反转时前一次绘制左侧点X
        float b1 = 0f;   //反转时前一次绘制右侧点X
        float a2 = 0f;   //反转时前一次绘制左侧点Y
        float b2 = 0f;   //反转时前一次绘制右侧点Y

        float c1 = 0f;  // 前一次绘制的左侧点x
        float c2 = 0f;  // 前一次绘制的左侧点y
        float d1 = 0f;  // 前一次绘制的右侧点x
        float d2 = 0f;  // 前一次绘制的右侧点y

        List<FunnelDataSet> dataSets = ((FunnelChartData)mChart.getChartData()).getDataSets();
        RectF drawRectF = getDrawRectF();
        float centerX = drawRectF.left + drawRectF.width() / 2;  // 漏斗图中线
        float startY = drawRectF.top;
        float startX = drawRectF.left;
        float topY = drawRectF.top;
        // Config colours are used when present; a null or empty array falls back to the chart
        // palette, indexed modulo its length.
        int[] colors = mConfig.colors;
        if (colors == null || colors.length == 0) {
            colors = mChart.getChartPalette().colorArray;
        }
        if (mConfig.isReversing) {
            // 反转
            float ratio = 0f; // 前一次绘制的宽度比例
            // ratio persists between sets, so a later set's first slice starts from the previous
            // set's last width; for the first set it is 0, giving a point at the top centre.
            for (FunnelDataSet set : dataSets) {
                // Each set divides the full rectangle height among its entries, so all sets are
                // drawn over the same area; height 400 with 4 entries gives 100 px slices.
                float sliceHeight = drawRectF.height() / set.getYVals().size();
                for (int i = 0; i < set.getYVals().size(); i++) {
                    Map rectHashMap = ((FunnelEntry) set.getYVals().get(i)).getValueMap();
                    Double valueObj = (Double) rectHashMap.get("value");
                    // A skipped entry leaves the previous bottom edge in place, so the next drawn
                    // slice reaches down over the skipped slot as well.
                    if(valueObj == null){
                        continue;
                    }
                    if (i == 0) {
                        // 第一个梯形的上边取前一次的宽度比例
                        a1 = centerX - drawRectF.width() / 2 * ratio;
                        a2 = drawRectF.top;
                        b1 = centerX + ratio * (drawRectF.width() / 2);
                        b2 = drawRectF.top;
                    }
                    // Example: value 50 with set maximum 100 gives ratio 0.5, so on a 1000 px
                    // rectangle the bottom edge runs from centerX - 250 to centerX + 250 at top +
                    // (i + 1) * sliceHeight.
                    ratio = (float) (valueObj / set.getmMaxValue());
                    float startXNew = centerX - drawRectF.width() / 2 * ratio;
                    float startYNew = startY + (i + 1) * sliceHeight;

                    FunnelEntry entry = (FunnelEntry) set.getYVals().get(i);
                    Path path = new Path();
                    // The path runs top-right, top-left, bottom-left, bottom-right, so its top is
                    // the previous edge and its bottom this entry's edge.
                    path.moveTo(b1, b2);
                    path.lineTo(a1, a2);
                    path.lineTo(startXNew, startYNew);
                    path.lineTo(startXNew + (drawRectF.width() * ratio), startYNew);
                    path.close();
                    // 填充颜色
                    mDecoratorPainter.setColor(colors[i % colors.length]);
                    mDecoratorPainter.setStyle(Paint.Style.FILL);

                    canvas.drawPath(path, mDecoratorPainter);
                    // The outline is stroked over the fill in the border colour with the gap width
                    // in dp, drawing a line between neighbouring slices.
                    mDecoratorPainter.setColor(Color.parseColor(mConfig.borderColor));
                    mDecoratorPainter.setStyle(Paint.Style.STROKE);
                    mDecoratorPainter.setStrokeWidth(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.gap));
                    canvas.drawPath(path, mDecoratorPainter);

                    // The label sits at the vertical middle of the slice just drawn.
                    float labelY = startYNew - sliceHeight / 2;
                    drawLabel(canvas, centerX, labelY, entry, set, drawRectF, Color.BLACK);
                    // This entry's bottom edge becomes the top edge of the next slice.
                    a1 = startXNew;
                    a2 = startYNew;
                    b1 = startXNew + (drawRectF.width() * ratio);
                    b2 = startYNew;
                }
            }
        } else {
            // 不反转
            for (FunnelDataSet set : dataSets) {
                // topY and prev restart for each set; prev is the index of the last non-null
                // entry, with -1 meaning none yet.
                topY = drawRectF.top;
                int prev = -1;
                float sliceHeight = drawRectF.height() / set.getYVals().size();
                for (int i = 0; i < set.getYVals().size(); i++) {
                    Map<String, Object> rectHashMap = ((FunnelEntry) set.getYVals().get(i)).getValueMap();
                    Double valueObj = (Double) rectHashMap.get("value");
                    if(valueObj == null){
                        continue;
                    }
                    Path path;
                    FunnelEntry entry;
                    // Normal mode: each value sets the top edge of its slice. The first entry only
                    // records its edge; the previous entry's slice is drawn when entry i is
                    // reached, from its edge to edge i, with its colour and label.
                    if (prev < 0) {
                        // 第一个矩形
                        path = new Path();
                        float widthRatio = (float) (valueObj / set.getmMaxValue());
                        // For the first non-null entry only its top edge is recorded: c1 and d1
                        // are the left and right x, c2 and d2 the y; no slice is filled yet.
                        c1 = centerX - drawRectF.width() / 2 * widthRatio;
                        path.moveTo(c1, topY);
                        path.lineTo(c1 + (drawRectF.width() * widthRatio), topY);
                        d1 = c1 + widthRatio * drawRectF.width();
                        c2 = topY;
                        d2 = c2;
                        prev = i;
                    } else {
                        // 取前一个entry
                        entry = (FunnelEntry) set.getYVals().get(prev);
                        Map valueMap = entry.getValueMap();
                        Double value = (Double) valueMap.get("value");
                        path = new Path();
                        float widthRatio = (float) (valueObj / set.getmMaxValue());
                        float edgeLeftX = centerX - drawRectF.width() / 2 * widthRatio;
                        // edgeY is the top of slice i. Example: with 100 px slices, prev 1 and i
                        // 2, the previous entry's slice is filled from top + 100 down to top + 200
                        // and labelled at top + 150.
                        float edgeY = startY + (i) * sliceHeight;
                        path.moveTo(d1, d2);
                        path.lineTo(c1, c2);
                        path.lineTo(edgeLeftX, edgeY);
                        path.lineTo(edgeLeftX + (drawRectF.width() * widthRatio), edgeY);
                        path.close();

                        // 填充颜色
                        mDecoratorPainter.setColor(colors[prev % colors.length]);
                        mDecoratorPainter.setStyle(Paint.Style.FILL);

                        canvas.drawPath(path, mDecoratorPainter);
                        mDecoratorPainter.setColor(Color.parseColor(mConfig.borderColor));
                        mDecoratorPainter.setStyle(Paint.Style.STROKE);
                        mDecoratorPainter.setStrokeWidth(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.gap));
                        canvas.drawPath(path, mDecoratorPainter);

                        float labelY = edgeY - sliceHeight / 2;

                        drawLabel(canvas, centerX, labelY, entry, set, drawRectF, Color.BLACK);
                        d1 = edgeLeftX + drawRectF.width() * widthRatio;
                        c1 = edgeLeftX;
                        c2 = edgeY;
                        d2 = c2;
                        topY = d2;
                        prev = i;
                    }
                }
                // A set with no non-null entries draws nothing.
                if (prev < 0) {
                    continue;
                }
                // After the loop, the last slice runs from the last edge down to a zero-width
                // point at the bottom centre, since widthRatio is always 0 here. This closes the
                // funnel.
                Path path = new Path();
                FunnelEntry entry = (FunnelEntry) set.getYVals().get(prev);
                Map valueMap = entry.getValueMap();
                Double value = (Double) valueMap.get("value");
                float widthRatio = (float) (0.0 / set.getmMaxValue());
                float edgeLeftX = centerX - drawRectF.width() / 2 * widthRatio;
                // The closing slice ends at the bottom of the rectangle, size slices below the
                // top.
                topY = startY + (set.getYVals().size()) * sliceHeight;
                path.moveTo(d1, d2);
                path.lineTo(c1, c2);
                path.lineTo(edgeLeftX, topY);
                path.lineTo(edgeLeftX + widthRatio * drawRectF.width(), topY);
                path.close();

                // 填充颜色
                mDecoratorPainter.setColor(colors[prev % colors.length]);
                mDecoratorPainter.setStyle(Paint.Style.FILL);

                canvas.drawPath(path, mDecoratorPainter);
                mDecoratorPainter.setColor(Color.parseColor(mConfig.borderColor));
                mDecoratorPainter.setStyle(Paint.Style.STROKE);
                mDecoratorPainter.setStrokeWidth(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.gap));
                canvas.drawPath(path, mDecoratorPainter);

                float labelY = topY - sliceHeight / 2;
                drawLabel(canvas, centerX, labelY, entry, set, drawRectF, Color.BLACK);
            }
        }
    }

    /**
     * Draws "name value" at labelY and the subtitle one text line lower at 0.8 times the font
     * size; labelPosition decides the alignment and the x position.
     */
    private void drawLabel(Canvas canvas, float centerX, float labelY, FunnelEntry entry, FunnelDataSet set, RectF rectF, int labelColor) {
        // 绘制显示文字
        mDecoratorPainter.setTextSize(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.labelFontSize));
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = mDecoratorPainter.getFontMetrics();
        // Full line height from font metrics top to bottom, used as the subtitle's offset below
        // the main line.
        float textHeight = fm.bottom - fm.top;
        String subTitle = "";
        if (entry.getValueMap().get("subtitle") != null) {
            subTitle = (String) entry.getValueMap().get("subtitle");
        }
        mDecoratorPainter.setColor(labelColor);
        // 排列位置
        switch (mConfig.labelPosition) {
            // "left" right-aligns the text at the rectangle's left edge and "right" left-aligns it
            // at the right edge, so it sits beside the funnel; any other value centres it on the
            // mid line in white, replacing labelColor.
            case "left":
                mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
                centerX = centerX - rectF.width() / 2;
                break;
            case "right":
                mDecoratorPainter.setTextAlign(Paint.Align.LEFT);
                centerX = centerX + rectF.width() / 2;
                break;
            case "center":
            default:
                mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
                mDecoratorPainter.setColor(Color.parseColor("#ffffff"));
                break;
        }
        // The value is parsed from its string form, so it must print as a number.
        Double valueObj = Double.valueOf(String.valueOf(entry.getValueMap().get("value")));
        String labelText = "";
        // 计算显示值
        if (mConfig.formatStyle.equals("percentage")) {
            labelText = NumberUtil.formatToString(valueObj, mConfig.decimalScale, false, true);
        } else {
            labelText = NumberUtil.formatToString(valueObj, mConfig.decimalScale, true, false);
        }
        // The name comes from the entry's value map and is printed before the formatted value,
        // separated by one space.
        labelText = entry.getValueMap().get("name") + " " + labelText;
        canvas.drawText(labelText, centerX, labelY, mDecoratorPainter);
        // 绘制副标题
        mDecoratorPainter.setTextSize(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.labelFontSize * 0.8f));
        // Without a subtitle an empty string is drawn, which paints nothing; the smaller text size
        // stays on the shared paint until the next drawLabel sets it again.
        canvas.drawText(subTitle, centerX, labelY + textHeight, mDecoratorPainter);
    }
}
