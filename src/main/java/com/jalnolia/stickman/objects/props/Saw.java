/*
 * A saw prop whose bodies share one contact listener, stored as each body's user data. The
 * constructor reads optional scene properties. "distance" makes the saw shuttle back and forth,
 * and "crashable" lets a hard enough hit knock it loose with a spark animation. update tracks
 * position, reverses the velocity every moveTime seconds, and starts or stops the looping sound as
 * the saw crosses the camera edges. postSolve turns the contact impulse into a force, breaks
 * joints of a hit enemy or of handle.vehicle.getRelo(), and once the saw is marked broken it stops
 * handling impacts.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.objects.AnimationActor;
import com.jalnolia.stickman.objects.GamePerson;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.box2d.BodyContactAdapter;

import java.util.HashSet;
import java.util.Iterator;

public class Saw extends BaseProp {
    /**
     * True while the looping "Saw" sound started by update has not yet been stopped.
     */
    boolean playSound = false;
    float moveTime = 0.0f;
    float distance;
    boolean crashable;//崩塌瞬间力大到一定程度锯齿被破坏
    HashSet collisonPerson = new HashSet();//碰撞区域的人
    ArrayMap<GamePerson, Float> breakRaio = new ArrayMap<>();
    AnimationActor fireActor;
    Vector2 oldForce = new Vector2();
    boolean move = false;
    boolean broken = false;
    /**
     * Seconds since the last direction flip; it grows every frame but is reset only when move is
     * set.
     */
    float stateTime = 0;
    BodyContactAdapter contactListener = new BodyContactAdapter() {

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse, boolean isA) {
            // Once checkJoint has marked the saw broken, later impacts are ignored.
            if (!broken) {
                super.postSolve(contact, impulse, isA);
                Body tmpBody;
                if (isA) {
                    tmpBody = contact.getFixtureB().getBody();
                } else {
                    tmpBody = contact.getFixtureA().getBody();
                }
                float[] normalImpulse = impulse.getNormalImpulses();
                // The first two normal impulses are treated as a vector and divided by the step
                // time to get a force, e.g. impulses 3 and 4 at a step of 1/60 give (180, 240)
                // with length 300.
                tmpVector.set(normalImpulse[0], normalImpulse[1]);
                tmpVector.scl(1.0f / WorldConfig.WORLD_STEPTIME);
                float force = tmpVector.len();
                if (crashable) {
                    checkJoint(force);
                }
                GamePerson enemy = handle.getEnemyHandle().contains(tmpBody);
                // A body not owned by an enemy falls back to whatever handle.vehicle.getRelo()
                // contains.
                if (enemy == null && handle.vehicle.getRelo().contains(tmpBody)) {
                    enemy = handle.vehicle.getRelo();
                }
                if (enemy != null) {
                    // Joints break only when the force exceeds the body's mass value, so heavier
                    // parts need harder hits.
                    if (force > tmpBody.getMass()) {
                        Array<JointEdge> joints = tmpBody.getJointList();
                        for (int i = 0; i < joints.size; i++) {
                            enemy.breakJoint(joints.get(i).joint);
                        }
                    }
                }
            }
        }

        @Override
        public void endContact(Contact contact, boolean isA) {
            super.endContact(contact, isA);
            Fixture fixture;
            if (isA) {
                fixture = contact.getFixtureB();
            } else {
                fixture = contact.getFixtureA();
            }
            if (fixture != null) {
                Body tmpBody = fixture.getBody();
                // Removing through the iterator lets the set shrink inside the loop; each person
                // touching the separated body gets back its stored ratio, and its map entry is
                // dropped.
                Iterator<GamePerson> i = collisonPerson.iterator();
                while (i.hasNext()) {
                    GamePerson person = i.next();
                    if (person.contains(tmpBody)) {
                        i.remove();
                        person.setBreakRaio(breakRaio.get(person));
                        breakRaio.removeKey(person);
                    }
                }
            } else {
                // With no fixture to match, the whole set is cleared, but the entries in breakRaio
                // are kept.
                collisonPerson.clear();
            }
        }
    };

    public Saw(GameHandle handle, Body body, String name) {
        super(handle, body, name);
        // Position tracking stays off for a saw that neither moves nor can crash, so update leaves
        // its position untouched.
        updatePositon = false;
        Vector2 velocity = body.getLinearVelocity();
        Object o = handle.getScene().getProperties(body).get("distance");
        if (o != null) {
            // The property must hold a Float, or this cast throws.
            distance = (float) o;
            move = true;
            // This is the time for one leg of the trip: distance 4 at speed 2 gives 2 seconds. A
            // zero speed gives an infinite or NaN time, so the saw never turns.
            moveTime = distance / velocity.len();
            bodies.get(0).setLinearVelocity(velocity);
            updatePositon = true;
        }
        o = handle.getScene().getProperties(body).get("crashable");
        if (o != null) {
            crashable = (boolean) o;
            if (crashable) {
                updatePositon = true;
                fireActor = new AnimationActor("huohua.json");
            }
        }
        bodies.get(0).setAngularVelocity(body.getAngularVelocity());
        addListener();
    }

    private void addListener() {
        for (Body body : bodies) {
            body.setUserData(contactListener);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (updatePositon) {
            position.set(bodies.get(0).getPosition());
        }
        stateTime += delta;
        // Negating the current velocity keeps any change the physics made since the last flip.
        if (move && stateTime >= moveTime) {
            stateTime = 0;
            Vector2 velocity = bodies.get(0).getLinearVelocity();
            velocity.scl(-1);
            bodies.get(0).setLinearVelocity(velocity);
        }
        // The loop starts only while gaming and at least 5 units inside both camera edges; if
        // playSoundLoop returns false, the next frame tries again.
        if (handle.getState() == GameHandle.GameState.gaming && !playSound && position.x >= CameraUtil.LEFT + 5 && position.x <= CameraUtil.RIGHT - 5) {
            if (handle.playSoundLoop("Saw")) {
                playSound = true;
            }
        }
        // The sound stops once the saw passes either 5-unit margin, which lets it restart when the
        // saw comes back in.
        if (playSound && (position.x > CameraUtil.RIGHT - 5 || position.x < CameraUtil.LEFT + 5)) {
            playSound = false;
            handle.stopSoundLoop("Saw");
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (position.x > CameraUtil.LEFT || position.x < CameraUtil.RIGHT) {
            super.draw(batch, parentAlpha);
        }
        if (fireActor != null) {
            fireActor.draw(batch, 1);
        }
    }

    private void checkJoint(float force) {//力足够大时锯齿被撞飞
        // Knocking the saw loose needs both a force above 30000 and a CARID above 4.
        if (force > 30000f&&VehicleConfig.CARID>4) {
            if (fireActor != null) {
                fireActor.setAnimation("animation", false);
                fireActor.setPosition(position.x, position.y);
            }
            oldForce.set(tmpVector);
            // The push keeps the hit's x clamped to 2000..20000, while y is set to 2000 or -2000
            // by the sign of the vehicle's x velocity; a hit of (-500, 40000) with the vehicle
            // moving right becomes (2000, 2000).
            if (handle.vehicle.info.getVelocity().x < 0) {
                oldForce.y = -2000;
            } else {
                oldForce.y = 2000;
            }
            oldForce.x = MathUtils.clamp(oldForce.x, 2000, 20000);
            broken = true;
            // Box2D does not allow changing a body's type while the world is locked in a contact
            // callback, so the switch to dynamic, the push and the filter change are deferred.
            handle.postRunnable(new Runnable() {
                @Override
                public void run() {
                    bodies.get(0).setType(BodyDef.BodyType.DynamicBody);
                    bodies.get(0).applyForceToCenter(oldForce, true);
                    for (Body body : bodies) {
                        removeColli(body);
                    }
                }
            });
            // This clears the listener that addListener stored as user data.
            for (int i = 0; i < bodies.size; i++) {
                bodies.get(i).setUserData(null);
            }
        }
    }

    private void removeColli(Body body) {
        Array<Fixture> fixtureList = body.getFixtureList();
        for (Fixture fixture : fixtureList) {
            Filter filterData = fixture.getFilterData();
            // A mask of 1 leaves each fixture colliding only with fixtures whose category includes
            // bit 1.
            filterData.maskBits = 1;
            fixture.setFilterData(filterData);
        }
    }
}
