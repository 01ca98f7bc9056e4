// Replacement for the RUBE JSON loader library (com.fphoenix.rube), which no registry serves:
// one body of a RUBE file as read by JsonLoader (its definition in file coordinates, fixtures,
// custom properties).
package com.fphoenix.rube;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;

public class BodyData {
	final String name;
	final BodyDef def = new BodyDef();
	final Array<Fixture> fixtures = new Array<Fixture>();
	final CustomProperties properties;

	BodyData(String name, CustomProperties properties) {
		this.name = name;
		this.properties = properties;
	}

	/** The RUBE name. */
	public String getName() {
		return name;
	}

	/** The position in the file, before the loader moves and rotates it. */
	public Vector2 getPosition() {
		return def.position;
	}

	/** A fixture: its definition without shape, and the shape's data (the shape is made per load). */
	static class Fixture {
		final FixtureDef def = new FixtureDef();
		Shape.Type type;
		float radius;
		final Vector2 center = new Vector2();
		float[] vertices;

		Shape createShape() {
			if (type == Shape.Type.Circle) {
				CircleShape circle = new CircleShape();
				circle.setRadius(radius);
				circle.setPosition(center);
				return circle;
			}
			if (type == Shape.Type.Polygon) {
				PolygonShape polygon = new PolygonShape();
				polygon.set(vertices);
				return polygon;
			}
			ChainShape chain = new ChainShape();
			chain.createChain(vertices);
			return chain;
		}
	}
}
