/*
 * Pause menu with menu, continue and retry buttons, all reporting to a PausedialogListener. The
 * listener must be set before any button is used or close is called, because those paths call it
 * without a null check. Setting it also calls showFeatureView at once. close is overridden, so
 * continue, and any other path through close, calls resume on the listener after the base close.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.utils.UIButtonListener;

public class PauseDialog extends BaseDialog {

    public PauseDialog() {
        super();
        TAG = "pause";
        load();
    }

    @Override
    protected void initBtns() {
        super.initBtns();
        findActor("btn_menu", Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // backToMenu is called before the base touchUp handling, unlike continue.
                pausedialogListener.backToMenu();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        findActor("btn_continue", Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                close();
            }
        });
        findActor("btn_retry", Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // retry is called before the base touchUp handling, as for the menu button.
                pausedialogListener.retry();
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    private PausedialogListener pausedialogListener;

    public void setPausedialogListener(PausedialogListener pausedialogListener) {
        this.pausedialogListener = pausedialogListener;
        pausedialogListener.showFeatureView();
    }

    @Override
    public void close() {
        // The base close runs before the listener's resume.
        super.close();
        pausedialogListener.resume();
    }

    public interface PausedialogListener {
        public void resume();

        public void retry();

        public void backToMenu();

        public void showFeatureView();
    }
}
