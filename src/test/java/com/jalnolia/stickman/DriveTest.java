/*
 * Plays level runs through real input. A shared GameDriver is created once in toMenu. enter
 * reseeds MyRandom and enters a level. touch and key send events to whatever InputProcessor is
 * current, and driveTo steers frame by frame with a simple rule set. EveryCarTest,
 * JumpTutorialTest and RunEndTest reuse d, enter, driveTo, body and in, so changes here change
 * those tests too.
 */
package com.jalnolia.stickman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.objects.VehicleInfo;
import com.jalnolia.stickman.screen.GameDriver;
import com.jalnolia.utils.MyRandom;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 4-11 on level 0 (Map1.json: start 0, checkpoint0 at x 47, end at x 90), driven through the
 * game's buttons and keys. Tutorials 3 and 10 are marked finished through Setting first.
 */
public class DriveTest {
    /**
     * JumpTutorialTest assigns its own driver here, so d holds whichever driver was set last.
     */
    static GameDriver d;

    @BeforeClass
    public static void toMenu() {
        d = GameDriver.toMenu();
        // Marking tutorials 3 and 10 as finished after reaching the menu keeps the hint and the
        // jump tutorial from pausing the runs below.
        Setting.finishTutorial(3);
        Setting.finishTutorial(10);
    }

    /** Enters the level with the car the way GarageScreen.jump() does and waits for input. */
    static GameHandle enter(int level, int car) {
        // Reseeding before each entry gives every test the same random sequence from the start of
        // the level.
        MyRandom.getInstance().setSeed(1);
        return d.enter(level, car, 40);
    }

    static InputProcessor in() {
        // Read on each call, because screens replace the input processor.
        return Gdx.input.getInputProcessor();
    }

    static void touch(String name, boolean down) {
        Actor a = d.find(name);
        // Takes the actor's center in stage coordinates and flips y as 480 - y, since touch events
        // count y downward from the top while stage y counts upward.
        Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        if (down)
            in().touchDown((int) p.x, (int) (480 - p.y), 0, Input.Buttons.LEFT);
        else
            in().touchUp((int) p.x, (int) (480 - p.y), 0, Input.Buttons.LEFT);
    }

    static Body body(GameHandle h) {
        return h.vehicle.getBody("vehicle_body");
    }

    /**
     * Drives like a player until the vehicle body passes x (or the run stops): RIGHT held (let go
     * while the nose is up over 0.8 rad), leaning back (D) or forward (A) when the body angle
     * (-pi..pi) ahead by 0.3 s of spin passes 0.3 rad, jumping when stuck for half a second and
     * backing up for a run-up at every third time.
     */
    static void driveTo(GameHandle h, float x) {
        in().keyDown(Input.Keys.RIGHT);
        int stuck = 0, tries = 0;
        // Stops after at most 3000 frames, or sooner once the body passes x or the state leaves
        // gaming.
        for (int i = 0; i < 3000 && body(h).getPosition().x < x && h.getState() == GameHandle.GameState.gaming; i++) {
            // Wraps the angle into [-pi, pi); adding 2pi keeps the value positive, because Java's
            // % keeps the dividend's sign. For example, 7 rad gives 0.717 after % 2pi, 3.858 after
            // adding 3pi and taking % 2pi again, and 0.717 after subtracting pi.
            float angle = (body(h).getAngle() % MathUtils.PI2 + MathUtils.PI2 + MathUtils.PI) % MathUtils.PI2 - MathUtils.PI;
            // Predicts the angle 0.3 s ahead at constant spin. Angle 0.1 with spin 1 rad/s gives
            // 0.4, above 0.3, so D is held before the tilt actually gets there.
            float ahead = angle + 0.3f * body(h).getAngularVelocity();
            key(Input.Keys.D, ahead > 0.3f);
            key(Input.Keys.A, ahead < -0.3f);
            key(Input.Keys.RIGHT, angle < 0.8f);
            // Counts consecutive frames with forward speed under 0.5 and resets to 0 on any faster
            // frame.
            stuck = h.vehicle.info.getVelocity().x < 0.5f ? stuck + 1 : 0;
            // Because && short-circuits, tries grows only once stuck passes 30. Every third such
            // time the car backs up for 40 frames and then resumes RIGHT, and the other times it
            // jumps.
            if (stuck > 30 && ++tries % 3 == 0) {
                key(Input.Keys.RIGHT, false);
                key(Input.Keys.LEFT, true);
                d.frames(40);
                key(Input.Keys.LEFT, false);
                key(Input.Keys.RIGHT, true);
            } else if (stuck > 30)
                d.key(Input.Keys.SPACE);
            // Resetting stuck after either move gives that move another 31 frames before the next
            // one.
            if (stuck > 30)
                stuck = 0;
            d.frames(1);
        }
        // Releases every key so the next driveTo or test starts with none held.
        in().keyUp(Input.Keys.RIGHT);
        key(Input.Keys.D, false);
        key(Input.Keys.A, false);
    }

