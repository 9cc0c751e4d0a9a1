/*
 * Gates the offer wall behind a China-user check. setActivity stores the Cocos2dx activity,
 * evaluates the flag once and initialises MidiManager only when the flag is set; each points call
 * forwards only under the same flag. Totals come back through handleUpdatePoint to native code.
 */
package com.rensara.tool;

import com.rensara.tool.midi.MidiManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyAppWallManager {

	public static final String TAG = "MyAppWallManager";
	
	private static Cocos2dxActivity mActivity = null;
    
	static boolean isCnUser = false;
	
	public static Cocos2dxActivity getActivity() {
		return mActivity;
	}

	public static void setActivity(Cocos2dxActivity mActivity) {
		MyAppWallManager.mActivity  = mActivity;
		
		// AppUtils.isCnUser reads AppUtils's own stored activity, not the one passed here. Unless
		// AppUtils.setActivity ran first, this returns false and the wall stays off.
		isCnUser = AppUtils.isCnUser();
		
		if(isCnUser)
			MidiManager.setActivity(mActivity);
		
	}

	public static void showOfferWall(){
		if(isCnUser)
			MidiManager.showAppOffers();
	}
	
	public static void spendTapPoints(int point){
		if(isCnUser)
			MidiManager.spendPoints(point);
	}
	
	public static void awardTapPoints(int point){
		if(isCnUser)
			MidiManager.awardPoints(point);
	}
	
	public static void getTapPoints(){
		if(isCnUser)
			MidiManager.getPoints();
	}
	
	public static void showFullScreenAd(){
		
	}
	
	public static void onResume(){
		
	}
	
	public static void onPause(){
		
	}
	
	public static void onDestroy(){
		
	}
	 
	
	public static void handleUpdatePoint(final int point){
		if(mActivity!=null){
			// Native code is called on the GL thread. With no activity set, the update is dropped.
			mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					nativeOnUpdatePoint(point);
				}
			});
		}
	}
	
	private static native void nativeOnUpdatePoint(int nPoint);
}
