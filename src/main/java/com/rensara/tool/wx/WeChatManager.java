/*
 * Shares game content to WeChat through its SDK. setApplicationID must supply the ID before
 * setActivity creates and registers the IWXAPI with it. Each public send method posts to the UI
 * thread. Its handler then checks the network, that WeChat is installed and, for timeline posts,
 * the supported API level; at the first failed check it shows a toast and stops. Messages carry
 * plain text, an asset thumbnail with a webpage or app-extend object, or an asset image stamped
 * with the score and level. handleRewardWX passes result codes on to native code.
 */
package com.rensara.tool.wx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 微信管理类
 */
public class WeChatManager {

	/** IWXAPI是第三方app和微信通信的openapi接口 */
	private static IWXAPI api;

	/** 缩略图宽度 */
	private static final int THUMB_WIDTH = 150;
	/** 缩略图高度 */
	private static final int THUMB_HEIGHT = 150;
	
	/**
	 * This value is read only when setActivity creates the API, so changing it later has no effect
	 * until setActivity runs again.
	 */
	public static String mApplicationID = "";
	
	/**
	 * Minimum value of getWXAppSupportAPI for which timeline sharing goes ahead.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private static Activity mActivity = null;

	public static Activity getActivity() {
		return mActivity;
	}

	/**
	 * 设置当前Activity
	 * 
	 * @param mActivity
	 */
	public static void setActivity(Activity mActivity) {
		// Every send path uses this activity for assets, toasts and the UI thread.
		WeChatManager.mActivity = mActivity;

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(mActivity, mApplicationID, true);
		// 将该app注册到微信
		api.registerApp(mApplicationID);

	}
	
	public static boolean isSupportedWXTimeLine(){
		boolean ret = false;
		// The toast on failure needs a looper thread, and the send handlers that call this one run
		// on the UI thread.
		if(api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION){
			ret = true;
		}else{
			Toast.makeText(mActivity, "WeChat timeline not supported!", Toast.LENGTH_LONG).show();
		}
		return ret;
	}
	
