/*
 * One funnel layer whose value is a map of fields.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

import java.util.Map;

/**
 * 漏斗图的一层，值为 "name"、"subtitle"、"value" 组成的表
 */
public class FunnelEntry extends ChartEntry<Map<Object, Object>> {

    public FunnelEntry(int index, Map<Object, Object> valueMap) {
        super(index, valueMap);
    }

    /**
     * Returns the same map that was passed in, typed as a raw Map.
     */
    public Map getValueMap() {
        return mValue;
    }
}
