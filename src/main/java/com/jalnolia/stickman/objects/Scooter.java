/*
 * Keeps the scooter upright with an angular impulse each update that opposes its tilt and spin.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.math.MathUtils;
import com.jalnolia.stickman.GameHandle;

public class Scooter extends Vehicle {
	final float ForceMax=MathUtils.PI / 2;
	final float ForceMin=-MathUtils.PI/2;
	public Scooter(GameHandle handle) {
		super(handle);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		updateVehicle();
	}

	/**
	 * Folds the angle into [-π/2, π/2], then applies -0.2·mass·angle − 0.05·mass·angularVelocity,
	 * clamped to ±mass. With mass 10, angle 0.5 and no spin, the impulse is -1.
	 */
	private void updateVehicle() {
		float force;
		float angle=info.getAngle();
		while(angle>MathUtils.PI){
			angle-=MathUtils.PI;
		}
		while(angle<-MathUtils.PI){
			angle-=-MathUtils.PI;
		}
		while(angle>MathUtils.PI/2){
			angle-=MathUtils.PI;
		}
		while(angle<-MathUtils.PI/2){
			angle+=MathUtils.PI;
		}
		force=angle*info.getMass()*-0.2f;
		float angularVelocity=info.getAngleVelocity();
		angularVelocity=angularVelocity*info.getMass()*-0.05f;
		force+=angularVelocity;
		force=MathUtils.clamp(force, -info.getMass(), info.getMass());
		vehicleBody.applyAngularImpulse(force, true);
	}
}
