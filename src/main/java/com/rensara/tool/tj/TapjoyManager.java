/*
 * Static helper around the Tapjoy SDK for one Android activity. setActivity stores the activity,
 * connects, registers notifiers and asks for the point balance. The show, spend, get and award
 * calls each post a task to that activity's UI thread, so setActivity must run first or mActivity
 * is null. The lifecycle methods pass pause, resume and destroy on to the connect instance.
 */
package com.rensara.tool.tj;

import android.app.Activity;

import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;

import java.util.Hashtable;

public class TapjoyManager {
	
	// ---------------------------------------------------------------------------------------------
	// field
    // ---------------------------------------------------------------------------------------------

	public static final String TAG = "TapjoyManager";
	
	static Activity mActivity = null;
	
	/**
	 * Notifier instances are built once when the class loads and are shared by every call;
	 * setActivity registers only the earned-points one directly.
	 */
	private static TapjoyEarnedPointsNotifier tapjoyEarnedNotifier = new EarnedPointsNotifier();
	static TapjoyNotifier tapjoyNotifier = new PointsNotifier();	
	static TapjoySpendPointsNotifier tapjoySpendPointsNotifier = new SpendPointsNotifier();
	private static TapjoyVideoNotifier tapjoyVideoNotifier = new VideoNotifier();
	static TapjoyFullScreenAdNotifier tapjoyFullScreenAdNotifier = new FullScreenAdNotifier();
	static TapjoyAwardPointsNotifier tapjoyAwardPointsNotifier = new AwardPointsNotifier();

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setActivity(Activity activity) {
		mActivity = activity;
		
		Hashtable<String,String> flags = new Hashtable<String,String>();
		// Passed as a connect flag; the string value false turns SDK logging off.
		flags.put("enable_logging", "false");
		TapjoyConnect.requestTapjoyConnect(
				mActivity.getApplicationContext(), 
				"YOUR_TAPJOY_APP_ID", 
				"YOUR_TAPJOY_SECRET_KEY", 
				flags);
		
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(tapjoyEarnedNotifier);
		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(new ViewNotifier());
		
		// Requests the balance right after connecting, posted through runOnUiThread, so it may be
		// deferred when called off the UI thread.
		getTapPoints();
	}

	/**
	 * Maps a view type code to a readable label, for example 2 gives daily reward ad and 7 gives
	 * undefined type: 7.
	 */
	public static String getViewName(int i) {
		String name;
		switch (i) {
		case 0:
			name = "offer wall ad";
			break;
		case 1:
			name = "fullscreen ad";
			break;
		case 2:
			name = "daily reward ad";
			break;
		case 3:
			name = "video ad";
			break;
		default:
			name = "undefined type: " + i;
			break;
		}
		return name;
	}
	
	public static void showOfferWall() {
		mActivity.runOnUiThread(new ShowOfferWallTask());
	}
	
	public static void spendTapPoints(int points) {
		mActivity.runOnUiThread(new SpendTapPointsTask(points));		
	}
	
	public static void showFullScreenAd() {
		mActivity.runOnUiThread(new ShowFullScreenAdTask());
	}
	
	public static void getTapPoints() {
		mActivity.runOnUiThread(new GetTapPointsTask());
	}
	
	public static void awardTapPoints(int points) {
		mActivity.runOnUiThread(new AwardTapPointsTask(points));
	}
	
	public static void onDestroy() {
		
		TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent(); 
	}
	public static void onPause() {
		// Auto-refresh is switched off before pausing, and onResume switches it back on before
		// resuming.
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);
		TapjoyConnect.getTapjoyConnectInstance().appPause();
	}
	
	public static void onResume() {
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(true);
		TapjoyConnect.getTapjoyConnectInstance().appResume();
	}
}
