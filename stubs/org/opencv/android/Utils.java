/*
 * Stand-in for OpenCV's Android Utils, on the desktop OpenCV Java bindings: matToBitmap copies an
 * RGBA Mat (CV_8UC4, as the native getWaveForm writes) into an ARGB_8888 Bitmap of the same size.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class Utils {

	public static void matToBitmap(Mat mat, Bitmap bitmap) {
		int width = mat.cols();
		int height = mat.rows();
		byte[] rgba = new byte[width * height * 4];
		mat.get(0, 0, rgba);
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int r = rgba[4 * i] & 0xff, g = rgba[4 * i + 1] & 0xff;
			int b = rgba[4 * i + 2] & 0xff, a = rgba[4 * i + 3] & 0xff;
			pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
