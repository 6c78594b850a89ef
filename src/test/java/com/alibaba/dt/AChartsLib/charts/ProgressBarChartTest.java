/*
 * Checks that a 400 by 40 ProgressBarChart draws a rounded fill whose right edge follows the
 * percent, which is clamped to 0 through 1, and prints the percent with two decimals. drawFill
 * treats the last rounded rect recorded by RecordingCanvas as the fill.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgressBarChartTest {

    private ProgressBarChart bar;

    @Before
    public void setUp() {
        bar = new ProgressBarChart(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        // A stroke width of 2 insets the fill by 2 px on each side, which gives the fill's left of
        // 2 and bottom of 38 checked below.
        bar.setConfig(new ProgressBarChart.Config.Builder().fillColor(Color.BLUE).backgroundColor(Color.LTGRAY)
                .strokeWidth(2).strokeColor(Color.GRAY).textSize(20).textColor(Color.WHITE).isShowText(true).build());
    }

    /** The last rounded rect is the fill: round caps of radius 20, then 356 px of track times the percent. */
    private RectF drawFill(RecordingCanvas canvas) {
        bar.draw(canvas);
        return canvas.roundRects.get(canvas.roundRects.size() - 1);
    }

    @Test
    public void barFillsToItsPercentAndShowsIt() {
        bar.setPercent(0.64f);

        RecordingCanvas canvas = new RecordingCanvas(400, 40);
        RectF fill = drawFill(canvas);

        assertEquals(2f, fill.left, 0.01f);
        // At 0.64 the right edge is 40 of caps plus 356 × 0.64 = 227.84 plus the 2 px stroke,
        // which is 269.84.
        assertEquals(40 + 356 * 0.64f + 2, fill.right, 0.01f);
        assertEquals(38f, fill.bottom, 0.01f);
        // The expected text is built with String.format, so it uses the same default-locale
        // decimal mark that "64.00%" would be printed with.
        assertEquals(String.format("%.2f", 64f) + "%", canvas.texts.get(0));
    }

    @Test
    public void percentIsClampedToTheTrack() {
        bar.setPercent(1.5f);
        // 1.5 is stored as 1, not only clamped when drawn.
        assertEquals(1f, bar.getPercent(), 0f);
        // A full bar ends at 40 + 356 + 2 = 398, which is 2 px inside the 400 px view.
        assertEquals(398f, drawFill(new RecordingCanvas(400, 40)).right, 0.01f);

        bar.setPercent(-0.2f);
        // -0.2 clamps to 0, and the fill still spans the 40 px of caps: 40 + 0 + 2 = 42.
        assertEquals(42f, drawFill(new RecordingCanvas(400, 40)).right, 0.01f);
    }
}
