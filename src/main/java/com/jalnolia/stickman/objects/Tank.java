/*
 * A vehicle whose bodies, after base setup, get linear damping 0.1 and the contact listener as
 * user data. Bodies named with "weapon1" or "weapon2" become anchors for two looping animations,
 * which are created only on devices not in the Poor state. Accelerating starts the looping "Burst"
 * sound and coasting stops it.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.utils.DeviceUtil;

public class Tank extends Vehicle {
	Body weaponBody1, weaponBody2;
	AnimationActor anni1, anni2;
	public Tank(GameHandle handle) {
		super(handle);
	}
	@Override
	protected void initBodys() {
		super.initBodys();
		bodies.begin();
		for (Body body : bodies) {
			body.setLinearDamping(0.1f);
			body.setUserData(contactListener);
			String bodyName = (String) customProperties.get(body).get("Name");
			if (bodyName.contains("weapon1")) {
				weaponBody1 = body;
			} else if (bodyName.contains("weapon2")) {
				weaponBody2 = body;
			}
		}
		bodies.end();
		initAnni();
	}
	private void initAnni() {
		if(DeviceUtil.state!=DeviceUtil.DeviceState.Poor){
			anni1=new AnimationActor("tank_huo.json",1.5f);
			anni1.setAnimation("animation", true);
			anni2=new AnimationActor("tank_dian.json");
			anni2.setAnimation("animation", true);
		}
		
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Only while driveState is 1, each animation follows its weapon body's position, with the
		// body angle converted from radians to degrees; on Poor devices the animations are null
		// and skipped.
		if(driveState==1){
			if(anni1!=null){
				Vector2 tmpPosition = weaponBody1.getPosition();
				anni1.setPosition(tmpPosition.x, tmpPosition.y);
				anni1.setRotation((float) (weaponBody1.getAngle()*180/Math.PI));
				anni1.draw(batch, parentAlpha);
			}
			if(anni2!=null){
				Vector2 tmpPosition = weaponBody2.getPosition();
				anni2.setPosition(tmpPosition.x, tmpPosition.y);
				anni2.setRotation((float) (weaponBody2.getAngle()*180/Math.PI));
				anni2.draw(batch, parentAlpha);
			}
		}
		
	}
	@Override
	public void accelerate() {
		super.accelerate();
		AudioProcess.playSoundLoop("Burst");
	}
	@Override
	public void coast() {
		super.coast();
		AudioProcess.stopSoundLoop("Burst");
	}
}
