/*
 * Stand-in for the Google Mobile Ads banner (no ad service is rebuilt here): an empty view group
 * that layouts can hold, as high as its ad: nothing, as loadAd shows none.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
