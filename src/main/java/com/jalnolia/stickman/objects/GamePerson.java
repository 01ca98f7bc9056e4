/*
 * Maps each physics body of a ragdoll to a BodyPart built from its loaded image, and reacts when
 * one of its joints breaks. breakJoint acts only once per joint. It plays a bone sound and puts
 * blood on the two connected parts at points read from the joint's custom properties. It then
 * picks a damage index and a score from the joint's "Name" and reports the score. For an Enemy it
 * also shows the score in the world and loosens collision on bodies that hang by few joints.
 * loadImages must have run first, or no parts are found and no blood is drawn.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.utils.ArrayMap;
import com.fphoenix.rube.CustomProperties;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.utils.box2d.ImageUtils;

public class GamePerson extends GameObject{	
	//<body,BodyPart>
	protected ArrayMap<Body,BodyPart> bodyParts = new ArrayMap<Body, BodyPart>();
	
	Vector2 position = new Vector2();
	
	public GamePerson(GameHandle handle) {
		super(handle);
	}
	
	public void blood(Joint joint){
		handle.playSound("Bonebreak", 0.1f);
		// A body with no loaded image has no BodyPart, so either lookup may be null; that side
		// then gets neither a blood mark nor a blood effect.
		BodyPart a = bodyParts.get(joint.getBodyA());
		BodyPart b = bodyParts.get(joint.getBodyB());						
		CustomProperties customAttributes = customProperties.get(joint);
		if(customAttributes!=null){
			Object ao = customProperties.get(joint).get("bloodPositionA");
			Object bo = customProperties.get(joint).get("bloodPositionB");
			// Both blood points must be set. When only one is set, the sound has still played but
			// neither side bleeds.
			if(ao==null||bo==null){
				return;
			}
			int pointA = (Integer)ao;
			int pointB = (Integer)bo;
			if(a!=null){
				a.blood(pointA);
				handle.addBloodEffect(joint.getBodyA(), 0f);
			}
			
			if(b!=null){
				b.blood(pointB);
				handle.addBloodEffect(joint.getBodyB(), 0f);
			}
		}
		
	}
	
	@Override
	public void breakJoint(Joint joint){
		// The body runs only when the joint is newly added to brokenJoints, so a joint reported
		// twice is scored once.
		if(brokenJoints.add(joint)){
					blood(joint);
					String type = (String)this.customProperties.get(joint).get("Name");
					// The score starts at 80 and the first matching name part adds to it. For
					// example, a name containing "head" gives damage index 1 and a score of
					// 80+500=580. A name with none of the four parts scores 80 and adds no damage.
					int score = 80;
					if(type!=null){
						if(type.contains("armUp")){
							handle.addDamage(0);
							score += 100;
						}else if(type.contains("head")){
							handle.addDamage(1);
							score += 500;
						}else if(type.contains("legUp")){
							handle.addDamage(2);
							score += 100;
						}else if(type.contains("waist")){
							handle.addDamage(3);
							score += 300;
						}	
					}
					Score.addBrokenScore(score);
					if(this instanceof Enemy){
						Body bodyA = joint.getBodyA();
						Body bodyB = joint.getBodyB();
						position.set(bodyA.getPosition());
						handle.addDamageScore(position.x, position.y, score);
						// The joint is still attached at this point, so the count includes it. A
						// body left with at most two other joints then collides only with
						// category-1 fixtures.
						if(bodyA.getJointList().size<=3){
							removeColli(bodyA);
						}
						if(bodyB.getJointList().size<=3){
							removeColli(bodyB);
						}
					}
							
					// dealJoint runs before remove, so a subclass still sees the joint attached to
					// its bodies.
					dealJoint(joint);
					remove(joint);
				}
	}
	
	/**need to be rewrote in sub class*/
	protected void dealJoint(Joint joint){
		
	}
	
	/**remove obstacle collision*/
	private void removeColli(Body body){
		for(Fixture fix:body.getFixtureList()){
			Filter filter = fix.getFilterData();
			filter.maskBits = 1;
			fix.setFilterData(filter);
		}
	}
	
	@Override
	protected void loadImages() {
		super.loadImages();
		// images is filled by super.loadImages, so this must follow that call.
		for(ImageUtils utils : images){
			BodyPart part = new BodyPart(utils);
			bodyParts.put(utils.getBody(), part);
		}
	}


	

}
