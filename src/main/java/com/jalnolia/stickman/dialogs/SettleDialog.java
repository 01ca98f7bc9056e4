/*
 * Builds and runs the end-of-level results dialog. The caller sets the listener, calls setState
 * and setLevelHandle, then calls show. setState picks the title image for how the level ended and
 * unlocks the next level on success. It also saves progress and high score, wires the buttons and
 * starts counting the score up before crediting coins. When show's scale-in finishes, check runs
 * either the tutorial or a chain of rate, ad and limit-sale prompts, all through the listener. The
 * buttons do nothing until setState has run, and check needs the listener set before show.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.loader.TaskLoader;
import com.jalnolia.stickman.screen.LevelHandle;
import com.jalnolia.utils.ADUtil;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.Tutorial;
import com.jalnolia.utils.UIButtonListener;

/** 结算界面 */
public class SettleDialog extends BaseDialog {

	private SettledialogListener settleDialogListener;
	public GameHandle.EndState state;
	BaseBtnGroups btns;
	LevelHandle levelHandle;
	/**
	 * True only after the repeated settle tutorial has been shown; it is passed to backToMenu when
	 * the menu button is tapped.
	 */
	private boolean garageScreenshowConfirm;
	private boolean tutorial;
	
	
	public interface SettledialogListener {
		public void retry();
		public void backToMenu(boolean confirm);
		public void next();
		public void showRate();
		public Stage getStage();
		public void showLimitSale();
		public Tutorial getTutorial();
		public void showFullScreenAd(String placeId);
		public void showFeatureView();
	}
	
	/**
	 * load builds the layout named by TAG, so TAG is assigned first.
	 */
	public SettleDialog(){
		TAG="settlement";
		ADUtil.levelEnd();
		load();
	}
	
	@Override
	protected void initBtns(){
		
	}
	
