package com.ralvator.androidinvader.level;

import android.content.Context;

import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.EasyEnemy;
import com.ralvator.androidinvader.object.enemies.MediumEnemy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of 46 ships: 45 easy enemies in groups of three, then one medium enemy at index 45.
 */
public class Level1 extends Level {

    public Level1(Context context, int canvasWidth, int canvasHeight, short fps, List<Ship> currentShips) {
        super(context, canvasWidth, canvasHeight, fps, currentShips);

        //Initialize levelships list
        levelShips = new ArrayList<>(LEVEL_ONE_SIZE);

        //Populate levelships list
        for (int i = 0; i < LEVEL_ONE_SIZE - 1; i++) {
            //Two of every three enemies follow the enemy before them
            if (i % 3 == 1 || i % 3 == 2) {
                // Here i is 1 or 2 past a multiple of 3, so index i - 1 is the ship just added.
                levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps, levelShips.get(i - 1)));
            } else {
                levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
            }
        }
        levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
    }

    //Retrieving enemies from list in order of how many will go at one time
    @Override
    public void getNextWave() {
        // Fifteen waves of three take indices 0-44.
        waveCounter++;

        //Example enemy wave
        //Base wave is 3 ships that was x % 3
        for (int i = enemyIdx; i < enemyIdx + 3; i++) {
            //This is the 3 enemies that spawns at one time
            currentShips.add(levelShips.get(i));
        }
        enemyIdx += 3;

        //Every 15 waves add a medium enemy
        if (waveCounter % 15 == 0 && waveCounter != 0) {
            // On wave 15 enemyIdx is 45, so this takes the closing medium enemy; enemyIdx becomes
            // 46 and the pool is cleared.
            currentShips.add(levelShips.get(enemyIdx));
            enemyIdx += 1;
        }

        // After clearing, a further call would read an empty list, so callers stop once isBeaten
        // is true.
        if (enemyIdx>= LEVEL_ONE_SIZE) {
            levelShips.clear();
        }
    }
}
