/*
 * Builds and draws the textured ground strip, near-vertical wall lines and trees of a level made
 * of line segments. createRoadSurface turns each segment into rotated draw records: near-vertical
 * ones go into one shared boundary unit, others into one unit per line array, and makeTrees
 * scatters tree records along nearly flat segments. Each unit keeps a left/right index window that
 * update() slides toward the camera's LEFT and RIGHT edges, and the draw methods render only
 * records inside those windows. createRoadSurface must run before drawing, since it loads the
 * ground and white regions.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.MyRandom;
import com.jalnolia.utils.Point;

import java.util.Comparator;

public class RoadSurfaceHandler {
    private TextureRegion drawRegion;
    private TextureRegion endSurfaceRegion;

    TextureRegion surfaceRegion;
    TextureRegion whiteRegion;
    /**
     * Cursor walked along the current segment while tiles are laid, reused for every segment.
     */
    Point temp = new Point();
    /**
     * Step between full tiles: 497 texture pixels in world units, while each full tile is drawn
     * 513 pixels wide, so neighbours overlap by 16 pixels.
     */
    float groundLength = 497/WorldConfig.RAITO;
    Array<RoadSurfaceUnit> surfaces= new Array<RoadSurfaceUnit>();
    /**
     * Near-vertical segments from every line array share this unit and are drawn as thin gray
     * lines instead of ground tiles.
     */
    RoadSurfaceUnit boundary = new RoadSurfaceUnit();
    RoadSurfaceUnit trees = new RoadSurfaceUnit();
    TextureRegion tempRegion = new TextureRegion();
    Array<TextureRegion> treeRegions = new Array<TextureRegion>();
    final float TREE_OFFSET = 3;
    public RoadSurfaceHandler(){
        // Loading stops at the first missing name, so treeRegions holds a contiguous run whose
        // size caps tree ids.
        for (int i = 1;i <= 7;i++) {
            TextureRegion temp = Asset.getBgRetion("tree"+i);
            if (temp==null)
                break;
            treeRegions.add(temp);
        }
    }

    public void createRoadSurface(Array<Array<Scene.Line>> lines){
        surfaceRegion = Asset.getBgRetion("ground");
        whiteRegion = Asset.instance.bg.findRegion("white");
        float offsetY = 0;
        // start pulls each tile back 6 pixels along the segment and origin drops it 30 pixels
        // below the line, leaving the top 2 pixels of the 32-pixel tile above it.
        float start = 6/WorldConfig.RAITO;
        float origin = 30/WorldConfig.RAITO;
        for (int k = 0;k<lines.size;k++) {
            Array<Scene.Line> lineArray = lines.get(k);
            RoadSurfaceUnit tmpSurfaces = new RoadSurfaceUnit();
            for (int i = 0; i < lineArray.size; i++) {
                Point pointA = lineArray.get(i).pointA;
                Point pointB = lineArray.get(i).pointB;

                float distance = (float) MathUtil.distance(pointA.x, pointA.y-offsetY, pointB.x, pointB.y-offsetY);
                float rotation = MathUtil.angle(pointA.x, pointA.y-offsetY, pointB.x, pointB.y-offsetY);
                makeTrees(pointA, pointB, rotation);
                // Angles are in degrees; segments between 60 and 120 or 240 and 300 become wall
                // lines stored with their pixel length.
                if( (rotation>60&&rotation<120)||(rotation>240&&rotation<300)){
                    RoadSurface surface = new RoadSurface();
                    surface.x = pointA.x;
                    surface.y = pointA.y;
                    surface.distance = WorldConfig.RAITO*distance;
                    surface.rotation = rotation;
                    boundary.surfaces.add(surface);
                    continue;
                }
                float rotationPI = (float) (rotation/180*Math.PI);
                // (x, y) is the vector (start, origin) rotated by the segment angle; at rotation 0
                // a tile sits at (Ax - 6/RAITO, Ay - 30/RAITO).
                float x = -origin*(float)Math.sin(rotationPI) + (float)Math.cos(rotationPI)*start;
                float y =  (float)Math.cos(rotationPI)*origin + (float)Math.sin(rotationPI)*start;
                temp.x = pointA.x;
                temp.y = pointA.y;
                // A segment 2.5 steps long gets two full tiles here and leaves 0.5 steps for the
                // cropped tile.
                while (distance>groundLength) {

                    RoadSurface surface = new RoadSurface();
                    surface.x = temp.x - x;
                    surface.y = temp.y - y;
                    surface.distance = 513;
                    surface.rotation = rotation;
                    surface.state = 0;

                    temp.x += groundLength* Math.cos(Math.PI*rotation/180);
                    temp.y += groundLength* Math.sin(Math.PI*rotation/180);
                    distance -= groundLength;
                    tmpSurfaces.surfaces.add(surface);
                }
                // The remainder is at most groundLength, so with start added it is at most 503
                // pixels and the crop in drawSurfaces stays left of the cap columns.
                distance+=start;
                RoadSurface surface = new RoadSurface();
                surface.x = temp.x - x;
                surface.y = temp.y - y;
                surface.distance = WorldConfig.RAITO*distance;
                surface.rotation = rotation;
                surface.state = -1;
                tmpSurfaces.surfaces.add(surface);

                // Advances past the cropped tile so the 8-pixel end cap starts where it stops.
                temp.x += distance* Math.cos(Math.PI*rotation/180);
                temp.y += distance* Math.sin(Math.PI*rotation/180);

                surface = new RoadSurface();
                surface.x = temp.x - x;
                surface.y = temp.y - y;
                surface.distance = 8;
                surface.rotation = rotation;
                surface.state = 1;
                tmpSurfaces.surfaces.add(surface);
            }
            surfaces.add(tmpSurfaces);
        }

        // Sorted by x because RoadSurfaceUnit.update slides its window assuming x order.
        boundary.sort(new Comparator<RoadSurface>() {
            @Override
            public int compare(RoadSurface o1, RoadSurface o2) {
                return o1.x<o2.x?-1:(o1.x>o2.x?1:0);
            }
        });

        trees.sort(new Comparator<RoadSurface>() {
            @Override
            public int compare(RoadSurface o1, RoadSurface o2) {
                return o1.x<o2.x?-1:(o1.x>o2.x?1:0);
            }
        });
    }
    /**
     * Last tree id chosen, kept across segments and levels to steer the next id away from
     * repeating it.
     */
    int oldTreeId = 0;
    private void makeTrees(Point pointA, Point pointB,float rotation){
        // Folds the angle into -90..90 so either drawing direction gives the same slope; 185
        // becomes 5, while 350 becomes -10 and fails the 8-degree test.
        while (rotation>90){
            rotation-=180;
        }
        while (rotation<-90){
            rotation+=180;
        }

        if(rotation>8||rotation<-8)
            return;

        // Candidates start at pointA.x every TREE_OFFSET units and stop 4 units before pointB.x,
        // so only segments running left to right get trees.
        for(float x = pointA.x;x+TREE_OFFSET+1 < pointB.x;x+=TREE_OFFSET){
            float x2 = MyRandom.getInstance().nextInt(100)/100.0f;
            x2+=x;
            // Each tree is jittered up to 0.99 units right, placed on the line by interpolation,
            // then lowered 0.15 plus 2.5 times the sine of the slope.
            float y = (x2-pointA.x)/(pointB.x-pointA.x)*(pointB.y-pointA.y)+pointA.y-0.15f;
            y-=2.5*Math.abs(MathUtils.sinDeg(rotation));

            int i = MyRandom.getInstance().nextInt(100);

            // Rolls of 31 to 99 give ids 3 to 5 and rolls of 0 to 30 give ids 0 to 2.
            if(i>30){
                if(rotation>-10&&rotation<10) {
                    i = i % 3 + 3;
                }else{
                    continue;
                }
            }else{
                i %= 3;
            }
            // A repeat steps down one id, wrapping 0 to the last loaded region; e.g. with seven
            // regions it becomes 6.
            if(i == oldTreeId){
                i = oldTreeId-1;
                if(i == -1)
                    i = treeRegions.size-1;
            }
            while(i >= treeRegions.size)
                i--;
            oldTreeId = i;

            RoadSurface surface = new RoadSurface();
            surface.x = x2;
            surface.y = y;
            surface.id = i;
            trees.surfaces.add(surface);
        }

    }

    /**
     * x and y are the world origin, rotation is in degrees and distance is the pixel width; state
     * 0 is a full tile, -1 a cropped tile and 1 an end cap; id indexes treeRegions.
     */
    class RoadSurface{
        float x,y,rotation,distance;
        int state = 0;
        int id;
    }
    /**
     * left and right form an inclusive window of indices into surfaces. Keeping it correct
     * requires surfaces sorted by x. An empty unit (a level without near-vertical or without
     * nearly flat segments) keeps right at -1, so its window is empty.
     */
    static class RoadSurfaceUnit {
        int left,right;
        Array<RoadSurface> surfaces = new Array<RoadSurface>();
        public void sort(Comparator<RoadSurface> comparator){
            surfaces.sort(comparator);
        }
        public void update(){
            if(surfaces.size==0){
                right = -1;
                return;
            }
            RoadSurface surface = surfaces.get(left);
            while (surface.x<CameraUtil.LEFT&&left<surfaces.size-1) {
                left++;
                surface = surfaces.get(left);
            }
            // When the camera moved back, walks left down until it lands on a record at or before
            // the left edge, so a tile starting offscreen but reaching into view is still drawn.
            if(left>0){
                surface = surfaces.get(left-1);
                while (surface.x>CameraUtil.LEFT&&left>0) {
                    left--;
                    surface = surfaces.get(left);
                }
            }

            // right ends on the last record not past RIGHT; indices move only as far as the camera
            // did, so cost follows scroll distance, not list length.
            if(right<surfaces.size) {
                surface = surfaces.get(right);
                while (surface.x < CameraUtil.RIGHT && right < surfaces.size-1) {
                    right++;
                    surface = surfaces.get(right);
                }
                surface = surfaces.get(right);
                while (surface.x > CameraUtil.RIGHT && right > 0) {
                    right--;
                    surface = surfaces.get(right);
                }
            }
        }
    }
    public void update(){
        updateSurface();
        boundary.update();
        trees.update();
    }

    private void updateSurface(){
        for(int i = 0;i<surfaces.size;i++){
            surfaces.get(i).update();
        }
    }

    public void drawSurfaces(SpriteBatch spriteBatch){
        // The batch tint affects every later draw, so it is reset to white before the ground
        // tiles.
        spriteBatch.setColor(0.3f,0.3f,0.3f,1);
        for(int i = boundary.left;i<=boundary.right;i++){
            RoadSurface surface = boundary.surfaces.get(i);
            spriteBatch.draw(whiteRegion, surface.x, surface.y, 0, 0, surface.distance, 3, 1/WorldConfig.RAITO, 1/WorldConfig.RAITO, surface.rotation);
        }
        spriteBatch.setColor(1,1,1,1);
        for(int i = 0;i<surfaces.size;i++){
            RoadSurfaceUnit tmpSurfaces = surfaces.get(i);
            for(int j = tmpSurfaces.left;j<=tmpSurfaces.right;j++){
                RoadSurface surface = tmpSurfaces.surfaces.get(j);

                if(surface.state==0){
                    drawRegion = surfaceRegion;
                }else if(surface.state==-1){
                    // A cropped tile shows the first distance pixels of the texture instead of
                    // stretching it; sharing tempRegion works because the batch reads its
                    // coordinates during the draw call.
                    tempRegion.setRegion(surfaceRegion,0,0,(int)surface.distance,32);
                    drawRegion = tempRegion;
                }else {
                    if(endSurfaceRegion==null){
                        endSurfaceRegion = new TextureRegion();
                        // The end cap uses columns 504 to 511 of the ground texture, built once on
                        // first use.
                        endSurfaceRegion.setRegion(surfaceRegion,504,0,8,32);
                    }
                    drawRegion = endSurfaceRegion;
                }
                // Sizes are in pixels, scaled by 1/RAITO into world units and rotated around the
                // record's origin.
                spriteBatch.draw(drawRegion, surface.x, surface.y, 0, 0, surface.distance, 32, 1/WorldConfig.RAITO, 1/WorldConfig.RAITO, surface.rotation);
            }
        }
    }

    public void drawTrees(SpriteBatch spriteBatch){
        for(int i = trees.left;i<=trees.right;i++){
            RoadSurface surface = trees.surfaces.get(i);
            TextureRegion region = treeRegions.get(surface.id);
            if(region==null)
                continue;
            spriteBatch.draw(treeRegions.get(surface.id), surface.x, surface.y, 0, 0, region.getRegionWidth(), region.getRegionHeight(), 1/WorldConfig.RAITO, 1/WorldConfig.RAITO, 0);
        }
    }
}
