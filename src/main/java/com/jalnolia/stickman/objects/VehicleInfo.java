/*
 * Holds the vehicle's driving figures and mirrors the body state each frame. The constructor reads
 * upgrade levels from Setting, treating level 0 as 1, to pick speed cap, fuel and turn factor.
 * setMass, called once the bodies are final, turns these into jump impulse, turn force and drive
 * force. Vehicle asks for drive and turn force every frame; these burn fuel and respect the speed
 * and spin limits, and update ends the run once fuel is out and the car has almost stopped.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.GameHandleMenu;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.loader.CarDataLoader;

public class VehicleInfo {

	private Vector2 velocity = new Vector2();
	private float angleVelocity;
	private float angle;
	private float oil;
	private float mass;
	private float jumpImplus;
	private float revolveForce;
	private boolean oidOut;
	private float MAX_FORCE = 10;
	protected float MAX_SPEED;
	private Vector2 position = new Vector2();
	private float revolveFactor;
	float velocityOffset = 0.05f;
	private float velocityShow = 0;
	private float remindOil = 0;
	private boolean oidRemind = false;
	float startHeight;
	
	private Array<VehicleInfoListener> listeners = new Array<>();
	private Vehicle vehicle;

	public VehicleInfo(Vehicle vehicle,CarDataLoader.CarConfig config) {
		this.vehicle = vehicle;
		this.config = config;
		int speedLevel = Setting.getCarLevel(VehicleConfig.CARID, 0);
		if(speedLevel == 0){
			speedLevel = 1;
		}
		if(vehicle.handle instanceof GameHandleMenu){
			speedLevel = 1;
		}
		MAX_SPEED = CarDataLoader.carDatas.get(VehicleConfig.CARID).get(speedLevel).speedUp;
		int fuelLevel = Setting.getCarLevel(VehicleConfig.CARID, 1);
		if(fuelLevel == 0){
			fuelLevel = 1;
		}
		oil = CarDataLoader.carDatas.get(VehicleConfig.CARID).get(fuelLevel).fuel;
		int turnLevel = Setting.getCarLevel(VehicleConfig.CARID, 2);
		if(turnLevel == 0){
			turnLevel = 1;
		}
		revolveFactor = CarDataLoader.carDatas.get(VehicleConfig.CARID).get(turnLevel).turn;
		remindOil = Constant.MAX_FUEL[VehicleConfig.CARID] * 0.15f;
	}
	CarDataLoader.CarConfig config;
	/**
	 * Burns 0.041 per call and clamps at 0, setting oidOut. Listeners get oidRemind once, when oil
	 * first drops below 15% of the car's maximum fuel.
	 */
	public boolean useOil() {
		if (oidOut)
			return false;
		oil -= 0.041f;
		if (oil < 0) {
			oil = 0;
			oidOut = true;
		}
		if(!oidRemind&&oil < remindOil){
			for (int i = 0; i < listeners.size; i++) {
				listeners.get(i).oidRemind();
			}
			oidRemind = true;
		}
		
		return true;
	}

	/**
	 * Drive force grows with the square of the speed cap over the level 1 cap, e.g. a cap 1.5
	 * times higher gives 2.25 times the force, then scaled by 2.8, mass and config.force.
	 * startHeight uses position from the last update.
	 */
	public void setMass(float mass) {
		this.mass = mass;
		jumpImplus = Constant.Jump[VehicleConfig.CARID] * mass;
		revolveForce = revolveFactor * mass;
		float initialSpeed = CarDataLoader.carDatas.get(VehicleConfig.CARID).get(1).speedUp;
		float forceFactore = (float)Math.pow(MAX_SPEED/initialSpeed,2);
		MAX_FORCE = 2.8f * mass * forceFactore *config.force;
		startHeight = position.y - vehicle.handle.getSceneHeight(position.x);
	}

	public float getStartHeight() {
		return startHeight;
	}

	public float getJumpImplus() {
		return jumpImplus;
	}
	
	public float getMass(){
		return mass;
	}

	public boolean isOidOut() {
		return oidOut;
	}

	public void update(Body vehicleBody) {
		velocity.set(vehicleBody.getLinearVelocity());
		angleVelocity = vehicleBody.getAngularVelocity();
		angle = vehicleBody.getAngle();
		position.set(vehicleBody.getPosition());
		// The displayed speed steps toward the real speed by 0.05 per update and stays put within
		// that band, smoothing the readout.
		if(velocityShow < velocity.len() - velocityOffset){
			velocityShow += velocityOffset; 
		}else if(velocityShow > velocity.len() + velocityOffset){
			velocityShow -= velocityOffset;
		}
		if(vehicle.handle.getState() == GameHandle.GameState.gaming && oidOut && velocity.x < 1 && velocity.x > -1){
			vehicle.end(GameHandle.EndState.oilOff);
		}
	}

	public Vector2 getPosition() {
		return position;
	}

	public float getAngleVelocity() {
		return angleVelocity;
	}
	/**
	 * get the current speed
	 */
	public int getVelocityShow() {
		return (int) (velocityShow * VehicleConfig.SPEED_RATIO);
	}

	public float getLeftOil() {
		return oil;
	}

	/**
	 * Left gives positive torque only while angular speed is below 2, and right gives negative
	 * torque only above -2, capping spin from input.
	 */
	public float getRevolveForce(byte revolveState) {
		float force = 0;
		if (revolveState != 0) {
			if (revolveState == -1&&angleVelocity<2) {
				force = revolveForce;
			} else if (revolveState == 1&&angleVelocity>-2) {
				force = -revolveForce;
			}
		}
		return force;
	}

	/**
	 * Uses fuel on every call while driving. There is no force above MAX_SPEED, measured as speed
	 * times SPEED_RATIO; pushing against the current motion doubles the force, e.g. accelerating
	 * while rolling backward gives 2 * MAX_FORCE.
	 */
	public float getDriveForce(byte driveState) {
		float force=0;
		if (driveState != 0&&!oidOut) {
			useOil();
			if(!(velocity.len()*VehicleConfig.SPEED_RATIO>MAX_SPEED)){
				if (driveState == 1) {
					force = velocity.x<0? MAX_FORCE*2:MAX_FORCE;
				} else if (driveState == -1){
					force = velocity.x>0? -MAX_FORCE*2:-MAX_FORCE;
				}
			}
		} 
		return force;
	}

	public void addVehicleInfoListener(VehicleInfoListener listener) {
		listeners.add(listener);
	}

	public float getAngle() {
		return angle;
	}

	public Vector2 getVelocity() {
		return velocity;
	}

	/**
	 * Before start, the given value is replaced by the full tank of the fuel upgrade level; in
	 * both cases the reminder and out-of-fuel flags are cleared.
	 */
	public void setOil(float oil) {
		this.oil = oil;
		if(!vehicle.start){
			int fuelLevel = Setting.getCarLevel(VehicleConfig.CARID, 1);
			if(fuelLevel == 0){
				fuelLevel = 1;
			}
			this.oil = CarDataLoader.carDatas.get(VehicleConfig.CARID).get(fuelLevel).fuel;
		}
		oidRemind = false;
		oidOut = false;
	}

	public interface VehicleInfoListener {
		public void oidRemind();
		public void oidOff();
	}
}
