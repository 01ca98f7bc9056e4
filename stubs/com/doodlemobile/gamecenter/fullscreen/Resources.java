/*
 * Stand-in for the listener types of the Doodle Mobile game-center SDK, which no registry serves.
 */
package com.doodlemobile.gamecenter.fullscreen;

import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class Resources {
	public interface GetServerTimeListener {
		/** Epoch seconds; a negative value is a failure. */
		void onServerTimeRecived(long servertime);
	}

	public interface InAppBillingStartConsumeListener {
		void onInAppBillingStartConsume(IabHelper helper, Purchase purchase,
				IabHelper.OnConsumeFinishedListener listener);
	}

	public interface FullScreenCloseListener {
		void onFullSCreenClosed();
	}
}
