/*
 * Offers to continue a failed level for coins, with a five-second countdown that ends the game at
 * zero. The countdown is a repeated action on the scene, so pause() clears the scene's actions and
 * resume() schedules a new countdown; the store dialog paths pause it. setSavemeTimes must be
 * called before btn_saveme is used, because it sets the coin price. saveme and gameover both check
 * timeout, so only the first of them to run clears the countdown, closes the dialog and notifies
 * the listener.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.loader.LevelDataLoader;
import com.jalnolia.stickman.screen.BaseScreen;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.UIButtonListener;

public class SavemeDialog extends BaseDialog {
    public SavemeDialog() {
        super();
        TAG = "saveme";
        load();
        addTimehandle();
        // A store request from the coin label pauses the countdown before the listener opens the
        // store.
        coinLabel = new BaseScreen.CoinLabel((Group) findActor("coinLabel"), new BaseScreen.CoinLabel.CoinLabelListener() {
            @Override
            public void showStoreDialog() {
                pause();
                savemeDialogListener.showStoreDialog();
            }
        });
    }

    @Override
    public void update() {
        // Only refreshes the coin label; the base update is not called.
        coinLabel.update();
    }

    private SavemeDialogListener savemeDialogListener;
    int coin;
    private int savemeTimes;

    public void setSavemeTimes(int savemeTimes) {
        this.savemeTimes = savemeTimes;
        // The price is taken from the level entry at Config.levelId + 1 and grows by half of that
        // base for each use after the first. With a base of 100, savemeTimes 1 costs 100 and
        // savemeTimes 3 costs 100 + 2 * 0.5 * 100 = 200. The int cast drops fractions: a base of
        // 15 with savemeTimes 2 gives 22.5, which becomes 22.
        coin = LevelDataLoader.levelscore.get(Config.levelId + 1).saveCoin;
        coin = (int) (coin + (savemeTimes - 1) * 0.5f * coin);
        ((Label) findActor("coin")).setText(MathUtil.toString(coin));
    }

    /**
     * Seconds left in the countdown. resume does not reset it, so a resumed countdown only repeats
     * the seconds that remain.
     */
    int time = 5;
    private boolean timeout;
    BaseScreen.CoinLabel coinLabel;

    private void gameover() {
        if (!timeout) {
            // Stops the countdown so a pending tick cannot call gameover again after the dialog
            // closes.
            scene.getActions().clear();
            timeout = true;
            close();
            if (savemeDialogListener != null) {
                savemeDialogListener.gameover();
            }
        }

    }

    private void saveme() {
        if (!timeout) {
            FlurryUtils.level_buyback(Config.levelId);
            scene.getActions().clear();
            timeout = true;
            close();
            if (savemeDialogListener != null) {
                savemeDialogListener.sameme();
            }
        }

    }

    private void addTimehandle() {
        final TextureRegionDrawable timeDrable = (TextureRegionDrawable) ((Image) findActor("time")).getDrawable();
        // The repeat count reads time when scheduled, so from 5 the image shows num4 to num1 a
        // second apart and the fifth tick calls gameover.
        scene.addAction(Actions.repeat(time, Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                time--;
                if (time == 0) {
                    gameover();
                } else {
                    timeDrable.setRegion(Asset.instance.ui.findRegion("num" + time));
                }
            }
        }))));
    }

    @Override
    protected void initBtns() {
        findActor("btn_saveme", Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Deducts the price only when the player can afford it. Otherwise the countdown is
                // paused and the store is opened, leaving the dialog up.
                if (Setting.getCoins() >= coin) {
                    Setting.addCoins(-coin);
                    saveme();
                } else {
                    pause();
                    savemeDialogListener.showStoreDialog();
                }

            }
        });
        findActor("btn_no", Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                gameover();
            }
        });
    }

    public void setSavemeDialogListener(SavemeDialogListener savemeDialogListener) {
        this.savemeDialogListener = savemeDialogListener;
    }

    public void pause() {
        scene.getActions().clear();
    }

    public void resume() {
        addTimehandle();
    }

    public interface SavemeDialogListener {
        public void sameme();

        public void gameover();

        public void showStoreDialog();
    }
}
