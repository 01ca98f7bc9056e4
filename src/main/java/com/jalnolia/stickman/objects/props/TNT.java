/*
 * A TNT prop that explodes once. A contact on screen passes a body's joints to checkJoint, and any
 * joint break ends in bomb(). bomb plays a sound, switches drawing to a Bomb at body0's position,
 * removes every prop body, and pushes each fixture inside a 6 by 6 box around the blast. Any enemy
 * caught in the blast also loses all its joints.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.objects.Bomb;
import com.jalnolia.stickman.objects.Enemy;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.box2d.BodyContactAdapter;

public class TNT extends BaseProp {
    Bomb bomb;
    boolean isbomb;
    BodyContactAdapter contactListener = new BodyContactAdapter() {
        @Override
        public void postSolve(Contact contact, ContactImpulse impulse, boolean isA) {
            super.postSolve(contact, impulse, isA);
            Fixture fixture;
            if (isA) {
                // Fixture A is chosen when isA is true, so the joints checked belong to the body
                // on that side of the contact.
                fixture = contact.getFixtureA();
            } else {
                fixture = contact.getFixtureB();
            }
            if (fixture != null) {
                Body body = fixture.getBody();
                tmpVector.set(body.getPosition());
                if (tmpVector.x > CameraUtil.LEFT && tmpVector.x < CameraUtil.RIGHT) {//只在屏幕内时检测
                    for (int i = 0; i < body.getJointList().size; i++) {
                        checkJoint(body.getJointList().get(i).joint, body);
                    }
                }
            }
        }
    };

    public TNT(GameHandle handle, Body body, String name) {
        super(handle, body, name);
        breakRaio = 0.0007f;
        addListener();
    }

    private void addListener() {
        for (Body body : bodies) {
            body.setUserData(contactListener);
        }
    }

    @Override
    public void breakJoint(Joint joint) {
        super.breakJoint(joint);
        // Every joint break triggers the explosion; the isbomb guard limits it to one.
        bomb();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // After bomb() has run, only the explosion is drawn.
        if (bomb != null) {
            bomb.draw(batch);
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    private float getSquar(Body body) {
        float result = 1;
        Fixture fixture = body.getFixtureList().get(0);
        if (fixture != null) {
            result = body.getMass() / fixture.getDensity();
        }
        return result;
    }

    private void bomb() {
        if (!isbomb) {
            isbomb = true;
            handle.playSound("TNT", 1);
            // The position is read before the bodies are removed, because the Bomb and the query
            // box are centred on it.
            position.set(getBody("body0").getPosition());
            bomb = new Bomb(position);
            for (int i = 0; i < bodies.size; i++) {
                handle.remove(bodies.get(i));
            }
            // The query reaches 3 units each way, and the callback returns true to keep going, so
            // a body with several fixtures in range is pushed once per fixture.
            handle.getWorld().QueryAABB(blastCallback, position.x - 3, position.y - 3, position.x + 3, position.y + 3);
        }
    }

    float minForce = 0.05f;
    float maxForce = 50f;
    QueryCallback blastCallback = new QueryCallback() {
        @Override
        public boolean reportFixture(Fixture fixture) {
            Body tmpbody = fixture.getBody();
            Enemy enemy = handle.getEnemyHandle().contains(tmpbody);//人受到爆炸分离
            if (enemy != null) {
                enemy.breakAllJoints();
            }
            // The offset from the blast is divided twice by its length clamped to 0.5..2, then
            // scaled by the mass clamped to 0.05..50 and by 5. A body of mass 2 at distance 1 gets
            // an impulse of 10; at distance 3 the clamp to 2 gives 3/4*2*5 = 7.5.
            tmpVector.set(tmpbody.getPosition());
            tmpVector.sub(position.x,position.y);
            float dst = tmpVector.len();
            dst=MathUtils.clamp(dst,0.5f,2f);
            tmpVector.scl(1/dst);
            tmpVector.scl(1/dst);
            tmpVector.scl(MathUtils.clamp(tmpbody.getMass(), minForce, maxForce));
            tmpVector.scl(5);
            tmpbody.applyLinearImpulse(tmpVector, tmpbody.getPosition(), true);
            return true;
        }
    };
}
