package com.ralvator.androidinvader.object;

import android.content.Context;

import com.ralvator.androidinvader.R;

/**
 * An explosion centred on what blew up. It shows in full for a short while, then faded, then dies.
 */
public class Explosion extends GameObject {
    private static final float SECONDS_SHOWN = 0.5f;

    private int framesLeft;

    /**
     * An explosion where the given object is now.
     */
    public Explosion(Context context, int screenWidth, int screenHeight, short framesPerSecond, GameObject ob) {
        super(context, screenWidth, screenHeight, framesPerSecond, R.drawable.explosion_full);
        centreOn(ob, ob.getXCoord(), ob.getYCoord());
    }

    /**
     * An explosion of the player's size at the given place, where the player was hit.
     */
    public Explosion(Context context, int screenWidth, int screenHeight, short framesPerSecond, Player player,
            double xCoord, double yCoord) {
        super(context, screenWidth, screenHeight, framesPerSecond, R.drawable.explosion_full);
        centreOn(player, xCoord, yCoord);
    }

    private void centreOn(GameObject ob, double x, double y) {
        this.xCoord = x + (ob.getWidth() - width) / 2.0;
        this.yCoord = y + (ob.getHeight() - height) / 2.0;
        this.framesLeft = (int) (SECONDS_SHOWN * framesPerSecond);
        resetBounds();
    }

    @Override
    public void move() {
        framesLeft--;
        // The second half of its time it shows faded.
        if (framesLeft == (int) (SECONDS_SHOWN * framesPerSecond) / 2) {
            image = context.getResources().getDrawable(R.drawable.faded_explosion);
            resetBounds();
        }
        if (framesLeft <= 0) {
            alive = false;
        }
    }
}
