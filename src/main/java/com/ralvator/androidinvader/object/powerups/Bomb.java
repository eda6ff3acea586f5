/*
 * Falling power-up that, when its action runs, deals fixed damage to every ship in the player's
 * ship list. For each ship the hit kills, it adds an explosion and credits that ship's points to
 * the player. The explosions go into a list the constructor receives from its caller.
 */
package com.ralvator.androidinvader.object.powerups;

import android.content.Context;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.Explosion;
import com.ralvator.androidinvader.object.Player;
import com.ralvator.androidinvader.object.Ship;

import java.util.List;

public class Bomb extends PowerUp {

	private static final byte BOMB_DAMAGE = 12;
	private List<Explosion> explosions;

	public Bomb(Context context, int screenWidth, int screenHeight, short FPS,
			double xCoord, double yCoord, List<Explosion> explosions) {
		super(context, screenWidth, screenHeight, FPS, R.drawable.bomb, xCoord,
				yCoord);
		// Kept by reference so new explosions appear in the caller's list.
		this.explosions = explosions;
		type = PowerUpType.BOMB;
	}

	@Override
	public void doAction(Player player) {
		List<Ship> ships = player.getShipList();

		for (int i = 0; i < ships.size(); i++) {
			Ship currentEnemy = ships.get(i);
			currentEnemy.takeHit(BOMB_DAMAGE);
			if (!currentEnemy.isAlive()) {
				explosions.add(new Explosion(context, screenWidth, screenHeight,
						framesPerSecond, currentEnemy));
				// Only a ship the bomb destroys scores; one that survives scores on its real kill.
				player.addScore(currentEnemy.getPointValue());
			}
		}

	}

}
