/*
 * Stand-in for the WeChat SDK's webpage link, which no registry serves in this form.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	@Override
	public void putContent(Bundle extras) {
		extras.putString("webpageUrl", webpageUrl);
	}
}
