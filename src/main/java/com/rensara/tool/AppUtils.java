/*
 * Static helpers that all work through one Activity stored by setActivity. They open the app's
 * store page, look up packages and the version code, build a key-plus-serial string from the
 * signing certificate, guess a China user from the SIM or locale, test the network and send the
 * task to the back. rateApp, getVersionCode and networkStatus read the stored activity without a
 * null check, so setActivity must run before them. isCnUser and moveToBack return false or do
 * nothing while it is null.
 */
package com.rensara.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class AppUtils {
	private static Activity mActivity = null;
	private static boolean isAmazon = false;

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setActivity(Activity mActivity) {
		AppUtils.mActivity = mActivity;
	}
	
	public static void rateApp(){
		// The intent is started from a Runnable posted to the UI thread, so rateApp may be called
		// from any thread.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String urlStr = isAmazon?"http://www.amazon.com/gp/mas/dl/android?p=":"market://details?id=";
				
				Uri uri = Uri.parse(urlStr+mActivity.getPackageName());  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				mActivity.startActivity(it);  
			}
		});
	}
	
	public static boolean isAppExist(Context context, String packageName) {
		boolean result = false;
		if (context != null && packageName != null) {
			try {
				// An unknown package makes getPackageInfo throw; any exception is caught and read
				// as absent, and a null context or name also yields false.
				context.getPackageManager().getPackageInfo(packageName,
						PackageManager.GET_SHARED_LIBRARY_FILES);
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static boolean isMarketExist(Context context) {
		// Delegates to isAppExist with a fixed package name, so it has the same false-on-failure
		// behaviour.
		return isAppExist(context, "com.android.vending");
	}

	public static int getVersionCode() {
		PackageManager packageManager = mActivity.getPackageManager();
		PackageInfo packInfo;
		// Stays 0 when the own package cannot be found, so a result of 0 means unknown.
		int versionCode = 0;
		try {
			packInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	public static String getSignInfo() {
		String signInfo = "";

		try {
			PackageInfo packageInfo = mActivity
					.getPackageManager().getPackageInfo(
							mActivity.getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;

			// Only the first signature is used; an empty array throws here and the catch leaves
			// the empty string.
			Signature sign = signatures[0];

			signInfo = parseSignature(sign.toByteArray());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return signInfo;
	}

	private static String parseSignature(byte[] signature) {

		String signNumberKey = "";

		try {

			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			// The key's toString layout differs between providers, so the modulus is cut out of
			// whichever of two known layouts is present.
			String pubKey = cert.getPublicKey().toString();

			if (pubKey.indexOf("modulus: ") != -1) {
				// For the layout "modulus: <value>\n", it skips the 9-character label and stops at
				// the next newline.
				pubKey = pubKey.substring(pubKey.indexOf("modulus: ") + 9,
						pubKey.indexOf("\n", pubKey.indexOf("modulus:")));

			} else if (pubKey.indexOf("{modulus=") != -1) {
				// For the layout "{modulus=<value>,publicExponent", it skips the 9 characters of
				// "{modulus=" and stops before ",publicExponent".
				pubKey = pubKey.substring(pubKey.indexOf("{modulus=") + 9,
						pubKey.indexOf(",publicExponent"));
			} else {
				pubKey = "";
			}

			// The modulus text is followed directly by the decimal serial number, with no
			// separator. If neither layout matched, only the serial remains.
			signNumberKey = pubKey + cert.getSerialNumber().toString();

		} catch (CertificateException e) {
			e.printStackTrace();
		}

		return signNumberKey;
	}

	public static boolean isCnUser() {
		boolean result = false;
		if(mActivity!=null){
			TelephonyManager mTelephonyManager = (TelephonyManager) mActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A SIM in any state other than READY, or an empty operator code, makes the check fall
			// back to the default locale's country.
			boolean simCardUnable = mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY;
			String simOperator = mTelephonyManager.getSimOperator();
			
			if (simCardUnable || TextUtils.isEmpty(simOperator)){
				String curCountry = Locale.getDefault().getCountry();
				// Uses contains rather than equals, so any country string that includes CN counts.
				if(curCountry!=null && curCountry.contains("CN")){
					result = true;
				}else{
					result = false;
				}
			}else{
				if (simOperator.startsWith("460")) { //460 是中国的移动国家码
					result = true;
				}
					
			}
		}
		
		
		return result;
	}

	public static boolean networkStatus() {
		boolean ret = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		if ((networkInfo != null) && networkInfo.isConnected()) {
			ret = true;
		}		
		// The toast is posted to the UI thread so callers on other threads can use this check. The
		// false result still returns at once, without waiting for the toast.
		if(!ret){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "Network is not available!", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		return ret;
	}
	
	public static void moveToBack(){
		if(mActivity!=null){
			// Passing true moves the whole task back even when this activity is not the task root.
			mActivity.moveTaskToBack(true);
		}
	}
}
