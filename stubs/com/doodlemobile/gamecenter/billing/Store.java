/*
 * Stand-in for the Doodle Mobile game-center SDK's in-app billing store, which no registry serves.
 * Every purchase answers unpaid and nothing is granted. Only test code sets paid to true, to have
 * the message's goods granted at once.
 */
package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.billing.util.Purchase;

public class Store {
	/** Set by tests only; production code never sets it. */
	public static boolean paid = false;
	private final Goods[] goods;

	public Store(String base64Key, Goods[] goods) {
		this.goods = goods;
	}

	/** The message code is the index of the goods to buy. */
	public Handler getBillingHandler() {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Goods g = goods[msg.what];
				if (paid) {
					g.onPurchaseSuccess(new Purchase(g.sku));
				} else {
					Log.i("Store", "purchase of " + g.sku + " not paid");
				}
			}
		};
	}

	public void onCreate(Activity activity) {
	}

	/** No billing activity is ever started, so no result is the store's. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onDestroy() {
	}
}
