/*
 * A poolable particle effect that follows a physics body. After obtaining an instance from a Pool,
 * callers supply the body, effect and angle through setData. update aims each emitter and moves it
 * to the body's position, and it reports false once the effect is complete or has left the
 * camera's horizontal bounds. draw renders it only while the last update found it inside those
 * bounds.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Pool;
import com.jalnolia.utils.CameraUtil;

public class BloodEffect implements Pool.Poolable {
    float rotation;
    public ParticleEffect particleEffect;
    Body body;
    /**
     * Set only by update, and only while a body is attached. reset leaves it as it was.
     */
    boolean draw;


    public void setData(Body body,ParticleEffect particleEffect,float rotation) {
        this.body = body;
        this.particleEffect = particleEffect;
        this.rotation = rotation;
    }

    /**
     * update does not advance the particles. ParticleEffect.draw does that, using the delta passed
     * to draw.
     */
    public boolean update() {
        if(!particleEffect.isComplete()) {
            for(ParticleEmitter temp : particleEffect.getEmitters()){
                // Each emitter's angle is centred on rotation, and its high range reaches 45
                // degrees to either side.
                temp.getAngle().setHighMax(rotation-45);
                temp.getAngle().setHighMin(rotation+45);
                temp.getAngle().setLow(rotation);
                if(body!=null) {
                    temp.setPosition(body.getPosition().x, body.getPosition().y);
                    // Once an emitter's x falls outside the camera's LEFT to RIGHT range, update
                    // returns false at once, and emitters later in the list are left unaimed and
                    // unmoved.
                    if(temp.getX()<CameraUtil.LEFT||temp.getX()>CameraUtil.RIGHT){
                        draw = false;
                        return false;
                    }else{
                        draw = true;
                    }
                }else{
                    // With no body, the emitter is parked at (100, 100) and the draw flag is not
                    // changed.
                    temp.setPosition(100,100);
                }
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * Clears the references so a pooled instance holds no body or effect until setData is called
     * again.
     */
    @Override
    public void reset() {
        body = null;
        particleEffect = null;
        rotation = 0;
    }

    public void draw(SpriteBatch batch, float delta) {
        if(draw) {
            particleEffect.draw(batch, delta);
        }
    }
}
