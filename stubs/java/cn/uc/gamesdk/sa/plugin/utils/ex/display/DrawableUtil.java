/* Stand-in for the host SDK's DrawableUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.display;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;

public class DrawableUtil {
    /** Pressed state first, then the default; either may be null (null when both are). */
    public static Drawable composeStateDrawable(Drawable normal, Drawable pressed) {
        if (normal == null && pressed == null) return null;
        StateListDrawable d = new StateListDrawable();
        if (pressed != null) d.addState(new int[] {android.R.attr.state_pressed}, pressed);
        if (normal != null) d.addState(new int[0], normal);
        return d;
    }

    /** Decodes a Base64 image (optionally a "data:...;base64," URI); null when it is not one. */
    public static Drawable decodeCaptcha(String captchaImage) {
        if (captchaImage == null || captchaImage.isEmpty()) return null;
        String s = captchaImage;
        int comma = s.indexOf(',');
        if (s.startsWith("data:") && comma > 0) s = s.substring(comma + 1);
        try {
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bmp == null ? null : new BitmapDrawable(Resources.getSystem(), bmp);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
