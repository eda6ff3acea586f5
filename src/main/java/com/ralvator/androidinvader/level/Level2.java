package com.ralvator.androidinvader.level;

import android.content.Context;

import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.EasyEnemy;
import com.ralvator.androidinvader.object.enemies.MediumEnemy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of 65: easy enemies with mediums at 15, 31, 47 and 63, plus a final medium at 64.
 */
public class Level2 extends Level {

    public Level2(Context context, int canvasWidth, int canvasHeight, short fps, List<Ship> currentShips) {
        super(context, canvasWidth, canvasHeight, fps, currentShips);

        //Initialize levelships list
        levelShips = new ArrayList<>(LEVEL_TWO_SIZE);

        //Populate levelships list
        for (int i = 1; i < LEVEL_TWO_SIZE; i++) {
            //Every 16th enemy is a medium enemy
            if ((i % 16) == 0) {
                levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
            } else {
                levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
            }
        }
        levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
    }

    //Retrieving enemies from list in order of how many will go at one time
    @Override
    public void getNextWave() {
        waveCounter++;

        //Example enemy wave
        //Base wave is 3 ships that was x % 5
        for (int i = enemyIdx; i < enemyIdx + 3; i++) {
            //This is the 3 enemies that spawns at one time
            currentShips.add(levelShips.get(i));
        }
        enemyIdx += 3;

        //Every 5th wave add a medium enemy
        if (waveCounter % 5 == 0 && waveCounter != 0) {
            // The fifth-wave extra always lands on a medium: enemyIdx is 15, 31, 47 and 63 on
            // waves 5, 10, 15 and 20.
            currentShips.add(levelShips.get(enemyIdx));
            enemyIdx += 1;
        }

        //Every 20 waves add another medium enemy
        if (waveCounter % 20 == 0 && waveCounter != 0) {
            // On wave 20 both extras run, taking the final medium at 64. enemyIdx reaches 60 + 4 +
            // 1 = 65 and the pool is cleared.
            currentShips.add(levelShips.get(enemyIdx));
            enemyIdx += 1;
        }

        if (enemyIdx >= LEVEL_TWO_SIZE) {
            levelShips.clear();
        }
    }
}
