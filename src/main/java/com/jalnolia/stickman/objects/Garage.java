/*
 * Runs the garage screen. It shows a row of car actors placed 800 px apart inside "carGroup",
 * three upgrade panels, a buy/start button and tutorial hints. carId is the car in view.
 * VehicleConfig.CARID follows it only while that car is unlocked, so starting always uses the last
 * unlocked car viewed. The arrow buttons call moveCar, which slides the row and then calls
 * changeCar to refresh the panels, lock overlay, start button and arrows. update is called
 * repeatedly by the host to re-check whether each price is affordable. GarageListener gives access
 * to the host screen's dialogs, store, tutorial and stage.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.dialogs.BaseDialog;
import com.jalnolia.stickman.dialogs.ConfirmDialog;
import com.jalnolia.stickman.loader.CarDataLoader;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.Tutorial;
import com.jalnolia.utils.UIButtonListener;

public class Garage {

	Group group;
	GarageListener garageListener;
	
	Actor rightMove;
	Actor leftMove;
	
	Upgrade upgradeOil;
	Upgrade upgradeSpeed;
	Upgrade upgradeTurn;
	
	Array<CarObject> cars = new Array<CarObject>();
	
	StartBtn startBtn;
	
	int carId;
	int oldCarId;	
	
	public Garage(Group group,GarageListener listener){
		this.group = group;
		this.garageListener = listener;
		VehicleConfig.CARID = Setting.getCarId();
		// childrenOnly lets the buttons inside take touches while the group itself ignores them.
		group.setTouchable(Touchable.childrenOnly);
		carId = VehicleConfig.CARID;
		oldCarId = carId;
		init();
	}

	private void init() {
		for(int i=0;i<Constant.VEHICLE_NAME.length;i++){
			Actor actor = group.findActor(Constant.VEHICLE_NAME[i]);
			// Car i sits i*800 px to the right. The moveBy below then shifts the row instantly by
			// -carId*800, so the saved car is in view.
			actor.setX(actor.getX()+i*800);
			if(actor == null){
				System.out.println(Constant.VEHICLE_NAME[i]);
			}
			CarObject car = new CarObject(actor);
			cars.add(car);
		}
		// A moveBy with no duration applies in one step, so the saved car is in view from the
		// first frame.
		group.findActor("carGroup").addAction(Actions.moveBy(-(carId*800), 0));
		cars.get(carId).show();
		// The second argument is the stat index. It selects both the cost array slot and the
		// Setting level slot: 0 speed, 1 fuel, 2 turn.
		upgradeOil = new Upgrade(group.findActor("OilUpgrade"),1);
		upgradeSpeed = new Upgrade(group.findActor("SpeedUpgrade"),0);
		upgradeTurn = new Upgrade(group.findActor("weapon_update"),2);
		
		rightMove = group.findActor("btn_select_right");
		rightMove.setTouchable(Touchable.enabled);
		leftMove = group.findActor("btn_select_left");
		leftMove.setTouchable(Touchable.enabled);
		initBtns();
		updateCar();
		
	}

	public void start() {
		
		// The fuel tutorial runs only when fuel is below level 2, coins exceed the level-2 fuel
		// price, no tutorial is running and this one is unfinished. When it ends, a hint dialog
		// explains upgrading.
		if(Setting.getCarLevel(carId, 1)<2 && Setting.getCoins()>CarDataLoader.carDatas.get(carId).get(2).cost[1] && !Config.tutorialing && !Setting.isTutorialFinished(Constant.TUTORIAL_OILUPGRADE)){
			garageListener.getTutorial().addTutorial(Constant.TUTORIAL_OILUPGRADE, ((Group)group.findActor("OilUpgrade")).findActor("btn_coin"), garageListener.getStage(),Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f,0.2f),Actions.scaleTo(1f, 1f, 0.2f))));
			garageListener.getTutorial().setListener(new Tutorial.TutorialListener() {
				
				@Override
				public void tutorialStart() {
					
				}
				
				@Override
				public void tutorialEnd() {
					((ConfirmDialog)garageListener.showDialog(ConfirmDialog.class)).setContont("Upgrade the cars can help you earn high\nscore.Remember to upgrade your cars\nregularly");
				}
			});
		}
		// A value below Integer.MAX_VALUE is taken as a car id. The arrow pointing toward that car
		// gets a pulsing scale loop.
		int id = Setting.getUnlockCar();
		if(id<Integer.MAX_VALUE){
			if(this.carId<id){
				rightMove.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f,0.2f),Actions.scaleTo(1f, 1f, 0.2f))));
			}else{
				leftMove.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f,0.2f),Actions.scaleTo(1f, 1f, 0.2f))));
			}
		}
		// Affording car 1's price (cost slot 0 of its level-1 data) with no dialog open starts the
		// buy-car tutorial on the right arrow. Its own pulse is cleared first, so the two loops do
		// not fight.
		if(Setting.getCoins()>=CarDataLoader.carDatas.get(1).get(1).cost[0] && garageListener.getDialogSize()==0){
			rightMove.getActions().clear();
			garageListener.getTutorial().addTutorial(Constant.TUTORIAL_BUTCAR, rightMove, garageListener.getStage(),Actions.forever(Actions.sequence(Actions.scaleTo(1.4f, 1.4f,0.2f),Actions.scaleTo(1f, 1f, 0.2f))));
		}
	}

	private void initBtns() {
		
		rightMove.addListener(new UIButtonListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The right arrow clears its own pulse here; the left arrow's pulse is cleared
				// inside moveCar.
				event.getListenerActor().getActions().clear();
				moveCar(false);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		leftMove.addListener(new UIButtonListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				moveCar(true);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		startBtn = new StartBtn((Group)(group.findActor("btn_start")));

		updateSelectBtns();
	}
	
	/**
	 * The id changes before the slide, with bounds 0 and VEHICLE_NAME.length-1; a move past either
	 * end returns with nothing changed. Going left adds +800 px to the row, going right adds -800
	 * px, so the new car lands where the old one was.
	 */
	private void moveCar(boolean leftDirection){
		int offset = 800;
		if(leftDirection){
			if(carId==0)
				return;
			carId -- ;
			leftMove.getActions().clear();
		}else{
			if(carId>=Constant.VEHICLE_NAME.length-1)
				return;
			rightMove.getActions().clear();
			carId ++ ;	
			offset = -offset;
		}
		
		// Touch stays off for the 0.2 s slide and is turned back on in the callback, so taps
		// cannot stack several slides.
		group.setTouchable(Touchable.disabled);
		
		garageListener.findActor("light").setVisible(false);
		group.findActor("lightOff").setVisible(true);
		
		// The panels and the lock overlay refresh only after the slide ends, with the light
		// swapped off during the move.
		group.findActor("carGroup").addAction(Actions.sequence(Actions.moveBy(offset, 0, 0.2f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				group.setTouchable(Touchable.enabled);
				changeCar();
				if(!Setting.isTutorialFinished(Constant.TUTORIAL_FIRSTCHANGECAR)){
					Setting.finishTutorial(Constant.TUTORIAL_FIRSTCHANGECAR);
					((ConfirmDialog)garageListener.showDialog(ConfirmDialog.class)).setContont("Here you can unlock other cars. Different\ncar has different driving experience, just\nenjoy it.");
				}
				
				garageListener.findActor("light").setVisible(true);
				group.findActor("lightOff").setVisible(false);
			}
		})));
	}
	
	
	public void update(){
		startBtn.update();
		upgradeOil.update();
		upgradeSpeed.update();
		upgradeTurn.update();
		
		
		// The same buy-car check as in start, further guarded so it stops once the tutorial is
		// finished or while another one runs.
		if(Setting.getCoins()>=CarDataLoader.carDatas.get(1).get(1).cost[0] && garageListener.getDialogSize()==0 && !Config.tutorialing && !Setting.isTutorialFinished(Constant.TUTORIAL_BUTCAR)){
			rightMove.getActions().clear();
			garageListener.getTutorial().addTutorial(Constant.TUTORIAL_BUTCAR, rightMove, garageListener.getStage(),Actions.forever(Actions.sequence(Actions.scaleTo(1.4f, 1.4f,0.2f),Actions.scaleTo(1f, 1f, 0.2f))));
		}
		
	}
	
	/**
	 * After unlocking, the lock overlay and upgrade panels are rebuilt, the host is told to
	 * refresh and a purchase event is logged.
	 */
	private void unlockCar(){
		Setting.unLockCar(carId);
		updateCar();
		garageListener.update();
		FlurryUtils.car_purchase(carId);
	}
	
	private void changeCar(){
		oldCarId = carId;
		updateCar();
		startBtn.update();
		updateSelectBtns();
	}
	
	private void updateSelectBtns(){
		if(carId==10){
			rightMove.setVisible(false);
		}else if(carId==0){
			leftMove.setVisible(false);
		}else{
			leftMove.setVisible(true);
			rightMove.setVisible(true);
		}
	}
	
	/**
	 * Level slot 0 at zero marks a locked car and shows "car_lock". CARID moves only for a car
	 * with a level above 0, so viewing a locked car keeps the previous unlocked id.
	 */
	private void updateCar(){
		upgradeOil.changeCar();
		upgradeSpeed.changeCar();
		upgradeTurn.changeCar();
		
		int carLevel = Setting.getCarLevel(carId, 0);
		if(carLevel==0){
			group.findActor("car_lock").setVisible(true);
		}else{
			group.findActor("car_lock").setVisible(false);
		}
		
		if(carLevel>0){
			VehicleConfig.CARID = carId;
		}
	}
	
	
	class StartBtn{
		
		Group group;
		// -1 = nomoney, 0 = enough money,1 = unlocked
		int state = -1;
		
		public StartBtn(Group group){
			this.group = group;
			group.addListener(new UIButtonListener(){
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// This runs after super.touchUp, so isTouched is false for a release that did
					// not count as a press, and nothing happens.
					if(isTouched){
						startTouched();
					}
				}
			});
			update();
		}
		
		/**
		 * State comes from lock status and the price in cost slot 0 of the car's level-1 data. For
		 * example, with a price of 500, coins of 600 give state 0 and coins of 400 give state -1.
		 */
		public void update(){
			if(Setting.isCarUnLocked(carId)){
				state = 1;			
				group.findActor("label_buy").setVisible(false);
				group.findActor("label_start").setVisible(true);
			}else{
				group.findActor("label_buy").setVisible(true);
				group.findActor("label_start").setVisible(false);
				int cost = CarDataLoader.carDatas.get(carId).get(1).cost[0];
				((Label)(group.findActor("cost"))).setText(MathUtil.toString(cost));
				if(Setting.getCoins()>=cost){
					state = 0;
				}else{
					state = -1;
					
				}
			}
		}
		
		/**
		 * Start saves CARID as the chosen car. Buy unlocks first, then deducts the price read
		 * again for carId, then refreshes. Without enough money the store opens.
		 */
		private void startTouched(){
			if(state == 1){
				garageListener.startGame();
				Setting.setCarId(VehicleConfig.CARID);
			}else if(state==0){
				if(!Setting.isBuycar()){
					FlurryUtils.newbie("7-buy_car");		
					Setting.setBuycar(true);
				}
				unlockCar();
				Setting.addCoins(-CarDataLoader.carDatas.get(carId).get(1).cost[0]);
				update();
				garageListener.update();
			}else{
				garageListener.showStoreDialog();
			}
		}
	}
	
	/**
	 * One stat panel for the car in view. level runs from 0 to 5 and cost holds the next level's
	 * price. Level 0 disables the button, covers the panel with "layer" and shows the level-2
	 * price.
	 */
	class Upgrade{
		
		ArrayMap<Integer, CarDataLoader.CarData> data;
		
		Group group;
		Actor btnUpgrade;
		int cost;
		int UPGRADEID;
		Label costLabel;
		int level;
		Actor remind;
		public Upgrade(Actor group,int UPGRADEID){
			this.group = (Group)group;
			this.UPGRADEID = UPGRADEID;
			this.btnUpgrade = this.group.findActor("btn_coin");
			this.costLabel = (Label)this.group.findActor("cost");
			this.btnUpgrade.setTouchable(Touchable.enabled);
			group.setTouchable(Touchable.enabled);
			remind = this.group.findActor("upgrade_remind");
			btnUpgrade.addListener(new UIButtonListener(){
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					// The price is captured before upgrade(), because upgrade() moves cost to the
					// next level's price. A release dragged off the button does nothing.
					if(isTouched && Setting.getCoins()>=cost){
						int price = cost;
						upgrade();
						Setting.addCoins(-price);
						garageListener.update();
					}else if(isTouched){
						garageListener.showStoreDialog();
					}
					super.touchUp(event, x, y, pointer, button);
				}
			});
			
			//swap the upgrade icon for fuel and turn, keeping it centered
			Image upgrade_mark = (Image) this.group.findActor("upgrade_mark");
			// The centre is taken from position plus origin before resizing, so the new region can
			// be placed around the same point.
			float x = upgrade_mark.getX() + upgrade_mark.getOriginX();
			float y = upgrade_mark.getY() + upgrade_mark.getOriginY();
			TextureRegion upgradetr = null;
			if( UPGRADEID == 1)//fuel
			{
				upgradetr = Asset.instance.ui.findRegion("fuel");
			}
			else if( UPGRADEID == 2)//turn
			{
				upgradetr = Asset.instance.ui.findRegion("turn");
			}
			
			if( upgradetr != null )
			{
				((TextureRegionDrawable)upgrade_mark.getDrawable()).setRegion(upgradetr);
				upgrade_mark.setSize(upgradetr.getRegionWidth(), upgradetr.getRegionHeight());
				upgrade_mark.setOrigin(upgrade_mark.getWidth()/2, upgrade_mark.getHeight()/2);
				upgrade_mark.setPosition(x - upgrade_mark.getWidth()/2, y - upgrade_mark.getHeight()/2);
			}
			
			changeCar();
		}
		
		/**
		 * For example, level 2 becomes 3 and cost becomes the level-4 price. At level 5, cost
		 * keeps its last value, but updateUI hides the button.
		 */
		protected void upgrade(){
			if(level<5){
				level ++;
			}
			if(level<5){
				cost = data.get(level+1).cost[UPGRADEID];
			}
			if(UPGRADEID == 0){
				FlurryUtils.Levelup_speed_purchase(VehicleConfig.CARID, level);		
			}else if(UPGRADEID==1){
				FlurryUtils.Levelup_fuel_purchase(VehicleConfig.CARID, level);
			}else{
				FlurryUtils.Levelup_turn_purchase(VehicleConfig.CARID, level);
			}
			
			Setting.setCarLevel(carId, UPGRADEID, level);
			update();
			if(!Setting.isUpgrade_car()){
				FlurryUtils.newbie("4-upgrade_car");		
				Setting.setUpgrade_car(true);
			}
			
		}
		
		protected void update(){
			updateUI();
			// The reminder shows only for an unlocked car below level 5 when the player has enough
			// coins.
			if(level>0 && level<5 && Setting.getCoins()>=cost){
				remind.setVisible(true);
			}else{
				remind.setVisible(false);
			}
		}
		
		/**
		 * Pips 1..level show "DL" and the rest up to 5 show "DH". For example, level 3 gives DL,
		 * DL, DL, DH, DH.
		 */
		protected void updateUI(){
			costLabel.setText(MathUtil.toString(cost));
			for(int i=1;i<=level;i++){
				Image image = (Image)group.findActor("level_"+(i));
				((TextureRegionDrawable)image.getDrawable()).setRegion(Asset.instance.ui.findRegion("DL"));
			}
			for(int i=level+1;i<=5;i++){
				Image image = (Image)group.findActor("level_"+(i));
				((TextureRegionDrawable)image.getDrawable()).setRegion(Asset.instance.ui.findRegion("DH"));
			}
			
			if(level==5){
				btnUpgrade.setVisible(false);
				group.findActor("btn_max").setVisible(true);
			}else{
				btnUpgrade.setVisible(true);
				group.findActor("btn_max").setVisible(false);							
			}
		}
		
		/**
		 * Reloads the price table and stored level for the current carId. It must follow any
		 * change to carId.
		 */
		protected void changeCar(){
			data = CarDataLoader.carDatas.get(carId);
			level = Setting.getCarLevel(carId, UPGRADEID);
			
			if(level==0){
				btnUpgrade.setTouchable(Touchable.disabled);
				cost = data.get(2).cost[UPGRADEID];
				group.findActor("layer").setVisible(true);
			}else{
				btnUpgrade.setTouchable(Touchable.enabled);
				if(level<5){
					cost = data.get(level+1).cost[UPGRADEID];
				}
				group.findActor("layer").setVisible(false);
			}
			update();
		}
		
	}
	
	
	class CarObject{
		Group car;
		public CarObject(Actor car){
			this.car = (Group) car;
		}
		
		public void show(){
			car.setVisible(true);
		}
		
		public void invisible(){
			car.setVisible(false);
		}
	}

	/**
	 * Callbacks into the screen that hosts the garage.
	 */
	public interface GarageListener{
		public void startGame();
		public void showStoreDialog();
		public BaseDialog showDialog(Class<? extends BaseDialog> clz);
		public Tutorial getTutorial();
		public int getDialogSize();
		public void update();
		public Actor findActor(String name);
		public Stage getStage();
	}
	
}
