package com.ralvator.androidinvader.level;

import android.content.Context;

import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.EasyEnemy;
import com.ralvator.androidinvader.object.enemies.HardEnemy;
import com.ralvator.androidinvader.object.enemies.MediumEnemy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of 62: easy enemies, mediums at 9, 19, 40 and 50, and hard-medium pairs at 29-30 and 60-61.
 */
public class Level4 extends Level {

    public Level4(Context context, int canvasWidth, int canvasHeight, short fps, List<Ship> currentShips) {
        super(context, canvasWidth, canvasHeight, fps, currentShips);

        //Initialize levelships list
        levelShips = new ArrayList<>(LEVEL_FOUR_SIZE);

        //Populate levelships list
        for (int i = 1; i <= LEVEL_FOUR_SIZE - 2; i++) {
            //Every 30th enemy is a hard enemy followed by a medium enemy
            if ((i % 30) == 0) {
                levelShips.add(new HardEnemy(context, canvasWidth, canvasHeight, fps));
                levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
            } else if (i % 10 == 0) {
                //medium enemy every 10
                levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
            } else {
                levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
            }
        }
    }

    //Retrieving enemies from list in order of how many will go at one time
    @Override
    public void getNextWave() {
        // After n waves enemyIdx is 3n + (n/3 - n/9) + 2(n/9). Wave 18 ends at 54 + 4 + 4 = 62 and
        // clears the pool.
        waveCounter++;

        //Example enemy wave
        //Base wave is 3 ships
        for (int i = enemyIdx; i < enemyIdx + 3; i++) {
            //This is the 3 enemies that spawns at one time
            currentShips.add(levelShips.get(i));
        }
        enemyIdx += 3;

        //Every 9 waves add 2 extra enemies
        if (waveCounter % 9 == 0 && waveCounter != 0) {
            // Every extra lands on a special ship: single extras on waves 3, 6, 12 and 15 take the
            // mediums, and pairs on waves 9 and 18 take the hard-medium pairs.
            currentShips.add(levelShips.get(enemyIdx));
            currentShips.add(levelShips.get(enemyIdx + 1));
            enemyIdx += 2;
        } else if (waveCounter % 3 == 0 && waveCounter != 0) {
            currentShips.add(levelShips.get(enemyIdx));
            enemyIdx += 1;
        }

        if (enemyIdx >= LEVEL_FOUR_SIZE) {
            levelShips.clear();
        }

        System.out.println(waveCounter);
    }
}
