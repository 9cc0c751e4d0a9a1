/*
 * Stand-in for the offer-wall SDK's callback, which no registry serves; see AdWall.
 */
package com.rensara.mwall;

public interface IAdWallSpendPointsNotifier {

	void onFailSpendPoints();

	void onSpendPoints(String currencyName, Integer pointTotal);
}
