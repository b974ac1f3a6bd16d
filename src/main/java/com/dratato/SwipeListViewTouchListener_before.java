/*
 * Follows one touch at a time through down, move and up or cancel, sharing its progress between
 * those events in the down fields and the swiping flag. The scroll listener from
 * makeScrollListener sets paused, and a paused listener ignores new touches. A swipe starts only
 * when a move passes the touch slop and is more horizontal than vertical; from then on the row
 * follows the finger and the list itself is sent a cancel.
 */
package com.dratato;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Touch listener for a ListView: a horizontal swipe on a row past a third of its width calls the
 * callback with that row's position. dismissLeft and dismissRight choose, for each direction,
 * whether the row slides out of view or springs back; the callback is called either way.
 */
public class SwipeListViewTouchListener_before implements View.OnTouchListener {

	/**
	 * Both methods get a one-element array holding the swiped row's adapter position.
	 */
	public interface OnSwipeCallback {
		void onSwipeLeft(ListView listView, int[] reverseSortedPositions);

		void onSwipeRight(ListView listView, int[] reverseSortedPositions);
	}

	private final ListView listView;
	private final OnSwipeCallback callback;
	private final boolean dismissLeft;
	private final boolean dismissRight;
	/**
	 * Platform touch slop in pixels, scaled for screen density; shorter moves never start a swipe.
	 */
	private final int slop;

	private float downX, downY;
	private int downPosition = ListView.INVALID_POSITION;
	private View downView;
	private boolean swiping;
	private boolean paused;

	public SwipeListViewTouchListener_before(ListView listView, OnSwipeCallback callback,
			boolean dismissLeft, boolean dismissRight) {
		this.listView = listView;
		this.callback = callback;
		this.dismissLeft = dismissLeft;
		this.dismissRight = dismissRight;
		this.slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	/** Holds swipes off while the list scrolls. */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger-driven scroll pauses; idle and fling both clear the flag, so
				// swipes are accepted again once the finger lifts, even mid-fling.
				paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downView = null;
			swiping = false;
			if (paused) {
				return false;
			}
			downX = event.getX();
			downY = event.getY();
			downPosition = listView.pointToPosition((int) downX, (int) downY);
			if (downPosition != ListView.INVALID_POSITION) {
				// pointToPosition gives an adapter position, while children exist only for visible
				// rows, so subtracting the first visible position gives the child index.
				downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
			}
			// Returning false lets the list still treat the down as a press, click or scroll
			// start.
			return false;

		case MotionEvent.ACTION_MOVE:
			if (downView == null || paused) {
				return false;
			}
			float deltaX = event.getX() - downX;
			// Example: with a slop of 16 px, a move 20 px right and 5 px down starts a swipe,
			// while 20 right and 25 down does not.
			if (!swiping && Math.abs(deltaX) > slop
					&& Math.abs(deltaX) > Math.abs(event.getY() - downY)) {
				swiping = true;
				// Keeps the list from taking over the rest of the gesture as a vertical scroll.
				listView.requestDisallowInterceptTouchEvent(true);
				// the list stops treating this touch as a press or a click
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				downView.setTranslationX(deltaX);
				return true;
			}
			return false;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				downView = null;
				return false;
			}
			float distance = event.getX() - downX;
			// Only an up counts; a cancel always springs the row back. Example: a 900 px row gives
			// 900 / 3 = 300 by integer division, so a drag must exceed 300 px.
			boolean swiped = event.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(distance) > downView.getWidth() / 3;
			boolean left = distance < 0;
			boolean dismiss = swiped && (left ? dismissLeft : dismissRight);
			int width = downView.getWidth();
			// Dismissed rows slide a full width out and fade to alpha 0; all others return to 0
			// offset and full alpha.
			downView.animate().translationX(dismiss ? (left ? -width : width) : 0).alpha(dismiss ? 0 : 1);
			swiping = false;
			downView = null;
			// The callback runs right after the animation is started, without waiting for it to
			// finish.
			if (swiped) {
				int[] positions = new int[] { downPosition };
				if (left) {
					callback.onSwipeLeft(listView, positions);
				} else {
					callback.onSwipeRight(listView, positions);
				}
			}
			return true;
		}
		return false;
	}
}
