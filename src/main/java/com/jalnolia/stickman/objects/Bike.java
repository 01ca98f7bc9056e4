/*
 * A two-wheeled Vehicle that adds bike-specific setup to the steps the base class runs. It records
 * the rider's foot bodies and the joint named bikeMoto while bodies and joints are built. When
 * poses load, it stops the rider's leg and foot fixtures from colliding with one collision
 * category. On each update it sets the motor speed from the vehicle's velocity. joinVehicle
 * depends on the foot bodies found in initBodys.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.jalnolia.stickman.GameHandle;

public class Bike extends Vehicle {
    RevoluteJoint motoJoint;
    Body footBodyL;
    Body footBodyR;

    /**
     * Rider body names whose fixtures get the reduced collision mask in loadPose.
     */
    String[] reloBodyName = {"footL","footR","legDownR","legUpL","legDownL","legUpR"};
    public Bike(GameHandle game) {
        super( game);
    }

    @Override
    protected void initBodys() {
        super.initBodys();
        bodies.begin();
        // Every body gets light linear damping and the shared contact listener as user data. The
        // foot bodies are picked out by a substring of their custom Name property.
        for (Body temp : bodies) {
            temp.setLinearDamping(0.1f);
            temp.setUserData(contactListener);
            String name = (String) customProperties.get(temp).get("Name");
            if (name.contains("footBodyL")) {
                footBodyL = temp;
            } else if (name.contains("footBodyR")) {
                footBodyR = temp;
            }
        }
        bodies.end();
    }

    @Override
    public void joinVehicle() {
        // Attaches the rider by both feet to the vehicle body. footBodyR and footBodyL must
        // already have been set by initBodys.
        relo.joinVehicle(footBodyR,footBodyL,vehicleBody);
    }

    @Override
    protected void initJoints() {
        super.initJoints();

        for (Joint temp : joints) {
            String name = (String) customProperties.get(temp).get("Name");
            // update relies on this joint being found.
            if(name.equals("bikeMoto")){
                motoJoint = (RevoluteJoint) temp;
            }
        }
    }

    @Override
    protected void loadPose() {
        super.loadPose();
        Body body;
        for(int j=0;j<reloBodyName.length;j++) {
            body = relo.getBody(reloBodyName[j]);
            // Names with no matching body are skipped.
            if (body == null) {
                continue;
            }
            for (Fixture temp: body.getFixtureList()) {
                Filter filter = temp.getFilterData();
                // The mask is read as an unsigned 16-bit value before 16 (bit 0x10) is subtracted,
                // then cast back to short. For example, 0xFFFF becomes 0xFFEF, so these fixtures
                // stop colliding with category 0x10.
                int maskbits = temp.getFilterData().maskBits&0xffff;
                filter.maskBits = (short)(maskbits - 16);
                temp.setFilterData(filter);
            }
        }

    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Motor speed is 1.5 times the speed, capped at 15, with its sign opposite to the
        // direction of travel in x. A speed of 4 gives 6 and a speed of 12 gives 15. Moving right
        // gives a negative value and moving left a positive one.
        if(info.getVelocity().x<0) {
            motoJoint.setMotorSpeed(MathUtils.clamp(info.getVelocity().len()*1.5f,0f,15f));
        }else{
            motoJoint.setMotorSpeed(-MathUtils.clamp(info.getVelocity().len()*1.5f,0f,15f));
        }
    }
}
