/*
 * Holds the player's saved progress and options as one SettingData object, stored as a JSON string
 * under "settingData" in the "game_data" preferences. init must run first, since it opens the
 * preferences, loads or creates the data and works out whether the timed sale should be offered.
 * Most setters change the data and save at once, but a few only change memory and are stored by
 * the next save. Level methods that take no chapter argument always use chapter 0, and the sale
 * checks compare times in whole seconds.
 */
package com.jalnolia.stickman.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.loader.CarDataLoader;
import com.jalnolia.utils.FlurryUtils;

public class Setting {
	/**
	 * @Description:读取关卡设置等相关信息，以json形式保存
	 */

	/** 一天的秒数 */
	private static final long XDAY = 60 * 60 * 24;
	/** 用于限时打折销售 */
	public static boolean showLimitSale = false;
	public static boolean showBidAd = true;
	public static boolean unLockAllLevel = false;
	public static boolean showDaliyLimitDialog = true;
	public static Preferences mPreferences;
	public static int levelId;
	public static SettingData settingData;

	/**
	 * The preferences must be open before loadData reads them, and checkLimitSale needs the loaded
	 * data.
	 */
	public static void init() {
		mPreferences = Gdx.app.getPreferences("game_data");
		mPreferences.flush();
		loadData();
		checkLimitSale();
	}

	public static void adFree() {
		settingData.adFree();
		saveData();
	}

