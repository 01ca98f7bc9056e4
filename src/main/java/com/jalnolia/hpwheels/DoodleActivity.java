/*
 * Hosts the game activity and connects it to ad, billing, analytics and notification services.
 * Field initialisers build the purchasable goods and the store. onCreate registers platform
 * callbacks and listener objects that the game and the utility classes call back into, and the
 * lifecycle methods forward to Platform, FlurryAgent and the store. Game requests such as showing
 * ads or rating become messages on the Platform handler, and purchases become messages on the
 * store's billing handler. The server time received from Platform is kept in
 * MyDGlobalPrefences.serverTime, where the bonus listener reads it back.
 */
package com.jalnolia.hpwheels;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.doodlemobile.gamecenter.net.DNetworkStatus;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.ads.mediation.admob.AdmobUtils;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.PlatformUtil;

import java.util.Map;

public class DoodleActivity extends AndroidLauncher {

	private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
	/**
	 * SKU_ID and SKU_NUM are parallel arrays: entry i of SKU_NUM is the increment given to the
	 * goods for SKU i, so both must keep the same length and order.
	 */
	private static final String[] SKU_ID = { "coin_199", "coin_499", "coin_999", "coin_1999", "coin_4999", "coin_9999", "special_499" };
	private static final int[] SKU_NUM = { 10000, 28000, 58000, 120000, 300000, 700000, 200 };
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	/**
	 * Only the first pack is built with adFree false; each of the other purchases also turns ads
	 * off.
	 */
	private MyGoods[] goodsArray = new MyGoods[] {
			new MyGoods(this, SKU_ID[0], SKU_NUM[0], false),
			new MyGoods(this, SKU_ID[1], SKU_NUM[1], true),
			new MyGoods(this, SKU_ID[2], SKU_NUM[2], true),
			new MyGoods(this, SKU_ID[3], SKU_NUM[3], true),
			new MyGoods(this, SKU_ID[4], SKU_NUM[4], true),
			new MyGoods(this, SKU_ID[5], SKU_NUM[5], true),
			new MyGoods(this, SKU_ID[6], SKU_NUM[6], true) };
	/**
	 * Field initialisers run top to bottom, so goodsArray must be declared before store and store
	 * before billHandler, or they would see null.
	 */
	private Store store = new Store(base64EncodedPublicKey, goodsArray);
	private final Handler billHandler = store.getBillingHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Platform.setFaceBookADID("YOUR_FACEBOOK_AD_ID");
		
		Platform.setFull_Admob_ID(AdmobUtils.ID("94D59ADF7222B32267096F8871028750FFECDFD92CBBD5253FA4DC38F22D3D309DE5A3994D0CD81A"));
		
