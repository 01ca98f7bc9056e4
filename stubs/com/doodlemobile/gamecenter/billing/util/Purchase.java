/*
 * Stand-in for the Doodle Mobile game-center SDK's billing purchase, which no registry serves.
 */
package com.doodlemobile.gamecenter.billing.util;

public class Purchase {
	public final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	@Override
	public String toString() {
		return "Purchase " + sku;
	}
}
