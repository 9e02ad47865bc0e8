package com.garvitix.supermedusa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.Arrays;

/**
 * Main menu: the bubbling menu level behind a row of level thumbnails and the three options.
 */
public final class SuperMedusa extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    
    Level level = new Level(null);
    SurfaceView view;
    private String[] levelNames;
    private Level[] levels;
    
    public static void loadResources(Context context) {
        Ball.loadSprites(context);
        Bubble.loadSprites(context);
        BubbleSpawner.loadSprites(context);
        ColorBlock.loadFrames(context);
        Coral.loadSprites(context);
        Diamond.loadSprites(context);
        Fish.loadSprites(context);
        Porcupine.loadSprites(context);
        Seabed.loadSprites(context);
        Shark.loadFrames(context);
        SolidBlock.loadSprites(context);
        Urchin.loadSprites(context);
        Wall.loadSprites(context);
    }
    
    // The level files of assets/levels in name order.
    static String[] levelNames(Context context) {
        try {
            String[] names = context.getAssets().list("levels");
            Arrays.sort(names);
            return names;
        }
        catch (IOException exception) {
            throw new Error(exception);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        view = findViewById(R.id.view);
        
        SharedPreferences prefs = getSharedPreferences("SuperMedusa", MODE_PRIVATE);
        for (int id : new int[] { R.id.music, R.id.sounds, R.id.vibrations }) {
            CheckBox box = findViewById(id);
            // The tag names the preference, and the layout's checked state is its default.
            box.setChecked(prefs.getBoolean((String)box.getTag(), box.isChecked()));
            box.setOnCheckedChangeListener(this);
        }
        
        levelNames = levelNames(this);
        // The first level is always open.
        new Level(levelNames[0]).resetProgress(this);
        showLevels();
        
        new GameThread(this).start();
    }
    
    // Builds one thumbnail for each level file, so the lock states are read anew.
    private void showLevels() {
        LinearLayout row = findViewById(R.id.levels);
        row.removeAllViews();
        levels = new Level[levelNames.length];
        
        for (int index = 0; index < levelNames.length; index++) {
            levels[index] = new Level(levelNames[index]);
            ImageView thumbnail = new ImageView(this);
            try {
                thumbnail.setImageBitmap(levels[index].getThumbnail(this));
            }
            catch (IOException exception) {
                throw new Error(exception);
            }
            thumbnail.setPadding(4, 4, 4, 4);
            thumbnail.setTag(index);
            thumbnail.setOnClickListener(this);
            row.addView(thumbnail);
        }
    }
    
    // Opens the level at that index unless it is locked; the index comes back as the request code.
    private void openLevel(int index) {
        if (!levels[index].locked)
            startActivityForResult(new Intent(this, LevelView.class).putExtra("level", levelNames[index]), index);
    }
    
    @Override
    public final void onClick(View thumbnail) {
        openLevel((Integer)thumbnail.getTag());
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton box, boolean checked) {
        getSharedPreferences("SuperMedusa", MODE_PRIVATE).edit().putBoolean((String)box.getTag(), checked).apply();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        showLevels();
        // Result 2 is Next: the level after the one just played.
        if ((resultCode == 2) && (requestCode + 1 < levelNames.length))
            openLevel(requestCode + 1);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        level.pause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        level.resume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        level.finish();
    }
}
