/*
 * Runs one guided step at a time on a scene2d stage. Each add method starts only when Setting has
 * not recorded the id as finished and Config.tutorialing is false. It then sets that flag, shows a
 * dimming layer or a pulsing hand, and attaches endListener. The first touch on the watched actor,
 * hand or stage calls endTutorial, which records the id, notifies the listener and passes cleanup
 * to interruptTutorial, which also clears the flag.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.objects.BaseActor;

import java.util.HashMap;

public class Tutorial {
    /**
     * Cleared by interruptTutorial, so it must be set again before each step that needs an end
     * callback.
     */
    TutorialListener listener;
    Action action;
    Stage stage;
    /**
     * Parent, z-index and local position of the spotlighted actor before it was moved to the
     * stage, used by interruptTutorial to put it back.
     */
    Group actorParent;
    Actor actorTutorial;
    int actorIndex = 0;
    Vector2 oldPosition = new Vector2();
    /**
     * -1 means no step is running; endTutorial ignores -1 and any id other than this one.
     */
    int tutorialId = -1;
    /**
     * Shared by the stage, the actor and the hand; it removes itself from whichever actor got the
     * touch before ending the step.
     */
    ClickListener endListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.getListenerActor().removeListener(this);
            endTutorial(tutorialId);
            return super.touchDown(event, x, y, pointer, button);
        }
    };
    Vector2 tmpVector = new Vector2();
    TextureAtlas atlas = Asset.instance.ui;

    public Tutorial() {
        HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
        //将自己的字体放入字体库中
        for (int i = 0; i < Asset.instance.fonts.length; i++) {
            fonts.put(Asset.FONT_NAME[i], Asset.instance.fonts[i]);
        }
        // Stretches the atlas region "white" with one-pixel borders into a black overlay at 60%
        // opacity; being touchable, it catches touches meant for anything under it.
        NinePatch ninePatch = new NinePatch(atlas.findRegion("white"), 1, 1, 1, 1);
        layer = new Image(ninePatch);
        layer.setSize(810, 490);
        layer.setPosition(-5, -5);
        layer.setColor(0, 0, 0, 0.6f);
        layer.setTouchable(Touchable.enabled);
        hand = new BaseActor(atlas.findRegion("hand_tutorial"));
    }

    public void setListener(TutorialListener listener) {
        this.listener = listener;
    }

    Image layer;
    BaseActor hand;

    public boolean addTutorial(int tutorialId, Actor actor, Stage stage) {
        return addTutorial(tutorialId, actor, stage, null);
    }

    /**
     * Shows only the pulsing hand at stage point (x, y) with no dimming. The hand ignores touches,
     * and endListener on the stage ends the step on a touch anywhere. Returns false if the step is
     * finished or another is running.
     */
    public boolean addTutorialWeak(int tutorialId, Stage stage, float x, float y) {
        boolean result = true;
        if (!Setting.isTutorialFinished(tutorialId) && !Config.tutorialing) {
            Config.tutorialing = true;
            Gdx.app.log("Tutorial", "tutorial begin tutorialId : " + tutorialId);
            this.stage = stage;
            stage.addListener(endListener);
            hand.setPosition(x, y);
            this.tutorialId = tutorialId;
            hand.setTouchable(Touchable.disabled);
            layer.setVisible(false);
            // Drops listeners an earlier addTutorialHand call left on the hand.
            hand.getListeners().clear();
            hand.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.3f), Actions.scaleTo(1f, 1f, 0.3f))));
            stage.addActor(hand);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Spotlights the actor by moving it onto the stage above the layer at the same screen spot;
     * touching it ends the step. Example: an actor at (10, 20) in a group at (100, 50) goes to
     * (110, 70) on the stage and is later restored to (10, 20).
     */
    public boolean addTutorial(int tutorialId, Actor actor, Stage stage, Action action) {
        boolean result = true;
        if (!Setting.isTutorialFinished(tutorialId) && !Config.tutorialing) {
            Config.tutorialing = true;
            Gdx.app.log("Tutorial", "tutorial begin tutorialId : " + tutorialId);
            hand.remove();
            this.action = action;
            this.tutorialId = tutorialId;
            this.stage = stage;
            layer.setVisible(true);
            stage.addActor(layer);
            // Read before stage.addActor below, which changes both the parent and the z-index.
            actorIndex = actor.getZIndex();
            actorParent = actor.getParent();
            tmpVector.set(0, 0);
            actor.localToStageCoordinates(tmpVector);
            oldPosition.set(actor.getX(), actor.getY());
            actor.setPosition(tmpVector.x, tmpVector.y);
            stage.addActor(actor);
            actor.addListener(endListener);
            actorTutorial = actor;
            if (action != null)
                actor.addAction(action);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Like addTutorial, but also puts a touchable pulsing hand at the actor's stage origin plus
     * (x, y). The actor's listeners are copied to the hand, so touching the hand acts like
     * touching the actor. The optional action runs on the hand.
     */
    public boolean addTutorialHand(int tutorialId, Actor actor, Stage stage, Action action, float x, float y) {
        boolean result = true;
        if (!Setting.isTutorialFinished(tutorialId) && !Config.tutorialing) {
            Config.tutorialing = true;
            Gdx.app.log("Tutorial", "tutorial begin tutorialId : " + tutorialId);
            this.action = action;
            this.tutorialId = tutorialId;
            layer.setVisible(true);
            stage.addActor(layer);
            tmpVector.set(0, 0);
            actor.localToStageCoordinates(tmpVector);
            actorTutorial = actor;
            oldPosition.set(actor.getX(), actor.getY());
            actor.setPosition(tmpVector.x, tmpVector.y);
            actorParent = actor.getParent();
            actorIndex = actor.getZIndex();
            tmpVector.add(x, y);
            hand.setTouchable(Touchable.enabled);
            hand.setPosition(tmpVector.x, tmpVector.y);
            stage.addActor(actor);
            stage.addActor(hand);
            hand.getListeners().clear();
            hand.addListener(endListener);
            actor.addListener(endListener);
            hand.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.3f), Actions.scaleTo(1f, 1f, 0.3f))));
            for (int i = 0; i < actor.getListeners().size; i++) {
                hand.addListener(actor.getListeners().get(i));
            }
            if (action != null)
                hand.addAction(action);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns false only when a step with a different id is running; -1 returns true and does
     * nothing. Id 9 ends normally but is never recorded, so it can run again.
     */
    public boolean endTutorial(int tutorialId) {
        boolean result = true;
        if (tutorialId != -1) {
            if (this.tutorialId != tutorialId) {
                result = false;
            } else {
                if (tutorialId != 9)
                    Setting.finishTutorial(tutorialId);
                // Called before interruptTutorial, which sets listener to null.
                if (listener != null)
                    listener.tutorialEnd();
                interruptTutorial();
                Gdx.app.log("Tutorial", "tutorial finish tutorialId : " + tutorialId);
            }
        }
        return result;
    }

    /**
     * Puts the actor back into its parent at its old position and z-index, and removes the hand,
     * the layer and the end listener. Does not mark the tutorial finished or notify the listener.
     */
    public void interruptTutorial() {
        if (stage != null)
            stage.removeListener(endListener);
        if (actorTutorial != null)
            actorTutorial.removeListener(endListener);
        if (hand != null)
            hand.removeListener(endListener);
        // Skipped after addTutorialWeak, which moves no actor.
        if (actorTutorial != null) {
            actorTutorial.setPosition(oldPosition.x, oldPosition.y);
            actorParent.addActor(actorTutorial);
            actorTutorial.setZIndex(actorIndex);
            if (action != null)
                actorTutorial.removeAction(action);
        }
        hand.remove();
        hand.getActions().clear();
        layer.remove();
        // Clears the global gate so the next step can start.
        Config.tutorialing = false;
        actorParent = null;
        actorTutorial = null;
        action = null;
        actorIndex = -1;
        tutorialId = -1;
        listener = null;
    }

    public interface TutorialListener {
        void tutorialStart();

        void tutorialEnd();
    }
}
