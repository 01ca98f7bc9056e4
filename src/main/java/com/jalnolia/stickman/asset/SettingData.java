/*
 * Holds one player's saved settings and progress: sound and notification switches, coins,
 * per-chapter and per-level unlocks, fail counts, best scores, stars and progress, plus tutorial
 * and one-off flags. Most methods are package-private, so other classes in the asset package read
 * and change it. toJsonString turns every field into JSON. Several updates only move one way:
 * scores and progress only rise, and some flags, once true, stay true. Row and column indexes go
 * straight into fixed-size arrays, so an index outside those sizes throws
 * ArrayIndexOutOfBoundsException.
 */
package com.jalnolia.stickman.asset;

import com.badlogic.gdx.utils.Json;
import com.jalnolia.stickman.constant.Constant;

public class SettingData {
    private boolean musicOn = true;
    private boolean soundOn = true;
    private boolean notifactionOn = true;
    private boolean adFree = false;
    private boolean isMoreGame = false;
    /**
     * A new player starts with 500 coins; getCoins caps the value it reports, but the stored total
     * is not capped.
     */
    private int coins = 500;
    private boolean limitSale = false;
    private int playTime = 0;
    private boolean finish_tutorial = false;
    private boolean useHint_tutorial = false;
    // 每个关卡的失败的次数
    private int[][] failTimes = new int[3][50];
    // 本关获得的最高分
    private int[][] highestScore = new int[2][50];
    // 成就编号
    private int achieveId = 0;
    // 杀敌人数量
    private int killedPerson = 0;
    // 教程进度记录
    private boolean[] tutorial = new boolean[20];
    // 人物是否解锁
    private boolean[] character = new boolean[4];
    // 当前使用的车辆
    private int carid = 0;
    // 每日事件次数
    private int daliyTimes = 0;
    private int reloId = 0;
    // 是否是第一次失败游戏
    private boolean firstFaliure = false;
    // 每个关卡的进度
    private float[] prograss = new float[50];
    /**
     * Stars per mode and level; setStar overwrites the value, while setScore keeps the larger one.
     */
    private int[][] stars = new int[2][50];
    private int settleTutorialTimes = 0;
    // 首次开始游戏的时间（秒）
    private long firstStartTime = 0;
    // 上次显示每日事件的时间
    private long dailyLimitShowTime;
    // 上次显示商店事件的时间
    private long storeLimitShowTime;

    /**
     * Two rows of 50 levels, so chapterId must be 0 or 1 here, though failTimes has three rows.
     */
    private boolean[][] levels_unlock = new boolean[2][50];


    /**
     * One row per entry of Constant.VEHICLE_NAME, each with three ints; only row 0 gets values in
     * the constructor.
     */
    private int[][] carLevel = new int[Constant.VEHICLE_NAME.length][3];


    public SettingData(){
        // Seconds since the epoch (milliseconds divided by 1000), stamped each time the
        // constructor runs.
        firstStartTime = System.currentTimeMillis() / 1000;
        for(int i = 0; i < levels_unlock.length; i++){
            levels_unlock[i] = new boolean[50];
        }
        // The first level of chapter 0 starts open, so levelUnlockable(0, 1) is true for a fresh
        // player.
        levels_unlock[0][0] = true;
        // Character 0 is unlocked from the start; the other three start locked.
        character[0] = true;
        carLevel[0][0] = 1;
        carLevel[0][1] = 1;
        carLevel[0][2] = 1;
    }

    /**
     * Returns the stored row itself, so writing into the array changes the saved levels for that
     * vehicle.
     */
    int[] getCarLevel(int carId){
        return carLevel[carId];
    }

    /**
     * Returns true only when this call opens the level; a second call for the same level returns
     * false and changes nothing.
     */
    boolean unLockLevel(int chapterId, int levelId){
        boolean isNewUnlock = true;
        if(!levels_unlock[chapterId][levelId]){
            levels_unlock[chapterId][levelId] = true;
        } else {
            isNewUnlock = false;
        }
        return isNewUnlock;
    }

