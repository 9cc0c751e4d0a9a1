/*
 * Runs AppUtils' static helpers under Robolectric against a fresh Activity that setUp passes to
 * AppUtils.setActivity before each test, so every helper queries that Activity's shadowed package
 * manager, telephony and connectivity services. Each test arranges device state through
 * Robolectric shadows (installed packages, SIM operator, active network). It then checks the
 * returned value, the next started Intent or the latest toast. The default Locale is saved and
 * restored around each test because the CN-user case changes it and falls back to it when the SIM
 * operator is empty.
 */
package com.rensara.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	/** A self-signed X.509 certificate with a 512-bit RSA key, in DER and Base64. */
	private static final String CERTIFICATE = "MIIBODCB46ADAgECAghJhhrU4YDdXDANBgkqhkiG9w0BAQsFADAPMQ0wCwYDVQQDEwRnYW1lMCAXDTI2MTIxNzIxNTE1MloYDzIxMjYxMTIzMjE1MTUyWjAPMQ0wCwYDVQQDEwRnYW1lMFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALxbbyrmR+TFLHR6XwIsBYHNDF/ysDV1tKjWn03tuoMiBb/UuXzC+uAhLgNTnjl1q/xexPVtHRULaMCvOp52SS8CAwEAAaMhMB8wHQYDVR0OBBYEFBjGh9RUvZP3XRZHclda78NeFgyYMA0GCSqGSIb3DQEBCwUAA0EAcg7eeG3NCBPopk855RRYbfCq6OZSBO4GJFui4+ekxN6zOlXNHUnDBhtP/KHuW++lOlQMskOz9z3+RjJfEZndaQ==";
	/** Its key's modulus as the public key's text gives it (hex here), then its serial number in decimal. */
	private static final String SIGN_INFO = "bc5b6f2ae647e4c52c747a5f022c0581cd0c5ff2b03575b4a8d69f4dedba832205bfd4b97cc2fae0212e03539e3975abfc5ec4f56d1d150b68c0af3a9e76492f"
			+ "5297951513266675036";

	private Activity activity;
	private Locale locale;

	@Before
	public void setUp() {
		// Saved so tearDown can undo Locale.setDefault, which is JVM-wide and would otherwise leak
		// into later tests.
		locale = Locale.getDefault();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtils.setActivity(activity);
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	@Test
	public void rateAppOpensTheStorePage() {
		AppUtils.rateApp();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.rensara.tool", intent.getDataString());
	}

	@Test
	public void isAppExistFindsOnlyInstalledPackages() {
		// Robolectric's package manager starts without the store package, so this is false until
		// it is installed below; a null package name gives false rather than throwing.
		assertFalse(AppUtils.isMarketExist(activity));
		PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		shadowOf(activity.getPackageManager()).installPackage(market);

		assertTrue(AppUtils.isMarketExist(activity));
		assertFalse(AppUtils.isAppExist(activity, "com.example.missing"));
		assertFalse(AppUtils.isAppExist(activity, null));
	}

	@Test
	public void getVersionCodeIsTheManifests() {
		assertEquals(1, AppUtils.getVersionCode());
	}

	@Test
	public void getSignInfoIsModulusThenSerialNumber() throws Exception {
		// With no signatures on the app's own PackageInfo the result is the empty string;
		// installPackage below registers that PackageInfo again with the certificate attached.
		assertEquals("", AppUtils.getSignInfo());

		PackageInfo app = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		app.signatures = new Signature[] { new Signature(Base64.decode(CERTIFICATE, Base64.DEFAULT)) };
		shadowOf(activity.getPackageManager()).installPackage(app);

		assertEquals(SIGN_INFO, AppUtils.getSignInfo());
	}

	@Test
	public void isCnUserFollowsTheSimOperatorThenTheLocale() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		// The test expects operator 46001 to count as a CN user and 31026 not to; once the
		// operator is empty, the default Locale decides, here CHINA.
		shadowOf(telephony).setSimOperator("46001");
		assertTrue(AppUtils.isCnUser());

		shadowOf(telephony).setSimOperator("31026");
		assertFalse(AppUtils.isCnUser());

		shadowOf(telephony).setSimOperator("");
		Locale.setDefault(Locale.CHINA);
		assertTrue(AppUtils.isCnUser());
	}

	@Test
	public void networkStatusWarnsWhenOffline() {
		// Robolectric reports a connected network by default, so no toast appears until the active
		// network is set to null.
		assertTrue(AppUtils.networkStatus());
		assertEquals(0, ShadowToast.shownToastCount());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);

		assertFalse(AppUtils.networkStatus());
		assertEquals("Network is not available!", ShadowToast.getTextOfLatestToast());
	}
}
