/* Stand-in for the host SDK's AnimateUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.ui.animation;

import android.view.View;
import android.view.animation.Animation;

public class AnimateUtil {
    public static TweenAnimation alpha(float from, float to) {
        return new TweenAnimation(TweenAnimation.ALPHA, from, to, null);
    }

    /** Translation in pixels. */
    public static TweenAnimation translateY(float from, float to) {
        return new TweenAnimation(TweenAnimation.TRANSLATE_Y, from, to, null);
    }

    /** The parts played together over durationMs; a reversible set can be played backwards. */
    public static TweenAnimation reverseableAnimationSet(boolean reversible, long durationMs,
            TweenAnimation... parts) {
        TweenAnimation set = new TweenAnimation(TweenAnimation.SET, 0, 1,
                parts == null ? new TweenAnimation[0] : parts);
        set.reversible = reversible;
        set.setDuration(durationMs);
        return set;
    }

    public static void start(View view, TweenAnimation animation) {
        animation.reversed = false;
        view.startAnimation(animation);
    }

    /** Replays the view's reversible animation in the opposite direction from its end state. */
    public static void reverse(View view) {
        Animation a = view.getAnimation();
        if (!(a instanceof TweenAnimation) || !((TweenAnimation) a).reversible) return;
        TweenAnimation t = (TweenAnimation) a;
        t.reversed = !t.reversed;
        view.startAnimation(t);
    }

    /** Stops any animation, so the view draws in its own untransformed state again. */
    public static void restore(View view) {
        if (view != null) view.clearAnimation();
    }
}
