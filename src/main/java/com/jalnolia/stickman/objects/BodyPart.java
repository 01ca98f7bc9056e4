/*
 * Wraps one ImageUtils sprite of the rider's body and swaps its texture region to show up to three
 * blood marks. Hand parts whose names end in _0 or _1 get a region chosen by the current car id.
 * Each call to blood adds a letter for a new mark and looks up the region named after the part
 * plus those letters.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.utils.box2d.ImageUtils;

public class BodyPart {
    ImageUtils data;
    /**
     * One flag for each of the three mark points, 0 to 2.
     */
    boolean[] bloods = {false,false,false};
    String name;
    /**
     * Holds the letters for the marks so far, always in the order a, b, c.
     */
    StringBuilder bloodName = new StringBuilder();

    public BodyPart(ImageUtils data) {
        this.data = data;
        this.name = data.getName();
        // For example, "hand_1" is shortened to "hand", then region index 0 is used when CARID is
        // 0 or 4 and index 1 otherwise. If that region is missing, the sprite keeps its region.
        if (name.contains("hand")&&(name.endsWith("_0")||name.endsWith("_1"))) {
            name = name.substring(0,name.length()-2);
            TextureRegion region;
            if (VehicleConfig.CARID==0||VehicleConfig.CARID==4) {
                region = Asset.instance.vehicle.findRegion(name,0);
            } else {
                region = Asset.instance.vehicle.findRegion(name,1);
            }
            if (region != null) {
                this.data.setRegion(region);
            }
        }
    }

    /**
     * point must be -1, 0, 1 or 2. -1 does nothing, any other value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException, and a point already marked is ignored.
     */
    public void blood(int point) {
        if (point==-1) {
            return;
        }
        if (!bloods[point]) {
            bloods[point] = true;
            if (point==0) {
                bloodName.insert(0,'a');
            } if (point==1) {
                if (bloods[0]) {
                    bloodName.insert(1,'b');
                }else if(bloods[2]){
                    bloodName.insert(0,'b');
                }else{
                    bloodName.append('b');
                }
            } if (point==2) {
                bloodName.insert(bloodName.length(),'c');
            }
            // For a part named "arm" with marks 0 and 1, this looks up "arm_ab". A missing region
            // only prints a message, and the current one is kept.
            TextureRegion region = Asset.instance.vehicle.findRegion(name+"_"+bloodName.toString());
            if(region!=null) {
                data.setRegion(region);
            }else{
                System.out.println("can not find bloodPoint "+name+"_"+bloodName.toString());
            }
        }
    }
}
