package com.dratato;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Lets ImageView show a file:// image under Robolectric, as History's rows do: on SDK 35 Robolectric
 * leaves ImageDecoder's file-descriptor entry empty, so this one reads the file and decodes its
 * bytes. Named in robolectric.properties.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {

	@Implementation
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
			ImageDecoder.Source src) throws IOException {
		byte[] data = new FileInputStream(fd).readAllBytes();
		return nCreate(data, 0, data.length, preferAnimation, src);
	}
}
