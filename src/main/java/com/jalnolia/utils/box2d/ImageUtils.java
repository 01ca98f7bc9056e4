/*
 * Pairs a Box2D body with its RUBE image data and draws the image at the body's position through a
 * Drawer. The texture region comes from setRegion. The draw layer is the "Index" property, or 0
 * when it is absent.
 */
package com.jalnolia.utils.box2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.fphoenix.rube.Drawer;
import com.fphoenix.rube.ImageData;

public class ImageUtils {
    protected Body body;
    ImageData data;
    TextureRegion region;
    protected boolean hasRegion = false;
    Vector2 position = new Vector2();
    int layer;

    public ImageUtils(Body body, ImageData data) {
        this.body = body;
        this.data = data;
        //读取图片的index位置
        if (data.getProperties().get("Index") == null)
            layer = 0;
        else
            layer = data.getProperties().get("Index", Integer.class);
        //如果body不为空，则为图片定位
        if (body != null)
            position.set(body.getPosition());
    }

    public void draw(Drawer drawer, SpriteBatch batch) {
        //如果刚体休眠,则图片的位置固定, 否则更新位置
        if (body != null && body.isAwake())
            position.set(body.getPosition());
        drawer.draw(batch, body, data, region, position.x, position.y);
    }

    public TextureRegion getRegion() {
        return region;
    }

    public String getName() {
        return data.getFilename();
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    public Body getBody() {
        return body;
    }

    public int getImageIndex() {
        return layer;
    }

}
