/*
 * Splash screen that starts loading an interstitial ad, then after two seconds shows it if it has
 * loaded or else opens Main. Closing the ad requests a fresh one and opens Main, and tapping start
 * runs the same check at once after cancelling the timed one.
 */
package com.dratato;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.ccapp.myheartrate.pro.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class StartActivity extends Activity {

	private Button startButton;
	private Handler mHandler = new Handler();
	InterstitialAd mInterstitialAd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		startButton = (Button) findViewById(R.id.startButton);
		// Shows the loading text until the timer or a tap switches it to the start text.
		startButton.setText(getText(R.string.loading_text));


		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Loads the next ad before leaving, so a later show() has one ready.
				requestNewInterstitial();
				gotoMainMethod();
			}
		});

		requestNewInterstitial();

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					gotoMainMethod();
				}
				startButton.setText(getString(R.string.start_text));
			}
		}, 2000);

	}



	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}




	public void startMethod(View view) {
		// The timed check would otherwise open Main or the ad a second time.
		mHandler.removeCallbacksAndMessages(null);
		startButton.setText(getString(R.string.start_text));
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			gotoMainMethod();
		}
	}

	/**
	 * Starts Main without finishing this activity.
	 */
	public void gotoMainMethod() {
		Intent i = new Intent(this, Main.class);
		startActivity(i);
	}
}
