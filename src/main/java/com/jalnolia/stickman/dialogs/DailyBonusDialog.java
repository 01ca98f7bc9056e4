/*
 * Seven-day bonus dialog. init reads the claimed-day count and the current day count from
 * PlatformUtil, folds both into a 0 to 6 week, and builds one DayObject for each of day_0 to
 * day_6. Each DayObject works out a status in reset() (-1 neither claimed nor claimable, 0
 * claimable, 1 claimed), attaches a tap handler only to the claimable day, and redraws through
 * updateUI. Claiming records the day through PlatformUtil and grants coins; while Setting's daily
 * count is zero, day index 1 or 6 can unlock a car or character instead. setScreen and
 * setDailyBonusDialogListener must both be called before a day is tapped.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.screen.MenuScreen;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.PlatformUtil;
import com.jalnolia.utils.ShaderUtil;
import com.jalnolia.utils.UIButtonListener;

public class DailyBonusDialog extends BaseDialog {
    int dayNum = 0, dayNumAlready = -1;
    Group scene;
    DayObject[] objects = new DayObject[7];
    /**
     * Car and character ids that reward day index 1 and day index 6 during the first cycle.
     */
    private int Day2CarId = 3;
    private int Day6CarId = 5;
    private int Day6ReloId = 2;
    /**
     * DayObject draws claimed days with this shader from ShaderUtil.createWhiteBlackShader.
     */
    ShaderProgram shaderProgram;

    public DailyBonusDialog() {
        TAG = "daily";
        load();
        shaderProgram = ShaderUtil.createWhiteBlackShader();
        init();
    }
    MenuScreen screen;
    private void init() {
        dayNum = PlatformUtil.GetBonusDayCount(PlatformUtil.getServerTime());
        dayNumAlready = PlatformUtil.GetBonusAlreadyGet();
        Gdx.app.log("DailyBonus", "BonusAlreadyGot : " + dayNumAlready);
        // Having claimed index 6 while dayNum is non-negative counts as one finished cycle, and
        // this check runs before the values are wrapped.
        if (dayNumAlready == 6 && dayNum >= 0) {
            Setting.addDailyTimes();
        }
        // Java's % keeps the sign, so -1 stays -1 and 9 becomes 2.
        dayNumAlready %= 7;
        //day: dayNumAlready%7 + 1 : 1,2,3...7
        dayNumAlready %= 7;
        dayNum %= 7;
        // This starts a new week: with claimed 6 and dayNum 0, dayNumAlready becomes -1, so day 0
        // turns claimable and every other day is unclaimed.
        if (dayNum >= 0 && dayNumAlready == 6) {
            dayNumAlready = -1;
        }
        // The DayObjects are not stored; their touch listeners keep them alive.
        for (int i = 0; i < 7; i++) {
            new DayObject((Group) findActor("day_" + i, Touchable.enabled), i);
        }
    }

    public void setScreen(MenuScreen screen) {
        this.screen = screen;

    }

    public class DayObject {
        Group group;
        /**
         * Stays -1 until reset() sets it; the draw override reads it every frame.
         */
        int status = -1;
        int id;
        public DayObject(Group dayGroup, int i) {
            id = i;
            group = dayGroup;
            // The last day uses the day_special subgroup while the first-cycle car or character is
            // still locked and day_normal otherwise, and it hides the other subgroup.
            if (id == 6) {
                if (Setting.getDailyTimes() == 0 && (!Setting.isCharacterUnlocked(Day6ReloId) || !Setting.isCarUnLocked(Day6CarId))) {

                    group = (Group) dayGroup.findActor("day_special");
                    group.setTouchable(Touchable.enabled);
                    dayGroup.findActor("day_normal").setTouchable(Touchable.enabled);
                    dayGroup.findActor("day_normal").setVisible(false);
                } else {
                    dayGroup.findActor("day_special").setTouchable(Touchable.enabled);
                    dayGroup.findActor("day_special").setVisible(false);
                    group = (Group) dayGroup.findActor("day_normal");
                    group.setTouchable(Touchable.enabled);
                }
            }
            // During the first cycle, while car Day2CarId is locked, day index 1 shows its special
            // art in place of the normal art.
            if (id == 1) {
                if (Setting.getDailyTimes() == 0 && !Setting.isCarUnLocked(Day2CarId)) {
                    group.findActor("normal").setVisible(false);
                    group.findActor("special").setVisible(true);
                }
            }
            // Only layouts that contain a coin_value label show an amount, formatted from
            // DALIY_REWARD for this day.
            Actor tmpActor = group.findActor("coin_value");
            if (tmpActor != null) {
                ((Label)tmpActor).setText("×"+MathUtil.toString(Constant.DALIY_REWARD[id]));
            }
            group.setOrigin(group.getWidth()/2, group.getHeight()/2);
            ((Label)group.findActor("dayNum")).setText("DAY"+(id+1));
            // Wraps the object art so that a claimed day alone is drawn through the shader; the
            // shader is cleared right after so that later actors draw normally.
            Group drawGroup = new Group() {
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    if (status == 1)
                    {
                        batch.setShader(shaderProgram);
                    }
                    super.draw(batch, parentAlpha);
                    if (status == 1)
                    {
                        batch.setShader(null);
                    }
                }
            };
            // The object's index is read before drawGroup is appended; setZIndex then moves
            // drawGroup just below the object, and moving the object into drawGroup leaves
            // drawGroup in the object's old slot, so the stacking order is kept.
            int zIndex = group.findActor("object").getZIndex();
            group.addActor(drawGroup);
            drawGroup.setZIndex(zIndex);
            drawGroup.addActor(group.findActor("object"));

            // This is exactly the opposite of the day 6 special condition, so the days456 row
            // moves whenever the last day shows its normal layout; every DayObject repeats the
            // same move.
            if (Setting.getDailyTimes() != 0 || Setting.isCharacterUnlocked(Day6ReloId) && Setting.isCarUnLocked(Day6CarId)) {
                findActor("days456").setX(193.47f);
            }
            reset();
        }
        /**
         * Worked case: with dayNumAlready 2 and dayNum non-negative, days 0 to 2 are claimed, day
         * 3 is claimable and days 4 to 6 are -1; a negative dayNum leaves no day claimable.
         */
        public void reset()
        {
            status = -1;
            if(dayNum >= 0){
                if(id <= dayNumAlready)
                {
                    status = 1;
                }else if(id == dayNumAlready + 1)
                {
                    status = 0;
                }else{
                    status = -1;
                }
            } else {
                if (id <= dayNumAlready) {
                    status = 1;
                } else {
                    status = -1;
                }
            }
            if(status == 0)
            {
                // Clears earlier listeners first, so calling reset() again does not stack tap
                // handlers.
                group.getListeners().clear();
                group.addListener(new UIButtonListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        super.touchUp(event, x, y, pointer, button);
                        // Without a network the day is not claimed; a notice instead fades in over
                        // 0.2 s, holds for 1 s, fades out and hides.
                        if (dailyBonusDialogListener.isNetworkAvailable()) {
                            getBonus();
                        }
                        else
                        {
                            // Alpha is set to zero first so that fadeIn starts from transparent.
                            findActor("daliy_network").setColor(1,1,1,0);
                            findActor("daliy_network").addAction(Actions.sequence(Actions.visible(true), Actions.fadeIn(0.2f),Actions.delay(1), Actions.fadeOut(0.2f), Actions.visible(false)));
                        }
                    }
                });
            }
            updateUI();
        }
        /**
         * The day is marked claimed and made untouchable before the reward is granted, so repeated
         * taps cannot claim it twice.
         */
        private void getBonus() {
            status = 1;
            FlurryUtils.daily_bonus(id);
            group.setTouchable(Touchable.disabled);
            updateUI();

            PlatformUtil.SetBonusDay();

            // The reward depends on the day and the cycle: day index 1 in the first cycle with car
            // Day2CarId locked unlocks that car and gives no coins; day index 6 in the first cycle
            // with either item locked unlocks what is missing; any other day adds its DALIY_REWARD
            // amount, for example 2000 on day 0.
            if (id == 1&& Setting.getDailyTimes() == 0 && !Setting.isCarUnLocked(Day2CarId)) {
                Setting.unLockCar(Day2CarId);
            } else if (id == 6 && Setting.getDailyTimes() == 0 && (!Setting.isCharacterUnlocked(Day6ReloId) || !Setting.isCarUnLocked(Day6CarId))){

                // When only one of the two items was still locked, the other is already owned and
                // is paid out as coins, 50000 or 30000, with a confirm dialog shown through
                // screen.
                if (!Setting.isCharacterUnlocked(Day6ReloId) && !Setting.isCarUnLocked(Day6CarId)) {
                    Setting.unLockCar(Day6CarId);
                    Setting.unLockCharacter(Day6ReloId);
                } else if (!Setting.isCharacterUnlocked(Day6ReloId)) {
                    Setting.unLockCharacter(Day6ReloId);
                    Setting.addCoins(50000);
                    ((ConfirmDialog)screen.showDialog(ConfirmDialog.class)).setContont("The items you have already owned\nhas been converted into coins");
                } else if (!Setting.isCarUnLocked(Day6CarId)) {
                    Setting.unLockCar(Day6CarId);
                    Setting.addCoins(30000);
                    ((ConfirmDialog)screen.showDialog(ConfirmDialog.class)).setContont("The items you have already owned\nhas been converted into coins");
                }
            } else {
                Setting.addCoins(Constant.DALIY_REWARD[id]);
            }
        }

        /**
         * The claimable day gets the daliy_bg0 background and the other days get daliy_bg1, except
         * day index 6, which keeps its layout background; the claimed mask shows only when status
         * is 1.
         */
        private void updateUI() {
            if(status == 0)
            {
                ((NinePatchDrawable)((Image)group.findActor("daily_bg")).getDrawable()).setPatch(new NinePatch(Asset.instance.ui.findRegion("daliy_bg0"), 30, 30, 30, 30));
            } else {
                if (id != 6) {
                    ((NinePatchDrawable)((Image)group.findActor("daily_bg")).getDrawable()).setPatch(new NinePatch(Asset.instance.ui.findRegion("daliy_bg1"), 30, 30, 30, 30));
                }
            }
            if(status == 1)
            {
                group.findActor("mask_get").setVisible(true);
            }else{
                group.findActor("mask_get").setVisible(false);
            }
        }
    }
    DailyBonusDialogListener dailyBonusDialogListener;
    public void setDailyBonusDialogListener(DailyBonusDialogListener dailyBonusDialogListener) {
        this.dailyBonusDialogListener = dailyBonusDialogListener;
    }
    /**
     * Queried on each tap of the claimable day before the bonus is granted.
     */
    public interface DailyBonusDialogListener{
        boolean isNetworkAvailable();

    };

}
