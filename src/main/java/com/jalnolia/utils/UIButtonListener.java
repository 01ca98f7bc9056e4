/*
 * Gives a button press feedback: a click sound and a shrink to 95% of its resting scale on touch
 * down. The resting scale returns on touch up or when a drag leaves the button. isTouched stays
 * true only for pointer 0 while the finger has not dragged away.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.stickman.audio.AudioProcess;

public class UIButtonListener extends ClickListener {
    float start_x, start_y;
    public boolean isTouched = false;
    float scale_x_old, scale_y_old;
    boolean change = true;

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        isTouched = true;
        if (pointer != 0) isTouched = false;
        AudioProcess.playSound("Btn01", 1.0f);
        start_x = x;
        start_y = y;
        //preparing data
        if (scale_x_old == 0) {
            scale_x_old = event.getListenerActor().getScaleX();
            scale_y_old = event.getListenerActor().getScaleY();
        } else
            reset(event.getListenerActor());
        if (change)
            event.getListenerActor().setScale(scale_x_old * 0.95f, scale_y_old * 0.95f);
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
        float offset_x = Math.abs(x - start_x);
        float offset_y = Math.abs(y - start_y);
        // Cancels only once the point misses the target and has moved more than 10 units on either
        // axis from where it went down.
        if (event.getTarget().hit(x, y, true) == null && (offset_x > 10 || offset_y > 10)) {
            isTouched = false;
            reset(event.getListenerActor());
        }
    }

    public void reset(Actor actor) {
        if (change) {
            actor.setScale(scale_x_old, scale_y_old);
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        if (change) event.getListenerActor().setScale(scale_x_old, scale_y_old);
    }
}
