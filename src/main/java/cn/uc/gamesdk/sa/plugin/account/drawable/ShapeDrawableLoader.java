/*
 * Loads drawables for the plugin: the name "roundShape", in any letter case, yields a capsule
 * shape drawn in code, and any other name is read from the plugin asset resources. One shared
 * loader sits in a static field, which callers reach through getInstance and can swap out with
 * setInstance. load first asks the parent DrawableLoader for a result. Only when "roundShape" is
 * the sole non-null path does it combine that result with a filled pressed capsule into a state
 * drawable.
 */
package cn.uc.gamesdk.sa.plugin.account.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import cn.uc.gamesdk.sa.plugin.account.res.PluginResources;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.DrawableUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.ResolutionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.graphics.CapsuleShapeDrawable;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.DrawableLoader;
import cn.uc.gamesdk.sa.plugin.utils.lib.res.SDkAssetResources;

/**
 * 服务于插件的Drawable加载器
 */

public class ShapeDrawableLoader extends DrawableLoader
{
    /**
     * Count of non-null paths at which load adds a pressed state of its own.
     */
    private static final int SINGLE_PATH = 1;
    /**
     * The outline colour is shared by both capsule states; FILL_COLOR is used only by the pressed
     * capsule.
     */
    private static final int STROKE_COLOR = Color.parseColor("#88ffffff");
    private static final int FILL_COLOR = Color.parseColor("#ff888888");

    /**
     * The same loader TipsWindow fetches through getInstance; a later setInstance changes it for
     * every caller after that.
     */
    private static DrawableLoader instance = new ShapeDrawableLoader();

    public static DrawableLoader getInstance()
    {
        return instance;
    }

    private ShapeDrawableLoader()
    {

    }

    public static void setInstance(DrawableLoader drawableLoader)
    {
        instance = drawableLoader;
    }

    /**
     * strokeWidth is in pixels; a fillColor of 0 is a fully transparent ARGB value, so only the
     * outline is drawn.
     */
    public Drawable createCapsuleDrawable(int strokeColor, int fillColor,
            int strokeWidth)
    {

        final CapsuleShapeDrawable d = new CapsuleShapeDrawable();
        d.setStrokeColor(strokeColor);
        d.setColor(fillColor);
        d.setStrokeWidth(strokeWidth);

        return d;
    }

    @Override
    public Drawable load(String... imagesPath)
    {
        Drawable d = super.load(imagesPath);
        // Only the first path is checked, so at least one path must be given; an empty varargs
        // call throws ArrayIndexOutOfBoundsException here.
        if ("roundShape".equalsIgnoreCase(imagesPath[0]))
        {
            // For example, load("roundShape") counts 1 and gets a pressed state, while
            // load("roundShape", "x") counts 2 and keeps the parent result unchanged.
            int pathCount = 0;
            for (int i = 0; i < imagesPath.length; i++)
            {
                if (imagesPath[i] != null)
                    pathCount++;
            }
            if (pathCount == SINGLE_PATH)
            {
                // Passing false selects the filled capsule for the pressed look.
                Drawable pressedDrawable = createDrawable(imagesPath[0], false);
                d = DrawableUtil.composeStateDrawable(d, pressedDrawable);
            }
        }
        return d;
    }

    public Drawable createDrawable(String imagePath, boolean inNormalState)
    {
        Drawable d = null;
        if (imagePath.equalsIgnoreCase("roundShape"))
        {
            // Clamped to at least 1 so the outline never vanishes, even if the conversion yields
            // 0.
            int pixel = Math.max(1, ResolutionUtil.dip2Px(1.0F));
            // Normal state is outline only; pressed state adds FILL_COLOR inside the same outline.
            if (inNormalState)
                d = createCapsuleDrawable(STROKE_COLOR, 0, pixel);
            else
                d = createCapsuleDrawable(STROKE_COLOR, FILL_COLOR, pixel);
        }
        else
        {
            try
            {
                SDkAssetResources ar = PluginResources.getAssetResources();
                d = ar.getDrawable(imagePath);
            }
            catch (Exception e)
            {
                // The failure goes to Check.d and null is returned to the caller.
                Check.d(e);
            }
        }
        return d;
    }

}
