/*
 * Falling power-up whose action sets the player's health straight to its maximum, whatever the
 * current value, and which tags itself HEALTH_LARGE so getType can identify it.
 */
package com.ralvator.androidinvader.object.powerups;

import android.content.Context;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.Player;

public class HealthLarge extends PowerUp {

	public HealthLarge(Context context, int screenWidth, int screenHeight,
			short FPS, double xCoord, double yCoord) {
		super(context, screenWidth, screenHeight, FPS, R.drawable.health_large,
				xCoord, yCoord);
	type=PowerUpType.HEALTH_LARGE;	
	}

	@Override
	public void doAction(Player player) {
		player.setHealth(player.getMaxHealth());
	}

}
