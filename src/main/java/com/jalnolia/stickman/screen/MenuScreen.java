/*
 * Runs the main menu: show() builds a stretched stage holding the background, a self-driving demo
 * ride (GameHandleMenu) and the menu scene, then wires up the timed limited-sale button. start()
 * plays the menu music, binds every button, and then either runs the first-play tutorial or offers
 * the daily bonus or limited-sale dialog. Pressing play calls out(), and jump() later swaps in
 * LevelScreen and disposes this screen. end() replays the demo ride behind a fade when it
 * finishes, and the out and end flags stop that restart from running during exit or twice at once.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GameHandleMenu;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.dialogs.DailyBonusDialog;
import com.jalnolia.stickman.dialogs.ExitDialog;
import com.jalnolia.stickman.dialogs.SettingDialog;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.PlatformUtil;
import com.jalnolia.utils.TimeHandle;
import com.jalnolia.utils.UIButtonListener;

public class MenuScreen extends BaseScreen {

    GameHandle handle;
    Group group = new Group();
    /**
     * Set when the first-play tutorial was added in start(); it also feeds the red-dot check in
     * initBtns().
     */
    boolean tutoral = false;
    /**
     * Set by out() so that end() no longer restarts the demo ride once the screen is leaving.
     */
    boolean out = false;
    /**
     * Guards end() while a restart fade is in progress; it is cleared inside the fade, once the
     * new handle is in place.
     */
    boolean end = false;

    public MenuScreen(StickManGame game) {
        super(game);
        TAG = "menu";
    }

    @Override
    public void show() {
        super.show();
        // The stage is rebuilt on every show(), and the StretchViewport maps the fixed
        // Config.WIDTH x Config.HEIGHT layout onto any window.
        stage = new Stage(new StretchViewport(Config.WIDTH, Config.HEIGHT), game.getBatch());
        stage.addActor(findActor("bg"));
        handle = new GameHandleMenu(game);
        handle.loadGame();
        handle.start();
        // The demo vehicle drives itself, so the menu background shows a ride playing without
        // player input.
        handle.vehicle.autoMove(1.0f);
        group.addActor(handle);
        // The handle is added before the scene, so the buttons draw above and receive touches
        // before the ride.
        group.addActor(scene);
        stage.addActor(group);
        initSaleBtn();
        game.closeFeatureView();

        // The entry ad is shown at most once per flag set, because the flag is cleared right after
        // the request.
        if(Setting.showBidAd){
            this.game.showFullScreenAd(Constant.ADTAG_ENTERGAME);
            Setting.showBidAd = false;
        }
    }
    @Override
    protected void start() {
        super.start();
        AudioProcess.playMusicLoop("menu");
        initBtns();
        // A first-play tutorial takes priority, and no bonus or sale dialog is shown on that
        // entry.
        if (checkFirstPlayTutorial()) {
            tutoral = true;
        } else {
            //show daily bonus dialog
            if(PlatformUtil.GetBonusDayCount(PlatformUtil.getServerTime()) != -1) {
                Setting.showDaliyLimitDialog = false;
                DailyBonusDialog giftSelectionDialog = (DailyBonusDialog) showDialog(DailyBonusDialog.class);
                if (giftSelectionDialog != null) {
                    giftSelectionDialog.setDailyBonusDialogListener(new DailyBonusDialog.DailyBonusDialogListener() {
                        @Override
                        public boolean isNetworkAvailable() {
                            return game.isNetworkAvailable();
                        }
                    });
                    giftSelectionDialog.setScreen(this);
                }
            } else if(Setting.isShowDailyLimitSale(System.currentTimeMillis()/1000)){
                if(Setting.showDaliyLimitDialog) {
                    Setting.setDailyLimitShowTime(System.currentTimeMillis()/1000);
                    showLimitSaleDialog();
                }
            }
        }
    }

    private void initSaleBtn(){
        Setting.checkLimitSale();
        if(Setting.showLimitSale) {
            findActor("btn_limitsale").setVisible(true);
            // Old actions are cleared first, so repeated show() calls don't stack several
            // once-a-second tickers.
            findActor("btn_limitsale").getActions().clear();
            ((Label) findActor("btn_sale_time")).setText(TimeHandle.getInstance().getInitTimeStr());
            // Ticks once per second: it advances TimeHandle, refreshes the countdown label when a
            // string is available, and hides the button and stops the ticker when the countdown is
            // done.
            findActor("btn_limitsale").addAction(Actions.forever(Actions.sequence(
                    Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            TimeHandle.getInstance().update(MenuScreen.this);
                            String timestr = TimeHandle.getInstance().getLeftTime();
                            if (timestr != null) {
                                ((Label) findActor("btn_sale_time")).setText(timestr);
                            }
                                if (TimeHandle.getInstance().isDone()) {
                                    findActor("btn_limitsale").getActions().clear();
                                    findActor("btn_limitsale").setVisible(false);
                                }
                            }
                        }))
                    ));
        }else {
            findActor("btn_limitsale").setVisible(false);
        }
    }

    private boolean checkFirstPlayTutorial() {
       // Returns whatever addTutorial reports for the first-play step on the play button. The
       // button pulses to 1.1x scale and back, 0.2s each way, for as long as that action runs.
       return game.getTutorial().addTutorial(Constant.TUTORIAL_FIRSTPLAY,findActor("btn_play"),stage,Actions.forever(Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, 0.2f), Actions.scaleTo(1, 1, 0.2f))))
            ;
    }

    private void initBtns() {
        findActor("btn_play", Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                out();
            }


        });
        findActor("btn_more",Touchable.enabled).addListener(new UIButtonListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                Setting.setMoreGame(true);
                findActor("reddot").setVisible(false);
                FlurryUtils.More_Game_click();
                game.showMoreGames();
            }
        });
        findActor("btn_setting",Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                SettingDialog dialog = (SettingDialog) showDialog(SettingDialog.class);
                dialog.setListener(new SettingDialog.SettingDialogListener() {
                    @Override
                    public void notificationOn() {
                        game.addNotification();
                    }
                    @Override
                    public void notiticationOff() {
                        game.cancelNotification();
                    }
                });
            }
        });
        findActor("btn_daliy",Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                DailyBonusDialog giftSelectionDialog = (DailyBonusDialog) showDialog(DailyBonusDialog.class);
                giftSelectionDialog.setScreen(MenuScreen.this);
                giftSelectionDialog.setDailyBonusDialogListener(new DailyBonusDialog.DailyBonusDialogListener() {
                    @Override
                    public boolean isNetworkAvailable() {
                        return game.isNetworkAvailable();
                    }
                });
            }
        });
        // This button is not made touchable here, unlike the others, and it opens the sale dialog
        // only when the listener's isTouched flag is set.
        findActor("btn_limitsale").addListener(new UIButtonListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(isTouched){
                    showLimitSaleDialog();
                }
            }
        });
        // The red dot on "more games" is hidden in three cases: during the tutorial, once the
        // player has opened more games, or when there is no network.
        if(tutoral || Setting.isMoreGame() || !game.isNetworkAvailable()){
            findActor("reddot").setVisible(false);
        }else{
            findActor("reddot").setVisible(true);
        }
    }
    @Override
    protected void out() {
        super.out();
        out = true;
        // Leaving the menu resets the selected car to index 0 before the level screen opens.
        VehicleConfig.CARID = 0;
        // The play counter is bumped only when it is exactly 1, so this path moves it from 1 to 2
        // and no further.
        if (Setting.getPlayTimes() == 1) {
            Setting.addPlayTimes();
        }
    }

    @Override
    protected void jump() {
        super.jump();
        // The screen switches first and this screen is then disposed, which also releases the demo
        // handle (see dispose()).
        game.setScreen(new LevelScreen(game));
        this.dispose();
    }

    @Override
    public void dispose() {
        super.dispose();
        handle.dispose();
    }

    public void end() {
        // Skipped while a restart fade is already running or after out(), so at most one restart
        // runs at a time.
        if (!end && !out) {
            end = true;
            // The fade layer is added last, so it covers both the ride and the scene, and the
            // scene stops taking touches until the fade-out completes.
            group.addActor(layer);
            scene.setTouchable(Touchable.disabled);
            layer.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The old z-index is kept, so the new handle takes the same slot beneath the
                    // scene instead of staying on top where addActor puts it.
                    int index = handle.getZIndex();
                    handle.remove();
                    handle.dispose();
                    handle = new GameHandleMenu(game);
                    handle.loadGame();
                    group.addActor(handle);
                    handle.start();
                    end = false;
                    handle.setZIndex(index);
                    handle.vehicle.autoMove(1.0f);
                }
            }), Actions.delay(0.1f), Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    scene.setTouchable(Touchable.enabled);
                }
            })));
        }
    }

    @Override
    protected boolean back() {
        // An exit dialog is shown when the base class accepts the back press. False is returned in
        // every case.
        boolean result = super.back();
        if (result) {
            ExitDialog dialog = (ExitDialog) showDialog(ExitDialog.class);
            dialog.setGame(game);
        }
        return false;
    }

    @Override
    protected void disableTransform() {
        super.disableTransform();
    }
}
