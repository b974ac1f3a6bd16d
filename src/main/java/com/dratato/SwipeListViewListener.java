/*
 * Callbacks for a swipe-enabled list: row open, close and move progress, taps on a row's front or
 * back view, dismissals, reaching the first or last item, and choice mode start, end and changes.
 */
package com.dratato;

/**
 * Listener for SwipeListView events
 */
public interface SwipeListViewListener {
	
    void onOpened(int position, boolean toRight);
    
    void onClosed(int position, boolean fromRight);
    
    void onListChanged();
    
    void onMove(int position, float x);
    
    void onStartOpen(int position, int action, boolean right);
    
    void onStartClose(int position, boolean right);
    
    void onClickFrontView(int position);
    
    void onClickBackView(int position);
    
    void onDismiss(int[] reverseSortedPositions);

    void onFirstListItem();

    void onLastListItem();

    void onChoiceStarted();

    void onChoiceEnded();

    void onChoiceChanged(int position, boolean selected);

    int onChangeSwipeMode(int position);
  
}
