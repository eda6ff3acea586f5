package com.ralvator.androidinvader.object;

/**
 * The way an enemy bullet, or a spray shot, slants as it flies.
 */
public enum BulletDirection {
    LEFT, CENTER, RIGHT
}
