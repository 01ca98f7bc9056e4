/*
 * Vehicle whose rider sits on a motorbike. After the base joint setup it keeps the joint named
 * "bikeMoto" as motoJoint. After the base pose it clears collision bit 16 from the rider's leg and
 * foot fixtures.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.jalnolia.stickman.GameHandle;

public class MotoBike extends Vehicle{
	
	RevoluteJoint motoJoint;
	
	String[] reloBodyName={
			"footL","footR","legDownR","legUpL","legDownL","legUpR"	
	};

	public MotoBike(GameHandle handle) {
		super(handle);
	}
	
	@Override
	protected void initJoints() {
		super.initJoints();
		for(Joint joint : joints){
			// Every joint must carry custom properties with a "Name", or this lookup fails.
			if(((String)customProperties.get(joint).get("Name")).equals("bikeMoto")){
				motoJoint = (RevoluteJoint)joint;
			}
		}
		
	}
	
	@Override
	protected void loadPose() {
		super.loadPose();
		
		for(int i=0;i<reloBodyName.length;i++){
			Body body = relo.getBody(reloBodyName[i]);
			// Names missing from the loaded scene are skipped.
			if(body != null){
				for(Fixture fix:body.getFixtureList()){
					Filter filter = fix.getFilterData();
					// The mask is widened to an unsigned 16-bit value before subtracting.
					// Subtracting 16 equals clearing bit 16 only when that bit is set; for
					// example, 0xFFFF becomes 0xFFEF.
					int temp = fix.getFilterData().maskBits & 0xffff;
					temp -= 16;
					filter.maskBits = (short)temp;
					fix.setFilterData(filter);
				}
			}
		}
	}

}
