/*
 * Holds one purchasable item and applies its reward when the store reports a successful purchase:
 * coins, optional ad removal and closing of the feature view, then a game refresh and analytics
 * events.
 */
package com.jalnolia.hpwheels;

import android.app.Activity;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.utils.FlurryUtils;

public class MyGoods extends Goods {
	private String sku;
	private Activity mainActivity;
	private boolean adFree;
	private int increment;

	public MyGoods(Activity mainActivity, String sku, int increment, boolean adFree) {
		super(sku);
		this.sku = sku;
		this.mainActivity = mainActivity;
		this.adFree = adFree;
		this.increment = increment;
	}

	@Override
	public void onPurchaseSuccess(Purchase purchase) {
		// An increment of 200 marks the special pack, which grants a fixed 10000 coins and unlocks
		// car 9 at level 2, 2 if it is still locked.
		if(increment == 200){
			Setting.limitSale();
			Setting.addCoins(10000);
			if (!Setting.isCarUnLocked(9)) {
				Setting.unLockCar(9);
				Setting.setCarLevel(9, 2, 2);
			}
			Setting.limitSale();
		}else{
			FlurryUtils.Coin_buy(sku);
			Setting.addCoins(increment);
		}
		if (adFree) {
			Setting.adFree();
			((DoodleActivity) mainActivity).closeFeatureView();
		}
		((DoodleActivity) mainActivity).game.update();
		FlurryUtils.LTO_success();
		FlurryUtils.LTO_Level(Config.levelId);
	}

}
