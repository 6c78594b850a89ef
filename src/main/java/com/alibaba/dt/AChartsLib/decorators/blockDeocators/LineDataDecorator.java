/*
 * Draws line-chart series inside the chart's plot area. draw clips the canvas to the block area
 * and calls drawData, which picks the data and sets the gradient reference rect, then calls
 * drawDataFlow. For each x-axis set, drawDataFlow builds the path of every y series on that axis
 * with drawCubicSet (interpolated runs split at nulls) or drawLineSet (polylines split at nulls).
 * It can fill a shadow through drawShadow before stroking the line, and caches the paths on the
 * data set. When there is one x set with one x value, drawSinglePoint adds dots, since a path with
 * a single value shows no line.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Build;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.StackedLineDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.ChartDataUtil;
import com.alibaba.dt.AChartsLib.utils.Interpolation;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.ArrayList;
import java.util.List;

public class LineDataDecorator extends BaseAxisDataDecorator {
    /**
     * When true, drawData reloads mChartData from the chart on every pass and replaces anything
     * given to setChartData; set it to false to draw a supplied LineChartData instead.
     */
    private boolean isDefaultData = true;
    private LineChartData mChartData;
    private Paint mShadowPainter;
    protected final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private Interpolation mInterpolation;

    public LineDataDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        //初始化插值器
        mInterpolation = new Interpolation(mChart);
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setStrokeWidth(2f);
    }


    @Override
    public ChartDecorator draw(Canvas canvas) {
        // The save/restore pair keeps the block-area clip from leaking into decorators drawn later
        // on the same canvas.
        canvas.save();
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        // The clip runs from the left/top margins to the content size minus the right/bottom
        // margins; for example, content 400 wide with margins 20 and 30 clips x to 20..370.
        canvas.clipRect(viewportHandler.getBlockStartLeft(), viewportHandler.getBlockStartTop(),
                mChart.getContentWidth() - viewportHandler.getBlockStartRight(), mChart.getContentHeight() - viewportHandler.getBlockStartBottom());
        drawData(canvas);
        afterDraw(canvas);
        canvas.restore();
        return this;
    }

    /**
     * Must be false for setChartData to have any effect, because drawData otherwise overwrites
     * mChartData.
     */
    public void setIsDefaultData(boolean isDefaultData) {
        this.isDefaultData = isDefaultData;
    }

    public void setChartData(LineChartData chartData) {
        mChartData = chartData;
    }

    //渐变色的参照区域
    RectF gardeientR;

    //画数据
    public void drawData(Canvas canvas) {
        //判空
        if (isDefaultData) {
            // The cast assumes the chart holds LineChartData.
            mChartData = (LineChartData) mChart.getChartData();
        }
        if (mChartData == null) {
            return;
        }
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        // The right and bottom passed to the constructor are overwritten below, so the result is
        // the same block area used for clipping; gradient start/end fractions are measured against
        // this rect.
        gardeientR = new RectF(viewportHandler.getBlockStartLeft(),viewportHandler.getBlockStartTop(),viewportHandler.getBlockStartRight(),viewportHandler.getBlockStartBottom());
        gardeientR.right = mChart.getContentWidth() - viewportHandler.getBlockStartRight();
        gardeientR.bottom = mChart.getContentHeight() - viewportHandler.getBlockStartBottom();
        gardeientR.left = viewportHandler.getBlockStartLeft();
        gardeientR.top = viewportHandler.getBlockStartTop();
        //流数据绘制：线、阴影
        drawDataFlow(canvas);
        // The dot pass runs after the lines, so dots are painted on top.
        if (mChartData.getXVals() != null && mChartData.getYVals() != null && isSinglePoint(mChartData)) {
            drawSinglePoint(canvas);
        }
    }

    /**
     * 判断是否是单点
     *
     * @param mChartData
     */
    private boolean isSinglePoint(ChartData mChartData) {
        // True only for exactly one x set holding exactly one value; the caller has already
        // checked that getXVals() is not null.
        List<AxisXDataSet> xData = mChartData.getXVals();
        if (xData.size() == 1 && xData.get(0).getXVals().size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 点的绘制
     */
    private void drawSinglePoint(Canvas canvas) {
        //单点绘制
        canvas.save();
        // Only the first x set is used, so the dot's x is the index of its only entry.
        List<AxisXDataSet> xVals = mChartData.getXVals();
        List<RectAxisChartDataSet> yVals = mChartData.getYVals();
        //获得to点数据数据
        float toPoint = ((ChartEntry) xVals.get(0).getXVals().get(0)).getIndex();
        //1,id等于0为固定的x轴X轴；2,画点的X轴为AxisDep对应的；3,每个Y轴的极值不一样
        //循环画，获得Y轴的极值，画出来
        for (RectAxisChartDataSet rectAxisChartDataSet : yVals) {
            // The extrema come from this set's own y axis, so sets on different y axes scale
            // independently.
            Float[] minAndMaxY = MathUtil.caculateAxisYDataMaxAndMin(mChart, rectAxisChartDataSet.getAxisYIndex());
            //只画依赖当前X轴的Y数据
            if (rectAxisChartDataSet.getAxisXDependence() == xVals.get(0).getAxisXIndex() && ((ChartEntry) rectAxisChartDataSet.getYVals().get(0)).getValue() != null) {
                // The point starts in value space (entry index, value). pointValuesToPixel maps it
                // using the chart-wide x range and this axis's y range, and horizontal charts then
                // rotate it.
                float[] renderPoint = new float[]{toPoint, ((Double) ((ChartEntry) rectAxisChartDataSet.getYVals().get(0)).getValue()).floatValue()};
                mDecoratorPainter.setStyle(Paint.Style.STROKE);
                mDecoratorPainter.setColor(rectAxisChartDataSet.getDataSetColor());
                // On a point, the stroke width sets the dot size.
                mDecoratorPainter.setStrokeWidth(6);
                //变换坐标
                mChart.getTransformUtil().pointValuesToPixel(renderPoint, (float) mChartData.getMinX(), (float) mChartData.getMaxX(), minAndMaxY[0], minAndMaxY[1]);
                if (isHorizontal()){
                    mChart.getTransformUtil().pointOrientionChangeAndScale(renderPoint);
                }
                canvas.drawPoint(renderPoint[0], renderPoint[1], mDecoratorPainter);
            }
        }
        canvas.restore();

    }

    /**
     * 数据部分流数据绘制
     */
    private void drawDataFlow(Canvas canvas) {
        //获取x数组与y数组
        List<AxisXDataSet> xVals = mChartData.getXVals();
        List<RectAxisChartDataSet> yVals = mChartData.getYVals();
        // Both lists are required; nothing is drawn without them.
        if (xVals == null || yVals == null) {
            return;
        }
        //获取不同Y轴的极值，2,根据相应的x轴画不同的y轴
        Path lastShadowPath = null;
        // lastShadowPath carries the previously shaded line across all y sets and x sets, so a
        // stacked set can cut its fill against the line below it.
        for (AxisXDataSet axisXDataSet : xVals) {
            //一个Paint，填充保证一样
            mDecoratorPainter.reset();
            //对不同Y数据渲染
            for (RectAxisChartDataSet rectAxisChartDataSet : yVals) {
                //获得当前Y轴的最大值与最小值
                Float[] minAndMaxY = MathUtil.caculateAxisYDataMaxAndMin(mChart, rectAxisChartDataSet.getAxisYIndex());
                // Skips series bound to another x axis, and series whose original values are all
                // null.
                if ((rectAxisChartDataSet.getAxisXDependence() == axisXDataSet.getAxisXIndex()) && !ChartDataUtil.isAllNull(rectAxisChartDataSet.getOriginYVals())) {
                    //画线用的path
                    Path mLinePath = new Path();
                    // Only drawCubicSet fills this list, with pixel positions where runs restart
                    // after a null.
                    List<float[]> separatePointList = new ArrayList<>();

                    //分析兼容分离点与普通点绘制
                    if (rectAxisChartDataSet.isCubic) {
                        //需要导数的或含有间断值的
                        drawCubicSet(axisXDataSet, rectAxisChartDataSet, mLinePath, separatePointList, minAndMaxY);
                    } else {
                        //直线
                        drawLineSet(axisXDataSet, rectAxisChartDataSet, mLinePath, minAndMaxY);
                    }
                    // Both builders leave the path in pixels, so the horizontal rotation is
                    // applied to pixel coordinates.
                    if (isHorizontal()){
                        mChart.getTransformUtil().orientionChangeAndScale(mLinePath);
                    }

                    //线拿出去渲染之前，缓存
                    rectAxisChartDataSet.setBufferedPath(mLinePath);
                    //虚线
                    if (rectAxisChartDataSet.isDash) {
                        //绘制间断的线
                        mDecoratorPainter.setPathEffect(new DashPathEffect(new float[]{15, 6}, 0));
                    } else {
                        // Clears a dash left on the painter by an earlier series.
                        mDecoratorPainter.setPathEffect(null);
                    }

                    //阴影生成、阴影渲染是否支持、阴影背景色是否合理绘制，堆叠时需要上一条线
                    if (rectAxisChartDataSet.isShadow || rectAxisChartDataSet instanceof StackedLineDataSet) {
                        //阴影生成
                        drawShadow(canvas, mLinePath, lastShadowPath, axisXDataSet, rectAxisChartDataSet);
                        // This stores the line itself, not the filled shape; drawShadow closes it
                        // to the baseline again when the next stacked set needs it.
                        lastShadowPath = mLinePath;
                    }

                    //线的画笔样式
                    mDecoratorPainter.setStyle(Paint.Style.STROKE);
                    //线的画笔的设置渐变色
                    if ((rectAxisChartDataSet.getChartColorConfig() != null) && (rectAxisChartDataSet.getChartColorConfig().type.equals("lineargradient"))) {
                        // Start and end are fractions of gardeientR. For a 300×200 rect at (0,0)
                        // with start [0,0] and end [0,1], the gradient runs vertically from y 0 to
                        // y 200.
                        LinearGradient mLinearGradient = new LinearGradient(gardeientR.left + rectAxisChartDataSet.getChartColorConfig().start[0]*gardeientR.width(),gardeientR.top + rectAxisChartDataSet.getChartColorConfig().start[1]*gardeientR.height(),gardeientR.left +rectAxisChartDataSet.getChartColorConfig().end[0]*gardeientR.width(),gardeientR.top + rectAxisChartDataSet.getChartColorConfig().end[1]*gardeientR.height(),rectAxisChartDataSet.getChartColorConfig().colors,rectAxisChartDataSet.getChartColorConfig().offsets,
                                Shader.TileMode.CLAMP);
                        mDecoratorPainter.setShader(mLinearGradient);
                    }else {
                        mDecoratorPainter.setShader(null);
                        mDecoratorPainter.setColor(rectAxisChartDataSet.getDataSetColor());
                    }
                    // The painter is reset after each series, so width, colour and shader are set
                    // again for every line.
                    mDecoratorPainter.setStrokeWidth(rectAxisChartDataSet.getStrokeWidth());
                    //画线
                    canvas.drawPath(mLinePath, mDecoratorPainter);
                    //把画笔恢复
                    mDecoratorPainter.reset();

                    //将是否是新数据设置为false
                    rectAxisChartDataSet.setIsNewData(false);

                }
            }
        }
    }

    /**
     * 绘制平滑曲线
     *
     * @param axisXDataSet         x轴数据
     * @param rectAxisChartDataSet y轴数据
     * @param mLinePath            子线Path
     * @param separatePointList    空值之后重新开始的点
     * @param minAndMaxY           Y轴的极值
     */
    private void drawCubicSet(AxisXDataSet axisXDataSet, RectAxisChartDataSet rectAxisChartDataSet, Path mLinePath, List<float[]> separatePointList, Float[] minAndMaxY) {
        //切断点形成的多组曲线的y值集合与横坐标范围的集合
        List<List<Double>> PacketedYListList = new ArrayList<>();
        // Kept in step with PacketedYListList: entry k holds the x slice for y run k.
        List<List> PacketedXListList = new ArrayList<>();

        //有间断值需要重新分块
        List<Double> mTempPacketedYList = new ArrayList<>();

        // The y values are split at nulls into runs. mCut is the start index of the current run,
        // and lastNull is 1 when the previous value was null. Example: [1, 2, null, 4, 5] gives
        // runs [1, 2] with x slice 0..2 and [4, 5] with x slice 3..5, plus one separate point at
        // index 3.
        int mCut = 0;
        int lastNull = 0;
        // packetYIndex is the position in the original y values and is the upper bound of each x
        // slice.
        int packetYIndex = 0;
        //分块化曲线
        for (Object yObj : rectAxisChartDataSet.getOriginYVals()) {
            //如果空内容判断塞到临时数组中
            if (yObj != null) {
                // An empty temp list means this value opens a new run, so its index becomes the
                // slice start.
                if ((mTempPacketedYList.size() == 0)) {
                    mCut = packetYIndex;
                    //如果是当前点不为空，之前的点为空，将当前点塞到分离点参数中
                    if (lastNull != 0) {
                        // A run recorded here starts after a null. A run starting at index 0 is
                        // never recorded, because lastNull begins at 0.
                        float[] separatePoint = new float[]{packetYIndex, ((Double)yObj).floatValue()};
                        //变换坐标，相对于mHandler
                        mChart.getTransformUtil().pointValuesToPixel(separatePoint, (float) (mChart.getChartData().getMinX()), (float) (mChart.getChartData().getMaxX()),minAndMaxY[0],minAndMaxY[1]);
                        //塞分离点
                        separatePointList.add(separatePoint);
                    }
                }
                // Non-null values are cast to Double.
                mTempPacketedYList.add((Double) yObj);
                lastNull = 0;
            } else {
                lastNull = 1;
                //当前数等于空，之前有数塞到分块集合中
                if (mTempPacketedYList.size() != 0) {
                    List<Double> mExactedTempPacketedYList = new ArrayList<>();
                    mExactedTempPacketedYList.addAll(mTempPacketedYList);
                    PacketedYListList.add(mExactedTempPacketedYList);
                    //塞到X集合中
                    List mExactedTempXValList = new ArrayList<>();
                    // subList excludes its end, so the slice mCut..packetYIndex covers exactly the
                    // indices of the run just closed.
                    mExactedTempXValList.addAll(axisXDataSet.getOriginXVals().subList(mCut, packetYIndex));
                    PacketedXListList.add(mExactedTempXValList);
                    //临时数组被清空
                    mTempPacketedYList.clear();
                }
            }
            packetYIndex++;
        }
        //如果绘制完仍然有值
        if (mTempPacketedYList.size() != 0) {
            List<Double> mExactedTempPacketedYList = new ArrayList<>();
            mExactedTempPacketedYList.addAll(mTempPacketedYList);
            PacketedYListList.add(mExactedTempPacketedYList);
            List mExactedTempXValList = new ArrayList<>();
            // The end of the slice is clamped to the x list size, so a y list longer than its x
            // list does not index past the end.
            if (axisXDataSet.getOriginXVals().size() > packetYIndex) {
                mExactedTempXValList.addAll(axisXDataSet.getOriginXVals().subList(mCut, packetYIndex));
            } else {
                mExactedTempXValList.addAll(axisXDataSet.getOriginXVals().subList(mCut, axisXDataSet.getOriginXVals().size()));
            }
            PacketedXListList.add(mExactedTempXValList);
        }

        if (PacketedYListList.size() == 0) {
            //直接画，都是单根
            mInterpolation.getPath(axisXDataSet,rectAxisChartDataSet, (float) mChart.getChartData().getMinX(), (float) (mChart.getChartData().getMaxX()),minAndMaxY[0],minAndMaxY[1]);
            return;
        }

        //对分块化曲线的集合逐块生成路径
        int separatePequence = 0;
        for (List<Double> yPacketedList : PacketedYListList) {
            //原点
            float[] origiPoint = new float[]{0, 0};
            // Pixel position of value (0, 0); each run's path is shifted by its separate point's x
            // minus this x.
            mChart.getTransformUtil().pointValuesToPixel(origiPoint, (float) mChart.getChartData().getMinX(), (float) (mChart.getChartData().getMaxX()),minAndMaxY[0],minAndMaxY[1]);
            //绘制
            Path mPath = mInterpolation.getPath(new AxisXDataSet(PacketedXListList.get(separatePequence)),new AxisYDataSet(yPacketedList), (float) mChart.getChartData().getMinX(), (float) (mChart.getChartData().getMaxX()),minAndMaxY[0],minAndMaxY[1]);
            // More runs than separate points means the first run starts at index 0 and has none,
            // so run k uses point k-1. Example: [1, 2, null, 4, 5] leaves run 0 in place and
            // shifts run 1 to the pixel x of index 3. With [null, 4, 5], the single run uses point
            // 0, which is index 1.
            if (PacketedYListList.size() > separatePointList.size()) {
                //第一块不平移，其后的块平移到前一个分离点
                if (separatePequence != 0 && separatePointList.size() > 0) {
                    // Only x is shifted; y stays as interpolated.
                    mPath.offset(separatePointList.get(separatePequence - 1)[0] - origiPoint[0], 0);
                }
            } else {
                //每块平移到对应的分离点
                if (separatePointList.size() > 0) {
                    mPath.offset(separatePointList.get(separatePequence)[0] - origiPoint[0], 0);
                }
            }
            separatePequence++;
            // Runs are added as separate subpaths, so no segment joins across a null.
            mLinePath.addPath(mPath);
        }

    }

    /**
     * 绘制折线
     *
     * @param axisXDataSet         x轴数据
     * @param rectAxisChartDataSet y轴数据
     * @param lastPath             子线Path
     * @param minAndMaxY           Y轴的极值
     */

    private void drawLineSet(AxisXDataSet axisXDataSet, RectAxisChartDataSet rectAxisChartDataSet, Path lastPath, Float[] minAndMaxY) {
        //画折线
        Path path = new Path();

        //记录上一个点是否为null，0代表上次不是null
        int lastNull = 0;
        // 将每一条曲线组装成数组
        List yEntryList = rectAxisChartDataSet.getYVals();
        //将所有点变为Path
        for (int xIndex = (int)axisXDataSet.getMinX(); xIndex < axisXDataSet.getXVals().size(); xIndex++) {
            //防止动画中数组越界
            if (xIndex < yEntryList.size()) {
                //在x那里画空值
                if (((ChartEntry) yEntryList.get(xIndex)).getValue() == null) {
                    // A null flushes the open segment into lastPath and starts a fresh one,
                    // leaving a gap. Example: [1, null, 3, 4] gives the segments moveTo(0,1) and
                    // moveTo(2,3) lineTo(3,4).
                    lastNull = 1;
                    //数组放到Path里，然后下次画需要新画一条
                    lastPath.addPath(path);
                    path.reset();
                } else if ((xIndex == (int)axisXDataSet.getMinX()) || (lastNull == 1)) {
                    //开头要坐标移动在那个地方
                    lastNull = 0;
                    // The path is built in value space, with x as the index and y as the value;
                    // the whole of lastPath is converted to pixels once at the end.
                    path.moveTo(xIndex, ((Double) ((ChartEntry) yEntryList.get(xIndex)).getValue()).floatValue());
                } else {
                    //其他点
                    path.lineTo(xIndex, ((Double) ((ChartEntry) yEntryList.get(xIndex)).getValue()).floatValue());
                }

            }
        }
        //把最后一段放进去
        lastPath.addPath(path);
        // Conversion uses the chart-wide x range and this axis's y extrema, so every segment maps
        // consistently.
        mChart.getTransformUtil().transValueToPx(lastPath, (float) mChart.getChartData().getMinX(), (float) (mChart.getChartData().getMaxX()),minAndMaxY[0],minAndMaxY[1]);
        rectAxisChartDataSet.setBufferedPath(lastPath);

    }

    /**
     * 绘制阴影
     *
     * @param canvas
     * @param mLinePath
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void drawShadow(Canvas canvas, Path mLinePath, Path lastPath, AxisXDataSet axisXDataSet, RectAxisChartDataSet rectAxisChartDataSet) {
        //阴影path
        Path shodowPath = new Path();
        shodowPath.addPath(mLinePath);
        // Baseline corners at value y = 0: the last x index first, then the first, so the line's
        // end drops down and runs back to its start.
        float[] renderPoint = new float[]{((ChartEntry) axisXDataSet.getXVals().get(axisXDataSet.getXVals().size() - 1)).getIndex(), 0, ((ChartEntry) axisXDataSet.getXVals().get(0)).getIndex(), 0};
        mChart.getTransformUtil().pointValuesToPixel(renderPoint);
        if (isHorizontal()){
            mChart.getTransformUtil().pointOrientionChangeAndScale(renderPoint);
        }
        // Closing gives the area between the line and y = 0.
        shodowPath.lineTo(renderPoint[0], renderPoint[1]);
        shodowPath.lineTo(renderPoint[2], renderPoint[3]);
        shodowPath.close();
        //堆叠时与上一条线的阴影做异或
        if ((lastPath != null) && (rectAxisChartDataSet instanceof StackedLineDataSet) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The previous line is closed to the same baseline; XOR with it leaves the band
            // between the two lines. This needs Path.op, which is why the API check is present.
            Path lastShadowPath = new Path();
            lastShadowPath.addPath(lastPath);
            lastShadowPath.lineTo(renderPoint[0], renderPoint[1]);
            lastShadowPath.lineTo(renderPoint[2], renderPoint[3]);
            lastShadowPath.close();
            shodowPath.op(lastShadowPath, Path.Op.XOR);
        }
        // The shadow path is cached before painting, so it is stored even when the fill is
        // invisible.
        rectAxisChartDataSet.setBufferedShadowPath(shodowPath);
        //渲染路径
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        //加可能的渐变色、hidden
        //阴影的画笔的设置渐变色
        if ((rectAxisChartDataSet.getShadowConfig()!= null) && (rectAxisChartDataSet.getShadowConfig().type.equals("lineargradient"))) {
            LinearGradient mLinearGradient = new LinearGradient(gardeientR.left + rectAxisChartDataSet.getShadowConfig().start[0]*gardeientR.width(),gardeientR.top + rectAxisChartDataSet.getShadowConfig().start[1]*gardeientR.height(),gardeientR.left +rectAxisChartDataSet.getShadowConfig().end[0]*gardeientR.width(),gardeientR.top + rectAxisChartDataSet.getShadowConfig().end[1]*gardeientR.height(),rectAxisChartDataSet.getShadowConfig().colors,rectAxisChartDataSet.getShadowConfig().offsets,
                    Shader.TileMode.CLAMP);
            mDecoratorPainter.setShader(mLinearGradient);
        }else {
            mDecoratorPainter.setColor(rectAxisChartDataSet.getShadowColor());
        }
        //先画阴影
        if (!rectAxisChartDataSet.isShadow) {
            // 0xffffff has a zero alpha byte, so without a shader a stacked set that is not
            // shadowed gets a transparent fill.
            mDecoratorPainter.setColor(0xffffff);
        }
        canvas.drawPath(shodowPath, mDecoratorPainter);
        // Alpha is restored after the fill.
        mDecoratorPainter.setAlpha(255);
    }
}
