/*
 * Checks the requests that WeChatManager hands to WeChat and the cases in which it refuses to
 * send. setUp installs a WeChat package whose versionCode allows timeline sharing, and gives
 * WeChatManager an app ID and a fresh Activity. Each request arrives as an Intent for WeChat's
 * package, so sent() reads its extras. A refusal shows as the latest toast with no Activity
 * started. Result codes reach the game through nativeOnRewardWX, which ShadowWeChatManager
 * records.
 */
package com.rensara.tool.wx;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeChatManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatManagerTest {

	private static final String TITLE = "龙珠粉碎传奇&星座,年度不容错过的益智消除游戏.";

	private Activity activity;

	@Before
	public void setUp() {
		// codes is static, so it is emptied before each test.
		ShadowWeChatManager.codes.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		installWeChat(0x21020001);
		WeChatManager.setApplicationID("wx-app-id");
		WeChatManager.setActivity(activity);
	}

	private void installWeChat(int versionCode) {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = versionCode;
		shadowOf(activity.getPackageManager()).installPackage(wechat);
	}

	/** The request that WeChat received. */
	private Intent sent() {
		// getNextStartedActivity removes the Intent it returns, so each send needs exactly one
		// sent() call, in order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", intent.getPackage());
		assertEquals("wx-app-id", intent.getStringExtra("appId"));
		return intent;
	}

	private static Bitmap decode(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	@Test
	public void textGoesToAChatOrTheTimeline() {
		WeChatManager.sendWXMsgText("hello", false);
		Intent chat = sent();
		assertEquals("hello", chat.getStringExtra("text"));
		assertEquals(0, chat.getIntExtra("scene", -1));

		WeChatManager.sendWXMsgText("hello all", true);
		Intent timeline = sent();
		assertEquals("hello all", timeline.getStringExtra("text"));
		assertEquals(1, timeline.getIntExtra("scene", -1));
	}

	@Test
	public void cardsCarryTheAssetAsThumbnail() {
		WeChatManager.sendWXMsg("beat 1234", "thumb.png", false);
		Intent appCard = sent();
		assertEquals("摧毁龙珠，征服所有星座!", appCard.getStringExtra("extInfo"));
		assertEquals(TITLE, appCard.getStringExtra("title"));
		assertEquals("beat 1234", appCard.getStringExtra("description"));
		assertEquals(0, appCard.getIntExtra("scene", -1));
		assertEquals(64, decode(appCard.getByteArrayExtra("thumbData")).getWidth());

		// A timeline share is checked as a webpage link carrying the store URL, where the chat
		// share was app data with extInfo.
		WeChatManager.sendWXMsg("beat 1234", "thumb.png", true);
		Intent webCard = sent();
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.egs.dragonball.horoscope",
				webCard.getStringExtra("webpageUrl"));
		assertEquals("beat 1234", webCard.getStringExtra("description"));
		assertEquals(1, webCard.getIntExtra("scene", -1));
		assertEquals(64, decode(webCard.getByteArrayExtra("thumbData")).getWidth());
	}

	@Test
	public void imageCarriesTheScoreAndLevel() {
		WeChatManager.sendWXMsgImg("share.png", "thumb.png", true, 1234, 12);
		Intent intent = sent();
		assertEquals(1, intent.getIntExtra("scene", -1));
		Bitmap thumb = decode(intent.getByteArrayExtra("thumbData"));
		// The thumbnail comes out 145 by 145, while the shared image keeps a width of 480.
		assertEquals(145, thumb.getWidth());
		assertEquals(145, thumb.getHeight());

		Bitmap image = decode(intent.getByteArrayExtra("imageData"));
		assertEquals(480, image.getWidth());
		// The top-left pixel is taken as the background colour; any pixel inside a box that
		// differs from it means text was drawn there.
		int plain = image.getPixel(0, 0);
		// "1234" at 60 px starts at x = 240 - 4 * 9 on the baseline 155 px above the bottom;
		// "12" at 45 px starts at x = 480 - 125 - 2 * 10 on the baseline 265 px above the bottom.
		assertTrue(differs(image, plain, 204, 480 - 200, 276, 480 - 155));
		assertTrue(differs(image, plain, 335, 480 - 300, 375, 480 - 265));
	}

	private static boolean differs(Bitmap image, int plain, int left, int top, int right, int bottom) {
		// Scans the half-open box [left, right) by [top, bottom) row by row and stops at the first
		// differing pixel; an empty box gives false.
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (image.getPixel(x, y) != plain) {
					return true;
				}
			}
		}
		return false;
	}

	private void assertRefused(String toast) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noNetworkSendsNothing() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		WeChatManager.sendWXMsgText("hello", false);
		assertRefused("Network is not available!");
	}

	@Test
	public void missingWeChatSendsNothing() {
		shadowOf(activity.getPackageManager()).deletePackage("com.tencent.mm");
		WeChatManager.sendWXMsg("hello", "thumb.png", false);
		assertRefused("WeChat no installed!");
	}

	@Test
	public void oldWeChatSendsNothingToTheTimeline() {
		// Installing again replaces the package, and with versionCode 0x21020000 the timeline
		// share is refused.
		installWeChat(0x21020000);
		WeChatManager.sendWXMsgImg("share.png", "thumb.png", true, 1234, 12);
		assertRefused("WeChat timeline not supported!");
	}

	@Test
	public void missingAssetSendsNothing() {
		WeChatManager.sendWXMsg("hello", "missing.png", false);
		// The expected toast is the asset name joined directly to the message, with no space
		// between them.
		assertRefused("missing.pngno found!");
	}

	@Test
	public void resultCodeReachesTheGame() {
		// The code reaches the native side unchanged, so -2 is recorded as -2.
		WeChatManager.handleRewardWX(-2);
		assertEquals(asList(-2), ShadowWeChatManager.codes);
	}
}
