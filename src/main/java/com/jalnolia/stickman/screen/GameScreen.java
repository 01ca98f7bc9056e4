/*
 * Runs the in-level screen. show builds the stage from the loaded scene, wires the pause, pose and
 * character buttons, prefills the damage pools and shows the best score. render then acts the
 * stage, and only while the GameHandle reports gaming it refreshes the score label and drains
 * queued damage ids into icons that slide left. The pause, character, store, settle and rate
 * dialogs open through showDialog, and most of them pause the GameHandle first and resume it on
 * close. Leaving goes through status: backToMenu, retry and nexeLevel set it, out stops sounds,
 * and jump picks the next screen from it and disposes this one. gameHandle must be assigned by a
 * subclass before render or any button handler runs.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.dialogs.BaseDialog;
import com.jalnolia.stickman.dialogs.CharacterDialog;
import com.jalnolia.stickman.dialogs.PauseDialog;
import com.jalnolia.stickman.dialogs.RateDialog;
import com.jalnolia.stickman.dialogs.SavemeDialog;
import com.jalnolia.stickman.dialogs.SettleDialog;
import com.jalnolia.stickman.dialogs.StoreDialog;
import com.jalnolia.stickman.objects.DamageActor;
import com.jalnolia.stickman.objects.DamageScore;
import com.jalnolia.utils.DeviceUtil;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.MyRandom;
import com.jalnolia.utils.Tutorial;
import com.jalnolia.utils.UIButtonListener;

public class GameScreen extends BaseScreen {

	Label best, score;
	GameHandle gameHandle;
	public static int mode = 0;
	boolean start = false;
	/**
	 * Indexed by the damage id given to addDamage, in the same order as damageTag, so ids must lie
	 * in 0..3.
	 */
	TextureRegion[] damageRegion = new TextureRegion[4];
	String[] damageTag = new String[] { "ARM", "HEAD", "LEG", "WAIST" };
	/**
	 * Pending damage ids. addDamage appends to the end and updateDamage pops from the end, so the
	 * most recently queued id shows first.
	 */
	private Array<Integer> damages = new Array<Integer>();
	private long damageSpan = 100;// 伤害动画显示间隔.相邻伤害必须间隔一定时间才显示否则同时全部显示
	/**
	 * Time in ms of the last icon shown. Starting at 0 lets the first queued id appear on the
	 * first gaming frame.
	 */
	private long damageStartTime = 0;
	/**
	 * Icons on screen, oldest first. updateDamage keeps at most three by retiring the oldest when
	 * a fourth arrives.
	 */
	private Array<DamageActor> damageList = new Array<DamageActor>();

	public GameScreen(final StickManGame game) {
		super(game);
		TAG = "game";
		// The persisted flag makes the analytics event fire only on the first ever entry to a
		// level.
		if (!Setting.isEnter_level()) {
			FlurryUtils.newbie("2-enter_level_1");
			Setting.setEnter_level(true);
		}
	}

	@Override
	public void show() {
		super.show();
		Score.reset();
		// Picks one of four backgrounds from the level id; for example, level 6 gives BG_ID 2.
		Config.BG_ID = Config.levelId % 4;
		stage = new Stage(new StretchViewport(Config.WIDTH, Config.HEIGHT), game.getBatch());
		stage.addActor(scene);
		((NinePatchDrawable) (((Image) findActor("game_bg")).getDrawable()))
				.setPatch(new NinePatch(Asset.getBgRetion("game_bg"), 2, 2, 2,
						2));
		stage.draw();
		// Buttons are wired before the labels are looked up; the subclass override of initBtns
		// also runs here.
		initBtns();
		best = (Label) findActor("label_best");
		score = (Label) findActor("label_score");
		best.setText("BEST:" + MathUtil.toString(Setting.getHighestScore(Config.levelId)));
		Score.setAirGroup((Group) findActor("airScore"));
		addCoinLabel();
		this.initDamages();
		update();
		// Runs last so that every group it looks up already exists on the stage.
		disableTransform();
	}

	/**
	 * Maps the four tags to UI regions, then warms both pools so that no icons or score labels are
	 * allocated mid-play.
	 */
	private void initDamages() {
		for (int i = 0; i < damageRegion.length; i++)
			damageRegion[i] = Asset.instance.ui.findRegion(damageTag[i]);
		// 预存实例
		Array<DamageScore> tmpDamageScores = new Array<DamageScore>();
		Array<DamageActor> tmpDamageActors = new Array<DamageActor>();
		// All instances are obtained before any is freed, so each pool ends up holding distinct
		// objects for later obtain calls to reuse.
		for (int i = 0; i < 5; i++)
			tmpDamageActors.add(Pools.obtain(DamageActor.class));
		for (int i = 0; i < 10; i++)
			tmpDamageScores.add(damagePools.obtain());
		damagePools.freeAll(tmpDamageScores);
		Pools.freeAll(tmpDamageActors);
	}

	/**
	 * 刷新伤害消息
	 */
	public void updateDamage() {
		if (damages.size == 0)
			return;
		// Shows at most one icon per call. For example, if the last icon appeared at t=1000 ms,
		// the next one waits until after t=1100 ms even when several are queued.
		if (System.currentTimeMillis() - damageStartTime > damageSpan) {
			int id = damages.pop();
			DamageActor actor = Pools.obtain(DamageActor.class);
			actor.setRegion(damageRegion[id]);
			scene.addActor(actor);
			// Each icon stays opaque for 1 s and then fades over 0.4 s, whether or not it has been
			// pushed out yet.
			actor.addAction(Actions.sequence(Actions.delay(1),
					Actions.alpha(0, 0.4f)));
			damageList.add(actor);
			// A fourth icon retires the oldest one. It slides 70 left while fading in 0.1 s, then
			// goes back to the pool, and only after that is it removed from the scene.
			if (damageList.size == 4) {
				final DamageActor tmpActor = damageList.first();
				damageList.removeValue(tmpActor, false);
				tmpActor.addAction(Actions.sequence(Actions.parallel(
						Actions.moveBy(-70f, 0f, .1f),
						Actions.alpha(0f, .1f)), Actions.run(new Runnable() {

					@Override
					public void run() {
						Pools.free(tmpActor);
					}
				}), Actions.removeActor()));
			}
			// Every remaining icon, including the new one, shifts 70 left, so older icons end up
			// further left.
			for (int i = 0; i < damageList.size; i++) {
				DamageActor tmpActor = damageList.get(i);
				tmpActor.addAction(Actions.moveBy(-70, 0, .1f));
			}
			// The timer restarts only when an icon was actually shown.
			damageStartTime = System.currentTimeMillis();
		}
	}

	@Override
	public void update() {
		super.update();
		checkCharacterRemind();
	}

	private void checkCharacterRemind() {
		// 检查有没有可以解锁的角色，有则显示提醒
		int coins;
		// Shows the reminder as soon as any of the four characters is both locked and priced at or
		// below the coin balance; otherwise it ends up hidden.
		for (int i = 0; i < 4; i++) {
			coins = Setting.getCoins();
			if (!Setting.isCharacterUnlocked(i)
					&& coins >= CharacterDialog.PRICE[i]) {
				findActor("character_remind").setVisible(true);
				return;
			}
			findActor("character_remind").setVisible(false);
		}
		findActor("character_remind").setVisible(false);
	}

	/**
	 * Marks play as started, so the subclass input handlers call this only once. It also swaps the
	 * pose and character controls for the jump button.
	 */
	public void startGame() {
		start = true;
		gameHandle.start();
		findActor("Pose_Panel").setVisible(false);
		findActor("btn_character").setVisible(false);
		findActor("btn_jump").setVisible(true);
	}

	@Override
	protected void disableTransform() {
		super.disableTransform();
		((Group) findActor("airScore")).setTransform(false);
		stage.getRoot().setTransform(false);
		((Group) findActor("Pose_Panel")).setTransform(false);
		((Group) findActor("panel_anni")).setTransform(false);
	}

	protected void initBtns() {
		// Pause acts on release. The pose buttons act on press, so holding a button does not
		// repeat the change.
		findActor("btn_pause", Touchable.enabled).addListener(
				new UIButtonListener() {

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						GameScreen.this.pause();
						super.touchUp(event, x, y, pointer, button);
					}
				});
		findActor("btn_nextPose", Touchable.enabled).addListener(
				new UIButtonListener() {

					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						gameHandle.nextPose();
						return super.touchDown(event, x, y, pointer, button);
					}

				});
		findActor("btn_prePose", Touchable.enabled).addListener(
				new UIButtonListener() {

					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						gameHandle.prePose();
						return super.touchDown(event, x, y, pointer, button);
					}

				});
		findActor("btn_character", Touchable.enabled).addListener(
				new UIButtonListener() {

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
						// Opens the dialog only if isTouched is still set after super.touchUp has
						// run.
						if (isTouched) {
							showCharacterDialog();
						}
					}

				});
	}

	@Override
	public void resume() {
		super.resume();
		// Resumes only when no dialog is open, so closing one of several stacked dialogs does not
		// restart play.
		if (dialogs.size() == 0) {
			gameHandle.resumeGame();
		}
	}

	private void showCharacterDialog() {
		// Nothing happens unless pauseGame succeeds. Closing the dialog, or choosing resume inside
		// it, resumes through resume().
		if (gameHandle.pauseGame()) {
			findActor("character_remind").setVisible(false);
			CharacterDialog dialog = (CharacterDialog) showDialog(CharacterDialog.class,
					new BaseDialog.DialogAdapter() {
						@Override
						public void close() {
							GameScreen.this.resume();
						}
					});
			dialog.setCharacterDialogListener(new CharacterDialog.CharacterDialogListener() {

				@Override
				public void showStoreDialog() {
					GameScreen.this.showStoreDialog();
				}

				@Override
				public void characterChanged() {
					// Resets the handle so that the newly chosen character is used.
					gameHandle.reset();
				}

				@Override
				public void resumeGame() {
					GameScreen.this.resume();
				}
			});
		}
	}

	@Override
	public void showStoreDialog() {
		// Same pause-first rule as the character dialog. The close listener calls the adapter's
		// close and then resumes play.
		if (gameHandle.pauseGame()) {
			StoreDialog dialog = (StoreDialog) showDialog(StoreDialog.class);
			dialog.addListener(new BaseDialog.DialogAdapter() {
				@Override
				public void close() {
					super.close();
					GameScreen.this.resume();
				}
			});
			dialog.setStoreDialogListener(new StoreDialog.StoreDialogListener() {

				@Override
				public void buy(int id) {
					game.buy(id);
				}

				@Override
				public void showLimitSale() {
					GameScreen.this.showLimitSaleDialog();
				}
			});
		}
	}

	@Override
	public void pause() {
		super.pause();
		// pauseGame is evaluated first, so play pauses even if a dialog is already open; the pause
		// dialog is added only when the stack is empty.
		if (gameHandle.pauseGame() && dialogs.empty()) {
			PauseDialog dialog = (PauseDialog) showDialog(PauseDialog.class);
			if (dialog != null) {
				FlurryUtils.level_pause(Config.levelId);
				dialog.setPausedialogListener(new PauseDialog.PausedialogListener() {

					@Override
					public void backToMenu() {
						GameScreen.this.backToMenu();
						game.closeFeatureView();
					}

					@Override
					public void retry() {
						GameScreen.this.retry();
						game.closeFeatureView();
					}

					@Override
					public void resume() {
						GameScreen.this.resume();
						game.closeFeatureView();
					}

					@Override
					public void showFeatureView() {
						game.showFeatureView();
					}
				});
			}
		}
	}

	public void end(GameHandle.EndState state, boolean tutorial) {
		// Shows the end-of-level dialog and forwards its choices to screen navigation, ads and the
		// rate dialog.
		SettleDialog dialog = (SettleDialog) showDialog(SettleDialog.class);
		dialog.setLevelHandle(gameHandle.getLevelHandle());
		dialog.setState(state);
		dialog.setTutorial(tutorial);
		dialog.setSettleDialogListener(new SettleDialog.SettledialogListener() {

			@Override
			public void backToMenu(boolean garageScreenShowConfirm) {
				// Kept for jump, which passes it to the garage screen as a confirm prompt.
				garageShowConfirmDialog = garageScreenShowConfirm;
				GameScreen.this.backToMenu();
			}

			@Override
			public void retry() {
				GameScreen.this.retry();
			}

			@Override
			public void next() {
				GameScreen.this.nexeLevel();
			}

			@Override
			public void showFeatureView() {
				game.showFeatureView();
			}

			@Override
			public void showFullScreenAd(String tag) {
				game.showFullScreenAd(tag);
			}

			@Override
			public void showRate() {
				RateDialog dialog = (RateDialog) GameScreen.this.showDialog(RateDialog.class);
				dialog.setRateDialogListener(new RateDialog.RateDialogListener() {

					@Override
					public void rate() {
						game.rate();
					}
				});
			}

			@Override
			public void showLimitSale() {
				GameScreen.this.showLimitSaleDialog();

			}

			@Override
			public Tutorial getTutorial() {
				return game.getTutorial();
			}

			@Override
			public Stage getStage() {
				return GameScreen.this.stage;
			}
		});

	}

	/**
	 * Only queues the id. updateDamage shows it on a later gaming frame.
	 */
	public void addDamage(int id) {
		damages.add(id);

	}

	@Override
	public void render(float delta) {
		// Acting happens before the UI refresh so that the label reads the score after this
		// frame's actions.
		if (stage != null) {
			stage.act();
			if (gameHandle.getState() == GameHandle.GameState.gaming) {
				updateUI();
				updateDamage();
			}
		}
		if (stage != null)
			stage.draw();
	}

	Vector2 tmpVector = new Vector2();
	/**
	 * A single style is shared by every pooled DamageScore; newObject sets its font to fonts[2]
	 * each time it creates one.
	 */
	Label.LabelStyle style = new Label.LabelStyle();
	Pool<DamageScore> damagePools = new Pool<DamageScore>() {

		@Override
		protected DamageScore newObject() {
			style.font = Asset.instance.fonts[2];
			return new DamageScore("", style);
		}

	};

	public void addDamageScore(float x, float y, int score) {
		// Skipped outside gaming and on devices rated Poor, which avoids the per-hit label work.
		if (gameHandle.getState() == GameHandle.GameState.gaming
				&& DeviceUtil.state != DeviceUtil.DeviceState.Poor) {
			tmpVector.set(x, y);
			stage.screenToStageCoordinates(tmpVector);
			// Flips y against the stage height after the conversion.
			tmpVector.y = Config.HEIGHT - tmpVector.y;
			tmpVector.sub(50, 50);
			// Moves by -50 and then by 0..99 on each axis. A converted point of (400,300) lands
			// anywhere from (350,250) to (449,349).
			tmpVector.add(MyRandom.getInstance().nextInt(100), MyRandom
					.getInstance().nextInt(100));
			final DamageScore damageScore = damagePools.obtain();
			damageScore.setPosition(tmpVector.x, tmpVector.y);
			damageScore.setText("+ " + score);
			stage.addActor(damageScore);
			// The label rises 30 in 0.2 s, then rises another 30 while fading, then goes back to
			// the pool.
			damageScore.addAction(Actions.sequence(
					Actions.moveBy(0, 30, 0.2f),
					Actions.parallel(Actions.moveBy(0, 30, 0.2f),
							Actions.alpha(0f, 0.2f)), Actions.run(new Runnable() {

						@Override
						public void run() {
							damagePools.free(damageScore);
						}
					})));
		}
	}

	protected void updateUI() {
		score.setText(MathUtil.toString(Score.getTotal()));
	}

	/**
	 * 1 sends jump to the garage screen; 0 makes it load a new GameScreenAnni for the current
	 * Config.levelId.
	 */
	private int status;

	public void backToMenu() {
		status = 1;
		out();
	}

	public void nexeLevel() {
		// Caps the level id at 39. From 38 it advances to 39 and reloads, while at 39 it simply
		// retries level 39.
		if (Config.levelId < 39) {
			Config.levelId++;
			status = 0;
			out();
		} else {
			retry();
		}
	}

	public void retry() {
		status = 0;
		out();
	}

	@Override
	protected void out() {
		super.out();
		AudioProcess.stopAllSound();
		game.closeFeatureView();
	}

	@Override
	protected void jump() {
		super.jump();
		if (status == 1) {
			GameHandle.failureTimes = 0;
			GarageScreen screen = new GarageScreen(game);
			if (garageShowConfirmDialog)
				screen.setShowConfirmDialog(true,
						"It seems that you need to upgrade your\nvehicle.");
			game.setScreen(screen);
		} else {
			game.setScreen(new GameScreenAnni(game));
		}
		this.dispose();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Also releases the GameHandle, which the base dispose does not receive.
		gameHandle.dispose();
	}

	private boolean garageShowConfirmDialog = false;

	@Override
	protected boolean back() {
		boolean handled = false;
		// Closing a full-screen ad returns false.
		if (this.game.isFullScreenShow())
			this.game.closeFullScreenAd();
		else {
			if (dialogs.size() > 0) {
				BaseDialog dialog = dialogs.peek();
				if (dialog != null) {
					if (dialog instanceof SettleDialog) {
						backToMenu();
						return true;
					}
					if (!(dialog instanceof SavemeDialog))
						dialog.close();
					return handled;
				}
			} else if (gameHandle.getState() == GameHandle.GameState.loadfinish
					|| gameHandle.getState() == GameHandle.GameState.gaming) {
				this.pause();
				return handled;
			}
			// True in every remaining case, including when peek found no dialog.
			handled = true;
		}
		return handled;
	}
}
