/*
 * EasyEnemy enters from a random side near the top and moves diagonally downward. It marks itself
 * dead once it leaves the screen, but only after some of it has been visible. The second
 * constructor lines one up behind another ship so they travel as a chain.
 */
package com.ralvator.androidinvader.object.enemies;

import android.content.Context;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.Ship;

/**
 * @description Easy enemy. Pretty stupid though
 */
public class EasyEnemy extends Ship {
    private static final short X_PIXELS_PER_SECOND = 200;
    private static final short Y_PIXELS_PER_SECOND = 325;
    private boolean intro;

    public EasyEnemy(Context context, int screenWidth, int screenHeight, short
            framesPerSecond) {
        super(context, screenWidth, screenHeight, framesPerSecond, R.drawable.easy_enemy);
        // A coin flip picks the side; the ship starts just past that edge and moves inward.
        if (Math.random() >= 0.5) {
            this.xCoord = screenWidth;
            this.xSpeed = -1 * (X_PIXELS_PER_SECOND / (double) framesPerSecond);
        } else {
            this.xCoord = 0 - width;
            this.xSpeed = (X_PIXELS_PER_SECOND / (double) framesPerSecond);
        }
        // The starting height is random within the top quarter of the screen.
        this.yCoord = (int) (Math.random() * 0.25 * screenHeight);
        this.ySpeed = Y_PIXELS_PER_SECOND / (double) framesPerSecond;
        this.health = 1;
        resetBounds();
        intro = true;
        this.pointValue = 50;
    }

    /**
     * Copies e's xSpeed and places this ship one width behind e on the side it is moving away
     * from, and height plus 5 pixels above it.
     */
    public EasyEnemy(Context context, int screenWidth, int screenHeight, short
            framesPerSecond, Ship e) {
        this(context, screenWidth, screenHeight, framesPerSecond);
        if (e.getXSpeed() > 0) {
            this.xCoord = e.getXCoord() - width;
        } else {
            this.xCoord = e.getXCoord() + width;
        }
        this.xSpeed = e.getXSpeed();
        this.yCoord = e.getYCoord() - height - 5;
    }

    @Override
    public void move() {
        this.xCoord += xSpeed;
        this.yCoord += ySpeed;
        resetBounds();
        // Spawn points lie off screen, so the intro flag holds off the exit checks until part of
        // the ship has appeared.
        if (intro) {
            if (xCoord < screenWidth && xCoord + width > 0) {
                intro = false;
            }
        } else {
            if (xCoord > screenWidth || xCoord + width < 0 || yCoord > screenHeight) {
                alive = false;
            }
        }
    }
}
