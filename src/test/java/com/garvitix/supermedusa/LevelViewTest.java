/*
 * Robolectric tests that drive LevelView through an ActivityController. open turns the music
 * preference off and resets the level's progress, then builds the activity from an intent naming
 * the level. The tests click buttons of the latest dialog and idle the main looper so that posted
 * work runs. Some of them let the game thread play to the end, then check the win or loss dialog,
 * the result codes and the drawn hint text. After each test the level is finished and its thread
 * joined.
 */
package com.garvitix.supermedusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class LevelViewTest {
    
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<LevelView> controller;
    private LevelView view;
    
    /**
     * The reset comes before setup, so onCreate loads the level with fresh progress.
     */
    private LevelView open(String name) {
        context.getSharedPreferences("SuperMedusa", 0).edit().putBoolean("music", false).commit();
        new Level(name).resetProgress(context);
        Intent intent = new Intent(context, LevelView.class).putExtra("level", name);
        controller = Robolectric.buildActivity(LevelView.class, intent).setup();
        view = controller.get();
        return view;
    }
    
    @After
    public void stopGame() throws InterruptedException {
        view.game.finish();
        view.gameThread.join(5000);
    }
    
    /**
     * Idling the main looper runs the dismiss listeners and other posted work before the caller
     * checks the state. The dialog is returned so the test can check isShowing afterwards.
     */
    private static Dialog click(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
    
    // Lets the game thread play until Level.run returns and its message opens a dialog.
    private void playToTheEnd() throws InterruptedException {
        view.gameThread.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
    }
    
    @Test
    public void titleAndPauseDialogsHoldTheGame() {
        open("level01.txt");
        Dialog title = ShadowDialog.getLatestDialog();
        // The title dialog (id 3) shows the loaded level's title, not a string resource.
        assertEquals("First Catch", ((TextView)title.findViewById(R.id.text)).getText().toString());
        assertTrue(view.game.paused);
        // OK on the title dialog dismisses it, and its dismiss listener resumes the game.
        click(R.id.first);
        assertFalse(title.isShowing());
        assertFalse(view.game.paused);
        
        view.findViewById(R.id.pause).performClick();
        assertTrue(view.game.paused);
        // The pause dialog's first button is Resume.
        Dialog paused = click(R.id.first);
        assertFalse(paused.isShowing());
        assertFalse(view.game.paused);
    }
    
    @Test
    public void resumeJustAfterTheLoopSeesThePauseWakesTheGame() throws InterruptedException {
        open("level01.txt");
        click(R.id.first);
        // Holds the level's lock, so the resume's notify comes while the loop is blocked at it.
        synchronized (view.game) {
            // Set directly rather than through pause(), so the loop meets the pause while the test
            // still holds the lock.
            view.game.paused = true;
            while (view.gameThread.getState() != Thread.State.BLOCKED)
                Thread.yield();
            view.game.resume();
        }
        playToTheEnd();
        // The thread only ends if the resume woke it, so a finished thread shows the wake-up was
        // not lost.
        assertFalse(view.gameThread.isAlive());
    }
    
    @Test
    public void tiltSteersWhileShownAndLeavingPauses() {
        SensorManager sensors = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(accelerometer);
        open("level01.txt");
        click(R.id.first);
        
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(accelerometer).setValues(new float[] { -2f, 0, 9.8f }).build());
        assertEquals(2f, view.tiltSensor.tilt, 0f);
        
        // Runs onPause: the sensor listener is removed, and the running game is paused behind
        // dialog 0.
        controller.pause();
        assertFalse(shadowSensors.hasListener(view.tiltSensor));
        assertTrue(view.game.paused);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
    
    @Test
    public void wonLevelUnlocksTheNextAndLeaves() throws Exception {
        open("level01.txt");
        // With the stored progress of level02 deleted, only the win can unlock it.
        context.deleteFile("level_level02.txt");
        click(R.id.first);
        playToTheEnd();
        
        Dialog won = ShadowDialog.getLatestDialog();
        assertTrue(won.isShowing());
        Level next = new Level("level02.txt");
        next.load(context);
        assertFalse(next.locked);
        
        click(R.id.first);
        // Next sets result 2, which the menu reads as a request to open the following level.
        // Levels then gives RESULT_FIRST_USER.
        assertEquals(2, shadowOf(view).getResultCode());
        assertTrue(view.isFinishing());
        won.findViewById(R.id.second).performClick();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(view).getResultCode());
    }
    
    @Test
    public void lostLevelShowsTheFrameAndRestartsOrQuits() throws Exception {
        open("level02.txt");
        // Onto the spikes of column 4, row 7, while the title holds the game.
        view.game.player.position.set(144, 240);
        click(R.id.first);
        playToTheEnd();
        
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view.findViewById(R.id.gameFrame).getVisibility());
        // Kept so the test can show that Restart starts a new thread.
        LoadGameThread lost = view.gameThread;
        // Restart in the lost dialog hides the frame again and brings back a live player on a new
        // running thread.
        Dialog dialog = click(R.id.first);
        assertEquals(View.GONE, view.findViewById(R.id.gameFrame).getVisibility());
        assertTrue(view.game.player.isAlive());
        assertTrue(view.gameThread != lost && view.gameThread.isAlive());
        
        // Quit ends the activity with RESULT_CANCELED.
        dialog.findViewById(R.id.second).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(view).getResultCode());
        assertTrue(view.isFinishing());
    }
    
    @Test
    public void hintWritesTheDescription() throws IOException {
        open("level01.txt");
        // The first draw writes no text. After Hint, the description is drawn as several text
        // events, joined here with spaces.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 416, Bitmap.Config.ARGB_8888));
        view.game.draw(canvas, 0, 0);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(0, drawn.getTextHistoryCount());
        
        view.findViewById(R.id.hint).performClick();
        view.game.draw(canvas, 0, 0);
        StringBuilder text = new StringBuilder();
        for (int index = 0; index < drawn.getTextHistoryCount(); index++)
            text.append(index == 0 ? "" : " ").append(drawn.getDrawnTextEvent(index).text);
        assertEquals("Tilt the phone to steer. A blue ball breaks blue blocks: bounce into the blue block to free the fish!", text.toString());
    }
}
