/*
 * Builds a ragdoll enemy from loaded world data and drives its reaction to hits. After load,
 * initBodys turns gravity off, makes every body inactive and attaches one shared contact listener.
 * active() later wakes the bodies, and the first postSolve impulse above a small limit calls
 * contact(), which restores gravity. The listener also checks the hit body's joints on each solve
 * and marks the enemy killed, with a scream, when the other body belongs to the vehicle. An
 * optional pose rotates limbs about their joints during load, then shifts the whole ragdoll so its
 * left foot sits back at the load point.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.utils.Array;
import com.fphoenix.rube.JsonLoader;
import com.fphoenix.rube.WorldData;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GameHandleMenu;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.loader.PoseLoader;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.MyRandom;
import com.jalnolia.utils.box2d.BodyContactAdapter;

import java.util.HashSet;
import java.util.Iterator;

public class Enemy extends GamePerson
{

    float startX;
    float startY;
    /**
     * Becomes true in contact(); until then the ragdoll floats with gravity scale 0.
     */
    boolean contacted = false;
    boolean collideVehicle = true;
    /**
     * Guards active() so the bodies are woken only once.
     */
    boolean active = false;
    /**
     * Once true, the listener stops looking up the other body, so the vehicle check and the scream
     * happen at most once.
     */
    boolean killed = false;

    BodyContactAdapter contactListener = new BodyContactAdapter() {
        @Override
        public void beginContact(Contact contact, boolean isA) {
            super.beginContact(contact, isA);
        }

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse,
                              boolean isA) {
            super.postSolve(contact, impulse, isA);
            Body self;
            Body other = null;
            // Only the first contact counts: the two per-point normal impulses are read as one
            // vector, and a length above 0.005 starts the fall.
            if (!contacted) {
                float[] normalImplus = impulse.getNormalImpulses();
                tmpVector.set(normalImplus[0], normalImplus[1]);
                if (tmpVector.len() > 0.005f) {
                    contact();
                }
            }

            // isA tells which fixture of the contact belongs to this enemy; the other side is read
            // only while the enemy is still alive.
            if (isA) {
                if (!killed) {
                    other = contact.getFixtureB().getBody();
                }
                self = contact.getFixtureA().getBody();
            } else {
                if (!killed) {
                    other = contact.getFixtureA().getBody();
                }
                self = contact.getFixtureB().getBody();
            }
            if (self != null) {
                // Every joint on the hit body gets a stretch check on each solve, so repeated
                // contacts advance the counters kept by chedkJoint.
                for (int i = 0; i < self.getJointList().size; i++) {
                    chedkJoint(self.getJointList().get(i).joint);
                }
                if (!killed && other != null) {
                    if (handle.vehicle.contains(other)) {
                        killed = true;
                        playKilledSound();
                    }
                }
            }
        }
    };
    int times = 0;
    Vector2 tmpVector = new Vector2();
    /**
     * Bodies already moved during one pose rotation; transForm uses it to stop at cycles in the
     * joint graph.
     */
    HashSet<Body> set = new HashSet<Body>();
    /**
     * Index of the data file in use; it also selects the pose table and the scream range.
     */
    int reloId;
    OrthographicCamera camera;
    PoseLoader.PoseTransform pose;

    public Enemy(WorldData data, GameHandle handle, int id) {
        super(handle);
        this.data = data;
        reloId = id;
        world = handle.getWorld();
        camera = handle.getCamera();
        breakRaio = 1;
    }

    public Enemy(WorldData data, GameHandle handle, int id, String poseName) {
        super(handle);
        this.data = data;
        reloId = id;
        world = handle.getWorld();
        camera = handle.getCamera();
        breakRaio = 1;
        if (poseName != null) {
            // The pose table is keyed first by the data index, then by the pose name.
            pose = PoseLoader.poses.get(reloId).get(poseName);
        }
    }

    /**
     * Steps a matching enemy back to the previous data index, wrapping 0 to 3, and reloads the
     * ragdoll: id 0 becomes 3 and relo_3.json is loaded. Enemies using any other index are left
     * alone.
     */
    public void reload(int id) {
        if (reloId == id) {
            --reloId;
            if (reloId < 0) {
                reloId = 3;
            }
            data = JsonLoader.load("data/relos/relo_" + reloId + ".json");
            load(position, 0);
        }
    }

    @Override
    public void load(Vector2 position, float angle) {
        super.load(position, angle);
        position.set(position);
        // The load point is kept so adjustPosition can move the posed ragdoll back onto it.
        this.startX = position.x;
        this.startY = position.y;
        // The pose needs the created bodies and joints, so it runs after super.load.
        if (null != pose) {
            loadPose();
        }
    }

    @Override
    protected void initBodys() {
        super.initBodys();
        for (Body body : bodies) {
            String s = (String) customProperties.get(body).get("Name");
            // Bodies start weightless and inactive so the ragdoll holds its spawn pose until
            // active() and a real hit.
            body.setGravityScale(0);
            body.setUserData(contactListener);
            body.setActive(false);
        }
        initFeatures();
    }

    /**
     * Turns gravity on for every body and, outside the menu handle, counts a kill; both callers
     * check contacted first so this runs once.
     */
    private void contact() {
        contacted = true;
        for (Body body : bodies) {
            body.setGravityScale(1);
        }
        if (!(handle instanceof GameHandleMenu)) {
            Setting.addKill();
        }
    }

    private void playKilledSound() {
        // The random roll is shifted by a base chosen from the data index: 1 for indexes 0 and 3,
        // 3 for 1, 5 for 2. With reloId 1 and a roll of 1 the sound is Scream04.
        int id = MyRandom.getInstance().nextInt(2);
        if (reloId == 3 || reloId == 0) {
            id += 1;
        } else if (reloId == 1) {
            id += 3;
        } else if (reloId == 2) {
            id += 5;
        }
        handle.playSound("Scream0" + id, 1);
    }

    private void initFeatures() {
        Filter filter;
        for (int i = 0; i < bodies.size; i++) {
            for (Fixture fixture : bodies.get(i).getFixtureList()) {
                filter = fixture.getFilterData();
                // Category 4 with mask -5, which is every bit except 4, lets enemy fixtures hit
                // everything except other category-4 fixtures.
                filter.categoryBits = 4;
                filter.maskBits = -5;
                fixture.setFilterData(filter);
            }
        }
    }

    /**
     * Counts how many checks in a row a joint's anchors have drifted past the allowed distance and
     * breaks it on the seventh; any check within range resets the count to 0. Joints whose anchor
     * A lies outside the camera's x bounds are skipped and keep their count. Returns true only on
     * the call that breaks the joint.
     */
    public boolean chedkJoint(Joint joint) {
        Integer temp;
        int mask;
        boolean ifBreak, flag = false;
        Vector2 anchorA = joint.getAnchorA();
        if (anchorA.x > CameraUtil.RIGHT || anchorA.x < CameraUtil.LEFT) {
            return false;
        }
        Vector2 anchorB = joint.getAnchorB();
        ifBreak = checkJointDistance(anchorA, anchorB, joint);
        if (ifBreak) {
            mask = 0;
            temp = jointMask.get(joint);
            if (temp != null) {
                mask = temp.intValue();
            }
            mask++;
            if (mask > 6) {
                jointMask.removeKey(joint);
                breakJoint(joint);
                flag = true;
            } else {
                jointMask.put(joint, mask);
            }
        } else {
            jointMask.put(joint, 0);
        }
        return flag;
    }

    public void update() {
    }

    public void beginContact(Body bodyA, Body bodyB) {
    }

    public void active() {
        if (!active) {
            active = true;
            for (Body body : bodies) {
                body.setActive(true);
            }
        }
    }

    /**
     * The threshold is halved, then divided by the handle's damage when the other body is the
     * vehicle's "weapon". For example, Threshold 100 with damage 2 gives 25. Both branches compare
     * the joint's reaction force with it.
     */
    public void checkJoints(Body bodyA, Body bodyB, ContactImpulse impulse) {
        tmpVector
                .set(impulse.getNormalImpulses()[0], impulse.getNormalImpulses()[1])
                .scl(1 / WorldConfig.WORLD_STEPTIME);
        float threshold, damage;
        // Only one side is examined: if bodyA belongs to this enemy, bodyB's joints are not
        // checked even if bodyB also does.
        if (bodies.contains(bodyA, true)) {
            for (JointEdge jointEdge : bodyA.getJointList()) {
                Joint joint = jointEdge.joint;
                if (customProperties.get(joint).get("Threshold") != null) {
                    threshold = (float) customProperties.get(joint)
                            .get("Threshold");
                    threshold /= 2;
                    if (checkWeapon(bodyB)) {
                        damage = handle.getDamage();
                        threshold /= damage;
                    }
                    if (joint.getReactionForce(1 / WorldConfig.WORLD_STEPTIME)
                            .len() > threshold) {
                        breakJoint(joint);
                    }
                }
            }
        } else if (bodies.contains(bodyB, true)) {
            for (JointEdge jointEdge : bodyB.getJointList()) {
                Joint joint = jointEdge.joint;
                if (customProperties.get(joint) != null
                        && customProperties.get(joint).get("Threshold") != null) {
                    threshold = (float) customProperties.get(joint)
                            .get("Threshold");
                    threshold /= 2;
                    if (checkWeapon(bodyA)) {
                        damage = handle.getDamage();
                        threshold /= damage;
                    }
                    if (joint.getReactionForce(1 / WorldConfig.WORLD_STEPTIME).len() > threshold) {
                        breakJoint(joint);
                    }
                }
            }
        }

    }

    /**
     * True only for a vehicle body whose Name property is weapon.
     */
    public boolean checkWeapon(Body body) {
        if (handle.vehicle.containBody(body)) {
            if (handle.vehicle.getName(body).equals("weapon")) {
                return true;
            }
        }
        return false;
    }

    public void breakAllJoints() {
        // Gravity is enabled first so the loose parts fall once their joints go.
        if (!contacted) {
            contact();
        }
        for (Joint joint : joints) {
            breakJoint(joint);
        }
    }

    /**
     * Deactivates a body left or right of the camera bounds, or more than 2 units above or below
     * the visible viewport, and reactivates it otherwise.
     */
    private void outside(Body body) {
        Vector2 position = body.getPosition();
        int scope = 2;
        if (position.x < CameraUtil.LEFT || position.x > CameraUtil.RIGHT
                || position.y < camera.position.y - camera.viewportHeight / 2 - scope
                || position.y > camera.position.y + camera.viewportHeight / 2 + scope) {
            body.setActive(false);
            unCheckJoint(body);
        } else {
            body.setActive(true);
        }
    }

    private void unCheckJoint(Body body) {
        Array<JointEdge> jointEdges = body.getJointList();
        if (jointEdges.size == 0) {
            return;
        }
        jointEdges.iterator();
    }

    /**
     * For each named component with a non-zero pose rotation, rotates that body and everything
     * joined to it, except through its own joint named with the Joint suffix, about that joint's
     * anchor B. The set is cleared per component so each rotation moves a body at most once.
     * Rotations are truncated to whole degrees by intValue.
     */
    private void loadPose() {
        Body body;
        Joint joint;
        float rotation;
        String jointName;
        String bodyName;
        Vector2 anchorB;
        for (int i = 0; i < Constant.PERSON_COMPONENT.length; i++) {
            bodyName = Constant.PERSON_COMPONENT[i];
            rotation = pose.transforms.get(bodyName).intValue();
            if (rotation != 0) {
                set.clear();
                jointName = bodyName + "Joint";
                body = getBody(bodyName);
                joint = getJoint(jointName);

                if (joint != null && body != null) {
                    anchorB = joint.getAnchorB();
                    transForm(body, anchorB, rotation, joint);
                } else {
                    // A missing body or joint only logs and skips that component.
                    Gdx.app.log("Enemy",
                            "load pose transform error bodyName: " + bodyName
                                    + "  jointName :" + jointName);
                }
            }
        }
        adjustPosition();

    }

    /**
     * Measures how far the left foot ended up from the load point and moves every body back by
     * that offset, keeping angles. With load point (10, 2) and footL at (10.5, 1.8), each body
     * shifts by (-0.5, 0.2). Needs a body named footL.
     */
    private void adjustPosition() {

        Vector2 tmpVector2 = new Vector2();
        tmpVector.set(getBody("footL").getPosition());
        tmpVector.sub(startX, startY);

        Body body;
        Iterator<Body> iterator = bodies.iterator();
        while (iterator.hasNext()) {
            body = iterator.next();
            tmpVector2.set(body.getPosition());
            tmpVector2.sub(tmpVector);

            body.setTransform(tmpVector2, body.getAngle());

        }
    }

    /**
     * Rotates the body's position about origin by rotation degrees and adds the same angle, in
     * radians, to its own angle, then recurses into the other body of each attached joint except
     * the pivot joint. For origin (0, 0), a body at (1, 0) and rotation 90, it ends near (0, 1)
     * with its angle raised by about 1.571.
     */
    public void transForm(Body body, Vector2 origin, float rotation, Joint joint) {
        if (!(set.contains(body))) {

            set.add(body);
            tmpVector.set(body.getPosition());
            tmpVector.sub(origin);
            tmpVector.rotate(rotation);
            tmpVector.add(origin);
            body.setTransform(tmpVector, body.getAngle() + (MathUtils.PI / 180)
                    * rotation);

            Array<JointEdge> jointEdges = body.getJointList();
            if (jointEdges.size == 0) {
                return;
            }
            for (JointEdge jointEdge : jointEdges) {
                if (jointEdge.joint != joint) {
                    Body bodyA = jointEdge.joint.getBodyA();
                    Body bodyB = jointEdge.joint.getBodyB();
                    transForm(bodyA != body ? bodyA : bodyB, origin, rotation,
                            joint);
                }
            }
        }

    }

    public boolean isContacted() {
        return contacted;
    }

    /**
     * Runs once and subtracts 16 from every fixture's mask. The mask is widened to an unsigned
     * value before subtracting so the sign bit survives: -5 becomes 65531, minus 16 gives 65515,
     * stored back as -21, which clears bit 16 from the mask set in initFeatures.
     */
    public void notCollideVehicle() {
        if (collideVehicle) {
            collideVehicle = false;
            for (Body body : bodies) {
                Filter filter;
                for (Fixture fixture : body.getFixtureList()) {
                    filter = fixture.getFilterData();
                    int temp = fixture.getFilterData().maskBits & 0xffff;
                    filter.maskBits = (short) (temp - 16);
                    fixture.setFilterData(filter);
                }
            }
        }
    }
}
