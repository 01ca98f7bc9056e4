// Replacement for the RUBE JSON loader library (com.fphoenix.rube), which no registry serves:
// reads a RUBE JSON export (the subset the project uses) into a WorldData.
package com.fphoenix.rube;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class JsonLoader {

	/** Reads an internal file; throws a GdxRuntimeException when it is missing or bad. */
	public static WorldData load(String internalPath) {
		return load(Gdx.files.internal(internalPath));
	}

	public static WorldData load(FileHandle file) {
		JsonValue root = new JsonReader().parse(file);
		WorldData data = new WorldData();
		for (JsonValue b = child(root, "body"); b != null; b = b.next)
			data.bodies.add(body(b));
		for (JsonValue j = child(root, "joint"); j != null; j = j.next)
			data.joints.add(new WorldData.JointData(joint(j), j.getInt("bodyA"), j.getInt("bodyB"), properties(j, true)));
		for (JsonValue i = child(root, "image"); i != null; i = i.next)
			data.images.add(image(i));
		return data;
	}

	private static JsonValue child(JsonValue value, String name) {
		JsonValue array = value.get(name);
		return array == null ? null : array.child;
	}

	/** A missing vector leaves out as it is; the number 0 stands for the zero vector. */
	private static Vector2 vec(JsonValue value, String name, Vector2 out) {
		JsonValue v = value.get(name);
		if (v == null)
			return out;
		return v.isNumber() ? out.setZero() : out.set(v.getFloat("x", 0), v.getFloat("y", 0));
	}

	private static float[] vertices(JsonValue shape) {
		JsonValue v = shape.get("vertices");
		float[] x = v.get("x").asFloatArray(), y = v.get("y").asFloatArray();
		float[] xy = new float[x.length * 2];
		for (int i = 0; i < x.length; i++) {
			xy[i * 2] = x[i];
			xy[i * 2 + 1] = y[i];
		}
		return xy;
	}

	/** Values keep their RUBE type; with withName, a missing "Name" takes the RUBE name. */
	private static CustomProperties properties(JsonValue value, boolean withName) {
		CustomProperties properties = new CustomProperties();
		for (JsonValue p = child(value, "customProperties"); p != null; p = p.next) {
			String name = p.getString("name");
			if (p.has("int"))
				properties.put(name, p.getInt("int"));
			else if (p.has("float"))
				properties.put(name, p.getFloat("float"));
			else if (p.has("string"))
				properties.put(name, p.getString("string"));
			else if (p.has("bool"))
				properties.put(name, p.getBoolean("bool"));
		}
		if (withName && properties.get("Name") == null)
			properties.put("Name", value.getString("name", ""));
		return properties;
	}

	private static BodyData body(JsonValue b) {
		BodyData data = new BodyData(b.getString("name", ""), properties(b, true));
		BodyDef def = data.def;
		def.type = BodyDef.BodyType.values()[b.getInt("type", 0)];
		vec(b, "position", def.position);
		def.angle = b.getFloat("angle", 0);
		vec(b, "linearVelocity", def.linearVelocity);
		def.angularVelocity = b.getFloat("angularVelocity", 0);
		def.linearDamping = b.getFloat("linearDamping", 0);
		def.angularDamping = b.getFloat("angularDamping", 0);
		def.gravityScale = b.getFloat("gravityScale", 1);
		def.fixedRotation = b.getBoolean("fixedRotation", false);
		def.bullet = b.getBoolean("bullet", false);
		def.awake = b.getBoolean("awake", true);
		def.active = b.getBoolean("active", true);
		for (JsonValue f = child(b, "fixture"); f != null; f = f.next)
			data.fixtures.add(fixture(f));
		return data;
	}

	private static BodyData.Fixture fixture(JsonValue f) {
		BodyData.Fixture fixture = new BodyData.Fixture();
		FixtureDef def = fixture.def;
		def.density = f.getFloat("density", 0);
		def.friction = f.getFloat("friction", 0.2f);
		def.restitution = f.getFloat("restitution", 0);
		def.isSensor = f.getBoolean("sensor", false);
		def.filter.categoryBits = (short) f.getInt("filter-categoryBits", 1);
		def.filter.maskBits = (short) f.getInt("filter-maskBits", 65535);
		def.filter.groupIndex = (short) f.getInt("filter-groupIndex", 0);
		JsonValue shape;
		if ((shape = f.get("circle")) != null) {
			fixture.type = Shape.Type.Circle;
			fixture.radius = shape.getFloat("radius");
			vec(shape, "center", fixture.center);
		} else if ((shape = f.get("polygon")) != null) {
			fixture.type = Shape.Type.Polygon;
			fixture.vertices = vertices(shape);
		} else if ((shape = f.get("chain")) != null) {
			fixture.type = Shape.Type.Chain;
			fixture.vertices = vertices(shape);
		} else {
			throw new GdxRuntimeException("RUBE fixture without circle, polygon or chain: " + f.getString("name", ""));
		}
		return fixture;
	}

	private static JointDef joint(JsonValue j) {
		String type = j.getString("type");
		JointDef def;
		if (type.equals("revolute")) {
			RevoluteJointDef d = new RevoluteJointDef();
			vec(j, "anchorA", d.localAnchorA);
			vec(j, "anchorB", d.localAnchorB);
			d.referenceAngle = j.getFloat("refAngle", 0);
			d.enableLimit = j.getBoolean("enableLimit", false);
			d.lowerAngle = j.getFloat("lowerLimit", 0);
			d.upperAngle = j.getFloat("upperLimit", 0);
			d.enableMotor = j.getBoolean("enableMotor", false);
			d.motorSpeed = j.getFloat("motorSpeed", 0);
			d.maxMotorTorque = j.getFloat("maxMotorTorque", 0);
			def = d;
		} else if (type.equals("wheel")) {
			WheelJointDef d = new WheelJointDef();
			vec(j, "anchorA", d.localAnchorA);
			vec(j, "anchorB", d.localAnchorB);
			vec(j, "localAxisA", d.localAxisA.set(0, 1)).nor();
			d.enableMotor = j.getBoolean("enableMotor", false);
			d.motorSpeed = j.getFloat("motorSpeed", 0);
			d.maxMotorTorque = j.getFloat("maxMotorTorque", 0);
			d.frequencyHz = j.getFloat("springFrequency", 0);
			d.dampingRatio = j.getFloat("springDampingRatio", 0);
			def = d;
		} else if (type.equals("weld")) {
			WeldJointDef d = new WeldJointDef();
			vec(j, "anchorA", d.localAnchorA);
			vec(j, "anchorB", d.localAnchorB);
			d.referenceAngle = j.getFloat("refAngle", 0);
			d.frequencyHz = j.getFloat("frequency", 0);
			d.dampingRatio = j.getFloat("dampingRatio", 0);
			def = d;
		} else if (type.equals("distance")) {
			DistanceJointDef d = new DistanceJointDef();
			vec(j, "anchorA", d.localAnchorA);
			vec(j, "anchorB", d.localAnchorB);
			d.length = j.getFloat("length", 1);
			d.frequencyHz = j.getFloat("frequency", 0);
			d.dampingRatio = j.getFloat("dampingRatio", 0);
			def = d;
		} else if (type.equals("rope")) {
			RopeJointDef d = new RopeJointDef();
			vec(j, "anchorA", d.localAnchorA);
			vec(j, "anchorB", d.localAnchorB);
			d.maxLength = j.getFloat("maxLength", 0);
			def = d;
		} else if (type.equals("prismatic")) {
			PrismaticJointDef d = new PrismaticJointDef();
			vec(j, "anchorA", d.localAnchorA);
			vec(j, "anchorB", d.localAnchorB);
			vec(j, "localAxisA", d.localAxisA.set(1, 0)).nor();
			d.referenceAngle = j.getFloat("refAngle", 0);
			d.enableLimit = j.getBoolean("enableLimit", false);
			d.lowerTranslation = j.getFloat("lowerLimit", 0);
			d.upperTranslation = j.getFloat("upperLimit", 0);
			d.enableMotor = j.getBoolean("enableMotor", false);
			d.motorSpeed = j.getFloat("motorSpeed", 0);
			d.maxMotorForce = j.getFloat("maxMotorForce", 0);
			def = d;
		} else {
			throw new GdxRuntimeException("Unsupported RUBE joint type: " + type);
		}
		def.collideConnected = j.getBoolean("collideBodiesConnected", false);
		return def;
	}

	private static ImageData image(JsonValue i) {
		ImageData image = new ImageData();
		image.file = i.getString("file", "");
		image.bodyIndex = i.getInt("body", -1);
		vec(i, "center", image.center);
		image.angle = i.getFloat("angle", 0);
		image.height = i.getFloat("scale", 1);
		image.aspectScale = i.getFloat("aspectScale", 1);
		image.flip = i.getBoolean("flip", false);
		JsonValue tint = i.get("colorTint");
		if (tint != null)
			image.color.set(tint.getFloat(0) / 255, tint.getFloat(1) / 255, tint.getFloat(2) / 255, tint.getFloat(3) / 255);
		image.color.a *= i.getFloat("opacity", 1);
		JsonValue corners = i.get("corners");
		if (corners != null) {
			image.cornerX = corners.get("x").asFloatArray();
			image.cornerY = corners.get("y").asFloatArray();
		} else {
			// Counter-clockwise from bottom-left around the centre, turned by the image angle.
			float hw = image.getWidth() / 2, hh = image.height / 2;
			float[] x = { -hw, hw, hw, -hw }, y = { -hh, -hh, hh, hh };
			float cos = (float) Math.cos(image.angle), sin = (float) Math.sin(image.angle);
			image.cornerX = new float[4];
			image.cornerY = new float[4];
			for (int k = 0; k < 4; k++) {
				image.cornerX[k] = image.center.x + x[k] * cos - y[k] * sin;
				image.cornerY[k] = image.center.y + x[k] * sin + y[k] * cos;
			}
		}
		image.properties = properties(i, false);
		return image;
	}
}