	/**
	 * Timeline posts wrap a webpage link; chat posts wrap an app-extend object. Both use the same
	 * title, the text as description and the asset as thumbnail.
	 */
	private static void handlerSendWXMsg(String text, String thumbImgPath, boolean isTimeLine){
		if(isNetWorkConnect()){
			if (api.isWXAppInstalled()) {
				if(isTimeLine){
					if(!isSupportedWXTimeLine())
						return ;
				}
				InputStream in = null;
				try {
					in = mActivity.getAssets().open(thumbImgPath);
					// The decoded asset becomes the thumbnail as it is, and bmpToByteArray
					// recycles it after encoding.
					Bitmap bmp = BitmapFactory.decodeStream(in);

					if(isTimeLine){
						WXWebpageObject webpage = new WXWebpageObject();
				        webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.egs.dragonball.horoscope";
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.description = text;
						msg.title = "龙珠粉碎传奇&星座,年度不容错过的益智消除游戏.";
						msg.thumbData = bmpToByteArray(bmp, true);
			
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The transaction is the type followed by the current milliseconds, for
						// example "imgtext" plus 12345 gives "imgtext12345".
						req.transaction = buildTransaction("imgtext");
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						api.sendReq(req);
					}else{
						WXAppExtendObject appdata = new WXAppExtendObject();
						appdata.extInfo = "摧毁龙珠，征服所有星座!";
				
						WXMediaMessage msg = new WXMediaMessage();
						msg.title = "龙珠粉碎传奇&星座,年度不容错过的益智消除游戏.";
						msg.description = text;
						msg.thumbData = bmpToByteArray(bmp, true);
						msg.mediaObject = appdata;
				
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("appdata");
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneSession;
						api.sendReq(req);
					}
					
				} catch (IOException e) {				
					// A missing asset shows a toast in which the path and the message run together
					// with no space.
					Toast.makeText(mActivity, thumbImgPath+"no found!", Toast.LENGTH_LONG).show();
				} finally {
					// The stream is closed on every path. Close errors are ignored so they cannot
					// hide the send result.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
				}
			} else {
				Toast.makeText(mActivity, "WeChat no installed!",
						Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(mActivity, "Network is not available!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 可在非UI线程调用，发送带缩略图的消息
	 */
	public static void sendWXMsg(final String text, final String imgPath, final boolean isTimeLine) {
		// Posting to the UI thread lets the handler show toasts whatever thread the caller is on.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				handlerSendWXMsg(text, imgPath, isTimeLine);
			}
		});
	}
	
	
	private static void handlerSendWXMsgText(String text, boolean isTimeLine) {
		if(isNetWorkConnect()){
			if (api.isWXAppInstalled()) {
				if (isTimeLine) {
					if (!isSupportedWXTimeLine()) {
						return;
					}
				}
				// 初始化一个WXTextObject对象
				WXTextObject textObj = new WXTextObject();
				textObj.text = text;
		
				// 用WXTextObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				// 发送文本类型的消息时，title字段不起作用
				msg.description = text;
		
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
				req.message = msg;
				req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
		
				// 调用api接口发送数据到微信
				api.sendReq(req);
			} else {
				Toast.makeText(mActivity, "WeChat no installed!", Toast.LENGTH_LONG).show();
			}
		}	else{
			Toast.makeText(mActivity, "Network is not available!", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 可在非UI线程调用，发送文本消息
	 */
	public static void sendWXMsgText(final String text, final boolean isTimeLine) {		
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				handlerSendWXMsgText(text, isTimeLine);
			}
		});
	}

	private static void handlerSendWXMsgImg(String imgPath, String thumbImgPath, boolean isTimeLine, int scores, int levels) {
		if (isNetWorkConnect()) {
			if (api.isWXAppInstalled()) {
				if (isTimeLine) {
					if (!isSupportedWXTimeLine()) {
						return;
					}
				}
				InputStream in = null;
				InputStream thumbin = null;

				try {
					in = mActivity.getAssets().open(imgPath);
					thumbin = mActivity.getAssets().open(thumbImgPath);
					// The full image is stamped with the score and level; pressScoresAndLevel
					// recycles the decoded original, and the stamped copy becomes the image
					// object.
					Bitmap bmp = pressScoresAndLevel(BitmapFactory.decodeStream(in),
							scores+"",levels+"",true);
					
					WXImageObject imgObj = new WXImageObject(bmp);
					
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;
					
					msg.title = "龙珠粉碎传奇&星座";
					
					// The stamped bitmap is scaled to 145 by 145 for the thumbnail, and that
					// scaled bitmap is recycled once encoded.
					msg.thumbData = bmpToByteArray(
							Bitmap.createScaledBitmap(bmp, 145, 145, true), true);
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img");
					req.message = msg;
					req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
							: SendMessageToWX.Req.WXSceneSession;

					api.sendReq(req);
				} catch (IOException e) {										
					Toast.makeText(mActivity, imgPath+"no found!", Toast.LENGTH_LONG).show();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
					if (thumbin != null) {
						try {
							thumbin.close();
						} catch (IOException e) {
						}
					}
				}
			} else {
				Toast.makeText(mActivity, "WeChat no installed!",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(mActivity, "Network is not available!",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	private static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {

		byte[] bs = null;

		try {

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// Encodes as JPEG at quality 95, which keeps no alpha channel.
			bmp.compress(Bitmap.CompressFormat.JPEG, 95, output);

			bs = output.toByteArray();
			// Recycling is left to the caller. After it, the bitmap cannot be drawn or encoded
			// again.
			if (needRecycle) {
				bmp.recycle();
			}

			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bs;

	}
	
	/*
     * 在图片上绘制分数和关卡
     */
    private static Bitmap pressScoresAndLevel(Bitmap targetImg, String pressScore, String pressLevel, boolean isRecycle) {
    	Bitmap bitmap = null;
    	
        if (targetImg == null) {
            return null;
        }
        
        try {
	        int w = targetImg.getWidth();
	        int h = targetImg.getHeight();
	
	        // An RGB_565 target has no alpha, so transparent areas of the source come out as the
	        // zeroed, black background.
	        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
	        
	        Canvas canvasTemp = new Canvas(bitmap);
	        Typeface font = Typeface.create("Arial", Typeface.NORMAL);
	        Paint p = new Paint();
	        canvasTemp.drawBitmap(targetImg, 0, 0, p);
	        p.setTypeface(font);
	        p.setTextSize(60);
	        p.setAntiAlias(true);
	        	       
	        //设置好边框的大小
	        p.setStrokeWidth(7);
	        //设置好边框的颜色
	        p.setARGB(255, 0x43, 0xd9, 0x00);
	        //先描边再填充，把边框和内容区域分开绘制
	        p.setStyle(Paint.Style.FILL_AND_STROKE);
	        // Each string is drawn twice: a green stroke-and-fill pass, then a white fill pass on
	        // top, giving white text with a green outline. The score moves 9 px left of centre per
	        // character, 155 px above the bottom; for w=720 and "1234", x=360-36=324.
	        canvasTemp.drawText(pressScore, (float)(w /2 - pressScore.length() * 9.0), h - 155, p);
	        p.setStyle(Paint.Style.FILL);
	        //将内容区域设置成白色
	        p.setColor(Color.WHITE);
	        canvasTemp.drawText(pressScore, (float)(w /2 - pressScore.length() * 9.0), h - 155, p);
	        
	        p.setTextSize(45);
	        //设置好边框的大小
	        p.setStrokeWidth(4);
	        //设置好边框的颜色
	        p.setARGB(255, 0x43, 0xd9, 0x00);
	        //先描边再填充，把边框和内容区域分开绘制
	        p.setStyle(Paint.Style.FILL_AND_STROKE);
	        // The level sits 265 px above the bottom, about 125 px from the right edge and 10 px
	        // further left per character; for w=720 and "12", x=720-125-20=575.
	        canvasTemp.drawText(pressLevel, (float)(w - 125 - pressLevel.length()* 10.0), h - 265, p);
	        p.setStyle(Paint.Style.FILL);
	        //将内容区域设置成白色
	        p.setColor(Color.WHITE);
	        canvasTemp.drawText(pressLevel, (float)(w - 125 - pressLevel.length()* 10.0), h - 265, p);
	        // The source is recycled only after both strings are drawn. Any exception instead
	        // makes the method return null.
	        if(isRecycle)targetImg.recycle();
        } catch(Exception e) {
        	e.printStackTrace();        	
        	bitmap = null; 
        }
        return bitmap;
    }
	
	/**
	 * 可在非UI线程调用，发送图片消息
	 */
	public static void sendWXMsgImg(final String imgPath, final String thumbImgPath,final boolean isTimeLine, final int scores, final int levels) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				handlerSendWXMsgImg(imgPath ,thumbImgPath, isTimeLine, scores, levels);
			}
		});
	}

	private static String buildTransaction(final String type) {
		// A null type falls back to the bare millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	 * Same test as AppUtils.networkStatus but without a toast, since each caller shows its own.
	 */
	private static boolean isNetWorkConnect() {
		boolean ret = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		if ((networkInfo != null) && networkInfo.isConnected()) {
			ret = true;
		}
		return ret;
	}
	
	public static String getApplicationid(){
		return mApplicationID;
	}
	
	public static void setApplicationID(String id){
		mApplicationID = id;
	}
	
	public static void handleRewardWX(int errCode){
		// Calls native code on the caller's thread, unlike MyAppWallManager.handleUpdatePoint,
		// which switches to the GL thread.
		nativeOnRewardWX(errCode);
	}
	
	private static native void nativeOnRewardWX(int errCode);
	
}
