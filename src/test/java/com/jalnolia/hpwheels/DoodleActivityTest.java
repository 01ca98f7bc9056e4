/*
 * Launches DoodleActivity under Robolectric and checks the platform bridge it sets up. It covers
 * server time with the zone offset, the daily bonus kept across a second launch, and six 7 pm
 * reminder alarms that are scheduled, cancelled and fired. It also checks that store purchases are
 * granted only when Store.paid is set, that platform calls are logged under the "Platform" tag,
 * and that Flurry events are passed on. Each test gets a new activity from launch, which first
 * clears static listeners and cached values so an earlier test's state can't leak in. Setting's
 * statics are reset only where a test calls freshSetting.
 */
package com.jalnolia.hpwheels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.gamecenter.billing.Store;
import com.flurry.android.FlurryAgent;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.screen.BaseScreen;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.PlatformUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** DoodleActivity started through the real AndroidLauncher; never driven to onDestroy. */
@RunWith(RobolectricTestRunner.class)
public class DoodleActivityTest {
	DoodleActivity activity;
	StickManGame game;
	AlarmManager alarms;
	NotificationManager notifications;

	@Before
	public void launch() {
		// The listeners and the cached server time are cleared before setup, so
		// listenersAreWiredAtLaunch can only pass if the activity's own startup sets them again.
		PlatformUtil.setListener(null);
		FlurryUtils.setLiterer(null);
		MyDGlobalPrefences.serverTime = -1;
		FlurryAgent.lastEvent = null;
		// setup runs the activity through create, start and resume, so game is read only after
		// that.
		activity = Robolectric.buildActivity(DoodleActivity.class).setup().get();
		game = activity.game;
		alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void unpaid() {
		// Store.paid is static, so clearing it after each test keeps a paid purchase test from
		// granting items in the next one.
		Store.paid = false;
	}

	/** Fresh game data (the preferences are new in each test, Setting's statics are not). */
	static void freshSetting() {
		Setting.settingData = null;
		Setting.init();
	}

	static void idle() {
		// Runs whatever has been posted to the paused main looper; tests idle after buy, fireAlarm
		// and the ad calls before checking results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> platformMessages() {
		List<String> list = new ArrayList<String>();
		// Keeps the messages in log order, because the ad test compares the full ordered list.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Platform")) {
			list.add(item.msg);
		}
		return list;
	}

	@Test
	public void listenersAreWiredAtLaunch() {
		assertSame(activity, Gdx.app);
		assertTrue(game.isNetworkAvailable());
		assertEquals(MyDGlobalPrefences.serverTime, PlatformUtil.getServerTime());
		assertTrue(PlatformUtil.getServerTime() > 0);
	}

	@Test
	public void serverTimeIsStoredWithTheZoneOffset() {
		long now = System.currentTimeMillis();
		// Seconds since the epoch plus the default zone offset in seconds; at UTC+2 the offset of
		// 7200000 ms adds 7200. The 5 s delta covers the time between launch and this line.
		long expected = now / 1000 + TimeZone.getDefault().getOffset(now) / 1000;
		assertEquals(expected, MyDGlobalPrefences.serverTime, 5);
	}

	@Test
	public void dailyBonusClaimIsKeptAcrossARestart() {
		long today = PlatformUtil.getServerTime();
		// -1 means nothing has been claimed yet, and today's day count is 0.
		assertEquals(-1, PlatformUtil.GetBonusAlreadyGet());
		assertEquals(0, PlatformUtil.GetBonusDayCount(today));
		PlatformUtil.SetBonusDay();
		// A second launch reads the same preferences, so the claim made by SetBonusDay must
		// survive it: today then gives -1 and the next day, 86400 s on, gives 1.
		Robolectric.buildActivity(DoodleActivity.class).setup();
		assertEquals(0, PlatformUtil.GetBonusAlreadyGet());
		assertEquals(-1, PlatformUtil.GetBonusDayCount(today));
		assertEquals(1, PlatformUtil.GetBonusDayCount(today + 24 * 3600));
	}

