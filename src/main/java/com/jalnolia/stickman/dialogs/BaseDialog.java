/*
 * Base for modal dialogs built from CocoStudio layouts. load() makes a screen-sized dimming layer
 * and builds the scene from data/ui/<TAG>.json. show() adds both to a stage and scales the scene
 * in. close() removes them and notifies the registered listeners. Subclasses set TAG before
 * calling load() and override initBtns() to wire their buttons; input is paused when loading
 * starts and is resumed only when the show animation ends.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.utils.ButtonListener;
import com.jalnolia.utils.CocosUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class BaseDialog extends CocosUtil{
    /**
     * Empty by default; a subclass sets it before load() so that the matching layout file is read.
     */
    protected String TAG = "";
    Image layer;

    protected void load() {
        // Paired with resumeInputMultiplexer at the end of show(), so a dialog that is loaded but
        // never shown leaves input paused.
        StickManGame.pauseInputMultiplexer();
        layer = new Image();
        layer.setDrawable(new NinePatchDrawable(new NinePatch(Asset.instance.ui.findRegion("white"), 1, 1, 1, 1)));
        // The layer is two pixels larger than the screen and is placed at -1, -1 so it overhangs
        // every edge by one pixel.
        layer.setWidth(Config.WIDTH+2);
        layer.setHeight(Config.HEIGHT+2);
        layer.setPosition(-1, -1);
        // Tinting the white region black at half alpha dims whatever lies behind the dialog.
        layer.setColor(0, 0, 0, 0.5f);
        set.add(Asset.instance.ui);

		// Each font is keyed by the name at the same index in Asset.FONT_NAME, so that array must
		// be at least as long as Asset.instance.fonts.
		HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
		for(int i = 0; i < Asset.instance.fonts.length; i++)
		{
			fonts.put(Asset.FONT_NAME[i], Asset.instance.fonts[i]);
		}
        editor = new CocoStudioUIEditor(Gdx.files.internal("data/ui/"+TAG+".json"), null, fonts, null, set);
        scene = editor.createGroup();
        initBtns();
    }

    Array<DialogListener> listeners = new Array<>();
    public void show(Stage stage)
    {
        stage.addActor(layer);
        stage.addActor(scene);
        // The scene starts at 0.3 scale about the screen centre and grows to full size over 0.1
        // seconds, and only then is input resumed.
        scene.setScale(0.3f, 0.3f);
        scene.setOrigin(Config.WIDTH/2, Config.HEIGHT/2);
        scene.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                StickManGame.resumeInputMultiplexer();
            }
            })));
    }

    public void update()
    {

    }

    public static class DialogAdapter implements DialogListener
    {
        public void close(){};
        public void update(boolean paid){};
    }

    protected void initBtns() {
        findActor("btn_close", Touchable.enabled).addListener(new ButtonListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                AudioProcess.playSound("Btn02", 1f);
                // The sound plays on every release, but close() runs only when isTouched holds.
                if(isTouched) {
                    close();
                }
            };
        });
    }

    public interface DialogListener
    {
        public void close();
        public void update(boolean updated);
    }

    /**
     * Listeners are not cleared here, so a dialog that is reused keeps notifying the same ones.
     */
    public void close()
    {
        layer.remove();
        scene.remove();
        for(DialogListener l : listeners)
        {
            l.close();
        }
    }

    /**
     * Passes the flag to every listener's update; listeners built on DialogAdapter need to
     * override only the callback they care about.
     */
    protected void updateListeners(boolean paid){
        for(DialogListener d : listeners)
        {
            d.update(paid);
        }
    };

    public void addListener(DialogListener listener)
    {
        listeners.add(listener);
    }
}
