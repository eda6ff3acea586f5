package com.ralvator.androidinvader.level;

import android.content.Context;

import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.EasyEnemy;
import com.ralvator.androidinvader.object.enemies.HardEnemy;
import com.ralvator.androidinvader.object.enemies.MediumEnemy;

import java.util.ArrayList;
import java.util.List;

/**
 * Each multiple of 4 adds a medium, each multiple of 16 then adds two hard enemies, and the rest
 * add easy ones.
 */
public class Level7 extends Level {

    public Level7(Context context, int canvasWidth, int canvasHeight, short fps, List<Ship> currentShips) {
        super(context, canvasWidth, canvasHeight, fps, currentShips);

        //Initialize levelships list
        levelShips = new ArrayList<>(LEVEL_SEVEN_SIZE);

        //Populate levelships list
        for (int i = 1; i <= LEVEL_SEVEN_SIZE; i++) {
            //Every 4th enemy is a medium enemy
            if (i % 4 == 0) {
                levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
                if (i % 16 == 0) {
                    levelShips.add(new HardEnemy(context, canvasWidth, canvasHeight, fps));
                    levelShips.add(new HardEnemy(context, canvasWidth, canvasHeight, fps));
                }
                // LEVEL_SEVEN_SIZE/2 is 46. In this branch only i = 92 is a multiple of it, which
                // adds a second medium.
                if (i % (LEVEL_SEVEN_SIZE/2) == 0)
                    levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
            } else {
                levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
            }
        }
    }

    //Retrieving enemies from list in order of how many will go at one time
    @Override
    public void getNextWave() {
        // After n waves enemyIdx is 4n + 2(n/4) + n/10.
        waveCounter++;

        //Example enemy wave
        //Base wave is 4 ships that was x % 4
        for (int i = enemyIdx; i < enemyIdx + 4; i++) {
            //This is the 4 enemies that spawns at one time
            currentShips.add(levelShips.get(i));
        }
        enemyIdx += 4;

        //Every 4 waves add 2 extra enemies
        if (waveCounter % 4 == 0 && waveCounter != 0) {
            currentShips.add(levelShips.get(enemyIdx));
            currentShips.add(levelShips.get(enemyIdx + 1));
            enemyIdx += 2;
        }
        //Every 10 waves add another enemy
        if (waveCounter % 10 == 0 && waveCounter != 0) {
            // On wave 20 both extras run, in this order, so that wave takes 4 + 2 + 1 = 7 ships.
            currentShips.add(levelShips.get(enemyIdx));
            enemyIdx += 1;
        }

        // Wave 19 ends at 76 + 8 + 1 = 85. Wave 20 ends at 80 + 10 + 2 = 92, which meets
        // LEVEL_SEVEN_SIZE and clears the pool.
        if (enemyIdx >= LEVEL_SEVEN_SIZE) {
            levelShips.clear();
        }

        System.out.println(waveCounter);
    }
}
