/*
 * Drives a chart's entry animation. startAnimation runs a single 500 ms ease-in-ease-out
 * ValueAnimator. On each frame it stores the animated fraction, flags the graphic buffer of an
 * axis or polar chart for redraw, blocks touch on those charts and invalidates the view. Cancel or
 * end restores touch, and getAnimationFactor exposes the stored fraction.
 */
package com.alibaba.dt.AChartsLib.animator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.charts.PolarChartBase;

public class ChartAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    private Chart mChart;
    private ValueAnimator valueAnimator;
    private long defaultDuration = 500;
    private ChartData mOriginChartData = null;
    private float animationFactor = 0.0F;

    public ValueAnimator getValueAnimator() {
        return this.valueAnimator;
    }

    public float getAnimationFactor() {
        // With no animator, either before any start or after stopAnimation has nulled it, the
        // factor is 1 so the chart draws in full. After a run finishes the animator is kept, and
        // its last fraction, 1, is returned.
        return this.valueAnimator == null ? 1.0F : this.animationFactor;
    }

    public ChartAnimator(Chart chart) {
        this.mChart = chart;
    }

    public void startAnimation(float from, float to) {
        // Stopping a running animator fires its cancel and end callbacks, which restore touch,
        // before the new animator replaces it.
        if(this.isAnimationRunning()) {
            this.stopAnimation();
        }

        this.valueAnimator = ValueAnimator.ofFloat(new float[]{from, to});
        this.valueAnimator.setDuration(this.defaultDuration).setStartDelay(0L);
        this.valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.valueAnimator.setRepeatCount(0);
        this.valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.valueAnimator.addUpdateListener(this);
        this.valueAnimator.addListener(this);
        this.valueAnimator.start();
    }

    public boolean isAnimationRunning() {
        return this.valueAnimator == null?false:this.valueAnimator.isRunning();
    }

    public void stopAnimation() {
        if(this.valueAnimator != null) {
            // cancel triggers onAnimationCancel and then onAnimationEnd while the field is still
            // set. Nulling it afterwards makes getAnimationFactor return 1.
            this.valueAnimator.cancel();
            this.valueAnimator = null;
        }

    }

    public void onAnimationUpdate(ValueAnimator animator) {
        // The from and to values given to startAnimation do not affect this number; it is the
        // eased progress from 0 to 1.
        this.animationFactor = animator.getAnimatedFraction();
        if(this.mChart instanceof BaseAxisChart) {
            ((BaseAxisChart)this.mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
            this.mChart.setIsTouchable(false);
        }

        if(this.mChart instanceof PolarChartBase) {
            ((PolarChartBase)this.mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
            this.mChart.setIsTouchable(false);
        }

        if(Build.VERSION.SDK_INT >= 16) {
            this.mChart.invalidate();
        }

    }

    public void onAnimationCancel(Animator animator) {
        this.mChart.setIsTouchable(true);
    }

    public void onAnimationEnd(Animator animator) {
        this.mChart.setIsTouchable(true);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
