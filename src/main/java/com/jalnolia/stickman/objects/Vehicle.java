/*
 * Builds a drivable physics vehicle from loaded scene data and drives it each frame. The
 * constructor looks up the car config and pose table for the selected car. loadData records driver
 * anchor positions, and initBodys sorts the created bodies into wheels, driving wheels, joint
 * bodies and the main body. loadPose places the vehicle and its Relo rider, merges their images
 * and joins them. Each update turns the drive and rotate states set by the input methods into
 * impulses through VehicleInfo, and per-wheel contact sets decide whether the vehicle is on the
 * road.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.fphoenix.rube.BodyData;
import com.fphoenix.rube.CustomProperties;
import com.fphoenix.rube.JsonLoader;
import com.fphoenix.rube.WorldData;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GameHandleMenu;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.loader.CarDataLoader;
import com.jalnolia.utils.Point;
import com.jalnolia.utils.box2d.BodyContactAdapter;
import com.jalnolia.utils.box2d.ImageUtils;

import java.util.Comparator;

public class Vehicle extends GameObject {
	/**
	 * Drive value for the current frame, recomputed in updateMoto and zeroed by coast.
	 */
	float forceOnWheel;
	boolean handBreak;
	public VehicleInfo info;
	/**
	 * Bodies whose name contains joinPoint, keyed by the number after the last underscore, e.g.
	 * joinPoint_2 is stored under key 2.
	 */
	protected ArrayMap<Integer, Body> jointBody = new ArrayMap<>();
	// the start position of vehicle
	private Vector2 startPosition = new Vector2();
	/**
	 * Driver anchor offsets keyed by the trailing number of driverPosition bodies; loadPose adds
	 * the one for the current pose to loadPosition.
	 */
	ArrayMap<Integer, Vector2> driverPosition = new ArrayMap<>();
	Relo relo;
	/**
	 * Index into posesData; prePose and nextPose wrap it around the pose count.
	 */
	private int poseId;
	private String poseName;
	boolean start = false;
	/**
	 * Multiplier on the wheel impulse, 1 unless autoMove changes it.
	 */
	float forcePercent = 1;
	// the wheels which drive the vehicle
	Array<Body> drivingWheels = new Array<>();
	// share of the drive force per driving wheel, 0.5 when there is more than one
	private float wheelNumPercent = 1;
	boolean forceAccelerate = false;
	/**
	 * Where the next loadPose places the vehicle: the start position for pose changes, the
	 * checkpoint for reset.
	 */
	private Vector2 loadPosition = new Vector2();
	// current rotate state: -1 left, 1 right, 0 none
	private byte revolveState = 0;
	// current drive state: 1 accelerate, -1 brake, 0 none
	protected byte driveState = 0;
	OrthographicCamera camera;
	Array<Body> wheels = new Array<>();
	// the key is the wheel, and the value is the array of contact hashCode
	ArrayMap<Body, Array<Integer>> wheelContacts = new ArrayMap<>();
	Contact contact;
	float carLength;
	/**
	 * The config and the pose table are both looked up by the name of the car chosen in
	 * VehicleConfig.CARID, and breakRaio is scaled by that config's broken factor.
	 */
	public Vehicle(GameHandle handle) {
		super(handle);
		camera = handle.getCamera();
		config = CarDataLoader.carconfigs.get(Constant.VEHICLE_NAME[VehicleConfig.CARID]);
		info = new VehicleInfo(this,config);
		world = handle.getWorld();
		posesData = CarDataLoader.poseDatas.get(Constant.VEHICLE_NAME[VehicleConfig.CARID]);
		breakRaio *= config.broken;
	}
	
	
	

	/**
	 * Creates a fresh Relo and loads the current pose at the start position; loadPose reads
	 * driverPosition, so loadData must have filled it first.
	 */
	public void loadDriver() {
		relo = new Relo(world,handle);
		loadPosition.set(startPosition);
		loadPose();
	}

	/**
	 * Acts only when the state changes, fixing or freeing rotation of each driving wheel; loadPose
	 * engages it and accelerate and brake release it.
	 */
	public void handBreak(boolean handBreak) {
		if (this.handBreak != handBreak) {
			this.handBreak = handBreak;
			for (int i = 0; i < drivingWheels.size; i++) {
				drivingWheels.get(i).setFixedRotation(handBreak);
			}
		}
	}

	public void loadData(WorldData data) {
		super.loadData(data);
		for (BodyData bodyData : data.getBodyList()) {
			String bodyName = bodyData.getName();
			// A name such as driverPosition_1 yields key 1 from the text after the last
			// underscore; a non-numeric suffix makes parseInt throw.
			if (bodyName.contains("driverPosition")) {
				String[] strs = bodyName.split("_");
				int index = Integer.parseInt(strs[strs.length - 1]);
				driverPosition.put(index, bodyData.getPosition());
			}
		}
	}

	/**
	 * Base for the pose-change tasks; its run does nothing, so the super.run calls in the
	 * subclasses add no work.
	 */
	class VehicleRunnable implements Runnable {

		@Override
		public void run() {
		}

	}

	/**
	 * Queues a reload with the previous pose, wrapping from 0 to the last index; the reload runs
	 * later, after the game is put into the loading state.
	 */
	public void prePose() {
		VehicleRunnable runnable = new VehicleRunnable() {
			public void run() {
				loadPosition.set(startPosition);
				poseId--;
				if (poseId < 0) {
					poseId = posesData.size - 1;
				}
				loadPose();
				super.run();
			}
		};
		postLoadRunnable(runnable);
	}

	public void nextPose() {
		VehicleRunnable runnable = new VehicleRunnable() {
			public void run() {
				loadPosition.set(startPosition);
				poseId++;
				// Wraps to 0 after the last pose, e.g. with 3 poses index 2 becomes 0.
				poseId = poseId % posesData.size;
				loadPose();
				super.run();
			}
		};
		postLoadRunnable(runnable);
	}

	private void postLoadRunnable(VehicleRunnable runnable) {
		handle.setState(GameHandle.GameState.loading);
		handle.postRunnable(runnable);
	}

	/**
	 * With more than one driving wheel each wheel gets half the drive force. carLength is the
	 * distance between the vehicle body and the rider at start.
	 */
	public void start() {
		super.start();
		start = true;
		if (drivingWheels.size > 1) {
			wheelNumPercent = 0.5f;
		}
		relo.start();
		tmpVector.set(info.getPosition());
		tmpVector.sub(relo.getPosition());
		carLength = tmpVector.len();
	}

	/**
	 * Rebuilds the vehicle at loadPosition in the pose named by poseId. The rider comes from the
	 * relo JSON chosen in Setting, or relo_0 in the menu, and is placed at loadPosition plus that
	 * pose's driver offset, since posesData maps a pose name to a driverPosition key.
	 */
	protected void loadPose() {
		poseName = posesData.getKeyAt(poseId);
		load(loadPosition, 0);
		int reloId = Setting.getReloId();
		if(handle instanceof GameHandleMenu){
			reloId = 0;
		}
		relo.loadData(JsonLoader.load("data/relos/relo_"+reloId+".json"));
		tmpVector.set(loadPosition);
		tmpVector.add(driverPosition.get(posesData.get(poseName)));
		relo.load(tmpVector, poseName);
		images.addAll(relo.getImages());
		// Merges rider and vehicle images and sorts them by ascending image index.
		images.sort(new Comparator<ImageUtils>() {
			public int compare(ImageUtils o1, ImageUtils o2) {
				return o1.getImageIndex() > o2.getImageIndex() ? 1 : o1.getImageIndex() < o2.getImageIndex() ? -1 : 0;
			}
		});
		// Order matters here: joining needs both vehicle and rider loaded, and calculateMass runs
		// last so VehicleInfo derives jump, turn and drive force from the final bodies.
		joinVehicle();
		handle.loadComplete();
		handBreak(true);
		calculateMass();
	}
	/**
	 * Multiplies every fixture density by config.weight, e.g. density 1 with weight 1.5 becomes
	 * 1.5.
	 */
	protected void initFeatures(){
		for(int i=0;i<bodies.size;i++){
			for(Fixture fixture:bodies.get(i).getFixtureList()){
				Filter filter = fixture.getFilterData();
				int temp = fixture.getFilterData().maskBits&0xffff;
				filter.maskBits = (short) temp;
				fixture.setFilterData(filter);
				float density = fixture.getDensity();
				density*=config.weight;
				fixture.setDensity(density);
			}
		}
		
	}

	public void joinVehicle() {
		relo.joinVehicle(vehicleBody);
	}

	Body vehicleBody;
	/**
	 * Set as user data on every vehicle body. The first flag picks which fixture's body belongs to
	 * this vehicle. A wheel's contact hashCode is added on begin and removed on end, so a wheel's
	 * array is non-empty while it touches something.
	 */
	BodyContactAdapter contactListener = new BodyContactAdapter() {
		public void beginContact(Contact contact, boolean first) {
			super.beginContact(contact, first);
			Vehicle.this.contact = contact;
			Body body;
			if (first) {
				body = contact.getFixtureA().getBody();
			} else {
				body = contact.getFixtureB().getBody();
			}
			if (body != null && wheels.contains(body, false)) {
				wheelContacts.get(body).add(contact.hashCode());
			}

		};

		// After each solved contact, every joint on the body is passed to checkJoint together with
		// that body.
		public void postSolve(Contact contact, ContactImpulse impulse, boolean first) {
			super.postSolve(contact, impulse, first);
			Body body;
			if (first) {
				body = contact.getFixtureA().getBody();
			} else {
				body = contact.getFixtureB().getBody();
			}
			if (body != null) {
				Array<JointEdge> tmpJoints = body.getJointList();
				for (int i = 0; i < tmpJoints.size; i++) {
					checkJoint(tmpJoints.get(i).joint, body);
				}
			}
		};

		public void endContact(Contact contact, boolean first) {
			super.endContact(contact, first);
			Body body;
			if (first) {
				body = contact.getFixtureA().getBody();
			} else {
				body = contact.getFixtureB().getBody();
			}
			if (wheels.contains(body, false)) {
				wheelContacts.get(body).removeValue(contact.hashCode(), false);
			}
		};
	};

	/**
	 * Classifies bodies by their Name property; bodies.begin and end wrap the loop, because remove
	 * may be called inside it.
	 */
	@Override
	protected void initBodys() {
		super.initBodys();
		bodies.begin();
		for (Body body : bodies) {
			body.setLinearDamping(0.1f);
			body.setUserData(contactListener);
			String bodyName = (String) customProperties.get(body).get("Name");
			// joinPoint bodies get low gravity and skip the remaining checks.
			if (bodyName.contains("joinPoint")) {
				String[] strs = bodyName.split("_");
				int index = Integer.parseInt(strs[strs.length - 1]);
				jointBody.put(index, body);
				body.setGravityScale(0.1f);
				continue;
			} else if (bodyName.contains("wheel")) {
				body.setLinearDamping(0.5f);
				wheels.add(body);
			}
			if (bodyName.equals("wheel_back")) {
				body.getFixtureList().get(0).setFriction(3);
				drivingWheels.add(body);
			} else if (bodyName.equals("vehicle_body")) {
				vehicleBody = body;
			} else if (bodyName.contains("driverPosition")) {
				remove(body);
			} else if (bodyName.equals("platform")) {
				remove(body);
			}
		}
		bodies.end();
		vehicleBody.setAngularDamping(1);
		initFeatures();
		// Each remaining wheel starts with an empty contact list, which isOnRoad and update count.
		for (int i = 0; i < wheels.size; i++) {
			wheelContacts.put(wheels.get(i), new Array<Integer>());
		}
	}
	

	private ArrayMap<String, Integer> posesData;
	CarDataLoader.CarConfig config;
	/**
	 * Applies an upward impulse at the body centre only when fuel is left, a wheel is touching and
	 * wheels remain.
	 */
	public void jump() {
		if (!info.isOidOut() && isOnRoad()&&wheels.size>0) {
			tmpVector.set(0, info.getJumpImplus());
			vehicleBody.applyLinearImpulse(tmpVector, vehicleBody.getPosition(), true);
		}

	}

	public boolean containBody(Body body) {
		return bodies.contains(body, true);
	}

	public void accelerate() {
		// Acts only on a change of state with fuel left: it releases the hand brake and starts the
		// looped sound; updateMoto applies the force each frame.
		if (driveState != 1 && !info.isOidOut()) {
			handBreak(false);
			driveState = 1;
			handle.playSoundLoop(Constant.VEHICLE_NAME[VehicleConfig.CARID]);
		}
	}

	public void brake() {
		if (!info.isOidOut() && driveState != -1) {
			handBreak(false);
			driveState = -1;
			handle.playSoundLoop(Constant.VEHICLE_NAME[VehicleConfig.CARID]);
		}
		
	}

	public void coast() {
		driveState = 0;
		forceOnWheel = 0;
		handle.stopSoundLoop(Constant.VEHICLE_NAME[VehicleConfig.CARID]);
	}

	public void leftRound() {
		if (revolveState != -1 && !info.isOidOut()) {
			revolveState = -1;
		}
	}

	public void rightRound() {
		if (!info.isOidOut() && revolveState != 1) {
			revolveState = 1;
		}
	}

	public void resetRound() {
		revolveState = 0;
	}

	/**
	 * Sets the drive multiplier to 0.4 times percent, e.g. percent 0.5 gives 0.2, then
	 * accelerates.
	 */
	public void autoMove(float percent) {
		forcePercent = 2 * 0.2f * percent;
		accelerate();
	}

	/**
	 * Reloads the current pose at the last checkpoint, then restores oil; setOil refills to the
	 * upgrade level instead if the vehicle has not started.
	 */
	public void reset() {
		Point point = handle.getCheckPoint();
		loadPosition.set(point.x, point.y);
		loadPose();
		info.setOil(handle.getOil());
	}

	@Override
	public void update(float delta) {
		updateMoto();
		// While gaming, time with exactly one wheel in contact accumulates into oneWheelTime.
		if(handle.getState()== GameHandle.GameState.gaming){
			int wheeOnroad = 0;
			for(Array<Integer> tmp:wheelContacts.values()){
				if(tmp.size>0){
					wheeOnroad++;
				}
			}
			if(wheeOnroad == 1){
				oneWheelTime+=delta;
			}
		}
		info.update(vehicleBody);
		relo.update(delta);
	}
	
	/**
	 * Pushes the body along acceleAngle in radians with force 20 times the total mass, e.g. angle
	 * 0 and mass 3 give (60, 0).
	 */
	private void forceAccelerate(){
		tmpVector.set((float)Math.cos(acceleAngle),(float)Math.sin(acceleAngle));
        tmpVector.scl(info.getMass());
        tmpVector.scl(20);
        vehicleBody.applyForceToCenter(tmpVector, true);
	}
	
	boolean offcar = false;
	
	private float acceleAngle = 0;
	public void setForceAccelerate(boolean forceAccelerate,float acceleAngle){
		this.forceAccelerate = forceAccelerate;
		this.acceleAngle = acceleAngle;
	}

	/**
	 * Splits the drive force by wheelNumPercent and applies -force * forcePercent * step time as
	 * an angular impulse to each driving wheel. Wheels spinning faster than 40 in either direction
	 * get no impulse.
	 */
	private void updateMoto() {
		forceOnWheel = info.getDriveForce(driveState);
		forceOnWheel *= wheelNumPercent;
		for (int i = 0; i < drivingWheels.size; i++) {
			Body body = drivingWheels.get(i);
			if (!(body.getAngularVelocity() > 40) && !(body.getAngularVelocity() < -40))
				drivingWheels.get(i).applyAngularImpulse(-forceOnWheel * forcePercent * WorldConfig.WORLD_STEPTIME, true);
		}
		vehicleBody.applyAngularImpulse(info.getRevolveForce(revolveState), true);

		if(forceAccelerate){
			forceAccelerate();
		}
	}

	@Override
	public void breakJoint(Joint joint) {
		dealBreakJoint(joint);
		super.breakJoint(joint);
	}

	/**
	 * Losing a wheel joint removes that wheel from every wheel list, and the run ends once no
	 * driving wheel is left. Any other joint whose Name contains majorJoint ends the run at once.
	 */
	private void dealBreakJoint(Joint joint) {
		Body bodyA = joint.getBodyA();
		Body bodyB = joint.getBodyB();
		if (joint instanceof WheelJoint) {
			if (wheels.contains(bodyA, false)) {
				wheels.removeValue(bodyA, false);
				drivingWheels.removeValue(bodyA, false);
				wheelContacts.removeKey(bodyA);
			} else if (wheels.contains(bodyB, false)) {
				wheels.removeValue(bodyB, false);
				drivingWheels.removeValue(bodyB, false);
				wheelContacts.removeKey(bodyB);
			}
			if (drivingWheels.size == 0) {
				end(GameHandle.EndState.carBroken);
			}
		} else {
			CustomProperties properties = customProperties.get(joint);
			if (properties != null) {
				String jointName = (String) properties.get("Name");
				if (jointName != null && jointName.contains("majorJoint")) {
					end(GameHandle.EndState.carBroken);
				}
			}
		}
		
		
	}

	public void end(GameHandle.EndState state) {
		handle.end(state);
	}

	public void setStartPosition(Vector2 startPosition) {
		this.startPosition.set(startPosition);
	}

	/**
	 * Total mass is the sum over all current bodies and feeds VehicleInfo.setMass.
	 */
	private void calculateMass() {
		float mass = 0;
		for (Body body : bodies) {
			mass += body.getMass();
		}
		info.setMass(mass);
	}

	@Override
	protected void remove(Body body) {
		super.remove(body);
		drivingWheels.removeValue(body, true);
	}

	public void clear() {
		super.clear();
		drivingWheels.clear();
		wheels.clear();
		wheelContacts.clear();
	}

	public Relo getRelo() {
		return relo;
	}



	/**
	 * True as soon as any wheel has at least one contact; false with no wheels.
	 */
	public boolean isOnRoad() {
		for (Array<Integer> tmp : wheelContacts.values()) {
			if (tmp.size > 0) {
				return true;
			}
		}
		return false;
	}

	// for tutorial only
	public void jumpTutorial() {
		float implus = info.getJumpImplus();
		implus -= (info.getPosition().y - handle.getSceneHeight(info.getPosition().x) - info.getStartHeight()) * 10;
		tmpVector.set(0, implus);
		vehicleBody.setLinearVelocity(15, 0);
		vehicleBody.applyLinearImpulse(tmpVector, vehicleBody.getPosition(), true);
	}

	float oneWheelTime;
	public float getOneWheelTime() {
		return oneWheelTime;
	}
	
	
}
