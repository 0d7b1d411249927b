/*
 * Adds drag-to-refresh at the top and drag-to-load-more at the bottom of a ListView, using an
 * inflated header row and footer row that start hidden behind negative padding. onScroll records
 * the first, visible and total item counts, and onTouchEvent uses them to tell whether a drag
 * began at the top or the bottom. It then moves two separate state machines, state for the header
 * and mMoreState for the footer, while stretching each row's padding by a third of the finger's
 * travel. Releasing past the threshold calls the matching listener, and the owner must then call
 * onRefreshComplete or onMoreComplete to hide the row and allow another load.
 */
package com.calrevex.child.api;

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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;

import java.util.Date;

/**
 * It registers itself as its own scroll listener in init, and a ListView keeps one scroll
 * listener, so setting another from outside would stop the counts below from updating.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener
{
	private static final String TAG = "listview";
	boolean isFootCanPull;
	/**
	 * Finger travel is divided by this before it moves either row, so a 180 px drag pulls the
	 * header only 60 px.
	 */
	private static final int RATIO = 3;
	private static final int LOADING = 4;
	private static final int MOREING = 8;
	/**
	 * Set when the header enters RELEASE_To_REFRESH, so the next step back to PULL_To_REFRESH
	 * plays the reverse arrow rotation; isMoreBack does the same for the footer.
	 */
	private boolean isBack;
	boolean isMoreBack;

	/**
	 * Header states run DONE, PULL_To_REFRESH, RELEASE_To_REFRESH, REFRESHING, and footer states
	 * run MORE_DONE, PULL_TO_MORE, RELEASE_To_MORE, MOREING. Both sets go through
	 * changeHeaderViewByState, which switches on the bare value, so every state constant must stay
	 * distinct from the others.
	 */
	private static final int RELEASE_To_REFRESH = 0;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int MORE_DONE = 9;
	private static final int TAP_TO_MORE = 5;
	private static final int PULL_To_REFRESH = 1;
	private static final int RELEASE_To_MORE = 7;
	private static final int PULL_TO_MORE = 6;
	private LayoutInflater inflater;

	private LinearLayout headView;

	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	/**
	 * True once startY has been captured for the current gesture; it keeps the start point fixed
	 * for the rest of the drag and is cleared on ACTION_UP and ACTION_CANCEL.
	 */
	private boolean isRecored;

	private int headContentWidth;
	/**
	 * Natural header height from measureView; it is both the hidden offset and the scaled drag
	 * needed to reach RELEASE_To_REFRESH.
	 */
	private int headContentHeight;
	private int startY;
	/**
	 * Position of the first visible row, header included, so 0 means the header row is at the top.
	 */
	private int firstItemIndex;

	private int state;

	/**
	 * Turned on only by setonRefreshListener; while this and isMoreable are both false,
	 * onTouchEvent passes every event straight to ListView.
	 */
	private boolean isRefreshable;

	boolean isMoreable;

	private int mMoreState;
	private LinearLayout mMoreView;

	private ImageView mMoreViewImage;
	private ProgressBar mMoreViewProgress;
	private TextView mMoreViewText;
	private TextView mMoreViewLastUpdated;

	private int mMoreOriginalBottomPadding;
	/**
	 * Natural footer height; the scaled upward drag must reach it to switch the footer to
	 * RELEASE_To_MORE.
	 */
	int mMoreHeight;

	private OnMoreListener mOnMoreListener;

	private OnRefreshListener refreshListener;

	/**
	 * Copied from onScroll. When visibleItem + firstItemIndex == totalItem, the last row, footer
	 * included, is on screen.
	 */
	int totalItem;
	int visibleItem;

	public MyListView(Context context)
	{
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setCacheColorHint(context.getResources().getColor(R.color.transparent));

		inflater = LayoutInflater.from(context);

		headView = (LinearLayout) inflater.inflate(R.layout.head, null);

		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);

		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The header is not in a layout yet, so it is measured by hand here; without this pass its
		// measured height would still be 0.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();

		// A top padding of minus its own height slides the header out of view; onTouchEvent
		// shrinks the negative part as the user drags.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);

		headView.invalidate();

		Log.v("size", "width:" + headContentWidth + " height:" + headContentHeight);

		mMoreView = (LinearLayout) inflater.inflate(R.layout.foot, null);

		mMoreViewImage = (ImageView) mMoreView.findViewById(R.id.foot_arrowImageView);
		mMoreViewImage.setMinimumWidth(70);
		mMoreViewImage.setMinimumHeight(50);

		mMoreViewProgress = (ProgressBar) mMoreView.findViewById(R.id.foot_progressBar);
		mMoreViewText = (TextView) mMoreView.findViewById(R.id.foot_tipsTextView);
		mMoreViewLastUpdated = (TextView) mMoreView.findViewById(R.id.foot_lastUpdatedTextView);

		mMoreView.setOnClickListener(new OnClickMoreListener());

		mMoreOriginalBottomPadding = mMoreView.getPaddingBottom();

		measureView(mMoreView);
		mMoreHeight = mMoreView.getMeasuredHeight();
		mMoreView.setPadding(0, headContentHeight * -1, 0, 0);
		mMoreView.invalidate();

		// The header is added as non-selectable and occupies position 0, so item positions that
		// callers receive are one higher than their data index.
		addHeaderView(headView, null, false);
		addFooterView(mMoreView);

		setOnScrollListener(this);

		// Turns the arrow half a turn about its centre; setFillAfter keeps it flipped after the
		// animation ends, and reverseAnimation turns it back.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		state = DONE;
		mMoreState = MORE_DONE;
		isRefreshable = false;
		isMoreable = false;
		isFootCanPull = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount)
	{
		firstItemIndex = firstVisiableItem;
		visibleItem = visibleItemCount;
		totalItem = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		if (isRefreshable || isMoreable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// A gesture can begin at the top, with the header row showing, or at the bottom,
				// with the last row showing; either case records the start Y once.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				if (visibleItem + firstItemIndex == totalItem && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled drag starts nothing: past the threshold it snaps back like a short
				// drag, and the release code below resets the rest.
				if (state == RELEASE_To_REFRESH) {
					state = PULL_To_REFRESH;
				}
				if (mMoreState == RELEASE_To_MORE) {
					mMoreState = PULL_TO_MORE;
				}
				// falls through
			case MotionEvent.ACTION_UP:

				// Release acts only when no load is running: a short pull snaps the header back to
				// DONE, while a pull past the threshold starts REFRESHING and calls the listener.
				// The PULL check runs first and leaves DONE, so one release cannot pass through
				// both branches.
				if (state != REFRESHING && state != LOADING) {

					if (state == PULL_To_REFRESH) {
						state = DONE;
						changeHeaderViewByState(state);
					}

					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						changeHeaderViewByState(state);
						onRefresh();
					}
				}
				// The footer follows the same rule with its own states.
				if (mMoreState != MOREING && mMoreState != LOADING) {

					if (mMoreState == PULL_TO_MORE) {
						mMoreState = MORE_DONE;
						changeHeaderViewByState(mMoreState);
					}

					if (mMoreState == RELEASE_To_MORE) {
						mMoreState = MOREING;
						changeHeaderViewByState(mMoreState);
						onMore();
					}

				}
				isRecored = false;
				isBack = false;
				isMoreBack = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();

				// A drag that began mid-list gets its start point when it first reaches the top or
				// bottom, so the pull distance counts from there and not from the original touch.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}
				if (!isRecored && visibleItem + firstItemIndex == totalItem)
				{
					isRecored = true;
					startY = tempY;
				}
				// The checks below run in sequence on one event, so a move can go from DONE to
				// PULL_To_REFRESH and set its padding at once. With headContentHeight 60, a 90 px
				// drag gives 30: state stays PULL_To_REFRESH and top padding is -60 + 30 = -30. A
				// 180 px drag gives 60, reaches the threshold and becomes RELEASE_To_REFRESH with
				// padding 0.
				if (isRefreshable && state != REFRESHING && isRecored && state != LOADING && firstItemIndex == 0) {

					if (state == RELEASE_To_REFRESH) {

						// Keeps the list pinned at its top while the header is stretched.
						setSelection(0);

						// Dragging back below the threshold returns to PULL_To_REFRESH, and moving
						// above the start point hides the header again with DONE.
						if (((tempY - startY) / RATIO < headContentHeight) && (tempY - startY) > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState(state);
						}
						else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState(state);
						}
					}

					if (state == PULL_To_REFRESH) {

						setSelection(0);

						if ((tempY - startY) / RATIO >= headContentHeight) {
							state = RELEASE_To_REFRESH;
							isBack = true;
							changeHeaderViewByState(state);
						}
						else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState(state);
						}
					}

					if (state == DONE) {
						if (tempY - startY > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState(state);
						}
					}

					if (state == PULL_To_REFRESH) {
						headView.setPadding(0, (-1 * headContentHeight) + ((tempY - startY) / RATIO), 0, 0);
					}

					if (state == RELEASE_To_REFRESH) {
						headView.setPadding(0, ((tempY - startY) / RATIO) - headContentHeight, 0, 0);
					}
				}
				// The footer drag also needs isFootCanPull.
				if (isMoreable && mMoreState != MOREING && isRecored && mMoreState != LOADING && (visibleItem + firstItemIndex == totalItem) && isFootCanPull) {
					Log.v("height", "" + mMoreHeight);
					Log.v("startY", "" + startY);
					Log.v("tempY", "" + tempY);
					Log.v("startY - tempY", "" + (startY - tempY));

					// Positive when the finger has moved up from startY. With mMoreHeight 60, a
					// 150 px upward drag gives 50 and stays PULL_TO_MORE, while 180 px gives 60
					// and switches to RELEASE_To_MORE.
					int disTmp = startY - tempY;

					if (mMoreState == PULL_TO_MORE) {

						setSelection(totalItem);

						if ((disTmp / RATIO >= mMoreHeight)) {
							mMoreState = RELEASE_To_MORE;
							isMoreBack = true;
							changeHeaderViewByState(mMoreState);
						}
						Log.e("TAG", "pull_to_more");
					}

					if (mMoreState == RELEASE_To_MORE) {
						setSelection(totalItem);
						if ((disTmp / RATIO < mMoreHeight)) {
							mMoreState = PULL_TO_MORE;
							Log.e("TAG", "release_to_more < H");
							changeHeaderViewByState(mMoreState);

						}

					}
					Log.e("TAG", "" + mMoreState);

					if (mMoreState == PULL_TO_MORE) {
						mMoreView.setPadding(0, 0, 0, headContentHeight * -1 + disTmp / RATIO);
					}

					if (mMoreState == RELEASE_To_MORE) {
						mMoreView.setPadding(0, 0, 0, disTmp / RATIO - headContentHeight);
						Log.e("TAG", "release_to_more_pad");
					}
					// Entering PULL_TO_MORE from MORE_DONE is checked last, so the footer padding
					// first changes on the next move event.
					if (mMoreState == MORE_DONE && disTmp > 0) {
						mMoreState = PULL_TO_MORE;
						changeHeaderViewByState(mMoreState);
					}

				}
				break;
			}
		}
		// Always handed on to ListView, so ordinary scrolling and item clicks keep working during
		// and after a pull.
		return super.onTouchEvent(event);
	}

	/**
	 * Which row changes depends only on the value passed in. DONE falls through into MORE_DONE, so
	 * hiding the header also resets the footer, and TAP_TO_MORE and LOADING change nothing.
	 */
	private void changeHeaderViewByState(int state)
	{

		switch (state) {
		case TAP_TO_MORE:
			break;
		case PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);

			// isBack marks a step back from RELEASE_To_REFRESH, the one case where the arrow is
			// already flipped and needs reverseAnimation.
			if (isBack) {
				isBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseAnimation);

				tipsTextview.setText(getResources().getString(R.string.pull_to_resh));
			} else {
				tipsTextview.setText(getResources().getString(R.string.pull_to_resh));
			}
			break;
		case RELEASE_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);

			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);

			tipsTextview.setText(getResources().getString(R.string.relax_to_resh));
			break;

		case RELEASE_To_MORE:
			mMoreViewImage.setVisibility(View.VISIBLE);

			mMoreViewProgress.setVisibility(View.GONE);
			mMoreViewLastUpdated.setVisibility(View.VISIBLE);
			mMoreViewLastUpdated.setVisibility(View.VISIBLE);
			mMoreViewImage.clearAnimation();
			mMoreViewImage.startAnimation(animation);

			mMoreViewLastUpdated.setText(getResources().getString(R.string.relax_to_resh));
			break;
		case MOREING:

			// Zero padding shows the whole footer while the load runs.
			mMoreView.setPadding(0, 0, 0, 0);
			mMoreViewProgress.setVisibility(View.VISIBLE);
			mMoreViewImage.clearAnimation();
			mMoreViewImage.setVisibility(View.GONE);
			mMoreViewLastUpdated.setText(getResources().getString(R.string.reshing));
			mMoreViewLastUpdated.setVisibility(View.VISIBLE);
			break;
		case REFRESHING:
			// Zero padding shows the whole header while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText(getResources().getString(R.string.reshing));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case DONE:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.arrow);
			tipsTextview.setText(getResources().getString(R.string.pull_to_resh));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			// falls through: the footer is reset as well
		case MORE_DONE:


			mMoreView.setPadding(0, headContentHeight * -1, 0, 0);

			mMoreViewProgress.setVisibility(View.GONE);
			mMoreViewImage.clearAnimation();
			mMoreViewImage.setImageResource(R.drawable.arrow_foot);
			mMoreViewLastUpdated.setText(getResources().getString(R.string.pull_to_resh));
			mMoreViewLastUpdated.setVisibility(View.VISIBLE);
			break;

		case PULL_TO_MORE:
			mMoreViewProgress.setVisibility(View.GONE);
			mMoreViewLastUpdated.setVisibility(View.VISIBLE);
			mMoreViewLastUpdated.setVisibility(View.VISIBLE);
			// As with isBack, the reverse rotation plays only when coming back from
			// RELEASE_To_MORE.
			if (isMoreBack) {
				isMoreBack = false;
				mMoreViewImage.clearAnimation();
				mMoreViewImage.startAnimation(reverseAnimation);

				mMoreViewImage.setVisibility(View.VISIBLE);

				mMoreViewLastUpdated.setText(getResources().getString(R.string.pull_to_more_pull_label));
			} else {

				mMoreViewLastUpdated.setText(getResources().getString(R.string.pull_to_more_pull_label));
			}
			break;
		case LOADING:
			break;
		default:
			break;
		}
	}

	/**
	 * Setting a listener is what enables the header drag.
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
		isRefreshable = true;
	}

	public void setonMoreListener(OnMoreListener moreListener)
	{
		mOnMoreListener = moreListener;
		isMoreable = true;
	}

	/**
	 * Used for a footer tap: it shows the spinner and sets MOREING directly, which blocks a second
	 * tap and any drag load until onMoreComplete.
	 */
	private void prepareForMore()
	{
		mMoreViewImage.setVisibility(View.GONE);
		mMoreViewImage.setImageDrawable(null);
		mMoreViewProgress.setVisibility(View.VISIBLE);
		mMoreViewText.setText(R.string.pull_to_more_refreshing_label);
		mMoreState = MOREING;
	}

	public interface OnMoreListener
	{
		public void onMore();
	}

	public interface OnRefreshListener
	{
		public void onRefresh();
	}

	private void onMore()
	{
		Log.d(TAG, "onMore");

		if (mOnMoreListener != null) {
			mOnMoreListener.onMore();
		}
	}

	/**
	 * The owner must call this once its refresh work ends. Until then state stays REFRESHING and
	 * header drags are ignored, and going to DONE also resets the footer.
	 */
	public void onRefreshComplete()
	{
		state = DONE;
		lastUpdatedTextView.setText(getResources().getString(R.string.last_updated) + new Date().toLocaleString());
		changeHeaderViewByState(state);
	}

	/**
	 * The load-more counterpart: until it runs, mMoreState stays MOREING and footer drags and taps
	 * do nothing.
	 */
	public void onMoreComplete()
	{
		mMoreState = MORE_DONE;
		mMoreViewLastUpdated.setText(getResources().getString(R.string.more_recent) + new Date().toLocaleString());
		changeHeaderViewByState(mMoreState);
	}

	private void onRefresh()
	{
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Missing LayoutParams are treated as full width and wrap-content height. Unless the params
	 * give a positive fixed height, the height is left unconstrained so the view reports its
	 * natural size.
	 */
	private void measureView(View child)
	{

		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void handleDataChanged()
	{
		super.handleDataChanged();
	}

	/**
	 * An overload, not an override, so it runs only when the argument's static type is BaseAdapter
	 * or a subclass. It stamps the header's last-update text before handing the adapter to
	 * ListView.
	 */
	public void setAdapter(BaseAdapter adapter)
	{
		lastUpdatedTextView.setText(getResources().getString(R.string.last_resh_time) + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	/**
	 * Tapping the footer also starts a load, and the tap is skipped while a load is already
	 * running.
	 */
	private class OnClickMoreListener implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (isMoreable && mMoreState != MOREING) {
				prepareForMore();
				onMore();
			}
		}

	}

	/**
	 * Turns off the footer drag when the visible row count equals the whole count, header and
	 * footer included, that is, when every row already fits on screen.
	 */
	private void checkFootViewCanPull()
	{
		if (visibleItem == this.getCount())
			isFootCanPull = false;
		else
			isFootCanPull = true;

	}
}
