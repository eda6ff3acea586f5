package com.ralvator.androidinvader.object;

import android.content.Context;

import com.ralvator.androidinvader.R;

/**
 * A background star at a random place, drifting down at its own random speed.
 */
public class Star extends GameObject {
    private static final short MIN_Y_PIXELS_PER_SECOND = 10;
    private static final short MAX_Y_PIXELS_PER_SECOND = 40;

    public Star(Context context, int screenWidth, int screenHeight, short framesPerSecond) {
        super(context, screenWidth, screenHeight, framesPerSecond, R.drawable.star);
        this.xCoord = Math.random() * screenWidth;
        this.yCoord = Math.random() * screenHeight;
        this.ySpeed = (MIN_Y_PIXELS_PER_SECOND + Math.random() * (MAX_Y_PIXELS_PER_SECOND - MIN_Y_PIXELS_PER_SECOND))
                / framesPerSecond;
        resetBounds();
    }

    @Override
    public void move() {
        this.yCoord += ySpeed;
        // It dies once it has drifted off the bottom of the screen.
        if (yCoord > screenHeight) {
            alive = false;
        }
        resetBounds();
    }
}
