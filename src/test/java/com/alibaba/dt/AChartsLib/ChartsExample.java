/*
 * Runs as a test only to render images: it builds three charts, measures and lays out a
 * 640-pixel-wide column, applies configs parsed from the JSON constants, selects one scatter point
 * and writes bitmaps. It asserts nothing, so the printed summary and the saved files are the
 * output to check. Layout happens before any config or data is set, and saving reads the sizes
 * that layout assigned.
 */
package com.alibaba.dt.AChartsLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.charts.AxisChart.ScatterPlotChart;
import com.alibaba.dt.AChartsLib.charts.GaugeChart;
import com.alibaba.dt.AChartsLib.charts.ProgressBarChart;
import com.alibaba.dt.AChartsLib.config.GaugeConfig;
import com.alibaba.dt.AChartsLib.options.GaugeChartOption;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.dt.AChartsLib.options.RectangularAxisChartOption;
import com.alibaba.dt.AChartsLib.utils.AChartColorParser;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's example for the chart library: builds a gauge, a progress bar and a scatter chart
 * from option JSON, lays them out in one column and saves each as a PNG under target/.
 * Run: mvn -q test -Dtest=ChartsExample (the name keeps it out of the plain test run). It draws
 * with Robolectric's native graphics, which runs on Linux x86_64, macOS and Windows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsExample {

    /**
     * Single-series gauge: value 72 on a 0..100 scale, three colors with two boundary positions,
     * and font sizes for labels, title and value; fastjson accepts the unquoted keys and single
     * quotes used here.
     */
    static final String GAUGE_OPTION = "{series:[{title:'Load factor %', value:[72], min:0, max:100,"
            + " splitNumber:5, axisNumber:4, colors:['#19BE6B','#FF9900','#ED4014'], colorPositions:[60,85],"
            + " isSplitColorAuto:true, isAxisColorAuto:true, labelFontSize:12, titleFontSize:14, valueFontSize:28}]}";

    /** The library has no option class for the progress bar; its JSON maps onto Config.Builder. */
    static final String PROGRESS_OPTION = "{percent:0.64, fillColor:'#2D8CF0', backgroundColor:'#E8EAECFF',"
            + " startColor:'#19BE6B', endColor:'#2D8CF0', textColor:'#FFFFFF', textSize:28, strokeWidth:2, strokeColor:'#DCDEE2'}";

    /**
     * Gate A has three rows (x, y and z) and Gate B only x and y; colors ending in CC carry alpha
     * in the last place.
     */
    static final String SCATTER_OPTION = "{grid:{enableHorizontalLine:true, enableVerticalLine:true, lineColor:'#E8EAEC'},"
            + " tooltip:{backgroundColor:'#333333CC', commonFormat:'Number', formatDecimalScale:1, cornerRadius:60},"
            + " legends:{hidden:false},"
            + " highlight:{lineColor:'#ED4014', lineWidth:2},"
            + " xAxises:[{labelTextColor:'#515A6E', axisLineColor:'#808695'}],"
            + " yAxises:[{labelTextColor:'#515A6E', axisLineColor:'#808695', commonFormat:'Number', formatDecimalScale:0}],"
            + " series:[{type:'scatter', name:'Gate A', color:'#2D8CF0CC', points:[[5,12,20,33,41],[120,150,90,180,160],[1,2,1,3,2]]},"
            + " {type:'scatter', name:'Gate B', color:'#FF9900CC', points:[[8,18,27,38],[60,110,140,100]]}]}";

    @Test
    public void drawCharts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        GaugeChart gauge = new GaugeChart(context);
        ProgressBarChart progressBar = new ProgressBarChart(context);
        ScatterPlotChart scatter = new ScatterPlotChart(context);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The gauge and the scatter chart get a fixed 480 px height, and the bar gets 48 px plus
        // 24 px margins on every side.
        column.addView(gauge, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 480));
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48);
        barParams.setMargins(24, 24, 24, 24);
        column.addView(progressBar, barParams);
        column.addView(scatter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 480));
        // Exactly 640 wide with an unlimited height, so the column takes the sum of its children:
        // 480 + 24 + 48 + 24 + 480 = 1056, and the bar is 640 - 48 = 592 wide.
        column.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout assigns the sizes that save reads through getWidth and getHeight; without it both
        // are 0 and createBitmap throws.
        column.layout(0, 0, column.getMeasuredWidth(), column.getMeasuredHeight());

        // Parsed into the typed option class first, then translated into the chart's config.
        GaugeConfig gaugeConfig = OptionTransUtil.parseGaugeChartOption(JSON.parseObject(GAUGE_OPTION, GaugeChartOption.class));
        gauge.setGaugeConfig(gaugeConfig);
        // The value the gauge displays comes from the same config.
        gauge.setData(gaugeConfig.value, false);

        // Parsed as a generic object because the progress bar has no option class, so the fields
        // are read one by one.
        JSONObject progress = JSON.parseObject(PROGRESS_OPTION);
        progressBar.setConfig(new ProgressBarChart.Config.Builder()
                .fillColor(color(progress, "fillColor"))
                .backgroundColor(color(progress, "backgroundColor"))
                .startColor(color(progress, "startColor"))
                .endColor(color(progress, "endColor"))
                .textColor(color(progress, "textColor"))
                .textSize(progress.getIntValue("textSize"))
                .strokeWidth(progress.getIntValue("strokeWidth"))
                .strokeColor(color(progress, "strokeColor"))
                .isShowText(true)
                .build());
        progressBar.setPercent(progress.getFloatValue("percent"));

        RectangularAxisChartOption scatterOption = JSON.parseObject(SCATTER_OPTION, RectangularAxisChartOption.class);
        scatter.setChartConfig(OptionTransUtil.parseRectangularOption(scatterOption));
        // Data and config come from the same option object, so the series match the axes.
        ChartData scatterData = OptionTransUtil.parseRectangularChartData(scatterOption);
        scatter.setChartData(scatterData);
        // Select the third point of "Gate A", as the Weex component's focus() does.
        scatter.setSelectedIndex(2);
        // Set index 0 is Gate A, the first series in the option.
        scatter.setSelecetedSetIndex(0);

        // Each chart is saved on its own and then the whole column, which comes out 640 by 1056.
        save(gauge, "chart_gauge.png");
        save(progressBar, "chart_progress.png");
        save(scatter, "chart_scatter.png");
        save(column, "charts.png");
        // Prints the gauge value and range, the bar's percent, the number of scatter y-value sets
        // and the data's x range.
        System.out.println("gauge value " + gaugeConfig.value + " of " + gaugeConfig.min + ".." + gaugeConfig.max
                + ", progress " + progressBar.getPercent() + ", scatter sets " + scatterData.getYVals().size()
                + " x " + scatterData.getMinX() + ".." + scatterData.getMaxX());
    }

    private static int color(JSONObject option, String key) {
        // The option strings keep alpha last, so they go through the library's RGBA-to-ARGB helper
        // before Color.parseColor.
        return Color.parseColor(AChartColorParser.colorRGBA2ARGB(option.getString(key)));
    }

    private static void save(View view, String name) throws Exception {
        // Needs a laid-out view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap is fully transparent, so it is filled with white first to give
        // the PNG a background.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // Relative to the working directory; if target does not exist, the FileOutputStream
        // constructor throws FileNotFoundException.
        File file = new File("target", name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + file.getPath());
    }
}
