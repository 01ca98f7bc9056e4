/*
 * A libGDX test app that loads the RUBE scene "test.json" into a Box2D world and wraps each scene
 * image in a SimpleSpatial, grouped by the body it belongs to. On each frame it steps the physics,
 * draws the Box2D debug outlines and then draws every spatial. Both drawing passes use the stage
 * camera, so the world, the debug view and the sprites all share the same 20 by 12 world-unit
 * space. create must run before render, because render relies on world, camera, the batches and
 * mSpatials.
 */
package com.jalnolia.stickman;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.fphoenix.rube.ImageSourceImpl;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.RubeSceneLoader;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

import java.util.HashMap;
import java.util.Iterator;

public class PeopleFallTest extends Game implements InputProcessor{

    /**
     * Shared scratch vector. createSpatialsFromRubeImages overwrites it with each image's width
     * and height just before passing it to SimpleSpatial, so its value only holds for that one
     * call.
     */
    private static final Vector2 tmpVectorA = new Vector2();
    private static final Vector2 tmpVectorB = new Vector2();
    /**
     * Maps each Box2D body to the spatials drawn for it. It starts as an empty map, so render
     * still works when the scene has no images.
     */
    private HashMap<Body,Array<SimpleSpatial>> mSpatials = new HashMap<Body, Array<SimpleSpatial>>();
    SpriteBatch batch;
    PolygonSpriteBatch polygonSpriteBatch;
    Stage stage;
    OrthographicCamera camera;
    World world;
    Box2DDebugRenderer renderer;
    PolygonRegion polygonRegion;

    public PeopleFallTest() {
    }

    /**
     * Every input callback returns false, so each event is reported as unhandled.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public void create() {
        Gdx.input.setInputProcessor(this);
        batch = new SpriteBatch();
        polygonSpriteBatch = new PolygonSpriteBatch();
        renderer = new Box2DDebugRenderer();
        // The StretchViewport fixes the view at 20 by 12 world units and stretches it to fill any
        // window size, ignoring aspect ratio.
        stage = new Stage(new StretchViewport(20f, 12f));
        camera = (OrthographicCamera) stage.getCamera();
        camera.update();
        // Gravity is 10 units per second squared straight down, and the false flag turns off body
        // sleeping.
        world = new World(new Vector2(0, -10f), false);
        Array<Body> bodies = new Array<Body>();
        world.getBodies(bodies);
        Array<Joint> joints = new Array<Joint>();
        world. getJoints(joints);
        // The loader builds the scene's bodies and joints inside this world, so loadScene fills
        // the world that render steps.
        RubeSceneLoader loader = new RubeSceneLoader(world);
        RubeScene scene = loader.loadScene(Gdx.files.internal("test.json"));
        String[] ss = new String[] {
                "arm", "body", "head", "leg",
        };
        // This must come after loadScene, because it reads the images of the loaded scene.
        createSpatialsFromRubeImages(scene);

        Circle c = new Circle();
        polygonSpriteBatch.setColor(0.5f, 0.5f, 0.5f, 1f);
        // An atlas whose findRegion prints the requested name and then loads pic/<name>.png,
        // returning a region that covers the whole texture.
        new ImageSourceImpl.AtlasMap(new TextureAtlas(){

            @Override
            public AtlasRegion findRegion(String name) {
                System.out.println(name);
                // Each lookup creates a new Texture, even when the same name is asked for again.
                Texture texture = new Texture(Gdx.files.internal("pic/"+name+".png"));
                return new AtlasRegion(texture, 0,0, texture.getWidth(),  texture.getHeight());
            }
        });

        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {

            }

            @Override
            public void endContact(Contact contact) {

            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
                // Reads the normal impulse at the contact's first point.
                float normal = impulse.getNormalImpulses()[0];
                if (Math.abs(normal)> 0.1f) {

                }
            }
        });

    }

    /**
     * Groups one SimpleSpatial per RUBE image under the image's body. mSpatials starts empty and
     * is replaced only when the scene has at least one image.
     */
    private void createSpatialsFromRubeImages(RubeScene scene) {
        int i;
        Array<RubeImage> images = scene.getImages();
        if(images!=null && images.size>0) {
            mSpatials = new HashMap<Body, Array<SimpleSpatial>>();
            int count = 0;
            for(i=0; i<images.size; i++) {
                RubeImage image = images.get(i);
                // The size goes in through the shared scratch vector, so it must be set again for
                // every image.
                tmpVectorA.set(image.width, image.height);
                // Only the file name after the last slash is kept and then loaded from pic/. For
                // example, "img/head.png" becomes "pic/head.png".
                String [] tmp = image.file.split("/");
                String s = tmp[tmp.length-1];
                TextureRegion reg = new TextureRegion(new Texture(Gdx.files.internal("pic/" +s)));
                // RUBE gives the angle in radians, while the spatial takes degrees. For example,
                // π/2 becomes 90.
                SimpleSpatial spatial = new SimpleSpatial(reg,
                        image.flip, image.body, image.color, tmpVectorA, 
                        image.center, (image.angleInRads*MathUtils.radiansToDegrees));

                count++;
                // Only an image whose file name is exactly "BCHP.png" (case-sensitive) gets
                // setFudong called on its spatial.
                if (s.equals("BCHP.png")) spatial.setFudong();
                // put into body's array
                Array<SimpleSpatial> array = mSpatials.get(image.body);
                // The first image for a body creates that body's list, and later images are
                // appended to it. Within one body, images keep the scene's image order.
                if(array==null) {
                    array = new Array<SimpleSpatial>();
                    array.add(spatial);
                    mSpatials.put(image.body, array);
                } else {
                    array.add(spatial);
                }
            }
        }
    }

    @Override
    public void render() {
        super.render();
        stage.act();
        stage.draw();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Each call advances the world by a fixed 1/60 s, whatever the real frame time, using 10
        // velocity and 10 position iterations.
        world.step(1 / 60f, 10, 10);
        renderer.render(world, camera.combined);
        polygonSpriteBatch.begin();
        polygonSpriteBatch.setProjectionMatrix(camera.combined);
        polygonSpriteBatch.end();
        // The projection is set before begin, so sprites are placed in world units like the debug
        // outlines.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.setColor(1f, 1f, 1f, 1f);
        // HashMap iteration order is unspecified, so the draw order between different bodies can
        // change. Within one body, the list order is kept.
        Iterator<Array<SimpleSpatial>> iterator = mSpatials.values().iterator();
        while (iterator.hasNext()) {
            Array<SimpleSpatial> array = iterator.next();
            Iterator<SimpleSpatial> iterator1 = array.iterator();
            while (iterator1.hasNext()) {
                SimpleSpatial spatial = iterator1.next();
                spatial.render(batch, 1.0f);
            }
        }
        batch.end();
    }
}
