/*
 * Falling power-up tagged LASER whose action switches the player's laser on through
 * setLaser(true).
 */
package com.ralvator.androidinvader.object.powerups;

import android.content.Context;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.Player;

public class Laser extends PowerUp {

	public Laser(Context context, int screenWidth, int screenHeight, short FPS,
			double xCoord, double yCoord) {
		super(context, screenWidth, screenHeight, FPS, R.drawable.laser,
				xCoord, yCoord);
		type=PowerUpType.LASER;
	}

	@Override
	public void doAction(Player player) {
		player.setLaser(true);
	}

}
