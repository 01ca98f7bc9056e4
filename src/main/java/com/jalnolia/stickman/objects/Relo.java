/*
 * A ragdoll figure built from loaded bodies and joints. It can be pinned to the vehicle, is
 * watched for broken joints, and steers the camera. Load builds the bodies in a pose, turns the
 * limbs to the pose's angles and shifts the figure so that handL lands at the load position.
 * JoinVehicle then links the bodies the pose marks as fixed to the car. Each update tracks the
 * chest body and ends the run with reloDie if the figure drifts too far from the car. The game
 * also ends when broken joints leave the chest loose.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.fphoenix.rube.CustomProperties;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.loader.PoseLoader;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.box2d.BodyContactAdapter;

import java.util.HashSet;
import java.util.Iterator;

public class Relo extends GamePerson{
	Body bodyCamera;
	float startX;
	float startY;
    OrthographicCamera camera;
    private long soundStartTime = 0L;
    private final long soundTimeSpan;
    BodyContactAdapter contactListener;
    float cameraZoomVelocityBig;
    float cameraZoomVelocitySmall;
    Vector2 tmpVector;
    PoseLoader.PoseTransform pose;
    HashSet<Body> set;
	public Relo(World world,GameHandle handle) {
		super(handle);
		soundTimeSpan = 1000L;
		// After the solver runs, every joint attached to the touched body is handed to checkJoint.
		contactListener = new BodyContactAdapter() {
			@Override
			public void postSolve(Contact contact, ContactImpulse impulse, boolean isA) {
				super.postSolve(contact, impulse, isA);
				Body body;
				if(isA){
					body=contact.getFixtureA().getBody();
				}else{
					body=contact.getFixtureB().getBody();
				}
				if(body!=null){
					// check every joint attached to the touched body
					Array<JointEdge> tmpjoints=body.getJointList();
					for (int i=0;i<tmpjoints.size;i++) {
						Relo.this.checkJoint(tmpjoints.get(i).joint, body);
					}
				}
			}
		};
		cameraZoomVelocityBig = 0.02f;
		cameraZoomVelocitySmall = 0.005f;
		tmpVector = new Vector2();
		set = new HashSet<Body>();
		this.world=world;
        camera=handle.getCamera();
        // The zoom is chosen per vehicle id and applied at once.
        WorldConfig.CAMERA_ZOOM = Constant.CameraZoom[VehicleConfig.CARID];
        CameraUtil.transformCamera(camera, camera.position.x, camera.position.y, WorldConfig.CAMERA_ZOOM, 0);
	}
	
	private void initFeatures(Body body){
		for (Fixture fixture : body.getFixtureList()) {
			Filter filter=fixture.getFilterData();
			// The mask is read as unsigned, so a full mask of -1 becomes 65535. Then
			// 65535-512=65023 (0xFDFF) casts back to a short with only bit 512 cleared.
			int temp= fixture.getFilterData().maskBits&0xffff;
			filter.maskBits=(short) (temp-512);// drop bit 512 from the collision mask
			fixture.setFilterData(filter);
		}
	}
	
	@Override
	protected void initBodys() {
		// Every body gets the listener and the changed mask. The last body whose name contains
		// "chest" becomes bodyCamera, which updatePosition reads, so load needs such a body.
		super.initBodys();
		Iterator<Body> iterator = bodies.iterator();
		while (iterator.hasNext()) {
			Body body=iterator.next();
			body.setUserData(contactListener);
			initFeatures(body);
			if(((String) customProperties.get(body).get("Name")).contains("chest")){
				bodyCamera=body;
			}
		}
	}
    
    String poseName;
    boolean updateCamera=false;
    DelayedRemovalArray<Joint> carJoints=new DelayedRemovalArray<Joint>();
    
    @Override
    public void update(float delta) {
    	super.update(delta);
    	updatePosition();
        float distance = checkDistancefromCar();
    	// Example: 2.0 at start and 3.5 now gives a gap of 1.5 > 1, so the figure is dead. This
    	// applies only while gaming.
    	if(handle.getState()==GameHandle.GameState.gaming && distance-distanceFromCar>1){
    		handle.end(GameHandle.EndState.reloDie);
    	}
        if(updateCamera){
            updateCamera();
        }
    }
    
    private float heightOffScene;
    private void updateCamera() {
    	// The camera centers on the chest plus per-vehicle offsets. The target zoom is CAMERA_ZOOM
    	// plus 0.15 times the chest's height above the ground beyond its starting height. It is
    	// used only when that extra is positive.
    	cameraZoomVelocityBig = 0.02f;
        cameraZoomVelocitySmall = 0.005f;
        if(updateCamera){
        	tmpVector.set(position);
        	CameraUtil.transformCamera(camera, tmpVector.x+Constant.CAMERAOFFSETX[VehicleConfig.CARID], tmpVector.y + Constant.CAMERAOFFSETY, 0);
        	float sceneHeight=handle.getSceneHeight(position.x);
        	float offset=(position.y - sceneHeight - heightOffScene)*0.15f;
            if(offset>0){
            	float perOffset;
            	// A gap over 0.3 or under -0.2 uses the big step. Example: CAMERA_ZOOM 1, offset
            	// 0.6 and zoom 1 give a gap of 0.6, so zoom moves to 1.02. The camera stops once
            	// it is within one step of the target.
            	if(WorldConfig.CAMERA_ZOOM + offset - camera.zoom > 15 * cameraZoomVelocityBig||
                        WorldConfig.CAMERA_ZOOM + offset - camera.zoom<-10*cameraZoomVelocityBig){
            		perOffset=cameraZoomVelocityBig;
				}else {
					perOffset=cameraZoomVelocitySmall;
				}
				if (camera.zoom > WorldConfig.CAMERA_ZOOM + offset + perOffset) {
					CameraUtil.transformCamera(camera,camera.zoom - perOffset, 0);
				} else if (camera.zoom+perOffset < WorldConfig.CAMERA_ZOOM + offset) {
					CameraUtil.transformCamera(camera, camera.zoom + perOffset, 0);
				}
			}
            if(handle.getState()==GameHandle.GameState.gaming){
                // Air time runs while the chest is more than 1 unit above its starting height over
                // the ground and the vehicle is off the road.
                if((position.y - sceneHeight - heightOffScene)>1 && !handle.vehicle.isOnRoad()){
                  Score.airStart();
                }else{
                  Score.airEnd();
                }
            }
		}
    }
    @Override
    protected void initJoints() {
    	super.initJoints();
    	if(poseName.contains("ride")){
    		Iterator<Joint> iterator = joints.iterator();
    		while (iterator.hasNext()) {
    			Joint joint=iterator.next();
    			// In ride poses, legDown joints are limited to -2.9 to -0.5 radians.
    			if(((String) customProperties.get(joint).get("Name")).contains("legDown")){
    				((RevoluteJoint)joint).setLimits(-2.9f, -0.5f);
    			}
    		}
    	}
    }
    
    private void updatePosition(){
    	position.set(bodyCamera.getPosition());
    }
    
    public Vector2 getPosition(){
    	return position;
    }

	public void load(Vector2 position, String poseName) {
		// A null data makes load do nothing. The order matters: initBodys needs customProperties
		// to find the chest, loadPose needs bodyCamera, and initJoints needs poseName.
		if(data!=null){
			this.poseName=poseName;
			// Poses are looked up by Config.reloId and then by pose name.
			pose = PoseLoader.poses.get(Config.reloId).get(poseName);
			clear();
			startX = position.x;
			startY = position.y;
			loader.load(world, data, position, pose.rotation);
			joints.addAll(loader.getJoints());
			bodies.addAll(loader.getBodies());
			customProperties.putAll(loader.getCustomProperties());
			loadImages();
			initBodys();
			loadPose();
			initJoints();
		}
	}
	
	public void joinVehicle(Body carBody){
		// Each component that the pose marks as fixed is pinned to the car body.
		for (int i=0;i<Constant.PERSON_COMPONENT.length;i++) {
			String bodyName=Constant.PERSON_COMPONENT[i];
			boolean fix=pose.bodyFix.get(bodyName);
			if(fix){
				Body body = getBody(bodyName);
				createCarBodyJoint(null,null, carBody, body, bodyName);
			}
		}
		
	}
	
	public void joinVehicle(Body footBodyR,Body footBodyL,Body carBody){
		// Like the single-body overload, except footR and footL can pin to their own foot bodies.
		for (int i=0;i<Constant.PERSON_COMPONENT.length;i++) {
			String bodyName=Constant.PERSON_COMPONENT[i];
			boolean fix=pose.bodyFix.get(bodyName);
			if(fix){
				Body body = getBody(bodyName);
				createCarBodyJoint(footBodyR,footBodyL, carBody, body, bodyName);
			}
		}
		
	}
	
	private void createCarBodyJoint(Body footBodyR,Body footBodyL,Body carBody,Body reloBody,String bodyName){
		RevoluteJointDef jointDef = new RevoluteJointDef();
		// The joint holds B at its own origin, and linked bodies do not collide with each other.
		jointDef.collideConnected = false;
		if(bodyName.equals("footR") && footBodyR!=null){
			jointDef.bodyA=footBodyR;
		}else if(bodyName.equals("footL") && footBodyL!=null){
			jointDef.bodyA=footBodyL;
		}else{
			jointDef.bodyA = carBody;
		}
		jointDef.bodyB=reloBody;
		jointDef.localAnchorB.set(0, 0);
		tmpVector.set(jointDef.bodyB.getPosition());
		tmpVector.sub(jointDef.bodyA.getPosition());
		if(footBodyL != null && bodyName.contains("foot")){// feet are pinned at the origin of their own foot body
			jointDef.localAnchorA.set(0, 0);
		}else{
			// The anchor on A is B's position minus A's position. Example: A at (2,1) and B at
			// (3,4) give (1,3).
			jointDef.localAnchorA.set(tmpVector);
		}
		Joint joint = world.createJoint(jointDef);
		CustomProperties properties=new CustomProperties();
		properties.put("Name", "LinkJoint");
		joints.add(joint);
		customProperties.put(joint, properties);
		// The joint is named "LinkJoint" and recorded in carJoints so dealJoint can tell car links
		// apart from body joints.
		carJoints.add(joint);
	}
	
	@Override
	public void clear() {
		super.clear();
		// Car links are forgotten along with the rest.
		carJoints.clear();
	}

    float distanceFromCar=0;
    int tmpScore;
    
    @Override
    public void start() {
    	super.start();
    	// Both baselines are set here and read by update and updateCamera.
    	distanceFromCar = checkDistancefromCar();
    	heightOffScene=position.y-handle.getSceneHeight(position.x);
    }
    
    private float checkDistancefromCar() {
    	// This overwrites the shared tmpVector and gives the straight-line distance from the chest
    	// to the vehicle.
    	tmpVector.set(position);
    	tmpVector.sub(handle.vehicle.info.getPosition());
    	return tmpVector.len();
	}
    
    private void loadPose(){// rotate the limbs so the joints sit at their pose positions
        int size=Constant.PERSON_COMPONENT.length;
    	for (int i=0;i<size;i++) {
			String bodyName=Constant.PERSON_COMPONENT[i];
			// The angle is cut to whole degrees, so 37.8 becomes 37. Components with 0 are not
			// turned.
			float angel=pose.transforms.get(bodyName).intValue();
			if(angel!=0){
				// Each turn starts with an empty visited set. The body named X turns about the
				// anchor of the joint named XJoint.
				set.clear();
				String jointName=bodyName+"Joint";
				Body body = getBody(bodyName);
				Joint joint = getJoint(jointName);
                if(joint != null && body != null){
                    transForm(body, joint.getAnchorB(), angel, joint);
                }else{
                    System.out.println(bodyName+"   "+jointName);
                }
                
			}
		}
        // The shift to the load position and the first camera placement come after all the turns.
        adjustPosition();
        updateCamera();
    }
    
    private void adjustPosition(){
    	Vector2 tmpVector2=new Vector2();
    	// Every body moves by handL's offset from the start point, which puts handL at (startX,
    	// startY). Example: handL at (5,3) with a start of (4,3) shifts every body by (-1,0).
    	tmpVector.set(getBody("handL").getPosition());
    	tmpVector.sub(startX, startY);
    	Iterator<Body> iterator = bodies.iterator();
    	while (iterator.hasNext()) {
			Body body=iterator.next();
			tmpVector2.set(body.getPosition());
			tmpVector2.sub(tmpVector);
			body.setTransform(tmpVector2, body.getAngle());
		}
    	updatePosition();
    }
    /**
     * 将刚体绕某个点旋转angel角度
     * @param body 旋转刚体
     * @param origin 旋转的中心点
     * @param angel 旋转的角度
     */
    public void transForm(Body body,Vector2 origin,float angel,Joint joint){// recurses through connected bodies
        if(!set.contains(body)){
            set.add(body);
            // Example: a body at (2,0) turned 90 degrees about (1,0) gives the offset (1,0), which
            // becomes (0,1), so the body moves to (1,1).
            tmpVector.set(body.getPosition());
            tmpVector.sub(origin);
            tmpVector.rotate(angel);
            tmpVector.add(origin);
            // Vector2.rotate takes degrees, and the body angle grows by the same turn in radians.
            // The visited set keeps joint loops from recursing forever.
            body.setTransform(tmpVector, MathUtils.degreesToRadians * angel + body.getAngle());
            Array<JointEdge> jointEdges = body.getJointList();
            if (jointEdges.size!=0) {
                Iterator<JointEdge> iterator = jointEdges.iterator();
                while (iterator.hasNext()) {
                    JointEdge jointEdge=iterator.next();
                    if (jointEdge.joint != joint) {// do not cross the pivot joint
                        Body bodyA = jointEdge.joint.getBodyA();
                        Body bodyB = jointEdge.joint.getBodyB();
                        Body temp;
                        if (bodyA==body) {
                            temp=bodyB;
                        }else{
                            temp=bodyA;
                        }
                        // The turn spreads to the body at the other end of each joint.
                        transForm(temp, origin, angel,joint);
                    }
                }
            }
        }
    }
    
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		return;
	}
	private int jointBrokenNum;
	@Override
	protected void dealJoint(Joint joint) {
		// Only joints that are not car links count as broken.
		if(!carJoints.contains(joint, false)){
			jointBrokenNum++;
		}
		Array<JointEdge> tmpArray=bodyCamera.getJointList();
		for (int i=0;i<tmpArray.size;i++) {
			Joint tmpJoint=tmpArray.get(i).joint;
			if(tmpJoint==joint){
				tmpArray.removeValue(tmpArray.get(i), false);
				break;
			}
		}
		// A chest with no joints left, or with only a neck or waist joint left, ends the run.
		if(tmpArray.size==0){
			handle.end(GameHandle.EndState.reloDie);
		}else if(tmpArray.size==1){
			Joint tmpJoint=tmpArray.get(0).joint;
			String jointName = (String) customProperties.get(tmpJoint).get("Name");
			if(jointName!=null && (jointName.contains("neck") || jointName.contains("waist"))){
				handle.end(GameHandle.EndState.reloDie);
			}
		}
		Body bodyA=joint.getBodyA();
		Body bodyB=joint.getBodyB();
		// Both ends of the broken joint are checked.
		updateBody(bodyA, joint);
		updateBody(bodyB, joint);
	}
	
	private void updateBody(Body body,Joint joint){
		Array<JointEdge> jointEdges = body.getJointList();
        for(int i=0;i<jointEdges.size;i++) {
        	Joint tmpJoint = jointEdges.get(i).joint;
        	if (tmpJoint == joint) {
        		jointEdges.removeValue(jointEdges.get(i), false);
                break;
            }
        }
        // A body whose only remaining joint is a car link has that link passed to breakJoint as
        // well.
        if(jointEdges.size==1){
        	Joint tmpjoint = jointEdges.get(0).joint;
        	if( carJoints.contains(tmpjoint, false)){
        		breakJoint(tmpjoint);
        	}
        }
	}

	@Override
	protected void remove(Joint joint) {
		super.remove(joint);
		// The joint also leaves carJoints, so later contains checks do not match it.
		carJoints.removeValue(joint, false);
	}
	
	public void setUpdateCamera(boolean updateCamera){
		this.updateCamera=updateCamera;
	}

	/**
	 * The count of broken joints that were not car links.
	 */
	public int getJointBrokenNum() {
		return jointBrokenNum;
	}
}
