/*
 * Base for every moving, drawn thing in the game: a Drawable placed at a double-precision position
 * and moved once a frame by its per-frame speeds. A subclass's move changes the coordinates and
 * then calls resetBounds, so the image is drawn where the object now is. Drawing and collision
 * both use objectRectangle, which truncates the position to whole pixels. The alive flag starts
 * true and is cleared by kill or by a subclass's move.
 */
package com.ralvator.androidinvader.object;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Anything in the game that moves and is drawn: an image at a position, moved each frame by its
 * speed. Speeds are in pixels per frame.
 */
public abstract class GameObject {
    protected Context context;
    protected int screenWidth;
    protected int screenHeight;
    protected short framesPerSecond;
    protected double xCoord;
    protected double yCoord;
    protected double xSpeed;
    protected double ySpeed;
    protected short width;
    protected short height;
    protected Drawable image;
    protected boolean alive;

    public GameObject(Context context, int screenWidth, int screenHeight, short framesPerSecond, int rDrawable) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.framesPerSecond = framesPerSecond;
        this.image = context.getResources().getDrawable(rDrawable);
        // The size is the image's own, as MegaBoss.nextImage reads it.
        this.width = (short) image.getIntrinsicWidth();
        this.height = (short) image.getIntrinsicHeight();
        this.alive = true;
    }

    public abstract void move();

    /**
     * Puts the image's bounds at the current position.
     */
    protected void resetBounds() {
        // A Drawable draws into its bounds, so without this call the image stays where it was last
        // placed.
        image.setBounds(objectRectangle());
    }

    public Rect objectRectangle() {
        // Casting truncates toward zero: xCoord 10.7 with width 20 gives left 10 and right 30.
        return new Rect((int) xCoord, (int) yCoord, (int) xCoord + width, (int) yCoord + height);
    }

    public boolean collides(GameObject ob) {
        // Rect.intersects needs a real overlap, so rectangles that only share an edge do not
        // collide.
        return Rect.intersects(objectRectangle(), ob.objectRectangle());
    }

    public void draw(Canvas canvas) {
        image.draw(canvas);
    }

    public boolean isAlive() {
        return alive;
    }

    public void kill() {
        alive = false;
    }

    public boolean isPowerUp() {
        return false;
    }

    public double getXCoord() {
        return xCoord;
    }

    public double getYCoord() {
        return yCoord;
    }

    /**
     * The coordinate setters re-place the image at once; the speed setters do not, since a speed
     * only counts at the next move.
     */
    public void setXCoord(double xCoord) {
        this.xCoord = xCoord;
        resetBounds();
    }

    public void setYCoord(double yCoord) {
        this.yCoord = yCoord;
        resetBounds();
    }

    public double getXSpeed() {
        return xSpeed;
    }

    public void setXSpeed(double xSpeed) {
        this.xSpeed = xSpeed;
    }

    public void setYSpeed(double ySpeed) {
        this.ySpeed = ySpeed;
    }

    public short getWidth() {
        return width;
    }

    public short getHeight() {
        return height;
    }
}
