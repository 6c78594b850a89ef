/*
 * Checks how OptionTransUtil turns fastjson-parsed rectangular chart options into a ChartConfig
 * and a ChartData, along with the colour helpers and the ValueFormatter that the conversion relies
 * on. One scatter option is read for both the config and the data; a second option mixes a line
 * with two stacked bars to give combined data; and removing the y axes shows that the data can't
 * be built without them. The two last tests call AChartColorParser and ValueFormatter directly
 * with worked values.
 */
package com.alibaba.dt.AChartsLib.options;

import android.graphics.Color;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.interfaces.ValueFormatter;
import com.alibaba.dt.AChartsLib.utils.AChartColorParser;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OptionTransUtilTest {

    /**
     * Colours in options are written with alpha last, as in '#333333CC'. Each scatter series gives
     * its points as rows of x, y and an optional size row; Gate B has only two rows.
     */
    static final String SCATTER_OPTION = "{grid:{enableHorizontalLine:true, enableVerticalLine:false, lineColor:'#E8EAEC'},"
            + " tooltip:{backgroundColor:'#333333CC', commonFormat:'Number', formatDecimalScale:1},"
            + " legends:{hidden:false}, highlight:{lineColor:'#ED4014', lineWidth:3},"
            + " xAxises:[{labelTextColor:'#abc'}],"
            + " yAxises:[{commonFormat:'Number', formatDecimalScale:0, labelFont:12}],"
            + " series:[{type:'scatter', name:'Gate A', color:'#2D8CF0CC', points:[[5,12,20],[120,150,90],[1,2,1]]},"
            + " {type:'scatter', name:'Gate B', color:'#FF9900', points:[[8,41],[60,110]]}]}";

    @Test
    public void scatterOptionBecomesConfigAndChartData() {
        RectangularAxisChartOption option = JSON.parseObject(SCATTER_OPTION, RectangularAxisChartOption.class);

        ChartConfig config = OptionTransUtil.parseRectangularOption(option);
        assertEquals(Color.parseColor("#ED4014"), config.highLightConfig.color);
        assertEquals(3f, config.highLightConfig.width, 0f);
        // The tooltip background stays a string, but its alpha pair moves to the front.
        assertEquals("#CC333333", config.markerViewConfig.backgroundColor);
        // Number format with one decimal groups thousands and rounds: 1234.56 gives "1,234.6".
        assertEquals("1,234.6", config.markerViewConfig.valueFormatter.formatter(1234.56));
        assertEquals(Color.parseColor("#E8EAEC"), config.mGridConfig.lineColor);
        // enableHorizontalLine sets isXGridShow, and enableVerticalLine sets isYGridShow.
        assertTrue(config.mGridConfig.isXGridShow);
        assertFalse(config.mGridConfig.isYGridShow);
        assertTrue(config.isShowLegend);
        // A three-digit colour is expanded to six digits.
        assertEquals("#aabbcc", config.xAxis.get(0).labelTextColor);
        assertEquals(12f, config.yAxis.get(0).labelFont, 0f);
        // With a scale of 0 the same number rounds to "1,235".
        assertEquals("1,235", config.yAxis.get(0).valueFormatter.formatter(1234.56));

        ChartData data = OptionTransUtil.parseRectangularChartData(option);
        assertTrue(data instanceof ScatterPlotChartData);
        // x spans both series' first rows, 5 to 20 and 8 to 41; y starts at 0 even though the
        // smallest y is 60.
        assertEquals(5.0, data.getMinX(), 0);
        assertEquals(41.0, data.getMaxX(), 0);
        assertEquals(0.0, data.getMinY(), 0);
        assertEquals(150.0, data.getMaxY(), 0);

        ScatterPlotXDataSet gateAX = (ScatterPlotXDataSet) data.getXVals().get(0);
        ScatterPlotYDataSet gateA = (ScatterPlotYDataSet) data.getYVals().get(0);
        ScatterPlotYDataSet gateB = (ScatterPlotYDataSet) data.getYVals().get(1);
        // On the X set getzVals holds the x row 5, 12, 20, while on the Y set it holds the size
        // row.
        assertEquals(Arrays.asList(5.0, 12.0, 20.0), gateAX.getzVals());
        assertEquals("Gate A", gateA.getSetName());
        assertEquals(Arrays.asList(120.0, 150.0, 90.0), gateA.getOriginYVals());
        assertEquals(Arrays.asList(1.0, 2.0, 1.0), gateA.getzVals());
        // '#2D8CF0CC' becomes the int 0xCC2D8CF0 once its alpha pair is moved to the front.
        assertEquals(0xCC2D8CF0, gateA.getDataSetColor());
        assertEquals(Color.parseColor("#FF9900"), gateB.getDataSetColor());
        // A series with only x and y rows has an empty size list, not null.
        assertTrue(gateB.getzVals().isEmpty());
    }

    @Test
    public void lineAndBarSeriesBecomeCombinedData() {
        // The line's colour is itself a JSON string describing a linear gradient; the two stackbar
        // series share a stackName and both sit on y axis index 1.
        String json = "{grid:{}, tooltip:{}, legends:{hidden:true}, highlight:{},"
                + " xAxises:[{xCategories:['Mon','Tue','Wed']}], yAxises:[{}, {}],"
                + " series:[{type:'line', name:'Checked in', points:[[30,45,50]],"
                + "   color:\"{type:'lineargradient', start:[0,0], end:[0,1], colors:[{color:'#FF0000', offset:0}, {color:'#0000FF80', offset:1}]}\"},"
                + " {type:'stackbar', stackName:'bags', name:'Hold', points:[[10,20,30]], yAxisIndex:1},"
                + " {type:'stackbar', stackName:'bags', name:'Cabin', points:[[5,5,5]], yAxisIndex:1}]}";
        RectangularAxisChartOption option = JSON.parseObject(json, RectangularAxisChartOption.class);

        assertFalse(OptionTransUtil.parseRectangularOption(option).isShowLegend);
        CombinedChartData data = (CombinedChartData) OptionTransUtil.parseRectangularChartData(option);
        // The line forms one LineChartData, and the two bars in the same stack form one
        // StackedBarChartData, so there are two entries.
        assertEquals(2, data.getDataArray().size());
        assertTrue(data.getDataArray().get(0) instanceof LineChartData);
        assertTrue(data.getDataArray().get(1) instanceof StackedBarChartData);

        AxisXDataSet days = (AxisXDataSet) data.getXVals().get(0);
        assertEquals(Arrays.asList("Mon", "Tue", "Wed"), days.getOriginXVals());
        // Categories are padded by half a step on each side; the stacked bars reach 30 + 5.
        assertEquals(-0.5, data.getMinX(), 0);
        assertEquals(2.5, data.getMaxX(), 0);
        // The overall maximum y, 50, comes from the line, which is higher than the stacked total
        // of 35.
        assertEquals(50.0, data.getMaxY(), 0);
        assertEquals(35.0, data.getDataArray().get(1).getMaxY(), 0);

        AxisYDataSet line = (AxisYDataSet) data.getDataArray().get(0).getYVals().get(0);
        // The dataset colour is taken from the gradient's first stop, and the second stop
        // '#0000FF80' is reordered to 0x800000FF.
        assertEquals(Color.RED, line.getDataSetColor());
        assertEquals("lineargradient", line.getChartColorConfig().type);
        assertEquals(0x800000FF, line.getChartColorConfig().colors[1]);
        AxisYDataSet hold = (AxisYDataSet) data.getDataArray().get(1).getYVals().get(0);
        // yAxisIndex 1 places the series on the right-hand axis.
        assertEquals(AxisDecorator.YAxisLocation.RIGHT, hold.getAxisYIndex());
    }

    @Test
    public void rectangularDataNeedsBothAxes() {
        RectangularAxisChartOption option = JSON.parseObject(SCATTER_OPTION, RectangularAxisChartOption.class);
        // With no y axes the data is null rather than an exception.
        option.yAxises.clear();
        assertNull(OptionTransUtil.parseRectangularChartData(option));
    }

    @Test
    public void coloursAreReorderedToArgb() {
        // Four-digit and eight-digit forms move alpha to the front, with short forms expanded
        // first; six digits pass through unchanged; a colour name resolves to the hex string
        // shown.
        assertEquals("#aabbcc", AChartColorParser.colorRGBA2ARGB("#abc"));
        assertEquals("#ddaabbcc", AChartColorParser.colorRGBA2ARGB("#abcd"));
        assertEquals("#44112233", AChartColorParser.colorRGBA2ARGB("#11223344"));
        assertEquals("#112233", AChartColorParser.colorRGBA2ARGB("#112233"));
        assertEquals("#ff4400", AChartColorParser.colorRGBA2ARGB("red"));
        // Each colour byte becomes 255 minus itself (0x10 to 0xEF, 0x20 to 0xDF, 0x30 to 0xCF),
        // and alpha becomes 0xFF.
        assertEquals(0xFFEFDFCF, AChartColorParser.invertColor(0x80102030));
        // Alpha 0.5 × 255 = 127.5 rounds to 128, or 0x80, and the RGB part is kept.
        assertEquals(0x80102030, AChartColorParser.palseColorAndAlpha(0xFF102030, 0.5f));
        // A gradient with no colour stops gives null.
        assertNull(AChartColorParser.palseChartColorConfig("{type:'lineargradient'}"));
    }

    @Test
    public void numberFormats() {
        // Two decimals round 1234.567 up to 1,234.57.
        assertEquals("1,234.57", new ValueFormatter(ValueFormatter.FORMAT_NUMBER, 2).formatter(1234.567));
        // A null format still groups thousands and parses a string input, and the trailing zero of
        // "1234.50" is dropped.
        assertEquals("1,234.5", new ValueFormatter(null, 2).formatter("1234.50"));
        assertEquals("12.5%", new ValueFormatter(ValueFormatter.FORMAT_PERCENTAGE, 1).formatter(0.125));
        // A percentage is the value × 100; with a string input and two decimals the trailing zero
        // stays, giving "12.50%".
        assertEquals("12.50%", new ValueFormatter(ValueFormatter.FORMAT_PERCENTAGE, 2).formatter("0.125"));
        assertEquals("2.5M", new ValueFormatter(ValueFormatter.FORMAT_SHORT, 2).formatter(2500000));
        // A string in scientific notation is parsed and printed in full with grouping and no
        // decimals.
        assertEquals("10,000,000", new ValueFormatter(ValueFormatter.FORMAT_NUMBER, 2).formatter("1.0E7"));
        // A string that isn't a number comes back unchanged.
        assertEquals("n/a", new ValueFormatter(ValueFormatter.FORMAT_NUMBER, 2).formatter("n/a"));
    }
}
