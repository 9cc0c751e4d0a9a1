/*
 * Wraps the AdWall offer wall. setActivity initialises the SDK with the app credentials and
 * requests the balance at once. The show, get, spend and award calls each post their request to
 * the UI thread and pass one of four shared listeners. Successful get, award and spend callbacks
 * all send the reported total to MyAppWallManager.handleUpdatePoint, and closing the wall triggers
 * another getPoints. setActivity must run before any other call, because each one dereferences the
 * stored activity.
 */
package com.rensara.tool.midi;

import android.app.Activity;
import android.util.Log;

import com.rensara.mwall.AdWall;
import com.rensara.mwall.IAdWallAwardPointsNotifier;
import com.rensara.mwall.IAdWallGetPointsNotifier;
import com.rensara.mwall.IAdWallShowAppsNotifier;
import com.rensara.mwall.IAdWallSpendPointsNotifier;
import com.rensara.tool.MyAppWallManager;

public class MidiManager {

	public static final String TAG = "MidiManager";
	
	private static Activity mActivity = null;

	private static IAdWallShowAppsNotifier iAdWallShowAppsNotifier = new IAdWallShowAppsNotifier() {
        @Override
        public void onShowApps() {
            Log.d(TAG, "开始显示积分墙的Activity");
        }

        @Override
        public void onDismissApps() {
            Log.d(TAG, "关闭积分墙的Activity");
            // Re-reads the balance after the wall closes, and the result reaches the game through
            // the get-points listener.
            getPoints();
        }

    };
    
    private static IAdWallGetPointsNotifier iAdWallGetPointsNotifier = new IAdWallGetPointsNotifier() {
        @Override
        public void onFailReceivePoints() {
            // Failures in every listener are only logged, so the game keeps its last reported
            // total.
            Log.d(TAG, "获取积分失败");
        }

        @Override
        public void onReceivePoints(String currencyName, Integer pointTotal) {
            Log.d(TAG, "IAdWallGetPointsNotifier--" + currencyName + ":" + pointTotal);
            // The Integer total is unboxed to int and forwarded as the new balance, not as a
            // change.
            MyAppWallManager.handleUpdatePoint(pointTotal);
        }
    };
    
    private static IAdWallAwardPointsNotifier iAdWallAwardPointsNotifier = new IAdWallAwardPointsNotifier() {
        @Override
        public void onFailAwardPoints() {
             Log.e(TAG, "增加积分失败!");
        }

        @Override
        public void onAwardPoints(String currencyName, Integer pointTotal) {
            Log.d(TAG, "IAdWallAwardPointsNotifier--" + currencyName + ":" + pointTotal);
            MyAppWallManager.handleUpdatePoint(pointTotal);
        }
    };
    
    private static IAdWallSpendPointsNotifier iAdWallSpendPointsNotifier = new IAdWallSpendPointsNotifier() {
        @Override
        public void onFailSpendPoints() {
            Log.e(TAG, "消费积分失败!");
        }

        @Override
        public void onSpendPoints(String currencyName, Integer pointTotal) {
            Log.d(TAG, "IAdWallSpendPointsNotifier--" + currencyName + ":" + pointTotal);
            MyAppWallManager.handleUpdatePoint(pointTotal);
        }
    };

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setActivity(Activity mActivity) {
		MidiManager.mActivity  = mActivity;
		
		final String appId ="YOUR_APP_ID";
		final String appSecret = "YOUR_APP_SECRET";
		// Initialisation must happen before any other AdWall call made through this class.
		AdWall.init(mActivity, appId, appSecret);
		
		// Gives the game an initial total straight after initialisation.
		getPoints();
	}

	public static void showAppOffers(){
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				AdWall.showAppOffers(iAdWallShowAppsNotifier);
			}
		});
	}
	
	public static void getPoints(){
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Only this request catches exceptions. String.valueOf logs a null message as the
				// text "null" instead of failing.
				try{
					AdWall.getPoints(iAdWallGetPointsNotifier);
				}catch(Exception e){
					Log.d(TAG, String.valueOf(e.getMessage()));
				}
			}
		});
	}
	
	public static void spendPoints(final int point){
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				AdWall.spendPoints(point, iAdWallSpendPointsNotifier);
			}
		});
	}
	
	public static void awardPoints(final int point){
		mActivity.runOnUiThread(new Runnable() {
			public void run() {				
				AdWall.awardPoints(point, iAdWallAwardPointsNotifier);
			}
		});
	}
	
}
