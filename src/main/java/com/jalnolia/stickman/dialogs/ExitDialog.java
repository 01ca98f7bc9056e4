/*
 * Confirms quitting the game and shifts its layout while an exit full-screen ad is shown. setGame
 * must be called after construction, because it stores the game that show() and every button use
 * and then runs show(). show() asks the game for the exit ad only when one is ready and the player
 * is not ad-free. It then registers an ad listener that restores the normal layout once the ad
 * closes. Yes saves settings and exits the app; no and more-games both close the dialog and the
 * exit ad.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.utils.UIButtonListener;

public class ExitDialog extends BaseDialog {
    public ExitDialog() {
        super();
        TAG = "exit";
        load();
    }

    StickManGame game;
    /**
     * Set while the exit ad is on screen; picks which of the two layouts upDatePosiiton applies.
     */
    private boolean showAd = false;

    public void setGame(StickManGame game) {
        this.game = game;
        show();
    }

    private void show() {
        if (game.isFullScreenSmallReday() && !Setting.isAdFree()) {
            showAd = true;
            game.showFullScreenAdExit();
        }
        upDatePosiiton();
        // Registered after the first layout pass, so closing the ad sets showAd back to false and
        // moves the actors to the no-ad positions.
        game.setAdListener(new StickManGame.AdListener() {
            @Override
            public void fullScreenAdclosed() {
                showAd = false;
                upDatePosiiton();
            }
        });
    }


    private void upDatePosiiton() {
        // With the ad showing, the buttons drop to y 0 and the title rises to 390; otherwise they
        // sit at 150 and 280.
        if (showAd) {
            findActor("buttons").setY(0);
            findActor("exit_title").setY(390);
        } else {
            findActor("buttons").setY(150);
            findActor("exit_title").setY(280);
        }
    }

    @Override
    protected void initBtns() {
        findActor("btn_yes", Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Exits only when UIButtonListener reports the touch as a press on this button.
                // Settings are saved before Gdx.app.exit ends the app.
                if (isTouched) {
					Setting.saveData();
                    Gdx.app.exit();
                }
            }
        });
        findActor("btn_no", Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                closeAll();
            }
        });
        findActor("btn_moregames", Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                closeAll();
                game.showMoreGames();
            }
        });
    }

    /**
     * Used by both no and more-games, so either way the exit ad is closed along with the dialog.
     */
    private void closeAll() {
        super.close();
        game.closeFullScreenAdExit();
    }
}
