/*
 * BossGates is a boss that enters from above, bounces inside a box on the left half of the screen,
 * swaps between two images and fires three-bullet spreads. The constructor derives the box and the
 * per-call intervals from the screen size and framesPerSecond. move advances the position and the
 * image counter, while shoot runs its own counter independently of move.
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
 * @description Bill Gates boss
 */
public class BossGates extends Ship {
    private static final int X_PIXELS_PER_SECOND = 80;
    private static final float SHOTS_PER_SECOND = 2;
    /**
     * Index 0 is the starting image; nextImage steps through this array by index and wraps around.
     */
    private static final int[] IMAGES = new int[] {R.drawable.billgates2, R.drawable.billgates1};

    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    private final double shootInterval;
    private int turnsTillNextShoot;
    private final double imageInterval;
    private int turnsTillNextImage;
    private int currentImage;
    /**
     * While this is true the vertical bounds are not checked, so the boss can descend from its
     * start above the screen without yMin reversing it.
     */
    private boolean intro;

    public BossGates(Context context, int screenWidth, int screenHeight, short framesPerSecond) {
        super(context, screenWidth, screenHeight, framesPerSecond, IMAGES[0]);
        this.pointValue = 2500;
        this.health = 150;

        xMin = 10;
        // For example, screenWidth 480 and width 100 give xMax 150 with xMin 10, which keeps the
        // boss in the left half.
        xMax = (0.5 * screenWidth) - (0.9 * width);
        yMin = 30d;
        yMax = (0.5 * screenHeight) - height;
        this.xCoord = xMax;
        this.yCoord = -height;
        this.xSpeed = -(X_PIXELS_PER_SECOND / (double) framesPerSecond);
        // ySpeed is positive, so the entry moves down and left at equal speeds: about 2.67 pixels
        // per call at 30 frames per second.
        this.ySpeed = -xSpeed;
        this.shootInterval = framesPerSecond / SHOTS_PER_SECOND;
        this.turnsTillNextShoot = (int) shootInterval;
        this.imageInterval = shootInterval / 2.0;
        // The cast applies before the division: at 30 frames per second imageInterval is 7.5,
        // which casts to 7 and halves to 3, so the first image change comes on the fourth move
        // call.
        this.turnsTillNextImage = (int) imageInterval / 2;
        this.currentImage = 0;
        this.intro = true;
        resetBounds();
    }

    @Override
    public void move() {
        this.xCoord += xSpeed;
        this.yCoord += ySpeed;
        // The boss starts at xMax moving left, so the first step goes inward; after that xSpeed
        // flips whenever either bound is reached or passed.
        if (xCoord <= xMin || xCoord >= xMax) {
            xSpeed *= -1;
        }
        if (intro) {
            // The intro ends on the first call where the boss is below yMin; after that it
            // reverses at yMin and at yMax.
            if (yCoord > yMin) {
                intro = false;
            }
        } else {
            if (yCoord <= yMin || yCoord >= yMax) {
                ySpeed *= -1;
            }
        }
        if (turnsTillNextImage <= 0) {
            nextImage();
            // At 30 frames per second this reloads to 7, so from then on the image flips every
            // eighth move call.
            turnsTillNextImage = (int) imageInterval;
        } else {
            turnsTillNextImage--;
        }
        resetBounds();
    }

    @Override
    public List<EnemyBullet> shoot() {
        List<EnemyBullet> bullets = null;
        // All three bullets (CENTER, RIGHT and LEFT) leave from one point; calls that do not fire
        // return null.
        if (turnsTillNextShoot <= 0) {
            bullets = new ArrayList<>(3);
            double bulletX = xCoord + (width * 0.35);
            double bulletY = yCoord + (height * 0.25);
            bullets.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletX, bulletY, BulletDirection.CENTER));
            bullets.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletX, bulletY, BulletDirection.RIGHT));
            bullets.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletX, bulletY, BulletDirection.LEFT));
            turnsTillNextShoot = (int) shootInterval;
        } else {
            turnsTillNextShoot--;
        }
        return bullets;
    }

    private void nextImage() {
        currentImage = (currentImage + 1) % IMAGES.length;
        image = context.getResources().getDrawable(IMAGES[currentImage]);
    }

    @Override
    public boolean isBoss() {
        return true;
    }
}
