/*
 * Checks that a 400 by 400 GaugeChart, configured from a JSON gauge option that fastjson parses
 * and OptionTransUtil converts, draws its scale labels, title and value in the expected order and
 * in each band's colour. Every test draws onto a RecordingCanvas and reads back the texts it
 * recorded and the paint colour of each. setUp measures and lays out the view before anything is
 * drawn, and the shared config field is replaced in tests that reparse the option with other
 * values.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.graphics.Color;
import android.view.View;

import com.alibaba.dt.AChartsLib.config.GaugeConfig;
import com.alibaba.dt.AChartsLib.options.GaugeChartOption;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GaugeChartTest {

    /**
     * Value 72 on a 0 to 100 scale in 5 steps gives the six labels 0, 20, 40, 60, 80 and 100; the
     * three colours split the scale at positions 60 and 85 into three bands.
     */
    static final String GAUGE_OPTION = "{series:[{title:'Load factor', value:[72], min:0, max:100, splitNumber:5,"
            + " colors:['#19BE6B','#FF9900','#ED4014'], colorPositions:[60,85]}]}";

    private GaugeChart gauge;
    private GaugeConfig config;

    @Before
    public void setUp() {
        gauge = new GaugeChart(RuntimeEnvironment.getApplication());
        // A view that is never attached to a window gets no measure or layout pass, so both are
        // done by hand to give draw a 400 px square to work in.
        gauge.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        gauge.layout(0, 0, 400, 400);
        config = OptionTransUtil.parseGaugeChartOption(JSON.parseObject(GAUGE_OPTION, GaugeChartOption.class));
        // Each test sets the config before calling setData.
        gauge.setGaugeConfig(config);
    }

    @Test
    public void gaugeFromOptionDrawsLabelsTitleAndValue() {
        gauge.setData(config.value, false);

        RecordingCanvas canvas = new RecordingCanvas(400, 400);
        gauge.draw(canvas);

        // Texts come in a fixed order: the six labels, then the title, then the value, so the
        // value is the last recorded text, which the later tests rely on.
        assertEquals(Arrays.asList("0", "20", "40", "60", "80", "100", "Load factor", "72"), canvas.texts);
        // Labels and the value take the colour of the band they fall in.
        assertEquals(Color.parseColor("#19BE6B"), canvas.colorOf("60"));
        // 80 lies between 60 and 85, so it takes the second band; 100 is past 85 and takes the
        // third; 72 also falls in the second.
        assertEquals(Color.parseColor("#FF9900"), canvas.colorOf("80"));
        assertEquals(Color.parseColor("#ED4014"), canvas.colorOf("100"));
        assertEquals(Color.parseColor("#FF9900"), canvas.colorOf("72"));
    }

    @Test
    public void valueOutsideTheRangeIsShownAsGiven() {
        // 130 is above max 100, yet the label keeps the given number and still takes the last
        // band's colour.
        gauge.setData(130, false);

        RecordingCanvas canvas = new RecordingCanvas(400, 400);
        gauge.draw(canvas);

        assertEquals("130", canvas.texts.get(canvas.texts.size() - 1));
        assertEquals(Color.parseColor("#ED4014"), canvas.colorOf("130"));
    }

    @Test
    public void colourPositionsCountFromMin() {
        // The range moves to 50 to 150 while the positions stay 60 and 85; with 5 steps of 20 the
        // labels become 50, 70, 90, 110, 130 and 150.
        config = OptionTransUtil.parseGaugeChartOption(JSON.parseObject(
                GAUGE_OPTION.replace("min:0, max:100", "min:50, max:150"), GaugeChartOption.class));
        gauge.setGaugeConfig(config);
        gauge.setData(120, false);

        RecordingCanvas canvas = new RecordingCanvas(400, 400);
        gauge.draw(canvas);

        // Positions 60 and 85 are offsets from min 50, as the bands are drawn: 110 and 135.
        assertEquals(Color.parseColor("#19BE6B"), canvas.colorOf("110"));
        // 130 and the value 120 both lie between 110 and 135, so both take the second band.
        assertEquals(Color.parseColor("#FF9900"), canvas.colorOf("130"));
        assertEquals(Color.parseColor("#FF9900"), canvas.colorOf("120"));
    }

    @Test
    public void optionWithoutSeriesGivesTheDefaultGauge() {
        // An empty series array still yields a usable config, and the default gauge draws a value
        // of 0 as its last text.
        config = OptionTransUtil.parseGaugeChartOption(JSON.parseObject("{series:[]}", GaugeChartOption.class));
        gauge.setGaugeConfig(config);
        gauge.setData(config.value, false);

        RecordingCanvas canvas = new RecordingCanvas(400, 400);
        gauge.draw(canvas);

        assertEquals("0", canvas.texts.get(canvas.texts.size() - 1));
    }
}
