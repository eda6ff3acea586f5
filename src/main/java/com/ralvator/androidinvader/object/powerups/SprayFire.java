/*
 * Falling power-up tagged SPRAY_FIRE whose action switches the player's gun to GunType.SPRAY,
 * replacing whatever gun type was set before.
 */
package com.ralvator.androidinvader.object.powerups;

import android.content.Context;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.GunType;
import com.ralvator.androidinvader.object.Player;

public class SprayFire extends PowerUp {

	public SprayFire(Context context, int screenWidth, int screenHeight,
			short FPS, double xCoord, double yCoord) {
		super(context, screenWidth, screenHeight, FPS, R.drawable.spray_fire,
				xCoord, yCoord);
		type=PowerUpType.SPRAY_FIRE;
	}

	@Override
	public void doAction(Player player) {
		player.setGunType(GunType.SPRAY);
	}
}