    static void key(int key, boolean down) {
        if (down)
            in().keyDown(key);
        else
            in().keyUp(key);
    }

    @Test
    public void firstPressStartsTheRun() {
        GameHandle h = enter(0, 0);
        // Before the first press the pose panel is shown and jump is hidden; the first tap on
        // btn_right swaps them and frees the back wheel's rotation.
        assertTrue(d.find("Pose_Panel").isVisible());
        assertFalse(d.find("btn_jump").isVisible());
        d.tap("btn_right");
        assertEquals(GameHandle.GameState.gaming, h.getState());
        assertFalse(d.find("Pose_Panel").isVisible());
        assertFalse(d.find("btn_character").isVisible());
        assertTrue(d.find("btn_jump").isVisible());
        assertFalse(h.vehicle.getBody("wheel_back").isFixedRotation());
    }

    @Test
    public void accelerateSpendsFuelUpToTheSpeedCapAndReleaseCoasts() {
        GameHandle h = enter(0, 0);
        VehicleInfo info = h.vehicle.info;
        float oil = info.getLeftOil();
        touch("btn_right", true);
        float top = 0;
        for (int i = 0; i < 150; i++) {
            d.frames(1);
            top = Math.max(top, info.getVelocity().x);
        }
        // 150 frames at 0.041 fuel each is 6.15, within 0.05.
        assertEquals(150 * 0.041f, oil - info.getLeftOil(), 0.05f);
        assertTrue(h.vehicle.getBody("wheel_back").getAngularVelocity() < -10);
        assertTrue(body(h).getPosition().x > 5);
        // bike, speed level 1: SpeedUp 60 = 7.5 m/s * SPEED_RATIO 8
        assertEquals(7.5f, top, 0.5f);
        assertTrue(((Label) d.find("sudu")).getText().toString().endsWith(" km/h"));
        touch("btn_right", false);
        oil = info.getLeftOil();
        d.frames(60);
        // With RIGHT released, no fuel is spent over 60 frames and speed stays above 5.
        assertEquals(oil, info.getLeftOil(), 0);
        assertTrue(info.getVelocity().x > 5);
    }

    @Test
    public void brakeFromRestReverses() {
        GameHandle h = enter(0, 0);
        float oil = h.vehicle.info.getLeftOil();
        // LEFT from rest moves the body back past -2 and spends fuel, while the run stays in
        // gaming.
        in().keyDown(Input.Keys.LEFT);
        d.frames(90);
        in().keyUp(Input.Keys.LEFT);
        assertEquals(GameHandle.GameState.gaming, h.getState());
        assertTrue(body(h).getPosition().x < -2);
        assertTrue(h.vehicle.info.getLeftOil() < oil);
    }

