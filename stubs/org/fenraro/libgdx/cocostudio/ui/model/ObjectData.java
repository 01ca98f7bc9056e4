// Replacement for the CocoStudio UI loader library, which no registry serves: one node of a CocoStudio
// layout JSON (the subset the project's layouts use), read on demand from its JsonValue, with
// defaults for missing fields.
package org.fenraro.libgdx.cocostudio.ui.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class ObjectData {
    private final JsonValue json;

    public ObjectData(JsonValue json) {
        this.json = json;
    }

    public String getCtype() {
        return json.getString("ctype", "");
    }

    public String getName() {
        return json.getString("Name", null);
    }

    public Vector2 getPosition() {
        return xy("Position");
    }

    public Vector2 getSize() {
        return xy("Size");
    }

    public ScaleValue getAnchorPoint() {
        return scale("AnchorPoint", 0);
    }

    public ScaleValue getScale() {
        return scale("Scale", 1);
    }

    public float getRotation() {
        return json.getFloat("Rotation", 0);
    }

    public boolean isVisible() {
        return json.getBoolean("VisibleForFrame", true);
    }

    public boolean isTouchEnable() {
        return json.getBoolean("TouchEnable", false);
    }

    public int getAlpha() {
        return json.getInt("Alpha", 255);
    }

    public Color getCColor() {
        JsonValue c = json.get("CColor");
        if (c == null) return new Color(Color.WHITE);
        return new Color(c.getInt("R", 255) / 255f, c.getInt("G", 255) / 255f, c.getInt("B", 255) / 255f,
                c.getInt("A", 255) / 255f);
    }

    public List<ObjectData> getChildren() {
        List<ObjectData> list = new ArrayList<ObjectData>();
        JsonValue children = json.get("Children");
        if (children != null) {
            for (JsonValue child = children.child; child != null; child = child.next) list.add(new ObjectData(child));
        }
        return list;
    }

    public String getLabelText() {
        return json.getString("LabelText", "");
    }

    public FileData getLabelBMFontFile_CNB() {
        return getFileData("LabelBMFontFile_CNB");
    }

    /** The {"Path"} reference in the named field (FileData, NormalFileData, FontResource, ...), or null. */
    public FileData getFileData(String field) {
        JsonValue f = json.get(field);
        return f == null || !f.has("Path") ? null : new FileData(f.getString("Path"));
    }

    public String getString(String field) {
        return json.getString(field, null);
    }

    /** Boolean fields such as Scale9Enable; missing = false. */
    public boolean getBoolean(String field) {
        return json.getBoolean(field, false);
    }

    /** Int fields such as LeftEage; missing = 0. */
    public int getInt(String field) {
        return json.getInt(field, 0);
    }

    private Vector2 xy(String field) {
        JsonValue v = json.get(field);
        return v == null ? new Vector2() : new Vector2(v.getFloat("X", 0), v.getFloat("Y", 0));
    }

    private ScaleValue scale(String field, float missing) {
        JsonValue v = json.get(field);
        return v == null ? new ScaleValue(missing, missing)
                : new ScaleValue(v.getFloat("ScaleX", missing), v.getFloat("ScaleY", missing));
    }
}
