/*
 * Level 6 runs two queues: twenty main waves of four EasyEnemy ships, and six secondary waves that
 * alternate two and three medium or hard ships. Once both are used up and the screen is clear, the
 * boss arrives with two escorts and the soundtrack switches.
 */
package com.ralvator.androidinvader.level;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.enemies.EasyEnemy;
import com.ralvator.androidinvader.object.enemies.HardEnemy;
import com.ralvator.androidinvader.object.enemies.MediumEnemy;
import com.ralvator.androidinvader.object.enemies.VistaVillian;

import java.util.ArrayList;
import java.util.List;

public class Level6 extends Level {

    public Level6(Context context, int canvasWidth, int canvasHeight, short fps, List<Ship> currentShips) {
        super(context, canvasWidth, canvasHeight, fps, currentShips);

        //Initialize levelships list
        levelShips = new ArrayList<>(80);
        levelShips2 = new ArrayList<>(15);

        //Populate levelships list

        //wave 1-20
        for (int i = 0; i < 80; i++) {
            levelShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
        }
        // The boss sits at index 80, directly after the 20 waves of 4.
        levelShips.add(new VistaVillian(context, canvasWidth, canvasHeight, fps));


        //Secondary waves
        for (int i = 1; i <= 6; i++){
            // Each pass adds a medium and a hard ship, and even passes add a second hard one: 6 ×
            // 2 + 3 = 15, grouped 2, 3, 2, 3, 2, 3.
            levelShips2.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
            levelShips2.add(new HardEnemy(context, canvasWidth, canvasHeight, fps));
            if (i % 2 == 0)
                levelShips2.add(new HardEnemy(context, canvasWidth, canvasHeight, fps));
        }

    }

    //Retrieving enemies from list in order of how many will go at one time
    @Override
    public void getNextWave() {
        // 26 is 20 main waves plus 6 secondary waves. If the main waves are finished but the
        // secondary ones are not, neither branch runs and the call adds nothing.
        if (waveCounter + waveCounter2 == 26) {
            if (currentShips.isEmpty()) {
                currentShips.add(levelShips.get(enemyIdx));
                currentShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
                currentShips.add(new MediumEnemy(context, canvasWidth, canvasHeight, fps));
                enemyIdx++;
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(context, R.raw.sandstorm_end);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        } else if (waveCounter < 20) {
            waveCounter++;

            //Base wave is 4 ships
            for (int i = enemyIdx; i < enemyIdx + 4; i++) {
                //This is the 4 enemies that spawns at one time
                currentShips.add(levelShips.get(i));
            }
            enemyIdx += 4;
        }

        // 91 − 10 = 81. After 20 waves enemyIdx is 80, so the queue is kept until taking the boss
        // raises it to 81.
        if (enemyIdx >= LEVEL_SIX_SIZE - 10) {
            levelShips.clear();
        }
    }

    @Override
    public void getSecondaryWave() {
        if (waveCounter2 < 6) {
            waveCounter2++;

            //Base wave is 2 ships
            for (int i = enemyIdx2; i < enemyIdx2 + 2; i++) {
                //This is the 2 enemies that spawns at one time
                currentShips.add(levelShips2.get(i));
            }
            enemyIdx2 += 2;

            // After waves 2, 4 and 6, enemyIdx2 is 4, 9 and 14, so (idx + 1) % 5 == 0 takes the
            // third ship of each three-ship group.
            if ((enemyIdx2 + 1) % 5 == 0) {
                currentShips.add(levelShips2.get(enemyIdx2));
                enemyIdx2++;
            }
        }

        if (enemyIdx2 >= 15) {
            levelShips2.clear();
        }
    }

    @Override
    public void getBossWave() {
        // Creates fresh ships without touching either queue or any counter.
        for (int i = 0; i < 3; i++) {
            currentShips.add(new EasyEnemy(context, canvasWidth, canvasHeight, fps));
        }
    }
}
