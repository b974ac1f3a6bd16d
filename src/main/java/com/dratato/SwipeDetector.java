package com.dratato;

/**
 * Kept by History for its list; the swipes themselves are handled by
 * SwipeListViewTouchListener_before.
 */
public class SwipeDetector {
}
