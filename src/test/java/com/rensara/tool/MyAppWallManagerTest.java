/*
 * Drives MyAppWallManager's points calls and checks the totals it forwards to the game, which
 * ShadowMyAppWallManager captures in place of the native nativeOnUpdatePoint. Each test clears
 * that static list and builds a Cocos2dxActivity. It then calls startGame, which sets the SIM
 * operator and registers the activity with AppUtils and MyAppWallManager. Balances start at zero
 * in every test, as the leading 0 in each recorded list shows.
 */
package com.rensara.tool;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMyAppWallManager.class)
public class MyAppWallManagerTest {

	private Cocos2dxActivity activity;
	private Locale locale;

	@Before
	public void setUp() {
		locale = Locale.getDefault();
		// The list is static and outlives each test, so without this the totals of earlier tests
		// would come first.
		ShadowMyAppWallManager.totals.clear();
		activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	/** Joins the managers as the game's onCreate does, on a SIM from the given operator. */
	private void startGame(String simOperator) {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSimOperator(simOperator);
		AppUtils.setActivity(activity);
		MyAppWallManager.setActivity(activity);
	}

	@Test
	public void eachNewTotalReachesTheGame() {
		startGame("46001");
		MyAppWallManager.awardTapPoints(50);
		MyAppWallManager.spendTapPoints(20);

		// The leading 0 precedes the award; then 0 + 50 = 50 and 50 - 20 = 30.
		assertEquals(asList(0, 50, 30), ShadowMyAppWallManager.totals);
	}

	@Test
	public void spendingMoreThanTheBalanceReportsNothingAndKeepsIt() {
		startGame("46001");
		MyAppWallManager.awardTapPoints(30);
		MyAppWallManager.spendTapPoints(31);
		// Spending 31 of a balance of 30 fails, so no total is recorded and the balance stays 30,
		// as the getTapPoints call below confirms.
		assertEquals(asList(0, 30), ShadowMyAppWallManager.totals);

		MyAppWallManager.getTapPoints();
		assertEquals(asList(0, 30, 30), ShadowMyAppWallManager.totals);
	}

	@Test
	public void closingTheOfferWallReportsTheBalance() {
		startGame("46001");
		MyAppWallManager.awardTapPoints(30);
		MyAppWallManager.showOfferWall();

		assertEquals(asList(0, 30, 30), ShadowMyAppWallManager.totals);
	}

	@Test
	public void otherUsersGetNoOfferWall() {
		Locale.setDefault(Locale.US);
		startGame("31026");
		MyAppWallManager.awardTapPoints(50);
		MyAppWallManager.spendTapPoints(20);
		MyAppWallManager.getTapPoints();
		MyAppWallManager.showOfferWall();

		assertTrue(ShadowMyAppWallManager.totals.isEmpty());
	}
}
