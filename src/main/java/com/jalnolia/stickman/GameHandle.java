/*
 * Runs one play session as a scene2d Actor that owns the Box2D world, camera, vehicle, scene,
 * enemies, props and blood particle effects. It also routes Box2D contact callbacks to any body
 * whose user data is a BodyContactListener. The stage's act drives a fixed-step simulation through
 * update, and draw renders the mountains and then the world objects under the camera projection. A
 * GameState field gates stepping, input and sound: loadGame must run before act or draw, and start
 * moves play into gaming. Body and joint removals and posted runnables are queued, then applied at
 * the start of the next step, outside world.step.
 */
package com.jalnolia.stickman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.Pool;
import com.fphoenix.rube.JsonLoader;
import com.fphoenix.rube.WorldData;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.dialogs.BaseDialog;
import com.jalnolia.stickman.dialogs.SavemeDialog;
import com.jalnolia.stickman.dialogs.StoreDialog;
import com.jalnolia.stickman.objects.Bike;
import com.jalnolia.stickman.objects.BloodEffect;
import com.jalnolia.stickman.objects.CheckPointUtil;
import com.jalnolia.stickman.objects.EnemyHandle;
import com.jalnolia.stickman.objects.MotoBike;
import com.jalnolia.stickman.objects.Mountains;
import com.jalnolia.stickman.objects.PickUp;
import com.jalnolia.stickman.objects.Relo;
import com.jalnolia.stickman.objects.Scene;
import com.jalnolia.stickman.objects.Scooter;
import com.jalnolia.stickman.objects.Tank;
import com.jalnolia.stickman.objects.Vehicle;
import com.jalnolia.stickman.objects.props.PropsHandle;
import com.jalnolia.stickman.screen.GameScreen;
import com.jalnolia.stickman.screen.GameScreenAnni;
import com.jalnolia.stickman.screen.LevelHandle;
import com.jalnolia.utils.ADUtil;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.DeviceUtil;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.MyRandom;
import com.jalnolia.utils.Point;
import com.jalnolia.utils.box2d.BodyContactListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class GameHandle extends Actor implements ContactListener {
	/**
	 * Count of consecutive non-success endings. It is static, so it survives across handles; end
	 * resets it to 0 on success and when the tutorial trigger fires.
	 */
	public static int failureTimes;
	/**
	 * Static, so BloodEffect objects are reused across handles instead of being allocated per hit.
	 */
	public static Pool<BloodEffect> bloodEffectPool = new Pool<BloodEffect>() {
		protected BloodEffect newObject() {
			return new BloodEffect();
		}
	};
	EnemyHandle enemyHandle;
	StickManGame game;
	Mountains mountains;
	public Vehicle vehicle;
	Scene scene;
	private World world;
	private GameState oldState;
	PropsHandle propsHandle;
	private Vector2 tmpVector = new Vector2();
	private OrthographicCamera camera;
	/**
	 * Joints and bodies waiting to be destroyed by removeRunnable, since they cannot be destroyed
	 * while the world is stepping.
	 */
	HashSet<Joint> removeJoints = new HashSet<Joint>();
	HashSet<Body> removeBodies = new HashSet<Body>();
	/**
	 * Every joint ever queued; it is never cleared, so a joint is queued for destruction at most
	 * once for the life of this handle.
	 */
	HashSet<Joint> jointRemoved = new HashSet<Joint>();
	/**
	 * Holds the batch's own projection during draw so it can be restored after world-space
	 * drawing.
	 */
	private Matrix4 batchMatrix4 = new Matrix4();
	/**
	 * Length of bullet time in seconds; update clears isBulletTime once stateTime passes it.
	 */
	float bullettime = 1;
	boolean isBulletTime = false;
	public DelayedRemovalArray<BloodEffect> bloodEffects = new DelayedRemovalArray<BloodEffect>();
	protected Vector2 start = new Vector2();
	protected Vector2 endPosition = new Vector2();
	CheckPointUtil checkPointUtil;
	EndState endState = EndState.success;
	public boolean playSound = true;

	public enum GameState {
		loading, loadfinish, gaming, pause, saveme, end
	}

	public enum EndState {
		oilOff, carBroken, reloDie, success;
	}

	/**
	 * Starts at loading; loadComplete advances it to loadfinish, and update returns early while it
	 * is still loading.
	 */
	protected GameState state = GameState.loading;
	/**
	 * Accumulates frame time until a fixed physics step is due.
	 */
	float worldTime;
	/**
	 * 广播 与 动画
	 */

	LinkedList<Runnable> runnables = new LinkedList<Runnable>();
	public ParticleEffect effect;
	ParticleEffectPool effectPool;
	int effectNum = 50;
	Relo relo;
	protected LevelHandle levelHandle;
	float stateTime;
	SavemeDialog savemeDialog;
	Vector3 tmpVector3 = new Vector3();
	/**
	 * Number of save offers made in this session; it is passed to the SavemeDialog.
	 */
	int saveTimes = 0;

	public GameHandle(StickManGame game) {
		this.game = game;
		// Viewport in world units: the screen size divided by WorldConfig.RAITO.
		camera = new OrthographicCamera(Config.WIDTH / WorldConfig.RAITO, Config.HEIGHT / WorldConfig.RAITO);
		initConfig();
		// Gravity of 8 units per second squared, pointing down.
		world = new World(tmpVector.set(0, -8), true);
		// Box2D treats collisions slower than 0.2 as inelastic, which damps small bounces.
		World.setVelocityThreshold(0.2f);
		renderer = new Box2DDebugRenderer();
		effect = new ParticleEffect();
		effect.getEmitters().clear();
		effect.load(Gdx.files.internal("test"), Asset.instance.game);
		effect.setDuration(1);
		// Pool starts with 10 effects and keeps at most 20 freed ones; anything freed beyond that
		// is dropped.
		effectPool = new ParticleEffectPool(effect, 10, 20);
		propsHandle = new PropsHandle(this);
		levelHandle = new LevelHandle(this);
		checkPointUtil = new CheckPointUtil(this);
		Constant.CAMERAOFFSETY = 0;
		initBloodEffect();
	}

	private void initBloodEffect() {
		for (int i = 0; i < effectNum; i++) {
			BloodEffect bloodEffect = bloodEffectPool.obtain();
			bloodEffectPool.free(bloodEffect);
			ParticleEffectPool.PooledEffect effect = effectPool.obtain();
			effectPool.free(effect);
		}
	}

	/**
	 * The menu handle always uses driver id 0, while a real game uses the saved choice.
	 */
	private void initConfig() {
		if (this instanceof GameHandleMenu) {
			Config.reloId = 0;
		} else {
			Config.reloId = Setting.getReloId();
		}
		ADUtil.levelBegion();
	}

	/**
	 * Builds the Vehicle subclass matching Constant.VEHICLE_NAME[CARID], using plain Vehicle for
	 * any other name, then loads data/vehicle/<name>.json into it. If that load throws, the entry
	 * at index 0 is loaded instead; a failure there propagates.
	 */
	public void loadVehicle() {

		if (Constant.VEHICLE_NAME[VehicleConfig.CARID].equals("bike")) {
			vehicle = new Bike(this);
		}

		else if (Constant.VEHICLE_NAME[VehicleConfig.CARID].equals("motobike")) {
			vehicle = new MotoBike(this);
		}

		else if (Constant.VEHICLE_NAME[VehicleConfig.CARID].equals("tank")) {
			vehicle = new Tank(this);
		}

		else if (Constant.VEHICLE_NAME[VehicleConfig.CARID].equals("pickup")) {
			vehicle = new PickUp(this);
		}

		else if (Constant.VEHICLE_NAME[VehicleConfig.CARID].equals("scooter")) {
			vehicle = new Scooter(this);
		} else {
			vehicle = new Vehicle(this);
		}

		WorldData carData = null;
		try {
			carData = JsonLoader.load("data/vehicle/"
					+ Constant.VEHICLE_NAME[VehicleConfig.CARID] + ".json");
		} catch (Exception e) {
			e.printStackTrace();
			carData = JsonLoader.load("data/vehicle/" + Constant.VEHICLE_NAME[0]
					+ ".json");
		}
		vehicle.loadData(carData);
	}

	/**
	 * Does nothing on a Poor device. Otherwise one pooled BloodEffect is bound to the body with a
	 * pooled particle effect, and the sound "Blood01" or "Blood02" is picked at random.
	 */
	public void addBloodEffect(Body body, float raito) {
		if (DeviceUtil.state != DeviceUtil.DeviceState.Poor) {
			BloodEffect bloodEffect = bloodEffectPool.obtain();
			bloodEffect.setData(body, effectPool.obtain(), raito);
			bloodEffects.add(bloodEffect);
			int popID = MyRandom.getInstance().nextInt(2) + 1;
			playSound("Blood0" + popID, 1);
		}
	}

	public Scene getScene() {
		return scene;
	}

	public void loadComplete() {
		if (state == GameState.loading) {
			state = GameState.loadfinish;
		}
	}

	public void setState(GameState state) {
		this.state = state;
	}

	/**
	 * Returns true when the game ends up paused, including when it already was. Only gaming and
	 * loadfinish can be paused, and oldState remembers which one to restore; loading, saveme and
	 * end return false.
	 */
	public boolean pauseGame() {
		boolean ret = false;
		if (state == GameState.gaming || state == GameState.loadfinish) {
			ret = true;
			oldState = state;
			state = GameState.pause;
			AudioProcess.pauseAllSound();
		} else if (state == GameState.pause) {
			ret = true;
		}
		return ret;
	}

	public boolean resumeGame() {
		boolean ret = false;
		if (state == GameState.pause) {
			ret = true;
			state = oldState;
			AudioProcess.playAllSound();
		}
		return ret;
	}

	/**
	 * Needs the vehicle, so it is valid only after loadVehicle.
	 */
	public void setStartPosition(Vector2 startPostion) {
		vehicle.setStartPosition(startPostion);
		start.set(startPostion);
	}

	public void setEndPosition(Vector2 endPosition) {
		this.endPosition.set(endPosition);
	}

	public Vector2 getStartPosition() {
		return start;
	}

	public Vector2 getendPosition() {
		return endPosition;
	}

	protected void loadScene() {
		scene = new Scene(this);
		WorldData sceneData = JsonLoader.load("Map1.json");
		scene.loadData(sceneData);
		scene.load(new Vector2(0, 0), 0);
	}

	public void start() {
		state = GameState.gaming;
		vehicle.start();
		levelHandle.start();
	}

	/**
	 * Projects a world point to screen coordinates with the camera for the damage popup; this is
	 * skipped when the current screen is not a GameScreen.
	 */
	public void addDamageScore(float x, float y, int damage) {
		if (game.getScreen() instanceof GameScreen) {
			tmpVector3.set(x, y, 0);
			camera.project(tmpVector3);
			((GameScreen) game.getScreen()).addDamageScore(tmpVector3.x,
					tmpVector3.y, damage);
		}
	}

	/**
	 * The contact listener is installed only after the vehicle, scene and driver bodies are built,
	 * and relo is read from the vehicle after its driver is loaded.
	 */
	public void loadGame() {
		mountains = new Mountains(camera);
		enemyHandle = new EnemyHandle(this);
		loadVehicle();
		loadScene();
		vehicle.loadDriver();
		world.setContactListener(this);
		relo = vehicle.getRelo();
		relo.setUpdateCamera(true);
	}

	/**
	 * Queued removals go first and posted runnables second, both outside world.step, because Box2D
	 * forbids destroying bodies during a step or its callbacks.
	 */
	private void processRunnables() {
		removeRunnable.run();
		if (runnables.size() != 0) {
			for (Runnable r : runnables) {
				r.run();
			}
			runnables.clear();
		}
	}

	public void postRunnable(Runnable r) {
		runnables.add(r);
	}

	/**
	 * While paused nothing advances: physics, camera and blood effects all freeze.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (state != GameState.pause) {
			update(delta);
		}
	}

	/**
	 * Only the first ending counts, because calls made during saveme or end are ignored. The
	 * branch condition reduces to "not success and not wePlayed" leading to saveme; every other
	 * case goes to gameover after 2 seconds. For example, a third consecutive oilOff with the
	 * tutorial check false and settle-tutorial times at 1 sets wePlayed, zeroes failureTimes and
	 * goes straight to gameover. The current screen must be a GameScreenAnni.
	 */
	public void end(final EndState state) {
		if (this.state != GameState.end && this.state != GameState.saveme) {
			this.endState = state;
			AudioProcess.stopAllSound();
			relo.setUpdateCamera(false);
			Score.end();
			if (state != EndState.success) {
				failureTimes++;
			} else {
				failureTimes = 0;
			}
			boolean wePlayed = Setting.checkTutorial_notpassTutorial();
			if (!wePlayed && failureTimes == 3
					&& Setting.getSettleTutorialTimes() < 3) {
				wePlayed = true;
				failureTimes = 0;
			}
			if (state != EndState.success
					&& (state == EndState.success || !wePlayed)) {
				saveme(state);
			} else {
				gameover(state, 2, wePlayed);
			}
			((GameScreenAnni) game.getScreen()).endOilRemind();
		}
	}

	/**
	 * After a 1 second delay this shows the SavemeDialog, or goes to gameover after 0.5 seconds if
	 * no dialog is returned. The dialog can reset the run, end it, or open the store; closing the
	 * store resumes the save dialog, and a purchase update refreshes it.
	 */
	private void saveme(final EndState state) {
		if (this.state != GameState.saveme) {
			this.state = GameState.saveme;
			saveTimes++;
			addAction(Actions.sequence(Actions.delay(1), Actions
					.run(new Runnable() {
						@Override
						public void run() {
							savemeDialog = (SavemeDialog) ((GameScreen) game
									.getScreen())
									.showDialog(SavemeDialog.class);
							if (savemeDialog != null) {
								savemeDialog.setSavemeTimes(saveTimes);
								savemeDialog
										.setSavemeDialogListener(new SavemeDialog.SavemeDialogListener() {

											@Override
											public void sameme() {
												reset();
											}

											@Override
											public void gameover() {
												GameHandle.this.gameover(state,
														0.5f, false);
											}

											@Override
											public void showStoreDialog() {
												final StoreDialog storeDialog = (StoreDialog) ((GameScreen) game
														.getScreen())
														.showDialog(StoreDialog.class);
												storeDialog
														.setStoreDialogListener(new StoreDialog.StoreDialogListener() {
															@Override
															public void buy(
																	int id) {
																GameHandle.this.game
																		.buy(id);
															}

															@Override
															public void showLimitSale() {
																((GameScreen) game
																		.getScreen())
																		.showLimitSaleDialog();
															}

														});
												storeDialog
														.addListener(new BaseDialog.DialogAdapter() {

															@Override
															public void close() {
																super.close();
																savemeDialog
																		.resume();
															}

															@Override
															public void update(
																	boolean beOwened) {
																super.update(beOwened);
																savemeDialog
																		.update();
															}
														});

											}
										});
							} else {
								GameHandle.this.gameover(state, 0.5f, false);
							}

						}
					})));
		}
	}

	/**
	 * Runs once. It records the first finish of level 0, ends the level handle, and then tells the
	 * screen after the given delay.
	 */
	private void gameover(final EndState state, float delay,
			final boolean wePlayed) {
		if (this.state != GameState.end) {
			this.state = GameState.end;
			if (state == EndState.success && Config.levelId == 0
					&& !Setting.isFinish_level()) {
				FlurryUtils.newbie("3-finish_level_1");
				Setting.setFinish_level(true);
			}
			levelHandle.end();
			addAction(Actions.sequence(Actions.delay(delay), Actions
					.run(new Runnable() {
						@Override
						public void run() {
							((GameScreen) game.getScreen()).end(state, wePlayed);
						}
					})));
		}
	}

	public void addDamage(int damage) {
		((GameScreen) game.getScreen()).addDamage(damage);
	}

	/*** 物体更新 */
	protected void update(float delta) {
		// At most one physics step runs per frame, and the leftover time carries over. For
		// example, with worldTime at 1.5 steps, one step runs and 0.5 remains for the next frame.
		worldTime += delta;
		if (isBulletTime) {
			stateTime += delta;
		}
		if (stateTime > bullettime) {
			isBulletTime = false;
		}

		if (worldTime > WorldConfig.WORLD_STEPTIME) {
			processRunnables();// 0、处理广播
			if (state == GameState.loading) {
				// While loading, blood effects and the camera are not updated either.
				return;
			}
			if (state == GameState.gaming) {
				Score.update();
				checkPointUtil.update(camera.position.x);

			}
			scene.update(delta);
			vehicle.update(delta);
			enemyHandle.update(delta);
			propsHandle.update(delta);

			world.step(WorldConfig.WORLD_STEPTIME, 10, 10);
			worldTime -= WorldConfig.WORLD_STEPTIME;

			Score.update();
		}
		// begin and end defer the removeValue calls until the loop finishes. An effect whose
		// update returns false goes back to both pools and leaves the list.
		bloodEffects.begin();
		for (BloodEffect bloodEffect : bloodEffects) {
			boolean isComplete = bloodEffect.update();
			if (!isComplete) {
				effectPool.free((ParticleEffectPool.PooledEffect) bloodEffect.particleEffect);
				bloodEffectPool.free(bloodEffect);
				bloodEffects.removeValue(bloodEffect, true);
			}
		}
		bloodEffects.end();
		updateCamera(delta);
	}

	protected void updateCamera(float delta) {
		CameraUtil.update(camera);
	}

	public float getSceneHeight(float x) {
		return scene.getHeight(x);
	}

	public float getSceneAngle() {
		return scene.getAngle();
	}

	public World getWorld() {
		return world;
	}

	@Override
	public void draw(Batch parentBatch, float parentAlpha) {
		// The parent batch must be a SpriteBatch. The mountains are drawn with the parent
		// projection before the switch to camera space.
		SpriteBatch batch = (SpriteBatch) parentBatch;
		super.draw(batch, parentAlpha);
		if (state != GameState.loading) {
			camera.update();
			mountains.draw(batch);
			batchMatrix4.set(batch.getProjectionMatrix());
			batch.setProjectionMatrix(camera.combined);
			scene.draw(batch, StickManGame.getPolygonSpriteBatch());
			vehicle.draw(batch, 1);
			if (enemyHandle != null) {
				enemyHandle.draw(batch);
			}
			float delta = Gdx.graphics.getDeltaTime();
			for (BloodEffect bloodEffect : bloodEffects) {
				bloodEffect.draw(batch, delta);
			}
			batch.setProjectionMatrix(batchMatrix4);
		}
	}

	/**
	 * 
	 * 绘制调试信息
	 */
	Box2DDebugRenderer renderer;

	private void debugRender() {
		game.getBatch().end();
		renderer.render(world, camera.combined);
		game.getBatch().begin();
	}

	public EnemyHandle getEnemyHandle() {
		return enemyHandle;
	}

	public void accelerate() {
		if (state == GameState.gaming) {
			vehicle.accelerate();
		}
	}

	public void brake() {
		if (state == GameState.gaming) {
			vehicle.brake();
		}
	}

	/**
	 * Deferred to the next step so the vehicle reset happens outside physics callbacks. A
	 * loadfinish state is kept rather than forced to gaming.
	 */
	public void reset() {
		postRunnable(new Runnable() {
			@Override
			public void run() {
				vehicle.reset();
				Score.restart();
				if (state != GameState.loadfinish) {
					state = GameState.gaming;
				}
				relo.setUpdateCamera(true);
			}
		});
	}

	public void prePose() {
		vehicle.prePose();
	}

	public void nextPose() {
		vehicle.nextPose();
	}

	public void coast() {
		vehicle.coast();
	}

	public GameState getState() {
		return state;
	}

	/**
	 * The boolean tells each listener whether its body is on fixture A (true) or fixture B
	 * (false).
	 */
	@Override
	public void beginContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		if (bodyA.getUserData() instanceof BodyContactListener) ((BodyContactListener) bodyA.getUserData()).beginContact(contact, true);
		if (bodyB.getUserData() instanceof BodyContactListener) ((BodyContactListener) bodyB.getUserData()).beginContact(contact, false);
	}

	@Override
	public void endContact(Contact contact) {
		Fixture fixture = contact.getFixtureA();
		if (fixture != null)
			if (fixture.getBody().getUserData() instanceof BodyContactListener) ((BodyContactListener) fixture.getBody().getUserData()).endContact(contact, true);
		fixture = contact.getFixtureB();
		if (fixture != null)
			if (fixture.getBody().getUserData() instanceof BodyContactListener) ((BodyContactListener) fixture.getBody().getUserData()).endContact(contact, false);
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		// Impulses are not forwarded while the state is loadfinish.
		if (state != GameState.loadfinish) {
			Body bodyA = contact.getFixtureA().getBody();
			Body bodyB = contact.getFixtureB().getBody();
			if (bodyA.getUserData() instanceof BodyContactListener) ((BodyContactListener) bodyA.getUserData()).postSolve(contact, impulse, true);
			if (bodyB.getUserData() instanceof BodyContactListener) ((BodyContactListener) bodyB.getUserData()).postSolve(contact, impulse, false);
		}
	}

	public int getDamage() {
		return Constant.CAR_DEMAGE[VehicleConfig.CARID];
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	/**
	 * Joints are destroyed before bodies, because destroying a Box2D body also destroys its
	 * joints, and a later destroyJoint on those would act on freed joints.
	 */
	Runnable removeRunnable = new Runnable() {
		@Override
		public void run() {
			if (removeJoints.size() != 0 || removeBodies.size() != 0) {
				for (Joint joint : removeJoints) {
					world.destroyJoint(joint);
				}
				removeJoints.clear();
				for (Body body : removeBodies) {
					world.destroyBody(body);
				}
				removeBodies.clear();
			}
		}
	};

	public void remove(Joint joint) {
		if (jointRemoved.add(joint)) {
			removeJoints.add(joint);
		}
	}

	public void remove(Body body) {
		removeBodies.add(body);
	}

	/**
	 * Sounds play only while gaming and only when playSound is set, which the menu clears.
	 */
	public void playSound(String sndName, float volume) {
		if (state == GameState.gaming && playSound) {
			AudioProcess.playSound(sndName, volume);
		}
	}

	public boolean playSoundLoop(String sndName) {
		if ((state == GameState.gaming) && playSound) {
			return AudioProcess.playSoundLoop(sndName);
		}
		return false;
	}

	public void stopSoundLoop(String sndName) {
		AudioProcess.stopSoundLoop(sndName);
	}

	public PropsHandle getPropsHandle() {
		return propsHandle;
	}

	public LevelHandle getLevelHandle() {
		return levelHandle;
	}

	public EndState getEndState() {
		return endState;
	}

	public void addCheckPoint(Vector2 position) {
		checkPointUtil.addCheckPoint(position);
	}

	public Point getCheckPoint() {
		return checkPointUtil.getCheckPoint();
	}

	public float getOil() {
		return checkPointUtil.getOil();
	}

	public void dispose() {
		// Nulling world makes a second dispose call do nothing; the debug renderer is released
		// with it.
		if (world != null) {
			world.dispose();
			world = null;
			renderer.dispose();
		}
	}
}
