/*
 * Robolectric tests of the scatter chart built from an option with two series: five Gate A points
 * with z values and four Gate B points without. Each chart is measured and laid out at 640 by 480
 * before its config and data are set, and a listener appends every cross selection to the selected
 * list. Helpers draw onto a recording canvas, map data values to pixels with the same left-axis
 * range the chart uses, send a down and up tap, and read the visible marker text through
 * reflection. Assertions compare drawn circle centers, cross lines and marker rows against those
 * pixels.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartStrategys.AxisStrategyBase;
import com.alibaba.dt.AChartsLib.chartStrategys.ChartStrategy;
import com.alibaba.dt.AChartsLib.charts.RecordingCanvas;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators.CrossMarkerViewDecorator;
import com.alibaba.dt.AChartsLib.interfaces.OnCrossItemSelectedListener;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.dt.AChartsLib.options.RectangularAxisChartOption;
import com.alibaba.dt.AChartsLib.utils.MarkerView;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.dchartlib.R;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScatterPlotChartTest {

    static final String OPTION = "{grid:{}, tooltip:{commonFormat:'Number', formatDecimalScale:1}, legends:{},"
            + " highlight:{}, xAxises:[{}], yAxises:[{}],"
            + " series:[{type:'scatter', name:'Gate A', color:'#2D8CF0', points:[[5,12,20,33,41],[120,150,90,180,160],[1,2,1,3,2]]},"
            + " {type:'scatter', name:'Gate B', color:'#FF9900', points:[[8,18,27,38],[60,110,140,100]]}]}";

    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty list;
     * each recorded selection appends four values.
     */
    private final List<Object> selected = new ArrayList<>();

    private ScatterPlotChart chartFromOption(String json) {
        ScatterPlotChart chart = new ScatterPlotChart(RuntimeEnvironment.getApplication());
        // Exactly 640 by 480, and the layout that follows gives the view the size that drawing and
        // pixel mapping depend on.
        chart.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 640, 480);
        RectangularAxisChartOption option = JSON.parseObject(json, RectangularAxisChartOption.class);
        chart.setChartConfig(OptionTransUtil.parseRectangularOption(option));
        chart.setChartData(OptionTransUtil.parseRectangularChartData(option));
        // Only the overload with Double values records anything; the other one is left empty.
        chart.setSelectedListener(new OnCrossItemSelectedListener() {
            @Override
            public void onItemSelected(Integer index, Double xValue, Double yValue, Double zValue) {
                // Appends index, x, y and z, e.g. 2, 20.0, 90.0, 1.0 for Gate A's third point.
                selected.addAll(Arrays.asList(index, xValue, yValue, zValue));
            }

            @Override
            public void onItemSelected(Integer selectedIndex, Integer setIndex, Integer value, Float distance) {
            }
        });
        return chart;
    }

    private static RecordingCanvas draw(View chart) {
        // A canvas the size of the view that records the bounds of drawn paths for assertCrossAt.
        RecordingCanvas canvas = new RecordingCanvas(chart.getWidth(), chart.getHeight());
        chart.draw(canvas);
        return canvas;
    }

    /** Pixel of a data point, with the left axis range the chart draws with. */
    private static float[] pixelOf(ScatterPlotChart chart, float x, float y) {
        ChartData data = chart.getChartData();
        // Takes the same left-axis range the chart computes, 0 to 200 for this option, so the
        // pixel matches what is drawn.
        Float[] range = MathUtil.caculateAxisYDataMaxAndMin(chart, AxisDecorator.YAxisLocation.LEFT);
        float[] point = new float[]{x, y};
        // Converts in place: point[0] and point[1] become pixel x and y, using the data's x range
        // and the axis y range.
        chart.getTransformUtil().pointValuesToPixel(point, (float) data.getMinX(), (float) data.getMaxX(), range[0], range[1]);
        return point;
    }

    private static void tap(View chart, float x, float y) {
        // Down and up come at the same spot, 50 ms apart.
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static List<String> markerTexts(ScatterPlotChart chart) throws Exception {
        // Both fields are private, so they are read by reflection; renaming either one breaks this
        // helper.
        Field decorators = ChartStrategy.class.getDeclaredField("mDecoratorList");
        decorators.setAccessible(true);
        Field marker = CrossMarkerViewDecorator.class.getDeclaredField("mMarkerView");
        marker.setAccessible(true);
        List<String> texts = new ArrayList<>();
        for (Object decorator : (List<?>) decorators.get(chart.getChartStrategy())) {
            if (decorator instanceof CrossMarkerViewDecorator) {
                ViewGroup container = (ViewGroup) ((MarkerView) marker.get(decorator)).getMarkerView()
                        .findViewById(R.id.marker_view_container);
                for (int i = 0; i < container.getChildCount(); i++) {
                    // Hidden rows are skipped, so only the lines the marker actually shows are
                    // returned.
                    if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                        texts.add(((TextView) container.getChildAt(i)).getText().toString());
                    }
                }
            }
        }
        return texts;
    }

    /** The cross is a horizontal and a vertical line through the point. */
    private static void assertCrossAt(RecordingCanvas canvas, float[] p) {
        // Relies on the first two recorded paths being the cross, horizontal then vertical, each a
        // line of zero height or zero width through the point.
        RectF horizontal = canvas.pathBounds.get(0);
        RectF vertical = canvas.pathBounds.get(1);
        assertEquals(p[1], horizontal.top, 0.01f);
        assertEquals(p[1], horizontal.bottom, 0.01f);
        assertEquals(p[0], vertical.left, 0.01f);
        assertEquals(p[0], vertical.right, 0.01f);
    }

    @Test
    public void optionPointsAreDrawnAtTheirValues() throws Exception {
        ScatterPlotChart chart = chartFromOption(OPTION);
        // The first draw fills the strategy's bitmap canvas, which is read below.
        draw(chart);

        // Everything but the cross is drawn into the strategy's cached bitmap.
        Field bitmapCanvas = AxisStrategyBase.class.getDeclaredField("mBitmapCanvas");
        bitmapCanvas.setAccessible(true);
        ShadowCanvas circles = Shadows.shadowOf((Canvas) bitmapCanvas.get(chart.getChartStrategy()));
        // Expected order is Gate A's five points, then Gate B's four.
        float[][] points = {{5, 120}, {12, 150}, {20, 90}, {33, 180}, {41, 160}, {8, 60}, {18, 110}, {27, 140}, {38, 100}};
        assertEquals(points.length, circles.getCirclePaintHistoryCount());
        for (int i = 0; i < points.length; i++) {
            float[] p = pixelOf(chart, points[i][0], points[i][1]);
            ShadowCanvas.CirclePaintHistoryEvent circle = circles.getDrawnCircle(i);
            assertEquals(Arrays.toString(points[i]), p[0], circle.centerX, 0.01f);
            assertEquals(Arrays.toString(points[i]), p[1], circle.centerY, 0.01f);
        }
        // Radii follow z (1, 2, 1, 3, 2 of the largest 3); a set without z gets half the largest.
        assertEquals(circles.getDrawnCircle(3).radius / 3, circles.getDrawnCircle(0).radius, 0.01f);
        assertEquals(circles.getDrawnCircle(3).radius / 2, circles.getDrawnCircle(5).radius, 0.01f);
        // The plot sits inside the legend and the axis labels, from 0 at its bottom to 200 at its top.
        assertEquals(Arrays.asList(0f, 200f), Arrays.asList(MathUtil.caculateAxisYDataMaxAndMin(chart, AxisDecorator.YAxisLocation.LEFT)));
        assertTrue(chart.getViewportHandler().getBlockStartLeft() > 0 && chart.getViewportHandler().getBlockStartTop() > 0);
    }

    @Test
    public void tapHighlightsTheNearestPointAndTheMarkerShowsItsValue() throws Exception {
        ScatterPlotChart chart = chartFromOption(OPTION);
        draw(chart);
        // Pixel of Gate A's third point, (20, 90), the target of the tap.
        float[] p = pixelOf(chart, 20, 90);

        // A tap 6 px to the right and 4 px above still picks the nearest point: index 2, x 20, y
        // 90, z 1.
        tap(chart, p[0] + 6, p[1] - 4);
        assertEquals(Arrays.<Object>asList(2, 20.0, 90.0, 1.0), selected);

        // Redrawing after the tap draws the cross and refreshes the marker.
        RecordingCanvas canvas = draw(chart);
        // The series name comes first, followed by the x and y rows.
        assertEquals(Arrays.asList("Gate A", "x: 20", "y: 90"), markerTexts(chart));
        assertCrossAt(canvas, p);
    }

    @Test
    public void selectingAPointMovesCrossAndMarkerToIt() throws Exception {
        ScatterPlotChart chart = chartFromOption(OPTION);
        draw(chart);
        // The tap creates a selection, which the setters then move to another point.
        tap(chart, pixelOf(chart, 20, 90)[0], pixelOf(chart, 20, 90)[1]);

        // Point index 3 of set 1 is Gate B's fourth point, (38, 100).
        chart.setSelectedIndex(3);
        chart.setSelecetedSetIndex(1);
        RecordingCanvas canvas = draw(chart);

        assertEquals(Arrays.asList("Gate B", "x: 38", "y: 100"), markerTexts(chart));
        assertCrossAt(canvas, pixelOf(chart, 38, 100));
    }

    @Test
    public void tapsOutsideThePlotOrWithInteractionDisabledSelectNothing() {
        ScatterPlotChart chart = chartFromOption(OPTION);
        draw(chart);
        // A point near the top edge, outside the plot area, so no point is selected.
        tap(chart, 320, 2);
        assertTrue(selected.isEmpty());

        // The same option with userInteractionDisabled added at the top level; even a tap right on
        // a point must then select nothing.
        chart = chartFromOption(OPTION.replace("legends:{},", "legends:{}, userInteractionDisabled:true,"));
        draw(chart);
        float[] p = pixelOf(chart, 20, 90);
        tap(chart, p[0], p[1]);
        assertTrue(selected.isEmpty());
    }

    @Test
    public void aSecondTapReportsOneSelection() {
        ScatterPlotChart chart = chartFromOption(OPTION);
        draw(chart);
        float[] p = pixelOf(chart, 20, 90);

        tap(chart, p[0], p[1]);
        // Each tap adds exactly one record of four values, so two taps on the same point give
        // eight entries.
        tap(chart, p[0], p[1]);
        assertEquals(Arrays.<Object>asList(2, 20.0, 90.0, 1.0, 2, 20.0, 90.0, 1.0), selected);
    }
}
