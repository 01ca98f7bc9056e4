/*
 * Gives a scene2d actor press feedback: touchDown shrinks it to 95% of its resting scale, and
 * touchUp or a drag off the actor restores it. The resting scale is captured on the first press,
 * with a zero scale_x_old meaning not yet captured. Later presses reset to it before shrinking, so
 * presses don't compound.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ButtonListener extends ClickListener {

	float start_x;
	float start_y;
	public boolean isTouched = false;

	float scale_x_old ;
	float scale_y_old;
	boolean change = true;


	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		isTouched = true;
		// Only the first pointer counts as a press; other fingers still shrink the actor but leave
		// isTouched false.
		if (pointer != 0)
			isTouched = false;
		start_x = x;
		start_y = y;
		if (scale_x_old==0) {
			scale_x_old = event.getListenerActor().getScaleX();
			scale_y_old = event.getListenerActor().getScaleY();
		} else
			reset(event.getListenerActor());
		if (change)
			event.getListenerActor().setScale(scale_x_old*0.95f, scale_y_old*0.95f);
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		super.touchDragged(event, x, y, pointer);
		float offset_x = Math.abs(x - start_x);
		float offset_y = Math.abs(y - start_y);
		// Cancels only when the pointer is off the target and has moved more than 10 units on
		// either axis from the press point.
		if (event.getTarget().hit(x, y, true) == null && (offset_x > 10 || offset_y > 10)) {
			isTouched = false;
			reset(event.getListenerActor());
		}
	}
	public void reset(Actor actor){
		if(change){
			actor.setScale(scale_x_old, scale_y_old);
		}
	}
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		super.touchUp(event, x, y, pointer, button);
		if(change)
			event.getListenerActor().setScale(scale_x_old, scale_y_old);
	}

}
