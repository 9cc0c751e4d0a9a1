/*
 * Stand-in for the offer-wall SDK's callback, which no registry serves; see AdWall.
 */
package com.rensara.mwall;

public interface IAdWallGetPointsNotifier {

	void onFailReceivePoints();

	void onReceivePoints(String currencyName, Integer pointTotal);
}