    boolean isLevelUnlocked(int chapterId, int levelId){
        // With the global override on, this returns true without reading the array, so
        // out-of-range ids do not throw.
        if(Setting.unLockAllLevel) return true;
        return levels_unlock[chapterId][levelId];
    }

    /**
     * A level can be unlocked when it is still locked and the level before it is unlocked:
     * levelId - 1 in the same chapter, or for levelId 0 the previous chapter's last level (49).
     */
    boolean levelUnlockable(int chapterId, int levelId){
        int preChapterId = chapterId;
        int preLevelId = levelId - 1;
        if(preLevelId == -1){
            preChapterId -= 1;
            preLevelId = 49;
        }
        // Example: levelUnlockable(1, 0) checks level (0, 49). For (0, 0) the first operand is
        // already false, because the constructor unlocks that level, so chapter -1 is never read.
        return !isLevelUnlocked(chapterId, levelId) && isLevelUnlocked(preChapterId, preLevelId);
    }

    void addCoins(int offset) {
        // offset may be negative to spend coins; the sum is stored as is, with no clamping.
        this.coins += offset;
    }

    int getCoins() {
        // Example: a stored total of 12000000 is reported as 9999999.
        return coins >= 9999999 ? 9999999 : coins;
    }

    String toJsonString(){
        Json json = new Json();
        // libGDX Json writes the private fields by reflection, including the flags declared
        // further down, as indented JSON.
        return json.prettyPrint(this);
    }

    boolean isNotifactionOn() {
        return notifactionOn;
    }

    void  setNotifactionOn(boolean notifactionOn) {
        this.notifactionOn = notifactionOn;
    }

    boolean isMusicOn() {
        return musicOn;
    }

    void setMusicOn(boolean musicOn) {
        this.musicOn = musicOn;
    }

    boolean isSoundOn() {
        return soundOn;
    }

    void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    long getFirstStartTime() {
        return firstStartTime;
    }

    boolean isLimitSale() {
        return limitSale;
    }

    /**
     * One-way flag: nothing in this class sets it back to false.
     */
    void limitSale() {
        this.limitSale = true;
    }

    boolean isMoreGame() {
        return isMoreGame;
    }

    void setIsMoreGame(boolean isMoreGame) {
        this.isMoreGame = isMoreGame;
    }

    int getPlayTime() {
        return playTime;
    }

    void addPlayTimes() {
        playTime += 1;
    }

    public boolean isFinish_tutorial() {
        return finish_tutorial;
    }

    public void setFinish_tutorial(boolean finish_tutorial) {
        // Once true it stays true; passing false later has no effect. setUseHint_tutorial below
        // works the same way.
        if(!this.finish_tutorial){
            this.finish_tutorial = finish_tutorial;
        }
    }

    void setUseHint_tutorial(boolean useHint_tutorial) {
        if(!this.useHint_tutorial){
            this.useHint_tutorial = useHint_tutorial;
        }
    }

    boolean isUseHint_tutorial() {
        return useHint_tutorial;
    }

    int getFailTime(int chapterId, int levelId) {
        return failTimes[chapterId][levelId];
    }

    void resetFailTime(int chapterId, int levelId) {
        failTimes[chapterId][levelId] = 0;
    }

    void addFailTime(int chapterId, int levelId) {
        failTimes[chapterId][levelId] += 1;
    }

    private boolean rate;

    boolean isRated() {
        return rate;
    }

    void rate() {
        if(!rate) {
            rate = true;
        }
    }

    void adFree() {
        adFree = true;
    }

    boolean isAdFree() {
        return adFree;
    }

    public int getHighestScore(int mode, int levelId) {
        return highestScore[mode][levelId];
    }

    public int getStar(int mode, int levelId) {
        return stars[mode][levelId];
    }

    public void setScore(int mode, int levelId, int value) {
        // Keeps the maximum: with 120 stored, setScore(m, l, 100) leaves 120, while 150 replaces
        // it.
        if(highestScore[mode][levelId] < value){
            highestScore[mode][levelId] = value;
        }
    }

