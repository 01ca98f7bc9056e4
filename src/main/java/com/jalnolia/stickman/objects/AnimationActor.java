/*
 * Wraps a Spine skeleton animation as a scene2d Actor. The constructor loads the skeleton JSON
 * using the game texture atlas, sized by WorldConfig.RAITO and the actor's scale, and builds the
 * skeleton and animation state. Each draw call advances the animation by the frame delta, poses
 * the skeleton and renders it. A listener raises the end flag once a track entry ends.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.config.WorldConfig;

public class AnimationActor extends Actor {
    private SkeletonRenderer render;
    private AnimationState state;
    private SkeletonData sData;
    private Skeleton skeleton;
    /**
     * Set by the animation listener and never cleared. After the first entry ends, isEnd stays
     * true even if another animation is set.
     */
    boolean end = false;
    boolean init = false;

    String fileName;

    public AnimationActor(String name) {
        fileName = name;
        init();
    }

    /**
     * setScale must come before init, because init reads getScaleX once to scale the skeleton
     * data. Changing the scale afterwards does not resize the skeleton.
     */
    public AnimationActor(String name, float scale) {
        fileName = name;
        setScale(scale);
        init();
    }

    public void setAnimation(String name, boolean loop) {
        // Plays on track 0 and replaces whatever that track was playing.
        state.setAnimation(0, name, loop);
    }


    /**
     * Rotates only the skeleton's root bone. The Actor's own rotation is left unchanged.
     */
    @Override
    public void setRotation(float degrees) {
        skeleton.getRootBone().setRotation(degrees);
    }

    private void init() {
        render = StickManGame.getRenderer();
        SkeletonJson skeletonJson = new SkeletonJson(Asset.instance.game);
        // The skeleton data is scaled by 1/RAITO times the actor scale. With scale 2, one JSON
        // unit becomes 2/RAITO world units.
        skeletonJson.setScale(1f / WorldConfig.RAITO * getScaleX());
        sData = skeletonJson.readSkeletonData(Gdx.files.internal(fileName));
        AnimationStateData stateData = new AnimationStateData(sData);
        state = new AnimationState(stateData);
        skeleton = new Skeleton(sData);
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void end(AnimationState.TrackEntry entry) {
                end = true;
            }
        });

        init = true;
    }

    public boolean isEnd() {
        return end;
    }

    /**
     * The same steps as the Batch overload, for callers that hold a PolygonSpriteBatch. The
     * animation advances by the frame delta on every call, so drawing twice in one frame runs it
     * at double speed.
     */
    public void draw(PolygonSpriteBatch batch, float parentAlpha) {
        if (init) {
            state.update(Gdx.graphics.getDeltaTime());
            state.apply(skeleton);
            skeleton.updateWorldTransform();
            render.draw(batch, skeleton);
            // SkeletonRenderer can switch the batch to another blend function for slots with a
            // non-normal blend mode. Resetting to standard alpha blending keeps later draws on
            // this batch unaffected.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (init) {
            state.update(Gdx.graphics.getDeltaTime());
            state.apply(skeleton);
            skeleton.updateWorldTransform();
            render.draw(batch, skeleton);
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    /**
     * Keeps the skeleton's position in step with the actor's. The skeleton takes no other
     * positional input from the actor.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        skeleton.setPosition(x, y);
    }
}
