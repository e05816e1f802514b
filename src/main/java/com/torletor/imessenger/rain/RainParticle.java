/*
 * Holds one falling icon's mutable state: position, square size, fall and spin speeds, angle in
 * degrees and tinted bitmap. ParticleFactory sets every field once; RainingIconView reads them to
 * draw and rewrites y and rotation each frame.
 */
package com.torletor.imessenger.rain;

import android.graphics.Bitmap;

public class RainParticle {

	/**
	 * x and y are the unrotated top-left corner; the view rotates around the centre.
	 */
	private float x;
	private float y;
	private int width;
	private int height;
	private float speed;
	private float rotation;
	private float rotationSpeed;
	private Bitmap bitmap;
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getHeight() {
		return height;
	}

	public float getRotation() {
		return rotation;
	}

	public float getRotationSpeed() {
		return rotationSpeed;
	}

	public float getSpeed() {
		return speed;
	}

	public int getWidth() {
		return width;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setRotationSpeed(float rotationSpeed) {
		this.rotationSpeed = rotationSpeed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}
}
