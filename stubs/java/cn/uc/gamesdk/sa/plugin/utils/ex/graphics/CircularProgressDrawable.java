/* Stand-in for the host SDK's CircularProgressDrawable (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Indeterminate spinner: an arc that turns once per rotateDuration while its length grows and
 * shrinks. Animatable: start() keeps it redrawing until stop().
 */
public class CircularProgressDrawable extends Drawable implements Animatable {
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int rotateDuration;
    private boolean running;
    private long startTime;

    private CircularProgressDrawable(Builder b) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(b.strokeWidth);
        paint.setColor(Color.WHITE);
        rotateDuration = Math.max(1, b.rotateDuration);
    }

    public static Builder defaultCircularBuilder(int strokeWidthPx) {
        return new Builder(strokeWidthPx);
    }

    @Override
    public void draw(Canvas canvas) {
        long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
        float phase = (elapsed % rotateDuration) / (float) rotateDuration;
        // The arc length breathes over two turns.
        float breath = (elapsed % (2L * rotateDuration)) / (2f * rotateDuration);
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP)
                * (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * breath));
        float half = paint.getStrokeWidth() / 2f;
        oval.set(getBounds());
        float size = Math.min(oval.width(), oval.height());
        oval.set(oval.centerX() - size / 2f, oval.centerY() - size / 2f,
                oval.centerX() + size / 2f, oval.centerY() + size / 2f);
        oval.inset(half, half);
        canvas.drawArc(oval, 360f * phase - 90f, sweep, false, paint);
        if (running) invalidateSelf();
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final int strokeWidth;
        private int rotateDuration = 2000;

        Builder(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public Builder rotateDuration(int ms) {
            this.rotateDuration = ms;
            return this;
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(this);
        }
    }
}
