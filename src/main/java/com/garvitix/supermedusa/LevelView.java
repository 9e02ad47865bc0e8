/*
 * Activity that plays one level, named by the "level" extra of its intent, on a SurfaceView. The
 * level is loaded and paused behind the title dialog before a LoadGameThread starts.
 * onCreateDialog builds every dialog from one layout, taking the text from DIALOG_TEXTS and the
 * button actions from a listener table, both indexed by dialog id. Dismissing the pause or title
 * dialog resumes the game. onPrepareDialog resets the next level's progress when the level is won,
 * and shows the game frame when it is lost. The tilt sensor follows onResume and onPause, and
 * onDestroy finishes the level.
 */
package com.garvitix.supermedusa;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;

/**
 * One level: the game on its surface, the Pause and Hint buttons and the four dialogs, 0 paused,
 * 1 won, 2 lost and 3 the title.
 */
public final class LevelView extends Activity {
    
    // Text and button labels of each dialog; 0 leaves out the text or the button.
    private static final int[][] DIALOG_TEXTS = {
        { R.string.paused, R.string.resume, R.string.restart },
        { R.string.won, R.string.next, R.string.levels },
        { R.string.lost, R.string.restart, R.string.quit },
        { 0, R.string.ok, 0 } };
    
    Level game;
    SurfaceView surfaceView;
    TiltSensor tiltSensor;
    DialogHandler handler;
    LoadGameThread gameThread;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level);
        surfaceView = findViewById(R.id.surfaceView);
        findViewById(R.id.pause).setOnClickListener(new PauseClickListener(this));
        findViewById(R.id.hint).setOnClickListener(new HintClickListener(this));
        
        // A failed load becomes an Error, so creation never goes on with an unloaded level.
        game = new Level(getIntent().getStringExtra("level"));
        try {
            game.load(this);
        }
        catch (IOException exception) {
            throw new Error(exception);
        }
        handler = new DialogHandler(this);
        tiltSensor = new TiltSensor(this);
        
        // The game waits behind the title until OK.
        game.pause();
        showDialog(3);
        // Started after pause, so the thread finds the level already paused.
        gameThread = new LoadGameThread(this);
        gameThread.start();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Rows follow the dialog ids and columns the first and second buttons. Row 3 has null for
        // its second button, so that button is hidden and the 0 in DIALOG_TEXTS[3][2] is never
        // read.
        View.OnClickListener[][] listeners = {
            { new DismissClickListener(this), new RestartDismissClickListener(this) },
            { new ExitClickListener(this), new ExitLevelClickListener(this) },
            { new RestartClickListener(this), new QuitClickListener(this) },
            { new DismissDialogClickListener(this), null } };
        
        GameDialog dialog = new GameDialog(this, this);
        dialog.setContentView(R.layout.dialog);
        TextView text = dialog.findViewById(R.id.text);
        // The title dialog has no fixed text and shows the loaded level's title.
        if (id == 3)
            text.setText(game.title);
        else
            text.setText(DIALOG_TEXTS[id][0]);
        
        Button[] buttons = { dialog.findViewById(R.id.first), dialog.findViewById(R.id.second) };
        for (int index = 0; index < 2; index++) {
            if (listeners[id][index] == null)
                buttons[index].setVisibility(View.GONE);
            else {
                // Column 0 of DIALOG_TEXTS holds the dialog text, so button index 0 takes column 1
                // and index 1 takes column 2.
                buttons[index].setText(DIALOG_TEXTS[id][index + 1]);
                buttons[index].setOnClickListener(listeners[id][index]);
            }
        }
        
        // Closing the pause or the title dialog goes on playing.
        if ((id == 0) || (id == 3)) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface closed) {
                    game.resume();
                }
            });
        }
        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        
        if (id == 1) {
            // Won: the next level file, if there is one, opens.
            String[] names = SuperMedusa.levelNames(this);
            // For the last level next equals names.length, so no level is reset. A name missing
            // from the list gives indexOf -1, and next becomes 0.
            int next = Arrays.asList(names).indexOf(game.levelName) + 1;
            if (next < names.length)
                new Level(names[next]).resetProgress(this);
        }
        else if (id == 2)
            findViewById(R.id.gameFrame).setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stop in onPause, so tilt is read only while the screen is shown.
        tiltSensor.start();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        tiltSensor.stop();
        
        // Leaving the screen mid-game pauses it as the Pause button does.
        if (game.isAlive() && !game.paused && !isFinishing()) {
            game.pause();
            showDialog(0);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        game.finish();
    }
}
