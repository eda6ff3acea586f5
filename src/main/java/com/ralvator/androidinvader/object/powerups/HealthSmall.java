/*
 * Falling power-up tagged HEALTH_SMALL whose action raises the player's health by about a third of
 * the maximum.
 */
package com.ralvator.androidinvader.object.powerups;

import android.content.Context;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.Player;

public class HealthSmall extends PowerUp {

	public HealthSmall(Context context, int screenWidth, int screenHeight,
			short FPS, double xCoord, double yCoord) {
		super(context, screenWidth, screenHeight, FPS, R.drawable.health_small,
				xCoord, yCoord);
		type=PowerUpType.HEALTH_SMALL;
	}

	@Override
	public void doAction(Player player) {
		// With health 40 and max 100, (short)(40 + 33.0) gives 73; this method applies no cap
		// itself.
		short newHealth = (short) (player.getHealth() + (player.getMaxHealth() * 0.33));
		player.setHealth(newHealth);
	}

}
