/* Stand-in for the host SDK's DrawableLoader (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.ui;

import android.graphics.drawable.Drawable;

import cn.uc.gamesdk.sa.plugin.utils.ex.display.DrawableUtil;

/**
 * Base image loader. load(path) builds the drawable through createDrawable(path, true);
 * load(normal, pressed) composes a state drawable with the second built as createDrawable(path, false).
 * Subclasses override createDrawable to change where images come from.
 */
public class DrawableLoader {
    protected DrawableLoader() {
    }

    /** Null paths are skipped; returns null when nothing could be built. */
    public Drawable load(String... imagePaths) {
        if (imagePaths == null) return null;
        Drawable normal = null;
        Drawable pressed = null;
        int found = 0;
        for (String path : imagePaths) {
            if (path == null) continue;
            if (found == 0) normal = createDrawable(path, true);
            else if (found == 1) pressed = createDrawable(path, false);
            found++;
        }
        return found > 1 ? DrawableUtil.composeStateDrawable(normal, pressed) : normal;
    }

    /** Default: reads the image file at imagePath; null when it is missing or not an image. */
    public Drawable createDrawable(String imagePath, boolean inNormalState) {
        return Drawable.createFromPath(imagePath);
    }
}
