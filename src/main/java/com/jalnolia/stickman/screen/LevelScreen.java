/*
 * Builds the level-select screen. Five pages of eight level buttons sit side by side in one strip.
 * Paging slides the strip 800 units, either with the arrow buttons or a horizontal swipe, while a
 * row of dots marks the current page. Each level button shows its number, lock layer, stars and
 * progress bar, and its progress can unlock the next level while the page is built. Tapping an
 * unlocked level stores it in Config.levelId and leaves for the garage; the back button or back
 * press leaves for the menu, with status telling jump which way to go.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.utils.ButtonListener;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.UIButtonListener;

public class LevelScreen extends BaseScreen {
	int groupNum;
	int currentGroup;
	PageNum pageNums;
	Array<LevelGroup> groups = new Array<LevelGroup>();
	/**
	 * True while a page slide runs; further slide requests are ignored until its completion
	 * callback clears the flag.
	 */
	private boolean levelGroupMove = false;
	/**
	 * Set once the current touch has dragged or turned a page; level buttons ignore their touchUp
	 * while it is true.
	 */
	boolean levelGroupPaned;
	/**
	 * 1 leaves for the garage and 0 for the menu; read in jump.
	 */
	private int status;

	Actor leftMove, rightMove;

	public LevelScreen(StickManGame game) {
		super(game);
		TAG="level";
	}

	@Override
	public void show() {
		super.show();
		groupNum = 5;
		stage = new Stage(new StretchViewport(Config.WIDTH, Config.HEIGHT), game.getBatch());
		stage.addActor(scene);
		Setting.getMaxLevel();
		init();
		if(!Setting.isEnter_game()){
			FlurryUtils.newbie("1-enter_game");
			Setting.setEnter_game(true);
		}
	}
	
	@Override
	protected void start() {
		super.start();
		game.showFeatureView();
	}

	private void init() {
		initGroups();
		addCoinLabel();
		addAchieveLabel();
		initBtns();
		// Points the level-select tutorial hand at the first level of the first page.
		game.getTutorial().addTutorialHand(Constant.TUTORIAL_LEVELSELECT, groups.get(0).levels.get(0).group, stage, null, 100, 30);
	}

	private void initGroups() {
		groups = new Array<LevelGroup>();
		for (int i = 0; i < groupNum; i++) {
			groups.add(new LevelGroup((Group) findActor("levelGroup_" + i, Touchable.childrenOnly), i));
		}
		pageNums = new PageNum((Group) findActor("page_num_0"));
		// Opens on the page holding the current level: level id 19 gives page 2, and shifting the
		// strip to -1600 brings that page, placed at 1604, to x = 4.
		currentGroup = Config.levelId / 8;
		findActor("levelGroups0").setX(currentGroup * -800);
		pageNums.update();
		// Only the current page is made visible here; other pages become visible only while they
		// slide in.
		groups.get(currentGroup).group.setVisible(true);
	}

	private void initBtns() {
		leftMove = findActor("level_select_left", Touchable.enabled);
		// The left arrow goes back a page through rightMove; the method names follow the direction
		// the strip moves, not the arrow.
		leftMove.addListener(new UIButtonListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					rightMove();
				}
			}
		});
		rightMove = findActor("level_select_right", Touchable.enabled);
		rightMove.addListener(new UIButtonListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					leftMove();
				}
			}
		});
		updateSelectBtns();

		findActor("screen_title").setTouchable(Touchable.enabled);
		// levelselect

		ActorGestureListener listener = new ActorGestureListener() {
			boolean paned;
			float startX, startY;

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				// Each new touch starts unpaged, so one drag can turn at most one page.
				paned = false;
				levelGroupPaned = false;
				startX = x;
				startY = y;
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				if (paned)
					return;

				float disX = x - startX;
				// A drag of more than 40 units to the left shows the next page, and more than 40
				// to the right shows the previous one; paned then ignores the rest of the drag.
				if (disX < -40) {
					leftMove();
					paned = true;
				} else if (disX > 40) {
					rightMove();
					paned = true;
				}
				// A single pan step of more than 10 units marks the touch as a drag even when no
				// page turned, so the level under the finger is not opened.
				if(deltaX<-10 || deltaX>10){
					levelGroupPaned = true;
				}
			}

		};
		findActor("levelGroups0").addListener(listener);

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

	private void updateSelectBtns() {
		// The first page hides the left arrow, page index 4 hides the right one, and middle pages
		// show both.
		if (currentGroup == 4) {
			rightMove.setVisible(false);
		} else if (currentGroup == 0) {
			leftMove.setVisible(false);
		} else {
			leftMove.setVisible(true);
			rightMove.setVisible(true);
		}
	}

	private void leftMove() {
		if (levelGroupMove) {
			return;
		}
		// On the last page nothing moves, but the arrows are still refreshed below.
		if (currentGroup < groupNum - 1) {
			levelGroupMove = true;
			currentGroup++;
			// The incoming page is shown before the slide so it is visible as it moves in; the
			// outgoing page is hidden only after the 0.2 s slide ends.
			groups.get(currentGroup).group.setVisible(true);
			findActor("levelGroups0").addAction(Actions.sequence(Actions.moveBy(-800, 0, 0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					pageNums.update();
					groups.get(currentGroup - 1).group.setVisible(false);
					levelGroupMove = false;
				}
			})));
			// Also marks the touch as paged, so releasing it over a level does not open that
			// level.
			levelGroupPaned = true;
		}
		updateSelectBtns();
	}

	private void rightMove() {
		if (levelGroupMove) {
			return;
		}
		// Mirrors leftMove: it moves back one page and hides the page to the right once the strip
		// has moved 800 units right.
		if (currentGroup > 0) {
			levelGroupMove = true;
			currentGroup--;
			groups.get(currentGroup).group.setVisible(true);
			findActor("levelGroups0").addAction(Actions.sequence(Actions.moveBy(800, 0, 0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					pageNums.update();
					groups.get(currentGroup + 1).group.setVisible(false);
					levelGroupMove = false;
				}
			})));
			levelGroupPaned = true;
		}
		updateSelectBtns();

	}

	@Override
	public void update() {
		super.update();
		// Refreshes every level's lock layer each frame, so an unlock shows at once.
		for (int i = 0; i < groups.size; i++) {
			groups.get(i).update();
		}
	}

	@Override
	protected boolean back() {
		boolean result=super.back();
		if(result){
			if(Config.tutorialing){
				game.getTutorial().interruptTutorial();
			}
			status=0;
			out();
			return true;
		}
		return false;
	}
	
	@Override
	protected void out() {
		super.out();
		// Closes the feature view that start opened as the screen leaves.
		game.closeFeatureView();
	}
	
	@Override
	protected void jump() {
		super.jump();
		if(status==1){
			game.setScreen(new GarageScreen(game));
		}else{
			game.setScreen(new MenuScreen(game));
		}
		dispose();
	}
	
	@Override
	protected void disableTransform() {
		super.disableTransform();
		((Group) findActor("light")).setTransform(false);
		((Group) findActor("levelGroupClip")).setTransform(false);
		((Group) findActor("levelGroups0")).setTransform(false);
		((Group) findActor("screen_title")).setTransform(false);
	}

	/**
	 * Page indicator with one dot per page: the current page uses the fanyel region at 110% scale
	 * and the rest use fanyed at normal scale.
	 */
	class PageNum {
		Group group;

		public PageNum(Group group) {
			this.group = group;
			group.setTransform(false);
			// All dots are shown first, then update picks the highlighted one.
			for (int i = 0; i < groupNum; i++) {
				group.findActor("point_" + i).setVisible(true);
			}
			update();
		}

		public void update() {
			for (int i = 0; i < groupNum; i++) {
				if (i == currentGroup) {
					((TextureRegionDrawable) ((Image) group.findActor("point_" + i)).getDrawable())
							.setRegion(Asset.instance.ui.findRegion("fanyel"));
					group.findActor("point_" + i).setScale(1.1f, 1.1f);
				} else {
					((TextureRegionDrawable) ((Image) group.findActor("point_" + i)).getDrawable())
							.setRegion(Asset.instance.ui.findRegion("fanyed"));
					group.findActor("point_" + i).setScale(1f, 1f);
				}
			}
		}
	}

	/**
	 * One page of up to eight levels; page n starts at level id 8n and sits at x = 800n + 4 inside
	 * the strip.
	 */
	class LevelGroup {
		Group group;
		int groupId;
		int startLevelId;
		Array<BaseLevelObject> levels = new Array<BaseLevelObject>();

		public LevelGroup(Group group, int groupId) {
			this.group = group;
			this.groupId = groupId;
			group.setTransform(false);
			startLevelId = groupId * 8;
			group.setX(groupId * 800 + 4);
			initLevels();
		}

		private void initLevels() {
			// Stops at the total level count, so the last page may hold fewer than eight levels.
			int num = Math.min(startLevelId + 8, Constant.LEVEL_NUMS);
			for (int i = startLevelId; i < num; i++) {
				group.findActor("levelObject_" + (i - startLevelId)).setTouchable(Touchable.enabled);
				levels.add(new LevelObjectAnni((Group) group.findActor("levelObject_" + (i - startLevelId)), i));
			}

			// On the page holding the last level, unused slots are hidden; with 36 levels, for
			// example, the final page fills slots 0 to 3 and hides 4 to 7.
			if (num == Constant.LEVEL_NUMS) {
				for (int i = num; i < startLevelId + 8; i++) {
					group.findActor("levelObject_" + (i - startLevelId)).setVisible(false);
				}
			}
		}

		public void update() {
			for (int i = 0; i < levels.size; i++) {
				levels.get(i).update();
			}
		}
	}

	/**
	 * Level button bound to one level id; the label shows id + 1, so level 0 reads 1.
	 */
	class BaseLevelObject {
		Group group;
		int id;

		public BaseLevelObject(Group group, int id_) {
			this.group = group;
			this.id = id_;

			group.setOrigin(96, 76);
			group.setTouchable(Touchable.enabled);
			((Label) group.findActor("level_Id")).setText((id + 1) + "");
			group.addListener(new UIButtonListener() {

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// A touch that dragged or turned a page never opens a level.
					if(levelGroupPaned){
						return;
					}
					// Locked levels ignore taps; an unlocked one becomes the current level, and
					// status 1 sends jump to the garage.
					if (Setting.isLevelUnlocked(id)) {
						Config.levelId = id;
						status=1;
						out();
					}
				}

			});
			//显示bg
			String tagName = "anni";
			// The background art is looked up as anni plus the id; when no such region exists, the
			// mask keeps its default image.
			TextureRegion region = Asset.instance.ui.findRegion(tagName + id);
			if (region != null) {
				((TextureRegionDrawable) ((Image) group.findActor("level_mask")).getDrawable()).setRegion(region);
			}
			update();

		}

		public void update() {
			if (Setting.isLevelUnlocked(id)) {
				group.findActor("layer").setVisible(false);
			} else {
				group.findActor("layer").setVisible(true);
			}

		}
	}
	/**
	 * Adds stars and the progress bar, and unlocks the following level once this level's progress
	 * reaches 100.
	 */
	class LevelObjectAnni extends BaseLevelObject {
		int star;

		public LevelObjectAnni(Group group, int id_) {
			super(group, id_);

			// Skips the unlock for the last level, which has no successor; buttons are built in
			// ascending id order, so the next level's button already sees this unlock.
			if (id + 1 < Constant.LEVEL_NUMS) {
				if (Setting.getPrograss(id) >= 100 && !Setting.isLevelUnlocked(id + 1)) {
					Setting.unLockLevel(id + 1);
					update();
				}
			}
			star = Setting.getStar(id_);
			// Reveals star_0 onward, one actor per stored star.
			for (int j = 0; j < star; j++) {
				group.findActor("star_" + j).setVisible(true);
			}
			float percent = Setting.getPrograss(id_) / 100f;
			// Clamped first so the label never exceeds 100%; progress 150 reads 100%.
			if(percent > 1){
				percent = 1;
			}
			((Label) group.findActor("label_percent")).setText((int)(percent * 100) + "%");
			// After the label is set, a 10% floor keeps the bar visible: progress 5 still reads 5%
			// but draws 14.3 of 143 units.
			if(percent < 0.1f){
				percent = 0.1f;
			}
			((Group)group.findActor("prograss")).setTransform(false);
			group.findActor("level_prograss").setWidth(143 * percent);
		}

	}
}
