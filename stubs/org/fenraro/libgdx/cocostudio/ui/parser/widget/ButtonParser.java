// Replacement for the CocoStudio UI loader library, which no registry serves: Button nodes become a
// Group (so layout children can be added) drawing the normal face, or the pressed face while pressed,
// under a centred title label.
package org.fenraro.libgdx.cocostudio.ui.parser.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.fenraro.libgdx.cocostudio.ui.model.FileData;
import org.fenraro.libgdx.cocostudio.ui.model.ObjectData;
import org.fenraro.libgdx.cocostudio.ui.parser.WidgetParser;

import java.util.Map;

public class ButtonParser extends WidgetParser {
    @Override
    public String getClassName() {
        return "ButtonObjectData";
    }

    @Override
    public Actor parse(CocoStudioUIEditor editor, ObjectData widget) {
        // Only the normal and pressed faces are read here. The stub skips DisabledFileData, which
        // the library uses for the disabled face.
        CCButton button = new CCButton(drawable(editor, widget, "NormalFileData"),
                drawable(editor, widget, "PressedFileData"));
        String text = widget.getString("ButtonText");
        Map<String, BitmapFont> fonts = editor.getBitmapFonts();
        if (text != null && text.length() > 0 && fonts != null && !fonts.isEmpty()) {
            FileData res = widget.getFileData("FontResource");
            BitmapFont font = res == null ? null : fonts.get(res.getPath());
            if (font == null) font = fonts.values().iterator().next();
            // The title is always white in this stub because the node's TextColor is never read.
            Label title = new Label(text, new Label.LabelStyle(font, Color.WHITE));
            title.setAlignment(Align.center);
            title.setSize(widget.getSize().x, widget.getSize().y);
            title.setTouchable(Touchable.disabled);
            button.addActor(title);
        }
        return button;
    }

    private static Drawable drawable(CocoStudioUIEditor editor, ObjectData widget, String field) {
        FileData file = widget.getFileData(field);
        if (file == null) return null;
        TextureRegion region = editor.findRegion(widget, file);
        return region == null ? null : new TextureRegionDrawable(region);
    }

    public static class CCButton extends Group {
        private final Drawable up, down;
        private final ClickListener click = new ClickListener();

        public CCButton(Drawable up, Drawable down) {
            this.up = up;
            this.down = down;
            addListener(click);
        }

        @Override
        protected void drawChildren(Batch batch, float parentAlpha) {
            Drawable face = click.isVisualPressed() && down != null ? down : up;
            if (face != null) {
                Color c = getColor();
                batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
                face.draw(batch, isTransform() ? 0 : getX(), isTransform() ? 0 : getY(), getWidth(), getHeight());
            }
            super.drawChildren(batch, parentAlpha);
        }
    }
}
