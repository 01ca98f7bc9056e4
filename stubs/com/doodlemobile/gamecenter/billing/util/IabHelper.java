/*
 * Stand-in for the Doodle Mobile game-center SDK's billing helper, which no registry serves.
 * There is no billing service, so consuming finishes at once.
 */
package com.doodlemobile.gamecenter.billing.util;

public class IabHelper {
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase);
	}
}
