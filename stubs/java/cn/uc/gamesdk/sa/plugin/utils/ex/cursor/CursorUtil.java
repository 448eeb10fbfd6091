/* Stand-in for the host SDK's CursorUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.cursor;

import android.os.Build;
import android.widget.TextView;

import java.lang.reflect.Field;

public class CursorUtil {
    /** Drops any custom cursor drawable, so the cursor is drawn as a line in the text colour. */
    public static void clearEditCursorDrawable(TextView[] views) {
        if (views == null) return;
        for (TextView v : views) {
            if (v == null) continue;
            if (Build.VERSION.SDK_INT >= 29) {
                v.setTextCursorDrawable(null);
            } else {
                try {
                    Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.setInt(v, 0);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
