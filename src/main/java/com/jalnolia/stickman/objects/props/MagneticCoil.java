/*
 * Defines a magnetic coil that switches between a sleeping phase and a firing phase. While firing,
 * it pushes every body in its sensor away from a point 4 units above it. The sensor's listener
 * keeps a fixture count for each body in fireBodies. update works only while the coil is in the
 * camera's horizontal range. It swaps phases after sleepTime or activeTime and pushes every
 * tracked body once per timeSpan. The tower animation is drawn only while firing, and the scene
 * property "time" can set the sleep length.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.objects.AnimationActor;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.MyRandom;
import com.jalnolia.utils.box2d.BodyContactAdapter;

/**磁力线圈
 */
public class MagneticCoil extends BaseProp {
	/**
	 * Time spent in the current phase; it is set to zero at each phase change.
	 */
	float stateTime;
	Vector2 tmpVector2 = new Vector2();
	int energy = 0;
	boolean fire = false;//当前是否正在激活
	int times = 2;
	/**
	 * Sleep length in seconds; the scene can change it.
	 */
	float sleepTime = 2;
	/**
	 * Firing length in seconds.
	 */
	float activeTime = 2;
	OrthographicCamera camera;
	AnimationActor actor;

	public MagneticCoil(GameHandle handle, Body body, String name) {
		super(handle, body, name);
		camera = handle.getCamera();
		// The animation is placed at the prop's position and turned to the sensor body's angle.
		actor = new AnimationActor("tower.json");
		actor.setAnimation("idle", true);
		actor.setPosition(position.x, position.y);
		getBody("Sensor").setUserData(contactListener);
		actor.setRotation((float) (getBody("Sensor").getAngle() * 180 / Math.PI));
		//配置休眠时间
		Object object = handle.getScene().getProperties(body).get("time");
		if (object != null) {
			// The property must hold a Float for this cast; the value is then kept between 0.2 and
			// 10, so 15 becomes 10.
			sleepTime = (float) object;
			sleepTime = MathUtils.clamp(sleepTime, 0.2f, 10f);
		}
	}

	/**
	 * This holds the bodies currently overlapping the sensor, each with its number of touching
	 * fixtures. A body with several fixtures leaves when the last of them ends contact.
	 */
	ObjectIntMap<Body> fireBodies = new ObjectIntMap<>();
	BodyContactAdapter contactListener = new BodyContactAdapter() {
		@Override
		public void beginContact(Contact contact, boolean isA) {
			super.beginContact(contact, isA);
			Body tmpBody;
			if (isA) {
				tmpBody = contact.getFixtureB().getBody();
			} else {
				tmpBody = contact.getFixtureA().getBody();
			}
			if (tmpBody != null) {
				// Adds 1 to the body's count, starting from 0 for a body not yet tracked.
				fireBodies.getAndIncrement(tmpBody, 0, 1);
			}
		}

		@Override
		public void endContact(Contact contact, boolean isA) {
			super.endContact(contact, isA);
			Fixture fixture;
			if (isA) {
				fixture = contact.getFixtureB();
			} else {
				fixture = contact.getFixtureA();
			}
			if (fixture != null) {
				Body tmpBody = fixture.getBody();
				// The call returns the count before it subtracts 1: a body with two fixtures goes
				// 2 to 1 and then, on its second end, returns 1 and is removed.
				if (tmpBody != null && fireBodies.getAndIncrement(tmpBody, 0, -1) <= 1) {
					fireBodies.remove(tmpBody, 0);
				}
			}
		}
	};

	@Override
	public void update(float delta) {
		stateTime += delta;
		// fireTime grows even while asleep or off screen, so the first push of a firing phase can
		// come at once.
		fireTime += delta;
		if (position.x > CameraUtil.RIGHT || position.x < CameraUtil.LEFT) {
			// Here active means the coil is inside the camera's horizontal range; stateTime keeps
			// growing off screen, so a phase may switch as soon as the coil comes back into view.
			active = false;
		} else {
			active = true;
		}
		//激活时才操作
		if (active) {
			if (fire) {
				// With the defaults, 2 s of sleep is followed by 2 s of firing with a push about
				// every 0.1 s.
				if (stateTime > activeTime) {//激活时间到
					fire = false;
					stateTime = 0;
				}
				if (fireTime > timeSpan) {//施加力
					fireTime = 0;
					for (Body fireBody : fireBodies.keys()) {
						fire(fireBody);
					}
				}
			} else if (stateTime > sleepTime) {//休眠结束，开始激活
				stateTime = 0;
				fire = true;
			}
		}
	}

	float fireTime = 0;
	/**
	 * Intervals are measured in seconds of delta, not in frames.
	 */
	float timeSpan = 0.1f;//最小施加力时间间隔

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (position.x > CameraUtil.RIGHT || position.x < CameraUtil.LEFT) {
			return;
		}
		super.draw(batch, parentAlpha);
		if (fire) {
			actor.draw(batch, parentAlpha);
		}
	}

	private void fire(Body shootBody) {
		tmpVector2.set(shootBody.getPosition());
		// The direction runs from the point 4 units above the coil to the body, and the force is
		// scaled by mass ×1000, so acceleration does not depend on mass: an offset of (1,0) on a
		// body of mass 2 gives a force of (2000,0).
		tmpVector2.sub(position.x, position.y + 4);//计算方向
		tmpVector2.scl(shootBody.getMass());
		tmpVector2.scl(1000);
		// Every push on every body plays a sound chosen at random.
		int id = MyRandom.getInstance().nextInt(2) + 1;
		handle.playSound("Magnetic_Coil_0" + id, 1);
		shootBody.applyForceToCenter(tmpVector2, true);
	}
}
