/*
 * Hosts a scatter-plot chart as a Weex component and links it to script in both directions. The
 * "option" property arrives as a JSON string, which setOption parses into an axis-chart option and
 * turns into a chart config and chart data. The data step is posted to the UI thread after the
 * config is applied. Chart selection callbacks become "onHighlightChanged" events carrying x, y
 * and z values, and the focus method lets script select a point on the chart that
 * initComponentHostView created.
 */
package org.solmera.plugin.WeexAceChart;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.dt.AChartsLib.charts.AxisChart.ScatterPlotChart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.OnCrossItemSelectedListener;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.dt.AChartsLib.options.RectangularAxisChartOption;
import com.alibaba.fastjson.JSON;
import com.alibaba.weex.plugin.annotation.WeexComponent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

@WeexComponent(names = "acechartandroidscatter")
public class WXScatterPlotChartComponent extends WXComponent<ScatterPlotChart> {
    private ScatterPlotChart scatterPlotChart;
    private RectangularAxisChartOption mOption;
    /**
     * Set index of the last highlight reported to script. The starting value -1 means none yet, so
     * the first non-null set index other than -1 fires an event.
     */
    private double mLastSelectedIndex = -1;
    public WXScatterPlotChartComponent(WXSDKInstance instance, WXVContainer wxVContainer, int type, BasicComponentData basicComponentData) {
        super(instance, wxVContainer, type, basicComponentData);
    }

    public WXScatterPlotChartComponent(WXSDKInstance instance, WXVContainer wxVContainer, BasicComponentData basicComponentData) {
        super(instance, wxVContainer, basicComponentData);
    }

    @JSMethod
    public void focus(Double selectedIndex, Double setIndex) {
        // Both arguments must be present. Fractional values are truncated by intValue, so 2.7
        // selects index 2.
        if (selectedIndex != null && setIndex != null) {
            this.scatterPlotChart.setSelectedIndex(selectedIndex.intValue());
            this.scatterPlotChart.setSelecetedSetIndex(setIndex.intValue());
        }
    }

    /**
     * One map is reused for every event and cleared first, so keys from an earlier event never
     * carry into a later one.
     */
    private Map<String, Object> eventParams = new HashMap<>();
    @Override
    protected ScatterPlotChart initComponentHostView(@NonNull Context context) {
        scatterPlotChart = new ScatterPlotChart(context);
        scatterPlotChart.setSelectedListener(new OnCrossItemSelectedListener() {
            @Override
            public void onItemSelected(Integer setIndex, Double selectedValue0, Double selectedValue1, Double selectedValue2) {
                // Events are suppressed by set index only. Selecting another point in the same set
                // as last time fires nothing, while switching from set 0 to set 1 fires once and
                // records 1.
                if (setIndex == null || setIndex.intValue() == mLastSelectedIndex ) {
                    return;
                }
                mLastSelectedIndex = setIndex;
                eventParams.clear();

                eventParams.put("x", selectedValue0);
                eventParams.put("y", selectedValue1);
                eventParams.put("z", selectedValue2);

                fireEvent("onHighlightChanged", eventParams);
            }

            // The integer-valued selection callback is left empty, so those selections produce no
            // event.
            @Override
            public void onItemSelected(Integer setIndex, Integer selectedIndex, Integer selectedValue, Float distanceMin) {

            }
        });
        return scatterPlotChart;
    }

    @WXComponentProp(name = "option")
    public void setOption(String option) {
        try {
            // Parsing happens before any chart state changes, so a malformed string throws here
            // and leaves the previous option and chart untouched.
            final RectangularAxisChartOption parsedOption = JSON.parseObject(option, RectangularAxisChartOption.class);
            this.mOption = parsedOption;
            ChartConfig config = OptionTransUtil.parseRectangularOption(parsedOption);
            scatterPlotChart.setChartConfig(config);

            // The data is set on the UI thread only after the config above has been applied to the
            // chart.
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scatterPlotChart.setChartData(OptionTransUtil.parseRectangularChartData(parsedOption));
                }
            }, 0);

        } catch (Exception e) {
            // Any failure is logged and swallowed, including the NullPointerException raised when
            // the chart has not been created yet, so script receives no error.
            WXLogUtils.e("WXScatterPlotChartComponent", e);
        }
    }
}
