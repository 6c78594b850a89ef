/*
 * ViewDragHelper moves the main view horizontally, clamped between 0 and range, which is 60% of
 * the width. mainLeft records that offset, and onLayout places the main view there. On release the
 * main view settles fully open or closed, and every position change recomputes status and notifies
 * the listener. The layout needs at least two children, because onFinishInflate reads children 0
 * and 1.
 */
package com.norsavan.attr;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子视图是菜单，第二个是主界面。从左边缘拖动或调用 open() 时主界面右移露出菜单，
 * 拖动过程中把打开的比例（0 关闭到 1 打开）报给 DragListener。
 */
public class DragLayout extends FrameLayout {

	public enum Status {
		Drag, Open, Close
	}

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	private ViewDragHelper dragHelper;
	private DragListener dragListener;
	private View vgLeft, vgMain;
	/**
	 * range is 60% of the width, for example 600 when the width is 1000; mainLeft is the main
	 * view's current left offset.
	 */
	private int width, height, range, mainLeft;
	private Status status = Status.Close;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragHelperCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	private class DragHelperCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// 关闭时只能从左边缘拖出（见 onEdgeDragStarted），免得和主界面里的左右滑动抢手势
			return child == vgMain && getStatus() != Status.Close;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			// Captures the main view even when the menu is closed, bypassing the status check in
			// tryCaptureView.
			dragHelper.captureChildView(vgMain, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return width;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the main view between 0 and range, for example a requested 750 with range 600
			// becomes 600, and -20 becomes 0.
			return Math.max(0, Math.min(left, range));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A rightward fling opens and a leftward fling closes; with no velocity it opens past
			// 30% of range, for example 200 > 180 when range is 600.
			if (xvel > 0 || (xvel == 0 && mainLeft > range * 0.3f)) {
				open();
			} else {
				close();
			}
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// mainLeft is updated before dispatching, so getStatus sees the new position.
			mainLeft = left;
			dispatchDragEvent();
			invalidate();
		}
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		vgLeft = getChildAt(0);
		vgMain = getChildAt(1);
		vgLeft.setClickable(true);
		vgMain.setClickable(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// If the menu is open during a resize, mainLeft snaps to the new range so it stays fully
		// open.
		range = (int) (width * 0.6f);
		if (status == Status.Open) {
			mainLeft = range;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Uses width and height from onSizeChanged, not the layout bounds; the menu fills the view
		// under the main view, which is shifted by mainLeft.
		vgLeft.layout(0, 0, width, height);
		vgMain.layout(mainLeft, 0, mainLeft + width, height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		dragHelper.processTouchEvent(e);
		// Consumes every touch, so events that reach this view never pass on to views behind it.
		return true;
	}

	@Override
	public void computeScroll() {
		// Advances the settle animation one frame at a time until ViewDragHelper reports it has
		// finished.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private void dispatchDragEvent() {
		Status lastStatus = status;
		// Status is updated before the listener check, so it stays current even with no listener.
		status = getStatus();
		if (dragListener == null) {
			return;
		}
		// For example, mainLeft 300 with range 600 reports 0.5; a range of 0 before the first
		// sizing reports 0 instead of dividing by zero.
		dragListener.onDrag(range == 0 ? 0 : mainLeft / (float) range);
		if (lastStatus != status) {
			if (status == Status.Close) {
				dragListener.onClose();
			} else if (status == Status.Open) {
				dragListener.onOpen();
			}
		}
	}

	public Status getStatus() {
		if (mainLeft == 0) {
			return Status.Close;
		} else if (mainLeft == range) {
			return Status.Open;
		}
		return Status.Drag;
	}

	public void open() {
		open(true);
	}

	public void open(boolean animate) {
		moveTo(range, animate);
	}

	public void close() {
		close(true);
	}

	public void close(boolean animate) {
		moveTo(0, animate);
	}

	private void moveTo(int left, boolean animate) {
		// smoothSlideViewTo returns false when the view is already at the target; that case, a
		// missing main view or animate=false all take the immediate path below.
		if (animate && vgMain != null && dragHelper.smoothSlideViewTo(vgMain, left, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
			return;
		}
		mainLeft = left;
		if (vgMain != null) {
			vgMain.layout(mainLeft, 0, mainLeft + width, height);
		}
		dispatchDragEvent();
	}
}
