/* Stand-in for the host SDK's CubicBezierInterpolator (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.ui.animation;

import android.view.animation.Interpolator;

/** Cubic Bezier easing from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), as in CSS. */
public class CubicBezierInterpolator implements Interpolator {
    private final float x1, y1, x2, y2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /** The CSS "ease" curve. */
    public static CubicBezierInterpolator createDefault() {
        return new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f);
    }

    private static float bezier(float s, float p1, float p2) {
        float u = 1 - s;
        return 3 * u * u * s * p1 + 3 * u * s * s * p2 + s * s * s;
    }

    @Override
    public float getInterpolation(float t) {
        if (t <= 0) return 0;
        if (t >= 1) return 1;
        // x(s) is monotonic for control x values in [0,1]: bisect for the s with x(s) == t.
        float lo = 0, hi = 1, s = t;
        for (int i = 0; i < 30; i++) {
            s = (lo + hi) / 2;
            if (bezier(s, x1, x2) < t) lo = s;
            else hi = s;
        }
        return bezier(s, y1, y2);
    }
}