	@Override
	public void show(Stage stage) {
		
		stage.addActor(layer);
		stage.addActor(scene);
		scene.setScale(0.3f, 0.3f);
		scene.setOrigin(400, 240);
		// check runs only after the 0.1 s scale-in ends, so no prompt appears over a half-sized
		// dialog.
		scene.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.1f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				check();
			}
		})));
		
	}
	
	public void setTutorial(boolean tutorial) {
		this.tutorial = tutorial;
	}
	
	private void check() {
		StickManGame.resumeInputMultiplexer();
		
		// The tutorial replaces every other prompt. Without it the order is: the rate prompt; if
		// that was not shown, a full-screen ad or the feature view; and only when no ad was shown,
		// the limit-sale check.
		if(tutorial){
			Action a = Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f),Actions.scaleTo(1, 1, 0.2f)));
			int id = Constant.TUTORIAL_SETTLE;
			// The first tutorial id is used until it is finished; after that the repeated variant
			// is used, which also sets the back-to-menu confirm flag and bumps the settle tutorial
			// counter.
			if (!Setting.isTutorialFinished(Constant.TUTORIAL_SETTLE))id = Constant.TUTORIAL_SETTLE;
			else{id = Constant.TUTORIAL_SETTLE_3TIMES;garageScreenshowConfirm = true;Setting.addSettleTutorialTimes();}
			// The tutorial highlights btn_menu with the endless 1.1x pulse built above.
			settleDialogListener.getTutorial().addTutorial(id, findActor("btn_menu"),settleDialogListener.getStage() , a);
			
			return;
		}
		
		if(checkRate())return;
		if(checkFullScreenAd())return;
		checkLimitSale();
		
	}

	public void setState(GameHandle.EndState state) {
		this.state=state;
		
		Image title = (Image) findActor("settle_title");
		// The old title's centre is kept so that a replacement image of a different size can be
		// re-centred on the same point below.
		float centerX = title.getX() + title.getWidth() / 2;
		float centerY = title.getY() + title.getHeight() / 2;
		TextureRegionDrawable temp = ((TextureRegionDrawable) title.getDrawable());
		TextureRegion t = null;
		switch (state) {
		case success:
			// Success keeps the default title. The next level is unlocked only if it exists: with
			// levelId 4 and LEVEL_NUMS 5, 4+1 < 5 fails, so nothing is unlocked.
			if (Config.levelId + 1 < Constant.LEVEL_NUMS) {
				Setting.unLockLevel(Config.levelId + 1);
			}
			break;
		case carBroken:
			t = Asset.instance.ui.findRegion("settle_title1");
			break;
		case oilOff:
			t = Asset.instance.ui.findRegion("settle_title2");
			break;
		case reloDie:
			t = Asset.instance.ui.findRegion("settle_title3");
			break;
		default:break;
		}
		//flurry 
		if (state!=GameHandle.EndState.success)
			FlurryUtils.level_lose(Config.levelId);
		if (t != null) {
			temp.setRegion(t);
			title.setWidth(t.getRegionWidth());
			title.setHeight(t.getRegionHeight());
			title.setPosition(centerX - title.getWidth() / 2, centerY - title.getHeight() / 2);

		}
		initSettleBtns();
	}
	
	public void setLevelHandle(LevelHandle levelHandle){
		this.levelHandle=levelHandle;
		TaskLoader.Task task;
		// Task i fills the label task_i and the star star_i, so the layout needs one of each per
		// task. A type outside 1 to 5 leaves the label text unchanged.
		for(int i=0;i<levelHandle.getTasks().size;i++){
			task=levelHandle.getTasks().get(i);
			switch (task.type) {
			case 1:
				((Label)findActor("task_"+i)).setText("Pass the level in "+task.taskValue+" s");
				break;
			case 2:
				((Label)findActor("task_"+i)).setText(task.taskValue+" parts of driver is unbroken");
				break;
			case 3:
				((Label)findActor("task_"+i)).setText("One wheel drive "+task.taskValue+" s");
				break;
			case 4:
				((Label)findActor("task_"+i)).setText("Air time more than "+task.taskValue+" s");
				break;
			case 5:
				((Label)findActor("task_"+i)).setText("Earn more than "+task.taskValue+" score");
				break;
			default:
				break;
			}
			// The star shows only if getAchieved() has that task flagged.
			if (levelHandle.getAchieved()[i]) {
				findActor("star_"+i).setVisible(true);
				
			}else{
				findActor("star_"+i).setVisible(false);
			}
		}
	}

	
	
	private void initSettleBtns() {
		Setting.setPrograss(Config.levelId, Score.getPrograss());//保存当前关的游戏进度
		Setting.setHighestScore(Config.levelId, Score.getTotal());//保存当前关的最高得分
		AudioProcess.stopAllSound();
		((Label) findActor("coin")).setText("");
		btns = new BaseBtnGroups();
		addScore();
	}
	
	private void addScore() {
		final int times = 50;
		// Example: total 1234 gives offset 1234/50+1 = 25 and coin 123. Fifty steps of 25 cover
		// 1250, which is at least 1234, so the count always reaches the total within 50 ticks; the
		// +1 also keeps offset above zero when the total is below 50. Coins are credited at once,
		// before the animation.
		final int offset = Score.getTotal()/times+1;
		final int coin = Score.getTotal()/10;
		Setting.addCoins(coin);
		scene.addAction(Actions.sequence(Actions.repeat(times, Actions.sequence(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				// The step adds offset only while it stays below the total; otherwise it snaps to
				// the exact total, so the count never overshoots.
				if(SettleDialog.this.score<Score.getTotal()-offset){
					SettleDialog.this.score+=offset;
					AudioProcess.playSound("Count", 1);
				}else SettleDialog.this.score=Score.getTotal();
				
				((Label) findActor("score")).setText(MathUtil.toString(score));
			}
		}),Actions.delay(0.02f))),Actions.delay(0.3f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				((Label)findActor("coin")).setText(MathUtil.toString(coin));
				// This runs after the 50 ticks of 0.02 s and a 0.3 s pause: it reveals the coin
				// amount and pops the label.
				AudioProcess.playSound("Getcoin", 1);
				findActor("coin").addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.15f),Actions.scaleTo(1, 1, 0.05f)));
			}
		})));
	}
	
	/**
	 * The running value shown during the count-up, starting from 0 for a new dialog.
	 */
	int score;
	
	/**
	 * Constructing this attaches the listeners for menu, retry and continue and sets whether
	 * continue is usable from the current state.
	 */
	class BaseBtnGroups {
		
		public BaseBtnGroups() {
			initBtns();
		}

		protected void initBtns() {

			findActor("btn_menu", Touchable.enabled).addListener(new UIButtonListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					settleDialogListener.backToMenu(garageScreenshowConfirm);
					super.touchUp(event, x, y, pointer, button);
				}
			});

			findActor("btn_retry", Touchable.enabled).addListener(new UIButtonListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					settleDialogListener.retry();
					FlurryUtils.level_retry(Config.levelId);
					super.touchUp(event, x, y, pointer, button);
				}
			});

			findActor("btn_continue", Touchable.enabled).addListener(new UIButtonListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// next is called before close, so the listener sees the dialog still attached.
					settleDialogListener.next();
					SettleDialog.this.close();
				}
			});
			
			//continue按钮在游戏结束为success才可以使用
			if (state==GameHandle.EndState.success) {
				// Continue is usable only on success; otherwise a cover layer is shown and touches
				// on the button are disabled.
				findActor("btn_continue_layer").setVisible(false);
				findActor("btn_continue").setTouchable(Touchable.enabled);
			}else{
				findActor("btn_continue_layer").setVisible(true);
				findActor("btn_continue").setTouchable(Touchable.disabled);
			}

		}

	}

	public void setSettleDialogListener(SettledialogListener settleDialogListener) {
		this.settleDialogListener = settleDialogListener;
		// A static counter shared by every dialog, raised each time a listener is set;
		// checkLimitSale resets it after it reaches 10.
		breaktimes++;
	}
	
	public static int breaktimes;
	
	/**
	 * 游戏结束时若尚未评分则显示rate<br>
	 * 仅显示一次
	 * @return 若显示，返回true
	 * */
	private boolean checkRate(){
		if (!Setting.isRated()) {
			// The game is marked rated before the prompt shows, so the prompt appears once. The
			// method returns true even when no listener is set.
			Setting.rate();
			Gdx.app.log("Rate", "rate");
			if (settleDialogListener!=null)
				settleDialogListener.showRate();
			return true;
		}
		return false;
	}
	
	/**
	 * 若 ADUtil.showFullScreenAd() 返回true 则显示 showFullScreenAd，否则显示 showFeatureView
	 * @return 若显示全屏广告，返回true
	 */
	private boolean checkFullScreenAd(){
		// One of the two views is always shown; only the return value tells check whether to go on
		// to the limit sale.
		boolean flag=ADUtil.showFullScreenAd();
		if(flag)
			settleDialogListener.showFullScreenAd("");
		else settleDialogListener.showFeatureView();
		return flag;
	}

	private boolean checkLimitSale(){
		//若游戏完成度不高于99,且未显示过
		if (Score.getPrograss()<=99 && !Setting.isFirstFaliure()) {
			Setting.setFirstFaliure(true);
			showLimitSale();
			return true;
		}
		// Only an exact count of 10 triggers the sale; the counter is then reset to 0.
		if (breaktimes==10) {
			showLimitSale();
			breaktimes=0;
		}
		return false;
	}
	
	private void showLimitSale() {
		// checkLimitSale refreshes showLimitSale, and the listener is called only if it ends up
		// true.
		Setting.checkLimitSale();
		if(Setting.showLimitSale){
			Gdx.app.log("LimitDialog ", "breakTimes "+breaktimes+" show limitdialog");
			settleDialogListener.showLimitSale();
		}
	}
}
