/*
 * Builds the level's terrain and markers from loaded physics bodies, draws it, and answers
 * ground-height and slope queries. initBodys routes each body by its "Name" property to ground
 * building, start/checkpoint/end registration, the props handler or the enemy handler. Each ground
 * body's chain edges are joined into one ordered polyline, given thin polygon fixtures, and turned
 * into a filled polygon. update, getMaxHeight and getHeight share a cursor per polyline in
 * currentLines: -1 means left of it, Integer.MAX_VALUE means right of it, and any other value is
 * the index of the segment under the vehicle. Height queries record the segment they used, and
 * getAngle reads its slope.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.fphoenix.rube.Drawer;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.PolySpatial;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.objects.props.PropsHandle;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.DeviceUtil;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.MyRandom;
import com.jalnolia.utils.Point;

import java.util.Comparator;
import java.util.Iterator;

public class Scene extends GameObject {
	/**
	 * One filled polygon per ground body, built in createGround and rendered by drawGround.
	 */
	Array<PolySpatial> ground = new Array<PolySpatial>();
	Array<TextureRegion> dirtRegions = new Array<TextureRegion>();
	ArrayMap<Point, TextureRegion> trees = new ArrayMap<Point, TextureRegion>();
	/**
	 * Dirt decorations keyed by pooled Points; drawDirts frees each key back to the pool when it
	 * leaves the camera span.
	 */
	ArrayMap<Point, TextureRegion> dirts = new ArrayMap<Point, TextureRegion>();
	TextureRegion groundRegioin;
	/**
	 * Horizontal spacing, in world units, between dirt spawns.
	 */
	final float DIRT_OFFSET = 0.15f;
	/**
	 * Edges of the span already filled with dirt; updateDirts moves them to follow the camera.
	 */
	float dirtLeft, dirtRight;
	float originX, originY;
	
	TextureRegion tempRegion = new TextureRegion();
	Vector2 tmpVectorA = new Vector2();
	End end;
	/**
	 * One ordered segment list per ground body, sorted by the x of its first point once loading
	 * ends.
	 */
	Array<Array<Line>> lines = new Array<Array<Line>>();
	/**
	 * Cursor per polyline, keyed by the same Array instance held in lines.
	 */
	ArrayMap<Array<Line>, Integer> currentLines = new ArrayMap<Array<Line>, Integer>();
	/**
	 * Starts far to the right until an "end" body sets it.
	 */
	Vector2 endPosition = new Vector2();
	/**
	 * Body names passed to the props handler; initBodys matches them exactly.
	 */
	public final Array<String> PROP_NAME = new Array<String>();
	/**
	 * Receives the leftmost start point and rightmost end point of each ground body's segments.
	 */
	private Array<Point> boundary = new Array<Point>();
	RoadSurfaceHandler roadSurfaceHandler = new RoadSurfaceHandler();
	/**
	 * Four reusable corners for the quads built in createGroundPolygonFixture.
	 */
	Vector2[] vectors = new Vector2[4];
	private int oldTreeId = -1;
	Point temp = new Point();
	PropsHandle propsHandle;
	OrthographicCamera camera;

	public Scene(GameHandle handle) {
		super(handle);
		for (int i = 0; i < vectors.length; i++) {
			vectors[i] = new Vector2();
		}
		drawer = new Drawer();
		for (int i = 1; i <= 5; i++) {
			// Loads five regions, ground_tu1 to ground_tu5; createDirt picks one with nextInt(5),
			// so the two counts must agree.
			dirtRegions.add(Asset.getBgRetion("ground_tu" + i));
		}
		endPosition.set(Integer.MAX_VALUE, 0);
		propsHandle = handle.getPropsHandle();
		camera = handle.getCamera();
		PROP_NAME.add("Pendulum");
		PROP_NAME.add("Thorns");
		PROP_NAME.add("Magnetic_Coil");
		PROP_NAME.add("Saw");
		PROP_NAME.add("Bow");
		PROP_NAME.add("Rolling_Rock");
		PROP_NAME.add("Accelerate_Zone");
		PROP_NAME.add("TNT");
		PROP_NAME.add("Board");
		PROP_NAME.add("Chest_Small");
		PROP_NAME.add("Chest_Big");
		PROP_NAME.add("platform");
	}

	@Override
	protected void initBodys() {
		bodies.begin();
		for (Body body : bodies) {
			// Checks run in order: substring tests catch any name containing "Ground" or
			// "checkpoint", exact tests handle the rest, and names matching nothing are ignored.
			String bodyName = (String) customProperties.get(body).get("Name");
			if (bodyName.contains("Ground")) {
				createGround(body);
			} else if (bodyName.equals("start")) {
				// The start is also registered as the first checkpoint.
				handle.addCheckPoint(body.getPosition());
				handle.setStartPosition(body.getPosition());
			} else if (bodyName.contains("checkpoint")) {
				handle.addCheckPoint(body.getPosition());
			} else if (bodyName.equals("end")) {
				endPosition.set(body.getPosition());
				handle.setEndPosition(endPosition);
				end = new End(handle);
			} else if (PROP_NAME.contains(bodyName, false)) {
				createProps(bodyName, body);
			} else if (bodyName.equals("enemy")) {
				String pose = (String) customProperties.get(body).get("pose");
				handle.getEnemyHandle().addEnemy(body, pose);
			}
		}
		bodies.end();
		groundRegioin = Asset.getBgRetion("ground");
		// Sorting by each polyline's first start x needs every polyline to be non-empty;
		// roadSurfaceHandler receives them in this left-to-right order.
		lines.sort(new Comparator<Array<Scene.Line>>() {

			@Override
			public int compare(Array<Line> o1, Array<Line> o2) {
				return o1.get(0).pointA.x < o2.get(0).pointA.x ? -1 : o1.get(0).pointA.x > o2.get(0).pointA.x ? 1 : 0;
			}

		});
		roadSurfaceHandler.createRoadSurface(lines);
	}

	private void createProps(String bodyName, Body body) {
		handle.getPropsHandle().createProps(bodyName, body);
	}

	private void createGround(Body body) {
		// Chain vertices are body-local, so adding the body position gives world coordinates;
		// createGroundPolygonFixture subtracts it again.
		tmpVector.set(body.getPosition());
		Array<Fixture> remveFixtures = new Array<Fixture>();
		Array<Fixture> fixtures = body.getFixtureList();
		Iterator<Fixture> iterator = fixtures.iterator();
		Array<Line> tempLines = new Array<Scene.Line>();
		Array<Line> bodyLines = new Array<Scene.Line>();
		while (iterator.hasNext()) {
			Fixture fixture = iterator.next();
			if (fixture.getShape() instanceof ChainShape) {
				ChainShape shape = (ChainShape) fixture.getShape();
				// Only vertices 0 and 1 are read, so each chain fixture counts as a single
				// segment.
				shape.getVertex(0, tmpVectorA);
				tmpVectorA.add(tmpVector);
				Point pointA = Pools.obtain(Point.class);
				pointA.x = tmpVectorA.x;
				pointA.y = tmpVectorA.y;

				shape.getVertex(1, tmpVectorA);
				tmpVectorA.add(tmpVector);
				Point pointB = Pools.obtain(Point.class);
				pointB.x = tmpVectorA.x;
				pointB.y = tmpVectorA.y;
				tempLines.add(new Line(pointA, pointB));
				// Replaced chains are collected and destroyed after the loop instead of while the
				// fixture list is being iterated.
				if (createGroundPolygonFixture(pointA, pointB, body, fixture)) {
					remveFixtures.add(fixture);
				}
			}
		}
		for (int i = 0; i < remveFixtures.size; i++) {
			body.destroyFixture(remveFixtures.get(i));
		}
		tempLines.sort(new Comparator<Scene.Line>() {
			@Override
			public int compare(Line o1, Line o2) {
				return o1.pointA.x < o2.pointA.x ? -1 : o1.pointA.x > o2.pointA.x ? 1 : 0;
			}
		});
		// Because tempLines is sorted by start x, the first entry supplies the leftmost point and
		// the last entry supplies its end point.
		Line firstLine = tempLines.get(0);
		boundary.add(tempLines.get(0).pointA);
		boundary.add(tempLines.get(tempLines.size - 1).pointB);
		tempLines.removeValue(firstLine, true);
		for (int i = 0; i < tempLines.size; i++) {
			if (tempLines.get(i).pointA.x < firstLine.pointA.x) {
				firstLine = tempLines.get(i);
			}
		}
		float offset = 0.1f;
		boolean end = false;
		bodyLines.add(firstLine);
		Line currentLine = firstLine;
		// Walks the chain: the segment whose endpoint lies within 0.1 in both x and y of the
		// current end is taken next. A match by pointB reverses that segment so the polyline
		// always runs pointA to pointB; for example, with the current end at (5,2), a segment
		// (7,3)-(5.05,2.02) becomes (5.05,2.02)-(7,3).
		while (!end) {
			float x = currentLine.pointB.x;
			float y = currentLine.pointB.y;
			Line oldCurrentLine = currentLine;
			for (int i = 0; i < tempLines.size; i++) {
				Line tempLine = tempLines.get(i);
				boolean aNear = tempLine.pointA.x > x - offset && tempLine.pointA.x < x + offset
						&& tempLine.pointA.y > y - offset && tempLine.pointA.y < y + offset;
				if (aNear) {
					currentLine = tempLine;
					break;
				}
				boolean bNear = tempLine.pointB.x > x - offset && tempLine.pointB.x < x + offset
						&& tempLine.pointB.y > y - offset && tempLine.pointB.y < y + offset;
				if (bNear) {
					Point tempPoint = tempLine.pointA;
					tempLine.pointA = tempLine.pointB;
					tempLine.pointB = tempPoint;
					currentLine = tempLine;
					break;
				}
			}
			// Stops when no segment attaches. Any segments still left, because of a gap over 0.1
			// or a branch, stay out of bodyLines, and a message is printed.
			if (oldCurrentLine == currentLine) {
				end = true;
				if (tempLines.size > 0) {
					System.out.println("Scene : Create line error....");
				}
			} else {
				tempLines.removeValue(currentLine, true);
				bodyLines.add(currentLine);
			}
		}
		// Layout: the start point of each of n segments, then the end of the last segment, then
		// points 200 below that end and 200 below the first point, closing a polygon under the
		// surface. With 3 segments this gives 6 vertices, or 12 floats.
		float[] vertex = new float[(bodyLines.size + 3) * 2];
		for (int i = 0; i < bodyLines.size; i++) {
			vertex[i * 2] = bodyLines.get(i).pointA.x;
			vertex[i * 2 + 1] = bodyLines.get(i).pointA.y;
		}
		vertex[vertex.length - 6] = bodyLines.get(bodyLines.size - 1).pointB.x;
		vertex[vertex.length - 5] = bodyLines.get(bodyLines.size - 1).pointB.y;
		vertex[vertex.length - 4] = vertex[vertex.length - 6];
		vertex[vertex.length - 3] = vertex[vertex.length - 5] - 200;
		vertex[vertex.length - 2] = vertex[0];
		vertex[vertex.length - 1] = vertex[1] - 200;
		for (int i = 0; i < bodyLines.size; i++) {
			Point pointA = bodyLines.get(i).pointA;
			Point pointB = bodyLines.get(i).pointB;
			float rotation = MathUtil.angle(pointA.x, pointA.y, pointB.x, pointB.y);
			while (rotation < -180) {
				rotation += 360;
			}
			while (rotation > 180) {
				rotation -= 360;
			}
			if (rotation < -20 || rotation > 20) {
				continue;
			}

			float distance = (float) MathUtil.distance(pointA.x, pointA.y, pointB.x, pointB.y);

		}
		// The white region is inset by one texel on each side, and texture coordinates are clamped
		// into it so sampling stays inside the region.
		TextureRegion region = new TextureRegion(Asset.instance.ui.findRegion("white"));
		region.setRegion(region, 1, 1, region.getRegionWidth() - 2, region.getRegionHeight() - 2);
		PolygonRegion polygonRegion = new PolygonRegion(region, vertex, MathUtil.computeTriangles(vertex).toArray());
		float[] textureCoords = polygonRegion.getTextureCoords();
		float u = region.getU();
		float v = region.getV();
		float u2 = region.getU2();
		float v2 = region.getV2();
		for (int i = 0; i < textureCoords.length; i += 2) {
			textureCoords[i] = MathUtils.clamp(textureCoords[i], u, u2);
			textureCoords[i + 1] = MathUtils.clamp(textureCoords[i + 1], v, v2);
		}
		PolySpatial spatial = new PolySpatial(polygonRegion, body);
		ground.add(spatial);
		lines.add(bodyLines);
		// A new polyline starts with its cursor left of it.
		currentLines.put(bodyLines, -1);
	}

	private boolean createGroundPolygonFixture(Point pointA, Point pointB, Body body, Fixture fixture) {
		boolean created = false;
		// Only segments more than 0.1 wide in x get a quad reaching 0.5 units below them;
		// near-vertical segments keep their chain fixture.
		if (pointB.x > pointA.x + 0.1f || pointB.x + 0.1f < pointA.x) {
			vectors[0].set(pointA.x, pointA.y);
			vectors[1].set(pointB.x, pointB.y);
			vectors[2].set(pointB.x, pointB.y - 0.5f);
			vectors[3].set(pointA.x, pointA.y - 0.5f);
			for (int i = 0; i < vectors.length; i++) {
				vectors[i].sub(tmpVector);
			}
			PolygonShape polygonShape = new PolygonShape();
			polygonShape.set(vectors);
			Fixture tmpFixture = body.createFixture(polygonShape, 1.0f);
			// createFixture copies the shape, so it can be disposed right away. The new fixture
			// copies the chain's filter, restitution and sensor flag, and gets 0.5 more friction.
			polygonShape.dispose();
			tmpFixture.setDensity(100);
			tmpFixture.setFilterData(fixture.getFilterData());
			tmpFixture.setFriction(fixture.getFriction() + 0.5f);
			tmpFixture.setRestitution(fixture.getRestitution());
			tmpFixture.setSensor(fixture.isSensor());
			created = true;
		}
		return created;
	}

	private void updateDirts() {
		// Grows the span while the next step still fits inside the camera, jittering each x by 0
		// to 0.099. With dirtRight at 10 and RIGHT at 10.4, dirt spawns near 10 and 10.15, and
		// dirtRight stops at 10.3.
		while (dirtRight + DIRT_OFFSET < CameraUtil.RIGHT) {
			float dirtX = dirtRight + MyRandom.getInstance().nextInt(100) / 1000f;
			createDirt(dirtX);
			dirtRight += DIRT_OFFSET;
		}
		while (dirtLeft - DIRT_OFFSET > CameraUtil.LEFT) {
			float dirtX = dirtLeft - MyRandom.getInstance().nextInt(100) / 1000f;
			createDirt(dirtX);
			dirtLeft -= DIRT_OFFSET;
		}
		// Shrinks the span when the camera backs off, without spawning; drawDirts removes the old
		// entries.
		while (dirtRight - DIRT_OFFSET > CameraUtil.RIGHT) {
			dirtRight -= DIRT_OFFSET;
		}
		while (dirtLeft + DIRT_OFFSET < CameraUtil.LEFT) {
			dirtLeft += DIRT_OFFSET;
		}
	}

	private void createDirt(float dirtX) {
		// Places dirt 0.5 to about 20.5 units below the highest ground at dirtX, so it lies inside
		// the ground polygon.
		float dirtY=getMaxHeight(dirtX) - MyRandom.getInstance().nextInt(20000) / 1000f - 0.5f;
		int dirtId = MyRandom.getInstance().nextInt(5);
		TextureRegion region = dirtRegions.get(dirtId);
		if(region==null){
			System.out.println("..............");
		}
		Point point = Pools.obtain(Point.class);
		point.x = dirtX;
		point.y = dirtY;
		dirts.put(point, region);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Each cursor moves at most one segment per frame toward the vehicle's x. From MAX_VALUE
		// it re-enters at the last segment, and stepping below 0 yields -1 naturally.
		float x = handle.vehicle.getRelo().getPosition().x;
		for (int i = 0; i < lines.size; i++) {
			Array<Line> lineArray = lines.get(i);
			int currentLine = currentLines.get(lineArray);
			if (currentLine == -1) {
				if (x > lineArray.get(0).pointA.x) {
					currentLine = 0;
				}
			} else if (currentLine == Integer.MAX_VALUE) {
				if (x < lineArray.get(lineArray.size - 1).pointB.x) {
					currentLine = lineArray.size - 1;
				}
			} else {
				Line line = lineArray.get(currentLine);
				if (x > line.pointB.x) {
					currentLine++;
				} else if (x < line.pointA.x) {
					currentLine--;
				}
				// Stepping past the last segment marks the cursor as right of the polyline.
				if (currentLine >= lineArray.size) {
					currentLine = Integer.MAX_VALUE;
				}
			}
			currentLines.put(lineArray, currentLine);
		}
	}

	/**
	 * Expects batch to be drawing on entry. Draw order is trees (only on Well devices), back
	 * props, ground and end marker on the polygon batch, dirt, road surfaces, middle props, then
	 * the base object. The sprite batch is ended while the polygon batch draws.
	 */
	public void draw(SpriteBatch batch, PolygonSpriteBatch polygonSpriteBatch) {
		roadSurfaceHandler.update();
		if (DeviceUtil.state == DeviceUtil.DeviceState.Well) {
			roadSurfaceHandler.drawTrees(batch);
		}
		propsHandle.drawBack(batch, 1);
		if (polygonSpriteBatch != null) {
			batch.end();
			polygonSpriteBatch.begin();
			drawGround(polygonSpriteBatch);
			if (end != null) {
				end.draw(polygonSpriteBatch);
			}
			polygonSpriteBatch.end();
			batch.begin();
		}
		if (DeviceUtil.state == DeviceUtil.DeviceState.Well) {
			updateDirts();
			drawDirts(batch);
		}
		roadSurfaceHandler.drawSurfaces(batch);
		propsHandle.drawMiddle(batch, 1);
		super.draw(batch, 1);
	}

	private void drawGround(PolygonSpriteBatch polygonSpriteBatch) {
		polygonSpriteBatch.setProjectionMatrix(camera.combined);
		for (int i = 0; i < ground.size; i++) {
			ground.get(i).render(polygonSpriteBatch);
		}
	}

	private void drawDirts(SpriteBatch batch) {
		Iterator<ObjectMap.Entry<Point, TextureRegion>> iterator = dirts.entries();
		while (iterator.hasNext()) {
			ObjectMap.Entry<Point, TextureRegion> next = iterator.next();
			TextureRegion region = next.value;
			Point point = next.key;
			// Entries outside the camera's horizontal span are freed; the rest are drawn at scale
			// 1/RAITO, centred on x with their bottom at y.
			if (point.x < CameraUtil.LEFT || point.x > CameraUtil.RIGHT) {
				Pools.free(point);
				iterator.remove();
			} else {
				batch.draw(region, point.x - 1f / WorldConfig.RAITO * region.getRegionWidth() / 2f, point.y, 0, 0,
						region.getRegionWidth(), region.getRegionHeight(), 1f / WorldConfig.RAITO, 1f / WorldConfig.RAITO,
						0);
			}
		}
	}

	/**
	 * Returns the highest ground among all polylines at x, or -2000 if none covers it. Each search
	 * starts from the stored cursor but moves only a local copy, so currentLines is left
	 * unchanged; currentGroundLine is set to the winning segment.
	 */
	public float getMaxHeight(float x) {
		float maxHeight = -2000;
		for (int i = 0; i < lines.size; i++) {
			Array<Line> lineArray = lines.get(i);
			int lineSize = lineArray.size;
			int currentLine = currentLines.get(lineArray);
			if (currentLine == -1) {
				if (x > lineArray.get(0).pointA.x) {
					currentLine = 0;
				} else {
					continue;
				}
			}
			if (currentLine == Integer.MAX_VALUE) {
				if (x < lineArray.get(lineSize - 1).pointB.x) {
					currentLine = lineSize - 1;
				} else {
					continue;
				}
			}
			boolean lineUseful = true;
			// Steps forward until the segment ends at or beyond x; running off the end means x is
			// past this polyline. It then steps back until the segment starts at or before x.
			while (x > lineArray.get(currentLine).pointB.x) {
				currentLine++;
				if (currentLine >= lineSize) {
					currentLine = Integer.MAX_VALUE;
					lineUseful = false;
					break;
				}
			}
			if (lineUseful) {
				while (x < lines.get(i).get(currentLine).pointA.x) {
					currentLine--;
					if (currentLine == -1) {
						lineUseful = false;
						break;
					}
				}
			}
			if (lineUseful) {
				Line currentCheckLine = lines.get(i).get(currentLine);
				Point pointA = currentCheckLine.pointA;
				Point pointB = currentCheckLine.pointB;
				// Linear interpolation along the segment: for A(0,1), B(4,3) and x=1, height =
				// 1/4·2+1 = 1.5.
				float height = (x - pointA.x) / (pointB.x - pointA.x) * (pointB.y - pointA.y) + pointA.y;
				if (maxHeight < height) {
					maxHeight = height;
					currentGroundLine = currentCheckLine;
				}
			}
		}
		return maxHeight;
	}

	/**
	 * Uses only each polyline's current segment, extrapolated to x, and skips heights that are not
	 * below cameraY+1. If the best is under cameraY-10, including the -2000 no-hit case, it
	 * returns cameraY+1.
	 */
	public float getHeight(float x) {
		float cameraY = camera.position.y;
		float maxHeight = -2000;
		for (int i = 0; i < lines.size; i++) {
			Array<Line> lineArray = lines.get(i);
			int currentLine = currentLines.get(lineArray);
			if (currentLine == -1 || currentLine == Integer.MAX_VALUE) {
				continue;
			}
			Line currentCheckLine = lines.get(i).get(currentLine);
			Point pointA = currentCheckLine.pointA;
			Point pointB = currentCheckLine.pointB;
			float height = (x - pointA.x) / (pointB.x - pointA.x) * (pointB.y - pointA.y) + pointA.y;
			if (maxHeight < height) {
				if (cameraY > height - 1) {
					maxHeight = height;
					currentGroundLine = currentCheckLine;
				}
			}
		}
		if (maxHeight < cameraY - 10) {
			maxHeight = cameraY + 1;
		}
		return maxHeight;
	}

	Line currentGroundLine;

	/**
	 * Returns 0 until a height query has set currentGroundLine.
	 */
	public float getAngle() {
		float angle;
		if (currentGroundLine != null) {
			Point pointA = currentGroundLine.pointA;
			Point pointB = currentGroundLine.pointB;
			angle = MathUtil.angle(pointA.x, pointA.y, pointB.x, pointB.y);
		} else {
			angle = 0f;
		}
		return angle;
	}

	
	/**
	 * A ground segment with mutable endpoints; createGround may swap them so pointA is the
	 * upstream end.
	 */
	public static class Line {
		Point pointA;
		Point pointB;

		public Line(Point pointA, Point pointB) {
			this.pointA = pointA;
			this.pointB = pointB;
		}
	}

	
}
