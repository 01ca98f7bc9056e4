package com.jalnolia.stickman.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.dialogs.BaseDialog;
import com.jalnolia.stickman.dialogs.LimitSaleDialog;
import com.jalnolia.stickman.dialogs.StoreDialog;
import com.jalnolia.stickman.loader.AchieveDataLoader;
import com.jalnolia.stickman.loader.AchieveDataLoader.Achieve;
import com.jalnolia.utils.CocosUtil;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.TimeHandle;
import com.jalnolia.utils.UIButtonListener;

import java.util.HashMap;
import java.util.Stack;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * Base of every screen. show() loads data/ui/<TAG>.json into scene (no layout while TAG is empty)
 * and fades the black layer out; start() then gives input to the stage and the back key. out()
 * takes input away, fades the layer in over everything and calls jump(), where a subclass sets
 * the next screen. Subclasses create stage themselves and add scene to it.
 */
public class BaseScreen extends CocosUtil implements Screen {
	static final float FADE_TIME = 0.3f;
	protected StickManGame game;
	protected Stage stage;
	protected String TAG = "";
	protected Actor layer;
	/**
	 * Open dialogs, newest on top. A dialog leaves the stack when it closes, before the listeners
	 * its opener added run.
	 */
	protected Stack<BaseDialog> dialogs = new Stack<BaseDialog>();
	Array<CoinLabel> coinLabels = new Array<CoinLabel>();
	Array<AchieveLabel> achieveLabels = new Array<AchieveLabel>();

