/*
 * Builds randomized particles for the icon rain, each sized and placed to fit a view of the given
 * dimensions. Each particle gets a square size, a start position inside the view, fall and spin
 * speeds, and its own copy of the source bitmap. That copy is scaled to the particle's size and
 * tinted with one palette colour.
 */
package com.torletor.imessenger.rain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

public class ParticleFactory {

	/**
	 * Eleven colours; createParticle picks one uniformly by flooring random times length, so the
	 * index runs from 0 to 10.
	 */
	static int PALETTE[] = { Color.parseColor("#9E0142"), Color.parseColor("#D53E4F"), Color.parseColor("#F46D43"),
			Color.parseColor("#FDAE61"), Color.parseColor("#FEE08B"), Color.parseColor("#FFFFBF"),
			Color.parseColor("#E6F598"), Color.parseColor("#ABDDA4"), Color.parseColor("#66C2A5"),
			Color.parseColor("#3288BD"), Color.parseColor("#5E4FA2") };
	
	public static RainParticle createParticle(int viewWidth, int viewHeight, Bitmap originalBitmap) {
		
		RainParticle particle = new RainParticle();

		if (originalBitmap == null)
			throw new NullPointerException("originalBitmap cannot be null");

		//random icon size
		int w = (int) (viewWidth * (0.03 + Math.random() * 0.1));
		// Width runs from 3% to just under 13% of view width, e.g. a 1000 px view gives 30 to 129
		// px; height copies it so icons stay square.
		particle.setWidth(w);
		particle.setHeight(w);

		// Subtracting the size keeps the whole icon inside the view at its start.
		particle.setX((float) Math.random() * (viewWidth - particle.getWidth()));
		particle.setY((float) Math.random() * (viewHeight - particle.getHeight()));
		// Fall per frame is 0.2% to 1.2% of view height, e.g. 4 to 24 px in a 2000 px view.
		particle.setSpeed((float) (viewHeight * (0.002 + Math.random() * 0.01)));

		// Start angle lies between -90 and 90 degrees; spin lies between -2 and 2 degrees per
		// frame.
		particle.setRotation((float) Math.random() * 180.0f - 90.0f);
		particle.setRotationSpeed((float) Math.random() * 4.0f - 2.0f);

		particle.setBitmap(tintBitmap(originalBitmap, w, PALETTE[(int) (Math.random() * PALETTE.length)]));
		return particle;
	}

	//Bitmap operations (scale, tint)
	public static Bitmap tintBitmap(final Bitmap originalBitmap, final int size, final int color) {
		
		Bitmap b = null;
		
		if (originalBitmap != null) {
			// The whole source is scaled into a size-by-size square; SRC_IN keeps the source alpha
			// but replaces its colour, so the shape shows in solid tint.
			b = Bitmap.createBitmap(size, size, originalBitmap.getConfig());
			Canvas c = new Canvas(b);
			Paint p = new Paint();
			p.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
			c.drawBitmap(originalBitmap, null, new Rect(0, 0, size, size), p);
		}

		return b;
	}
}
