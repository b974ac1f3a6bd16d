/*
 * Stand-in for OpenCV's Android loader, on the desktop OpenCV Java bindings (Debian's
 * libopencv-java): initDebug loads OpenCV's JNI library from java.library.path.
 */
package org.opencv.android;

import org.opencv.core.Core;

public class OpenCVLoader {

	public static boolean initDebug() {
		try {
			System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
			return true;
		} catch (UnsatisfiedLinkError e) {
			return false;
		}
	}
}
