package com.ralvator.androidinvader.object;

import android.content.Context;

import com.ralvator.androidinvader.R;

/**
 * An enemy's bullet: straight down for CENTER, slanting down to the side for LEFT and RIGHT.
 */
public class EnemyBullet extends GameObject {
    private static final short X_PIXELS_PER_SECOND = 75;
    private static final short Y_PIXELS_PER_SECOND = 200;

    public EnemyBullet(Context context, int screenWidth, int screenHeight, short framesPerSecond,
            double xCoord, double yCoord, BulletDirection direction) {
        super(context, screenWidth, screenHeight, framesPerSecond, R.drawable.bulletred);
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        this.ySpeed = Y_PIXELS_PER_SECOND / (double) framesPerSecond;
        this.xSpeed = direction.side * X_PIXELS_PER_SECOND / (double) framesPerSecond;
        resetBounds();
    }

    @Override
    public void move() {
        this.xCoord += xSpeed;
        this.yCoord += ySpeed;
        // It dies once it has left the screen at the bottom or either side.
        if (yCoord > screenHeight || xCoord > screenWidth || xCoord + width < 0) {
            alive = false;
        }
        resetBounds();
    }
}
