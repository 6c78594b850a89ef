/*
 * Custom view that draws a three-by-three grid of cells, follows one finger across it and turns
 * the cells touched into a digit string. A fixed array holds the nine cells, placed in each
 * onMeasure. An ordered list records the cells selected, with any cell jumped over in a straight
 * line inserted automatically. When the finger lifts, the string goes to the OnCompleteListener.
 * The owner then gives feedback through markError, clearPassword and enableTouch; the first two
 * post a delayed reset. onDraw paints each cell's bitmap by state and, when lines are shown, a
 * path through the selected centers.
 */
package com.alibaba.emas.xcomponent.patternlock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;

/**
 * 
 * 绘制九宫格手势密码的View。
 *
 */
@NBSInstrumented
final class PatternLockView extends View {

  /**
   * Cell i sits at row i / 3 and column i % 3, so items[row * 3 + col] finds a cell by grid
   * position.
   */
  private LocusItem items[];                 // 9个点
  /**
   * Set when the finger is between cells or over an earlier cell, so onDraw extends the line to
   * touchPoint.
   */
  private boolean outOfBounds;               // 是否正在越过非点划线
  /**
   * True only while a drag that began on a cell is in progress. reset refuses to clear during it.
   */
  private boolean pressed;                   // 是否按下
  private boolean touchEnabled;              // 是否允许点击
  private boolean locusLineVisible;          // 连线是否可见
  private PointF touchPoint;                 // 手指所在的位置
  private ArrayList<LocusItem> selectedItems;// 手指所经过的选中的点
  private Bitmap normalBitmap;               // 9宫格正常状态图
  private Bitmap selectedBitmap;             // 9宫格选中状态图
  private Bitmap errorBitmap;                // 9宫格错误状态图
  private Paint bitmapPaint;                 // 绘制点的工具
  private Paint linePaint;                   // 绘制连线的工具
  private Path locusPath;                    // 用于绘制连线，是预先分配的一个对象
  private Shader normalShader;               // 普通连线颜色
  private Shader errorShader;                // 错误连线颜色
  private OnCompleteListener completeListener;
  /**
   * Used only when no listener is set, to clear a finished pattern by itself.
   */
  private static long clearDelayMillis = 800;//设置默认惩罚时长

  public PatternLockView(Context context) {
    this(context, null);
  }

