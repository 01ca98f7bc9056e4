/*
 * Shows the coin store as six purchasable packs. The constructor loads the layout and builds a
 * StoreItem for each of the groups item_0 through item_5. Each item fills in its pack image, coin
 * amount and price, and passes buy taps to the listener with its index. show scales the dialog in
 * and then may open a limit-sale offer, based on stored timing in whole seconds. The listener must
 * be set before show or any tap.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.UIButtonListener;

public class StoreDialog extends BaseDialog {

	public interface StoreDialogListener{
		public void buy(int id); 
		public void showLimitSale();
	}
	
	StoreDialogListener storeDialogListener;
	
	public StoreDialog() {
		TAG = "store";
		load();
		// Index i selects STORE_COINS[i], COST_US[i] and the region "G" followed by i+1, so those
		// arrays need at least six entries.
		for(int i=0;i<6;i++){
			new StoreItem((Group) findActor("item_"+i), i);
		}
	}
	
	@Override
	protected void initBtns() {
		super.initBtns();
		
	}
	
	@Override
	public void close() {
		super.close();
	}
	
	@Override
	public void show(Stage stage) {
		
		stage.addActor(layer);
		stage.addActor(scene);
		scene.setScale(0.3f, 0.3f);
		scene.setOrigin(400, 240);
		scene.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.1f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				check();
			}
		})));
		
	}
	private void check(){
		StickManGame.resumeInputMultiplexer();
		// Time is passed in whole seconds, and the show time is stored so the next check can
		// compare against it.
		if(Setting.isShowStoreLimitSale(System.currentTimeMillis()/1000)){
			Setting.setStoreLimitShowTime(System.currentTimeMillis()/1000);
			storeDialogListener.showLimitSale();
		}
	}

	public void setStoreDialogListener(StoreDialogListener storeDialogListener) {
		this.storeDialogListener = storeDialogListener;
	}
	
	
	class StoreItem{
		Group group;
		int id;

		public StoreItem(Group group,int id) {
			this.group=group;
			group.setTouchable(Touchable.enabled);
			this.id=id;
			init();
		}
		
		private void init() {
			// Only pack 0 hides its ad-free label.
			if (id==0) {
				group.findActor("label_adfree").setVisible(false);
			}
			Image coin_mask = (Image) group.findActor("coin_mask");
			// The centre is taken from position plus origin, so the new image is re-centred on
			// that point. If the region is missing, the old image and size stay.
			float centerX = coin_mask.getX()+coin_mask.getOriginX();
			float centerY = coin_mask.getY()+coin_mask.getOriginY();
			TextureRegion t = Asset.instance.ui.findRegion("G"+(id+1));
			if(t!=null){
				((TextureRegionDrawable)coin_mask.getDrawable()).setRegion(t);
				coin_mask.setSize(t.getRegionWidth(), t.getRegionHeight());
				coin_mask.setOrigin(coin_mask.getWidth()/2, coin_mask.getHeight()/2);
				coin_mask.setPosition(centerX-coin_mask.getWidth()/2, centerY-coin_mask.getHeight()/2);
			}
			
			((Label)group.findActor("coin_value")).setText(MathUtil.toString(Constant.STORE_COINS[id]));
			((Label)group.findActor("cost")).setText("$ "+Constant.COST_US[id]);
			
			group.findActor("btn_buy").addListener(new UIButtonListener(){
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// buy fires only when isTouched is set by the base listener, after
					// super.touchUp has run.
					if(isTouched)
						storeDialogListener.buy(StoreItem.this.id);
				}
			});
		}
	}
}
