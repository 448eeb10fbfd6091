/* Stand-in for the host SDK's ResolutionUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.display;

import android.content.Context;

public class ResolutionUtil {
    /** Density of the WVGA (hdpi) screens the px reference values were designed on. */
    private static final float WVGA_DENSITY = 1.5f;

    public static int dip2Px(float dip) {
        return (int) (dip * DisplayUtil.getDensity() + 0.5f);
    }

    public static int dip2Px(int dip) {
        return dip2Px((float) dip);
    }

    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static int px2dipWithWVGA(int px) {
        return (int) (px / WVGA_DENSITY + 0.5f);
    }

    public static float px2sp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float px2sp(int px, float density) {
        return px / density;
    }
}
