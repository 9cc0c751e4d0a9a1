/*
 * Walks once through the calls a game makes, with no assertions. It prepares a device whose SIM
 * operator the offer wall accepts and on which WeChat is installed. It then makes the
 * onCreate-style setActivity calls, followed by the points and share calls that the C++ side would
 * issue. Finally it prints each total that ShadowMyAppWallManager recorded and the extras of the
 * Intent that WeChat received.
 */
package com.rensara.tool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.rensara.tool.wx.WeChatManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The library as a game uses it, run on Robolectric: mvn -B -q test -Dtest=GameExample
 * The device has a Chinese SIM and WeChat installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMyAppWallManager.class)
public class GameExample {

	@Test
	public void run() {
		Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSimOperator("46001");
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// The same versionCode with which WeChatManagerTest accepts timeline sharing; that test
		// refuses the timeline at 0x21020000.
		wechat.versionCode = 0x21020001;
		shadowOf(activity.getPackageManager()).installPackage(wechat);

		// The game's onCreate.
		AppUtils.setActivity(activity);
		MyAppWallManager.setActivity(activity);
		WeChatManager.setApplicationID("wx-app-id");
		WeChatManager.setActivity(activity);

		// The game's C++ side.
		MyAppWallManager.awardTapPoints(50);
		MyAppWallManager.spendTapPoints(20);
		WeChatManager.sendWXMsgText("I scored 1234!", false);

		for (int total : ShadowMyAppWallManager.totals) {
			System.out.println("nativeOnUpdatePoint: " + total);
		}
		// Only the text message starts an Activity here, so the next started Intent is the request
		// for WeChat, whose extras sendReq filled with text and scene.
		Intent request = shadowOf(activity).getNextStartedActivity();
		System.out.println("WeChat received: \"" + request.getStringExtra("text") + "\", scene "
				+ request.getIntExtra("scene", -1));
	}
}
