/*
 * Settings panel with toggles for sound, music and notifications. The constructor builds one
 * SettingObject for each of the groups "settingObject0" to "settingObject2". Each object reads its
 * stored state from Setting, flips it on touch, writes it back and animates its switch. Turning
 * music off stops all music and turning it on starts the "menu" loop. Notification changes also go
 * to the SettingDialogListener when one is set.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;

public class SettingDialog extends BaseDialog {
    public SettingDialog() {
        super();
        TAG = "setting";
        load();
        // The loop index is the toggle id: 0 is sound, 1 is music and any other id is
        // notifications. The objects are not stored; each stays reachable through the touch
        // listener it adds to its group.
        for (int i = 0; i < 3; i++) {
            new SettingObject((Group) findActor("settingObject" + i), i);
        }
    }

    String[] name = new String[]{"Sound", "Music", "Notification"};

    SettingDialogListener listener;

    public void setListener(SettingDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Binds one toggle group to one Setting flag and keeps the switch graphic matching that flag.
     */
    class SettingObject {
        Group group;
        int id;
        /**
         * Overwritten in the constructor by the stored value, so the true default never shows on
         * its own.
         */
        boolean on = true;

        public SettingObject(Group group, final int id) {
            this.group = group;
            this.id = id;
            if (id == 0) {
                on = Setting.isSoundOn();
            } else if (id == 1) {
                on = Setting.isMusicOn();
            } else {
                on = Setting.isNotifactionOn();
            }
            group.setTouchable(Touchable.enabled);
            group.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Plays the click sound and toggles on touchDown, so the setting changes as
                    // soon as the toggle is pressed.
                    AudioProcess.playSound("Tag01", 1f);
                    btnTouched();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
            // Draws the stored state when the dialog opens.
            update();
        }

        /**
         * Inverts on, saves the new value to Setting and runs its side effect (music stop or
         * start, listener call) before update redraws the switch.
         */
        private void btnTouched() {
            if (on) {
                on = false;
                if (id == 0) {
                    Setting.setSoundOn(false);
                } else if (id == 1) {
                    Setting.setMusicOn(false);
                    AudioProcess.stopAllMusic();
                } else {
                    Setting.setNotifactionOn(false);
                    if (listener != null) {
                        listener.notiticationOff();
                    }
                }
            } else {
                on = true;
                if (id == 0) {
                    Setting.setSoundOn(true);
                } else if (id == 1) {
                    Setting.setMusicOn(true);
                    AudioProcess.playMusicLoop("menu");
                } else {
                    Setting.setNotifactionOn(true);
                    if (listener != null) {
                        listener.notificationOn();
                    }
                }
            }
            update();
        }

        /**
         * On uses the "btn_on" background and slides the knob to x 40; off uses "btn_off" and x 4.
         * Both stay at y 2.55 and move over 0.1 s.
         */
        public void update() {
            if (on) {
                ((TextureRegionDrawable) ((Image) group.findActor("btn_bg")).getDrawable()).setRegion(Asset.instance.ui.findRegion("btn_on"));
                group.findActor("btn_onoff").addAction(Actions.moveTo(40, 2.55f, 0.1f));
            } else {
                ((TextureRegionDrawable) ((Image) group.findActor("btn_bg")).getDrawable()).setRegion(Asset.instance.ui.findRegion("btn_off"));
                group.findActor("btn_onoff").addAction(Actions.moveTo(4, 2.55f, 0.1f));
            }
        }
    }

    public interface SettingDialogListener {
        void notiticationOff();

        void notificationOn();
    }
}
