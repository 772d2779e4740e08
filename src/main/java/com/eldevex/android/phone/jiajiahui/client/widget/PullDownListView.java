package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;

/**
 * ListView with a pull-down header for refresh and a footer for load more. It stays registered as
 * its own scroll listener.
 */
public class PullDownListView extends ListView implements OnScrollListener {
	/**
	 * -1 means no drag in progress; it is reset when a gesture ends.
	 */
	private float lastY = -1; // save lastY
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private PullDownListViewListener pullDownListViewListener;

	private Handler handler = new LoadMoreHandler(this);

	// -- header view
	private PullDownHeader header;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	RelativeLayout headerContent;
	private TextView headerTime;
	int headerHeight;

	// -- footer view
	private PullDownFooter footer;

	// whether enable pull refresh.
	// default is true
	private boolean pullRefreshEnable = true;

	// whether enable pull load.
	// default is false
	private boolean pullLoadEnable;

	// when is loading more.
	private boolean footerLoading;

	// total item count reported by onScroll, used to check footer is at bottom
	private int totalItemCount;

	// index of the last data item
	private int lastIndex;

	// for handler when animation finished.
	private int scrollTarget;

	// is refreashing.
	private boolean refreshing = false;

	// when is pulling load more. if true, user can drag up to call pull to
	// loadmore.
	// default false
	private boolean pullLoadMore = false;

	// when is automatic loading more. if true, when user scroll to bottom,
	// loadmore will auto work.
	// default true
	private boolean autoLoadMore = true;

	// when is loading.
	boolean loading = false;

	// when footer view has added.
	private boolean footerAdded = false;

	// last visible item, use for footer is at bottom.
	private int lastVisibleItem = 0;

	// drag distance is divided by this before moving the header or footer.
	final static private double HEADER_PULL_RATIO = 1.8;

	// footer load height.
	final static private int FOOTER_LOAD_HEIGHT = 50;

	// duration of the smooth roll back, in milliseconds.
	final static private int BACK_DISTANCE_SPEED = 400;

	// scroll target to top;
	final static private int SCROLL_TARGET_TOP = 0;

	// scroll target to bottom;
	final static private int SCROLL_TARGET_BOTTOM = 1;

