package com.alibaba.dt.AChartsLib.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas on a bitmap that also keeps the texts (with their paint colours), rounded rects and
 * path bounds drawn on it, so tests can read what a view drew.
 */
public class RecordingCanvas extends Canvas {
    public final List<String> texts = new ArrayList<>();
    public final List<Integer> textColors = new ArrayList<>();
    public final List<RectF> roundRects = new ArrayList<>();
    public final List<RectF> pathBounds = new ArrayList<>();

    public RecordingCanvas(int width, int height) {
        super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
        textColors.add(paint.getColor());
        super.drawText(text, x, y, paint);
    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        roundRects.add(new RectF(rect));
        super.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    public void drawPath(Path path, Paint paint) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        pathBounds.add(bounds);
        super.drawPath(path, paint);
    }

    public int colorOf(String text) {
        return textColors.get(texts.indexOf(text));
    }
}
