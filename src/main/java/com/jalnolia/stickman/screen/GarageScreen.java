/*
 * Runs the garage screen. show builds a stretched stage around the loaded scene, wraps the
 * "garage" group in a Garage object and wires the back button. start registers the start-button
 * tutorial, opens a pending confirm dialog and starts the garage. The Garage reaches the screen
 * only through garageListener, which forwards actor lookups, dialogs, the store and game start to
 * this instance. Leaving takes two steps: a handler sets status and calls out, and jump then reads
 * status to pick GameScreenAnni (1) or LevelScreen (0) before disposing this screen.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.dialogs.BaseDialog;
import com.jalnolia.stickman.dialogs.ConfirmDialog;
import com.jalnolia.stickman.objects.Garage;
import com.jalnolia.utils.ButtonListener;
import com.jalnolia.utils.Tutorial;

public class GarageScreen extends BaseScreen{
	Garage garage;
	/**
	 * Chosen exit: 1 starts the game and 0 returns to level selection; it is read only in jump.
	 */
	private int status;
	/**
	 * Set through setShowConfirmDialog; start then opens a ConfirmDialog showing content.
	 */
	private boolean showConfirmDialog;
	private String content = "";
	public GarageScreen(StickManGame game) {
		super(game);
		TAG="garage";
	}

	@Override
	public void show() {
		super.show();
		stage = new Stage(new StretchViewport(Config.WIDTH, Config.HEIGHT), game.getBatch());
		stage.addActor(scene);
		findActor("screen_title").setTouchable(Touchable.enabled);
		// garageListener is a field initializer, so it already exists here even though it is
		// declared further down.
		garage = new Garage((Group) findActor("garage"), garageListener);
		initBtns();
		addCoinLabel();
		addAchieveLabel();
		// Spins the fan one full turn per second, repeating for as long as the actor lives.
		findActor("fan").addAction(Actions.forever(Actions.rotateBy(-360, 1)));
	}

	@Override
	protected void start() {
		super.start();
		checkPlayGameTutorial();
		if(showConfirmDialog){
			Gdx.app.log("GarageScreen", "show dialog, content: " + content);
			ConfirmDialog dialog= (ConfirmDialog) showDialog(ConfirmDialog.class);
			dialog.setContont(content);
		}
		garage.start();
	}

	private void checkPlayGameTutorial() {
		// Registers the start-button tutorial, pulsing btn_start between 105% and 100% scale in
		// 0.4 second cycles.
		game.getTutorial().addTutorial(Constant.TUTORIAL_START, findActor("btn_start"), stage,
				Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f))));
	}

	@Override
	public void update() {
		super.update();
		garage.update();
	}

	private void initBtns() {
		// 返回按钮
		findActor("btn_back", Touchable.enabled).addListener(new ButtonListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				AudioProcess.playSound("Btn02", 1);
				status=0;
				out();
			}
		});
	}
	
	public void startGame(){
		status=1;
		out();
	}
	
	@Override
	protected void jump() {
		super.jump();
		if(status==1){
			game.setScreen(new GameScreenAnni(game));
		}else{
			game.setScreen(new LevelScreen(game));
		}
		// Disposed right after the next screen is set, so this instance must not be used
		// afterwards.
		dispose();
	}
	
	@Override
	protected boolean back() {
		boolean result=super.back();
		// Acts only when the base class accepted the back press; the running tutorial is
		// interrupted so it does not carry over to the level screen.
		if(result){
			status=0;
			game.getTutorial().interruptTutorial();
			out();
			return true;
		}
		return false;
	}

	// Listener
	Garage.GarageListener garageListener = new Garage.GarageListener() {
		@Override
		public void update() {
			GarageScreen.this.update();
		}

		@Override
		public Tutorial getTutorial() {
			return game.getTutorial();
		}

		@Override
		public Actor findActor(String tag) {
			return GarageScreen.this.findActor(tag);
		}

		@Override
		public void startGame() {
			GarageScreen.this.startGame();
		}

		@Override
		public Stage getStage() {
			return GarageScreen.this.stage;
		}

		@Override
		public BaseDialog showDialog(Class<? extends BaseDialog> clazz) {
			return GarageScreen.this.showDialog(clazz);
		}

		@Override
		public int getDialogSize() {
			// Exposes how many dialogs the base screen currently holds.
			return dialogs.size();
		}

		@Override
		public void showStoreDialog() {
			GarageScreen.this.showStoreDialog();
		}

	};
	/**
	 * Only stores the values; nothing is shown until start runs.
	 */
	public void setShowConfirmDialog(boolean showConfirmDialog_, String content){
		this.showConfirmDialog = showConfirmDialog_;
		this.content = content;
	}
}
