/*
 * MegaBoss is a boss that drops straight down to a sine curve, then sweeps sideways along it while
 * swapping between two images and firing four-bullet volleys. Each image swap replaces width and
 * height and shifts xCoord by 20 pixels. calcYCoord, shoot and collides each adjust for the
 * current image, so currentImage is state that all of them share. Hits are tested against
 * sub-rectangles of the current image.
 */
package com.ralvator.androidinvader.object.enemies;

import android.content.Context;
import android.graphics.Rect;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.BulletDirection;
import com.ralvator.androidinvader.object.EnemyBullet;
import com.ralvator.androidinvader.object.GameObject;
import com.ralvator.androidinvader.object.Ship;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Mega boss
 */
public class MegaBoss extends Ship {
    private static final int X_PIXELS_PER_SECOND = 90;
    private static final float SHOTS_PER_SECOND = 3;
    private static final float FREQUENCY_MOD = 0.08f;
    private static final float AMPLITUDE_PERCENTAGE_SCREEN = 0.09f;
    private static final float MIN_Y_COORD = 20f;
    private static final int[] IMAGES = new int[] {R.drawable.mega_boss1, R.drawable.mega_boss2};

    /**
     * Holds 0 or 1 and selects the offsets used in calcYCoord, shoot and collides.
     */
    private int currentImage;
    /**
     * These counters keep their default of 0, so the first volley comes on the first shoot call.
     * The first image swap comes on the first move call that meets the edge margin.
     */
    private int turnsTillNextImage;
    private int turnsTillNextShoot;
    private final double shootInterval;
    private final double imageInterval;
    private boolean intro;

    public MegaBoss(Context context, int screenWidth, int screenHeight, short framesPerSecond) {
        super(context, screenWidth, screenHeight, framesPerSecond, IMAGES[0]);
        this.health = 200;
        this.pointValue = 5000;
        this.shootInterval = framesPerSecond / SHOTS_PER_SECOND;
        // At 30 frames per second shootInterval is 10 and imageInterval is about 4.29, which casts
        // to 4 on reload.
        this.imageInterval = shootInterval / 2.33;
        this.xCoord = (screenWidth * 0.5) - (width * 0.5);
        this.yCoord = -height;
        // The entry descent is twice the sweep speed: 6 pixels per call at 30 frames per second.
        // xSpeed is 0, so the boss drops straight down from the horizontal center.
        this.ySpeed = 2 * (X_PIXELS_PER_SECOND / (double) framesPerSecond);
        this.xSpeed = 0;
        this.intro = true;
        resetBounds();
    }

    @Override
    public void move() {
        if (intro) {
            yCoord += ySpeed;
            // On reaching the curve, the descent speed becomes the horizontal speed, so the sweep
            // starts rightward at 6 pixels per call (30 frames per second).
            if (yCoord < calcYCoord() + 5 && yCoord > calcYCoord() - 5) {
                xSpeed = ySpeed;
                ySpeed = 0;
                intro = false;
            }
        } else {
            xCoord += xSpeed;
            yCoord = calcYCoord();
            // xSpeed flips on either edge after the step, and the position is not clamped.
            if (xCoord + width > screenWidth || xCoord < 0) {
                xSpeed *= -1;
            }
        }
        // The swap only happens with more than 20 pixels clear of both edges, the same distance
        // nextImage shifts xCoord. While the swap is blocked the counter keeps dropping below
        // zero, so the swap fires on the first allowed call.
        if (turnsTillNextImage <= 0 && xCoord > 20 && xCoord < screenWidth - width - 20) {
            nextImage();
            turnsTillNextImage = (int) imageInterval;
        } else {
            turnsTillNextImage--;
        }

        resetBounds();
    }

