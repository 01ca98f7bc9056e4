// Replacement for the CocoStudio UI loader library, which no registry serves: ImageView and Sprite nodes
// become Images of the atlas region named by "FileData"; "Scale9Enable" gives a NinePatchDrawable.
package org.fenraro.libgdx.cocostudio.ui.parser.widget;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.fenraro.libgdx.cocostudio.ui.model.ObjectData;
import org.fenraro.libgdx.cocostudio.ui.parser.WidgetParser;

public class ImageViewParser extends WidgetParser {
    private final String className;

    public ImageViewParser(String className) {
        this.className = className;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public Actor parse(CocoStudioUIEditor editor, ObjectData widget) {
        TextureRegion region = editor.findRegion(widget, widget.getFileData("FileData"));
        if (region == null) return new Image();
        if (widget.getBoolean("Scale9Enable")) {
            return new Image(new NinePatchDrawable(new NinePatch(region, widget.getInt("LeftEage"),
                    widget.getInt("RightEage"), widget.getInt("TopEage"), widget.getInt("BottomEage"))));
        }
        return new Image(new TextureRegionDrawable(region));
    }
}
