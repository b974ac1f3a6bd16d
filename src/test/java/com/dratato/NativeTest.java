/*
 * Calls the native methods of HeartRateMonitor directly, with frames passed as the native
 * addresses of OpenCV Mats. detection answers 0 for a lit red fingertip and 1 for a white or dark
 * frame; getHeartRate answers 0 until enough samples are in, tolerates a short gap, and reset
 * empties its samples; getWaveForm draws the recent signal into a Mat.
 */
package com.dratato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;

/** The rules of the native library ppg, loaded as Main loads it. */
@RunWith(RobolectricTestRunner.class)
public class NativeTest {
	private final HeartRateMonitor ppg = new HeartRateMonitor();

	@Before
	public void load() throws Exception {
		// Loading Main's class runs its static initializer, which loads the library before any
		// native call.
		Class.forName(Main.class.getName());
		ppg.reset();
	}

	private static long frame(double r, double g, double b) {
		// Scalar takes b, g, r because a CV_8UC3 Mat holds channels in BGR order.
		return new Mat(240, 320, CvType.CV_8UC3, new Scalar(b, g, r)).getNativeObjAddr();
	}

	@Test
	public void detectsALitFingertip() {
		assertEquals(0, ppg.detection(frame(200, 30, 30)));
		assertEquals(1, ppg.detection(frame(230, 230, 230)));
		assertEquals(1, ppg.detection(frame(60, 10, 10)));
	}

	/** Feeds a 72 bpm pulse at 30 frames a second from t0 to t1 ms, answering the last rate. */
	private int pulse(double t0, double t1, double gapStart) {
		int rate = 0;
		for (double t = t0; t < t1; t += 33.3) {
			// Frames in the 900 ms after gapStart are skipped; a gapStart of -1000 puts the gap
			// before any t, so nothing is skipped.
			if (t >= gapStart && t < gapStart + 900) {
				continue;
			}
			rate = ppg.getHeartRate(frame(180 - 25 * Math.sin(2 * Math.PI * t * 72 / 60000), 20, 20), t);
		}
		return rate;
	}

	@Test
	public void rateNeedsEnoughSamplesAndResetForgetsThem() {
		// 2.5 s, about 75 frames, is not enough for a rate; going on to 9 s with a 900 ms dropout
		// at 5 s gives 72 within 1.
		assertEquals(0, pulse(0, 2500, -1000));
		int rate = pulse(2500, 9000, 5000);
		assertTrue("rate " + rate, Math.abs(rate - 72) <= 1);

		ppg.reset();
		// After reset, 100 ms of frames (three of them) again gives 0.
		assertEquals(0, pulse(9000, 9100, -1000));
	}

	@Test
	public void waveFormDrawsTheRecentSignal() {
		Mat wave = new Mat();
		assertEquals(0, ppg.getWaveForm(wave.getNativeObjAddr(), 300, 100));
		pulse(0, 4000, -1000);
		// Answers 0 with no samples and about 50 once 4 s of pulse are in; the Mat comes back as a
		// 300 x 100 image with four 8-bit channels.
		assertEquals(50, ppg.getWaveForm(wave.getNativeObjAddr(), 300, 100), 1);
		assertEquals(CvType.CV_8UC4, wave.type());
		assertEquals(300, wave.cols());
		assertEquals(100, wave.rows());
		int drawn = 0;
		for (int y = 0; y < 100; y++) {
			// Counts rows in column 150 whose second channel is under 128, showing the trace
			// crosses the middle column.
			drawn += wave.get(y, 150)[1] < 128 ? 1 : 0;
		}
		assertTrue(drawn > 0);
	}
}
