/*
 * MediumEnemy starts above the middle third of the screen, drifts down while bouncing off the side
 * edges, and fires one centered bullet per countdown. move flags the ship dead below the bottom
 * edge. shoot's counter starts at a random value so that enemies spawned together do not fire in
 * step.
 */
package com.ralvator.androidinvader.object.enemies;

import android.content.Context;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.BulletDirection;
import com.ralvator.androidinvader.object.EnemyBullet;
import com.ralvator.androidinvader.object.Ship;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Medium enemy
 */
public class MediumEnemy extends Ship {
    private static final short X_PIXELS_PER_SECOND = 65;
    private static final short Y_PIXELS_PER_SECOND = 50;
    private static final float SHOTS_PER_SECOND = 1;

    private int movesTillShoot;

    public MediumEnemy(Context context, int screenWidth, int screenHeight, short framesPerSecond) {
        super(context, screenWidth, screenHeight, framesPerSecond, R.drawable.medium_enemy);
        // The left edge falls in the middle third: about 158 to 316 for screenWidth 480.
        this.xCoord = (int) (screenWidth * 0.33 + Math.random() * (screenWidth * 0.33));
        this.yCoord = 0 - height;
        this.ySpeed = Y_PIXELS_PER_SECOND / (double) framesPerSecond;
        // At 30 frames per second the ship moves about 2.17 pixels sideways, in a random
        // direction, and about 1.67 down per call.
        this.xSpeed = (X_PIXELS_PER_SECOND / (double) framesPerSecond) * (Math.random() < 0.5 ? 1 : -1);
        this.health = 6;
        this.pointValue = 75;
        // The random start in [0, framesPerSecond) staggers the first shot.
        this.movesTillShoot = (int) (Math.random() * (framesPerSecond / SHOTS_PER_SECOND));
        resetBounds();
    }

    @Override
    public void move() {
        this.xCoord += xSpeed;
        this.yCoord += ySpeed;
        if (yCoord > screenHeight) {
            alive = false;
        }
        if (xCoord <= 0 || xCoord + width >= screenWidth) {
            xSpeed *= -1;
        }
        resetBounds();
    }

    @Override
    public List<EnemyBullet> shoot() {
        List<EnemyBullet> shot = null;
        // A single CENTER bullet leaves from the bottom middle, 9 pixels left of center; calls
        // that do not fire return null.
        if (movesTillShoot <= 0) {
            shot = new ArrayList<>(1);
            double bulletXCenter = xCoord + (width * 0.5) - 9;
            double bulletY = yCoord + height;
            shot.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletXCenter, bulletY, BulletDirection.CENTER));
            // After a shot, the next one comes after framesPerSecond further calls plus one.
            movesTillShoot = (int) (framesPerSecond / SHOTS_PER_SECOND);
        } else {
            movesTillShoot--;
        }
        return shot;
    }
}
