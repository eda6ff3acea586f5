package com.ralvator.androidinvader.level;

import android.content.Context;

import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.BossGates;
import com.ralvator.androidinvader.object.enemies.BossJobs;
import com.ralvator.androidinvader.object.enemies.EasyEnemy;
import com.ralvator.androidinvader.object.enemies.HardEnemy;
import com.ralvator.androidinvader.object.enemies.MediumEnemy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of 82: twenty groups of hard, medium, easy, easy, then BossGates at 80 and BossJobs at 81.
 */
public class Level9 extends Level {

    public Level9(Context context, int canvasWidth, int canvasHeight, short fps, List<Ship> currentShips) {
        super(context, canvasWidth, canvasHeight, fps, currentShips);

        //Initialize levelships list
        levelShips = new ArrayList<>(LEVEL_NINE_SIZE);

        //Populate levelships list, waves 1-20
        for (int i = 0; i < 20; i++) {
            levelShips.add(new HardEnemy(context, canvasWidth, canvasHeight, fps));
            levelShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
            levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
            levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
        }
        //Boss wave - both bosses at once
        levelShips.add(new BossGates(context, canvasWidth, canvasHeight, fps));
        levelShips.add(new BossJobs(context, canvasWidth, canvasHeight, fps));
    }

    //Retrieving enemies from list in order of how many will go at one time
    @Override
    public void getNextWave() {
        // After wave 20 the boss waits until currentShips is empty. Until then, calls with
        // waveCounter at 20 do nothing.
        if (waveCounter != 20) {
            waveCounter++;

            //Example enemy wave
            //Base wave is 4 ships that was x % 4
            for (int i = enemyIdx; i < enemyIdx + 4; i++) {
                //This is the 4 enemies that spawns at one time
                currentShips.add(levelShips.get(i));
            }
            // Each wave is one whole group, since enemyIdx stays a multiple of 4 until the boss.
            enemyIdx += 4;
        } else if (currentShips.isEmpty()) {
            //Boss time
            waveCounter++;

            // waveCounter becomes 21, so this branch runs once. Both bosses go out together and
            // enemyIdx ends at 82, which clears the pool.
            currentShips.add(levelShips.get(enemyIdx));
            enemyIdx += 1;
            currentShips.add(levelShips.get(enemyIdx));
            enemyIdx += 1;
        }

        if (enemyIdx >= LEVEL_NINE_SIZE) {
            levelShips.clear();
        }
    }

    /**
     * No extra ships for the boss.
     */
    @Override
    public void getBossWave() {

    }
}
