/*
 * Plays a one-shot explosion animation at a world position. The constructor builds the animation
 * from 19 atlas frames named "boom0" to "boom18". Each draw call advances the timer by the frame
 * delta and draws the current frame twice, mirrored, until the animation has finished.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.config.WorldConfig;

public class Bomb {
    Vector2 position = new Vector2();
    Animation<TextureRegion> animation;
    TextureRegion region;
    float time;
    boolean finish = false;

    public Bomb(Vector2 vector2) {
        position.set(vector2);
        // Subtracting (-0.2, 0.2) moves the point 0.2 right and 0.2 down.
        position.sub(-0.2f,0.2f);
        TextureAtlas atlas = Asset.instance.game;
        TextureRegion[] region = new TextureRegion[19];
        for(int i=0;i<region.length;i++){
            region[i] = atlas.findRegion("boom" + i);
        }
        // At 0.07 seconds per frame, the 19 frames last about 1.33 seconds.
        this.animation = new Animation(0.07f,region);
    }

    public void draw(SpriteBatch batch) {
        if(!finish) {
            time +=Gdx.graphics.getDeltaTime();
            region = animation.getKeyFrame(time);
            // Each copy is 130x115 scaled by 2/RAITO, so it is 260/RAITO wide. The first copy
            // spans from x - 260/RAITO to x.
            batch.draw(region, position.x -260f/WorldConfig.RAITO, position.y, 0,0,130,115 ,2f/WorldConfig.RAITO,2f/WorldConfig.RAITO,0);
            // The negative x scale mirrors this copy about its left edge at x + 260/RAITO, so it
            // covers x to x + 260/RAITO. The two halves meet at position.x.
            batch.draw(region, position.x +260f/WorldConfig.RAITO, position.y, 0,0, 130,115,-2f/WorldConfig.RAITO,2f/WorldConfig.RAITO,0);
            // The check comes after drawing, so the last frame is drawn once before finish stops
            // all further drawing.
            finish = animation.isAnimationFinished(time);
        }
    }
}
