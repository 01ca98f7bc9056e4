/*
 * Standalone libGDX Game for a loading check. create() builds a Box2D world with downward gravity
 * and loads two RUBE JSON scenes into it with one Box2dLoader: a car placed 3 units up and a map
 * at the origin. It then loads the picture atlas both directly and through the shared Asset
 * manager. render() clears the screen to black and opens and closes a SpriteBatch with the
 * camera's projection.
 */
package com.jalnolia.stickman.test;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.ArrayMap;
import com.fphoenix.rube.Box2dLoader;
import com.fphoenix.rube.Drawer;
import com.fphoenix.rube.JsonLoader;
import com.fphoenix.rube.WorldData;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Asset;

public class Test extends Game {

    World world;
    WorldData map;
    Drawer drawer;
    WorldData relo;
    Box2dLoader loader;
    Box2DDebugRenderer renderer;
    SpriteBatch batch;
    OrthographicCamera camera;
    ArrayMap<String, TextureRegion> regions;
    TextureAtlas atlas;

    GameHandle handle;

    /**
     * Pixels per world unit, so the 800x480 view becomes a camera of about 13.3 by 8 units.
     */
    final int worldScale = 60;

    @Override
    public void create() {
        world = new World(new Vector2(0, -10), true);
        relo = JsonLoader.load("relo_car_0.json");
        loader = new Box2dLoader();
        // The offset lifts the car 3 units, so it starts above the map loaded next into the same
        // world.
        loader.load(world, relo, new Vector2(0, 3));

        renderer = new Box2DDebugRenderer();
        camera = new OrthographicCamera(800f / worldScale, 480f / worldScale);

        map = JsonLoader.load("test.json");
        loader.load(world, map, new Vector2(0, 0));

        batch = new SpriteBatch();
        drawer = new Drawer();
        regions = new ArrayMap<>();

        atlas = new TextureAtlas(Gdx.files.internal("image/pic.atlas"));
        Asset.instance.getManager().load("image/pic.atlas", TextureAtlas.class);
        // Blocks until the manager's queued atlas is loaded, so create() returns with the asset
        // ready.
        Asset.instance.getManager().finishLoading();
    }


    public SpriteBatch getBatch() {
        return batch;
    }

    @Override
    public void render() {
        super.render();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();


        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        batch.end();

    }
}
