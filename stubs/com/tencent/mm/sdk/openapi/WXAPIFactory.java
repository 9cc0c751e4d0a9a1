/*
 * Stand-in for the WeChat SDK's factory, which no registry serves in this form. WeChat is another
 * app on the device: the API looks its package up and sends requests to it with an Intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WXAPIFactory {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	/**
	 * checkSignature is ignored in this stub, unlike the WeChat SDK, where true makes it verify
	 * the installed WeChat's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPI(context, appId);
	}

	private static class WXAPI implements IWXAPI {
		private final Context context;
		private String appId;

		WXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			PackageInfo info = wechatPackage();
			return info == null ? 0 : info.versionCode;
		}

		@Override
		public boolean isWXAppInstalled() {
			return wechatPackage() != null;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			Bundle extras = new Bundle();
			extras.putString("appId", appId);
			extras.putString("transaction", req.transaction);
			extras.putInt("scene", req.scene);
			extras.putString("title", req.message.title);
			extras.putString("description", req.message.description);
			extras.putByteArray("thumbData", req.message.thumbData);
			req.message.mediaObject.putContent(extras);
			context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE).putExtras(extras));
			return true;
		}

		private PackageInfo wechatPackage() {
			try {
				return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
	}
}
