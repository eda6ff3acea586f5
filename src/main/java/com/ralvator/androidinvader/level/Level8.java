package com.ralvator.androidinvader.level;

import android.content.Context;

import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.EasyEnemy;
import com.ralvator.androidinvader.object.enemies.HardEnemy;
import com.ralvator.androidinvader.object.enemies.MediumEnemy;

import java.util.ArrayList;
import java.util.List;

/**
 * Each multiple of 3 adds two mediums, each multiple of 12 then adds two hard enemies, and the
 * rest add easy ones.
 */
public class Level8 extends Level {

    public Level8(Context context, int canvasWidth, int canvasHeight, short fps, List<Ship> currentShips) {
        super(context, canvasWidth, canvasHeight, fps, currentShips);

        //Initialize levelships list
        levelShips = new ArrayList<>(LEVEL_EIGHT_SIZE);

        //Populate levelships list
        for (int i = 1; i <= LEVEL_EIGHT_SIZE; i++) {
            //Every 3rd enemy is a pair of medium enemies
            if (i % 3 == 0) {
                levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
                levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
                if (i % 12 == 0) {
                    levelShips.add(new HardEnemy(context, canvasWidth, canvasHeight, fps));
                    levelShips.add(new HardEnemy(context, canvasWidth, canvasHeight, fps));
                }
                if (i % (LEVEL_EIGHT_SIZE/2) == 0) {
                    levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
                    levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
                }
            } else {
                levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
            }
        }
    }

    //Retrieving enemies from list in order of how many will go at one time
    @Override
    public void getNextWave() {
        // After n waves enemyIdx is 4n + 2(n/4) + 2(n/10).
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
        //Every 10 waves add 2 enemies
        if (waveCounter % 10 == 0 && waveCounter != 0) {
            // On wave 20 both pairs run, so that wave sends 4 + 2 + 2 = 8 ships.
            currentShips.add(levelShips.get(enemyIdx));
            currentShips.add(levelShips.get(enemyIdx + 1));
            enemyIdx += 2;
        }

        // Wave 19 ends at 76 + 8 + 2 = 86. Wave 20 ends at 80 + 10 + 4 = 94, meeting
        // LEVEL_EIGHT_SIZE and clearing the pool; any later call reads an empty list.
        if (enemyIdx >= LEVEL_EIGHT_SIZE) {
            levelShips.clear();
        }

        System.out.println(waveCounter);
    }
}
