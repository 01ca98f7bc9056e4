// Replacement for the second RUBE loader library (com.gushikustudios.rube), which no registry
// serves: one image of a RUBE scene, bound to its body.
package com.gushikustudios.rube.loader.serializers.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class RubeImage {
	/** Size in metres. */
	public float width, height;
	/** Angle relative to the body. */
	public float angleInRads;
	/** The file as written in the scene. */
	public String file;
	public boolean flip;
	/** The body the image is on, null for none. */
	public Body body;
	/** Tint with the opacity in alpha. */
	public Color color;
	/** Centre relative to the body. */
	public Vector2 center;
}
