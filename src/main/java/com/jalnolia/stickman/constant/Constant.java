/*
 * Game-wide constants: tutorial step ids, joint distance limits, body part names, vehicle tables,
 * store and daily reward values, and background names.
 */
package com.jalnolia.stickman.constant;

public class Constant {
    /**
     * Tutorial step ids run from 0 to 10 with no gaps and no repeats; a new step needs an unused
     * value.
     */
    public static final int TUTORIAL_FIRSTPLAY = 0;
    public static final int TUTORIAL_LEVELSELECT = 1;
    public static final int TUTORIAL_START = 2;
    public static final int TUTORIAL_RUN = 3;
    public static final int TUTORIAL_OILUPGRADE = 4;
    public static final int TUTORIAL_FIRSTCHANGECAR = 5;
    //攻击人
    public static final int TUTORIAL_KILLPERSON = 6;
    public static final int TUTORIAL_BUTCAR = 7;
    //结算画面
    public static final int TUTORIAL_SETTLE = 8;
    //闯3关
    public static final int TUTORIAL_SETTLE_3TIMES = 9;
    //最后的跳跃
    public static final int TUTORIAL_JUMP = 10;


    /**
     * Wheel joints are allowed twice the distance limit of ordinary joints, 0.1 against 0.05.
     */
    public static final float JOINT_MAX_DIS = 0.05f;
    public static final float WHEELJOINT_MAX_DIS = 0.1f;

    public static final int LEVEL_NUMS = 40;

    /**
     * Sixteen body part names.
     */
    public static final String[] PERSON_COMPONENT = {"armDownL","armUpL","armDownR","armUpR","chest","footL","footR",
            "handL","handR","head","legDownR","legUpL","legDownL","legUpR","neck","waist"};
    public static final int[] CAR_DEMAGE = {2,6};
    /**
     * VEHICLE_NAME and the four arrays after it each hold eleven entries, so entries line up by
     * position and adding a vehicle means extending all five together.
     */
    public static final String[] VEHICLE_NAME = {"bike","shoppingCart","chair","scooter","motobike","pickup","bus","car","truck","tractor","tank"};
    public static final int[] MAX_FUEL = {79, 84, 84, 96, 111, 116, 122, 128, 139, 139, 170};
    public static final float[] Jump = {5.5f,5.5f,5.5f,4.5f,5.5f,5.5f,5.5f,5.5f,5.5f,5.5f,5.5f};
    public static final float[] CameraZoom = {1.2f,1.2f,1.2f,1.2f,1.2f,1.5f,1.5f,1.5f,1.5f,1.6f,1.9f};
    public static final float[] CAMERAOFFSETX = {2.3f,2.3f,2.3f,1.5f,2.3f,2.3f,2.3f,2.8f,2.3f,2.8f,4f};
    public static final float CAMERAOFFSET = 7f;
    /**
     * The only non-final field in this class, so other code may change it while the game runs.
     */
    public static float CAMERAOFFSETY =0;
    //商店
    public static final int[] STORE_COINS = {10000, 28000, 58000, 120000, 300000, 700000};
    public static final float[] COST_US = {1.99f,4.99f,9.99f,19.99f,49.99f,99.99f};
    /**
     * Seven entries; DailyBonusDialog reads them by day id 0 to 6, so day 0 pays 2000 and day 6
     * pays 50000.
     */
    public static final int[] DALIY_REWARD = {2000,10000,2500,3000,3500,5000,50000};
    public static final String[] BG = {"forest","gobi","snowfield","wasteland"};

    public static final String ADTAG_ENTERGAME = "Enter the game (Menuscreen)";
}
