/* Stand-in for the host SDK's ProgressView (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.uc.gamesdk.sa.plugin.utils.ex.graphics.CircularProgressDrawable;

/** Draws a progress drawable over its whole area; with auto start it animates while attached. */
public class ProgressView extends View {
    private Drawable drawable;
    private boolean autoStart;

    public ProgressView(Context context) {
        super(context);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        animateDrawable(autoStart && isAttachedToWindow());
    }

    public void setCircularProgressDrawable(CircularProgressDrawable d) {
        if (drawable != null) {
            animateDrawable(false);
            drawable.setCallback(null);
        }
        drawable = d;
        if (d != null) d.setCallback(this);
        animateDrawable(autoStart && isAttachedToWindow());
        invalidate();
    }

    private void animateDrawable(boolean run) {
        if (!(drawable instanceof Animatable)) return;
        if (run) ((Animatable) drawable).start();
        else ((Animatable) drawable).stop();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) animateDrawable(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        animateDrawable(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) return;
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        drawable.draw(canvas);
    }
}
