/*
 * Draws a texture region as a scene2d Actor whose position marks its origin point, not its
 * lower-left corner. The origin is given as fractions of the region's size, and both drawing and
 * hit testing are offset by it. flip mirrors the actor horizontally within its parent.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BaseActor extends Actor {
    TextureRegion region;

    public BaseActor(TextureRegion region) {
        this(region, 0, 0);
    }

    public BaseActor(TextureRegion region, float x, float y) {
        this(region, x, y, 0.5f, 0.5f);
    }

    /**
     * raitoX and raitoY place the origin as a fraction of the size. The default 0.5 centres it, so
     * for a 100x40 region the origin is (50, 20).
     */
    public BaseActor(TextureRegion region, float x, float y, float raitoX, float raitoY) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
        setOrigin(getWidth() * raitoX, getHeight() * raitoY);
        setPosition(x, y);
    }


    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (!touchable || getTouchable() == Touchable.enabled) {
            // Local coordinates are tested against the rectangle shifted by the origin. With width
            // 100 and originX 50, x from -50 up to but not including 50 counts as a hit.
            return x >= 0 - getOriginX() && x < getWidth() - getOriginX()
                    && y >= 0 - getOriginY() && y < getHeight() - getOriginY() ? this : null;
        }
        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = getColor();
        // The actor's alpha is multiplied by the parent alpha, so a half-transparent group halves
        // this actor's opacity.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        if (region != null) {
            // The region is drawn so that its origin lands on (getX, getY), rotated and scaled
            // about that point.
            batch.draw(region, getX()-getOriginX(), getY()-getOriginY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation());
        }
    }

    /**
     * A parent must be set, because the new x is measured from the parent's width.
     */
    public void flip() {
        if (region != null) {
            region.flip(true, false);
        }
        // Mirrors both x and the origin. With parent width 800, x 200, width 100 and originX 30, x
        // becomes 600 and originX becomes 70.
        setX(getParent().getWidth() - getX());
        setOriginX(getWidth() - getOriginX());
    }



}
