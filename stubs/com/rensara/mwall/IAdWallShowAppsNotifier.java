/*
 * Stand-in for the offer-wall SDK's callback, which no registry serves; see AdWall.
 */
package com.rensara.mwall;

public interface IAdWallShowAppsNotifier {

	void onShowApps();

	void onDismissApps();
}
