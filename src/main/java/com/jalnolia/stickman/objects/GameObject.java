/*
 * Base for physics objects built from loaded world data. load() destroys any previous bodies, has
 * the shared loader create bodies and joints at the given position and angle, copies its bodies,
 * joints and custom properties, builds one drawable per image, then calls the initBodys and
 * initJoints hooks in that order. Joints are broken through breakJoint, which hands each one to
 * the game handle once, and jointMask counts per joint how many checks in a row found it failing.
 * Bodies and joints are looked up by their Name custom property.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.fphoenix.rube.Box2dLoader;
import com.fphoenix.rube.CustomProperties;
import com.fphoenix.rube.Drawer;
import com.fphoenix.rube.ImageData;
import com.fphoenix.rube.WorldData;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.utils.box2d.BodyImageUtil;
import com.jalnolia.utils.box2d.ImageUtils;

import java.util.HashSet;
import java.util.Iterator;

public class GameObject
{
	protected WorldData data;
	protected Array<ImageUtils> images = new Array<ImageUtils>();
	protected float breakRaio = 1;
	protected Vector2 tmpVector = new Vector2();
	/**
	 * Remembers joints already broken so breakJoint removes each only once.
	 */
	HashSet<Joint> brokenJoints = new HashSet<Joint>();
	/**
	 * Per-joint count of consecutive failing checks; initJoints seeds every joint with 0.
	 */
	protected ArrayMap<Joint, Integer> jointMask = new ArrayMap<Joint, Integer>();
	protected GameHandle handle;
	protected World world;
	protected Box2dLoader loader;
	protected Drawer drawer;
	
	protected DelayedRemovalArray<Joint> joints;
	protected DelayedRemovalArray<Body> bodies;
	protected ArrayMap<Object, CustomProperties> customProperties;
	OrthographicCamera camera;
	public GameObject(GameHandle handle) {
		this.handle = handle;
		this.world = handle.getWorld();
		loader = StickManGame.getBox2dLoader();
		drawer = StickManGame.getDrawer();
		this.joints = new DelayedRemovalArray<Joint>();
		this.bodies = new DelayedRemovalArray<Body>();
		this.customProperties = new ArrayMap<Object, CustomProperties>();
		this.camera = handle.getCamera();
	}

	public void clear() {
		// Nothing is touched on an empty object; otherwise bodies go back to the world and every
		// list is emptied, while jointMask is left to initJoints.
		if (bodies != null && bodies.size > 0) {
			for (Body body : bodies) {
				world.destroyBody(body);
			}
			brokenJoints.clear();
			bodies.clear();
			joints.clear();
			images.clear();
			customProperties.clear();
		}

	}

	public void loadData(WorldData data) {
		this.data = data;
	}

	public void load(Vector2 position, float angle) {
		if (data != null) {
			// Clearing first means a reload replaces the old bodies instead of adding a second
			// set.
			this.clear();
			loader.load(world, data, position, angle);
			this.joints.addAll(loader.getJoints());
			this.bodies.addAll(loader.getBodies());
			customProperties.putAll(loader.getCustomProperties());
			loadImages();
			initBodys();
			initJoints();
		}
	}

	protected void initBodys() {
	}
	
	protected void initJoints(){
		jointMask.clear();
		for(Joint joint : this.joints){
			jointMask.put(joint, 0);
		}
	}

	public String getName(Body body) {
		return (String) this.customProperties.get(body).get("Name");
	}

	protected void loadImages() {
		int i;
		ImageData temp;
		for (i = 0; i < data.getImageList().size; i++) {
			temp = data.getImageList().get(i);
			// Relo instances get tintable images, switched to red below; a body index of -1 means
			// the image is not tied to any body.
			if (this instanceof Relo) {
				if (temp.getBodyIndex() != -1) {
					images.add(new BodyImageUtil(bodies.get(temp
							.getBodyIndex()), temp));
				} else {
					images.add(new BodyImageUtil(null, temp));
				}
			} else {
				if (temp.getBodyIndex() != -1) {
					images.add(new ImageUtils(bodies.get(temp
							.getBodyIndex()), temp));
				} else {
					images.add(new ImageUtils(null, temp));
				}
			}
		}
		if (this instanceof Relo) {
			for (i = 0; i < images.size; i++) {
				((BodyImageUtil) images.get(i)).setChangeRed(true);
			}
		}

	}

	/**
	 * A joint fails a check when its reaction force lies in the threshold band or, if not, its
	 * anchors are too far apart. The seventh failing check in a row breaks it and returns true;
	 * one passing check resets the count to 0.
	 */
	public boolean checkJoint(Joint joint, Body body) {
		Integer temp;
		int mask;
		boolean flag = false;
		boolean ifBreak = checkJointThreshold(joint, body);
		if(!ifBreak){
			 Vector2 anchorA = joint.getAnchorA();
			 Vector2 anchorB = joint.getAnchorB();
			 ifBreak = checkJointDistance(anchorA, anchorB, joint);
		}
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

	
	protected boolean checkJointDistance(Vector2 pointA, Vector2 pointB, Joint joint) {
		tmpVector.set(pointA);
		tmpVector.sub(pointB);
		// Wheel joints get their own distance limit; both limits scale with breakRaio.
		if (joint instanceof WheelJoint) {
			return tmpVector.len() > breakRaio * Constant.WHEELJOINT_MAX_DIS;
		}
		return tmpVector.len() > breakRaio * Constant.JOINT_MAX_DIS;
	}
	
	protected boolean checkJointThreshold(Joint joint, Body body){
		// The force is the joint's reaction at the inverse step time, and only a band counts: with
		// mass 2 and breakRaio 1, forces between 2000 and 6000 fail, while 7000 does not.
		float force = joint.getReactionForce(1/WorldConfig.WORLD_STEPTIME).len();
		float mass = body.getMass();
		return force > breakRaio * mass * 1000 && force < breakRaio * mass * 3000; 
	}
	public void update(float delta) {

	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		for (ImageUtils imageUtils : images) {
			imageUtils.draw(drawer, batch);
		}
	}

	/**
	 * Drops the body from this object and the handle, and removes every joint attached to it from
	 * the joint list; their jointMask entries stay.
	 */
	protected void remove(Body body) {
		bodies.removeValue(body, false);
		handle.remove(body);
		Joint joint;
		Iterator<JointEdge> iterator = body.getJointList().iterator();
		while (iterator.hasNext()) {
			joint = iterator.next().joint;
			joints.removeValue(joint, true);
		}

	}

	protected void remove(Joint joint) {
		joints.removeValue(joint, true);
		handle.remove(joint);
		jointMask.removeKey(joint);
	}

	public void breakJoint(Joint joint) {
		// add returns false for a joint already broken, so the handle is asked to remove it only
		// once.
		if (brokenJoints.add(joint)) {
			remove(joint);
		}
		
	}

	public boolean contains(Body body) {
		return bodies.contains(body, false);
	}

	public CustomProperties getProperties(Object object) {
		return this.customProperties.get(object);
	}

	/**
	 * Returns the first body whose Name matches, or null; every body needs a Name property for the
	 * lookup.
	 */
	public Body getBody(String name) {
		Body body = null;
		for (Body temp : bodies) {
			if (customProperties.get(temp).get("Name").equals(name)) {
				body = temp;
				break;
			}
		}
		return body;
	}

	/**
	 * Same first-match lookup for joints, returning null when no joint carries the name.
	 */
	public Joint getJoint(String name) {
		Joint j = null;
		for (Joint joint : joints) {
			if (customProperties.get(joint).get("Name")
					.equals(name)) {
				j = joint;
				break;
			}
		}
		return j;
	}

	public void start() {

	}
	
	public void setBreakRaio(float breakRaio) {
		this.breakRaio = breakRaio;
	}
	
	public Array<ImageUtils> getImages() {
		return images;
	}
	
	public float getBreakRaio() {
		return breakRaio;
	}
}
