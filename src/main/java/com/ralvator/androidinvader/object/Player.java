package com.ralvator.androidinvader.object;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.ralvator.androidinvader.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The player's ship. It follows the speeds the game gives it, fires its own bullets, and has
 * health and lives: health that runs out costs a life, and with no life left the player is dead.
 */
public class Player extends Ship {
    private static final short MAX_HEALTH = 100;
    private static final short DAMAGE_PER_HIT = 10;
    private static final short INVINCIBLE_SECONDS = 5;
    private static final short LASER_SECONDS = 5;

    private byte lives;
    private int score;
    private int invincibleFrames;
    private int laserFrames;
    private GunType gunType;
    private List<PlayerBullet> bulletList;
    private List<Ship> shipList;
    private Drawable normalImage;
    private Drawable invincibleImage;
    private Paint laserPaint;

    /**
     * @param lives the lives it starts with: a new game gives 1, and the respawn on the last
     *            levels gives 0, so that its next death ends the game
     * @param shipList the game's enemy ships, which the laser and the bomb hit
     */
    public Player(Context context, int screenWidth, int screenHeight, short framesPerSecond, byte lives,
            List<Ship> shipList) {
        super(context, screenWidth, screenHeight, framesPerSecond, R.drawable.player_android);
        this.lives = lives;
        this.shipList = shipList;
        this.health = MAX_HEALTH;
        this.gunType = GunType.NORMAL;
        this.bulletList = new LinkedList<>();
        this.normalImage = image;
        this.invincibleImage = context.getResources().getDrawable(R.drawable.invincible_android);
        this.laserPaint = new Paint();
        this.laserPaint.setARGB(255, 245, 0, 87);
        this.laserPaint.setStrokeWidth(3);
        resetBounds();
    }

    @Override
    public void move() {
        this.xCoord += xSpeed;
        this.yCoord += ySpeed;
        // It stays on the screen.
        xCoord = Math.max(0, Math.min(xCoord, screenWidth - width));
        yCoord = Math.max(0, Math.min(yCoord, screenHeight - height));
        if (invincibleFrames > 0) {
            invincibleFrames--;
        }
        image = isInvincible() ? invincibleImage : normalImage;
        resetBounds();
    }

    /**
     * Takes an enemy bullet. Returns true when the hit cost a life.
     */
    @Override
    public boolean takeHit() {
        if (isInvincible()) {
            return false;
        }
        health -= DAMAGE_PER_HIT;
        if (health <= 0) {
            loseLife();
            return true;
        }
        return false;
    }

    /**
     * A crash into a ship costs a life.
     */
    @Override
    public void kill() {
        loseLife();
    }

    private void loseLife() {
        lives--;
        if (lives <= 0) {
            health = 0;
            alive = false;
        } else {
            health = MAX_HEALTH;
        }
    }

    public void addLife() {
        lives++;
    }

    public int getNumberOfLives() {
        return lives;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getMaxHealth() {
        return MAX_HEALTH;
    }

    /**
     * No damage for a while. Each call starts the time anew.
     */
    public void setInvincible() {
        invincibleFrames = INVINCIBLE_SECONDS * framesPerSecond;
        image = invincibleImage;
        resetBounds();
    }

    public boolean isInvincible() {
        return invincibleFrames > 0;
    }

    public void setGunType(GunType gunType) {
        this.gunType = gunType;
    }

    /**
     * Fires from the nose: one bullet, or three for a spray.
     */
    public void playerShoot() {
        double xCenter = xCoord + width / 2.0;
        bulletList.add(new PlayerBullet(context, screenWidth, screenHeight, framesPerSecond, xCenter, yCoord,
                BulletDirection.CENTER));
        if (gunType == GunType.SPRAY) {
            bulletList.add(new PlayerBullet(context, screenWidth, screenHeight, framesPerSecond, xCenter, yCoord,
                    BulletDirection.LEFT));
            bulletList.add(new PlayerBullet(context, screenWidth, screenHeight, framesPerSecond, xCenter, yCoord,
                    BulletDirection.RIGHT));
        }
    }

    /**
     * Turns the laser on for a while, or off.
     */
    public void setLaser(boolean on) {
        laserFrames = on ? LASER_SECONDS * framesPerSecond : 0;
    }

    /**
     * While the laser is on, it hits the nearest ship straight above the player once a frame.
     * Returns the ship it destroyed, which leaves the ship list, or null.
     */
    public Ship shootLaser() {
        if (laserFrames <= 0) {
            return null;
        }
        laserFrames--;
        Ship target = laserTarget();
        if (target != null && target.takeHit()) {
            shipList.remove(target);
            return target;
        }
        return null;
    }

    private Ship laserTarget() {
        double xCenter = xCoord + width / 2.0;
        Ship target = null;
        Iterator<Ship> shipIter = shipList.iterator();
        while (shipIter.hasNext()) {
            Ship ship = shipIter.next();
            if (ship.isAlive() && ship.getXCoord() <= xCenter && xCenter <= ship.getXCoord() + ship.getWidth()
                    && ship.getYCoord() < yCoord && (target == null || ship.getYCoord() > target.getYCoord())) {
                target = ship;
            }
        }
        return target;
    }

    @Override
    public void draw(Canvas canvas) {
        if (laserFrames > 0) {
            float xCenter = (float) (xCoord + width / 2.0);
            canvas.drawLine(xCenter, 0, xCenter, (float) yCoord, laserPaint);
        }
        super.draw(canvas);
    }

    public int getScore() {
        return score;
    }

    public void addScore(int points) {
        score += points;
    }

    public List<PlayerBullet> getBulletList() {
        return bulletList;
    }

    public List<Ship> getShipList() {
        return shipList;
    }
}
