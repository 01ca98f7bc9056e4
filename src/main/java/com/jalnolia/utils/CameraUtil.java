/*
 * Eases an orthographic camera toward a target position and zoom over several frames and publishes
 * the visible bounds. transformCamera stores the target and a per-frame step, derived from the
 * duration divided by the current frame delta. update must then be called every frame to advance
 * the camera one step and recompute LEFT, RIGHT, TOP and BOTTOM. All state is static, so every
 * call shares one target and a new transformCamera call replaces the previous one.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * the util to control the camera of the world
 *
 */
public class CameraUtil {
	/**the side of the x*/
	private static float OFFSET = 8;
	private static float OFFSETY = 4;
	public static float LEFT = 0;
	public static float RIGHT = 0;
	public static float TOP = 0;
	public static float BOTTOM = 0;
	private static float MAX_ZOOMOFFSET = 0.06f;
	///the aim x,y and zoom of the camera to reach
	private static float aimX=0;
	private static float aimY=0;
	private static float aimZoom = 1;


	private static float offsetX=0;
	private static float offsetY=0;
	private static float offsetZoom=0;

	/**
	 * Moves origin one step toward aim; once the next step would reach or pass aim, returns aim
	 * itself and clears offsetX so later frames stay put. A zero step also returns aim directly.
	 * The Y and Z variants do the same for offsetY and offsetZoom.
	 */
	private static float updateFactorX(float origin, float aim, float offset) {
		if (offset > 0) {
			if (origin < aim - offset)
				aim = origin + offset;
			else
				offsetX = 0;
		} else if (offset < 0) {
			if (origin + offset > aim)
				aim = origin + offset;
			else
				offsetX = 0;
		} else
			offsetX = 0;
		return aim;
	}
	private static float updateFactorY(float origin, float aim, float offset) {
		if (offset > 0) {
			if (origin < aim - offset)
				aim = origin + offset;
			else
				offsetY = 0;
		} else if (offset < 0) {
			if (origin + offset > aim)
				aim = origin + offset;
			else
				offsetY = 0;
		} else
			offsetY = 0;
		return aim;
	}
	private static float updateFactorZ(float origin, float aim, float offset) {
		if (offset > 0) {
			if (origin < aim - offset)
				aim = origin + offset;
			else
				offsetZoom = 0;
		} else if (offset < 0) {
			if (origin + offset > aim)
				aim = origin + offset;
			else
				offsetZoom = 0;
		} else
			offsetZoom = 0;
		return aim;
	}

	public static void update(OrthographicCamera camera) {
		camera.zoom = updateFactorZ(camera.zoom, aimZoom, offsetZoom);
		camera.position.x = updateFactorX(camera.position.x, aimX, offsetX);
		camera.position.y = updateFactorY(camera.position.y, aimY, offsetY);
		// Half-width is 10 and half-height 4 world units at zoom 1, scaled by zoom; at zoom 2 the
		// bounds are x ± 20 and y ± 8.
		OFFSET = 10 * camera.zoom;
		OFFSETY = 4 * camera.zoom;
		LEFT = camera.position.x - OFFSET;
		RIGHT = camera.position.x + OFFSET;
		TOP = camera.position.y + OFFSETY;
		BOTTOM = camera.position.y - OFFSETY;
	}

	/**
	 * With zero duration the step equals the whole distance, so the next update lands on the
	 * target in one frame. Otherwise, e.g. a 0.5 s duration at a 1/60 s delta gives 30 steps, each
	 * 1/30 of the distance.
	 */
	public static void transformCamera(OrthographicCamera camera, float x,float y,
                                       float zoom, float duration) {

		aimX = x;
		aimY = y;
		aimZoom = zoom;
		if (duration == 0) {
			offsetX = aimX - camera.position.x;
			offsetY = aimY - camera.position.y;
			offsetZoom = zoom - camera.zoom;
		} else {
			float times = duration / Gdx.graphics.getDeltaTime();
			offsetX = (aimX - camera.position.x) / times;
			offsetY = (aimY - camera.position.y) / times;
			offsetZoom =  (aimZoom - camera.zoom) / times;
		}
	}
	/**
	 * Position-only variant: zero duration moves the camera at once, without waiting for update,
	 * and aimZoom is left as it was.
	 */
	public static void transformCamera(OrthographicCamera camera, float x,float y,
                                       float duration) {
		aimX = x;
		aimY = y;
		if (duration == 0) {
			camera.position.x = aimX;
			camera.position.y = aimY;
			offsetX = 0;
			offsetY = 0;
		} else {
			float times = duration / Gdx.graphics.getDeltaTime();
			offsetX = (aimX - camera.position.x) / times;
			offsetY = (aimY - camera.position.y) / times;
		}
	}

	/**
	 * Zoom-only variant; zero duration sets camera.zoom at once.
	 */
	public static void transformCamera(OrthographicCamera camera, float zoom,
                                       float duration) {

		aimZoom = zoom;
		if (duration == 0) {
			offsetZoom = 0;
			camera.zoom = aimZoom;
		} else {
			float times = duration / Gdx.graphics.getDeltaTime();
			offsetZoom = (aimZoom - camera.zoom) / times;
		}
	}

	

}