    @Override
    public List<EnemyBullet> shoot() {
        List<EnemyBullet> bullets = null;
        if (turnsTillNextShoot <= 0) {
            bullets = new ArrayList<>(4);
            double bulletX1, bulletY1, bulletX2, bulletY2, bulletX3, bulletY3, bulletX4, bulletY4;
            // Image 1's x offsets are image 0's plus 20, which undoes the 20-pixel left shift
            // applied on the swap, so bullets leave from the same screen points.
            if (currentImage == 0) {
                bulletX1 = xCoord + 17; bulletY1 = yCoord + 52;
                bulletX2 = xCoord + 29; bulletY2 = yCoord + 45;
                bulletX3 = xCoord + 50; bulletY3 = yCoord + 28;
                bulletX4 = xCoord + 70; bulletY4 = yCoord + 32;

            } else {
                bulletX1 = xCoord + 37; bulletY1 = yCoord + 52;
                bulletX2 = xCoord + 49; bulletY2 = yCoord + 45;
                bulletX3 = xCoord + 70; bulletY3 = yCoord + 28;
                bulletX4 = xCoord + 90; bulletY4 = yCoord + 32;
            }

            bullets.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletX1, bulletY1, BulletDirection.LEFT));
            bullets.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletX2, bulletY2, BulletDirection.CENTER));
            bullets.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletX3, bulletY3, BulletDirection.CENTER));
            bullets.add(new EnemyBullet(context, screenWidth, screenHeight, framesPerSecond, bulletX4, bulletY4, BulletDirection.RIGHT));
            turnsTillNextShoot = (int) shootInterval;
        } else {
            turnsTillNextShoot--;
        }

        return bullets;
    }

    private void nextImage() {
        currentImage = (currentImage + 1) % IMAGES.length;
        image = context.getResources().getDrawable(IMAGES[currentImage]);
        // These are read back from the new drawable so that edge checks and collides use the
        // current image's size.
        height = (short) image.getIntrinsicHeight();
        width = (short) image.getIntrinsicWidth();
        // Switching to image 1 moves the boss left by 20 pixels and switching back moves it right
        // by 20, so the shifts cancel over a full cycle.
        if (currentImage == 1) {
            xCoord -= 20;
        } else {
            xCoord += 20;
        }
    }

    private double calcYCoord() {
        double amp = AMPLITUDE_PERCENTAGE_SCREEN * screenHeight;
        double waveX = xCoord;
        // Adds back the 20-pixel shift so both images follow the same curve. With screenHeight
        // 800, amp is 72 and the result ranges from 20 to 164.
        if (currentImage == 1) waveX += 20;
        double wave = Math.sin(FREQUENCY_MOD * waveX) * amp + amp;
        return wave + MIN_Y_COORD;
    }

    @Override
    public boolean isBoss() {
        return true;
    }

    @Override
    public boolean collides(GameObject ob) {
        // Rectangles are fractions of the current width and height; with width 100 at xCoord 0,
        // image 0's top part spans x 28 to 65. Rect.intersects needs real overlap, so touching
        // edges do not count, and any other image index returns false.
        Rect pRect = ob.objectRectangle();
        if (currentImage == 0) {
            Rect rectTop = new Rect((int) (xCoord + (0.28 * width)), (int) yCoord, (int) (xCoord + (0.65 * width)), (int) yCoord + height);
            Rect rectLeft = new Rect((int) xCoord, (int) (yCoord + (0.1 * height)), (int) (xCoord + (0.28 * width)), (int) (yCoord + (0.78 * height)));
            Rect rectRight = new Rect((int) (xCoord + (0.65 * width)), (int) (yCoord + (0.3 * height)), (int) xCoord + width, (int) (yCoord + (0.57 * height)));
            if (Rect.intersects(rectTop, pRect) || Rect.intersects(rectLeft, pRect) || Rect.intersects(rectRight, pRect)) {
                return true;
            }
        } else if (currentImage == 1) {
            Rect rectHead = new Rect((int) (xCoord + (0.15 * width)), (int) yCoord, (int) (xCoord + width), (int) (yCoord + (0.35 * height)));
            Rect rectLeftStick = new Rect((int) xCoord, (int) (yCoord + (0.35 * height)), (int) (xCoord + (0.32 * width)), (int) (yCoord + (0.69 * height)));
            Rect rectRightStick = new Rect((int) (xCoord + (0.32 * width)), (int) (yCoord + (0.35 * height)), (int) (xCoord + (0.76 * width)), (int) (yCoord + height));
            Rect rectRightBottom = new Rect((int) (xCoord + (0.76 * width)), (int) (yCoord + (0.9 * height)), (int) (xCoord + (0.91 * width)), (int) yCoord + height);
            if (Rect.intersects(rectHead, pRect) || Rect.intersects(rectLeftStick, pRect)
                    || Rect.intersects(rectRightStick, pRect) || Rect.intersects(rectRightBottom, pRect)) {
                return true;
            }
        }
        return false;
    }
}
