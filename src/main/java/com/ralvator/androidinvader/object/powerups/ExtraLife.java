/*
 * Falling power-up whose action gives the player one more life through addLife, and which tags
 * itself EXTRA_LIFE for code that checks getType.
 */
package com.ralvator.androidinvader.object.powerups;

import android.content.Context;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.Player;

public class ExtraLife extends PowerUp {

	public ExtraLife(Context context, int screenWidth, int screenHeight,
			short FPS, double xCoord, double yCoord) {
		super(context, screenWidth, screenHeight, FPS, R.drawable.extra_life,
				xCoord, yCoord);
		type=PowerUpType.EXTRA_LIFE;
	}

	@Override
	public void doAction(Player player) {
		player.addLife();
	}

}
