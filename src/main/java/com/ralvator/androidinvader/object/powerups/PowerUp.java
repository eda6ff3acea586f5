/*
 * Base for collectible items that fall straight down at a fixed rate and die once they pass below
 * the screen. Each subclass supplies its sprite, sets its type tag, and defines the effect
 * doAction has on the player. move and isPowerUp are final, so every item falls and identifies
 * itself the same way.
 */
package com.ralvator.androidinvader.object.powerups;

import android.content.Context;

import com.ralvator.androidinvader.object.GameObject;
import com.ralvator.androidinvader.object.Player;

public abstract class PowerUp extends GameObject {

	public enum PowerUpType {
		HEALTH_LARGE, HEALTH_MEDIUM, HEALTH_SMALL, INVINCIBILTY, EXTRA_LIFE, LASER, SPRAY_FIRE, BOMB
	};
	
	
	
	private static final short Y_PIXELS_PER_SECOND = 75;
	/**
	 * Per-type drop chances, public so the code that picks which item to spawn can read them.
	 */
	public static final double PROB_HEALTH_LARGE = 0.1;
	public static final double PROB_HEALTH_MED = 0.13;
	public static final double PROB_HEALTH_SM = 0.17;
	public static final double PROB_INVINCE = 0.1;
	public static final double PROB_EXTRA = 0.1;
	public static final double PROB_LASER = 0.1;
	public static final double PROB_SPRAY = 0.2;
	public static final double PROB_BOMB = 0.1;
	
	protected PowerUpType type;
	
	public PowerUp(Context context, int screenWidth, int screenHeight,
			short FPS, int rDrawable, double xCoord, double yCoord) {
		super(context, screenWidth, screenHeight, FPS, rDrawable);
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		
		// Converts 75 px per second into a per-frame step, for example 2.5 px at 30 FPS.
		ySpeed = Y_PIXELS_PER_SECOND / (double) FPS;
		
		resetBounds();
	}

	public abstract void doAction(Player player);
	
	@Override
	public final void move() {
		yCoord += ySpeed;
		// Once y passes screenHeight the item is flagged dead.
		if (yCoord > screenHeight) {
			alive=false;
		}
		resetBounds();
	}

	@Override
	public final boolean isPowerUp() {
		return true;
	}

	public final PowerUpType getType() {
		return type;
	}

}
