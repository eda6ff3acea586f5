package com.ralvator.androidinvader.object;

/**
 * The way an enemy bullet, or a spray shot, slants as it flies.
 */
public enum BulletDirection {
    LEFT(-1), CENTER(0), RIGHT(1);

    /** The sign of the bullet's sideways speed. */
    final int side;

    BulletDirection(int side) {
        this.side = side;
    }
}
