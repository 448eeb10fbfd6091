package cn.uc.gamesdk.sa.plugin.account.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;

public class ColorUtil2 {


    /**
     * 颜色值强度的平均插入实现函数
     *
     * @param prevStrength 之前的颜色值强度
     * @param curStrength  当前值
     * @param factor       插入因子
     */
    private static int interpolateChannel(int prevStrength, int curStrength, float factor) {
        // Linear blend, rounded to the nearest int. For example, prev 0, cur 255 and factor 0.5
        // give 127.5, which rounds to 128. For factor in [0,1], the result stays between the two
        // inputs.
        return Math.round(prevStrength + (curStrength - prevStrength) * factor);
    }

    /**
     * 颜色值平均插入实现函数
     *
     * @param previousColor 之前的颜色值
     * @param currentColor  当前颜色
     * @param factor        插入因子，代表比例值。
     * @return 计算中间色
     */
    public static int getMiddleColor(int previousColor, int currentColor, float factor) {
        // Equal colors return at once. Factor 0 returns previousColor and factor 1 returns
        // currentColor exactly, with no rounding. Any other factor blends each channel separately,
        // alpha included. For example, 0xFF000000 to 0xFFFFFFFF at 0.5 gives 0xFF808080.
        int newColor = currentColor;
        if (previousColor == currentColor) {
            return newColor;
        }
        if (factor == 0) {
            newColor = previousColor;
        } else if (factor != 1) {
            int aPrev = Color.alpha(previousColor);
            int aCurrent = Color.alpha(currentColor);
            int aNew = interpolateChannel(aPrev, aCurrent, factor);

            int rPrev = Color.red(previousColor);
            int rCurrent = Color.red(currentColor);
            int rNew = interpolateChannel(rPrev, rCurrent, factor);

            int gPrev = Color.green(previousColor);
            int gCurrent = Color.green(currentColor);
            int gNew = interpolateChannel(gPrev, gCurrent, factor);

            int bPrev = Color.blue(previousColor);
            int bCurrent = Color.blue(currentColor);
            int bNew = interpolateChannel(bPrev, bCurrent, factor);
            newColor = Color.argb(aNew, rNew, gNew, bNew);
        }

        return newColor;
    }

    /**
     * 根据透明度百分比调整颜色
     *
     * @param originalColor 原始的颜色
     * @param alpha         透明度百分比([0-1])
     * @return 重新调整完之后的颜色值.
     */
    public static int getColor(int originalColor, float alpha) {
        // Scales the existing alpha instead of replacing it. For example, 0xFF112233 with alpha
        // 0.5 gives round(127.5) = 128, so the result is 0x80112233.
        final int alphaAndroid = Math.round(Color.alpha(originalColor) * alpha); // calculate new alpha
        // The mask keeps RGB and the shift puts the new alpha in the top byte. An alpha of 128 or
        // more makes the int negative, which is normal for Android color ints.
        return (originalColor & 0x00FFFFFF) | (alphaAndroid << 24);
    }

    /**
     * 字符串颜色转化为int颜色.如果能确保颜色字符串不是空的，那么推荐用这个方法
     *
     * @param colorStr 字符串颜色
     * @return 返回Color int值。
     * 注意：如果colorStr 是null或者空的，会返回黑色
     */
    public static int parseColor(String colorStr) {
        // Opaque black.
        int defaultColor = 0xFF000000;//BLACK color
        return parseColor(colorStr, defaultColor);
    }

    /**
     * 字符串颜色转化为int颜色
     *
     * @param colorStr     字符串颜色
     * @param defaultColor 默认值
     * @return 返回Color int值。
     * 注意：如果colorStr 是null或者空的，会返回默认值
     */
    public static int parseColor(String colorStr, int defaultColor) {
        int resultColor = defaultColor;
        if (StringUtil.isNotEmpty(colorStr)) {
            // Only null or empty input falls back to defaultColor. Color.parseColor throws
            // IllegalArgumentException for a non-empty string it cannot parse.
            resultColor = Color.parseColor(colorStr);
        }
        return resultColor;
    }


    /**
     * 创建ColorStateList ,支持 Selected, Pressed and Normal
     *
     * @param normalColor  正常颜色
     * @param selectColor  选择按钮的颜色
     */
    public static ColorStateList createColorStateList(int normalColor,
                                                      int selectColor) {
        ColorStateList colorStateList = null;
        try {
            // States are tested in order and the first match wins. The empty set matches any
            // state, so it must stay last as the normal-color fallback.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected},
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_selected},
                    new int[]{},
            };

            int[] colors = new int[]{
                    selectColor,
                    selectColor,
                    selectColor,
                    normalColor,
            };

            // Any failure here is passed to Check.d and null is returned, so callers must handle a
            // null ColorStateList.
            colorStateList = new ColorStateList(states, colors);
        } catch (Throwable e) {
            Check.d(e);
        }
        return colorStateList;
    }
    /**
     * 创建ColorStateList ,支持 Selected, Pressed and Normal
     *
     * @param normalColor  正常颜色
     * @param selectColor  选择按钮的颜色
     */
    public static ColorStateList createColorStateList(String normalColor,
                                                      String selectColor) {
        // Strings are parsed here, outside the try block of the int overload, so an unparseable
        // color throws instead of returning null.
        return createColorStateList(Color.parseColor(normalColor), Color.parseColor(selectColor));
    }

}
