// Replacement for the CocoStudio UI loader library, which no registry serves: a {"ScaleX","ScaleY"} pair of a layout node (AnchorPoint, Scale).
package org.fenraro.libgdx.cocostudio.ui.model;

public class ScaleValue {
    private final float scaleX, scaleY;

    public ScaleValue(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }
}
