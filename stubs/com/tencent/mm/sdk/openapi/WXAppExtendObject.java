/*
 * Stand-in for the WeChat SDK's app data, which no registry serves in this form.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;

	@Override
	public void putContent(Bundle extras) {
		extras.putString("extInfo", extInfo);
	}
}
