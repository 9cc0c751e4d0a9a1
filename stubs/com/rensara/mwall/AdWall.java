/*
 * Stand-in for the offer-wall SDK, which no registry serves. The real SDK keeps the balance on its
 * server; this one keeps it in the app's SharedPreferences and has no offers to show.
 */
package com.rensara.mwall;

import android.content.Context;
import android.content.SharedPreferences;

public class AdWall {

	private static final String CURRENCY_NAME = "points";
	private static final String KEY_POINTS = "points";

	private static SharedPreferences preferences;

	public static void init(Context context, String appId, String appSecret) {
		preferences = context.getSharedPreferences("AdWall_" + appId, Context.MODE_PRIVATE);
	}

	/** No offers can be shown, so the wall opens and closes at once. */
	public static void showAppOffers(IAdWallShowAppsNotifier notifier) {
		notifier.onShowApps();
		notifier.onDismissApps();
	}

	public static void getPoints(IAdWallGetPointsNotifier notifier) {
		notifier.onReceivePoints(CURRENCY_NAME, balance());
	}

	public static void awardPoints(int points, IAdWallAwardPointsNotifier notifier) {
		int total = balance() + points;
		preferences.edit().putInt(KEY_POINTS, total).apply();
		notifier.onAwardPoints(CURRENCY_NAME, total);
	}

	/** Fails and leaves the balance as it is when it holds fewer than points. */
	public static void spendPoints(int points, IAdWallSpendPointsNotifier notifier) {
		int total = balance() - points;
		if (total < 0) {
			notifier.onFailSpendPoints();
			return;
		}
		preferences.edit().putInt(KEY_POINTS, total).apply();
		notifier.onSpendPoints(CURRENCY_NAME, total);
	}

	private static int balance() {
		return preferences.getInt(KEY_POINTS, 0);
	}
}
