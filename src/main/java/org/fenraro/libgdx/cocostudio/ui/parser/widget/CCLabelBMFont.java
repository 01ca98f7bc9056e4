/*
 * Builds a scene2d Label from a Cocos Studio bitmap-font text node. parse takes the font from the
 * editor's cache or loads it from internal files, then turns off integer positioning and rewrites
 * the font's vertical metrics. It creates the label with the node's text, maps the node's anchor
 * point to a label alignment and applies the node's scale as font scale. getClassName reports the
 * node type name, TextBMFontObjectData.
 */
package org.fenraro.libgdx.cocostudio.ui.parser.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.fenraro.libgdx.cocostudio.ui.model.ObjectData;
import org.fenraro.libgdx.cocostudio.ui.parser.WidgetParser;

public class CCLabelBMFont extends WidgetParser {
    @Override
    public String getClassName() {
        return "TextBMFontObjectData";
    }

    @Override
    public Actor parse(CocoStudioUIEditor cocoStudioUIEditoror, ObjectData widget) {
        BitmapFont bitmapFont = null;
        if (cocoStudioUIEditoror.getBitmapFonts() != null) {
            // The cache is keyed by the font's relative path, while a miss loads it from
            // getDirName() plus that path and puts it into the cache for the next label.
            bitmapFont = cocoStudioUIEditoror.getBitmapFonts().get(widget.getLabelBMFontFile_CNB().getPath());
        }
        if (bitmapFont == null) {
            bitmapFont = new BitmapFont(Gdx.files.internal(cocoStudioUIEditoror.getDirName()+widget.getLabelBMFontFile_CNB().getPath()));
            if (cocoStudioUIEditoror.getBitmapFonts() != null) {
                cocoStudioUIEditoror.getBitmapFonts().put(widget.getLabelBMFontFile_CNB().getPath(), bitmapFont);
            }
        }
        if (bitmapFont == null) {
            cocoStudioUIEditoror.debug(widget,"BitmapFont字体:"+widget.getLabelBMFontFile_CNB().getPath()+" 不存在");
            bitmapFont = new BitmapFont();
        }
        LabelStyle newFontLabelStyle;

        // The font object may be shared through the editor cache, so these flag and metric changes
        // apply to every label built from it. Integer positions are off so that scaled glyphs are
        // not snapped to whole pixels.
        bitmapFont.setUseIntegerPositions(false);
        // 重新设置 ascent 和 capHeight
        bitmapFont.getData().ascent = 0;
        bitmapFont.getData().capHeight = bitmapFont.getLineHeight();
        Color color = widget.getCColor();
        // A white tint leaves the font texture's own colours unchanged.
        newFontLabelStyle = new LabelStyle(bitmapFont, Color.WHITE);
        Label newFontLabel = new Label(widget.getLabelText(), newFontLabelStyle);
        // set AnchorPoint 位置
        if (widget.getAnchorPoint().getScaleX() == 1) {
            if (widget.getAnchorPoint().getScaleY() == 0)
                newFontLabel.setAlignment(Align.right, Align.bottom);
            else if (widget.getAnchorPoint().getScaleY() == 1)
                newFontLabel.setAlignment(Align.right, Align.top);
            else
                newFontLabel.setAlignment(Align.right, Align.center);
        } else if (widget.getAnchorPoint().getScaleX() == 0) {
            if (widget.getAnchorPoint().getScaleY() == 0)
                newFontLabel.setAlignment(Align.left);
            else if (widget.getAnchorPoint().getScaleY() == 1)
                newFontLabel.setAlignment(Align.left, Align.top);
            else
                newFontLabel.setAlignment(Align.left, Align.center);
        } else {
            newFontLabel.setAlignment(Align.center);
        }
        // Scale goes into the font scale rather than the actor scale, so the label's measured size
        // grows with it.
        newFontLabel.setFontScale(widget.getScale().getScaleX(),widget.getScale().getScaleY());
        return newFontLabel;
    }
}
