/* Stand-in for the host SDK's CapsuleShapeDrawable (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A stadium (pill) shape: fully rounded short ends, optional fill and stroke. */
public class CapsuleShapeDrawable extends Drawable {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int alpha = 255;
    private int color;
    private int strokeColor;

    public CapsuleShapeDrawable() {
        fill.setStyle(Paint.Style.FILL);
        stroke.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        invalidateSelf();
    }

    public void setStrokeWidth(int width) {
        stroke.setStrokeWidth(width);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float half = stroke.getStrokeWidth() / 2f;
        rect.set(getBounds());
        rect.inset(half, half);
        float radius = Math.min(rect.width(), rect.height()) / 2f;
        fill.setColor(color);
        fill.setAlpha(scale(color));
        if (fill.getAlpha() != 0) canvas.drawRoundRect(rect, radius, radius, fill);
        stroke.setColor(strokeColor);
        stroke.setAlpha(scale(strokeColor));
        if (half > 0 && stroke.getAlpha() != 0) canvas.drawRoundRect(rect, radius, radius, stroke);
    }

    private int scale(int argb) {
        return (argb >>> 24) * alpha / 255;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        fill.setColorFilter(cf);
        stroke.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
