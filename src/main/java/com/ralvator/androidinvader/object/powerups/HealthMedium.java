/*
 * Falling power-up tagged HEALTH_MEDIUM whose action raises the player's health by about two
 * thirds of the maximum.
 */
package com.ralvator.androidinvader.object.powerups;

import android.content.Context;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.Player;

public class HealthMedium extends PowerUp {

	public HealthMedium(Context context, int screenWidth, int screenHeight,
			short FPS, double xCoord, double yCoord) {
		super(context, screenWidth, screenHeight, FPS, R.drawable.health_medium,
				xCoord, yCoord);
		type=PowerUpType.HEALTH_MEDIUM;
	}

	@Override
	public void doAction(Player player) {
		// With health 40 and max 100, (short)(40 + 66.0) gives 106; this method applies no cap
		// itself.
		short newHealth = (short) (player.getHealth() + (player.getMaxHealth() * 0.66));
		player.setHealth(newHealth);
	}
}
