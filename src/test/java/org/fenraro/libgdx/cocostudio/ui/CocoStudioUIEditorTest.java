/*
 * Builds a CocoStudio layout from a fixed test JSON through CocoStudioUIEditor and checks the
 * actor tree it makes: names, parents, child order, geometry, rotation, tint, touchability,
 * nine-patch insets and label fonts. setUp installs TestGL before the static Texture, atlas and
 * fonts are made, and every test shares them. load and fonts build a new group and a new font map
 * on each call, so a test can change which fonts the editor is given.
 */
package org.fenraro.libgdx.cocostudio.ui;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.stickman.TestGL;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class CocoStudioUIEditorTest {
    static TextureAtlas atlas;
    static BitmapFont gold, normal;

    @BeforeClass
    public static void setUp() {
        TestGL.install();
        atlas = new TextureAtlas();
        // One blank 256x64 page holds three regions side by side: panel at x 0 (64x64), icon at x
        // 64 (32x32), button at x 128 (64x64).
        Texture page = new Texture(new Pixmap(256, 64, Pixmap.Format.RGBA8888));
        atlas.addRegion("layout_panel", page, 0, 0, 64, 64);
        atlas.addRegion("layout_icon", page, 64, 0, 32, 32);
        atlas.addRegion("layout_button", page, 128, 0, 64, 64);
        // Two separate BitmapFont objects, so assertSame can tell which font a label was given.
        gold = new BitmapFont();
        normal = new BitmapFont();
    }

    /** As BaseDialog loads a layout: fonts keyed by Asset.FONT_NAME, the ui atlas in a set. */
    static Group load(Map<String, BitmapFont> fonts) {
        return new CocoStudioUIEditor(Gdx.files.internal("data/ui/cocostudio_test.json"), null, fonts, null,
                Collections.singleton(atlas)).createGroup();
    }

    /**
     * LinkedHashMap keeps insertion order, so gold is always the first entry. The first-font
     * fallback tested below depends on this.
     */
    static Map<String, BitmapFont> fonts() {
        Map<String, BitmapFont> fonts = new LinkedHashMap<String, BitmapFont>();
        fonts.put("font/font_gold.fnt", gold);
        fonts.put("font/font_normal.fnt", normal);
        return fonts;
    }

    @Test
    public void layoutBecomesTheActorsTheScreensLookUp() {
        Group scene = load(fonts());
        // The root group is 800 wide and only passes touches to its children.
        assertEquals(800, scene.getWidth(), 0);
        assertEquals(Touchable.childrenOnly, scene.getTouchable());

        Image bg = scene.findActor("game_bg");
        assertSame(scene, bg.getParent());
        // The background is the root's first child, so it is drawn beneath every other actor.
        assertSame(bg, scene.getChildren().first());
        NinePatchDrawable nine = (NinePatchDrawable) bg.getDrawable();
        // The panel region is drawn as a nine-patch with the insets from the layout: 8 on the left
        // and 4 at the bottom.
        assertEquals(8, nine.getPatch().getLeftWidth(), 0);
        assertEquals(4, nine.getPatch().getBottomHeight(), 0);
        assertEquals(Touchable.disabled, bg.getTouchable());

        Group panel = scene.findActor("panel");
        assertEquals(300, panel.getX(), 0);
        assertEquals(190, panel.getY(), 0);
        assertEquals(100, panel.getOriginX(), 0);
        assertEquals(-30, panel.getRotation(), 0);
        assertEquals(Touchable.childrenOnly, panel.getTouchable());

        Image icon = scene.findActor("icon");
        assertSame(atlas.findRegion("layout_icon"), ((TextureRegionDrawable) icon.getDrawable()).getRegion());
        assertEquals(10, icon.getX(), 0);
        assertEquals(32, icon.getWidth(), 0);
        // The layout's scale of 2 by 3 goes onto the actor, while the width stays the region's 32.
        assertEquals(2, icon.getScaleX(), 0);
        assertEquals(3, icon.getScaleY(), 0);
        // Tint with green 0 and alpha near 0.2, within 0.001 to allow for float rounding of the
        // stored color.
        assertEquals(0, icon.getColor().g, 0);
        assertEquals(0.2f, icon.getColor().a, 0.001f);

        Label label = scene.findActor("label");
        assertEquals("12%", label.getText().toString());
        assertSame(gold, label.getStyle().font);
        // For a label the layout's scale goes to the font (font scale 2) and the actor's own scale
        // stays 1.
        assertEquals(1, label.getScaleX(), 0);
        assertEquals(2, label.getFontScaleX(), 0);
        assertEquals(20, label.getX(), 0);
        assertEquals(40, label.getY(), 0);

        Group button = scene.findActor("btn_ok");
        assertEquals(Touchable.enabled, button.getTouchable());
        // The hidden mark sits inside btn_ok, so finding by name also searches nested groups.
        assertFalse(scene.findActor("mark").isVisible());
        assertSame(button, scene.findActor("mark").getParent());

        // An image whose region is in no atlas is still created, with a null drawable and default
        // enabled touchability.
        Image missing = scene.findActor("missing");
        assertNull(missing.getDrawable());
        assertEquals(Touchable.enabled, missing.getTouchable());
    }

    /**
     * Returns btn_ok's first child, which must be a Label reading OK.
     */
    static Label title(Group scene) {
        Group button = scene.findActor("btn_ok");
        Label title = (Label) button.getChildren().first();
        assertEquals("OK", title.getText().toString());
        return title;
    }

    @Test
    public void buttonTitleUsesFontResourceElseFirstFont() {
        // With both fonts given, the button title takes normal, so its font comes from the
        // layout's font resource. With only gold given, it falls back to the map's first font.
        assertSame(normal, title(load(fonts())).getStyle().font);
        Map<String, BitmapFont> onlyGold = Collections.singletonMap("font/font_gold.fnt", gold);
        assertSame(gold, title(load(onlyGold)).getStyle().font);
    }
}
