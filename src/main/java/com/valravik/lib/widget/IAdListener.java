package com.valravik.lib.widget;

/**
 * Lisenter when ad upen and close
 *
 */
public interface IAdListener {

	/**
	 * Called when the ad open
	 */
	void onAdOpen();

	/**
	 * Called when the ad os closed and user return the app
	 */
	void onAdClose();

}