    void addKill() {
        killedPerson++;
    }

    int getKill() {
        // Shows at most 999, while the counter itself keeps growing until addAchieveId resets it.
        return killedPerson <= 999 ? killedPerson : 999;
    }

    int getAchieveId() {
        return achieveId;
    }

    void addAchieveId() {
        achieveId++;
        // Moving to the next achievement restarts the kill count at zero, so kills count only
        // toward the current achievement.
        killedPerson = 0;
    }

    float getPrograss(int levelId) {
        return prograss[levelId];
    }

    void setPrograss(int levelId, float value) {
        // Progress only rises; a lower value is ignored.
        if(prograss[levelId] < value){
            prograss[levelId] = value;
        }
    }

    boolean isFinishTutorial(int tutorialId) {
        return tutorial[tutorialId];
    }

    void finishTutorial(int tutorialId) {
        // Ids outside 0..19 are ignored here, but isFinishTutorial reads the array without this
        // check.
        if(tutorialId < tutorial.length && tutorialId >= 0){
            tutorial[tutorialId] = true;
        }
    }

    void unlockCharacter(int id) {
        character[id] = true;
    }

    boolean isCharacterUnlocked(int id) {
        return character[id];
    }

    int getDaliyTimes() {
        return daliyTimes;
    }

    void addDaliyTimes() {
        daliyTimes++;
    }

    void setCarid(int id) {
        this.carid = id;
    }

    int getCarid() {
        return carid;
    }

    boolean isFirstFaliure() {
        return firstFaliure;
    }

    void setFirstFaliure(boolean firstFaliure) {
        this.firstFaliure = firstFaliure;
    }

    void setStar(int mode, int levelId, int value) {
        stars[mode][levelId] = value;
    }

    int getReloId() {
        return reloId;
    }

    void setReloId(int reloId) {
        this.reloId = reloId;
    }

    long getDailyLimitShowTime() {
        return this.dailyLimitShowTime;
    }

    long getStoreLimitShowTime() {
        return this.storeLimitShowTime;
    }

    void setDailyLimitShowTime(long time) {
        this.dailyLimitShowTime = time;
    }

    void setStoreLimitShowTime(long time) {
        this.storeLimitShowTime = time;
    }

    int getSettleTutorialTimes() {
        return settleTutorialTimes;
    }

    void addSettleTutorialTimes() {
        settleTutorialTimes++;
    }

    /**
     * This flag and the ones below, through buycharacter, are plain booleans that start false and
     * have direct getters and setters.
     */
    private boolean enter_game;

    boolean isEnter_game() {
        return enter_game;
    }

    void setEnter_game(boolean enter_game) {
        this.enter_game = enter_game;
    }

    private boolean enter_level;

    boolean isEnter_level() {
        return enter_level;
    }

    void setEnter_level(boolean enter_level) {
        this.enter_level = enter_level;
    }

    private boolean finish_level;

    boolean isFinish_level() {
        return finish_level;
    }

    void setFinish_level(boolean finish_level) {
        this.finish_level = finish_level;
    }

    private boolean get_crashbonus;

    boolean isGet_crashbonus() {
        return get_crashbonus;
    }

    void setGet_crashbonus(boolean get_crashbonus) {
        this.get_crashbonus = get_crashbonus;
    }

    private boolean buycar;

    boolean isBuycar() {
        return buycar;
    }

    void setBuycar(boolean buycar) {
        this.buycar = buycar;
    }

    private boolean upgrade_car;

    boolean isUpgrade_car() {
        return upgrade_car;
    }

    void setUpgrade_car(boolean upgrade_car) {
        this.upgrade_car = upgrade_car;
    }

    private boolean buycharacter;

    boolean isBuycharacter() {
        return buycharacter;
    }

    void setBuycharacter(boolean buycharacter) {
        this.buycharacter = buycharacter;
    }
}
