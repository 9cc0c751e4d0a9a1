/*
 * Stand-in for the WeChat SDK's API, which no registry serves in this form. WXAPIFactory creates
 * the implementation, which asks the device for the installed WeChat app.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** The installed WeChat's versionCode, 0 when it is absent. */
	int getWXAppSupportAPI();

	boolean isWXAppInstalled();

	/** Hands the request to WeChat as an Intent for its package. */
	boolean sendReq(SendMessageToWX.Req req);
}
