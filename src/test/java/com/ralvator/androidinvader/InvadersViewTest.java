/*
 * Drives the game screen through Host, which opens it, runs single frames by reflection and reads
 * the game thread's private fields, to check the ready tap, steering and firing, wave timing,
 * collisions, drawing, power-ups, level changes, boss waves and the win and lose screens. Most
 * tests call start first, which taps past the ready screen and keeps the player and ship list in
 * fields. Those are the thread's own objects, read by reflection, so adding to or clearing the
 * list changes what the next frame sees. Each frame moves the main looper on by 20 ms, so frame
 * counts are game time: five frames are 100 ms.
 */
package com.ralvator.androidinvader;

import static com.ralvator.androidinvader.InvadersView.InvadersThread.FRAMES_PER_SECOND;
import static com.ralvator.androidinvader.InvadersView.InvadersThread.STATE_LEVELUP;
import static com.ralvator.androidinvader.InvadersView.InvadersThread.STATE_LOSE;
import static com.ralvator.androidinvader.InvadersView.InvadersThread.STATE_RUNNING;
import static com.ralvator.androidinvader.InvadersView.InvadersThread.STATE_WIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvator.androidinvader.level.Level;
import com.ralvator.androidinvader.level.Level1;
import com.ralvator.androidinvader.level.Level10;
import com.ralvator.androidinvader.object.BulletDirection;
import com.ralvator.androidinvader.object.EnemyBullet;
import com.ralvator.androidinvader.object.Explosion;
import com.ralvator.androidinvader.object.GameObject;
import com.ralvator.androidinvader.object.Player;
import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.AtrociousApple;
import com.ralvator.androidinvader.object.enemies.EasyEnemy;
import com.ralvator.androidinvader.object.enemies.HardEnemy;
import com.ralvator.androidinvader.object.enemies.MediumEnemy;
import com.ralvator.androidinvader.object.powerups.Bomb;
import com.ralvator.androidinvader.object.powerups.ExtraLife;
import com.ralvator.androidinvader.object.powerups.HealthLarge;
import com.ralvator.androidinvader.object.powerups.HealthMedium;
import com.ralvator.androidinvader.object.powerups.HealthSmall;
import com.ralvator.androidinvader.object.powerups.Invincibility;
import com.ralvator.androidinvader.object.powerups.Laser;
import com.ralvator.androidinvader.object.powerups.PowerUp;
import com.ralvator.androidinvader.object.powerups.SprayFire;
import com.ralvator.androidinvader.object.scores.HighScoresList;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class InvadersViewTest {
    private static final int W = Host.WIDTH;
    private static final int H = Host.HEIGHT;
    /**
     * Passed to every game object built here, so each one is set up with the same frame rate the
     * thread uses.
     */
    private static final short FPS = FRAMES_PER_SECOND;

    /**
     * Filled afresh by start, or by a test itself, so no game state carries from one test to the
     * next.
     */
    private Host game;
    private Context context;
    private Player player;
    private List<Ship> ships;

    /** A new game by a tap on the ready screen, past the 100 ms that it holds still. */
    private void start() {
        game = new Host();
        context = game.activity;
        game.tap();
        // Five frames at 20 ms each make the 100 ms, so the game is running before any test code
        // acts on it.
        game.frames(5);
        // Read only after the tap, since a tap that starts a new game puts a new player in place
        // (the lose test checks this), so a reference taken earlier could be stale.
        player = game.get("mPlayer");
        ships = game.get("mShipList");
    }

    /**
     * The caller places the power-up at the player's coordinates, so a single frame should collect
     * it. The closing assertion makes every call also check that it was picked up.
     */
    private void pickUp(PowerUp powerUp) {
        List<PowerUp> powerUps = game.get("mPowerUpList");
        powerUps.add(powerUp);
        game.frame();
        assertTrue(powerUps.isEmpty());
    }

    private List<Level> levels() {
        return game.get("levels");
    }

    private List<Explosion> explosions() {
        return game.get("mExplosionsList");
    }

    /**
     * Reads the activity's private score list and returns its first entry, which the win and lose
     * tests compare with the score just reached; an empty list makes get(0) throw.
     */
    private long topScore() throws Exception {
        Field field = AndroidInvaders.class.getDeclaredField("mScoresList");
        field.setAccessible(true);
        return ((HighScoresList) field.get(game.activity)).getScores().get(0);
    }

    /**
     * The shadow remembers which raw resource a player was created from, so tests can tell which
     * track a level uses without playing audio.
     */
    private static int sourceOf(MediaPlayer player) {
        return shadowOf(player).getSourceResId();
    }

    @Test
    public void aTapOnReadyStartsANewGame() {
        game = new Host();
        game.tap();
        assertEquals(STATE_RUNNING, game.thread.getIntState());
        assertEquals(150, ((List<?>) game.get("mStarList")).size());
        List<Level> levels = levels();
        assertEquals(10, levels.size());
        assertTrue(levels.get(0) instanceof Level1);
        assertTrue(levels.get(9) instanceof Level10);
        Player player = game.get("mPlayer");
        // Centred horizontally: with W = 480 and a ship width w, x is 240 - w / 2. The ship sits
        // 75 px above the bottom, at y = 725.
        assertEquals(W / 2 - player.getWidth() / 2, player.getXCoord(), 0);
        assertEquals(H - 75, player.getYCoord(), 0);
        MediaPlayer music = levels.get(0).getMediaPlayer();
        assertEquals(R.raw.satisfaction, sourceOf(music));
        assertTrue(music.isPlaying());
        // The status text hides once play begins.
        assertEquals(View.INVISIBLE, game.status().getVisibility());
    }

    @Test
    public void aTouchSteersThePlayerAndFiresAtMostEvery350Ms() {
        start();
        double x = player.getXCoord();
        double y = player.getYCoord();
        game.touch(MotionEvent.ACTION_DOWN, 120, 560);
        game.frame();
        // A quarter of the way to the point half a width left of and 1.5 heights above the finger.
        assertEquals(x + (120 - 0.5 * player.getWidth() - x) / 4, player.getXCoord(), 1e-9);
        assertEquals(y + (560 - 1.5 * player.getHeight() - y) / 4, player.getYCoord(), 1e-9);
        assertEquals(1, player.getBulletList().size());
        // The first shot was fired on the previous frame. Seventeen more frames are 340 ms, under
        // 350, so no second bullet yet; the next frame, at 360 ms, fires it.
        game.frames(17);
        assertEquals(1, player.getBulletList().size());
        game.frame();
        assertEquals(2, player.getBulletList().size());

        // Lifting the finger stops both steering and firing: over 20 frames, 400 ms, x stays put
        // and no bullet is added.
        game.touch(MotionEvent.ACTION_UP, 120, 560);
        x = player.getXCoord();
        game.frames(20);
        assertEquals(x, player.getXCoord(), 0);
        assertEquals(2, player.getBulletList().size());

        // A finger right where it steers the ship to leaves the ship where it is.
        player.setXCoord(100);
        player.setYCoord(500);
        // The steering target is the finger less half a width and 1.5 heights, which here is
        // exactly (100, 500). The distance is zero, and a quarter of zero moves nothing.
        game.touch(MotionEvent.ACTION_DOWN, 100 + 0.5f * player.getWidth(), 500 + 1.5f * player.getHeight());
        game.frame();
        assertEquals(100, player.getXCoord(), 0);
        assertEquals(500, player.getYCoord(), 0);
    }

    @Test
    public void wavesComeEveryTwoSecondsThenFromLevelSixEveryThreeWithSecondaryWaves() {
        start();
        // The game started 100 ms ago; its first wave is due 2000 ms after the start.
        Host.idle(1860);
        game.frame();
        assertEquals(0, ships.size());
        game.frame();
        assertEquals(3, ships.size());

        ships.clear();
        // Index 5 is the sixth level, counting from zero.
        game.set("levelIdx", (short) 5);
        Host.idle(1980);
        // At 4000 ms, when the two-second rhythm would bring a wave, none comes. At 5000 ms, three
        // seconds after the previous one, a wave of four arrives.
        game.frame();
        assertEquals(0, ships.size());
        Host.idle(980);
        game.frame();
        assertEquals(4, ships.size());
        // Ten seconds after the start both a wave and a secondary wave come.
        ships.clear();
        // 4980 + 20 ms reach 10000 ms, where four ships of the wave and a medium and a hard ship
        // of the secondary wave arrive together.
        Host.idle(4980);
        game.frame();
        assertEquals(6, ships.size());
        assertTrue(ships.get(4) instanceof MediumEnemy);
        assertTrue(ships.get(5) instanceof HardEnemy);
    }

    @Test
    public void aPlayerBulletKillsAShipForItsPointsAndTheExplosionComesAndGoes() {
        start();
        // Placed in the player's column, above the player, with no speed, so a bullet fired
        // straight up reaches it.
        EasyEnemy ship = Host.still(ships, new EasyEnemy(context, W, H, FPS),
                player.getXCoord(), 400);
        // The finger is just below the ship, so it stays near its place while it fires. Lifting
        // after one frame limits the test to a single shot.
        game.touch(MotionEvent.ACTION_DOWN, (float) player.getXCoord() + 21, (float) player.getYCoord() + 60);
        game.frame();
        game.touch(MotionEvent.ACTION_UP, 0, 0);
        // Allows up to 60 frames, 1.2 s, for the bullet to reach y = 400, and stops on the first
        // frame the ship is dead.
        for (int i = 0; i < 60 && ship.isAlive(); i++) {
            game.frame();
        }
        assertFalse(ship.isAlive());
        assertFalse(ships.contains(ship));
        assertEquals(ship.getPointValue(), player.getScore());
        // The bullet that hit is removed along with the ship.
        assertTrue(player.getBulletList().isEmpty());
        assertEquals(1, explosions().size());

        // FPS / 2 frames are enough for the explosion to run out and leave the list.
        game.frames(FPS / 2);
        assertTrue(explosions().isEmpty());
    }

    @Test
    public void enemyBulletsHurtThePlayerAndACrashKillsBothUnlessTheShipIsABoss() {
        start();
        List<EnemyBullet> bullets = game.get("mEnemyBulletList");
        // Starts overlapping the player, so the next frame registers a hit: 10 health lost, the
        // bullet removed and an explosion made.
        bullets.add(new EnemyBullet(context, W, H, FPS,
                player.getXCoord() + 10, player.getYCoord(), BulletDirection.CENTER));
        game.frame();
        assertEquals(player.getMaxHealth() - 10, player.getHealth());
        assertTrue(bullets.isEmpty());
        assertEquals(1, explosions().size());

        // The extra life lets the player survive the boss crash. Lives drop from two to one and
        // the boss stays in the list.
        player.addLife();
        AtrociousApple boss = Host.still(ships, new AtrociousApple(context, W, H, FPS),
                player.getXCoord(), player.getYCoord());
        game.frame();
        assertEquals(1, player.getNumberOfLives());
        assertTrue(ships.contains(boss));

        ships.clear();
        EasyEnemy ship = Host.still(ships, new EasyEnemy(context, W, H, FPS),
                player.getXCoord(), player.getYCoord());
        // On the last life, a crash with an ordinary enemy kills both, and the ship leaves the
        // list.
        game.frame();
        assertFalse(player.isAlive());
        assertFalse(ship.isAlive());
        assertFalse(ships.contains(ship));
    }

    @Test
    public void aFrameDrawsTheScenePlayerHealthBarLifeIconsScoreAndLevel() {
        start();
        ((List<?>) game.get("mStarList")).clear();
        player.addLife();
        player.addLife();
        // With health 60 the red bar covers x = 60 but not x = 70. With two added lives, icons
        // appear at x = 8 and 24 but not at 40.
        player.setHealth(60);
        Host.still(ships, new HardEnemy(context, W, H, FPS), 100, 200);
        game.frame();

        int red = 0xFFFF0000;
        assertEquals(red, game.bitmap.getPixel(60, 9));
        assertNotEquals(red, game.bitmap.getPixel(70, 9));
        int green = 0xFF3DDC84;
        assertEquals(green, game.bitmap.getPixel(8, 33));
        assertEquals(green, game.bitmap.getPixel(24, 33));
        assertNotEquals(green, game.bitmap.getPixel(40, 33));
        assertEquals(green, game.bitmap.getPixel((int) player.getXCoord() + 20, (int) player.getYCoord() + 35));
        // The hard enemy at (100, 200) shows its colour at (120, 205).
        assertEquals(0xFFE53935, game.bitmap.getPixel(120, 205));
        // Any red in the top-right strips, rows 0–21 and 40–61, counts as the score and level
        // text, since the exact glyph pixels depend on the font.
        assertTrue(hasPixel(red, W - 140, 0, W, 22));
        assertTrue(hasPixel(red, W - 140, 40, W, 62));
        // A spot away from every object shows the background colour.
        assertEquals(0xFF0B0B2A, game.bitmap.getPixel(300, 500));
    }

    /**
     * Scans the rectangle with right and bottom excluded and stops at the first match. An empty
     * rectangle gives false.
     */
    private boolean hasPixel(int colour, int left, int top, int right, int bottom) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (game.bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void healthLifeAndInvincibilityPowerUpsDoWhatTheirClassesSay() {
        start();
        double x = player.getXCoord();
        double y = player.getYCoord();
        // Health 40 rises to 100, and 50 rises to 116 and to 83, so the medium pack adds 66 and
        // the small one 33; health can end above 100.
        player.setHealth(40);
        pickUp(new HealthLarge(context, W, H, FPS, x, y));
        assertEquals(100, player.getHealth());
        player.setHealth(50);
        pickUp(new HealthMedium(context, W, H, FPS, x, y));
        assertEquals(116, player.getHealth());
        player.setHealth(50);
        pickUp(new HealthSmall(context, W, H, FPS, x, y));
        assertEquals(83, player.getHealth());
        pickUp(new ExtraLife(context, W, H, FPS, x, y));
        assertEquals(2, player.getNumberOfLives());

        // While invincible, a bullet and a crash leave health at 83 and lives at 2. The crashing
        // enemy is still removed.
        pickUp(new Invincibility(context, W, H, FPS, x, y));
        assertTrue(player.isInvincible());
        List<EnemyBullet> bullets = game.get("mEnemyBulletList");
        bullets.add(new EnemyBullet(context, W, H, FPS, x + 10, y,
                BulletDirection.CENTER));
        Host.still(ships, new EasyEnemy(context, W, H, FPS), x, y);
        game.frame();
        assertEquals(83, player.getHealth());
        assertEquals(2, player.getNumberOfLives());
        assertTrue(ships.isEmpty());
    }

    @Test
    public void bombSprayFireAndLaserPowerUpsDoWhatTheirClassesSay() {
        start();
        double x = player.getXCoord();
        double y = player.getYCoord();
        // The three ships are far from the player, so only the bomb can reach them.
        EasyEnemy easy = Host.still(ships, new EasyEnemy(context, W, H, FPS), 20, 100);
        HardEnemy hard = Host.still(ships, new HardEnemy(context, W, H, FPS), 20, 200);
        AtrociousApple boss = Host.still(ships, new AtrociousApple(context, W, H, FPS), 20, 300);
        // The bomb kills the easy and hard ships and spares the boss. It scores both kills and
        // leaves two explosions; the dead ships leave the list only on the next frame.
        pickUp(new Bomb(context, W, H, FPS, x, y, explosions()));
        assertFalse(easy.isAlive());
        assertFalse(hard.isAlive());
        assertTrue(boss.isAlive());
        assertEquals(easy.getPointValue() + hard.getPointValue(), player.getScore());
        assertEquals(2, explosions().size());
        game.frame();
        assertEquals(1, ships.size());
        ships.clear();

        pickUp(new SprayFire(context, W, H, FPS, x, y));
        // The same one-frame touch that fires one bullet without the power-up now fires three.
        game.touch(MotionEvent.ACTION_DOWN, (float) x + 21, (float) y + 60);
        game.frame();
        game.touch(MotionEvent.ACTION_UP, 0, 0);
        assertEquals(3, player.getBulletList().size());
        player.getBulletList().clear();

        // With the laser, a ship in the player's column at y = 300 dies in a single frame without
        // any touch, adding one explosion.
        pickUp(new Laser(context, W, H, FPS, x, y));
        int before = explosions().size();
        EasyEnemy target = Host.still(ships, new EasyEnemy(context, W, H, FPS), x, 300);
        game.frame();
        assertFalse(target.isAlive());
        assertFalse(ships.contains(target));
        assertEquals(before + 1, explosions().size());
    }

    @Test
    public void aBeatenLevelLevelsUpAndATapGoesOnWithTheNextLevelsMusic() {
        start();
        Level first = levels().get(0);
        // Fifteen waves use up the first level. Clearing the ships they add gives the next frame
        // an empty screen, which moves the game to the next level.
        for (int wave = 0; wave < 15; wave++) {
            first.getNextWave();
        }
        assertTrue(first.isBeaten());
        ships.clear();
        game.frame();
        assertEquals(STATE_LEVELUP, game.thread.getIntState());
        assertEquals(1, (short) game.get("levelIdx"));
        TextView status = game.status();
        assertEquals(View.VISIBLE, status.getVisibility());
        // Only the start of the level-up message is compared, since the rest of its text may vary.
        assertTrue(status.getText().toString().startsWith("加入了新的战机"));

        // The tap resumes play, starts the second level's music and stops the first level's.
        game.tap();
        assertEquals(STATE_RUNNING, game.thread.getIntState());
        MediaPlayer music = levels().get(1).getMediaPlayer();
        assertEquals(R.raw.motorola_droid_part_1, sourceOf(music));
        assertTrue(music.isPlaying());
        assertFalse(first.getMediaPlayer().isPlaying());
    }

    @Test
    public void bossWavesComeOnceTheirLevelsScreenIsClear() {
        start();
        Level three = levels().get(2);
        three.getMediaPlayer(3);
        for (int wave = 0; wave < 21; wave++) {
            three.getNextWave();
        }
        // Twenty-one waves put 66 ships on screen and leave the level unbeaten. The boss comes
        // only on a call made with the list empty.
        assertEquals(66, ships.size());
        assertFalse(three.isBeaten());
        ships.clear();
        three.getNextWave();
        // The boss wave also marks the level beaten and switches its music.
        assertTrue(ships.get(0) instanceof AtrociousApple);
        assertTrue(three.isBeaten());
        assertEquals(R.raw.crazy_train, sourceOf(three.getMediaPlayer()));
        assertTrue(three.getMediaPlayer().isPlaying());
        // The list grows from the boss alone to four ships.
        three.getBossWave();
        assertEquals(4, ships.size());

        ships.clear();
        Level six = levels().get(5);
        six.getMediaPlayer(6);
        for (int wave = 0; wave < 20; wave++) {
            six.getNextWave();
        }
        for (int wave = 0; wave < 6; wave++) {
            six.getSecondaryWave();
        }
        six.getNextWave();
        // Twenty waves, six secondary waves and one more wave total 95 ships; the boss waits for
        // an empty screen.
        assertEquals(80 + 15, ships.size());
        ships.clear();
        six.getNextWave();
        assertEquals("VistaVillian", ships.get(0).getClass().getSimpleName());
        // The boss arrives with two more ships, three in all.
        assertEquals(3, ships.size());
        assertTrue(six.isBeaten());
        assertEquals(R.raw.sandstorm_end, sourceOf(six.getMediaPlayer()));

        ships.clear();
        Level nine = levels().get(8);
        for (int wave = 0; wave < 21; wave++) {
            nine.getNextWave();
        }
        assertEquals(80, ships.size());
        ships.clear();
        nine.getNextWave();
        assertEquals("BossGates", ships.get(0).getClass().getSimpleName());
        assertEquals("BossJobs", ships.get(1).getClass().getSimpleName());
        assertTrue(nine.isBeaten());

        ships.clear();
        // The last level brings its boss on the very first call with an empty list, and that beats
        // it.
        levels().get(9).getNextWave();
        assertEquals("MegaBoss", ships.get(0).getClass().getSimpleName());
        assertTrue(ships.get(0).isBoss());
        assertTrue(levels().get(9).isBeaten());
    }

    @Test
    public void beatingTheLastLevelShowsWinKeepsTheScoreAndATapStartsAgainWithOnlyTheNewMusic() throws Exception {
        start();
        // Jumps straight to the last level. One wave beats it, and clearing the list lets the next
        // frame see an empty screen.
        game.set("levelIdx", (short) 9);
        levels().get(9).getNextWave();
        ships.clear();
        player.addScore(1234);
        game.frame();
        assertEquals(STATE_WIN, game.thread.getIntState());
        // The win message shows the score, and the same 1234 is stored as the top score.
        assertEquals("你的最高纪录是: 1234", game.status().getText().toString());
        assertEquals(1234L, topScore());

        MediaPlayer oldMusic = levels().get(0).getMediaPlayer();
        MediaPlayer oldRevivalMusic = game.get("mp");
        // A tap on the win screen restarts at level 0 and releases both old players, which reach
        // the END state.
        game.tap();
        assertEquals(STATE_RUNNING, game.thread.getIntState());
        assertEquals(0, (short) game.get("levelIdx"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(oldMusic).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(oldRevivalMusic).getState());
    }

    @Test
    public void aPlayerWithNoLifeLeftLosesWithTheScoreKeptAndATapStartsAgain() throws Exception {
        start();
        player.addScore(700);
        Host.still(ships, new HardEnemy(context, W, H, FPS), player.getXCoord(),
                player.getYCoord());
        // A crash with one life kills the player on this frame. The switch to the lose screen
        // comes on the next frame.
        game.frame();
        assertFalse(player.isAlive());
        game.frame();
        assertEquals(STATE_LOSE, game.thread.getIntState());
        assertEquals(700L, topScore());
        assertEquals(context.getText(R.string.mode_lose).toString(), game.status().getText().toString());
        assertTrue(((MediaPlayer) game.get("gameOver")).isPlaying());

        game.tap();
        assertEquals(STATE_RUNNING, game.thread.getIntState());
        Player next = game.get("mPlayer");
        // The restart builds a new, living player rather than reviving the old one.
        assertNotSame(player, next);
        assertTrue(next.isAlive());
    }
}
