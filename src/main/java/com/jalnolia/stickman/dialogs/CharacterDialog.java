/*
 * Character selection dialog with four tiles, each showing a portrait, price, name and lock mark.
 * Tapping an unlocked tile selects that character and closes the dialog; tapping a locked one buys
 * it when coins suffice, or asks the listener to open the store otherwise. The chosen id is saved
 * through Setting, and every close also asks the listener to resume the game. A
 * CharacterDialogListener must be set before any tap or close, because both call it directly.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.UIButtonListener;

public class CharacterDialog extends BaseDialog {
    /**
     * PRICE, CHARACTER and the four-tile loop in initBtns are matched by index 0 to 3; character 0
     * costs nothing.
     */
    public static final int[] PRICE = {0, 10000, 30000,50000};
    Array<CharacterObject> objects = new Array<>();
    public String[] CHARACTER = {"Tonny", "Matt","Catherine","Martin"};

    public CharacterDialog() {
        TAG = "character";
        // oldReloId keeps the id the dialog opened with, while curReloId follows the selection.
        curReloId = Config.reloId;
        oldReloId = curReloId;
        load();
    }

    protected void initBtns() {
        super.initBtns();
        // Expects layout groups named character_0 to character_3.
        for(int i = 0; i < 4; i++)
        {
            objects.add(new CharacterObject((Group) findActor("character_"+i), i));
        }
    }

    class CharacterObject
    {
        Group group;
        int id;
        public CharacterObject(Group characterGroup, final int id) {
            group = characterGroup;
            group.setOrigin(group.getWidth() / 2, group.getHeight() / 2);
            group.setTouchable(Touchable.enabled);
            this.id = id;
            Image img = (Image) group.findActor("relo_mark");
            // Records the mark's origin point in group coordinates so the image can be centred on
            // it again after it is resized to the portrait region.
            float x = img.getX() + img.getOriginX(), y = img.getY() + img.getOriginY();
            TextureRegion region = Asset.instance.ui.findRegion("relo"+id);
            // If the relo<id> region is missing, the layout's placeholder image stays as it is.
            if (region != null)
            {
                ((TextureRegionDrawable)img.getDrawable()).setRegion(region);
                img.setSize(region.getRegionWidth(), region.getRegionHeight());
                img.setPosition(x - img.getWidth() / 2, y - img.getHeight() / 2);
            }
            ((Label)group.findActor("coin")).setText(MathUtil.toString(PRICE[id]));
            ((Label)group.findActor("relo_Name")).setText(CHARACTER[id]);
            group.addListener(new UIButtonListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // Worked case: with 12000 coins, tapping locked character 1 (price 10000)
                    // leaves 2000 coins, unlocks it, selects it and closes, while tapping
                    // character 2 (price 30000) only opens the store.
                    if (Setting.isCharacterUnlocked(id)) {
                        curReloId = id;
                        characterDialogListener.characterChanged();
                        close();
                    } else {
                        if (Setting.getCoins() >= PRICE[id]) {
                            Setting.addCoins(-PRICE[id]);
                            Setting.unLockCharacter(id);
                            update();
                            curReloId = id;
                            characterDialogListener.characterChanged();
                            close();
                        } else {
                            characterDialogListener.showStoreDialog();
                        }
                    }
                    // This also runs after close(); it saves curReloId through Setting only when
                    // it differs from Config.reloId, and a store redirect leaves curReloId
                    // unchanged.
                    if (Config.reloId != curReloId) {
                        Setting.setReloId(curReloId);
                    }
                    // The purchase event fires on every tap, including taps on owned characters
                    // and taps redirected to the store; the newbie event is sent once, guarded by
                    // the Setting flag.
                    FlurryUtils.character_purchase(id);
                    if (Setting.isBuycharacter() == false) {
                        FlurryUtils.newbie("8-character");
                        Setting.setBuycharacter(true);
                    }

                }
            });
            update();
        }
        /**
         * Shows the lock only while Setting reports the character as locked; it runs again after a
         * purchase so the lock disappears at once.
         */
        private void update()
        {
            if(Setting.isCharacterUnlocked(id)) {
                group.findActor("lock").setVisible(false);
            } else
            {
                group.findActor("lock").setVisible(true);
            }
        }
    }

    CharacterDialogListener characterDialogListener;
    public void setCharacterDialogListener(CharacterDialogListener characterDialogListener) {
        this.characterDialogListener = characterDialogListener;
    }

    public int curReloId;
    public int oldReloId;
    public interface CharacterDialogListener
    {
        void characterChanged();
        void showStoreDialog();
        void resumeGame();
    };

    /**
     * Every close, whether from the close button or a selection, also calls resumeGame on the
     * listener.
     */
    @Override
    public void close() {
        super.close();
        characterDialogListener.resumeGame();
    }
}
