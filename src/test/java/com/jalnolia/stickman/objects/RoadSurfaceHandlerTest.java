/*
 * Builds a RoadSurfaceHandler from a single one-line ground run and checks that it makes no
 * boundary or tree surfaces. It then runs update and both draw passes inside one SpriteBatch
 * begin/end pair, and finally counts the surfaces of the first group.
 */
package com.jalnolia.stickman.objects;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.screen.GameDriver;
import com.jalnolia.utils.Point;

import org.junit.Test;

public class RoadSurfaceHandlerTest {
    /** A ground of one 31 degree slope has neither boundary strips nor trees, and still updates and draws. */
    @Test
    public void groundWithoutBoundaryOrTreesUpdatesAndDraws() {
        // Loading up to the menu installs the headless GL and the assets the handler and the batch
        // need.
        GameDriver.toMenu();
        Array<Scene.Line> run = new Array<Scene.Line>();
        // A rise of 6 over 10 gives atan(0.6), about 31 degrees.
        run.add(new Scene.Line(new Point(0, 0), new Point(10, 6)));
        Array<Array<Scene.Line>> lines = new Array<Array<Scene.Line>>();
        lines.add(run);
        RoadSurfaceHandler handler = new RoadSurfaceHandler();
        handler.createRoadSurface(lines);
        assertEquals(0, handler.boundary.surfaces.size);
        assertEquals(0, handler.trees.surfaces.size);
        handler.update();
        SpriteBatch batch = new SpriteBatch();
        // libGDX draws only between begin and end.
        batch.begin();
        handler.drawTrees(batch);
        handler.drawSurfaces(batch);
        batch.end();
        assertEquals(3, handler.surfaces.get(0).surfaces.size);
    }
}