	/**
	 * Returns the first car whose slot 0 level is below 1 and whose entry 1 cost[0] is below the
	 * coin balance, or Integer.MAX_VALUE when no car qualifies.
	 */
	public static int getUnlockCar() {
		for (int i = 0; i < Constant.VEHICLE_NAME.length; i++) {
			if (settingData.getCarLevel(i)[0] < 1 && getCoins() > CarDataLoader.carDatas.get(i).get(1).cost[0]) {
				return i;
			}
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * @Description: 查询是否有限时打折的资格
	 * @returnType long 限时打折剩余的秒数
	 */
	public static long checkLimitSale() {

		// Seconds left in a two-day window from the first start; after 100000 seconds of play time
		// it is 172800 − 100000 = 72800. The sale is flagged only with more than 60 seconds left,
		// if it has not been used and car 8 is still locked.
		long rest_time = XDAY * 2 - (System.currentTimeMillis() / 1000 - settingData.getFirstStartTime());
		if (rest_time > 60 && !settingData.isLimitSale() && !isCarUnLocked(8)) {
			showLimitSale = true;
		}
		return rest_time;
	}

	private static void loadData() {
		// An empty default marks the first run, when nothing has been saved yet.
		String data = mPreferences.getString("settingData", "");
		Json json = new Json();
		if (data != "") {
			try {
				settingData = json.fromJson(SettingData.class, data);
			} catch (Exception e) {
				// Unreadable saved data is replaced by a fresh SettingData instead of stopping
				// startup.
				createSettingData();
			}
		} else {
			createSettingData();
		}
		// Counts each load as one play, held in memory until the next saveData.
		settingData.addPlayTimes();
	}

	public static void addPlayTimes() {
		settingData.addPlayTimes();
	}

	/**
	 * Lets the guarded accessors reload if the data is still null when they are called.
	 */
	private static void checkSettingData() {
		if (settingData == null) {
			loadData();
		}
	}

	public static void createSettingData() {
		if (settingData == null) {
			settingData = new SettingData();
		}
	}

	/**
	 * Replaces all progress with defaults and overwrites the stored copy.
	 */
	public static void resetData() {
		settingData = new SettingData();
		saveData();
	}

	/**
	 * Scans from level 39 down to 0 and puts the highest unlocked level into Config.levelId; if
	 * none is unlocked, Config.levelId keeps its value.
	 */
	public static void getMaxLevel() {
		for (int i = 39; i >= 0; i--) {
			if (isLevelUnlocked(i)) {
				Config.levelId = i;
				break;
			}
		}
	}

	public static boolean unLockLevel(int levelId) {
		boolean unLocked = settingData.unLockLevel(0, levelId);
		// Saving and the analytics call happen only for a level that was newly unlocked.
		if (unLocked) {
			saveData();
			FlurryUtils.level_unlock(levelId);
		}
		return unLocked;
	}

	public static void saveData() {
		// Does nothing until data exists, so a call before init stores nothing.
		if (settingData != null) {
			String data = settingData.toJsonString();
			mPreferences.putString("settingData", data);
			mPreferences.flush();
		}
	}

	public static void addCoins(int coins) {
		checkSettingData();
		settingData.addCoins(coins);
		saveData();
	}

	public static int getCoins() {
		checkSettingData();
		return settingData.getCoins();
	}

	public static boolean isLevelUnlocked(int levelId) {
		checkSettingData();
		return settingData.isLevelUnlocked(0, levelId);
	}

	public static boolean levelUnlockable(int chapterId, int levelId) {
		checkSettingData();
		return settingData.levelUnlockable(chapterId, levelId);
	}

	public static boolean isNotifactionOn() {
		checkSettingData();
		return settingData.isNotifactionOn();
	}

	public static void setNotifactionOn(boolean notifactionOn) {
		checkSettingData();
		settingData.setNotifactionOn(notifactionOn);
		saveData();
	}

	public static boolean isMusicOn() {
		checkSettingData();
		return settingData.isMusicOn();
	}

	public static void setMusicOn(boolean musicOn) {
		checkSettingData();
		settingData.setMusicOn(musicOn);
		saveData();
	}

	public static boolean isSoundOn() {
		checkSettingData();
		return settingData.isSoundOn();
	}

	public static void setSoundOn(boolean soundOn) {
		checkSettingData();
		settingData.setSoundOn(soundOn);
		saveData();
	}

	public static void limitSale() {
		checkSettingData();
		showLimitSale = false;
		settingData.limitSale();
		saveData();
	}

	public static boolean isMoreGame() {
		checkSettingData();
		return settingData.isMoreGame();
	}

	public static void setMoreGame(boolean moreGame) {
		settingData.setIsMoreGame(moreGame);
		saveData();
	}

	public static int getPlayTimes() {
		checkSettingData();
		return settingData.getPlayTime();
	}

	public static void setScore(int chapterId, int levelId, int totalScore) {
		checkSettingData();
		settingData.setScore(chapterId, levelId, totalScore);
		saveData();
	}

	public static boolean isFinish_tutorial() {
		return settingData.isFinish_tutorial();
	}

	public static void setFinish_tutorial(boolean finish_tutorial) {
		settingData.setFinish_tutorial(finish_tutorial);
		saveData();
	}

	public static void setUseHint_tutorial(boolean useHint_tutorial) {
		settingData.setUseHint_tutorial(useHint_tutorial);
		saveData();
	}

	public static boolean isUseHint_tutorial() {
		return settingData.isUseHint_tutorial();
	}

	public static int getFailTime(int chapter, int level) {
		return settingData.getFailTime(chapter, level);
	}

	public static void resetFailTime(int chapter, int level) {
		settingData.resetFailTime(chapter, level);
		saveData();
	}

	public static void addFailTime(int chapter, int level) {
		settingData.addFailTime(chapter, level);
		saveData();
	}

	public static boolean isRated() {
		return settingData.isRated();
	}

	public static boolean isAdFree() {
		return settingData.isAdFree();
	}

	public static void rate() {
		settingData.rate();
		saveData();
	}

	public static boolean isFlurry(String key) {
		// Returns false the first time a key is seen and marks it; it is not flushed here and
		// reaches storage with the next flush, such as in saveData.
		boolean isFlurry = mPreferences.getBoolean(key, false);
		if (!isFlurry)
			mPreferences.putBoolean(key, true);
		return isFlurry;
	}

	public static int getCarLevel(int carId, int upgradeId) {
		// getCarLevel returns the stored array itself, so setCarLevel changes the saved data by
		// writing into it.
		return settingData.getCarLevel(carId)[upgradeId];
	}

	public static void setCarLevel(int carId, int upgradeId, int level) {
		settingData.getCarLevel(carId)[upgradeId] = level;
		saveData();
	}

	public static int getHighestScore(int levelId) {
		return settingData.getHighestScore(0, levelId);
	}

	public static int getStar(int levelId) {
		return settingData.getStar(0, levelId);
	}

	public static void setStar(int levelId, int star) {
		settingData.setStar(0, levelId, star);
		saveData();
	}

	public static void setHighestScore(int levelId, int score) {
		settingData.setScore(0, levelId, score);
		saveData();
	}

	/**
	 * Not saved here; the new kill count is stored by the next saveData.
	 */
	public static void addKill() {
		settingData.addKill();
	}

	public static int getKill() {
		return settingData.getKill();
	}

	public static int getAchieveId() {
		return settingData.getAchieveId();
	}

	public static void addAchieveId() {
		settingData.addAchieveId();
		saveData();
	}

	public static float getPrograss(int levelId) {
		return settingData.getPrograss(levelId);
	}

	public static void setPrograss(int levelId, float p) {
		settingData.setPrograss(levelId, p);
		saveData();
	}

	public static boolean isTutorialFinished(int id) {
		return settingData.isFinishTutorial(id);
	}

	public static void finishTutorial(int id) {
		settingData.finishTutorial(id);
		saveData();
	}

	public static void unLockCharacter(int id) {
		settingData.unlockCharacter(id);
		saveData();
	}

	public static boolean isCharacterUnlocked(int id) {
		return settingData.isCharacterUnlocked(id);
	}

	public static void unLockCar(int carId) {
		// Owning a car means its first three upgrade slots are set to 1, and isCarUnLocked reads
		// only slot 0.
		setCarLevel(carId, 0, 1);
		setCarLevel(carId, 1, 1);
		setCarLevel(carId, 2, 1);
		saveData();
	}

	public static void addDailyTimes() {
		settingData.addDaliyTimes();
		saveData();
	}

	public static int getDailyTimes() {
		return settingData.getDaliyTimes();
	}

	public static boolean isCarUnLocked(int carId) {
		return getCarLevel(carId, 0) != 0;
	}

	public static void setCarId(int carId) {
		settingData.setCarid(carId);
		saveData();
	}

	public static int getCarId() {
		return settingData.getCarid();
	}

	public static boolean isFirstFaliure() {
		return settingData.isFirstFaliure();
	}

	public static void setFirstFaliure(boolean isFirstFaliure) {
		settingData.setFirstFaliure(isFirstFaliure);
		saveData();
	}

	public static int getReloId() {
		return settingData.getReloId();
	}

	public static void setReloId(int reloId) {
		settingData.setReloId(reloId);
		// Kept in Config as well, so code that reads Config.reloId sees the new choice.
		Config.reloId = reloId;
		saveData();
	}

	public static void setDailyLimitShowTime(long t) {
		settingData.setDailyLimitShowTime(t);
		saveData();
	}

	public static void setStoreLimitShowTime(long t) {
		settingData.setStoreLimitShowTime(t);
		saveData();
	}

	public static boolean isShowDailyLimitSale(long t) {
		// Refreshes showLimitSale first, so a sale whose window has closed is not shown.
		checkLimitSale();
		if (showLimitSale && showDaliyLimitDialog) {
			long nextS = settingData.getDailyLimitShowTime();
			// Compares day numbers, not elapsed time: t = 172900 is day 2 and a last showing at
			// 86500 is day 1, so 2 − 1 = 1 and the dialog is due.
			if (t / XDAY - nextS / XDAY >= 1)
				return true;
		}
		return false;
	}

	public static boolean isShowStoreLimitSale(long t) {
		checkLimitSale();
		if (showLimitSale) {
			long nextS = settingData.getStoreLimitShowTime();
			// Same daily rule as above, but with the store's own last showing time and without the
			// dialog switch.
			if (t / XDAY - nextS / XDAY >= 1)
				return true;
		}
		return false;
	}

	/**
	 * @Description: 未通过第一关的情况下，进入教学
	 * @returnType boolean
	 */
	public static boolean checkTutorial_notpassTutorial() {
		// Sends the player to the tutorial only on level 1 while tutorial 4 is not finished.
		if (Config.levelId == 1 && !isTutorialFinished(4)) {
			return true;
		}
		return false;
	}

	public static int getSettleTutorialTimes() {
		return settingData.getSettleTutorialTimes();
	}

	public static void addSettleTutorialTimes() {
		settingData.addSettleTutorialTimes();
		saveData();
	}

	public static boolean isEnter_game() {
		return settingData.isEnter_game();
	}

	/**
	 * This and the following flag setters change memory only, so they are lost unless some later
	 * call runs saveData.
	 */
	public static void setEnter_game(boolean enter_game) {
		settingData.setEnter_game(enter_game);
	}

	public static boolean isEnter_level() {
		return settingData.isEnter_level();
	}

	public static void setEnter_level(boolean enter_level) {
		settingData.setEnter_level(enter_level);
	}

	public static boolean isFinish_level() {
		return settingData.isFinish_level();
	}

	public static void setFinish_level(boolean finish_level) {
		settingData.setFinish_level(finish_level);
	}

	public static boolean isGet_crashbonus() {
		return settingData.isGet_crashbonus();
	}

	public static void setGet_crashbonus(boolean get_crashbonus) {
		settingData.setGet_crashbonus(get_crashbonus);
	}

	public static boolean isBuycar() {
		return settingData.isBuycar();
	}

	public static void setBuycar(boolean buycar) {
		settingData.setBuycar(buycar);
	}

	public static boolean isUpgrade_car() {
		return settingData.isUpgrade_car();
	}

	public static void setUpgrade_car(boolean upgrade_car) {
		settingData.setUpgrade_car(upgrade_car);
	}

	public static boolean isBuycharacter() {
		return settingData.isBuycharacter();
	}

	public static void setBuycharacter(boolean buycharacter) {
		settingData.setBuycharacter(buycharacter);
	}
}
