/*
 * Keeps every prop in one of three draw layers, back, middle and front, each keyed by a pooled
 * Point holding the body's position at creation. createProps picks the prop class and layer from a
 * name, and only Saw can leave the middle layer. addProp ties a prop to an external id and defers
 * its creation through the game handle. update steps all three layers in back, middle, front
 * order, while each draw method renders a single layer so the caller can interleave other drawing.
 */
package com.jalnolia.stickman.objects.props;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.Point;

public class PropsHandle {

	/**
	 * The Point key only records a position; lookup by body goes through contains.
	 */
	ArrayMap<Point, BaseProp> propsBack = new ArrayMap<Point, BaseProp>();
	ArrayMap<Point, BaseProp> propsMiddle = new ArrayMap<Point, BaseProp>();
	ArrayMap<Point, BaseProp> propsFront = new ArrayMap<Point, BaseProp>();
	/**
	 * Props placed through addProp, keyed by the caller's id, so each id holds at most one prop.
	 */
	ArrayMap<Integer, BaseProp> addProps = new ArrayMap<Integer, BaseProp>();
	GameHandle handle;

	/**
	 * These three arrays are parallel: a propId indexes the display name, the name passed to
	 * createProps and the price, e.g. propId 1 is "Pendulum" priced 50000.
	 */
	public static String[] PROP_DISPLAY_NAME = {"Saws", "Pendulum", "Thorn", "Bow", "Accelerate zone", "TNT", "Magnetic Coil", "Rolling Rock"};
	public static String[] PROP_USE_NAME = {"Saw", "Pendulum", "Thorns", "Bow", "Accelerate_Zone", "TNT", "Magnetic_Coil", "Rolling_Rock"};
	public static int[] PRICE = {10000, 50000, 5000, 20000, 3000, 100000, 80000, 80000};

	public PropsHandle(GameHandle h) {
		this.handle = h;
	}

	public void addProp(final int id, final int propId, final Body body) {
		BaseProp p = addProps.get(id);
		if (p != null) {
			// The same kind at this id means nothing to do; a different kind is removed from the
			// layers first, and its id entry is overwritten when the new prop is put.
			if (PropsHandle.PROP_USE_NAME[propId].equals(p.name)) {
				return;
			} else {
				removeProp(p);
			}
		}

		// Creation is deferred, so addProps holds the new prop only after the runnable has run.
		handle.postRunnable(new Runnable() {
			@Override
			public void run() {
				BaseProp prop = createProps(PROP_USE_NAME[propId], body);
				if (prop == null) {
					System.out.println("create prop failure  " + PROP_USE_NAME[propId]);
				}
				addProps.put(id, prop);
			}
		});
	}

	public void removeProp(BaseProp p) {
		// The prop's layer is not recorded, so all three maps are tried; false means values are
		// matched with equals rather than identity.
		propsBack.removeValue(p, false);
		propsFront.removeValue(p, false);
		propsMiddle.removeValue(p, false);
		p.clear();
	}

	public BaseProp createProps(String name, Body b) {
		BaseProp prop = null;
		Point p = Pools.obtain(Point.class);
		Vector2 bp = b.getPosition();
		p.x = bp.x;
		p.y = bp.y;
		// Layer 0 is middle, -1 is back, and any other value goes to front.
		int layer = 0;
		if (name.equals("Pendulum")) {
			prop = new Pendulum(handle, b, name);
		} else if (name.equals("Thorns")) {
			prop = new Thorns(handle, b, name);
		} else if (name.equals("Magnetic_Coil")) {
			prop = new MagneticCoil(handle, b, name);
		} else if (name.equals("Saw")) {
			prop = new Saw(handle, b, name);
			// Saw reads "location": e.g. 1 puts it in front, and a missing value puts it in the
			// back.
			Object temp = handle.getScene().getProperties(b).get("location");
			if (temp != null) {
				layer = (Integer) temp;
			} else {
				layer = -1;
			}
		} else if (name.equals("Bow")) {
			prop = new Bow(handle, b, name);
		} else if (name.equals("Rolling_Rock")) {
			prop = new RollingRock(handle, b, name);
		} else if (name.equals("Accelerate_Zone")) {
			prop = new AccelerateZone(handle, b, name);
		} else if (name.equals("TNT")) {
			prop = new TNT(handle, b, name);
		} else if (name.equals("Board")) {
			prop = new Board(handle, b, name);
		} else if (name.equals("Chest_Small")) {
			prop = new ChestSmall(handle, b, name);
		} else if (name.equals("Chest_Big")) {
			prop = new ChestBig(handle, b, name);
		} else if (name.equals("platform")) {
			prop = new MovePlatform(handle, b, name);
		}
		if (layer == -1) {
			propsBack.put(p, prop);
		} else if (layer == 0) {
			propsMiddle.put(p, prop);
		} else {
			propsFront.put(p, prop);
		}
		return prop;
	}

	public void update(float delta) {
		for (ObjectMap.Entry<Point, BaseProp> e : propsBack.entries()) {
			e.value.update(delta);
		}
		for (ObjectMap.Entry<Point, BaseProp> e : propsMiddle.entries()) {
			e.value.update(delta);
		}
		for (ObjectMap.Entry<Point, BaseProp> e : propsFront.entries()) {
			e.value.update(delta);
		}
	}

	public void drawFronts(SpriteBatch batch, float parentAlpha) {
		for (ObjectMap.Entry<Point, BaseProp> e : propsFront.entries()) {
			e.value.draw(batch, parentAlpha);
		}
	}

	public void drawBack(SpriteBatch batch, float parentAlpha) {
		for (ObjectMap.Entry<Point, BaseProp> e : propsBack.entries()) {
			e.value.draw(batch, parentAlpha);
		}
	}

	public void drawMiddle(SpriteBatch batch, float parentAlpha) {
		for (ObjectMap.Entry<Point, BaseProp> e : propsMiddle.entries()) {
			e.value.draw(batch, parentAlpha);
		}
	}

	private boolean checkPoint(Point p) {
		if (p.x > CameraUtil.RIGHT || p.x < CameraUtil.LEFT) {
			return false;
		}
		return true;
	}

	/**
	 * Searches middle, then back, then front, and returns the first prop that owns the body, or
	 * null if none does.
	 */
	public BaseProp contains(Body b) {
		for (BaseProp bp : propsMiddle.values()) {
			if (bp.contains(b)) {
				return bp;
			}
		}
		for (BaseProp bp : propsBack.values()) {
			if (bp.contains(b)) {
				return bp;
			}
		}
		for (BaseProp bp : propsFront.values()) {
			if (bp.contains(b)) {
				return bp;
			}
		}
		return null;
	}
}
