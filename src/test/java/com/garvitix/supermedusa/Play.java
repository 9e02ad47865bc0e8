/*
 * Plays the game once under Robolectric and prints what a player would see. Every media source
 * gets an empty MediaInfo, and an accelerometer is registered so TiltSensor has a sensor to listen
 * to. The menu lists each level with its title and lock state. A tap on the first thumbnail gives
 * the intent that builds the LevelView, and OK starts the game. A timed loop then feeds tilt
 * readings and prints the fish count and ball position. After the game thread ends, the final
 * dialog's text is printed, and both running levels are finished.
 */
package com.garvitix.supermedusa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: runs the game in its host, Robolectric, as a phone would, with
 * mvn -q test -Dtest=Play. It only does the host's part: the accelerometer, the taps and the
 * screen's text.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    
    /**
     * Prints the label and the text of the newest dialog, and returns the dialog so its buttons
     * can be clicked.
     */
    private static Dialog showDialog(String what) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println(what + ": " + ((TextView)dialog.findViewById(R.id.text)).getText());
        return dialog;
    }
    
    @Test
    public void play() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SensorManager sensors = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        
        SuperMedusa menu = Robolectric.buildActivity(SuperMedusa.class).setup().get();
        for (String name : SuperMedusa.levelNames(menu)) {
            Level level = new Level(name);
            level.load(menu);
            System.out.println(name + ": " + level.title + (level.locked ? " (locked)" : ""));
        }
        
        ViewGroup thumbnails = menu.findViewById(R.id.levels);
        thumbnails.getChildAt(0).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        System.out.println("Tapped the first level: " + intent.getStringExtra("level"));
        LevelView view = Robolectric.buildActivity(LevelView.class, intent).setup().get();
        showDialog("Title").findViewById(R.id.first).performClick();
        
        // Two seconds upright while the ready text shows, then a tilt right and back left.
        for (int tick = 0; (tick < 40) && view.gameThread.isAlive(); tick++) {
            // At 250 ms a tick, ticks 8 and 9 (from two seconds on) give tilt 1, ticks 10 and 11
            // give -1, and the rest give 0. The x value sent is -tilt, which TiltSensor reads back
            // as tilt.
            float tilt = (tick >= 8 && tick < 10) ? 1 : (tick >= 10 && tick < 12) ? -1 : 0;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] { -tilt, 0, 9.8f }).build());
            // Runs the main-thread work the game posted, such as the dialog at the end.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(250);
            if (view.game.player != null)
                System.out.println("Fish left: " + view.game.fishCount + ", ball at " + view.game.player.position);
        }
        // The loop can end after 40 ticks while the game still runs, so the join waits up to five
        // seconds more.
        view.gameThread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        showDialog("Dialog");
        
        // Finishes both the level and the menu's background level, so their threads can stop.
        view.game.finish();
        menu.level.finish();
    }
}