    @Test
    public void leanTurnsTheBodyOnlyWhileThereIsFuel() {
        GameHandle h = enter(0, 0);
        d.tap("btn_right");
        d.frames(30);
        // in the air only the lean turns the body
        d.key(Input.Keys.SPACE);
        // Spin sampled just after the jump; A must raise it by over 0.5 in 8 frames and
        // btn_rightround must lower it, so the two turn opposite ways.
        float w = body(h).getAngularVelocity();
        in().keyDown(Input.Keys.A);
        d.frames(8);
        in().keyUp(Input.Keys.A);
        assertTrue(body(h).getAngularVelocity() > w + 0.5f);
        w = body(h).getAngularVelocity();
        touch("btn_rightround", true);
        d.frames(8);
        touch("btn_rightround", false);
        assertTrue(body(h).getAngularVelocity() < w - 0.5f);
        // empty the tank (one drive step takes the last 0.041), let it settle: A does nothing
        d.frames(60);
        h.vehicle.info.setOil(0.01f);
        touch("btn_right", true);
        d.frames(3);
        touch("btn_right", false);
        // Three frames of RIGHT must leave the tank out; the 120 frames after let the body settle,
        // so only a working lean could spin it.
        assertTrue(h.vehicle.info.isOidOut());
        d.frames(120);
        in().keyDown(Input.Keys.A);
        d.frames(10);
        in().keyUp(Input.Keys.A);
        assertEquals(0, body(h).getAngularVelocity(), 0.2f);
    }

    @Test
    public void jumpOnlyFromTheGround() {
        GameHandle h = enter(0, 0);
        d.tap("btn_right");
        d.frames(30);
        assertTrue(h.vehicle.isOnRoad());
        d.key(Input.Keys.SPACE);
        float vy = body(h).getLinearVelocity().y;
        assertTrue(vy > 1.5f);
        assertFalse(h.vehicle.isOnRoad());
        d.tap("btn_jump");
        // In the air a second jump tap must add nothing, so vertical speed can only have dropped.
        assertTrue(body(h).getLinearVelocity().y < vy);
    }

    @Test
    public void airTimeAndOneWheelTimeScore() {
        GameHandle h = enter(0, 0);
        // the ramp top at x 20 drops 1 m; jump there
        driveTo(h, 19.3f);
        d.key(Input.Keys.SPACE);
        driveTo(h, 30);
        assertTrue(Score.getHangTimeScore() > 0);
        assertTrue(h.vehicle.getOneWheelTime() > 0);
    }

    @Test
    public void progressMovesCursorAndLabelAndEndsInSuccessAt100() {
        GameHandle h = enter(0, 0);
        driveTo(h, 40);
        d.frames(1);
        // Progress is cut to an int; the label shows that int with "%" and the cursor sits at 2 *
        // p, so 100% maps to x 200.
        int p = (int) Score.getPrograss();
        assertTrue(p > 30 && p < 60);
        assertEquals(p + "%", ((Label) d.find("prograss_cursor").getParent().findActor("prograss")).getText().toString());
        assertEquals(2 * p, d.find("prograss_cursor").getX(), 0);
        driveTo(h, 200);
        // driveTo stops once the state leaves gaming, which here is the end of the level.
        assertEquals(GameHandle.GameState.end, h.getState());
        assertEquals(GameHandle.EndState.success, h.getEndState());
        assertEquals(100, Score.getPrograss(), 0);
        // Total of level 1 in LevelData.csv
        assertTrue(Score.getTotal() >= 1000);
    }

    @Test
    public void checkpointIsRecordedSevenMetresPastWithItsFuel() {
        GameHandle h = enter(0, 0);
        driveTo(h, 50);
        // The checkpoint stays at the start, 0, until the camera reaches x 54; one frame after
        // that it records 47 together with the fuel held at that moment.
        assertEquals(0, h.getCheckPoint().x, 0);
        for (int i = 0; i < 200 && h.getCamera().position.x < 54; i++)
            d.frames(1);
        float oil = h.vehicle.info.getLeftOil();
        d.frames(1);
        assertEquals(47, h.getCheckPoint().x, 0);
        assertEquals(oil, h.getOil(), 0.1f);
        d.frames(30);
        // After reset the body returns to about x 47 with the stored fuel, and play carries on in
        // gaming.
        h.reset();
        d.frames(2);
        assertEquals(47, body(h).getPosition().x, 1);
        assertEquals(h.getOil(), h.vehicle.info.getLeftOil(), 0.1f);
        assertEquals(GameHandle.GameState.gaming, h.getState());
    }
}
