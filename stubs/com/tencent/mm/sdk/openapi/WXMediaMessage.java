/*
 * Stand-in for the WeChat SDK's message, which no registry serves in this form.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXMediaMessage {

	/** The message's content, which each kind writes into the request's extras. */
	public interface IMediaObject {
		void putContent(Bundle extras);
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
