/*
 * Attaches one contact listener to every body of the prop through its user data. When contact
 * begins with a body owned by an enemy, that enemy's break ratio is set to 0.1 and
 * notCollideVehicle is called. endContact only defers to the adapter, so neither change is undone
 * when the contact ends.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.objects.Enemy;
import com.jalnolia.utils.box2d.BodyContactAdapter;

/*
钉刺：敌人碰到后更容易断开关节，且不再与车辆碰撞
 */
public class Thorns extends BaseProp {
    BodyContactAdapter contactListener = new BodyContactAdapter() {
        @Override
        public void beginContact(Contact contact, boolean isA) {
            super.beginContact(contact, isA);
            Body tmpBody;
            if (isA) {
                tmpBody = contact.getFixtureB().getBody();
            } else {
                tmpBody = contact.getFixtureA().getBody();
            }
            Enemy enemy = handle.getEnemyHandle().contains(tmpBody);
            if (enemy != null) {
                enemy.setBreakRaio(0.1f);
                enemy.notCollideVehicle();
            }
        }

        @Override
        public void endContact(Contact contact, boolean isA) {
            super.endContact(contact, isA);

        }
    };

    public Thorns(GameHandle handle, Body body, String name) {
        super(handle, body, name);
        addListener();
    }

    private void addListener() {
        // This replaces any user data the bodies held before.
        for (Body body : bodies) {
            body.setUserData(contactListener);
        }
    }
}
