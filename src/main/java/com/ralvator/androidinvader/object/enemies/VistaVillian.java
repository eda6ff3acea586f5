/*
 * Boss enemy that drops in from above the screen at a random x and sweeps sideways, bouncing off
 * the side edges. While descending, it checks whether its y is within 5 pixels of a cosine curve
 * of its x; once it is, it stops descending and rides that curve. Firing is throttled by a frame
 * countdown, and the volleys cycle through four steps: left, right, centre, then all three
 * bullets. move and shoot are meant to run once per frame, because the speeds and the shot
 * interval are per-frame values derived from FPS.
 */
package com.ralvator.androidinvader.object.enemies;

import android.content.Context;

import com.ralvator.androidinvader.R;
import com.ralvator.androidinvader.object.BulletDirection;
import com.ralvator.androidinvader.object.EnemyBullet;
import com.ralvator.androidinvader.object.Ship;

import java.util.ArrayList;
import java.util.List;

public class VistaVillian extends Ship {

	private static final float MIN_Y_COORD = 30f;

	/**
	 * Wave amplitude as a fraction of screen height; on an 800-pixel screen this gives 120, so the
	 * curve spans y 30 to 270.
	 */
	private static final float AMPLITUDE_PERCENTAGE_SCREEN = 0.15f;

	/**
	 * Radians per pixel of x, so the curve repeats about every 63 pixels of horizontal travel.
	 */
	private static final float FREQUENCY_MOD = 0.1f;

	private static final float SHOTS_PER_SECOND = 3;
	
	private static final short X_PIXELS_PER_SECOND = 80;

	private boolean intro = true;

	private final double shootInterval;

	private int turnsTillNextShoot;
	
	private int shootCount;

	public VistaVillian(Context context, int screenWidth, int screenHeight,
			short FPS) {
		super(context, screenWidth, screenHeight, FPS, R.drawable.vista_villian);

		pointValue = 4000;

		health = 100;

		xCoord = (Math.random() * (screenWidth - width));
		// Starts fully above the top edge so it slides into view.
		yCoord = 0 - height;
		intro = true;
		
		xSpeed = X_PIXELS_PER_SECOND / (double) FPS;
		// Descent runs at twice the horizontal speed; at 30 FPS that is about 2.67 px across and
		// 5.33 px down per frame.
		ySpeed = xSpeed*2.0;

		// At 30 FPS this is 10 frames, truncated to an int when the countdown is loaded.
		shootInterval = (double)FPS / SHOTS_PER_SECOND;
		turnsTillNextShoot = (int) shootInterval;
		shootCount = 0;
		
		resetBounds();

	}
	
	@Override
	public void move() {
		xCoord += xSpeed;
		if (xCoord + width > screenWidth || xCoord < 0) {
			xSpeed *= -1;
		}

		if (intro) {
			yCoord += ySpeed;
			// The target moves with x every frame, and this 10-pixel window lets a 5.3-pixel
			// descent step land inside it.
			if (yCoord < (calcYCoord() + 5) && yCoord > (calcYCoord() - 5)) {
				intro = false;
				ySpeed = 0;
			}

		}
		else {
			yCoord = calcYCoord();
		}
		
		resetBounds();
	}
	
	@Override
	public List<EnemyBullet> shoot() {
		if (turnsTillNextShoot > 0) {
			turnsTillNextShoot--;
			// Null, not an empty list, means no volley this frame.
			return null;
		}
		// The count advances before the pattern is picked, so the first volley uses 1 and fires
		// the right bullet.
		shootCount = Math.abs(shootCount + 1);
		List<EnemyBullet> result = new ArrayList<EnemyBullet>(1);
		
		double bulletYCoord = yCoord+23;
		double spreadShotCoord1 = xCoord + 11;
		double spreadShotCoord3 = xCoord + 30;
		double normShotCoord = xCoord+20;
		if (shootCount % 4 == 0) {
			result.add(new EnemyBullet(context, screenWidth, screenHeight,
					framesPerSecond, spreadShotCoord1, bulletYCoord, BulletDirection.LEFT));
		}
		else if ( shootCount % 4 == 1) {
			result.add(new EnemyBullet(context, screenWidth, screenHeight,
					framesPerSecond, spreadShotCoord3, bulletYCoord, BulletDirection.RIGHT));
		}
		else if (shootCount % 4 == 2){
			result.add(new EnemyBullet(context, screenWidth, screenHeight,
					framesPerSecond, normShotCoord, yCoord + 35,
					BulletDirection.CENTER));
		} else {
			result.add(new EnemyBullet(context, screenWidth, screenHeight,
					framesPerSecond, spreadShotCoord1, bulletYCoord, BulletDirection.LEFT));
			result.add(new EnemyBullet(context, screenWidth, screenHeight,
					framesPerSecond, spreadShotCoord3, bulletYCoord, BulletDirection.RIGHT));
			result.add(new EnemyBullet(context, screenWidth, screenHeight,
					framesPerSecond, normShotCoord, yCoord + 35,
					BulletDirection.CENTER));
		}
		
		// The call that finds zero fires, so with a 10-frame interval volleys come 11 calls apart.
		turnsTillNextShoot = (int) shootInterval;
		return result;
	}
	
	@Override
	public boolean isBoss() {
		return true;
	}

	/**
	 * The cosine runs from -1 to 1, so the result runs from MIN_Y_COORD to MIN_Y_COORD plus twice
	 * the amplitude.
	 */
	private double calcYCoord() {

		double amplitude = AMPLITUDE_PERCENTAGE_SCREEN * screenHeight;

		return Math.cos(FREQUENCY_MOD * xCoord) * amplitude + amplitude
				+ MIN_Y_COORD;
	}
}
