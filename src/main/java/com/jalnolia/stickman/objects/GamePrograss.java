/*
 * Turns the camera's horizontal travel between a start point and an end point into a 0..100
 * progress value each frame. While the game is running, update moves a cursor, sets a percent
 * label and feeds the distance score and progress into Score. It ends the game as a success once
 * progress reaches 100. setStart must come before setEnd, because setEnd measures distance from
 * the stored start.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.constant.Constant;
import com.jalnolia.stickman.loader.LevelDataLoader;

public class GamePrograss {
	
	Vector2 start = new Vector2();
	Vector2 end = new Vector2();
	
	OrthographicCamera camera;
	Group group;
	Label percentLabel;
	GameHandle handle;
	int prograss;	
	int MaxScore;	
	float distance;
	Actor cursor;
	
	
	public GamePrograss(GameHandle handle,OrthographicCamera camera,Group group){
		this.handle = handle;
		this.camera = camera;
		this.group = group;
		group.setTransform(false);
		cursor = group.findActor("prograss_cursor");
		percentLabel = (Label) group.findActor("prograss");
		// The level's full distance score, looked up under key levelId+1.
		MaxScore = LevelDataLoader.levelscore.get(Config.levelId+1).distanceScore;
		prograss = 0;
	}

	public void setStart(Vector2 pos){
		start.set(pos);
	}
	
	public void setEnd(Vector2 pos){
		end.set(pos);
		// For example, start.x 0 and end.x 101 give a distance of 100. A zero distance makes the
		// division in update yield an infinite or NaN result.
		distance = end.x - start.x-1;
	}
	
	public void update(){
		if(handle.getState()==GameHandle.GameState.gaming){
			// The camera is offset per vehicle, so that offset is removed before measuring. For
			// example, camera x 60, offset 10, start 0 and distance 100 give floor(100*50/100) =
			// 50.
			prograss = MathUtils.floorPositive((100)*(camera.position.x-Constant.CAMERAOFFSETX[VehicleConfig.CARID] - start.x)/distance);
			// getPrograss clamps the field itself, so the score below also sees a value in 0..100. The
			// cursor moves 2 px per percent.
			cursor.setX(getPrograss()*2);
			percentLabel.setText(getPrograss()+"%");
			// Integer maths, so with MaxScore 2000 and progress 37 the distance score is
			// 2000*37/100 = 740.
			Score.setDistanceScore(MaxScore * prograss / 100);
			Score.setPrograss(prograss);
		}
		// The check happens after the clamp, so progress past the end still counts as exactly 100.
		if(handle.getState()==GameHandle.GameState.gaming && prograss >= 100){
			handle.end(GameHandle.EndState.success);
		}
	}
	
	
	/**
	 * The clamp is written back into the field, not only returned.
	 */
	public int getPrograss(){
		if(prograss<0){
			prograss = 0;
		}
		if(prograss>100){
			prograss = 100;
		}
		return prograss;
	}
}
