/*
 * Draws the indicator labels around a polar (pie-style) chart, using only the first Y data set.
 * For each entry, drawData finds the middle angle of its slice and draws a leader line from the
 * slice edge outward to an elbow. It then draws either a single label ("point-to") or a title with
 * a description under it ("around"). The shared mStartAngle is reset from the strategy on each
 * draw and advanced by each entry's sweep, so calls must follow entry order. Each label's bounding
 * rect is carried to the next entry and passed to adjustLabelPosition, which moves the new label
 * off the previous one and keeps it inside mAnimaionRecf. A single mDecoratorPainter is
 * reconfigured at every step and wiped by reset() after the animation mask.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.options.item.PolarIndicatorItem;
import com.alibaba.dt.AChartsLib.utils.TextBoundingRectF;

import java.util.Iterator;
import java.util.List;

public class PolarLabelDecorator extends PieDataDecorator {
    public PolarLabelDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Resetting here makes every frame start from the strategy's angle, because the loop below
        // adds each entry's sweep to mStartAngle as it goes.
        this.mStartAngle = mPolarStrategy.getStartAngle();
        List xdataSet = mChart.getChartData().getXVals();
        int selectedIndex = 0;
        if (mChart.getSelectedIndex() != null) {
            selectedIndex = mChart.getSelectedIndex();
        }
        // The centre is the midpoint of mDrawRecf, for example left 100 and right 500 give centreX
        // 300; all left/right side decisions below compare against it.
        float centerX = (mDrawRecf.right - mDrawRecf.left) / 2f + mDrawRecf.left;
        float centerY = (mDrawRecf.bottom - mDrawRecf.top) / 2f + mDrawRecf.top;
        //绘制数据
        if (mChart.getChartConfig().pieIndicatorHide) {
            return;
        }


        // 只绘制第一个数据集的标签
        Iterator iterator = mChart.getChartData().getYVals().iterator();
        // Any data sets after the first are ignored for labels.
        if (iterator.hasNext()) {
            PolarYDataSet polarYDataSet = (PolarYDataSet) iterator.next();
            int[] colorArray = polarYDataSet.getColorArray();
            float innerRadius = polarYDataSet.getInnerRatio();
            float outerRadius = polarYDataSet.getOuterRatio();
            // r is half the width of the rect that scaleRectF returns for the outer ratio, and
            // every leader-line distance below is measured from that radius.
            RectF dpiRectF = scaleRectF(mDrawRecf, outerRadius);
            float r = (dpiRectF.right - dpiRectF.left) / 2;

            // index chooses the colour and wraps over the colour array; dataIndex chooses the
            // indicator item and the x value and never wraps. Both advance once per labelled
            // entry.
            int index = 0;
            int dataIndex = 0;


            // ifMove flips to 1 once, on the first label whose start point lies left of centre,
            // and clears lastRect at that moment. That first left label is therefore not pushed
            // against the last right-hand label.
            int ifMove = 0;


            RectF lastRect = null, rect = null;
            for (Object entry : polarYDataSet.getYVals()) {
                // Skipping here also skips the angle and index advances at the end of the loop,
                // but the check does not depend on the entry, so either every entry is skipped or
                // none is.
                if (polarYDataSet.getIndicators() == null) {
                    continue;
                }

                if (polarYDataSet.getIndicators().hidden) {
                    continue;
                }

                Path path = new Path();

                PolarChartEntry pieChartDataEntry = (PolarChartEntry) entry;
                int color;
                if (colorArray != null) {
                    // With three colours, index 3 wraps to 0 and the following entry uses 1, so
                    // colours repeat in order.
                    if (index >= colorArray.length) {
                        index = index % colorArray.length;
                    }
                    color = colorArray[index];
                    mDecoratorPainter.setColor(color);
                } else {
                    // Without a data-set colour array, colours cycle through the first seven
                    // palette entries by index.
                    mDecoratorPainter.setColor(mChart.getChartPalette().colorArray[index % 7]);
                }

                mDecoratorPainter.setStyle(Paint.Style.STROKE);

                float x;
                float y;
                float endX;
                float endY;


                if (polarYDataSet.getIndicators() != null) {
                    if (polarYDataSet.getIndicators().data != null && polarYDataSet.getIndicators().data.size() > 0) {

                        // Entries beyond the number of indicator items stop the labelling
                        // entirely, so later slices get no label.
                        if (dataIndex >= polarYDataSet.getIndicators().data.size()) {
                            break;
                        }

                        PolarIndicatorItem polarIndicatorItem = polarYDataSet.getIndicators().data.get(dataIndex);
                        // The slice mid-angle in degrees is mStartAngle - 90 + sweep/2. For start
                        // 0 and sweep 90 it is -45, giving x = cx + 0.707R and y = cy + 0.707R
                        // (lower right). With displayStartCircle the line starts 20 px outside r,
                        // otherwise on r. The elbow endX/endY sits on the same angle at r + 60.
                        if (polarIndicatorItem.displayStartCircle) {

                            x = (float) (centerX - Math.sin((mStartAngle - 90f + pieChartDataEntry.getSweepAngle() / 2f) * Math.PI / 180) * (r + 20));
                            y = (float) (centerY + Math.cos((mStartAngle - 90f + pieChartDataEntry.getSweepAngle() / 2f) * Math.PI / 180) * (r + 20));

                        } else {

                            x = (float) (centerX - Math.sin((mStartAngle - 90f + pieChartDataEntry.getSweepAngle() / 2f) * Math.PI / 180) * r);
                            y = (float) (centerY + Math.cos((mStartAngle - 90f + pieChartDataEntry.getSweepAngle() / 2f) * Math.PI / 180) * r);

                        }


                        //图形部分的控制点
                        endX = (float) (centerX - Math.sin((mStartAngle - 90f + pieChartDataEntry.getSweepAngle() / 2f) * Math.PI / 180) * (r + 60));
                        endY = (float) (centerY + Math.cos((mStartAngle - 90f + pieChartDataEntry.getSweepAngle() / 2f) * Math.PI / 180) * (r + 60));


                        // The default text is the x value at dataIndex, so the x values need at
                        // least as many entries as indicator items reached; the point-to case
                        // replaces it.
                        String text = (String) ((ChartEntry) xdataSet.get(dataIndex)).getValue();

                        String textTitle = null;
                        String textSub = null;
                        String tcolor = null;
                        String stcolor = null;
                        if (polarYDataSet.getIndicators() != null) {
                            // These sizes are fallbacks that the two around cases overwrite with
                            // the item's own sizes.
                            float txFontSize = 32.0f;
                            float stFontSize = 25.0f;

                            // Switching on a String throws NullPointerException when style is
                            // null. "point-to" and any unrecognised style share the default
                            // branch, which sets the text, size and colour on the paint
                            // immediately.
                            switch (polarYDataSet.getIndicators().style) {
                                case "point-to":
                                default:
                                    text = polarIndicatorItem.text;
                                    mDecoratorPainter.setTextSize(polarIndicatorItem.textFontSize);
                                    if (polarIndicatorItem.textColor != null) {
                                        mDecoratorPainter.setColor(Color.parseColor(polarIndicatorItem.textColor));
                                    }
                                    break;
                                // The around styles only collect title/description text, colours
                                // and sizes here; they are applied to the paint later, just before
                                // each piece of text is drawn.
                                case "around":
                                    textTitle = polarIndicatorItem.text;
                                    if (polarIndicatorItem.textColor != null) {
                                        tcolor = polarIndicatorItem.textColor;
                                    }
                                    txFontSize = polarIndicatorItem.textFontSize;
                                    textSub = polarIndicatorItem.desc;
                                    if (polarIndicatorItem.descColor != null) {
                                        stcolor = polarIndicatorItem.descColor;
                                    }
                                    stFontSize = polarIndicatorItem.descFontSize;
                                    break;
                                case "point-to|around":
                                    textTitle = polarIndicatorItem.text;
                                    if (polarIndicatorItem.textColor != null) {
                                        tcolor = polarIndicatorItem.textColor;
                                    }
                                    txFontSize = polarIndicatorItem.textFontSize;
                                    textSub = polarIndicatorItem.desc;
                                    if (polarIndicatorItem.descColor != null) {
                                        stcolor = polarIndicatorItem.descColor;
                                    }
                                    stFontSize = polarIndicatorItem.descFontSize;
                                    break;
                            }


                            mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);


                            // The choice is a substring test, so "point-to|around" also takes this
                            // branch.
                            if (polarYDataSet.getIndicators().style.contains("point-to")) {
                                float startX = 0;
                                // The horizontal tail runs 60 px from the elbow away from the
                                // centre: leftwards for labels on the left half, rightwards on the
                                // right.
                                if (x < centerX) {
                                    startX = endX - 60f;
                                } else {
                                    startX = endX + 60f;
                                }
                                float endColumnY = endY;
                                if (ifMove == 0) {
                                    if (centerX - x > 0) {
                                        lastRect = null;
                                        ifMove = 1;
                                    }
                                }
                                // The label's rect is measured at the tail end with the same
                                // side-based alignment that drawAxisText will use.
                                rect = TextBoundingRectF.getBoundingRectF(mDecoratorPainter, text, startX, endColumnY, (endX > centerX) ? Paint.Align.LEFT : Paint.Align.RIGHT, 5, 10);
                                // After an overlap adjustment, the tail's height and end move to
                                // the adjusted rect's bottom and left, so the line follows the
                                // moved label.
                                if (lastRect != null) {
                                    rect = adjustLabelPosition(lastRect, rect, (endX > centerX) ? LabelPosition.RIGHT : LabelPosition.LEFT, text);
                                    endColumnY = rect.bottom;
                                    startX = rect.left;
                                }
                                // The leader is three points: slice point, elbow, tail end; an
                                // optional 3 px circle marks the start.
                                path.moveTo(x, y);
                                path.lineTo(endX, endColumnY);
                                path.lineTo(startX, endColumnY);
                                if (polarIndicatorItem.displayStartCircle) {
                                    path.addCircle(x, y, 3f, Path.Direction.CW);
                                }
                                mDecoratorPainter.setStrokeWidth(5);
                                mDecoratorPainter.setStyle(Paint.Style.STROKE);
                                canvas.drawPath(path, mDecoratorPainter);
                                // The label is drawn at the same size the bounding rect was
                                // measured with.
                                drawAxisText(canvas, startX, endColumnY, centerX, centerY, text, mDecoratorPainter.getTextSize());


                            } else {
                                //如果是around模式, 绘制对齐文本.
                                mDecoratorPainter.setTextSize(txFontSize);
                                // The title rect is measured at the title size; the paint then
                                // switches to the description size to measure the second line one
                                // description line-height lower.
                                RectF titleRect = TextBoundingRectF.getBoundingRectF(mDecoratorPainter, textTitle, endX, endY, (endX > centerX) ? Paint.Align.LEFT : Paint.Align.RIGHT, 0, 0);
                                mDecoratorPainter.setTextSize(stFontSize);

                                Paint.FontMetrics fontMetrics = mDecoratorPainter.getFontMetrics();
                                // bottom minus top is the full positive line height of the
                                // description font, used both for measuring and for placing the
                                // description baseline.
                                float fontTotalHeight2 = fontMetrics.bottom - fontMetrics.top;


                                RectF subRect = TextBoundingRectF.getBoundingRectF(mDecoratorPainter, textTitle, endX, endY + fontTotalHeight2, (endX > centerX) ? Paint.Align.LEFT : Paint.Align.RIGHT, 0, 0);

                                // The combined rect spans from the title's top to the second
                                // line's bottom; it becomes lastRect for the next entry's overlap
                                // check.
                                rect = new RectF(titleRect.left, titleRect.top, titleRect.right, subRect.bottom);
                                float titleEnd = 0;
                                // The tail length equals the title's width, extending away from
                                // the centre, so the line underlines the title.
                                if (x < centerX) {
                                    titleEnd = endX - (titleRect.right - titleRect.left);
                                } else {
                                    titleEnd = endX + (titleRect.right - titleRect.left);
                                }
                                if (ifMove == 0) {
                                    if (centerX - x > 0) {
                                        lastRect = null;
                                        ifMove = 1;
                                    }
                                }

                                // When adjusted, the elbow jumps to the adjusted rect's left and
                                // bottom, and the tail end is recomputed from that rect's edges.
                                if (lastRect != null) {
                                    rect = adjustLabelPosition(lastRect, rect, (endX > centerX) ? LabelPosition.RIGHT : LabelPosition.LEFT, text);
                                    endY = rect.bottom;
                                    endX = rect.left;

                                    if (endX > centerX) {
                                        titleEnd = rect.right;
                                    } else {
                                        titleEnd = rect.left - rect.width();
                                    }
                                }

                                path.moveTo(x, y);
                                path.lineTo(endX, endY);
                                path.lineTo(titleEnd, endY);

                                if (polarIndicatorItem.displayStartCircle) {
                                    path.addCircle(x, y, 3f, Path.Direction.CW);
                                }
                                mDecoratorPainter.setStrokeWidth(5);

                                canvas.drawPath(path, mDecoratorPainter);
                                mDecoratorPainter.setStyle(Paint.Style.STROKE);


                                //主标题


                                mDecoratorPainter.setTextSize(txFontSize);
                                if (tcolor != null) {
                                    mDecoratorPainter.setColor(Color.parseColor(tcolor));
                                }
                                // The title baseline sits 10 px above the leader line; the
                                // description baseline sits one description line-height below it.
                                float centerTitleY = endY - 10f;

                                float titleStartX = endX;
                                drawAxisText(canvas, titleStartX, centerTitleY, centerX, centerY, textTitle, txFontSize);


                                //子标题


                                mDecoratorPainter.setTextSize(stFontSize);
                                if (stcolor != null) {
                                    mDecoratorPainter.setColor(Color.parseColor(stcolor));
                                }

                                float centerSubY = endY + fontTotalHeight2;

                                float subStartX = endX;

                                drawAxisText(canvas, subStartX, centerSubY, centerX, centerY, textSub, stFontSize);

                            }


                        }


                    }
                }

                // mStartAngle is kept non-negative by abs: a start of -30 plus a sweep of 10
                // becomes 20, not -20.
                index++;
                dataIndex++;
                mStartAngle = Math.abs(mStartAngle + pieChartDataEntry.getSweepAngle());

                // When an entry draws nothing, rect still holds the earlier label's rect, so the
                // next label is still checked against it.
                lastRect = rect;
            }
        }


        // The mask sweep is (factor - 1) * 360 degrees from the top (270). A factor of 0.25 gives
        // -270, and the sweep shrinks to 0 as the factor reaches 1. reset() then clears all paint
        // settings, including the xfermode.
        if (mChart.getChartConfig().isAnimationOn) {
            float mAmimationFacotr = (mChart.getChartAnimator().getAnimationFactor() - 1) * 360;
            mDecoratorPainter.setColor(0xff454926);
            mDecoratorPainter.setStyle(Paint.Style.FILL);
            mDecoratorPainter.setXfermode(xfermode);
            canvas.drawArc(mAnimaionRecf, 270, mAmimationFacotr, true, mDecoratorPainter);
            mDecoratorPainter.reset();
        }


    }

    /**
     * endY is the text baseline. Text right of centre is left-aligned and grows outward; text on
     * or left of centre is right-aligned, so labels extend away from the chart on both sides.
     */
    protected void drawAxisText(Canvas canvas, float endX, float endY, float centerX, float centerY, String text, Float textSize) {


        mDecoratorPainter.setTextSize(textSize);


        if (endX - centerX > 0) {
            mDecoratorPainter.setTextAlign(Paint.Align.LEFT);
        } else {
            mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
        }


        mDecoratorPainter.setStyle(Paint.Style.FILL);


        canvas.drawText(text, endX, endY, mDecoratorPainter);

    }


    /**
     * 定义标签位置的枚举类
     */
    public enum LabelPosition {
        /**
         * RIGHT is chosen for labels whose elbow lies right of centre, LEFT otherwise.
         */
        LEFT("left", 0),
        RIGHT("right", 1);

        private String name;
        private int index;

        private LabelPosition(String name, int index) {
            this.name = name;
            this.index = index;
        }


    }

    /**
     * 调整标签位置，确保标签不重合
     *
     * @param lastRect    前一个标签的边界矩形
     */
    protected RectF adjustLabelPosition(RectF lastRect, RectF rect, LabelPosition position, String text) {

        // The result is a new rect; the caller's rect is never changed.
        RectF reRect = new RectF(rect);
        switch (position) {
            case RIGHT:
                // 右侧标签，需要与前一个标签保持垂直间距

                // 检查是否与前一个标签重叠
                float offsetX = lastRect.right - rect.left;
                // offsetX and offsetY are how far the new rect reaches past the previous rect's
                // right and bottom; both positive means they overlap.
                float offsetY = lastRect.bottom - rect.top;


                // A rect past the right bound is first slid left so its right edge sits on the
                // bound.
                if (rect.right > mAnimaionRecf.right) {
                    reRect.left = rect.left - (rect.right - mAnimaionRecf.right);
                    reRect.right = rect.right - (rect.right - mAnimaionRecf.right);
                }


                //保留x轴向右方偏移
                if (offsetX > 0 && offsetY > 0) {
                    // The horizontal overlap push starts from the already-clamped position.
                    reRect.left = reRect.left + offsetX;
                    reRect.right = reRect.right + offsetX;
                }


                // If the push crosses the bound, the rect is slid back to the bound and moved down
                // by offsetY instead. Example: last right 300, bottom 200; new 280..350, top 190;
                // bound 360. It is pushed to 300..370, pulled back to 290..360, then moved down to
                // 200..230.
                if (reRect.right > mAnimaionRecf.right) {
                    float cutOffset = reRect.right - mAnimaionRecf.right;
                    reRect.right = reRect.right - cutOffset;
                    reRect.left = reRect.left - cutOffset;


                    if (offsetY > 0) {
                        //保持上下方向的纵轴偏移
                        reRect.top = rect.top + offsetY;
                        reRect.bottom = rect.bottom + offsetY;
                    }

                }


                break;

            case LEFT:
                // 左侧标签，需要与前一个标签保持垂直间距
                // 检查是否与前一个标签重叠

                offsetX = rect.right - lastRect.left;
                // Mirrored for the left side: the amounts are how far the new rect reaches past
                // the previous rect's left and top.
                offsetY = rect.bottom - lastRect.top;


                if (rect.left < mAnimaionRecf.left) {
                    //表示越界
                    reRect.left = mAnimaionRecf.left;
                    // When clamped, the left edge is set to the bound and the right edge is moved
                    // right by the same overflow.
                    reRect.right = rect.right - (rect.left - mAnimaionRecf.left);
                }


                if (offsetX > 0 && offsetY > 0) {


                    // The overlap shift is taken from the unclamped rect, so it replaces any clamp
                    // done just before.
                    reRect.left = rect.left - offsetX;
                    reRect.right = rect.right - offsetX;
                }


                if ((reRect.left - rect.width()) < mAnimaionRecf.left) {
                    //表示越界
                    float cutOffset = reRect.left - rect.width() - mAnimaionRecf.left;
                    // cutOffset is negative here, so subtracting it moves the rect right. Example:
                    // bound 0, width 70, left 30 gives a cut of -40 and a rect of 70..140, which
                    // is then lifted by offsetY.
                    reRect.right = reRect.right - cutOffset;
                    reRect.left = reRect.left - cutOffset;


                    if (offsetY > 0) {
                        //保持上下方向的纵轴偏移
                        reRect.top = rect.top - offsetY;
                        reRect.bottom = rect.bottom - offsetY;
                    }
                }
                break;
        }

        return reRect;
    }

    /**
     * Resolves overlap only vertically: RIGHT pushes the new rect down and LEFT pushes it up, by
     * the overlap amount. Example: a previous bottom of 200 against a new top of 190 moves the
     * rect down 10.
     */
    protected RectF adjustLabelPosition2(RectF lastRect, RectF rect, LabelPosition position) {

        RectF reRect = new RectF(rect);
        switch (position) {
            case RIGHT:
                // 右侧标签，需要与前一个标签保持垂直间距
                // 检查是否与前一个标签重叠

                float offsetY = lastRect.bottom - rect.top;
                if (offsetY > 0) {
                    reRect.top = rect.top + offsetY;
                    reRect.bottom = rect.bottom + offsetY;
                }

                break;

            case LEFT:
                // 左侧标签，需要与前一个标签保持垂直间距
                // 检查是否与前一个标签重叠
                offsetY = rect.bottom - lastRect.top;
                if (offsetY > 0) {
                    reRect.bottom = rect.bottom - offsetY;
                    reRect.top = rect.top - offsetY;
                }
                break;
        }

        return reRect;

    }


}
