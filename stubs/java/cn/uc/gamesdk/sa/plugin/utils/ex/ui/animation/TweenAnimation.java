/* Stand-in for the host SDK's TweenAnimation (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.ui.animation;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * A view Animation that is an alpha fade, a vertical translation (px) or a set of those played
 * together. A reversible one can be played backwards (see AnimateUtil.reverse).
 */
public class TweenAnimation extends Animation {
    static final int ALPHA = 0;
    static final int TRANSLATE_Y = 1;
    static final int SET = 2;

    private final int kind;
    private final float from;
    private final float to;
    private final TweenAnimation[] parts;
    boolean reversible;
    boolean reversed;
    private Interpolator curve = new LinearInterpolator();

    TweenAnimation(int kind, float from, float to, TweenAnimation[] parts) {
        this.kind = kind;
        this.from = from;
        this.to = to;
        this.parts = parts;
        // Runs the curve forwards, or backwards while reversed, so reverse retraces the same path.
        setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                return curve.getInterpolation(reversed ? 1 - t : t);
            }
        });
    }

    public TweenAnimation interpolator(Interpolator i) {
        curve = i == null ? new LinearInterpolator() : i;
        return this;
    }

    public TweenAnimation fillAfter(boolean fill) {
        setFillAfter(fill);
        return this;
    }

    @Override
    protected void applyTransformation(float t, Transformation tr) {
        float v = from + (to - from) * t;
        switch (kind) {
            case ALPHA:
                tr.setAlpha(tr.getAlpha() * v);
                break;
            case TRANSLATE_Y:
                tr.getMatrix().postTranslate(0, v);
                break;
            default:
                for (TweenAnimation p : parts) p.applyTransformation(t, tr);
        }
    }

    @Override
    public boolean willChangeTransformationMatrix() {
        if (kind != SET) return kind == TRANSLATE_Y;
        for (TweenAnimation p : parts) if (p.willChangeTransformationMatrix()) return true;
        return false;
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
