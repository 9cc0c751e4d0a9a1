/*
 * Stand-in for the WeChat SDK's image, which no registry serves in this form. The bitmap is
 * compressed to PNG bytes when the object is made.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		imageData = output.toByteArray();
	}

	@Override
	public void putContent(Bundle extras) {
		extras.putByteArray("imageData", imageData);
	}
}
