package com.ralvator.androidinvader.object;

/**
 * The player's gun: one bullet a shot, or a spray of three.
 */
public enum GunType {
    NORMAL, SPRAY
}
