/*
 * Keeps the actor's origin at a fixed fraction of its width and height, recomputing it whenever
 * the size or an anchor fraction changes. The fractions default to 0.5, 0.5, the centre. The
 * setAnchor*Position methods place the actor so that its current origin lands on the given point,
 * so the size must be set first.
 */
package com.jalnolia.utils.objects;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 增加了一个锚点，方便对actor进行定位
 */
public class AnchorActor extends Actor {
    /**
     * 锚点位置相对于actor宽高的比例，一般是实数
     */
    protected float anchorX = 0.5f, anchorY = 0.5f;

    public AnchorActor() {
        updateOrigin();
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        anchorChanged();
    }

    public void setAnchorX(float x) {
        anchorX = x;
        anchorChanged();
    }

    public void setAnchorY(float y) {
        anchorY = y;
        anchorChanged();
    }

    @Override
    protected void sizeChanged() {
        updateOrigin();
    }

    protected void anchorChanged() {
        updateOrigin();
    }

    public void updateOrigin() {
        setOrigin(getWidth() * anchorX, getHeight() * anchorY);
    }

    /**
     * 设置锚点的位置，也即确定制定点的位置就是锚点在stage中的位置
     *
     * @param x 期望锚点显示的x位置
     * @param y 期望锚点显示的y位置
     */
    public void setAnchorPosition(float x, float y) {
        // Example: size 100 by 40 with anchor (0.5, 0.5) gives origin (50, 20), so
        // setAnchorPosition(200, 100) puts the actor at (150, 80).
        float pox = x - getOriginX(), poy = y - getOriginY();
        setPosition(pox, poy);
    }

    /**
     * 设置锚点的x值，也即确定制定点的x位置就是锚点在stage中的x位置
     *
     * @param x 期望锚点显示的x位置
     */
    public void setAnchorXPosition(float x) {
        float pox = x - getOriginX();
        setX(pox);
    }

    public void setAnchorYPosition(float y) {
        float poy = y - getOriginY();
        setY(poy);
    }
}
