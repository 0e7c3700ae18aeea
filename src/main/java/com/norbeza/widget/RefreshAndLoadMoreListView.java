/*
 * ListView with a pull-down header for refresh and an optional clickable footer for loading more
 * rows. Touch events drive a small state machine (DONE, PULL_To_REFRESH, RELEASE_To_REFRESH,
 * REFRESHING), and each transition calls updateHeaderState, which moves the header through its top
 * padding and swaps its arrow, spinner and text. Releasing past the threshold calls the refresh
 * listener, and the header stays open until refreshComplete sets the state back to DONE. Reaching
 * the last row while scrolling is idle, or clicking the footer, calls startLoadMore, which stays
 * blocked until loadMoreComplete clears isLoadingMore. Pull handling only runs after
 * setOnRefreshListener has been called.
 */
package com.norbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshAndLoadMoreListView extends ListView implements OnScrollListener {

	/**
	 * Header states read by updateHeaderState and the touch handler.
	 */
	final static int RELEASE_To_REFRESH = 0;
	final static int PULL_To_REFRESH = 1;
	final static int REFRESHING = 2;
	final static int DONE = 3;
	final static int LOADING = 4;

	private LayoutInflater inflater;

	private LinearLayout headerView;

	private TextView lastUpdateText;
	private TextView headerText;
	private ImageView arrowImage;
	private ProgressBar progressBar;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	/**
	 * Set when a pull begins, so that the scroll the pull causes does not start a load-more; it is
	 * cleared at the next idle scroll state.
	 */
	private boolean skipLoadMore;

	private int headerWidth;
	private int headerHeight;

	/**
	 * True once a gesture has begun with the header row in view; touchStartY is the origin for the
	 * pull distance.
	 */
	private boolean touchActive;
	private int touchStartY;
	/**
	 * Set on entering RELEASE_To_REFRESH, so that dropping back to PULL_To_REFRESH plays the
	 * flip-down animation exactly once.
	 */
	private boolean flipPending;

	/**
	 * Both are filled by onScroll; firstVisibleItem 0 means the header row is on screen.
	 */
	private int firstVisibleItem;
	private int lastVisibleItem;

	private int state;

	private boolean refreshEnabled;

	private OnRefreshListener refreshListener;

	private View loadMoreFootView;
	/**
	 * Guards startLoadMore so that only one load runs until loadMoreComplete is called.
	 */
	private Boolean isLoadingMore = false;
	private OnLoadMoreListener loadMoreListener;

	public RefreshAndLoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so it has no layout params and measureView falls back to its
		// default params.
		headerView = (LinearLayout) inflater.inflate(R.layout.lv_header, null);

		arrowImage = (ImageView) headerView
				.findViewById(R.id.listview_header_arrow);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.listview_header_progressbar);
		headerText = (TextView) headerView.findViewById(R.id.listview_header_text);
		lastUpdateText = (TextView) headerView.findViewById(R.id.listview_header_last_update);

		// Measured before layout so that headerHeight is known here; the negative top padding
		// below then hides exactly that height above the list.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

		// Added as a non-selectable header at list position 0, which is why firstVisibleItem == 0
		// means the header is in view.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// Half-turn flips around the arrow's centre; setFillAfter keeps the final rotation, so the
		// arrow stays flipped after the animation ends.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		// Refresh stays off until setOnRefreshListener is called, so until then onTouchEvent hands
		// every touch straight to ListView.
		state = DONE;
		refreshEnabled = false;
	}

	/**
	 * Measures the child so its size is known before it is laid out.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED, so unless the params give a fixed width the child
		// chooses its own width.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive height is measured exactly; MATCH_PARENT, WRAP_CONTENT and zero all
		// leave the height to the content.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Applies the current state to the header's visibility, text, arrow animation and padding, so
	 * callers must set state before calling it.
	 */
	private void updateHeaderState() {
		switch (state) {
		case RELEASE_To_REFRESH:

			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			lastUpdateText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			headerText.setText("松开刷新");
			Log.v("listview", "当前状态，松开刷新");
			break;

		case PULL_To_REFRESH:
			skipLoadMore = true;

			progressBar.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			lastUpdateText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);

			// When the pull comes back from RELEASE_To_REFRESH the arrow flips down once; on later
			// moves the flag is already cleared.
			if (flipPending) {
				flipPending = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				headerText.setText( "下拉刷新");
			} else {
				headerText.setText( "下拉刷新");
			}
			Log.v("listview", "当前状态，下拉刷新");
			break;

		case REFRESHING:

			// Zero padding pins the header fully open while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerText.setText("正在刷新...");
			lastUpdateText.setVisibility(View.VISIBLE);
			Log.v("listview", "当前状态,正在刷新...");
			break;
		case DONE:
			// Padding of minus the header height hides the header above the list again.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			headerText.setText("下拉刷新");
			lastUpdateText.setVisibility(View.VISIBLE);
            Log.v("listview", "当前状态，done");
			break;
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	// 刷新结束后再头部显示上次刷新时间
	public void refreshComplete() {
		// Returning to DONE collapses the header and lets touches start a new pull; the time uses
		// the default locale and time zone.
		state = DONE;
		String time = new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(new Date());
		lastUpdateText.setText( "最近更新:" + time);
		updateHeaderState();
	}

	public void loadMoreComplete() {
		// Clearing the flag lets the next end-of-list scroll or footer click start another load;
		// the footer is reset only if it has been created.
		isLoadingMore = false;
		if (loadMoreFootView != null) {
			TextView txtLoadMore = (TextView) loadMoreFootView
					.findViewById(R.id.load_more_text);
			txtLoadMore.setText(R.string.load_more_text);
			ProgressBar progress = (ProgressBar) loadMoreFootView
					.findViewById(R.id.load_more_progress);
					progress.setVisibility(View.GONE);
		}
	}

	public void startLoadMore() {
		// The flag is set before the listener runs, so a nested call during onLoadMore returns at
		// once.
		if (!isLoadingMore) {
			isLoadingMore = true;
			if (loadMoreFootView != null) {
			TextView txtLoadMore = (TextView) loadMoreFootView
						.findViewById(R.id.load_more_text);
				txtLoadMore.setText("正在载入...");
				ProgressBar progress = (ProgressBar) loadMoreFootView
						.findViewById(R.id.load_more_progress);
				progress.setVisibility(View.VISIBLE);
			}
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
		}
	}

	public View getLoadMoreFootView() {
		// Inflated once and reused, so setLoadMore adds and removes the same footer instance.
		if (loadMoreFootView == null) {
			loadMoreFootView = inflater.inflate(R.layout.lv_footer_more, null);
			loadMoreFootView.setOnClickListener(new LoadMoreClickListener(
					this));
		}
		return loadMoreFootView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// One past the last visible position: first 8 with 5 visible gives 13, which equals the
		// item count when the last row is on screen.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With a header present, getAdapter returns the wrapping adapter, so the count includes
		// the header and footer rows.
		if (!skipLoadMore && lastVisibleItem == (getAdapter().getCount())
				&& scrollState == SCROLL_STATE_IDLE) {
			startLoadMore();
		}
		// Runs after the load-more check, so the first idle state after a pull is still skipped.
		if (skipLoadMore && scrollState == SCROLL_STATE_IDLE) {
			skipLoadMore = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only with the header row visible, so a pull can begin only at
				// the top of the list.
				if (firstVisibleItem == 0 && !touchActive) {
					touchActive = true;
					touchStartY = (int) ev.getY();
					Log.v("listview", "在down时候记录当前位置‘");
				}
				break;
			case MotionEvent.ACTION_UP:
				// Releasing in PULL_To_REFRESH snaps the header shut; only a release past the
				// threshold starts a refresh and calls the listener.
				if (state != REFRESHING && state != LOADING) {
					if (state == DONE) {
					}
					if (state == PULL_To_REFRESH) {
						state = DONE;
						updateHeaderState();
						Log.v("listview", "由下拉刷新状态，到done状态");
					}
					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						updateHeaderState();
						notifyRefresh();
						Log.v("listview", "由松开刷新状态，到done状态");
					}
				}
				// Reset so that the next gesture records a fresh start point.
				touchActive = false;
				flipPending = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int currY = (int) ev.getY();
				// A move can also start tracking, for gestures that began lower in the list and
				// scrolled up to the top.
				if (!touchActive && firstVisibleItem == 0) {
					Log.v("listview", "在move时候记录下位置");
					touchActive = true;
					touchStartY = currY;
				}
				// Pull distance counts at one third: with a 60 px header, a 180 px drag reaches
				// the release threshold.
				if (state != REFRESHING && touchActive && state != LOADING) {
					if (state == RELEASE_To_REFRESH) {
						// Keeps the list at the top while the header is pulled, so the drag
						// resizes the header instead of scrolling the rows.
						setSelection(0);
						if (((currY - touchStartY) / 3) < headerHeight && (currY - touchStartY) > 0) {
							state = PULL_To_REFRESH;
							updateHeaderState();
							Log.v("listview", "由松开刷新状态转变到下拉刷新状态");

						} else if (currY - touchStartY <= 0) {
							state = DONE;
							updateHeaderState();
							Log.v("listview", "由松开刷新状态转变到done状态");
						}
					}
					if (state == PULL_To_REFRESH) {
						setSelection(0);
						if (((currY - touchStartY) / 3) >= headerHeight) {
							state = RELEASE_To_REFRESH;
							flipPending = true;
							updateHeaderState();
							Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
						} else if (currY - touchStartY <= 0) {
							state = DONE;
							updateHeaderState();
							Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					// From DONE any downward drag enters PULL_To_REFRESH, and the padding step
					// below follows the finger within the same event.
					if (state == DONE) {
						if (currY - touchStartY > 0) {
							state = PULL_To_REFRESH;
							updateHeaderState();
						}
					}
					if (state == PULL_To_REFRESH) {
						// Padding grows from minus the header height: a 60 px header with a 90 px
						// drag gives -30, so half the header shows.
						headerView.setPadding(
								0,
								-1 * headerHeight
										+ (currY - touchStartY) / 3, 0, 0);
					}
					// Past the threshold the padding turns positive, pushing the header below its
					// own height.
					if (state == RELEASE_To_REFRESH) {
						headerView
								.setPadding(
										0,
										(currY - touchStartY) / 3	- headerHeight,
										0, 0);
					}
				}
				break;
			}
		}
		// ListView still receives every event, so normal scrolling goes on during a pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * This overloads ListView.setAdapter(ListAdapter) instead of overriding it, so the timestamp
	 * is set only when the argument's static type is BaseAdapter.
	 */
	public void setAdapter(BaseAdapter adapter) {
		String time =  new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(new Date());
		lastUpdateText.setText("最近更新:" + time);
		super.setAdapter(adapter);
	}

	/**
	 * The footer view is kept after removal, so a later true adds back the same instance.
	 */
	public void setLoadMore(boolean hasMore) {
		if (hasMore) {
			addFooterView(getLoadMoreFootView());
		} else {
			if (loadMoreFootView != null) {
				removeFooterView(loadMoreFootView);
			}
		}
	}

	public void setOnLoadMoreLister(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * Registering a listener is also what turns on pull handling in onTouchEvent.
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
		this.refreshEnabled = true;
	}

}
