/*
 * Level-mode handle: it sets the driver and vehicle break ratio to 6, loads the map file for the
 * current level, and forwards rotation controls to the vehicle.
 */
package com.jalnolia.stickman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.fphoenix.rube.JsonLoader;
import com.fphoenix.rube.WorldData;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.objects.Scene;

public class GameHandleAnni extends GameHandle{

	public GameHandleAnni(StickManGame game) {
		super(game);
	}
    public void loadGame(){
    	super.loadGame();
    	vehicle.getRelo().setBreakRaio(6);
    	vehicle.setBreakRaio(6);
    }
	protected void loadScene() {
		// Tries Map<levelId+1>.json and steps down through lower ids until a file exists; for
		// example, level 4 tries Map5, then Map4, and so on. The loop stops once mapId drops below
		// 0.
		int mapId = Config.levelId+1;
		FileHandle mapFile = Gdx.files.internal("data/map/Map"+(mapId)+".json");	
		while(!mapFile.exists()&&mapId>=0){
			if(mapId>=0){
				mapId-=1;
			}
			mapFile = Gdx.files.internal("data/map/Map"+(mapId)+".json");	
		}
		scene = new Scene(this);
		WorldData sceneData = JsonLoader.load("data/map/Map"+(mapId)+".json");
		scene.loadData(sceneData);
		scene.load(new Vector2(0, 0), 0);
	}
	public void leftRound(){
		vehicle.leftRound();
	}
	public void rightRound(){
		vehicle.rightRound();
	}
	public void resetRound(){
		vehicle.resetRound();
	}
}
