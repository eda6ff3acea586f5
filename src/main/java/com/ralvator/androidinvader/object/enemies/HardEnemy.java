/*
 * HardEnemy starts above the middle third of the screen, drifts down while bouncing off the side
 * edges, and fires three-way volleys on a per-call countdown. move flags the ship dead once it
 * passes the bottom edge. shoot's counter starts at a random value so that enemies spawned
 * together fire at different times.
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
 * @description Hard enemy
 */
public class HardEnemy extends Ship {
    private static final short X_PIXELS_PER_SECOND = 90;
    private static final short Y_PIXELS_PER_SECOND = 60;
    private static final float SHOTS_PER_SECOND = 1;

    private int movesTillShoot;

    public HardEnemy(Context context, int screenWidth, int screenHeight, short framesPerSecond) {
        super(context, screenWidth, screenHeight, framesPerSecond, R.drawable.hard_enemy);
        this.health = 12;
        // The left edge is chosen in the middle third: with screenWidth 480 it falls between about
        // 158 and 316.
        this.xCoord = (int) (screenWidth * 0.33 + Math.random() * (screenWidth * 0.33));
        this.yCoord = 0 - height;
        this.ySpeed = Y_PIXELS_PER_SECOND / (double) framesPerSecond;
        // A random sign picks the first sideways direction; at 30 frames per second the ship moves
        // 3 pixels sideways and 2 down per call.
        this.xSpeed = (X_PIXELS_PER_SECOND / (double) framesPerSecond) * (Math.random() < 0.5 ? -1 : 1);
        resetBounds();
        // The random start in [0, framesPerSecond) staggers the first volley.
        this.movesTillShoot = (int) (Math.random() * (framesPerSecond / SHOTS_PER_SECOND));
        this.pointValue = 150;
    }

    @Override
    public void move() {
        this.xCoord += xSpeed;
        this.yCoord += ySpeed;
        // Passing the bottom is the only exit check, since the sides bounce.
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
        // CENTER leaves from the middle less 9 pixels, RIGHT from the right edge less 9, and LEFT
        // from the left edge, all at the bottom edge; calls that do not fire return null.
        if (movesTillShoot <= 0) {
            shot = new ArrayList<>(1);
            double bulletXCenter = xCoord + (width * 0.5) - 9;
            double bulletXRight = xCoord + width - 9;
            double bulletXLeft = xCoord;
            double bulletY = yCoord + height;
            shot.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletXCenter, bulletY, BulletDirection.CENTER));
            shot.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletXRight, bulletY, BulletDirection.RIGHT));
            shot.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletXLeft, bulletY, BulletDirection.LEFT));
            // After a volley, the next one comes after framesPerSecond further calls plus one.
            movesTillShoot = (int) (framesPerSecond / SHOTS_PER_SECOND);
        } else {
            movesTillShoot--;
        }
        return shot;
    }
}
