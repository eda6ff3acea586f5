package com.ralvator.androidinvader.level;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.AtrociousApple;
import com.ralvator.androidinvader.object.enemies.EasyEnemy;
import com.ralvator.androidinvader.object.enemies.HardEnemy;
import com.ralvator.androidinvader.object.enemies.MediumEnemy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of 67: easy enemies, mediums at 15 and 48, hard-medium pairs at 31-32 and 64-65, and
 * AtrociousApple at 66.
 */
public class Level3 extends Level {

    public Level3(Context context, int canvasWidth, int canvasHeight, short fps, List<Ship> currentShips) {
        super(context, canvasWidth, canvasHeight, fps, currentShips);

        //Initialize levelships list
        levelShips = new ArrayList<>(LEVEL_THREE_SIZE);

        //Populate levelships list
        for (int i = 1; i < LEVEL_THREE_SIZE - 2; i++) {
            //Every 32nd enemy is a hard enemy followed by a medium enemy
            if ((i % 32) == 0) {
                levelShips.add(new HardEnemy(context, canvasWidth, canvasHeight, fps));
                levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
            } else if (i % 16 == 0) {
                //medium enemy every 16
                levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
            } else {
                levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
            }
        }
        levelShips.add(new AtrociousApple(context, canvasWidth, canvasHeight, fps));
    }

    //Retrieving enemies from list in order of how many will go at one time
    @Override
    public void getNextWave() {
        // waveCounter stops at 20. After that, calls act only once currentShips is empty, which
        // starts the boss.
        if (!(waveCounter == 20)) {
            waveCounter++;

            //Example enemy wave
            //Base wave is 3 ships that was x % 5
            for (int i = enemyIdx; i < enemyIdx + 3; i++) {
                //This is the 3 enemies that spawns at one time
                currentShips.add(levelShips.get(i));
            }
            enemyIdx += 3;

            //Every 10 waves add 2 extra enemies
            if (waveCounter % 10 == 0 && waveCounter != 0) {
                // The ten-wave pair lands on a hard-medium pair: enemyIdx is 31 on wave 10 and 64
                // on wave 20.
                currentShips.add(levelShips.get(enemyIdx));
                currentShips.add(levelShips.get(enemyIdx + 1));
                enemyIdx += 2;
            } else if (waveCounter % 5 == 0 && waveCounter != 0) {
                currentShips.add(levelShips.get(enemyIdx));
                enemyIdx += 1;
            }
        } else if (currentShips.isEmpty()) {
            //Boss wave, with its own song
            currentShips.add(levelShips.get(enemyIdx));
            // After 20 waves enemyIdx is 60 + 2 + 4 = 66, the apple. It then reaches 67 and the
            // pool is cleared.
            enemyIdx += 1;
            // mediaPlayer must already be set by getMediaPlayer(int), or this throws a
            // NullPointerException.
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(context, R.raw.crazy_train);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }

        if (enemyIdx >= LEVEL_THREE_SIZE) {
            levelShips.clear();
        }
    }

    @Override
    public void getBossWave() {
        // These are new ships outside the pool, so they don't move enemyIdx or affect isBeaten.
        for (int i = 0; i < 3; i++) {
            currentShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
        }
    }
}
