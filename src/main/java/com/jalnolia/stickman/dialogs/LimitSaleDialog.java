/*
 * Shows a limited-time sale offer with a live countdown label and reports its display and
 * purchases through FlurryUtils. After construction, setTimeHandle starts the countdown refresh
 * and setLimitSaleDialogListener supplies the purchase handler. Each update re-checks the sale
 * through Setting.checkLimitSale and closes the dialog once Setting.showDaliyLimitDialog is false.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.TimeHandle;
import com.jalnolia.utils.UIButtonListener;

public class LimitSaleDialog extends BaseDialog {
    LimitSaleDialogListener limitSaleDialogListener;
    TimeHandle timeHandle;
    int carId=9;
    public LimitSaleDialog() {
        super();
        TAG="limitSale";
        load();
        FlurryUtils.LTO_show();
    }

    public void setLimitSaleDialogListener(LimitSaleDialogListener limitSaleDialogListener) {
        this.limitSaleDialogListener = limitSaleDialogListener;
    }
    public void setTimeHandle(TimeHandle timeHandle) {
        this.timeHandle = timeHandle;
        ((Label) findActor("levelTime")).setText(timeHandle.getLeftTime());
        // Clearing first keeps repeated setTimeHandle calls from stacking several refresh loops on
        // the same label.
        findActor("levelTime").getActions().clear();
        // Re-reads the time left every 0.1 s for as long as the label exists; a null result keeps
        // the last text shown.
        findActor("levelTime").addAction(Actions.forever(Actions.sequence(Actions.delay(0.1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                String content = LimitSaleDialog.this.timeHandle.getLeftTime();
                if (content!=null) {
                    ((Label) findActor("levelTime")).setText(content);
                }
            }
        }))));
    }

    @Override
    public void update() {
        super.update();
        Setting.checkLimitSale();
        // Lets the dialog close itself when the sale ends while it is open.
        if (!Setting.showDaliyLimitDialog){
            close();
        }
    }

    @Override
    public void initBtns() {
        super.initBtns();
        findActor("sale_btn_buy", Touchable.enabled).addListener(new UIButtonListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isTouched){
                    // limitSaleDialogListener must be set before the player can tap buy.
                    limitSaleDialogListener.buy(6);
                }
                FlurryUtils.LTO_buy();
            }
        });
    }

    public interface LimitSaleDialogListener {
        public void buy(int itemId);
    }
}
