/*
 * BossJobs is a boss that enters from above, bounces inside a box on the right half of the screen,
 * swaps between two images and fires three-bullet spreads. The constructor derives the box and the
 * per-call intervals from the screen size and framesPerSecond. move advances the position and the
 * image counter, while shoot keeps a separate counter of its own.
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
 * @description Steve Jobs/Apple boss
 */
public class BossJobs extends Ship {
    private static final int X_PIXELS_PER_SECOND = 80;
    private static final float SHOTS_PER_SECOND = 2;
    /**
     * Index 0 is the starting image; nextImage steps through this array by index and wraps around.
     */
    private static final int[] IMAGES = new int[] {R.drawable.stevejobs2, R.drawable.stevejobs1};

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
     * While this is true the vertical bounds are not checked, so the boss can come down from above
     * the screen without yMin turning it back.
     */
    private boolean intro;

    public BossJobs(Context context, int screenWidth, int screenHeight, short framesPerSecond) {
        super(context, screenWidth, screenHeight, framesPerSecond, IMAGES[0]);
        this.pointValue = 2500;
        this.health = 150;

        // For example, screenWidth 480 and width 100 give xMin 230 and xMax 370, so the boss stays
        // in the right half, 10 pixels short of the right edge.
        xMin = (0.5 * screenWidth) - (width * 0.1);
        xMax = screenWidth - width - 10;
        yMin = 30d;
        // With screenHeight 800 and height 100, yMax is 300, so the vertical bounce stays in the
        // top half.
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
        // The cast applies before the division: at 30 frames per second, 7.5 casts to 7 and halves
        // to 3, so the first image change comes on the fourth move call.
        this.turnsTillNextImage = (int) imageInterval / 2;
        this.currentImage = 0;
        this.intro = true;
        resetBounds();
    }

    @Override
    public void move() {
        this.xCoord += xSpeed;
        this.yCoord += ySpeed;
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
        // One volley leaves from 44% across and 21% down the sprite, in three directions; calls
        // that do not fire return null.
        if (turnsTillNextShoot <= 0) {
            bullets = new ArrayList<>(3);
            double bulletX = xCoord + (width * 0.44);
            double bulletY = yCoord + (height * 0.21);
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