  public PatternLockView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    touchPoint = new PointF();
    items = new LocusItem[9];
    selectedItems = new ArrayList<>();
    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    locusPath = new Path();
    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    touchEnabled = true;
    init();

  }

  private void init() {
    for (int i = items.length - 1; i >= 0; i--) {
      // Digit and index are both i, so digits follow grid order left to right, top to bottom. For
      // example, the top row drawn left to right gives "012".
      items[i] = new LocusItem(i, i, 0, 0);
      items[i].setState(LocusItem.STATE_NORMAL);
    }

    normalBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_pattern_round_original);
    selectedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.ic_pattern_round_selected);
    errorBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.ic_pattern_round_selected_error);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Context context = getContext();
      setLocusLineColor(context.getColor(R.color.locus_fingerprint_line), context.getColor(R.color.locus_fingerprint_error_line));
    } else {
      Resources resource = getResources();
      setLocusLineColor(resource.getColor(R.color.locus_fingerprint_line), resource.getColor(R.color.locus_fingerprint_error_line));
    }

    // The radius is half the selected bitmap's width, so each cell's hit square matches that
    // width. A width of 60 gives radius 30, stroke 20 and corner rounding 3.75.
    float normalR = selectedBitmap.getWidth() / 2.0f;
    for (int i = items.length - 1; i >= 0; i--) {
      items[i].setRadius(normalR);
    }

    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(normalR * 2 / 3);
    linePaint.setPathEffect(new CornerPathEffect(normalR / 8));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Cells are placed from the spec sizes on every measure, before super stores the measured
    // size.
    layoutItems(MeasureSpec.getSize(widthMeasureSpec),
      MeasureSpec.getSize(heightMeasureSpec));
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  private void layoutItems(int width, int height) {
    int left = getPaddingLeft();
    int top = getPaddingTop();
    int tw = width - left - getPaddingRight();
    int th = height - top - getPaddingBottom();
    // The grid uses a centered square as wide as the smaller content side, cut into sixths with
    // centers at 1, 3 and 5 sixths. For content of 600 by 900, the side is 600, the top shifts by
    // 150, and the centers sit 100, 300 and 500 in from the square's corner.
    int padding = Math.min(tw, th);
    left += (tw - padding) / 2;
    top += (th - padding) / 2;
    float itemRange = padding / 6f;   // 9宫格中，每个圆心与圆心之间的距离
    for (int i = items.length - 1; i >= 0; i--) {
      int row = i / 3;
      int col = i % 3;
      items[i].setPosition(left + (col * 2 + 1) * itemRange, top + (row * 2 + 1) * itemRange);
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    // With lines hidden, every cell is drawn in its normal look and no path is drawn, though
    // selection still goes on underneath.
    if (!locusLineVisible) {
      for (LocusItem item : items) {
        canvas.drawBitmap(normalBitmap, null, item.bounds, bitmapPaint);
      }
    } else {
      for (LocusItem item : items) {
        Bitmap bitmap = normalBitmap;
        if (item.stateValue == LocusItem.STATE_CHECK) {
          bitmap = selectedBitmap;
        } else if (item.stateValue == LocusItem.STATE_ERROR) {
          bitmap = errorBitmap;
        }
        canvas.drawBitmap(bitmap, null, item.bounds, bitmapPaint);
      }
      Log.d("ttw","onDraw:"+selectedItems.size());
      // The path joins centers in selection order and then runs to the finger if outOfBounds. Its
      // color follows the last selected cell's state. It is reset after drawing so the same Path
      // object is reused each frame.
      if (selectedItems.size() > 0) {
        LocusItem item = selectedItems.get(0);
        Log.d("ttw",""+item.index);
        locusPath.moveTo(item.center.x, item.center.y);
        for (int i = 1; i < selectedItems.size(); i++) {
          item = selectedItems.get(i);
          locusPath.lineTo(item.center.x, item.center.y);
        }
        if (outOfBounds) {
          locusPath.lineTo(touchPoint.x, touchPoint.y);
        }
        drawPath(canvas, locusPath, item.stateValue, linePaint);
        locusPath.reset();
      }
    }
  }

  // 设置连线颜色
  public void setLocusLineColor(int normalColor, int errorColor) {
    // A gradient with the same color at both ends paints a solid color. drawPath picks the color
    // by swapping the shader on the shared paint.
    normalShader = new LinearGradient(0, 1, 0, 1, normalColor, normalColor, Shader.TileMode.CLAMP);
    errorShader = new LinearGradient(0, 1, 0, 1, errorColor, errorColor, Shader.TileMode.CLAMP);
  }

  // 根据状态，换颜色
  private void drawPath(Canvas canvas, Path p, int state, Paint paint) {
    if (state == LocusItem.STATE_ERROR) {
      paint.setShader(errorShader);
      canvas.drawPath(p, paint);
    } else {
      paint.setShader(normalShader);
      canvas.drawPath(p, paint);
    }
  }

  // 设置连线的透明度
  public PatternLockView setPatternLineAlpha(int alpha) {
    linePaint.setAlpha(alpha);
    return this;
  }

  // 判断某个点是否再以某个点为圆心的矩形之内
  private LocusItem findItemAt(float x, float y) {
    // Returns the first cell whose square holds the point, or null between cells.
    for (LocusItem item : items) {
      if (item.bounds.contains(x, y)) {
        return item;
      }
    }
    return null;
  }

  // 重置所有的选中
  private void reset() {
    // Skipped while a finger is down, so a delayed clear does not wipe a pattern being drawn. It
    // also turns touch back on.
    if (!pressed) {
      for (LocusItem item : items) {
        item.setState(LocusItem.STATE_NORMAL);
      }
      selectedItems.clear();
      touchEnabled = true;
    }
  }

  // 检测手指所在的点是否在已选的点上：0 未选中，1 已选中，2 与已选点交叉
  private int getCrossState(LocusItem item) {
    // 2 means the cell is already selected, more than two cells are selected and it is not the
    // last one. For [0,1,2], finger over 0 gives 2 and over 2 gives 1. Only state 0 adds the cell,
    // so a cell is never added twice.
    if (selectedItems.contains(item)) {
      int c = selectedItems.size();
      if (c > 2 && selectedItems.get(c - 1).digit != item.digit) {
        return 2;
      }
      return 1;
    }
    return 0;
  }

  private void addPassbyItem() {
    // When the last two cells are exactly two rows apart, two columns apart, or both, the middle
    // cell goes in before the last unless already chosen. 0 then 2 inserts 1; 0 then 8 inserts 4.
    // 0 then 5 is one row and two columns apart, so nothing is inserted.
    int count = selectedItems.size();
    if (count > 1) {
      LocusItem firstItem = selectedItems.get(count - 2);  //获得倒数第二select item
      LocusItem newItem = selectedItems.get(count - 1);  //获取最后一个slect item
      int row1 = firstItem.index / 3;
      int col1 = firstItem.index % 3;
      int row2 = newItem.index / 3;
      int col2 = newItem.index % 3;
      int rowOff = Math.abs(row1 - row2);
      int colOff = Math.abs(col1 - col2);

      int passbyRow = -1;
      int passbyCol = -1;
      if (rowOff == 2 && colOff == 0) {
        passbyRow = (row1 + row2) / 2;
        passbyCol = (col1 + col2) / 2;
      } else if (rowOff == 0 && colOff == 2) {
        passbyRow = (row1 + row2) / 2;
        passbyCol = (col1 + col2) / 2;
      } else if (rowOff == 2 && colOff == 2) {
        passbyRow = (row1 + row2) / 2;
        passbyCol = (col1 + col2) / 2;
      }

      if (passbyRow != -1 && passbyCol != -1) {
        LocusItem passbyItem = items[passbyRow * 3 + passbyCol];
        if (!selectedItems.contains(passbyItem)) {
          Log.e("PatternView", "checkAndAddPassbyItem");
          passbyItem.setState(LocusItem.STATE_CHECK);
          selectedItems.add(count - 1, items[passbyRow * 3 + passbyCol]);
        }
      }
    }
  }

  private String getPassword() {
    if (selectedItems.isEmpty()) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (LocusItem item : selectedItems) {
      builder.append(item.digit);
    }
    return builder.toString();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false when disabled lets the view consume no events, so a new gesture cannot start
    // while the owner judges a pattern.
    if (!touchEnabled) {
      return false;
    }
    outOfBounds = false;
    float x = event.getX();
    float y = event.getY();
    LocusItem item = null;
    boolean complete = false;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        Log.e("PatternView", "MotionEvent.ACTION_DOWN");
        // A drag only starts when the down lands inside a cell. One that begins between cells
        // selects nothing until the next down.
        reset();
        item = findItemAt(x, y);
        if (item != null) {
          pressed = true;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        Log.e("PatternView", "MotionEvent.ACTION_MOVE");
        if (pressed) {
          item = findItemAt(x, y);
          if (item == null) {
            outOfBounds = true;
            touchPoint.set(x, y);
          }
        }
        break;
      case MotionEvent.ACTION_UP:   //手指抬起
        Log.e("PatternView", "MotionEvent.ACTION_UP");
        // The cell under the lifted finger is found but not added, because complete bars the
        // selection step below.
        item = findItemAt(x, y);
        pressed = false;
        complete = true;
        break;
      case MotionEvent.ACTION_CANCEL:
        pressed = false;
        break;
      default:
        Log.e("PatternView", "MotionEvent." + event.getAction());
        break;
    }
    if (!complete && pressed && item != null) {
      int crossState = getCrossState(item); // 判断手势经过之处连划线
      if (crossState == 2) {
        Log.e("PatternView", "crossState == 2  " + selectedItems.size());
        outOfBounds = true;
        touchPoint.set(x, y);
      } else if (crossState == 0) {
        item.setState(LocusItem.STATE_CHECK);
        selectedItems.add(item);
        addPassbyItem();
        Log.e("PatternView", "crossState == 0  " + selectedItems.size());
      }
    }
    // A lift with nothing selected reports nothing. Otherwise the listener gets the digits and
    // owns the feedback and clearing.
    if (complete && !selectedItems.isEmpty()) {       // 手势抬起，完成操作
      if (completeListener != null) {
        Log.e("PatternView", "mCompleteListener.onComplete");
        completeListener.onComplete(getPassword());
      } else {
        Log.e("PatternView", "mCompleteListener == null  clearPassword");
        clearPassword(clearDelayMillis);
      }
    }
    postInvalidate();
    return true;
  }

  // 设置当前9宫格为错误状态
  public PatternLockView markError(long delay) {
    // Only the selected cells turn to the error look. The delayed reset returns them to normal.
    for (LocusItem item : selectedItems) {
      item.setState(LocusItem.STATE_ERROR);
    }
    return clearPassword(delay);
  }

  public PatternLockView enableTouch(boolean enabled) {
    touchEnabled = enabled;
    return this;
  }

  // 延迟delay毫秒夫reset该view
  public PatternLockView clearPassword(long delay) {
    // The reset runs later on the view's message queue. If a new drag is under way by then, reset
    // does nothing.
    postDelayed(new Runnable() {
      @Override
      public void run() {
        reset();
        postInvalidate();
      }
    }, delay);
    return this;
  }

  public PatternLockView setOnCompleteListener(OnCompleteListener listener) {
    completeListener = listener;
    return this;
  }

  public PatternLockView showLocusLine(boolean visible) {
    locusLineVisible = visible;
    return this;
  }

  // 手势完成监听
  public interface OnCompleteListener {
    void onComplete(String password);
  }

  /**
   * 代表每个选择的点。
   */
  static class LocusItem {
    /**
     * digit forms the password; index gives the grid position used for the pass-over calculation.
     */
    final int digit;      // 点的数字，用于组成密码
    final int index;      // 点的编号，从0开始
    RectF bounds;           // 这个点的矩形大小，在隐形矩形内方便判断手指是否在点上
    PointF center;          // 这个点的中心位置
    private int stateValue; // 这个点的状态
    private float radius;   // 点的半径
    LocusItem(int digit, int index, float x, float y) {
      center = new PointF(x, y);
      // The radius is still 0 here, so bounds stay an empty square until setRadius and setPosition
      // run.
      bounds = new RectF(
        x - radius,
        y - radius,
        x + radius,
        y + radius
      );
      this.digit = digit;
      this.index = index;
    }
    void setPosition(float x, float y) {
      center.set(x, y);
      bounds.set(x - radius, y - radius, x + radius, y + radius);
    }
    // r是一个内圈，一般是bitmap的宽度的1/2.不要用height统计
    void setRadius(float r) {
      radius = r;
      bounds.set(center.x - r, center.y - r, center.x + r, center.y + r);
    }
    // 设置当前状态
    void setState(@ItemState int state) {
      stateValue = state;
    }
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.CLASS)
    @interface ItemState {
    }
    /**
     * onDraw shows STATE_CHECK with the selected bitmap, STATE_ERROR with the error bitmap, and
     * anything else with the normal one. drawPath uses the error color only for STATE_ERROR.
     */
    static final int STATE_NORMAL = 0x01;
    static final int STATE_CHECK  = 0x03;
    static final int STATE_ERROR  = 0x02;
  }

}
