/*
 * Falling power-up tagged INVINCIBILTY whose action only calls setInvincible on the player; how
 * long that lasts is up to Player.
 */
package com.ralvator.androidinvader.object.powerups;

import android.content.Context;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.Player;

public class Invincibility extends PowerUp {

	public Invincibility(Context context, int screenWidth, int screenHeight,
			short FPS, double xCoord, double yCoord) {
		super(context, screenWidth, screenHeight, FPS, R.drawable.invincibility,
				xCoord, yCoord);
		type=PowerUpType.INVINCIBILTY;
	}

	@Override
	public void doAction(Player player) {
		player.setInvincible();
	}
}
