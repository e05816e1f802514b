/*
 * Tests the rain effect behind MainActivity's wind view. Tapping the view shows a LoadingDialog
 * whose RainingIconView holds 30 particles, and each draw moves every particle by its speed and
 * rotation speed. The dialog closes on its own when no ad arrives. Other tests check how the view
 * sizes itself and the ranges ParticleFactory keeps.
 */
package com.torletor.imessenger.rain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.torletor.imessenger.MainActivity;
import com.torletor.imessenger.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LuckWindTest {

    @Test
    public void tapShowsFallingIconsUntilNoAdComes() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View wind = main.getWindow().getDecorView().findViewById(R.id.wind);
        // The wind view carries an animation that repeats forever.
        assertEquals(Animation.INFINITE, wind.getAnimation().getRepeatCount());

        wind.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        RainingIconView rain = (RainingIconView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // After layout the rain view spans the window's width and holds 30 particles.
        assertEquals(main.getWindow().getDecorView().getWidth(), rain.getWidth());
        assertEquals(30, rain.particles.size());
        RainParticle first = (RainParticle) rain.particles.get(0);
        float y = first.getY();
        float rotation = first.getRotation();
        // One draw pass advances each particle once: y grows by its speed and rotation by its
        // rotation speed.
        rain.draw(new Canvas(Bitmap.createBitmap(rain.getWidth(), rain.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(y + first.getSpeed(), first.getY(), 0.01f);
        assertEquals(rotation + first.getRotationSpeed(), first.getRotation(), 0.01f);

        // The dialog is still up at 2900 ms and gone by 3100 ms, so it closes after about three
        // seconds without an ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wrapContentViewTakesTheRoomItIsGiven() {
        RainingIconView rain = new RainingIconView(RuntimeEnvironment.getApplication());
        // An unspecified width falls back to the screen width, while an AT_MOST height takes the
        // whole limit of 400.
        rain.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(30, rain.particles.size());
        assertEquals(rain.getResources().getDisplayMetrics().widthPixels, rain.getMeasuredWidth());
        assertEquals(400, rain.getMeasuredHeight());
    }

    @Test
    public void particlesFitTheViewAtTheirSize() {
        Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            // For a 1000 by 2000 view, each particle is a square of 30 to 130 pixels placed wholly
            // inside the view. It moves 4 to 24 per draw and turns at most 2 per draw, from a
            // starting rotation within 90 either way.
            RainParticle particle = ParticleFactory.createParticle(1000, 2000, icon);
            int size = particle.getWidth();
            assertTrue(size >= 30 && size <= 130);
            assertEquals(size, particle.getHeight());
            assertEquals(size, particle.getBitmap().getWidth());
            assertTrue(particle.getX() >= 0 && particle.getX() <= 1000 - size);
            assertTrue(particle.getY() >= 0 && particle.getY() <= 2000 - size);
            assertTrue(particle.getSpeed() >= 4 && particle.getSpeed() <= 24);
            assertTrue(Math.abs(particle.getRotation()) <= 90 && Math.abs(particle.getRotationSpeed()) <= 2);
        }
    }

    @Test(expected = NullPointerException.class)
    public void particleNeedsAnIcon() {
        // A null icon is not accepted, and the factory throws NullPointerException.
        ParticleFactory.createParticle(1000, 2000, null);
    }
}