	public PullDownListView(Context context) {
		super(context);
		initView(context);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/** initial the list view.
	 * set the scroll listener, pull to refresh future, header view and footer view.
	 */
	private void initView(Context context) {
		// init scroller
		scroller = new Scroller(context, new DecelerateInterpolator());
		// set scroll listener
		super.setOnScrollListener(this);

		// init header view
		header = new PullDownHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);

		// init footer view
		footer = new PullDownFooter(context);

		// init header height
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderHeightListener(this));
	}

	private void notifyScrollListener() {
		if (scrollListener instanceof OnPullScrollListener) {
			OnScrollListener listener = scrollListener;
		}
	}

	// reset header view's height.
	private void resetHeader() {
		// Snaps the header back over BACK_DISTANCE_SPEED ms. With height 150 and headerHeight 100
		// while refreshing it scrolls to 100 (dy -50); otherwise it scrolls to 0.
		int height = header.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && height <= headerHeight)
			return;
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}

		// Tells computeScroll to apply scroller values to the header height instead of the footer
		// margin.
		scrollTarget = SCROLL_TARGET_TOP;
		scroller.startScroll(0, height, 0, finalHeight - height,
				BACK_DISTANCE_SPEED);
		// trigger computeScroll
		invalidate();
	}

	// Start load more, pull up to load more
	final void startLoadMore() {

		// loading stays true until setAdapter or setLastIndex clears it; stopLoadMore clears only
		// footerLoading.
		footerLoading = true;
		loading = true;
		footer.setState(2);
		if (pullDownListViewListener != null) {
			pullDownListViewListener.onLoadMore(handler);
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public final void stopRefresh() {
		if (refreshing == true) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public final void stopLoadMore() {
		if (footerLoading == true) {
			footerLoading = false;
			footer.setState(0);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current value and requests another frame until the
		// scroll finishes.
		if (scroller.computeScrollOffset()) {
			// scrolling
			if (scrollTarget == SCROLL_TARGET_TOP) {
				// scrolling to top
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				// scrolling to bottom
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}

	/**
	 * on view scrolling listener. Records the item counts used to check if the bottom view is displaying.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		// Positions count the header as item 0.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * on scroll state change. auto load more.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == SCROLL_STATE_IDLE)
			if (autoLoadMore == true) {
				// +1 skips the header. With 10 items lastIndex is 9, so loading starts once
				// position 10 is visible while idle.
				if (lastVisibleItem >= lastIndex + 1 /* skip header */ && !loading) {
					startLoadMore();
				}
			}
	}

	/**
	 * Handle touch screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when the first event seen is not ACTION_DOWN.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float newOffset = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header grows only with the list at the top and either the header already open or
			// the drag going downward.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || newOffset > 0)) {
				// Drag is damped: a 90 px move grows the header by 50 px. Fractions are dropped on
				// each move.
				float newHeight = newOffset / (float) HEADER_PULL_RATIO;
				header.setVisiableHeight((int) newHeight + header.getVisiableHeight());
				if (pullRefreshEnable) {
					if (!refreshing) {
						if (header.getVisiableHeight() > headerHeight) {
							// State 1 is set under the same test the release branch uses to start
							// a refresh.
							header.setState(1);
						} else {
							header.setState(0);
						}
					}
				}
				// Keeps the list pinned to the top while the header height changes.
				setSelection(0); // scroll to top each time
				notifyScrollListener();
			} else if (pullLoadMore
					&& getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || newOffset < 0)
					&& pullLoadEnable) {
				// An upward drag has a negative offset, so -90 px adds 50 px to the margin.
				int newHeight = footer.getBottomMargin()
						+ (int) (-newOffset / (float) HEADER_PULL_RATIO);
				if (pullLoadEnable) {
					if (!footerLoading) {
						// Uses the same 50 px threshold as the release check.
						if (newHeight > FOOTER_LOAD_HEIGHT) {
							footer.setState(1);
						} else {
							footer.setState(0);
						}
					}
				}
				footer.setBottomMargin(newHeight);
			}
			break;
		default:
			// Covers ACTION_UP, ACTION_CANCEL and any other action.
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnable
						&& header.getVisiableHeight() > headerHeight) {
					// Set before resetHeader so the header settles at headerHeight instead of
					// closing.
					refreshing = true;
					header.setState(2);
					if (pullDownListViewListener != null) {
						pullDownListViewListener.onRefresh();
					}
				}
				resetHeader();
			}
			if (pullLoadMore == true) {
				if (getLastVisiblePosition() == totalItemCount - 1) {
					if (pullLoadEnable == true) {
						if (footer.getBottomMargin() > FOOTER_LOAD_HEIGHT) {
							if (loading == false) {
								startLoadMore();
							}
						}
					}
					// scroll the footer back.
					int footHeight = footer.getBottomMargin();
					// The footer always scrolls back to 0, whether or not loading started.
					if (footHeight > 0) {
						scrollTarget = SCROLL_TARGET_BOTTOM;
						scroller.startScroll(0, footHeight, 0, -footHeight,
								BACK_DISTANCE_SPEED);
						invalidate();
					}
				}
			}
			break;
		}
		// The list always gets the event too, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before super.setAdapter, so the list wraps the adapter with
		// it.
		if (footerAdded == false) {
			footerAdded = true;
			addFooterView(footer);
		}
		// adapter must not be null. Setting a new adapter also clears loading.
		lastIndex = (adapter.getCount()) - 1; /* last item index. */
		loading = false;

		super.setAdapter(adapter);
	}

	public void setAutomaticLoadMore(Boolean load) {
		// Pull load and auto load are exclusive; while pull load is on, auto load stays off.
		if (pullLoadMore == true) { /* can't set true. */
			autoLoadMore = false;
		} else {
			autoLoadMore = load;
		}
	}

	public void setLastIndex(int index) {
		// index is an item count: 20 gives lastIndex 19.
		lastIndex = index - 1; /* index is the item count. */
		loading = false;
	}

	// keeps the user's listener; this view stays registered as the list's own listener
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored only; super keeps this view as its listener.
		scrollListener = l;
	}

	/**
	 * set the pull down list view listener.
	 */
	public void setPullDownListViewListener(PullDownListViewListener listener) {
		pullDownListViewListener = listener;
	}

	/**
	 * enable or disable pull load.
	 */
	public void setPullLoadEnable(boolean load) {
		pullLoadEnable = load;
		if (pullLoadEnable == false) {
			footer.hide();
			/* make sure "pull up" won't show if load is disable. */
			footer.setOnClickListener(null);
		} else {
			// Re-enabling clears any pending footer-loading state before the footer is shown.
			footerLoading = false;
			footer.show();
			footer.setState(0);
			// clicking the footer starts loading
			footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	public void setPullLoadMore(Boolean load) {
		pullLoadMore = load;
		if (pullLoadMore == true) { /* auto load more can't be true. */
			autoLoadMore = false;
		}
	}

	public void setPullRefreshEnable(boolean load) {
		pullRefreshEnable = load;
		if (!pullRefreshEnable) {
			// INVISIBLE keeps the header's layout space while hiding its content.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}
}
