/*
 * Flag shared between Chart and its decorators that marks whether the next draw is a full update.
 */
package com.alibaba.dt.AChartsLib.charts;

/**
 * 图表绘制缓存的状态：为 true 时下一次绘制重画所有装饰器，否则只重画节点装饰器
 */
public class ChartGraphicBuffer {

    /**
     * Starts true, so the first draw is a full one; Chart sets it back to true on every change.
     */
    private boolean isNeedUpdate = true;

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setIsNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }
}
