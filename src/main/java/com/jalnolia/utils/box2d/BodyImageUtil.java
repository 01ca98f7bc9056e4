/*
 * Draws a Box2D body's image, and during a short hit effect tints it with a color shader and
 * overlays a smaller bone image. blood() starts the effect, update() fades it on each draw, and
 * setChangeRed controls whether the effect is drawn.
 */
package com.jalnolia.utils.box2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.fphoenix.rube.Drawer;
import com.fphoenix.rube.ImageData;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.ShaderUtil;

public class BodyImageUtil extends ImageUtils {
    float red, blue, green, rOffset, bOffset, gOffset, time = 20;
    boolean changeRed = false, blood = false;
    float alpha = 1;
    float[] cornerX, cornerY, boneCornerX, boneCornerY;
    TextureRegion boneRegion;

    public BodyImageUtil(Body body, ImageData data) {
        super(body, data);
        //加载底下的骨骼
        String[] names = data.getFilename().split("_");
        cornerX = data.getCornerX();
        cornerY = data.getCornerY();
        boneCornerX = new float[cornerX.length];
        boneCornerY = new float[cornerY.length];
        int i;
        for (i = 0; i < boneCornerX.length; i++) {
            // The bone uses the image's corner offsets scaled to 60%.
            boneCornerX[i] = cornerX[i] * 0.6f;
        }
        for (i = 0; i < boneCornerY.length; i++) {
            boneCornerY[i] = cornerY[i] * 0.6f;
        }
        boneRegion = Asset.instance.vehicle.findRegion(names[1] + "_bone");
    }

    @Override
    public void draw(Drawer drawer, SpriteBatch batch) {
        update(batch);
        if (changeRed && blood) {
            batch.setShader(ShaderUtil.getColorShader());
            ShaderUtil.getColorShader().setUniformf("r", red);
            ShaderUtil.getColorShader().setUniformf("g", green);
            ShaderUtil.getColorShader().setUniformf("b", blue);
        }
        if (body != null) {
            //如果刚体休眠,则图片的位置固定, 否则更新位置
            if (body.isAwake())
                position.set(body.getPosition());
            // Skips images more than 2 units outside the camera's horizontal bounds.
            if (position.x > CameraUtil.LEFT - 2 && position.x < CameraUtil.RIGHT + 2) {
                // Set before each draw because the bone pass below swaps the bone corners into the
                // same data.
                data.setCornerX(cornerX);
                data.setCornerY(cornerY);
                drawer.draw(batch, body, data, region, position.x, position.y);
            }
        }
        if (changeRed && blood) {
            batch.setShader(null);
            if (boneRegion != null) {
                data.setCornerX(boneCornerX);
                data.setCornerY(boneCornerY);
                drawer.draw(batch, body, data, boneRegion, position.x, position.y);
            }
        }
        data.setCornerX(cornerX);
        data.setCornerY(cornerY);
    }

    private void update(SpriteBatch batch) {
        if (blood) {
            if (red > 1)
                red -= rOffset;
            if (green < 1)
                green += gOffset;
            if (blue < 1)
                blue += bOffset;
            // Steps a fixed 0.0167 per draw call, so the effect's length counts frames, not
            // elapsed time.
            time -= 0.0167f;
            if (time <= 0)
                blood = false;
        }
    }

    /**
     * Does nothing while an effect is running. Example: red starts at 8 and drops by 7 × 0.0167 /
     * 1.6 ≈ 0.073 per frame, while green and blue rise by about 0.0104. All three reach about 1
     * after roughly 96 frames, when time runs out.
     */
    public void blood() {
        if (!blood) {
            time = 1.6f;
            blood = true;
            alpha = 1;
            red = 8;
            green = 0;
            blue = 0;
            gOffset = 0.0167f / time;
            bOffset = 0.0167f / time;
            rOffset = (red - 1) * 0.0167f / time;
        }
    }

    public void setChangeRed(boolean flag) {
        changeRed = flag;
    }
}
