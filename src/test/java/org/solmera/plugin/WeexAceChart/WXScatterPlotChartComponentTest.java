/*
 * Builds a scatter chart component on a Weex test page from an option with two series, then lays
 * it out and draws it at 640x480. It converts the first series' first point, x 5 and y 120, into
 * screen pixels using the same axis ranges the chart uses. It taps that spot and checks that
 * exactly one onHighlightChanged event fires, carrying those values. Finally it calls the
 * component's focus method through the bridge and checks that the chart is in select mode on point
 * 1 of set 1.
 */
package org.solmera.plugin.WeexAceChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.AxisChart.ScatterPlotChart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.obradex.android.weex.WXTestPage;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXScatterPlotChartComponentTest {

    /**
     * Each series gives its points as two arrays, x values then y values, so Gate A's point 0 is
     * (5, 120) and Gate B's points are (8, 60) and (18, 110).
     */
    private static final String OPTION = "{grid:{}, tooltip:{commonFormat:'Number', formatDecimalScale:1}, legends:{},"
            + " highlight:{}, xAxises:[{}], yAxises:[{}],"
            + " series:[{type:'scatter', name:'Gate A', points:[[5,12,20],[120,150,90]]},"
            + " {type:'scatter', name:'Gate B', points:[[8,18],[60,110]]}]}";

    @Test
    public void tapOnPointZeroFiresTheHighlightEventAndFocusSelectsAPoint() throws Exception {
        WXTestPage.startApp();
        WXSDKInstance page = WXTestPage.instanceOf(WXTestPage.openPage().get());
        WXScatterPlotChartComponent component = (WXScatterPlotChartComponent)
                page.createComponent("acechartandroidscatter", Collections.<String, Object>singletonMap("option", OPTION));
        ScatterPlotChart chart = (ScatterPlotChart) component.getHostView();
        // The fixed measure and layout give the chart the pixel area its transform maps into, and
        // idling the main looper runs posted work before the draw.
        chart.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 640, 480);
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);

        // The left y-axis range from the data, together with the x minimum and maximum, converts p
        // in place into pixel coordinates, so the tap lands on the point whatever padding the axes
        // add.
        Float[] range = MathUtil.caculateAxisYDataMaxAndMin(chart, AxisDecorator.YAxisLocation.LEFT);
        float[] p = {5, 120};
        chart.getTransformUtil().pointValuesToPixel(p, (float) chart.getChartData().getMinX(),
                (float) chart.getChartData().getMaxX(), range[0], range[1]);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 50 ms apart, form one tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));

        List<Object[]> events = page.getFiredEvents();
        assertEquals(1, events.size());
        // Each fired event is an array whose index 1 holds the event name and index 2 holds its
        // parameter map.
        assertEquals("onHighlightChanged", events.get(0)[1]);
        Map<?, ?> params = (Map<?, ?>) events.get(0)[2];
        assertEquals(5.0, params.get("x"));
        assertEquals(120.0, params.get("y"));

        // Both arguments are 1.0, and the asserts expect set index 1 and point index 1, which is
        // Gate B's second point (18, 110).
        WXBridgeManager.invokeMethod(page, component, "focus", 1.0, 1.0);
        assertEquals(1, chart.getSelectedIndex().intValue());
        assertEquals(1, chart.getSelecetedSetIndex().intValue());
        assertTrue(chart.isSelectMode());
    }
}
