/*
 * Turns game events into analytics calls. Each public helper formats a single key/value pair and
 * passes it through a category method (Level, Charge, Store, LTO, View, Guide) to sendEvent.
 * sendEvent wraps the pair in a one-entry map and hands it to the registered listener. Events are
 * dropped silently unless the app runs on Android and setLiterer has supplied a listener.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {
	/**
	 * Platform hook that does the actual sending; null until setLiterer is called.
	 */
	private static FlurryListener listener;

	public interface FlurryListener{
		void logEvent(String event, Map<String,String> params);
	}

	/**
	 * param becomes the map key and value the map value, while eventName is the category passed as
	 * the event name.
	 */
	private static void sendEvent(String param, String value, String eventName) {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			Map<String, String> params=new HashMap<String, String>(1);
			params.put(param, value);
			 if(listener!= null)
				listener.logEvent(eventName, params);
		}
	}

	public static void setLiterer(FlurryListener literer){
		listener = literer;
	}
	private static void Level(String param, String value) {
		sendEvent(param, value, "Level");
	}

	private static void Charge(String param, String value) {
		sendEvent(param, value, "Charge");
	}

	private static void Store(String param, String value) {
		sendEvent(param, value, "Store");
	}

	private static void LTO(String param, String value) {
		sendEvent(param, value, "LTO");
	}

	private static void View(String param, String value) {
		sendEvent(param, value, "View");
	}

	private static void guide(String param, String value) {
		sendEvent(param, value, "Guide");
	}

	/**
	 * Level ids are zero-based and reported one-based: level_start(0) sends key level_start with
	 * value level1.
	 */
	public static void level_start(int levelId) {
		Level("level_start", "level" + (levelId + 1));
	}

	public static void level_3stars(int levelId) {
		Level("level_3stars", "level" + (levelId + 1));
	}
	/**
	 * The key here is level_re, not level_retry.
	 */
	public static void level_retry(int levelId) {
		Level("level_re", "level" + (levelId + 1));
	}

	public static void level_pause(int levelId) {
		Level("level_pause", "level" + (levelId + 1));
	}

	public static void level_unlock(int levelId) {
		Level("level_unlock", "level" + (levelId + 1));
	}

	public static void level_lose(int levelId) {
		Level("level_lose", "level" + (levelId + 1));
	}

	public static void level_buyback(int levelId) {
		Level("level_buyback", "level" + (levelId + 1));
	}

	public static void Package_buy() {
		Charge("Package_buy", "Package_buy");
	}
	public static void Coin_buy(String param){
		Charge("Coin_buy", param);
	}
	/**
	 * Car ids and upgrade levels go out unchanged, e.g. (2, 3) gives car_2_level_3, unlike
	 * car_purchase, which adds one to the id.
	 */
	public static void Levelup_fuel_purchase(int carId, int level) {
		Store("Levelup_fuel_purchase", "car_" + carId + "_level_" + level);
	}

	public static void Levelup_speed_purchase(int carId, int level) {
		Store("Levelup_speed_purchase", "car_" + carId + "_level_" + level);

	}

	public static void Levelup_turn_purchase(int carId, int level) {
		Store("Levelup_turn_purchase", "car_" + carId + "_level_" + level);
	}

	/**
	 * Adds one to the id: character_purchase(0) sends character_1.
	 */
	public static void character_purchase(int characterId) {
		Store("Character_purchase", "character_" + (characterId + 1));
	}
	public static void car_purchase(int carId) {
		Store("Car_purchase", "car_" + (carId +1));
	}
	
	public static void LTO_show() {
		LTO("LTO_show", "show");
	}

	public static void LTO_buy() {
		LTO("LTO_buy", "buy");
	}
	
	public static void LTO_success() {
		LTO("LTO_success", "success");
	}
	public static void LTO_Level(int levelId) {
		LTO("LTO_Level", "LTO_level_" + (levelId + 1));
	}

	public static void More_Game_click() {
		View("More_Game_click", "click");
	}
	/**
	 * dayId is zero-based; day 0 reports daily_bonus_1.
	 */
	public static void daily_bonus(int dayId) {
		View("daily_bonus", "daily_bonus_" + (dayId + 1));
	}
	public static void Ads_show() {
		View("Ads_show", "show");
	}

	/**
	 * The guide text is passed through as the value under key newbie in the Guide category.
	 */
	public static void newbie(String guide) {
		guide("newbie", guide);
	}

}
