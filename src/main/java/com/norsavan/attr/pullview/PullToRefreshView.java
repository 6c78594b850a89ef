/*
 * Wraps one AdapterView between a header bar, hidden above it by a negative top margin, and a
 * footer bar below it. A vertical drag that starts with the list at its top or bottom is taken
 * over by this view. The drag moves the header's top margin by half the finger travel, sliding the
 * column down to reveal the header or up to reveal the footer. Releasing past a bar's full height
 * calls the refresh or load listener and pins the bar in view until onHeaderRefreshFinish or
 * onFooterLoadFinish resets the margin.
 */
package com.norsavan.attr.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavan.R;

/**
 * 包着一个列表（AdapterView）的布局：列表在顶部时下拉刷新，在底部时上拉加载更多。
 * 刷新或加载完成后由页面调用 onHeaderRefreshFinish / onFooterLoadFinish 收起。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(PullToRefreshView view);
	}

	/**
	 * mPullState takes one of the first two values; mHeaderState and mFooterState take the last
	 * three.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private View mHeaderView, mFooterView;
	private TextView mHeaderText, mFooterText;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private int mHeaderViewHeight, mFooterViewHeight;
	private AdapterView<?> mAdapterView;
	private int mLastMotionY;
	private int mPullState;
	private int mHeaderState = PULL_TO_REFRESH, mFooterState = PULL_TO_REFRESH;
	private boolean mEnablePullRefresh = true, mEnableLoadMore = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeaderView = makeBar(context);
		// makeBar puts the progress bar at child 0 and the text at child 1, and these casts depend
		// on that order.
		mHeaderText = (TextView) ((LinearLayout) mHeaderView).getChildAt(1);
		mHeaderProgress = (ProgressBar) ((LinearLayout) mHeaderView).getChildAt(0);
		mHeaderText.setText(R.string.pull_to_refresh);
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A top margin of minus the header's height keeps it just out of view at rest.
		params.topMargin = -mHeaderViewHeight;
		// Added in the constructor, before inflation adds the XML children, so the header is the
		// first child and sits above the list.
		addView(mHeaderView, params);
	}

	private View makeBar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		bar.setPadding(pad, pad, pad, pad);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		bar.addView(progress);
		TextView text = new TextView(context);
		text.setPadding(pad, 0, 0, 0);
		bar.addView(text);
		return bar;
	}

	private int measureHeight(View view) {
		// With unspecified width and height the bar measures at its natural size, which sets the
		// heights used as pull thresholds.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				// The loop does not stop at the first match, so with several AdapterViews the last
				// one is used.
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		if (mAdapterView == null) {
			throw new IllegalArgumentException("PullToRefreshView must contain an AdapterView");
		}
		mFooterView = makeBar(getContext());
		mFooterText = (TextView) ((LinearLayout) mFooterView).getChildAt(1);
		mFooterProgress = (ProgressBar) ((LinearLayout) mFooterView).getChildAt(0);
		mFooterText.setText(R.string.pull_to_load);
		mFooterViewHeight = measureHeight(mFooterView);
		// Appended after the list, so the footer lies below the visible area until the header
		// margin drops below minus the header height.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen Y, the starting point for the deltas measured on later moves.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true makes the rest of this gesture go to onTouchEvent instead of the
			// list.
			if (isRefreshViewScroll(y - mLastMotionY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			// Updated on each move, so each deltaY is only the travel since the previous event.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// A pull-down refreshes only once the header is fully shown (margin 0 or more);
				// otherwise the header slides back out of view.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				// With a 60 px header and a 60 px footer, the margin must reach -120, which at
				// half speed is 120 px of upward finger travel.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerLoading();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		}
		return true;
	}

	private boolean isRefreshViewScroll(int deltaY) {
		// No pull is started while a refresh or load is showing.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mAdapterView.getCount() < 0) {
			return false;
		}
		if (deltaY > 0 && mEnablePullRefresh) {
			View child = mAdapterView.getChildAt(0);
			// A pull-down starts when the list has no rows, or when its first row is item 0 with
			// its top on screen.
			if (child == null || (mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() >= 0)) {
				mPullState = PULL_DOWN_STATE;
				return true;
			}
		} else if (deltaY < 0 && mEnableLoadMore) {
			View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			// A pull-up starts only when the last row's bottom is inside the list and that row is
			// the adapter's last item. An empty list has no last child, so it never starts a load.
			if (last != null && last.getBottom() <= mAdapterView.getHeight()
					&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The text changes only when crossing the threshold, not on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderText.setText(R.string.release_to_refresh);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
			mHeaderText.setText(R.string.pull_to_refresh);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterText.setText(R.string.release_to_load);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight) {
			mFooterText.setText(R.string.pull_to_load);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/** 拉动距离减半后加到页头的上边距上。 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		float newTopMargin = params.topMargin + deltaY * 0.5f;
		// During a pull-up, downward travel stops moving the margin once the header would start to
		// reappear. During a pull-down, upward travel stops once the header is fully hidden. In
		// both cases the unchanged margin is returned.
		if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
			return params.topMargin;
		}
		if (deltaY < 0 && mPullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		// Truncated to int: 40 px of travel moves the margin 20 px, while a 1 px delta moves it 0.
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.refreshing);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		mFooterState = REFRESHING;
		// Keeps the column shifted up so the footer stays visible while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.loading);
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFooterLoad(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	public void onHeaderRefreshFinish() {
		// Both finish methods restore the rest margin of minus the header height, hiding both bars
		// again.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText(R.string.pull_to_refresh);
		mHeaderState = PULL_TO_REFRESH;
	}

	public void onFooterLoadFinish() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText(R.string.pull_to_load);
		mFooterState = PULL_TO_REFRESH;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	public boolean isEnablePullRefresh() {
		return mEnablePullRefresh;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		mEnableLoadMore = enable;
	}
}
