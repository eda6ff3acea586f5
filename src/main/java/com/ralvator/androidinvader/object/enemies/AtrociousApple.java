/*
 * AtrociousApple is a boss that enters from above the screen and drifts sideways between the
 * screen edges. Once it reaches a cosine curve, it rides that curve and fires pairs of
 * CENTER-direction bullets at a fixed rate. move and shoot each keep their own per-call state, and
 * both read the shared xCoord and yCoord.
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
 * @description Apple boss
 */
public class AtrociousApple extends Ship {
    private static final float SHOTS_PER_SECOND = 1;
    private static final short X_PIXELS_PER_SECOND = 60;
    private static final float FREQUENCY_MOD = 0.07f;
    private static final float AMPLITUDE_PERCENTAGE_SCREEN = 0.1f;
    private static final float MIN_Y_COORD = 30f;

    /**
     * True while the boss is descending toward the curve; move clears it once yCoord comes within
     * 5 pixels of calcYCoord.
     */
    private boolean intro = true;
    private final double shootInterval;
    private int turnsTillNextShoot;

    public AtrociousApple(Context context, int screenWidth, int screenHeight, short framesPerSecond) {
        super(context, screenWidth, screenHeight, framesPerSecond, R.drawable.atr_apple);
        this.pointValue = 2000;
        this.health = 70;
        this.xCoord = screenWidth / 2;
        this.yCoord = 0 - height;
        this.intro = true;
        // At 30 frames per second xSpeed is -2 pixels per call and ySpeed is 4, so the entry
        // descent is twice the horizontal speed.
        this.xSpeed = -X_PIXELS_PER_SECOND / (double) framesPerSecond;
        this.ySpeed = 2 * Math.abs(xSpeed);
        // Counts shoot calls: 30 at 30 frames per second, which gives one volley per second if
        // shoot runs once a frame.
        this.shootInterval = framesPerSecond / SHOTS_PER_SECOND;
        this.turnsTillNextShoot = (int) shootInterval;
        resetBounds();
    }

    @Override
    public void move() {
        this.xCoord += xSpeed;
        if (xCoord + width > screenWidth || xCoord < 0) {
            xSpeed *= -1;
        }
        if (intro) {
            yCoord += ySpeed;
            // calcYCoord depends on the current xCoord, so the target height shifts while the boss
            // descends; once it is close, vertical speed is dropped and the curve sets yCoord
            // directly.
            if (yCoord < calcYCoord() + 5 && yCoord > calcYCoord() - 5) {
                intro = false;
                ySpeed = 0;
            }
        } else {
            yCoord = calcYCoord();
        }
        resetBounds();
    }

    @Override
    public List<EnemyBullet> shoot() {
        List<EnemyBullet> bullets = null;
        // Returns null, not an empty list, on calls that do not fire; after a volley the counter
        // reloads, so the next volley comes on the (interval + 1)th call.
        if (turnsTillNextShoot <= 0) {
            bullets = new ArrayList<>(3);
            double bulletXLeft = xCoord + 10;
            double bulletXRight = xCoord + 40;
            double bulletY = yCoord + 20;

            bullets.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletXLeft, bulletY, BulletDirection.CENTER));
            bullets.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletXRight, bulletY, BulletDirection.CENTER));
            turnsTillNextShoot = (int) shootInterval;
        } else {
            turnsTillNextShoot--;
        }
        return bullets;
    }

    @Override
    public boolean isBoss() {
        return true;
    }

    /**
     * For example, screenHeight 800 gives amp 80, so the result ranges from 30 (cosine -1) to 190
     * (cosine 1).
     */
    private double calcYCoord() {
        double amp = AMPLITUDE_PERCENTAGE_SCREEN * screenHeight;
        return amp + Math.cos(FREQUENCY_MOD * xCoord) * amp + MIN_Y_COORD;
    }
}
