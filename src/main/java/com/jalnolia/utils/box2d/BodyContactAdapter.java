/*
 * Implements every BodyContactListener callback as a no-op, so a subclass overrides only the
 * contact events it needs.
 */
package com.jalnolia.utils.box2d;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;

public class BodyContactAdapter implements BodyContactListener {
    @Override
    public void beginContact(Contact contact, boolean swaped) {

    }

    @Override
    public void endContact(Contact contact, boolean swaped) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold, boolean swaped) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse, boolean swaped) {

    }
}
