/*
 * Launches the menu from the manifest's launcher intent and checks its full-screen window, the
 * looping music tied to pause, resume and destroy, the button and options item that open the game,
 * and the ViewFlipper panels for help and high scores. The quit button only finishes the menu; the
 * options Quit item ends the process, caught by Host.exitStatus. Each test starts from the menu
 * that launch builds. The high-score test builds its own menu after writing preferences, so the
 * scores it shows come from those values. Host.media lets the shadow media players open the app's
 * sounds.
 */
package com.ralvator.androidinvader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Kept so tests can drive the lifecycle: pause, resume, stop and destroy.
     */
    private ActivityController<MainMenuActivity> controller;
    private MainMenuActivity menu;

    /** Starts the menu as Android does, from the launcher intent that the manifest declares. */
    @Before
    public void launch() {
        Host.media();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms that the manifest's launcher entry points at this class before the intent is
        // used.
        assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainMenuActivity.class, launch).setup();
        menu = controller.get();
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
    }

    /**
     * Index of the shown panel. As the tests show, 0 is the menu, 1 and 2 are the help pages and 3
     * is the high scores.
     */
    private int panel() {
        return ((ViewFlipper) menu.findViewById(R.id.details)).getDisplayedChild();
    }

    /**
     * The drawable resource the current panel's background was made from, used to tell the help
     * pages apart.
     */
    private int pageArt() {
        ViewFlipper details = menu.findViewById(R.id.details);
        return shadowOf(details.getCurrentView().getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensFullScreenOnTheMenuWithItsMusicLoopingWhileShownAndReleasedAtTheEnd() throws Exception {
        // Tests the single flag bit, since other window flags may be set as well.
        assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(0, panel());
        for (int id : new int[] {R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button00}) {
            assertTrue(menu.findViewById(id).isShown());
        }
        Field field = MainMenuActivity.class.getDeclaredField("menuMusic");
        field.setAccessible(true);
        MediaPlayer music = (MediaPlayer) field.get(menu);
        assertEquals(R.raw.main_menu, shadowOf(music).getSourceResId());
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());

        // Pause stops the music and resume restarts it. The full teardown releases the player,
        // which ends in the END state.
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void startButtonAndOptionsStartOpenTheGameForAResult() {
        ShadowActivity shadow = shadowOf(menu);
        // The button and the options item both start the game for a result with request code 0.
        click(R.id.Button01);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(AndroidInvaders.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);

        assertTrue(shadow.clickMenuItem(MainMenuActivity.MENU_START));
        started = shadow.getNextStartedActivityForResult();
        assertEquals(AndroidInvaders.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
    }

    @Test
    public void highScoresShowTheStoredTopFiveAndGoBackToTheMenu() {
        // Only keys 1, 2 and 4 are written. Missing keys show as 0, and rows follow the key
        // numbers, not the values, so "4.) 75" comes after "3.) 0".
        RuntimeEnvironment.getApplication().getSharedPreferences(AndroidInvaders.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong("score1", 5000).putLong("score2", 1200).putLong("score4", 75).commit();
        controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        menu = controller.get();
        String[] expected = {"1.) 5000", "2.) 1200", "3.) 0", "4.) 75", "5.) 0"};
        int[] ids = {R.id.highscore1, R.id.highscore2, R.id.highscore3, R.id.highscore4, R.id.highscore5};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) menu.findViewById(ids[i])).getText().toString().trim());
        }

        click(R.id.Button02);
        // Button02 flips to panel 3, and Button05 brings back panel 0.
        assertEquals(3, panel());
        assertTrue(menu.findViewById(R.id.highscore1).isShown());
        click(R.id.Button05);
        assertEquals(0, panel());
    }

    @Test
    public void helpStepsThroughItsTwoPagesAndBackToTheMenu() {
        click(R.id.Button03);
        assertEquals(1, panel());
        assertEquals(R.drawable.how_to_play, pageArt());
        // Button06 moves on to the second page and Button04 goes back to the first. Button07
        // returns to the menu.
        click(R.id.Button06);
        assertEquals(2, panel());
        assertEquals(R.drawable.upgrades, pageArt());
        click(R.id.Button04);
        assertEquals(1, panel());
        click(R.id.Button07);
        assertEquals(0, panel());
    }

    @Test
    public void quitButtonFinishesTheMenuAndOptionsQuitEndsTheProcess() {
        click(R.id.Button00);
        assertTrue(menu.isFinishing());

        // The options Quit item ends the process with status 1. exitStatus catches that exit, so
        // the test JVM keeps running.
        assertEquals(1, Host.exitStatus(() -> shadowOf(menu).clickMenuItem(MainMenuActivity.MENU_QUIT)));
    }

    @Test
    public void resumingAgainAsksTheAdStandInsForPushesWithoutError() {
        // A second pass through resume must throw nothing, and the menu keeps its window and does
        // not start finishing.
        controller.pause().resume();
        assertNotNull(menu.getWindow());
        assertFalse(menu.isFinishing());
    }
}
