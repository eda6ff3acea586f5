package com.ralvator.androidinvader.level;

import android.content.Context;

import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.MegaBoss;

import java.util.ArrayList;
import java.util.List;

/**
 * One MegaBoss, sent in a single wave.
 */
public class Level10 extends Level {

    public Level10(Context context, int canvasWidth, int canvasHeight, short fps, List<Ship> currentShips) {
        super(context, canvasWidth, canvasHeight, fps, currentShips);

        //Initialize levelships list
        levelShips = new ArrayList<>(LEVEL_TEN_SIZE);

        //Populate levelships list
        //level boss
        levelShips.add(new MegaBoss(context, canvasWidth, canvasHeight, fps));
    }

    //Retrieving enemies from list in order of how many will go at one time
    @Override
    public void getNextWave() {
        //Example enemy wave
        //Base Boss wave

        currentShips.add(levelShips.get(0));
        // enemyIdx reaches 1, meeting LEVEL_TEN_SIZE, so the first call clears the pool and
        // isBeaten can turn true.
        enemyIdx += 1;

        if (enemyIdx>= LEVEL_TEN_SIZE) {
            levelShips.clear();
        }
    }

    /**
     * Explicit no-op: this level adds no extra ships for the boss.
     */
    @Override
    public void getBossWave() {
        return;
    }

}