		Platform.onCreate(this, true, true);
		//store
		store.onCreate(this);
		// initial
		MyDGlobalPrefences.init(this);
		// listener
		initPlatform();
		initGameListener();
		initFlurryListener();
		initPlatformListener();
		FacebookSdk.sdkInitialize(getApplicationContext());
	}
	
	private void initPlatformListener() {
		PlatformUtil.setListener(new PlatformUtil.PlatformUtilListener() {
			
			@Override
			public int GetBonusAlreadyGet() {
				return MyDGlobalPrefences.GetBonusAlreadyGot();
			}
			
			@Override
			public void SetBonusDay(long time) {
				MyDGlobalPrefences.SetBonusCount(MyDGlobalPrefences.serverTime);
			}
			
			@Override
			public long getServerTime() {
				return MyDGlobalPrefences.serverTime;
			}
			
			@Override
			public int GetBonusDayCount(long servertime) {
				return MyDGlobalPrefences.GetBonusCount(servertime);
			}
		});
	}

	private void initFlurryListener() {
		FlurryUtils.setLiterer(new FlurryUtils.FlurryListener() {
			
			@Override
			public void logEvent(String e, Map<String, String> map) {
				FlurryAgent.logEvent(e, map);
			}
		});
	}

	private void initGameListener() {
		game.setGameListener(new StickManGame.GameListener() {

			@Override
			public void rate() {
				DoodleActivity.this.rate();
			}

			@Override
			public boolean ifFullScreenAdShow() {
				return DoodleActivity.this.isFullScreenAdShow();
			}

			@Override
			public boolean isFullScreenSmallReday() {
				return DoodleActivity.this.isFullScreenSmallReady();
			}

			@Override
			public void closeFullScreenAd() {
				DoodleActivity.this.closeFullScreenAd();
			}

			@Override
			public void closeFullScreenAdExit() {
				DoodleActivity.this.closeFullScreenAdExit();
			}

			@Override
			public void showFullScreenAdExit() {
				DoodleActivity.this.showFullScreenAdExit();
			}

			@Override
			public void closeFeatureView() {
				DoodleActivity.this.closeFeatureView();
			}

			@Override
			public void showFeatureView() {
				// The no-argument variant passes the fixed values 160, 420, 640, 480 to the
				// four-argument form.
				DoodleActivity.this.showFeatureView(160, 420, 640, 480);
			}

			@Override
			public void showFullScreenAd() {
				DoodleActivity.this.showFullScreenAd();
			}

			@Override
			public void showMoreGames() {
				DoodleActivity.this.showMoreGames();
			}

			@Override
			public void addNotification() {
				// Clears shown notifications and all six alarms before scheduling a new set, so
				// repeated calls leave a single schedule.
				NotificationUtil.cancelAll(DoodleActivity.this);
				NotificationUtil.add(DoodleActivity.this);
			}

			@Override
			public void cancelNotification() {
				NotificationUtil.cancelAll(DoodleActivity.this);
			}

			@Override
			public void showFeatureView(int x, int y, int width, int height) {
				DoodleActivity.this.showFeatureView(x, y, width, height);
			}

			@Override
			public void buy(int id) {
				// The game's id is sent unchanged as the message code to the store's billing
				// handler.
				billHandler.sendEmptyMessage(id);
			}

			@Override
			public boolean isNetworkAvailable() {
				return DNetworkStatus.isNetworkAvailable(DoodleActivity.this);
			}

		});
	}

	private void initPlatform() {
		Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {

			@Override
			public void onServerTimeRecived(long servertime) {
				// Negative values, including -1, mean failure, and serverTime then keeps its
				// previous value.
				if (servertime != -1 && servertime >= 0) {
					// Shifts the received value by the local time zone offset; for example, an
					// offset of 3600 and a server value of 1000 give 4600.
					MyDGlobalPrefences.serverTime = DGlobalPrefences.GetTimeZoneOffsetSecond() + servertime;
					Log.i("serverTime", "" + MyDGlobalPrefences.serverTime);
				} else
					Log.e("servertime", "Get ServerTime failed, you should ues local time instead.");
			}
		});

		Platform.setInAppBillingStartConsumeListener(new Resources.InAppBillingStartConsumeListener() {
			@Override
			public void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase,
					IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {
				try {
					// If any argument is missing, the call only logs and skips consumption;
					// otherwise consumption runs asynchronously and reports to the given listener.
					if (mHelper == null || purchase == null || mConsumeFinishedListener == null) {
						Log.e("DoodleStore", "StartConsumeListener failed, mHelper = " + mHelper + ", purchase = "
								+ purchase + ", mConsumeFinishedlistener = " + mConsumeFinishedListener);
					} else
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} catch (IllegalStateException e) {
					// An IllegalStateException from consumeAsync is printed and swallowed, so this
					// callback does not throw.
					e.printStackTrace();
				}
			}
		});

		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
			@Override
			public void onFullSCreenClosed() {
				game.fullScreenAdClosed();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The store sees the result first; the superclass gets it only when the store returns
		// false.
		if (!store.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void showMoreGames() {
		Platform.getHandler(this).sendEmptyMessage(2);
	}

	public void showFeatureView(int x, int y, int width, int height) {
		// Posts a message with code 5, arg1 14, arg2 12 and the Rect as its object to the Platform
		// handler.
		Message.obtain(Platform.getHandler(this), 5, 14, 12, new Rect(x, y, width, height)).sendToTarget();
	}

	public void closeFeatureView() {
		Platform.getHandler(this).sendEmptyMessage(6);

	}

	public void showFullScreenAd() {
		Platform.getHandler(this).sendEmptyMessage(9);
	}


	public void showFullScreenAdExit() {
		Message msg = Platform.getHandler(this).obtainMessage(17, Boolean.valueOf(true));
		Platform.getHandler(this).sendMessage(msg);
	}

	public void closeFullScreenAdExit() {
		// Uses the same code 16 as closeFullScreenAd but carries Boolean true as the message
		// object.
		Message msg = Platform.getHandler(this).obtainMessage(16, Boolean.valueOf(true));
		Platform.getHandler(this).sendMessage(msg);
	}


	public void closeFullScreenAd() {
		Platform.getHandler(this).sendEmptyMessage(16);
	}

	public boolean isFullScreenAdShow() {
		return Platform.isFullScreenSmallShowing();
	}

	public boolean isFullScreenSmallReady() {
		return Platform.isFullScreenSmallIsReady();
	}

	public void rate() {
		Platform.getHandler(this).sendEmptyMessage(8);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, which keeps start and stop
		// paired.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_SESSION_KEY");
		Platform.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Platform.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Platform.onResume();
		Gdx.app.log("DoodleActivity", "onResume");

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		Platform.onStop();
		Gdx.app.log("DoodleActivity", "onStop");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Platform.onDestroy();
		store.onDestroy();
		Gdx.app.log("DoodleActivity", "onDestory");
		// Ends the whole process after teardown, so static state such as
		// MyDGlobalPrefences.serverTime starts fresh on the next launch.
		System.exit(0);

	}

}
