/*
 * Stand-in for the Doodle Mobile game-center SDK's store item, which no registry serves.
 */
package com.doodlemobile.gamecenter.billing;

import com.doodlemobile.gamecenter.billing.util.Purchase;

public class Goods {
	public final String sku;

	public Goods(String sku) {
		this.sku = sku;
	}

	/** Called on the main thread when this item has been bought. */
	public void onPurchaseSuccess(Purchase purchase) {
	}
}
