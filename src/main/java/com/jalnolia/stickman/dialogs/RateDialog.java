/*
 * Rating prompt: ok calls the optional RateDialogListener and closes the dialog. setContont
 * replaces the text of the "text" label.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.utils.UIButtonListener;

public class RateDialog extends BaseDialog {
    public RateDialog() {
        super();
        TAG = "rate";
        load();
    }

    RateDialogListener rateDialogListener;

    @Override
    protected void initBtns() {
        super.initBtns();
        findActor("btn_ok", Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (rateDialogListener != null) {
                    rateDialogListener.rate();
                }
                close();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    public void setRateDialogListener(RateDialogListener rateDialogListener) {
        this.rateDialogListener = rateDialogListener;
    }

    /**
     * Casts the "text" actor to Label, so the layout must define that actor as a Label.
     */
    public void setContont(String contont) {
        ((Label) findActor("text")).setText(contont);
    }

    public interface RateDialogListener {
        public void rate();
    }
}
