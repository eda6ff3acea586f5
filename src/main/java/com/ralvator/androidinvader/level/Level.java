/*
 * Abstract base for a game level: a subclass constructor fills levelShips (and optionally
 * levelShips2), and each wave call moves the next few ships into the caller's active currentShips
 * list while advancing waveCounter and enemyIdx. Subclasses clear a queue once its index passes
 * the end, which is what isBeaten checks. mediaPlayer stays null until getMediaPlayer(int) runs,
 * so subclass code that releases it depends on that call coming first.
 */
package com.ralvator.androidinvader.level;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.Ship;

import java.util.ArrayList;
import java.util.List;

public abstract class Level {

    //THIS IS BAD PRACTICE FOR OBJ ORIENTED CODE
    protected final short LEVEL_ONE_SIZE = 46;
    /**
     * These sizes serve subclasses both as list capacity and as the enemyIdx threshold at which
     * levelShips is cleared.
     */
    protected final short LEVEL_TWO_SIZE = 65;
    protected final short LEVEL_THREE_SIZE = 67;
    protected final short LEVEL_FOUR_SIZE = 62;
    protected final short LEVEL_FIVE_SIZE = 66;
    protected final short LEVEL_SIX_SIZE = 91;
    protected final short LEVEL_SEVEN_SIZE = 92;
    protected final short LEVEL_EIGHT_SIZE = 94;
    protected final short LEVEL_NINE_SIZE = 82;
    protected final short LEVEL_TEN_SIZE = 1;

    /**
     * currentShips is the caller's list held by reference, so every ship a wave adds is visible to
     * the caller; levelShips and levelShips2 are the queues of ships not yet spawned.
     */
    protected List<Ship> currentShips, levelShips, levelShips2;
    protected short waveCounter;
    protected short waveCounter2;
    protected short enemyIdx;
    protected short enemyIdx2;

    protected int canvasWidth, canvasHeight;
    protected short fps;

    protected Context context;
    protected MediaPlayer mediaPlayer;

    public Level(Context context, int canvasWidth, int canvasHeight, short fps, List<Ship> ships) {
        currentShips = ships;
        waveCounter = 0;
        waveCounter2 = 0;
        enemyIdx = 0;
        enemyIdx2 = 0;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.fps = fps;
        this.context = context;
        //Secondary ships start out empty; levels that use them replace this list

        levelShips2 = new ArrayList<>(1);
    }



    //This method will change the current ships in the level to the next wave of enemies
    public abstract void getNextWave();

    //Adds a secondary wave of enemies; does nothing by default
    public void getSecondaryWave() {
    }

    public void getBossWave() {
    }

    public boolean isBeaten() {
        // levelShips must already be assigned by the subclass constructor, while levelShips2 is
        // non-null from construction, so single-queue levels only need levelShips emptied.
        return levelShips.isEmpty() && levelShips2.isEmpty();
    }

    public List<Ship> getLevelShips() {
        return this.levelShips;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public MediaPlayer getMediaPlayer(int level) {
        //Kill the existing media player in order to play different songs
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // Levels 4 to 6 share one track and 7 to 9 another; any number outside 1 to 10 falls back
        // to the level 1 track.
        switch (level) {
            case 1:
                mediaPlayer = MediaPlayer.create(context, R.raw.satisfaction);
                break;
            case 2:
                mediaPlayer = MediaPlayer.create(context, R.raw.motorola_droid_part_1);
                break;
            case 3:
                mediaPlayer = MediaPlayer.create(context, R.raw.motorola_droid_part_3);
                break;
            case 4:
            case 5:
            case 6:
                mediaPlayer = MediaPlayer.create(context, R.raw.sandstorm_part_1);
                break;
            case 7:
            case 8:
            case 9:
                mediaPlayer = MediaPlayer.create(context, R.raw.final_countdown_smaller_softer);
                break;
            case 10:
                mediaPlayer = MediaPlayer.create(context, R.raw.final_countdown_singing_part_1);
                break;
            default:
                mediaPlayer = MediaPlayer.create(context, R.raw.satisfaction);
                break;
        }
        // Set on each new player; starting playback is left to the caller.
        mediaPlayer.setLooping(true);
        return mediaPlayer;
    }
}