	@Test
	public void remindersAreScheduledAtSevenPm() {
		game.addNotification();
		Calendar base = Calendar.getInstance();
		// At or after 19:00 the first reminder falls on the next day, so the base midnight moves
		// one day ahead.
		boolean after19 = base.get(Calendar.HOUR_OF_DAY) >= 19;
		base.set(Calendar.HOUR_OF_DAY, 0);
		base.set(Calendar.MINUTE, 0);
		base.set(Calendar.SECOND, 0);
		base.set(Calendar.MILLISECOND, 0);
		if (after19) {
			base.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Day offsets indexed by reminder id minus one: ids 1 to 6 fire 0, 1, 2, 3, 6 and 13 days
		// after the base midnight.
		int[] days = { 0, 1, 2, 3, 6, 13 };
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(6, scheduled.size());
		boolean[] seen = new boolean[7];
		for (ScheduledAlarm alarm : scheduled) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			int id = intent.getIntExtra("id", 0);
			// Ids 1 to 6 index seen directly; a missing id reads 0 and then fails on days[id - 1].
			seen[id] = true;
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
			// Trigger = base midnight + (days * 24 + 19) hours in ms; for id 5, days is 6, so (144
			// + 19) * 3600000 = 586800000 ms after base.
			assertEquals(base.getTimeInMillis() + (days[id - 1] * 24 + 19) * 3600000L, alarm.triggerAtTime);
			assertEquals(MyReceiver.class.getName(), intent.getComponent().getClassName());
			assertNotNull(intent.getStringExtra("text"));
		}
		assertTrue(seen[1] && seen[2] && seen[3] && seen[4] && seen[5] && seen[6]);
	}

	@Test
	public void remindersAreCancelled() {
		game.addNotification();
		// A notification is posted by hand so the test also proves that cancelNotification clears
		// notifications already shown, not only pending alarms.
		notifications.notify(3, new Notification());
		game.cancelNotification();
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void firedReminderPostsItsNotification() {
		game.addNotification();
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// Only the alarm with id 2 is fired, so exactly one notification must appear, and it
			// must appear under id 2.
			if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0) == 2) {
				shadowOf(alarms).fireAlarm(alarm);
			}
		}
		idle();
		assertEquals(1, shadowOf(notifications).size());
		Notification n = shadowOf(notifications).getNotification(2);
		assertFalse(n.extras.getString(Notification.EXTRA_TITLE).isEmpty());
		assertNotNull(n.extras.getString(Notification.EXTRA_TEXT));
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(DoodleActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void unpaidPurchaseGrantsNothing() {
		freshSetting();
		int coins = Setting.getCoins();
		// Without Store.paid, neither item may change coins, ad-free or car 9.
		game.buy(1);
		game.buy(6);
		idle();
		assertEquals(coins, Setting.getCoins());
		assertFalse(Setting.isAdFree());
		assertFalse(Setting.isCarUnLocked(9));
	}

	@Test
	public void paidPurchaseIsGrantedThroughMyGoods() {
		freshSetting();
		final int[] updates = { 0 };
		// A screen that counts update calls lets the test see that each granted purchase refreshes
		// the current screen: two buys, two updates.
		game.setScreen(new BaseScreen(game) {
			@Override
			public void update() {
				updates[0]++;
			}
		});
		int coins = Setting.getCoins();
		Store.paid = true;
		game.buy(0);
		idle();
		// Item 0 adds 10000 coins only. Item 6 adds another 10000, unlocks car 9 with
		// getCarLevel(9, 2) at 2, turns on ad-free and logs one platform message.
		assertEquals(coins + 10000, Setting.getCoins());
		assertFalse(Setting.isAdFree());
		game.buy(6);
		idle();
		assertEquals(coins + 20000, Setting.getCoins());
		assertTrue(Setting.isCarUnLocked(9));
		assertEquals(2, Setting.getCarLevel(9, 2));
		assertTrue(Setting.isAdFree());
		assertEquals(Arrays.asList("message 6"), platformMessages());
		assertEquals(2, updates[0]);
	}

	@Test
	public void adRateAndMoreGamesReachThePlatform() {
		freshSetting();
		game.rate();
		game.showMoreGames();
		game.showFullScreenAd("test");
		game.closeFullScreenAd();
		game.showFullScreenAdExit();
		game.closeFullScreenAdExit();
		game.showFeatureView();
		game.closeFeatureView();
		idle();
		// Each of the eight calls above logs one Platform message in call order, and the exact
		// text, including the rectangle, is part of what is checked.
		assertEquals(Arrays.asList("message 8", "message 2", "message 9", "message 16", "message 17 true",
				"message 16 true", "message 5 Rect(160, 420 - 640, 480)", "message 6"), platformMessages());
		assertFalse(game.isFullScreenSmallReday());
		assertFalse(game.isFullScreenShow());
	}

	@Test
	public void flurryEventsArePassedOn() {
		// The first FlurryAgent log is the session start made during launch. Coin_buy then records
		// event "Charge" with the item under the key "Coin_buy".
		assertEquals("start session", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
		FlurryUtils.Coin_buy("coin_199");
		assertEquals("Charge", FlurryAgent.lastEvent);
		assertEquals("coin_199", FlurryAgent.lastParams.get("Coin_buy"));
	}
}
