/*
 * Tests the shipped levels without an activity. Each level is loaded with reset progress and
 * stepped past its ready text. The tests check block look-ups in the grid, colour blocks that
 * break, coral, hazards that kill the ball, spikes tied to their block and a porcupine's path.
 * Level.update is called directly in steps of 0.5. After a level stops being alive, Level.run is
 * called to get its result code: 1 for a win and 2 for a loss.
 */
package com.garvitix.supermedusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.SurfaceView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shipped levels, loaded by Level.load and stepped by Level.update as Level.run steps them.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
    
    private final Context context = RuntimeEnvironment.getApplication();
    
    @Before
    public void noMusic() {
        context.getSharedPreferences("SuperMedusa", 0).edit().putBoolean("music", false).commit();
    }
    
    /**
     * Progress is reset before load, so a level locked by an earlier test still loads as open.
     */
    private Level load(String name) throws IOException {
        Level level = new Level(name);
        level.resetProgress(context);
        level.load(context);
        // Past the 50 units of the ready text, in the game's steps of 0.5.
        step(level, 100);
        return level;
    }
    
    private static void step(Level level, int frames) {
        for (int frame = 0; frame < frames; frame++)
            level.update(0.5f);
    }
    
    /**
     * Called only after the level has stopped being alive, so run can return the result code at
     * once.
     */
    private int result(Level level) {
        return level.run(context, new SurfaceView(context).getHolder(), null);
    }
    
    @Test
    public void blueBallBreaksTheBlueBlockFreesTheFishAndWins() throws IOException {
        Level level = load("level01.txt");
        // Column 4, row 6: the blue block with the fish above the ball.
        Block block = level.grid.getBlockAt(144, 208);
        assertTrue(block instanceof ColorBlock);
        // floor(130/32) = 4 and floor(200/32) = 6, the same cell as (144, 208), so any point
        // inside the cell finds the block.
        assertSame(block, level.grid.findAt(130, 200));
        // Row floor(100/32) = 3 of column 4 holds no block. x = -10 gives column -1, and y = 1000
        // gives row 31, which is past the grid's rows, so both are null.
        assertNull(level.grid.getBlockAt(144, 100));
        assertNull(level.grid.getBlockAt(-10, 208));
        assertNull(level.grid.getBlockAt(144, 1000));
        assertEquals(1, level.fishCount);
        
        // Within 80 frames the ball hits the block. The block is gone, a Burst is left, and the
        // freed fish is the only Fish.
        step(level, 80);
        assertEquals(0, level.fishCount);
        assertNull(level.grid.getBlockAt(144, 208));
        assertEquals(1, level.getInstancesOf(Fish.class).size());
        assertEquals(1, level.getInstancesOf(Burst.class).size());
        // After hitting the block from below, the ball moves back down.
        assertTrue(level.player.velocity.y < 0);
        
        // The LevelController has seen no fish left, and 102 more frames are enough for the exit
        // timer to end the level.
        step(level, 102);
        assertFalse(level.isAlive());
        assertEquals(1, result(level));
    }
    
    @Test
    public void blocksTurnTheBallAndOnlyItsColourBreaksAColorBlock() throws IOException {
        Level level = load("level01.txt");
        Ball ball = level.player;
        // Frame 0 changes the ball's colour, so it can no longer break the blue block.
        ball.setFrame(0);
        step(level, 80);
        // The red ball bounced off the blue block, which still holds its fish.
        assertTrue(level.grid.getBlockAt(144, 208).isAlive());
        assertEquals(1, level.fishCount);
        assertTrue(ball.velocity.y < 0);
        
        // Falling onto the solid block of column 2, row 8, it goes back up at 5.
        ball.position.set(80, 310);
        ball.velocity.set(0, -5);
        step(level, 10);
        assertEquals(5f, ball.velocity.y, 0f);
        // Row 8 spans y 256 to 288, so y above 288 means the ball bounced off the top of the
        // block.
        assertTrue(ball.position.y > 288);
    }
    
    @Test
    public void coralColoursTheBallAndTiltingWinsTheLevel() throws IOException {
        Level level = load("level02.txt");
        Ball ball = level.player;
        // The ball starts at colour 2, and after 80 frames the coral has changed it to 0.
        assertEquals(2, ball.colorIndex);
        step(level, 80);
        assertEquals(0, ball.colorIndex);
        
        // Tilted right until the ball is under the red block of column 7.
        level.tilt = 1;
        // Column 7 spans x 224 to 256. The tilt stops once x passes 236, and the loop ends when no
        // fish are left or after 2000 frames.
        for (int frame = 0; frame < 2000 && level.fishCount > 0; frame++) {
            if (ball.position.x > 236)
                level.tilt = 0;
            level.update(0.5f);
        }
        assertEquals(0, level.fishCount);
        step(level, 102);
        assertEquals(1, result(level));
    }
    
    @Test
    public void urchinSharkAndSpikesKillTheBallAndTheLevelIsLost() throws IOException {
        // The urchin of level 3, its shark and the spikes of level 2.
        Object[][] hazards = { { "level03.txt", 368f, 112f }, { "level03.txt", 80f, 272f }, { "level02.txt", 144f, 240f } };
        for (Object[] hazard : hazards) {
            Level level = load((String)hazard[0]);
            // The position is set straight onto the hazard, so one step is enough for the contact.
            level.player.position.set((Float)hazard[1], (Float)hazard[2]);
            step(level, 1);
            assertFalse(level.player.isAlive());
            // The lost ball leaves exactly one Splash.
            assertEquals(1, level.getInstancesOf(Splash.class).size());
            
            step(level, 102);
            assertFalse(level.isAlive());
            assertEquals(2, result(level));
        }
    }
    
    @Test
    public void spikesHangOnTheirBlockAndDieWithIt() throws IOException {
        Level level = load("level03.txt");
        Wall wall = (Wall)level.getInstancesOf(Wall.class).get(0);
        assertEquals(3, wall.direction);
        // (176, 336) is column 5, row 10. The spikes hang from that block (direction 3), and it is
        // the block they hold.
        assertSame(level.grid.getBlockAt(176, 336), wall.block);
        
        wall.block.kill();
        // Two steps let the wall's update see that its block is dead, and the grid returns null
        // for a dead block.
        step(level, 2);
        assertFalse(wall.isAlive());
        assertNull(level.grid.getBlockAt(176, 336));
    }
    
    @Test
    public void porcupineTurnsAlongTheBlocks() throws IOException {
        Level level = load("level03.txt");
        Porcupine porcupine = (Porcupine)level.getInstancesOf(Porcupine.class).get(0);
        // Right to the edge, down onto the solid row 10, then left along it.
        step(level, 400);
        assertEquals(-2f, porcupine.velocity.x, 0f);
        assertEquals(0f, porcupine.velocity.y, 0f);
        assertEquals(368f, porcupine.position.y, 0f);
        assertTrue(porcupine.position.x < 368);
    }
}
