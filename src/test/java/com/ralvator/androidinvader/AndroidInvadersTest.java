/*
 * Drives the game activity under Robolectric through Host. It checks that the game opens ready and
 * that the surface callbacks start and stop the drawing thread. It checks that the options menu
 * pauses, resumes, starts and quits, that losing focus pauses and a tap resumes, and that saved
 * state comes back paused. The last tests check that pause and stop write the top scores to shared
 * preferences, where the main menu reads them.
 */
package com.ralvator.androidinvader;

import static com.ralvator.androidinvader.InvadersView.InvadersThread.STATE_PAUSE;
import static com.ralvator.androidinvader.InvadersView.InvadersThread.STATE_READY;
import static com.ralvator.androidinvader.InvadersView.InvadersThread.STATE_RUNNING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.ralvator.androidinvader.object.Player;
import com.ralvator.androidinvader.object.scores.HighScoresList;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidInvadersTest {

    /** AndroidInvaders' options menu ids. */
    private static final int MENU_PAUSE_RESUME = 4;
    private static final int MENU_START = 5;
    private static final int MENU_QUIT = 6;

    @Test
    public void opensOnReadyAndTheSurfaceCallbacksStartTheThreadDrawingFrames() throws Exception {
        Host game = new Host();
        assertEquals(STATE_READY, game.thread.getIntState());
        TextView status = game.status();
        assertEquals(View.VISIBLE, status.getVisibility());
        // The status view must show the ready prompt's opening text.
        assertTrue(status.getText().toString().startsWith("准备好了么"));
        // The game's canvas size must match the host's surface size.
        assertEquals(Host.WIDTH, (int) game.get("mCanvasWidth"));
        assertEquals(Host.HEIGHT, (int) game.get("mCanvasHeight"));

        Host.BitmapSurface surface = game.bitmapSurface();
        // Calling every registered callback, as Android does when the surface appears, is what
        // starts the game thread.
        for (SurfaceHolder.Callback callback : game.holder.getCallbacks()) {
            callback.surfaceCreated(game.holder);
        }
        // Polls every 50 ms for at most 100 tries, about five seconds, until three frames have
        // been drawn.
        for (int wait = 0; wait < 100 && surface.frames < 3; wait++) {
            Thread.sleep(50);
        }
        // Destroying the surface must stop the thread, which the isAlive check below confirms.
        for (SurfaceHolder.Callback callback : game.holder.getCallbacks()) {
            callback.surfaceDestroyed(game.holder);
        }
        assertTrue(surface.frames >= 3);
        assertFalse(game.thread.isAlive());
        // The background, scaled to the surface, fills the frame.
        assertEquals(0xFF0B0B2A, game.bitmap.getPixel(Host.WIDTH - 1, Host.HEIGHT - 1));
    }

    @Test
    public void optionsPauseResumeToggleLosingFocusPausesAndATapResumes() {
        Host game = new Host();
        // A tap while the game is ready starts it.
        game.tap();
        assertEquals(STATE_RUNNING, game.thread.getIntState());

        // One menu id both pauses and resumes, depending on the current state.
        assertTrue(shadowOf(game.activity).clickMenuItem(MENU_PAUSE_RESUME));
        assertEquals(STATE_PAUSE, game.thread.getIntState());
        assertEquals(game.activity.getText(R.string.mode_pause).toString(), game.status().getText().toString());
        shadowOf(game.activity).clickMenuItem(MENU_PAUSE_RESUME);
        assertEquals(STATE_RUNNING, game.thread.getIntState());
        // The status text is hidden while the game runs.
        assertEquals(View.INVISIBLE, game.status().getVisibility());

        // Losing window focus pauses the game, and a tap from pause resumes it.
        game.view.onWindowFocusChanged(false);
        assertEquals(STATE_PAUSE, game.thread.getIntState());
        game.tap();
        assertEquals(STATE_RUNNING, game.thread.getIntState());
    }

    @Test
    public void optionsStartBeginsANewGameAndOptionsQuitEndsTheProcess() {
        Host game = new Host();
        shadowOf(game.activity).clickMenuItem(MENU_START);
        assertEquals(STATE_RUNNING, game.thread.getIntState());
        // The score is raised so that the second start can be shown to build a new player whose
        // score is zero.
        Player first = game.get("mPlayer");
        first.addScore(300);

        shadowOf(game.activity).clickMenuItem(MENU_START);
        Player second = game.get("mPlayer");
        assertNotSame(first, second);
        assertEquals(0, second.getScore());

        // Quit must end the process with status 0.
        assertEquals(0, Host.exitStatus(() -> shadowOf(game.activity).clickMenuItem(MENU_QUIT)));
    }

    @Test
    public void aRestoredScreenGetsTheSavedDifficultyBackAndComesBackPaused() {
        Host game = new Host();
        game.thread.setDifficulty(InvadersView.DIFFICULTY_HARD);
        Bundle saved = new Bundle();
        // The state goes through the controller into a Bundle, and a second host is built from
        // that Bundle.
        game.controller.saveInstanceState(saved);

        Host restored = new Host(saved);
        assertEquals(InvadersView.DIFFICULTY_HARD, (int) restored.get("mDifficulty"));
        // A restored game comes back paused, not ready, and shows the pause text.
        assertEquals(STATE_PAUSE, restored.thread.getIntState());
        assertEquals(game.activity.getText(R.string.mode_pause).toString(), restored.status().getText().toString());
    }

    @Test
    public void pauseKeepsTheTopFiveForTheMenuThenEndsTheProcess() throws Exception {
        Host game = new Host();
        game.tap();
        Player player = game.get("mPlayer");
        player.addScore(900);
        // The player is given 900 points and killed, and one frame is run before pausing.
        player.kill();
        game.frame();

        // Pause here ends the process with status 1, unlike quit's 0, and by then 900 must be
        // stored as the top score.
        assertEquals(1, Host.exitStatus(() -> game.controller.pause()));
        SharedPreferences prefs = game.activity.getSharedPreferences(AndroidInvaders.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals(900, prefs.getLong("score1", 0));

        Host.media();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The menu lists the saved score as its first entry.
        assertEquals("1.) 900", ((TextView) menu.findViewById(R.id.highscore1)).getText().toString().trim());
    }

    @Test
    public void stopKeepsTheTopFive() throws Exception {
        Host game = new Host();
        // Reflection reaches the activity's private score list, so a score can be added without
        // playing.
        Field field = AndroidInvaders.class.getDeclaredField("mScoresList");
        field.setAccessible(true);
        ((HighScoresList) field.get(game.activity)).add(450);

        // onStop alone must write the list to the preferences.
        game.activity.onStop();
        SharedPreferences prefs = game.activity.getSharedPreferences(AndroidInvaders.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals(450, prefs.getLong("score1", 0));
    }
}
