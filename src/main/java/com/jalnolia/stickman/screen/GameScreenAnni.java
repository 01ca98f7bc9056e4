/*
 * Adds the vehicle-driving level on top of GameScreen. show creates a GameHandleAnni, loads it and
 * inserts it just above the background, then builds the progress bar and vehicle info readout that
 * updateUI refreshes on each gaming frame. Touch buttons, and once start runs also the arrow, A, D
 * and space keys, feed the same handlers; the first drive or rotate input calls startGame. Two
 * tutorials hook in: a run hint dialog shown one second after show while the scene ignores
 * touches, and a jump prompt on level 0 once the vehicle reaches x 14.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnolia.stickman.GameHandleAnni;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.dialogs.BaseDialog;
import com.jalnolia.stickman.dialogs.HintDialog;
import com.jalnolia.stickman.objects.GamePrograss;
import com.jalnolia.utils.ButtonListener;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.Tutorial;

public class GameScreenAnni extends GameScreen {
	VehicleInfoShow info;
	/**
	 * Stays true until the jump tutorial has been accepted, so updateUI keeps trying until then.
	 */
	private boolean jumpTutorial;
	GamePrograss prograss;

	public GameScreenAnni(StickManGame game) {
		super(game);
	}

	@Override
	public void show() {
		// super.show runs initBtns before gameHandle is assigned below. This works because the
		// listeners read gameHandle only when touched.
		super.show();
		FlurryUtils.level_start(Config.levelId);
		// Stays hidden until startGame shows it.
		findActor("btn_jump").setVisible(false);
		gameHandle = new GameHandleAnni(game);
		gameHandle.loadGame();
		// Places the handle right after game_bg in draw order, so it draws over the background and
		// under the later UI.
		scene.addActorAfter(findActor("game_bg"), gameHandle);
		prograss = new GamePrograss(gameHandle, gameHandle.getCamera(),
				(Group) findActor("prograss"));
		prograss.setStart(gameHandle.getStartPosition());
		prograss.setEnd(gameHandle.getendPosition());
		info = new VehicleInfoShow((Group) findActor("vehicleinfo"),
				gameHandle.vehicle.info);
		if (!Setting.isTutorialFinished(Constant.TUTORIAL_RUN)) {
			// The whole scene ignores touches until the hint dialog closes and restores
			// childrenOnly.
			scene.setTouchable(Touchable.disabled);
			stage.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {

				@Override
				public void run() {
					showHint();
				}
			})));
		}
		// Must follow the creation of info and prograss, because the override uses both.
		updateUI();
		jumpTutorial = !Setting.isTutorialFinished(Constant.TUTORIAL_JUMP);
	}

	@Override
	protected void initBtns() {
		super.initBtns();
		findActor("btn_rightround", Touchable.enabled).addListener(
				new ButtonListener() {

					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						rightRoundTouched();
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
						rightRoundTouchUp();
					}

				});
		findActor("btn_leftround", Touchable.enabled).addListener(
				new ButtonListener() {

					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						leftRoundTouched();
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						leftRoundTouchUp();
						super.touchUp(event, x, y, pointer, button);
					}

				});
		findActor("btn_right", Touchable.enabled).addListener(
				new ButtonListener() {

					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						rightTouched();
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
						rightTouchUp();
					}

				});
		findActor("btn_left", Touchable.enabled).addListener(
				new ButtonListener() {

					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						leftTouched();
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						leftTouchUp();
						super.touchUp(event, x, y, pointer, button);
					}

				});
		findActor("btn_jump", Touchable.enabled).addListener(
				new ButtonListener() {

					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						gameHandle.vehicle.jump();
						return super.touchDown(event, x, y, pointer, button);
					}

				});
	}

	@Override
	protected void start() {
		super.start();
		// Keyboard control is registered only when start runs.
		StickManGame.addInputProcesser(new ControllAdapter());
	}

	private void showHint() {
		if (gameHandle.pauseGame()) {
			BaseDialog dialog = showDialog(HintDialog.class);
			dialog.addListener(new BaseDialog.DialogAdapter() {
				@Override
				public void close() {
					super.close();
					gameHandle.resumeGame();
					// Once the hint closes, play resumes and a lighter run tutorial is placed at
					// stage point (740,30).
					game.getTutorial().addTutorialWeak(Constant.TUTORIAL_RUN,
							stage, 740, 30);
					scene.setTouchable(Touchable.childrenOnly);
				}
			});
		}
	}

	/**
	 * Left brakes and right accelerates; releasing either one coasts.
	 */
	private void leftTouched() {
		if (!start)
			startGame();
		gameHandle.brake();
	}

	private void leftTouchUp() {
		gameHandle.coast();
	}

	private void rightTouched() {
		if (!start)
			startGame();
		gameHandle.accelerate();

	}

	private void rightTouchUp() {
		gameHandle.coast();
	}

	private void leftRoundTouched() {
		if (!start)
			startGame();
		((GameHandleAnni) gameHandle).leftRound();
	}

	private void leftRoundTouchUp() {
		((GameHandleAnni) gameHandle).resetRound();
	}

	/**
	 * Unlike the other handlers, this applies the rotation before starting the game.
	 */
	private void rightRoundTouched() {
		((GameHandleAnni) gameHandle).rightRound();
		if (!start)
			startGame();
	}

	private void rightRoundTouchUp() {
		((GameHandleAnni) gameHandle).resetRound();
	}

	@Override
	protected void updateUI() {
		super.updateUI();
		info.update();
		prograss.update();
		// On level 0, the first frame with the vehicle at x ≥ 14, for example at 14.2, triggers
		// the jump prompt.
		if (jumpTutorial
				&& gameHandle.vehicle.info.getPosition().x >= 14
				&& Config.levelId == 0)
			addJumpTutorial();
	}

	private void addJumpTutorial() {
		// If pauseGame fails, jumpTutorial stays set, so the prompt is tried again on the next
		// frame.
		if (gameHandle.pauseGame()) {
			final Actor jumpBtn = findActor("btn_jump");
			if (game.getTutorial().addTutorial(
					Constant.TUTORIAL_JUMP,
					jumpBtn,
					stage,
					Actions.forever(Actions.sequence(
							Actions.scaleTo(1.1f, 1.1f, 0.2f),
							Actions.scaleTo(1f, 1f, 0.2f))))) {
				jumpTutorial = false;
				// A temporary listener makes the first jump press resume play and run the
				// vehicle's tutorial jump.
				final ButtonListener btnlistener = new ButtonListener() {
					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
						gameHandle.resumeGame();
						gameHandle.vehicle.jumpTutorial();
					}
				};
				jumpBtn.addListener(btnlistener);
				game.getTutorial().setListener(new Tutorial.TutorialListener() {
					
					@Override
					public void tutorialStart() {
						
						
					}
					
					@Override
					public void tutorialEnd() {
						// Removing it at tutorial end keeps later jump presses from resuming play
						// or repeating the tutorial jump.
						if(btnlistener!=null)jumpBtn.getListeners().removeValue(btnlistener, false);
						
					}
				});
			} else
				gameHandle.resumeGame();
		}
	}

	public void endOilRemind() {
		info.hideFuelRemind();
	}

	/**
	 * Keyboard mirror of the buttons: A and D rotate, LEFT brakes, RIGHT accelerates and SPACE
	 * jumps.
	 */
	class ControllAdapter extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			if (keycode == Keys.A)
				leftRoundTouched();
			if (keycode == Keys.D)
				rightRoundTouched();
			if (keycode == Keys.LEFT)
				leftTouched();
			if (keycode == Keys.RIGHT)
				rightTouched();
			if (keycode == Keys.SPACE)
				gameHandle.vehicle.jump();
			// InputAdapter returns false here, so the key still reaches any other processors.
			return super.keyDown(keycode);
		}

		@Override
		public boolean keyUp(int keycode) {
			// Release mirrors press except for SPACE, which has no release action.
			if (keycode == Keys.D)
				rightRoundTouchUp();
			if (keycode == Keys.A)
				leftRoundTouchUp();
			if (keycode == Keys.LEFT)
				leftTouchUp();
			if (keycode == Keys.RIGHT)
				rightTouchUp();
			return super.keyUp(keycode);
		}
	}

}
