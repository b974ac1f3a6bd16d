// The native library ppg of com.dratato.HeartRateMonitor: reads the pulse from camera frames of a
// fingertip lit by the torch (photoplethysmography). Each frame is a BGR Mat passed by its native
// address; its mean red is one sample of the signal, which darkens as each beat fills the skin.
#include <jni.h>

#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

#include <algorithm>
#include <cmath>
#include <deque>
#include <mutex>
#include <vector>

namespace {

struct Sample {
	double time;  // ms
	double red;
};

const double WINDOW_MS = 10000;   // samples older than this are dropped
const double MIN_SPAN_MS = 3000;  // the samples must span this before a rate is given
const double SMOOTH_MS = 500;     // half width of the moving mean that takes out the slow drift
const double MIN_BEAT_MS = 250;   // beats closer than this are one beat (240 bpm at most)
const double DISPLAY_MS = 3000;   // the waveform shows this much of the signal

std::deque<Sample> samples;
std::mutex guard;

// Each sample less the mean of the samples within SMOOTH_MS of it, leaving the pulse alone.
std::vector<double> detrended() {
	std::vector<double> out(samples.size());
	size_t lo = 0, hi = 0;
	double sum = 0;
	for (size_t i = 0; i < samples.size(); i++) {
		while (hi < samples.size() && samples[hi].time <= samples[i].time + SMOOTH_MS) {
			sum += samples[hi++].red;
		}
		while (samples[lo].time < samples[i].time - SMOOTH_MS) {
			sum -= samples[lo++].red;
		}
		out[i] = samples[i].red - sum / (hi - lo);
	}
	return out;
}

// Beats per minute from the times at which the detrended signal rises through zero after
// falling below a small threshold; 0 with fewer than three such beats or too short a span.
int rate() {
	if (samples.size() < 2 || samples.back().time - samples.front().time < MIN_SPAN_MS) {
		return 0;
	}
	std::vector<double> v = detrended();
	double energy = 0;
	for (double x : v) {
		energy += x * x;
	}
	double threshold = 0.25 * std::sqrt(energy / v.size());
	std::vector<double> beats;
	bool armed = false;
	for (size_t i = 1; i < v.size(); i++) {
		if (v[i] < -threshold) {
			armed = true;
		} else if (armed && v[i - 1] < 0 && v[i] >= 0) {
			double t = samples[i - 1].time
					+ (samples[i].time - samples[i - 1].time) * -v[i - 1] / (v[i] - v[i - 1]);
			if (beats.empty() || t - beats.back() >= MIN_BEAT_MS) {
				beats.push_back(t);
			}
			armed = false;
		}
	}
	if (beats.size() < 3) {
		return 0;
	}
	// the median beat interval, so that a beat missed or doubled here and there does not count
	std::vector<double> intervals;
	for (size_t i = 1; i < beats.size(); i++) {
		intervals.push_back(beats[i] - beats[i - 1]);
	}
	std::nth_element(intervals.begin(), intervals.begin() + intervals.size() / 2, intervals.end());
	return (int) std::lround(60000.0 / intervals[intervals.size() / 2]);
}

}  // namespace

extern "C" {

// 0 when a fingertip lit by the torch covers the lens (a bright, mostly red frame), else 1.
JNIEXPORT jint JNICALL Java_com_dratato_HeartRateMonitor_detection(JNIEnv*, jobject, jlong addr) {
	cv::Scalar bgr = cv::mean(*(cv::Mat*) addr);
	double blue = bgr[0], green = bgr[1], red = bgr[2];
	bool covered = red > 100 && green < 0.6 * red && blue < 0.6 * red;
	return covered ? 0 : 1;
}

// Takes the frame's mean red as the sample at time (ms) and answers the rate from the recent
// samples.
JNIEXPORT jint JNICALL Java_com_dratato_HeartRateMonitor_getHeartRate(JNIEnv*, jobject, jlong addr,
		jdouble time) {
	double red = cv::mean(*(cv::Mat*) addr)[2];
	std::lock_guard<std::mutex> lock(guard);
	samples.push_back({time, red});
	while (time - samples.front().time > WINDOW_MS) {
		samples.pop_front();
	}
	return rate();
}

// Fills the Mat with a width x height RGBA picture of the last DISPLAY_MS of the signal, beats
// upward, and answers the red range in that time.
JNIEXPORT jint JNICALL Java_com_dratato_HeartRateMonitor_getWaveForm(JNIEnv*, jobject, jlong addr,
		jint width, jint height) {
	cv::Mat& picture = *(cv::Mat*) addr;
	picture.create(height, width, CV_8UC4);
	picture.setTo(cv::Scalar(255, 255, 255, 255));
	std::lock_guard<std::mutex> lock(guard);
	if (samples.size() < 2) {
		return 0;
	}
	std::vector<double> v = detrended();
	double end = samples.back().time, start = end - DISPLAY_MS;
	size_t first = 0;
	while (samples[first].time < start) {
		first++;
	}
	double low = v[first], high = v[first], redLow = samples[first].red, redHigh = redLow;
	for (size_t i = first; i < v.size(); i++) {
		low = std::min(low, v[i]);
		high = std::max(high, v[i]);
		redLow = std::min(redLow, samples[i].red);
		redHigh = std::max(redHigh, samples[i].red);
	}
	std::vector<cv::Point> line;
	for (size_t i = first; i < v.size(); i++) {
		double x = (samples[i].time - start) / DISPLAY_MS * (width - 1);
		double level = high > low ? (v[i] - low) / (high - low) : 0.5;
		line.push_back(cv::Point((int) x, (int) (height * (0.1 + 0.8 * level))));
	}
	cv::polylines(picture, line, false, cv::Scalar(220, 30, 30, 255), 2, cv::LINE_AA);
	return (jint) std::lround(redHigh - redLow);
}

// Forgets the samples, so the next measurement starts afresh.
JNIEXPORT void JNICALL Java_com_dratato_HeartRateMonitor_reset(JNIEnv*, jobject) {
	std::lock_guard<std::mutex> lock(guard);
	samples.clear();
}

}
