package com.ralvator.androidinvader.object;

import android.content.Context;

import java.util.List;

/**
 * A ship that can be hit, and that is worth its point value when destroyed.
 */
public abstract class Ship extends GameObject {
    protected int health;
    protected int pointValue;

    public Ship(Context context, int screenWidth, int screenHeight, short framesPerSecond, int rDrawable) {
        super(context, screenWidth, screenHeight, framesPerSecond, rDrawable);
    }

    /**
     * Takes one damage. Returns whether the hit destroyed the ship.
     */
    public boolean takeHit() {
        return takeHit(1);
    }

    public boolean takeHit(int damage) {
        health -= damage;
        if (health <= 0) {
            kill();
        }
        return !alive;
    }

    public int getPointValue() {
        return pointValue;
    }

    public boolean isBoss() {
        return false;
    }

    /**
     * Returns the bullets fired this frame, or null when it fires none.
     */
    public List<EnemyBullet> shoot() {
        return null;
    }
}
