/*
 * Stand-in for the WeChat SDK's text message, which no registry serves in this form.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;

	@Override
	public void putContent(Bundle extras) {
		extras.putString("text", text);
	}
}
