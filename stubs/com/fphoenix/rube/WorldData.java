// Replacement for the RUBE JSON loader library (com.fphoenix.rube), which no registry serves:
// the content of one RUBE JSON file as read by JsonLoader (bodies, joints, images in file order).
package com.fphoenix.rube;

import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.utils.Array;

public class WorldData {
	final Array<BodyData> bodies = new Array<BodyData>();
	final Array<JointData> joints = new Array<JointData>();
	final Array<ImageData> images = new Array<ImageData>();

	public Array<BodyData> getBodyList() {
		return bodies;
	}

	public Array<ImageData> getImageList() {
		return images;
	}

	/** A joint: its definition (bodies set per load) and the indices of its two bodies. */
	static class JointData {
		final JointDef def;
		final int bodyA, bodyB;
		final CustomProperties properties;

		JointData(JointDef def, int bodyA, int bodyB, CustomProperties properties) {
			this.def = def;
			this.bodyA = bodyA;
			this.bodyB = bodyB;
			this.properties = properties;
		}
	}
}
