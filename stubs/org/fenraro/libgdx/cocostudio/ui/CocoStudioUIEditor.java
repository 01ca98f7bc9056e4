// Replacement for the CocoStudio UI loader library, which no registry serves: turns a CocoStudio 2.x
// layout JSON (the subset the project's layouts use) into a scene2d Group. Each node's "ctype"
// picks a WidgetParser; the editor then applies the attributes every node shares and adds the children.
package org.fenraro.libgdx.cocostudio.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonReader;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenraro.libgdx.cocostudio.ui.model.FileData;
import org.fenraro.libgdx.cocostudio.ui.model.ObjectData;
import org.fenraro.libgdx.cocostudio.ui.model.ScaleValue;
import org.fenraro.libgdx.cocostudio.ui.parser.WidgetParser;
import org.fenraro.libgdx.cocostudio.ui.parser.widget.ButtonParser;
import org.fenraro.libgdx.cocostudio.ui.parser.widget.CCLabelBMFont;
import org.fenraro.libgdx.cocostudio.ui.parser.widget.GroupParser;
import org.fenraro.libgdx.cocostudio.ui.parser.widget.ImageViewParser;

public class CocoStudioUIEditor {
    private final ObjectData root;
    private final String dirName;
    private final Map<String, BitmapFont> bitmapFonts;
    private final Collection<TextureAtlas> atlases;
    private final Map<String, WidgetParser> parsers = new HashMap<String, WidgetParser>();

    /** ttfs and defaultFont are accepted for the callers' signature; the layouts use bitmap fonts only. */
    public CocoStudioUIEditor(FileHandle json, Map<String, FileHandle> ttfs, Map<String, BitmapFont> bitmapFonts,
            FileHandle defaultFont, Collection<TextureAtlas> atlases) {
        this.bitmapFonts = bitmapFonts;
        this.atlases = atlases;
        dirName = json.parent().path() + "/";
        root = new ObjectData(new JsonReader().parse(json).get("Content").get("Content").get("ObjectData"));
        // Only these eight node kinds have parsers in this stub. Any other ctype, such as a check
        // box, text field or slider, becomes an empty Group in parse, whereas the full library
        // builds it as its own widget.
        WidgetParser[] list = { new CCLabelBMFont(), new ButtonParser(),
                new ImageViewParser("ImageViewObjectData"), new ImageViewParser("SpriteObjectData"),
                new GroupParser("PanelObjectData"), new GroupParser("SingleNodeObjectData"),
                new GroupParser("LayerObjectData"), new GroupParser("GameNodeObjectData") };
        for (WidgetParser p : list) parsers.put(p.getClassName(), p);
    }

    public Group createGroup() {
        return (Group) parse(root);
    }

    public String getDirName() {
        return dirName;
    }

    public Map<String, BitmapFont> getBitmapFonts() {
        return bitmapFonts;
    }

    public void debug(ObjectData widget, String message) {
        Gdx.app.log("CocoStudioUIEditor", widget.getName() + " (" + widget.getCtype() + "): " + message);
    }

    /** The atlas region named by the file name of file's path (no folder, no extension), or null. */
    public TextureRegion findRegion(ObjectData widget, FileData file) {
        if (file == null) return null;
        String name = file.getPath().substring(file.getPath().lastIndexOf('/') + 1);
        if (name.lastIndexOf('.') >= 0) name = name.substring(0, name.lastIndexOf('.'));
        if (atlases != null) {
            for (TextureAtlas atlas : atlases) {
                TextureRegion region = atlas.findRegion(name);
                if (region != null) return region;
            }
        }
        debug(widget, "region " + name + " not found");
        return null;
    }

    private Actor parse(ObjectData widget) {
        WidgetParser parser = parsers.get(widget.getCtype());
        Actor actor;
        if (parser == null) {
            debug(widget, "unknown ctype, made a Group");
            actor = new Group();
        } else {
            actor = parser.parse(this, widget);
        }
        List<ObjectData> children = widget.getChildren();
        actor.setName(widget.getName());
        Vector2 size = widget.getSize();
        actor.setSize(size.x, size.y);
        ScaleValue anchor = widget.getAnchorPoint();
        actor.setOrigin(anchor.getScaleX() * size.x, anchor.getScaleY() * size.y);
        Vector2 position = widget.getPosition();
        actor.setPosition(position.x - actor.getOriginX(), position.y - actor.getOriginY());
        // A label's scale went into its font scale (CCLabelBMFont).
        if (!(actor instanceof Label)) actor.setScale(widget.getScale().getScaleX(), widget.getScale().getScaleY());
        actor.setRotation(-widget.getRotation());
        actor.setVisible(widget.isVisible());
        if (widget.isTouchEnable()) actor.setTouchable(Touchable.enabled);
        else actor.setTouchable(children.isEmpty() ? Touchable.disabled : Touchable.childrenOnly);
        Color color = widget.getCColor();
        color.a = widget.getAlpha() / 255f;
        actor.setColor(color);
        if (actor instanceof Group) {
            for (ObjectData child : children) ((Group) actor).addActor(parse(child));
        } else if (!children.isEmpty()) {
            debug(widget, "children of a non-group node ignored");
        }
        return actor;
    }
}
