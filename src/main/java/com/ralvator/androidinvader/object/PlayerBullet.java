package com.ralvator.androidinvader.object;

import android.content.Context;

import com.ralvator.androidinvader.R;

/**
 * The player's bullet: it flies up from the given centre, slanting for the side shots of a spray.
 */
public class PlayerBullet extends GameObject {
    private static final short X_PIXELS_PER_SECOND = 100;
    private static final short Y_PIXELS_PER_SECOND = 400;

    public PlayerBullet(Context context, int screenWidth, int screenHeight, short framesPerSecond,
            double xCenter, double yCoord, BulletDirection direction) {
        super(context, screenWidth, screenHeight, framesPerSecond, R.drawable.bulletyellow);
        this.xCoord = xCenter - width / 2.0;
        this.yCoord = yCoord - height;
        this.ySpeed = -Y_PIXELS_PER_SECOND / (double) framesPerSecond;
        this.xSpeed = direction.side * X_PIXELS_PER_SECOND / (double) framesPerSecond;
        resetBounds();
    }

    @Override
    public void move() {
        this.xCoord += xSpeed;
        this.yCoord += ySpeed;
        // It dies once its bottom has passed the top of the screen.
        if (yCoord + height < 0) {
            alive = false;
        }
        resetBounds();
    }
}
