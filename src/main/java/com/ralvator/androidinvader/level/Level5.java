package com.ralvator.androidinvader.level;

import android.content.Context;

import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.EasyEnemy;
import com.ralvator.androidinvader.object.enemies.HardEnemy;
import com.ralvator.androidinvader.object.enemies.MediumEnemy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of 66: easy enemies with medium-hard pairs at 9-10, 20-21, 31-32, 42-43, 53-54 and 64-65.
 */
public class Level5 extends Level {

    public Level5(Context context, int canvasWidth, int canvasHeight, short fps, List<Ship> currentShips) {
        super(context, canvasWidth, canvasHeight, fps, currentShips);

        //Initialize levelships list
        levelShips = new ArrayList<>(LEVEL_FIVE_SIZE);

        //Populate levelships list
        for (int i = 1; i <= 60; i++) {
            //Every 10th enemy is a medium enemy followed by a hard enemy
            if ((i % 10) == 0) {
                levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
                levelShips.add(new HardEnemy(context, canvasWidth, canvasHeight, fps));
            } else {
                levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
            }
        }
    }

    //Retrieving enemies from list in order of how many will go at one time
    @Override
    public void getNextWave() {
        waveCounter++;

        //Example enemy wave
        //Base wave is 3 ships
        for (int i = enemyIdx; i < enemyIdx + 3; i++) {
            //This is the 3 enemies that spawns at one time
            currentShips.add(levelShips.get(i));
        }
        enemyIdx += 3;

        //Every 3 waves add 2 extra enemies
        if (waveCounter % 3 == 0 && waveCounter != 0) {
            // Each third-wave pair is one of those medium-hard pairs. After n waves enemyIdx is 3n
            // + 2(n/3).
            currentShips.add(levelShips.get(enemyIdx));
            currentShips.add(levelShips.get(enemyIdx + 1));
            enemyIdx += 2;
        }

        // enemyIdx is 61 after wave 17 and 66 after wave 18, so this check first passes only once
        // the whole pool has been sent.
        if (enemyIdx >= 62) {
            levelShips.clear();
        }

        System.out.println(waveCounter);
    }

}
