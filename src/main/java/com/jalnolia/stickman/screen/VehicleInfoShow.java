/*
 * Shows a vehicle's live speed and fuel on a HUD group: it finds the "sudu" label and the
 * "prograssbar" image and subscribes to the vehicle's low-oil callback. On that callback the
 * "fuel_remind" icon blinks and the bar turns red, and hideFuelRemind() reverses both. update() is
 * meant to be called each frame to resize the bar and refresh the speed text.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.objects.VehicleInfo;

public class VehicleInfoShow {

    VehicleInfo info;
    Group group;
    Label speed;
    Image prograssbar;
    /**
     * True while the low-fuel blink is running, so repeated reminders don't add extra blink
     * actions.
     */
    boolean oilRemind=false;

    public VehicleInfoShow(Group group,VehicleInfo info){

        this.group=group;
        this.info=info;
        speed=(Label)group.findActor("sudu");
        prograssbar=(Image)group.findActor("prograssbar");
        info.addVehicleInfoListener(new VehicleInfo.VehicleInfoListener() {


            @Override
            public void oidOff() {
            }

            @Override
            public void oidRemind() {
                if (!oilRemind) {
                    fureRemind();
                }
            }
        });

    }


    public void hideFuelRemind(){
        group.findActor("fuel_remind").setVisible(false);
        oilRemind=false;
        group.findActor("fuel_remind").getActions().clear();
        // Restores the bar's normal yellow, the colour that fureRemind() replaced with red.
        prograssbar.setColor(0.99607843f, 0.8745098f, 0.20392157f, 1.0f);
    }

    private void fureRemind(){
        group.findActor("fuel_remind").setVisible(true);
        oilRemind=true;
        // Blinks forever, fading out and back in over 0.2s each, until hideFuelRemind() clears the
        // actions.
        group.findActor("fuel_remind").addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.2f),
                Actions.fadeIn(0.2f))));
        prograssbar.setColor(1.0f, 0.0f, 0.0f, 1.0f);


    }

    public void update(){
        if(prograssbar.isVisible()){
            // The bar is 100 units wide at full tank and scales with the fuel left for the current
            // car; a tank at half its MAX_FUEL entry gives a width of 50.
            prograssbar.setWidth( 100*info.getLeftOil()/ Constant.MAX_FUEL[VehicleConfig.CARID]);
            // At 1 or less the bar is hidden, and the else branch shows it again once fuel rises
            // above 1.
            if(info.getLeftOil()<=1){
                prograssbar.setVisible(false);
            }

        }else{
            if(info.getLeftOil()>1)
                prograssbar.setVisible(true);
        }


        speed.setText(info.getVelocityShow() + " km/h");

    }

}
