/*
 * Stand-in for the Google Mobile Ads interstitial (no ad service is rebuilt here): no ad ever
 * loads, so isLoaded() answers false and callers go straight on without one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	/** Nothing is ever loaded, so there is nothing to show. */
	public void show() {
	}
}
