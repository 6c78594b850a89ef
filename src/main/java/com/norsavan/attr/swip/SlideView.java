/*
 * A list row whose content fills the row's width while a holder view sits just past its right
 * edge. Horizontal drags forwarded by ListViewCompat scroll the row between 0 and the holder's
 * width. On release a Scroller animates the row fully open or shut, and the listener is told
 * which.
 */
package com.norsavan.attr.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.norsavan.R;

/**
 * 可左滑的列表行：左滑露出右侧的 holder（删除，或 showPNR(true) 时的同行旅客）。
 * 触摸事件由 ListViewCompat 转给 onRequireTouchEvent。
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		/**
		 * Values passed to onSlide: settled closed, press started, settled open.
		 */
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private LinearLayout mViewContent;
	private View mHolder;
	private TextView mHolderText;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private int mLastX, mLastY;
	/**
	 * A move whose horizontal travel is under twice its vertical travel counts as vertical and
	 * does not scroll the row.
	 */
	private static final int TAN = 2;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		View.inflate(context, R.layout.slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		mHolder = findViewById(R.id.holder);
		mHolderText = (TextView) findViewById(R.id.holder_text);
	}

	public void setContentView(View view) {
		mViewContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 内容占满整行，holder 在行外右侧，滑动时才露出
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// After the first pass the content gets exactly the row's width and is measured again,
		// pushing the holder past the visible edge. An UNSPECIFIED width carries no usable size
		// and is skipped.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
				&& mViewContent.getLayoutParams().width != width) {
			mViewContent.getLayoutParams().width = width;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** true：holder 显示“同行旅客”；false：显示“删除”。 */
	public void showPNR(boolean pnr) {
		mHolderText.setText(pnr ? R.string.slide_pnr : R.string.slide_delete);
	}

	/** 收起。 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		int holderWidth = mHolder.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press stops any running animation so the finger takes over from the current
			// position.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// A move with dx 10 and dy 6 gives 10 < 12 and is ignored, though the last position is
			// still updated below.
			if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
				break;
			}
			// Dragging left gives a negative deltaX and raises scrollX; clamping keeps the row
			// between its start and the holder's full width.
			int newScrollX = Math.max(0, Math.min(scrollX - deltaX, holderWidth));
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The row opens only when more than three quarters of the holder shows: with a 200 px
			// holder, 160 opens to 200 and 140 closes to 0.
			int newX = scrollX - holderWidth * 0.75 > 0 ? holderWidth : 0;
			smoothScrollTo(newX);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, newX == 0 ? OnSlideListener.SLIDE_STATUS_OFF
						: OnSlideListener.SLIDE_STATUS_ON);
			}
			break;
		}
		// Stored on every event, including the press, so the first move is measured from the press
		// point.
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The animation takes 3 ms per pixel, so closing from 200 px lasts 600 ms.
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Requests another frame so computeScroll runs again until the Scroller finishes.
			postInvalidate();
		}
	}
}
