/*
 * Tracks the furthest checkpoint reached along x and the vehicle oil left when it was reached.
 * Checkpoints stay sorted by x after every add, and getCheckPoint needs at least one checkpoint to
 * have been added.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.utils.Point;

import java.util.Comparator;

public class CheckPointUtil
{
	Array<Point> checkPoints = new Array<>();
	private int achieveId = 0;
	float oil = -1;
	private GameHandle handle;
	public CheckPointUtil(GameHandle handle) {
		this.handle = handle;
	}
	public void addCheckPoint(Vector2 point){
		checkPoints.add(new Point(point.x, point.y));
		checkPoints.sort(comparator);
	}
	
	Comparator<Point> comparator = new Comparator<Point>() {
		@Override
		public int compare(Point o1, Point o2) {
			return o1.x < o2.x ? -1 : o1.x >o2.x ? 1 : 0;
		}
	};
	public void update(float x){
		if(achieveId + 1 < checkPoints.size){
			// Advances at most one checkpoint per call, and only once x is 7 past it: a next
			// checkpoint at x 100 is reached when x is 107 or more.
			if(checkPoints.get(achieveId + 1).x <= x - 7){
				achieveId++;
				oil = handle.vehicle.info.getLeftOil();
			}
		}
		// -1 marks oil as not yet recorded, so the first update stores the current amount even
		// before any checkpoint is passed.
		if(oil == -1){
			oil = handle.vehicle.info.getLeftOil();
		}
	}

	public Point getCheckPoint(){
		return checkPoints.get(achieveId);
	}

	public float getOil() {
		return oil;
	}
}
