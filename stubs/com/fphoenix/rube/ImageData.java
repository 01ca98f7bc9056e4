// Replacement for the RUBE JSON loader library (com.fphoenix.rube), which no registry serves:
// one image of a RUBE file: file, body index, the quad's corners relative to the body, properties.
package com.fphoenix.rube;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class ImageData {
	String file;
	int bodyIndex = -1;
	final Vector2 center = new Vector2();
	float angle, height = 1, aspectScale = 1;
	boolean flip;
	final Color color = new Color(Color.WHITE);
	float[] cornerX, cornerY;
	CustomProperties properties;

	/** The "file" as written in the RUBE file. */
	public String getFilename() {
		return file;
	}

	/** Index of the body in the file's body order, -1 when the image has no body. */
	public int getBodyIndex() {
		return bodyIndex;
	}

	/** The four corners' x relative to the body, counter-clockwise from bottom-left. */
	public float[] getCornerX() {
		return cornerX;
	}

	public void setCornerX(float[] cornerX) {
		this.cornerX = cornerX;
	}

	public float[] getCornerY() {
		return cornerY;
	}

	public void setCornerY(float[] cornerY) {
		this.cornerY = cornerY;
	}

	public CustomProperties getProperties() {
		return properties;
	}

	/** Centre relative to the body. */
	public Vector2 getCenter() {
		return center;
	}

	/** Angle relative to the body, in radians. */
	public float getAngle() {
		return angle;
	}

	public float getWidth() {
		return height * aspectScale;
	}

	public float getHeight() {
		return height;
	}

	public boolean isFlip() {
		return flip;
	}

	/** The tint with the opacity in alpha. */
	public Color getColor() {
		return color;
	}
}
