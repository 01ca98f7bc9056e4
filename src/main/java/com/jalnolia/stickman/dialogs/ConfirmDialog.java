/*
 * A one-message dialog built from the confirm layout: setContont writes the text label, and the ok
 * button closes the dialog.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.utils.UIButtonListener;

public class ConfirmDialog extends BaseDialog {
    public ConfirmDialog() {
        TAG = "confirm";
        load();
    }

    /**
     * This replaces the base wiring, so btn_close gets no handler; the dialog closes on touch
     * down, before the finger lifts.
     */
    protected void initBtns() {
        findActor("btn_ok", Touchable.enabled).addListener(new UIButtonListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                close();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    public void setContont(String s)
    {
        ((Label)findActor("text")).setText(s);
    }
}
