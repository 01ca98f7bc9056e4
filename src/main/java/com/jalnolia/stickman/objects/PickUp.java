/*
 * A Vehicle that also gives every body it visits light linear damping and the contact listener. It
 * finds the first body whose name contains "smoke" and, unless the device is Poor, keeps a looping
 * smoke animation on that body. The smoke is shown only while driveState is 1.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.utils.DeviceUtil;

import java.util.Iterator;

public class PickUp extends Vehicle {
    Body smokeBody;
    AnimationActor smoke;
    public PickUp(GameHandle handle) {
        super(handle);
    }

    @Override
    protected void initBodys() {
        super.initBodys();
        bodies.begin();
        Iterator<Body> iterator = bodies.iterator();
        while (iterator.hasNext()) {
            Body body=iterator.next();
            body.setLinearDamping(0.1f);
            body.setUserData(contactListener);
            // Only the first body whose name contains "smoke" is used. The loop stops there, so
            // bodies after it keep the damping and listener that Vehicle.initBodys gave them.
            if(((String) customProperties.get(body).get("Name")).contains("smoke")){
                smokeBody=body;
                // Only one smoke animation is created, and only once the smoke body is known.
                initSmoke();
                break;
            }
        }
        bodies.end();
    }

    private void initSmoke() {
        if(DeviceUtil.state != DeviceUtil.DeviceState.Poor){
            smoke=new AnimationActor("pika_yan.json");
            smoke.setAnimation("smoke", true);
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The smoke actor is null on Poor devices, so this check also covers that case.
        if(driveState==1 && smoke!=null){
            Vector2 tmpPosition = smokeBody.getPosition();
            // Box2D gives the angle in radians and the actor takes degrees, so π/2 becomes 90.
            smoke.setRotation((float)(smokeBody.getAngle()*180/Math.PI));
            // The actor is placed again every frame, so it follows the smoke body.
            smoke.setPosition(tmpPosition.x, tmpPosition.y);
            smoke.draw(batch,parentAlpha);
        }
    }
}
