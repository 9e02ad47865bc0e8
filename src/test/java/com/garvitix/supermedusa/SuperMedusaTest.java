/*
 * Robolectric tests of the SuperMedusa menu. Each test starts from a set-up activity with the
 * music preference off, and finds its row of level thumbnails. The tests check that the menu level
 * is stepped, that only unlocked levels start LevelView, that a Next result opens the following
 * level once it is unlocked, and that the check boxes read and write their preferences. After each
 * test the menu level is finished and every GameThread is joined.
 */
package com.garvitix.supermedusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SuperMedusaTest {
    
    private final Context context = RuntimeEnvironment.getApplication();
    private SuperMedusa menu;
    private ViewGroup thumbnails;
    
    @Before
    public void start() {
        context.getSharedPreferences("SuperMedusa", 0).edit().putBoolean("music", false).commit();
        menu = Robolectric.buildActivity(SuperMedusa.class).setup().get();
        thumbnails = menu.findViewById(R.id.levels);
    }
    
    @After
    public void stopMenu() throws InterruptedException {
        menu.level.finish();
        // Every live GameThread found among all threads is joined for up to five seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof GameThread)
                thread.join(5000);
    }
    
    /**
     * Returns null when the tap started no activity, which is the case for a locked level.
     */
    private Intent tap(int index) {
        thumbnails.getChildAt(index).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }
    
    @Test
    public void menuRunsAndOpensOnlyUnlockedLevels() throws InterruptedException {
        // Waits at most 100 × 50 ms = 5 s for the game thread to first step the menu level.
        for (int wait = 0; (wait < 100) && (menu.level.age == 0); wait++)
            Thread.sleep(50);
        assertTrue(menu.level.age > 0);
        assertEquals(3, thumbnails.getChildCount());
        
        // The second level is locked here, so tapping it starts nothing.
        assertNull(tap(1));
        Intent opened = tap(0);
        assertEquals(LevelView.class.getName(), opened.getComponent().getClassName());
        assertEquals("level01.txt", opened.getStringExtra("level"));
    }
    
    @Test
    public void nextOpensTheFollowingLevelOnceUnlocked() {
        Intent first = tap(0);
        // Result 2 for request code 0 asks for level index 1. Level 1 is still locked, so nothing
        // opens.
        shadowOf(menu).receiveResult(first, 2, null);
        assertNull(shadowOf(menu).getNextStartedActivity());
        
        new Level("level02.txt").resetProgress(context);
        // onActivityResult rebuilds the thumbnails first, so the new unlock is seen and index 1
        // opens with request code 1.
        shadowOf(menu).receiveResult(first, 2, null);
        ShadowActivity.IntentForResult next = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals("level02.txt", next.intent.getStringExtra("level"));
        assertEquals(1, next.requestCode);
    }
    
    @Test
    public void checkBoxesShowAndWriteTheSettings() {
        CheckBox music = menu.findViewById(R.id.music);
        CheckBox vibrations = menu.findViewById(R.id.vibrations);
        // Music is false from the stored preference. Sounds has no stored value and keeps the
        // layout's checked state.
        assertFalse(music.isChecked());
        assertTrue(((CheckBox)menu.findViewById(R.id.sounds)).isChecked());
        
        // The click turns vibrations on, and the listener writes true under the box's tag.
        vibrations.performClick();
        assertTrue(context.getSharedPreferences("SuperMedusa", 0).getBoolean("vibrations", false));
    }
}