	InputAdapter backKey = new InputAdapter() {
		@Override
		public boolean keyDown(int keycode) {
			if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
				back();
				return true;
			}
			return false;
		}
	};

	public BaseScreen(StickManGame game) {
		this.game = game;
	}

	/**
	 * The layer is the top child of scene until out() lifts it onto the stage, so it covers the
	 * whole screen wherever the subclass puts scene.
	 */
	@Override
	public void show() {
		if (TAG == null || TAG.isEmpty()) {
			return;
		}
		set.add(Asset.instance.ui);
		HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
		for (int i = 0; i < Asset.instance.fonts.length; i++) {
			fonts.put(Asset.FONT_NAME[i], Asset.instance.fonts[i]);
		}
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/ui/" + TAG + ".json"), null, fonts, null, set);
		scene = editor.createGroup();

		Image image = new Image(new NinePatch(Asset.instance.ui.findRegion("white"), 1, 1, 1, 1));
		image.setBounds(-1, -1, Config.WIDTH + 2, Config.HEIGHT + 2);
		image.setColor(Color.BLACK);
		// Never takes touches, also when it is left transparent on top.
		image.setTouchable(Touchable.disabled);
		layer = image;
		scene.addActor(layer);
		layer.addAction(Actions.sequence(Actions.fadeOut(FADE_TIME), Actions.run(new Runnable() {
			@Override
			public void run() {
				start();
			}
		})));
	}

	/**
	 * Runs once the fade in ends. Input before this still goes to nothing (out() of the last
	 * screen cleared it), so subclasses add their own processors after calling super.
	 */
	protected void start() {
		StickManGame.clearInputMultiplexer();
		StickManGame.addInputProcesser(stage);
		StickManGame.addInputProcesser(backKey);
		disableTransform();
	}

	/**
	 * Input stops at once, so a second tap cannot leave twice; jump() runs when the screen is
	 * black.
	 */
	protected void out() {
		StickManGame.clearInputMultiplexer();
		layer.clearActions();
		stage.addActor(layer);
		layer.addAction(Actions.sequence(Actions.fadeIn(FADE_TIME), Actions.run(new Runnable() {
			@Override
			public void run() {
				jump();
			}
		})));
	}

	/**
	 * Subclasses set the next screen here and dispose this one.
	 */
	protected void jump() {
	}

	/**
	 * Back key or Escape. Closes the top dialog and returns false, or returns true when no dialog
	 * is open, so the subclass does its own back action.
	 */
	protected boolean back() {
		if (dialogs.empty()) {
			return true;
		}
		dialogs.peek().close();
		return false;
	}

	public BaseDialog showDialog(Class<? extends BaseDialog> clazz) {
		return showDialog(clazz, null);
	}

	/**
	 * Builds the dialog with its no-argument constructor (which loads its layout), shows it on
	 * the stage and pushes it. Returns null when the class cannot be instantiated.
	 */
	public BaseDialog showDialog(Class<? extends BaseDialog> clazz, BaseDialog.DialogListener listener) {
		final BaseDialog dialog;
		try {
			dialog = clazz.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			Gdx.app.error("BaseScreen", "cannot create " + clazz.getName(), e);
			return null;
		}
		dialog.addListener(new BaseDialog.DialogAdapter() {
			@Override
			public void close() {
				dialogs.remove(dialog);
			}
		});
		if (listener != null) {
			dialog.addListener(listener);
		}
		dialog.show(stage);
		dialogs.push(dialog);
		return dialog;
	}

	public void showStoreDialog() {
		StoreDialog dialog = (StoreDialog) showDialog(StoreDialog.class);
		if (dialog != null) {
			dialog.setStoreDialogListener(new StoreDialog.StoreDialogListener() {
				@Override
				public void buy(int id) {
					game.buy(id);
				}

				@Override
				public void showLimitSale() {
					showLimitSaleDialog();
				}
			});
		}
	}

	public void showLimitSaleDialog() {
		LimitSaleDialog dialog = (LimitSaleDialog) showDialog(LimitSaleDialog.class);
		if (dialog != null) {
			dialog.setTimeHandle(TimeHandle.getInstance());
			dialog.setLimitSaleDialogListener(new LimitSaleDialog.LimitSaleDialogListener() {
				@Override
				public void buy(int itemId) {
					game.buy(itemId);
				}
			});
		}
	}

	/**
	 * The layout needs a group "coinLabel" (as the saveme layout has); touching it opens the
	 * store.
	 */
	protected void addCoinLabel() {
		coinLabels.add(new CoinLabel((Group) findActor("coinLabel"), new CoinLabel.CoinLabelListener() {
			@Override
			public void showStoreDialog() {
				BaseScreen.this.showStoreDialog();
			}
		}));
	}

	/**
	 * The layout needs a group "achieveLabel"; touching it once the kills reach the current
	 * achievement grants that achievement's gold.
	 */
	protected void addAchieveLabel() {
		achieveLabels.add(new AchieveLabel((Group) findActor("achieveLabel"), new AchieveLabel.AchieveLabelListener() {
			@Override
			public void achieved() {
				BaseScreen.this.update();
			}
		}));
	}

	/**
	 * After the coins or the store changed (a purchase, the app resuming): refreshes the coin
	 * labels and every open dialog.
	 */
	public void update() {
		for (CoinLabel c : coinLabels) {
			c.update();
		}
		for (AchieveLabel a : achieveLabels) {
			a.update();
		}
		// A dialog may close itself in update(), which changes the stack.
		for (BaseDialog d : dialogs.toArray(new BaseDialog[0])) {
			d.update();
		}
	}

	@Override
	public void render(float delta) {
		if (stage != null) {
			stage.act(delta);
			stage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
		if (stage != null) {
			stage.getViewport().update(width, height, true);
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		if (stage != null) {
			stage.dispose();
		}
	}

	/**
	 * Adds a centred label over the whole group and returns it; a touch on the group runs touched.
	 */
	static Label addTouchLabel(Group group, final Runnable touched) {
		Label label = new Label("", new Label.LabelStyle(Asset.instance.fonts[2], Color.WHITE));
		label.setBounds(0, 0, group.getWidth(), group.getHeight());
		label.setAlignment(Align.center);
		label.setTouchable(Touchable.disabled);
		group.addActor(label);
		group.setTouchable(Touchable.enabled);
		group.addListener(new UIButtonListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					touched.run();
				}
			}
		});
		return label;
	}

	/**
	 * Shows Setting coins in a label it adds over the whole group; touching the group calls
	 * showStoreDialog().
	 */
	public static class CoinLabel {
		Label label;

		public CoinLabel(Group group, final CoinLabelListener listener) {
			label = addTouchLabel(group, new Runnable() {
				@Override
				public void run() {
					listener.showStoreDialog();
				}
			});
			update();
		}

		public void update() {
			label.setText(MathUtil.toString(Setting.getCoins()));
		}

		public interface CoinLabelListener {
			void showStoreDialog();
		}
	}

	/**
	 * Shows the kills toward the current achievement of AchieveDataLoader ("kills/Num") in a label
	 * it adds over the whole group. Touching the group once the kills reach Num adds the
	 * achievement's gold, moves on to the next achievement and calls achieved(); a touch before
	 * that, or past the last achievement, does nothing.
	 */
	public static class AchieveLabel {
		Label label;

		public AchieveLabel(Group group, final AchieveLabelListener listener) {
			label = addTouchLabel(group, new Runnable() {
				@Override
				public void run() {
					Achieve achieve = AchieveDataLoader.achieves.get(Setting.getAchieveId());
					if (achieve != null && Setting.getKill() >= achieve.num) {
						Setting.addCoins(achieve.gold);
						Setting.addAchieveId();
						listener.achieved();
					}
				}
			});
			update();
		}

		public void update() {
			Achieve achieve = AchieveDataLoader.achieves.get(Setting.getAchieveId());
			label.setText(Setting.getKill() + (achieve == null ? "" : "/" + achieve.num));
		}

		public interface AchieveLabelListener {
			void achieved();
		}
	}
}
