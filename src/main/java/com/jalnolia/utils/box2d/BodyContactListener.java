/*
 * Contact callbacks shaped like Box2D's ContactListener, each carrying an extra swaped flag.
 */
package com.jalnolia.utils.box2d;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;

public interface BodyContactListener {
    /**
     * 接触发生
     */
    void beginContact(Contact contact, boolean swaped);

    /**
     * 接触结束
     */
    void endContact(Contact contact, boolean swaped);

    /**
     * Called before the solver runs, with the previous manifold, as in Box2D.
     */
    void preSolve(Contact contact, Manifold oldManifold, boolean swaped);

    /**
     * Called after the solver runs, with the impulse it applied.
     */
    void postSolve(Contact contact, ContactImpulse impulse, boolean swaped);
}
