/*
 * Custom view that rains tinted icons. The constructor decodes one randomly chosen drawable, and
 * the first onMeasure creates thirty particles from it. onDraw draws each particle rotated about
 * its centre, advances it, and calls invalidate so drawing repeats frame after frame.
 */
package com.torletor.imessenger.rain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torletor.imessenger.R;

import java.util.ArrayList;

public class RainingIconView extends View {

	private int viewWidth;
	private int viewHeight;
	private Paint paint;

	private Bitmap iconBitmap;
	private Matrix matrix;

	static int ICONS[] = { R.drawable.rectangle, R.drawable.triangle, R.drawable.star };
	
	ArrayList<RainParticle> particles = new ArrayList<>();

	public RainingIconView(Context context) {
		this(context, null);
	}

	public RainingIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RainingIconView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		matrix = new Matrix();
		// Chosen once per view, so all particles share this shape and differ only in tint, size
		// and motion.
		iconBitmap = BitmapFactory.decodeResource(getResources(), ICONS[(int) (Math.random() * ICONS.length)]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		
		// The count matches the thirty particles onMeasure creates, which normally runs before the
		// first draw.
		for(int i=0; i < 30; i++) {
			//draw particles
			RainParticle particle = particles.get(i);
			// Moving the centre to the origin, rotating, then translating back plus x and y spins
			// the bitmap about its own centre; integer division halves the size, e.g. 45 gives 22.
			matrix.setTranslate(-particle.getWidth() / 2, -particle.getHeight() / 2);
			matrix.postRotate(particle.getRotation());
			matrix.postTranslate(particle.getWidth() / 2 + particle.getX(), particle.getHeight() / 2 + particle.getY());
			canvas.drawBitmap(particle.getBitmap(), matrix, paint);
			
			
			//update particles
			particle.setY(particle.getY() + particle.getSpeed());
			// A particle past the bottom restarts with y between minus its height and zero,
			// sliding back in from above; x stays unchanged.
			if (particle.getY() > getHeight()) {
				particle.setY((float) (0 - (Math.random() * particle.getHeight())));
			}
			particle.setRotation(particle.getRotation() + particle.getRotationSpeed());
		}
		
		canvas.restore();

		// Requesting another draw at once keeps the animation running while the view is shown.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        
        // Any mode other than EXACTLY takes the screen's size, capped by an AT_MOST limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            viewWidth = widthSize;
        } else {
            viewWidth = resolveSize(getResources().getDisplayMetrics().widthPixels, widthMeasureSpec);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            viewHeight = heightSize;
        } else {
            viewHeight = resolveSize(getResources().getDisplayMetrics().heightPixels, heightMeasureSpec);
        }

        setMeasuredDimension(viewWidth, viewHeight);
        
        // Particles are built only on the first measure, so later measures with a new size keep
        // the original positions, sizes and speeds.
        if (particles.size() == 0) {
			for (int i = 0; i < 30; i++) {
				//generate particles
				particles.add(ParticleFactory.createParticle(viewWidth, viewHeight, iconBitmap));
			}
        }
    }
}
