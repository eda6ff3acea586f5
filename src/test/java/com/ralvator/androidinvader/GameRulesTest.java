/*
 * Checks the game's rules on real objects under Robolectric, built as the game builds them. Each
 * test starts with a player that has one life, placed near the bottom centre, and an empty ship
 * list. The player's laser searches that list and the levels fill it. The tests cover health,
 * lives and invincibility, keeping the player on the screen, the laser, bullet paths, explosion
 * timing, enemy firing and followers, level waves, level music and the high score list.
 */
package com.ralvator.androidinvader;

import static com.ralvator.androidinvader.InvadersView.InvadersThread.FRAMES_PER_SECOND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.ralvator.androidinvader.level.Level;
import com.ralvator.androidinvader.level.Level1;
import com.ralvator.androidinvader.level.Level2;
import com.ralvator.androidinvader.level.Level4;
import com.ralvator.androidinvader.level.Level5;
import com.ralvator.androidinvader.level.Level7;
import com.ralvator.androidinvader.level.Level8;
import com.ralvator.androidinvader.object.BulletDirection;
import com.ralvator.androidinvader.object.EnemyBullet;
import com.ralvator.androidinvader.object.Explosion;
import com.ralvator.androidinvader.object.GunType;
import com.ralvator.androidinvader.object.Player;
import com.ralvator.androidinvader.object.PlayerBullet;
import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.EasyEnemy;
import com.ralvator.androidinvader.object.enemies.HardEnemy;
import com.ralvator.androidinvader.object.enemies.MediumEnemy;
import com.ralvator.androidinvader.object.scores.HighScoresList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The rules that play rests on, with the objects built as InvadersView builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private static final int W = Host.WIDTH;
    private static final int H = Host.HEIGHT;
    private static final short FPS = FRAMES_PER_SECOND;

    private Context context;
    private List<Ship> ships;
    private Player player;

    @Before
    public void setUp() {
        Host.media();
        context = RuntimeEnvironment.getApplication();
        ships = new LinkedList<>();
        // The ship list is passed in, so ships added to it later are ones the laser can find.
        player = new Player(context, W, H, FPS, (byte) 1, ships);
        player.setXCoord(W / 2 - 20);
        player.setYCoord(H - 75);
    }

    @Test
    public void aHitCostsTenHealthEmptyHealthCostsALifeAndTheLastLifeTheGame() {
        // A second life makes an empty health bar cost a life but not the game. Health 100 loses
        // 10 a hit, so nine hits leave 10 and the tenth reaches 0, which drops the lives from 2 to
        // 1 and refills health to 100.
        player.addLife();
        for (int hit = 1; hit < 10; hit++) {
            assertFalse(player.takeHit());
        }
        assertEquals(10, player.getHealth());
        assertTrue(player.takeHit());
        assertEquals(1, player.getNumberOfLives());
        assertEquals(player.getMaxHealth(), player.getHealth());
        assertTrue(player.isAlive());

        // A hit while invincible returns false and takes no health.
        player.setInvincible();
        assertFalse(player.takeHit());
        assertEquals(player.getMaxHealth(), player.getHealth());
        // setInvincible gives 5*FPS frames and each move uses one, so after 5*FPS-1 moves one
        // frame is left and the next move ends the invincibility.
        for (int frame = 1; frame < 5 * FPS; frame++) {
            player.move();
        }
        assertTrue(player.isInvincible());
        player.move();
        assertFalse(player.isInvincible());

        // kill with one life left brings the lives to 0 and the player dies.
        player.kill();
        assertEquals(0, player.getNumberOfLives());
        assertFalse(player.isAlive());
    }

    @Test
    public void thePlayerStaysOnTheScreen() {
        // move clamps x to 0..W-width and y to 0..H-height, so both large speeds end at a corner.
        player.setXSpeed(-1000);
        player.setYSpeed(-1000);
        player.move();
        assertEquals(0, player.getXCoord(), 0);
        assertEquals(0, player.getYCoord(), 0);
        player.setXSpeed(2000);
        player.setYSpeed(2000);
        player.move();
        assertEquals(W - player.getWidth(), player.getXCoord(), 0);
        assertEquals(H - player.getHeight(), player.getYCoord(), 0);
    }

    @Test
    public void theLaserHitsTheNearestShipStraightAboveEachFrameForFiveSeconds() {
        // far and near share the player's x, far higher up; aside is 100 pixels to the right.
        double x = player.getXCoord();
        HardEnemy far = Host.still(ships, new HardEnemy(context, W, H, FPS), x, 100);
        MediumEnemy near = Host.still(ships, new MediumEnemy(context, W, H, FPS), x, 300);
        EasyEnemy aside = Host.still(ships, new EasyEnemy(context, W, H, FPS), x + 100, 500);
        // With the laser off, shootLaser returns null and uses up no laser time.
        assertNull(player.shootLaser());

        player.setLaser(true);
        // The laser hits the lowest ship above the player, near at y 300. The test expects its
        // first five hits to return null and the sixth to destroy it.
        for (int frame = 1; frame < 6; frame++) {
            assertNull(player.shootLaser());
        }
        assertSame(near, player.shootLaser());
        // The destroyed ship has left the shared list, and the others keep their order.
        assertEquals(Arrays.asList(far, aside), ships);
        // far becomes the target and is destroyed on its twelfth hit, which makes 18 laser frames
        // used in all.
        for (int frame = 1; frame < 12; frame++) {
            assertNull(player.shootLaser());
        }
        assertSame(far, player.shootLaser());

        // The count starts at 18 for the frames already used, so the laser's 5*FPS frames run out
        // exactly here. A ship added afterwards takes no hits.
        for (int frame = 18; frame < 5 * FPS; frame++) {
            player.shootLaser();
        }
        HardEnemy late = Host.still(ships, new HardEnemy(context, W, H, FPS), x, 100);
        for (int frame = 0; frame < 12; frame++) {
            assertNull(player.shootLaser());
        }
        assertTrue(late.isAlive());
    }

    @Test
    public void shotsFlyTheirWaysAndDieOffTheScreen() {
        // One normal shot and then a spray leave the list as centre, centre, left, right, so index
        // 2 is the spray's left shot.
        player.playerShoot();
        player.setGunType(GunType.SPRAY);
        player.playerShoot();
        List<PlayerBullet> shots = player.getBulletList();
        assertEquals(4, shots.size());
        PlayerBullet left = shots.get(2);
        double leftX = left.getXCoord();
        double y = left.getYCoord();
        left.move();
        assertTrue(left.getXCoord() < leftX);
        // Player bullets climb 400 pixels a second, which is 400/FPS a frame.
        assertEquals(y - 400.0 / FPS, left.getYCoord(), 1e-9);
        PlayerBullet straight = shots.get(0);
        // A player bullet stays alive until its bottom edge is above the top of the screen.
        while (straight.getYCoord() + straight.getHeight() >= 0) {
            assertTrue(straight.isAlive());
            straight.move();
        }
        assertFalse(straight.isAlive());

        // From (100,100), CENTER keeps x and falls 200/FPS a frame, while RIGHT also moves 75/FPS
        // to the right.
        EnemyBullet down = new EnemyBullet(context, W, H, FPS, 100, 100, BulletDirection.CENTER);
        EnemyBullet right = new EnemyBullet(context, W, H, FPS, 100, 100, BulletDirection.RIGHT);
        down.move();
        right.move();
        assertEquals(100, down.getXCoord(), 0);
        assertEquals(100 + 200.0 / FPS, down.getYCoord(), 1e-9);
        assertEquals(100 + 75.0 / FPS, right.getXCoord(), 1e-9);
        // An enemy bullet dies once its y has passed the screen height.
        while (down.getYCoord() <= H) {
            assertTrue(down.isAlive());
            down.move();
        }
        assertFalse(down.isAlive());
    }

    @Test
    public void anExplosionCentresOnWhatBlewUpAndLastsHalfASecond() {
        HardEnemy ship = Host.still(ships, new HardEnemy(context, W, H, FPS), 100, 200);
        Explosion explosion = new Explosion(context, W, H, FPS, ship);
        // The two centres must match to within a pixel.
        assertEquals(ship.getXCoord() + ship.getWidth() / 2.0,
                explosion.getXCoord() + explosion.getWidth() / 2.0, 1);
        assertEquals(ship.getYCoord() + ship.getHeight() / 2.0,
                explosion.getYCoord() + explosion.getHeight() / 2.0, 1);
        // The player's explosion is centred on the given point plus half the player's size.
        Explosion hit = new Explosion(context, W, H, FPS, player, 50, 60);
        assertEquals(50 + player.getWidth() / 2.0, hit.getXCoord() + hit.getWidth() / 2.0, 1);

        // An explosion lasts (int)(0.5*FPS) frames, 15 at 30 FPS. After FPS/2-1 moves it is still
        // alive, and the next move ends it.
        for (int frame = 1; frame < FPS / 2; frame++) {
            explosion.move();
            assertTrue(explosion.isAlive());
        }
        explosion.move();
        assertFalse(explosion.isAlive());
    }

    @Test
    public void enemiesFireOnTheirOwnClocksAndFollowersKeepBehindTheirLeader() {
        MediumEnemy medium = new MediumEnemy(context, W, H, FPS);
        HardEnemy hard = new HardEnemy(context, W, H, FPS);
        EasyEnemy easy = new EasyEnemy(context, W, H, FPS);
        List<EnemyBullet> mediumShots = new ArrayList<>();
        List<EnemyBullet> hardShots = new ArrayList<>();
        // Runs FPS+1 frames, one second and one frame. In that time the medium enemy fires one
        // bullet in total, the hard enemy three, and the easy enemy none.
        for (int frame = 0; frame <= FPS; frame++) {
            List<EnemyBullet> shot = medium.shoot();
            if (shot != null) {
                mediumShots.addAll(shot);
            }
            shot = hard.shoot();
            if (shot != null) {
                hardShots.addAll(shot);
            }
            assertNull(easy.shoot());
        }
        assertEquals(1, mediumShots.size());
        assertEquals(3, hardShots.size());

        // A follower built from a leader at (100,50) sits one width to its left and one height
        // plus 5 above it, and takes the leader's x speed.
        EasyEnemy leader = Host.still(ships, new EasyEnemy(context, W, H, FPS), 100, 50);
        leader.setXSpeed(4);
        EasyEnemy follower = new EasyEnemy(context, W, H, FPS, leader);
        assertEquals(100 - follower.getWidth(), follower.getXCoord(), 0);
        assertEquals(50 - follower.getHeight() - 5, follower.getYCoord(), 0);
        assertEquals(4, follower.getXSpeed(), 0);
    }

    @Test
    public void everyLevelSendsItsWholePoolInItsWavesThenIsBeaten() {
        Level[] levels = {new Level1(context, W, H, FPS, ships), new Level2(context, W, H, FPS, ships),
            new Level4(context, W, H, FPS, ships), new Level5(context, W, H, FPS, ships),
            new Level7(context, W, H, FPS, ships), new Level8(context, W, H, FPS, ships)};
        // For each level these give the number of waves and the total number of ships sent. The
        // level is not beaten before its last wave and is beaten once that wave is sent.
        int[] waves = {15, 20, 18, 18, 20, 20};
        int[] sent = {46, 65, 62, 66, 92, 94};
        for (int i = 0; i < levels.length; i++) {
            // All levels share one ship list, so it is cleared before each level is counted.
            ships.clear();
            for (int wave = 1; wave < waves[i]; wave++) {
                levels[i].getNextWave();
            }
            assertFalse(levels[i].isBeaten());
            levels[i].getNextWave();
            assertTrue(levels[i].isBeaten());
            assertEquals(sent[i], ships.size());
        }
    }

    @Test
    public void eachLevelPlaysItsTrackAndReleasesTheOneBefore() {
        Level level = new Level1(context, W, H, FPS, ships);
        // The track expected for each level number from 1 to 10.
        int[] tracks = {R.raw.satisfaction, R.raw.motorola_droid_part_1, R.raw.motorola_droid_part_3,
            R.raw.sandstorm_part_1, R.raw.sandstorm_part_1, R.raw.sandstorm_part_1,
            R.raw.final_countdown_smaller_softer, R.raw.final_countdown_smaller_softer,
            R.raw.final_countdown_smaller_softer, R.raw.final_countdown_singing_part_1};
        for (int number = 1; number <= tracks.length; number++) {
            // getMediaPlayer() gives the current player and getMediaPlayer(number) switches
            // tracks. The new player must loop, and the previous one must be in the END state.
            MediaPlayer before = level.getMediaPlayer();
            MediaPlayer music = level.getMediaPlayer(number);
            assertEquals(tracks[number - 1], shadowOf(music).getSourceResId());
            assertTrue(music.isLooping());
            if (before != null) {
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
            }
        }
    }

    @Test
    public void highScoresKeepTheTopFiveInOrderAndSkipScoresOfNothing() {
        SharedPreferences prefs = context.getSharedPreferences(AndroidInvaders.PREFS_NAME, Context.MODE_PRIVATE);
        // Five scores are stored under score1 to score5, highest first.
        prefs.edit().putLong("score1", 500).putLong("score2", 300).putLong("score3", 200)
                .putLong("score4", 100).putLong("score5", 50).commit();
        HighScoresList scores = new HighScoresList(prefs);
        // 400 enters second and pushes 50 out. 0 and -5 are skipped, 50 does not beat the lowest
        // score of 100, and 120 replaces that 100.
        scores.add(400);
        scores.add(0);
        scores.add(-5);
        scores.add(50);
        scores.add(120);
        assertEquals(Arrays.asList(500L, 400L, 300L, 200L, 120L), scores.getScores());

        // saveScores writes the list back under the same keys, in the same order.
        scores.saveScores(prefs.edit());
        assertEquals(400, prefs.getLong("score2", 0));
        assertEquals(120, prefs.getLong("score5", 0));
    }
}
