/*
 * Runs one game level or, when the name is null, the menu scene. load reads the settings and the
 * level file from assets and builds the entities. run drives a fixed-step loop that updates and
 * draws to the surface until the level finishes or stops being alive. pause, resume and finish
 * switch that loop from other threads under the level's lock. A level is locked unless its saved
 * progress file says otherwise, and a locked level builds no entities and only shows a locked
 * thumbnail.
 */
package com.garvitix.supermedusa;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Level extends EntityGroup {
    
    private static SoundPool sounds = null;
    /**
     * Slots follow playSound's argument: 0 break, 1 and 2 bounce, 3 colour, 4 death, 5 friend.
     */
    private static int[] soundIds = new int[6];
    
    public String levelName = null;
    private int levelNumber = 0;
    String title = null;
    private String description = null;
    Ball player = null;
    boolean paused = false;
    private boolean finished = false;
    boolean locked = false;
    private Bitmap background = null;
    /**
     * Top-left corner of the 320 by 416 view in level coordinates; onStart moves it and clamps it.
     */
    public Vector2 camera = new Vector2(100f, 0);
    private Bitmap thumbnail = null;
    int fishCount = 0;
    private Typeface font;
    /**
     * Sum of time steps since reset; while it is below 50 a level stays frozen and shows the ready
     * banner.
     */
    private float elapsed = 0f;
    private Bitmap mountains = null;
    private Bitmap readyText = null;
    /**
     * Set on each pass of run from the sensor, or 0 when there is none.
     */
    float tilt = 0;
    private Vibrator vibrator;
    /**
     * Level width and height in pixels, 32 per grid cell; load sets it only for unlocked levels.
     */
    public Vector2 levelSize;
    private MediaPlayer music = null;
    private boolean hintShown = false;
    
    public Level(String levelName) {
        this.levelName = levelName;
        // Takes the two characters before the last four, so a name ending in 07.txt gives level 7;
        // Integer.valueOf throws NumberFormatException if they are not digits.
        if (levelName != null)
            levelNumber = Integer.valueOf(levelName.substring(levelName.length() - 6, levelName.length() - 4));
    }
    
    /**
     * Plays the sound once at full volume and normal rate; soundIndex must be 0 to 5.
     */
    public static void playSound(int soundIndex) {
        if (sounds != null)
            sounds.play(soundIds[soundIndex], 1f, 1f, 1, 0, 1f);
    }
    
    /**
     * Fills a black strip from top down to the canvas bottom, then writes the level number on the
     * left and the fish still to free on the right, 32 px below top.
     */
    private void drawHud(Canvas canvas, float top) {
        
        Paint paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        canvas.drawRect(0, top, 320, canvas.getHeight(), paint);
        
        paint.setTypeface(font);
        paint.setTextSize(30);
        paint.setARGB(255, 255, 255, 255);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Level: " + levelNumber, 10, top + 32, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("Fish: " + fishCount, 310, top + 32, paint);
    }
    
    // Measures the grid between the two "-----" marker lines of the level file
    private int[] readLevelLayout(Context context) throws IOException {
        
        InputStream levelFileStream = context.getAssets().open("levels/"  + levelName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(levelFileStream));
        
        int width = 0;
        int height = 0;
        
        // Reads from the start of the file. Lines before the first marker, such as the title and
        // description, match no branch and are skipped. The first marker sets the width to half
        // its length, since each cell takes two characters, and each later line counts one row
        // until the second marker. A 20-character marker followed by 13 rows gives {10, 13}. The
        // file needs both markers, or readLine returns null and startsWith throws.
        while (true) {
            String line = reader.readLine();
            if ((width == 0) && line.startsWith("-----")) {
                width = line.length() / 2;
                continue;
            }
            else if ((width > 0) && (!line.startsWith("-----"))) {
                height++;
                continue;
            }
            else if ((width > 0) && line.startsWith("-----")) {
                reader.close();
                return new int[] { width, height };
            }
        }
    }
    
    /**
     * Returns 0 when finish was called, 1 when the loop ended with the player still alive, and 2
     * otherwise, for instance when the player died or there is none.
     */
    public final int run(Context context, SurfaceHolder holder, TiltSensor sensor) {
        
        long lastTime = System.currentTimeMillis();
        
        SharedPreferences prefs = context.getSharedPreferences("SuperMedusa", Context.MODE_PRIVATE);
        // Music is on by default when the setting was never saved.
        if (prefs.getBoolean("music", true))
            playMusic(context);
        
        // The menu scene has no ready banner.
        if (levelName != null)
            readyText = BitmapFactory.decodeResource(context.getResources(), R.drawable.ready_text);
        
        while (isAlive() && !finished) {
            // Waits on this level; resume and finish clear paused and call notify to wake the
            // loop. The check is under the same lock, so no notify comes between it and the wait.
            synchronized (this) {
                while (paused) {
                    try {
                        wait();
                    }
                    catch (InterruptedException interruptedException) { }
                }
            }
            
            tilt = (sensor != null) ? sensor.tilt : 0;
            
            update(0.5f);
            drawFrame(holder);
            
            long currentTime = System.currentTimeMillis();
            
            // A frame targets about 16 ms; lastTime marks the end of the previous frame, so the
            // check below includes the time spent on update and draw.
            float fpsTarget = 16f;
            
            // Running late: do an extra update step and allow a longer frame
            if (currentTime - lastTime > 16f) {
                update(0.5f);
                fpsTarget = 2f * 16f;
            }
            
            // Busy-waits, without sleeping, until the target has passed since lastTime. After a
            // late frame the target is 32 ms, so a frame with two updates lasts at least 32 ms.
            while (System.currentTimeMillis() - lastTime < fpsTarget) { }
            lastTime = System.currentTimeMillis();
        }
        
        // Music stops however the loop ended.
        stopMusic();
        
                 if (finished)                       return 0;
            else if ((player != null) && player.isAlive()) return 1;
            else                                        return 2;
    }
    
    // Keeps the player inside a margin of the view and the camera inside the level
    @Override
    public final void onStart() {
        super.onStart();
        
        if ((player != null) && player.isAlive()) {
            // The margins are 118 px across and 166 px down. With the player at x 300 and the
            // camera at 200, the player is 100 px from the left edge, so the camera moves to 182.
            if ((player.position.x - camera.x) < 118)        camera.x = player.position.x - 118;
            if (((camera.x + 320) - player.position.x) < 118) camera.x = player.position.x + 118 - 320;
            
            if ((player.position.y - camera.y) < 166)        camera.y = player.position.y - 166;
            if (((camera.y + 416) - player.position.y) < 166) camera.y = player.position.y + 166 - 416;
            
                 // Clamping comes after following, so near the level's edges the player can get
                 // closer to the view edge than the margin.
                 if (camera.x < 0)              camera.x = 0;
            else if (camera.x + 320 > levelSize.x) camera.x = levelSize.x - 320;
            
                 if (camera.y < 0)              camera.y = 0;
            else if (camera.y + 416 > levelSize.y) camera.y = levelSize.y - 416;
        }
    }
    
    @Override
    public final void update(float timeStep) {
        elapsed += timeStep;
        
        // For a level, the first 50 units, which are 100 updates at 0.5, only advance the timer
        // while the ready banner shows; the menu, with a null name, runs at once.
        if ((levelName != null) && (elapsed < 50f))
            return;
        
        // Entities update first, then lateUpdate runs, and only then does onStart move the camera,
        // so the camera follows positions after this step's moves.
        super.update(timeStep);
        lateUpdate(timeStep);
        onStart();
    }
    
    public final void resetProgress(Context context) {
        try {
            // Writes false into the level's progress file, the same flag load reads as locked, so
            // the level is unlocked and its cached thumbnail is rebuilt on the next request.
            FileOutputStream stream = context.openFileOutput("level_" + levelName, Context.MODE_PRIVATE);
            DataOutputStream dataStream = new DataOutputStream(stream);
            dataStream.writeBoolean(false);
            stream.close();
            locked = false;
            thumbnail = null;
        }
        catch (IOException exception) {
            throw new Error(exception);
        }
    }
    
    @Override
    public final void draw(Canvas canvas, float offsetX, float offsetY) {
        // Fills the sky colour first, then the menu background, or for a level a 416 px gradient
        // that runs from darker at the bottom to lighter at the top.
        canvas.drawARGB(255, 155, 187, 221);
        
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        }
        else {
            Shader gradient = new LinearGradient(0, 416, 0, 0, Color.rgb(155, 187, 221), Color.rgb(237, 244, 250), Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(gradient);
            canvas.drawRect(new RectF(0, 0, 320, 416), paint);
        }
        
        Paint paint = new Paint();
        paint.setAlpha(35);
        // The mountains scroll at half the camera speed and are drawn at alpha 35; when camera.y
        // is 0 their bottom sits at 472, 56 px below the play area.
        if (mountains != null)
            canvas.drawBitmap(mountains, -camera.x / 2, ((416 - mountains.getHeight()) + (camera.y / 2)) + 56, paint);
        
        // Entities are drawn shifted by the negated camera, which turns level coordinates into
        // view coordinates.
        super.draw(canvas, offsetX - camera.x, offsetY - camera.y);
        
        // The HUD is drawn only for levels: at 460 on canvases taller than 480, at 420 on canvases
        // exactly 480 tall, and not at all on shorter ones.
        if ((levelName != null) && canvas.getHeight() > 480)
            drawHud(canvas, 460f);
        else if ((levelName != null) && canvas.getHeight() == 480)
            drawHud(canvas, 420f);
        
        if (hintShown)
            drawHint(canvas);
        
        // The same paint is reused at full alpha, and the banner is centred in the 320 by 416
        // view.
        if ((readyText != null) && (elapsed < 50f)) {
            paint.setAlpha(255);
            canvas.drawBitmap(readyText, (320 - readyText.getWidth()) / 2, (416 - readyText.getHeight()) / 2, paint);
        }
    }
    
    // Writes the description over the darkened play area, wrapped at word ends to 300 px.
    private void drawHint(Canvas canvas) {
        Paint paint = new Paint();
        paint.setARGB(160, 0, 0, 0);
        canvas.drawRect(0, 0, 320, 416, paint);
        
        paint.setTypeface(font);
        paint.setTextSize(22);
        paint.setARGB(255, 255, 255, 255);
        paint.setAntiAlias(true);
        
        float top = 60;
        String line = "";
        for (String word : description.split(" ")) {
            if (!line.isEmpty() && paint.measureText(line + " " + word) > 300) {
                canvas.drawText(line, 10, top, paint);
                top += 30;
                line = word;
            }
            else
                line = line.isEmpty() ? word : line + " " + word;
        }
        canvas.drawText(line, 10, top, paint);
    }
    
    public final void showHint() {
        hintShown = true;
    }
    
    public final void drawFrame(SurfaceHolder holder) {
        
        Canvas canvas = null;
        
        try {
            // lockCanvas can return null, for example when the surface does not exist yet; the
            // frame is then skipped with a warning, and the finally still posts any canvas that
            // was locked, even if draw throws.
            canvas = holder.lockCanvas(null);
            
            if (canvas == null) {
                Log.w("supermedusa", "No canvas to draw");
            }
            else {
                synchronized (holder) {
                    draw(canvas, 0f, 0f);
                }
            }
        }
        finally {
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }
    
    @Override
    public final void add(Entity entity) {
        // The most recently added ball becomes the player, so a level file with several 's' cells
        // keeps the last one.
        super.add(entity);
        
        if (entity instanceof Ball)
            player = (Ball)entity;
    }
    
    public final void load(Context context) throws IOException {
        
        // Rebuilds the level from scratch: it resets the entities, applies the vibration and sound
        // settings, then adds the menu's background and bubbles, or for a level reads its header,
        // its locked flag and, when unlocked, its grid. Vibrations are off by default and sounds
        // are on.
        reset();
        
        SharedPreferences prefs = context.getSharedPreferences("SuperMedusa", Context.MODE_PRIVATE);
               vibrator = (prefs.getBoolean("vibrations", false)) ?
                          (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE) :
                  /*else*/   null;
               
        // The sound pool is static and built once; turning sounds off releases it and sets it to
        // null, so playSound does nothing.
        if (prefs.getBoolean("sounds", true) && (sounds == null)) {
            // At most three sounds play at once, on the music stream.
            sounds = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            soundIds[0] = sounds.load(context, R.raw.break_sound, 1);
            soundIds[1] = sounds.load(context, R.raw.bounce_sound, 1);
            soundIds[2] = sounds.load(context, R.raw.bounce2_sound, 1);
            soundIds[3] = sounds.load(context, R.raw.color_sound, 1);
            soundIds[4] = sounds.load(context, R.raw.death_sound, 1);
            soundIds[5] = sounds.load(context, R.raw.friend_sound, 1);
        }
        else if (!prefs.getBoolean("sounds", true) && (sounds != null)) {
            sounds.release();
            sounds = null;
        }
        
        // The count starts at zero and goes up once per hooked block below; decrementFish lowers
        // it as fish are freed.
        fishCount = 0;
        SuperMedusa.loadResources(context);
        font = Typeface.createFromAsset(context.getAssets(), "fonts/LuckiestGuy.ttf");
        
        if (levelName == null) {
            background = BitmapFactory.decodeResource(context.getResources(), R.drawable.main_menu_background);
            add(new BubbleSpawner());
        }
        else {
            // hashCode can be negative, and then the remainder is -1 and the second picture is
            // used; the choice is fixed for each name.
            if ((levelName.hashCode() % 2) == 0)
                mountains = BitmapFactory.decodeResource(context.getResources(), R.drawable.mountains1);
            else
                mountains = BitmapFactory.decodeResource(context.getResources(), R.drawable.mountains2);
            
            InputStream levelFileStream = context.getAssets().open("levels/"  + levelName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(levelFileStream));
            
            // The file's first two lines are the title and the description; readLevelLayout reads
            // the file again through its own reader.
            title = reader.readLine();
            description = reader.readLine();
            
            try {
                FileInputStream stream = context.openFileInput("level_" + levelName);
                DataInputStream dataStream = new DataInputStream(stream);
                locked = dataStream.readBoolean();
                stream.close();
            }
            catch (FileNotFoundException exception) {
                // A missing progress file counts as locked.
                locked = true;
            }
            
            if (!locked) {
                int[] gridSize = readLevelLayout(context);
                // A grid 20 cells wide and 13 cells high gives 640 by 416 px.
                levelSize = new Vector2(gridSize[0] * 32, gridSize[1] * 32);
                
                add(new LightBeam());
                add(new BubbleSpawner());
                
                // One seabed segment for each 320 px of width, rounding up: a 640 px level gets 2
                // and a 650 px one gets 3.
                for (int x = 0; x < levelSize.x / 320f; x++)
                    add(new Seabed(x * 320));
                
                SpatialGrid grid = new SpatialGrid(gridSize[0], gridSize[1]);
                add(grid);
                
                // Skips one line, the first marker, which must come directly after the
                // description.
                reader.readLine();
                
                // Rows are read top to bottom, so y counts down
                int y = gridSize[1];
                
                while (true) {
                    String line = reader.readLine();
                    
                    if (line.startsWith("-----"))
                        break;
                    else
                        y--;
                    
                    assert y >= 0;
                    
                    char blockType = '\0';
                    char entityType = '\0';
                    
                    // Each cell is two characters: the type and an extra flag
                    for (int x = 0; x < line.length() / 2; x++) {
                        // Free entities sit at cell centres: cell (2, 3) gives (80, 112).
                        Vector2 position = new Vector2(x * 32 + 16, y * 32 + 16);
                        
                        blockType = line.charAt(x * 2);
                        entityType = line.charAt(x * 2 + 1);
                        
                        // Sharks, urchins, porcupines, the ball and walls are free entities placed
                        // at the cell centre, while solid blocks, coral and colour blocks go into
                        // the grid by cell; any other character leaves the cell empty.
                        switch (blockType) {
                            case 'S': add(new Shark(position.x, position.y)); break;
                            case '*': add(new Urchin(position.x, position.y)); break;
                            case 'P': add(new Porcupine(position.x, position.y)); break;
                            case 's': add(new Ball(position)); break;
                            
                            case 'M': grid.add(new SolidBlock(x, y)); break;
                            
                            case 'r':
                            case 'g':
                            case 'b': {
                                // Lowercase r, g and b map to coral colours 0, 1 and 2, just as
                                // the uppercase letters do for colour blocks.
                                grid.add(new Coral((blockType == 'r') ? 0 : (blockType == 'g') ? 1 : 2, x, y));
                            } break;
                            
                            case 'R':
                            case 'G':
                            case 'B': {
                                int color = (blockType == 'R') ? 0 : (blockType == 'G') ? 1 : 2;
                                ColorBlock block = new ColorBlock(color, x, y);
                                grid.add(block);
                                
                                // A second character of 'f' hooks a prisoner to the block and adds
                                // one fish to free; only colour blocks read this flag.
                                if (entityType == 'f') {
                                    block.attachHook();
                                    fishCount++;
                                }
                            } break;
                            
                            case '^':
                            // '^' gives a wall with direction 2 and 'v' gives direction 3, the
                            // same index used below for the block's walls array.
                            case 'v': add(new Wall(position.x, position.y, (blockType == '^') ? 2 : 3)); break;
                        }
                    }
                }
                
                add(new LevelController(this));
                
                // Places the camera on the player before the first frame, because update skips
                // onStart during the ready delay.
                onStart();
                
                // Attach each wall to the block next to it
                for (Entity entity : (ArrayList<Entity>) getInstancesOf(Wall.class)) {
                    Wall wall = (Wall)entity;
                    // A direction 3 wall looks for a block one cell, 32 px, higher in y, and a
                    // direction 2 wall one cell lower; a wall with no block there stays
                    // unattached.
                    Block block = grid.getBlockAt(wall.position.x, wall.position.y + ((wall.direction == 3) ? 32 : -32));
                    
                    if (block != null) {
                        wall.block = block;
                        block.walls[wall.direction] = wall;
                    }
                }
            }
            reader.close();
        }
    }
    
    public final boolean hasPlayer() {
        // Callers treat a non-null player as already loaded, so a level that never added a ball is
        // loaded again on each such call.
        return player != null;
    }
    
    public final Bitmap getThumbnail(Context context) throws IOException {
        
        // The 80 px rounded thumbnail is built once and cached; resetProgress clears the cache.
        if (thumbnail != null)
            return thumbnail;
        
        if (!hasPlayer())
            load(context);
        
        thumbnail = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbnail);
        canvas.save();
        
        Path path = new Path();
        path.addRoundRect(new RectF(0f, 0f, 80f, 80f), 10f, 10f, Path.Direction.CCW);
        canvas.clipPath(path);
        
        if (locked)
            canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.locked), 0f, 0f, null);
        else {
            Matrix matrix = new Matrix();
            // Quarter scale fits 320 view pixels into 80, so the thumbnail shows the top 320 by
            // 320 of the current camera view.
            matrix.setScale(0.25f, 0.25f);
            canvas.setMatrix(matrix);
            draw(canvas, 0f, 0f);
        }
        
        canvas.restore();
        
        return thumbnail;
    }
    
    public final void vibrate() {
        // Buzzes for 20 ms, and only when vibrations were on at load time.
        if (vibrator != null)
            vibrator.vibrate(20);
    }
    
    @Override
    public final void reset() {
        // Clears the ready timer and the hint before the entity group's own reset, so a reloaded
        // level shows the ready banner again.
        elapsed = 0f;
        hintShown = false;
        super.reset();
    }
    
    public final void playMusic(Context context) {
        
        // Even level numbers, including the menu's number 0, get music2; odd ones get music1.
        int resourceId = ((levelNumber % 2) == 0) ? R.raw.music2 : R.raw.music1;
        
        try {
            music = new MediaPlayer();
            music.setDataSource(context, Uri.parse("android.resource://com.garvitix.supermedusa/" + resourceId));
            music.setLooping(true);
            music.prepare();
            music.setVolume(0.6f, 0.6f);
        }
        catch (IOException exception) {
            throw new Error(exception);
        }
        
        music.start();
    }
    
    public final void decrementFish() {
        fishCount--;
    }
    
    public final void stopMusic() {
        // Does nothing when no music is playing; after this, only a new playMusic call starts
        // music again.
        if (music != null) {
            music.stop();
            music.release();
            music = null;
        }
    }
    
    public final synchronized void pause() {
        // Takes effect at the top of run's next loop pass, where the loop then waits.
        paused = true;
        if (music != null)
            music.pause();
    }
    
    public final synchronized void finish() {
        finished = true;
        // Also clears paused, so a paused loop wakes up, sees finished and ends with result 0.
        paused = false;
        notify();
    }
    
    public final synchronized void resume() {
        paused = false;
        if (music != null)
            music.start();
        notify();
    }
}
