/*
 * Holds optional login-screen branding: a logo drawable, the logo width and two text strings. It
 * applies each one to a view only when that value is set. Subclasses such as LoginBannerStyle fill
 * the protected fields in their constructors. The base class leaves the logo fields at INVALID and
 * the texts null. buildTitleSpan stands apart: for any non-null context it builds a two-part title
 * from string resources.
 */
package cn.uc.gamesdk.sa.plugin.account.env.base;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.sa.plugin.account.R;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.ResolutionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.SpanUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.ViewHelper;

public class LoginTextStyle {

    /**
     * Sentinel meaning "unset" for the int fields; its value equals Integer.MIN_VALUE.
     */
    public static final int INVALID = 0x80000000;
    protected int logoResId = INVALID;
    protected int logoWidthDip = INVALID;
    protected String primaryText;
    protected String secondaryText;


    public void applyLogo(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (logoResId != INVALID) {
            imageView.setImageDrawable(imageView.getContext().getResources()
                    .getDrawable(logoResId));
        }
        if (logoWidthDip != INVALID) {
            // The width is stored in dip and converted to pixels on each call, so
            // LoginBannerStyle's 25 dip scales with the screen.
            ViewHelper.ensureLayoutParams(imageView).width = ResolutionUtil.dip2Px(logoWidthDip);
        }
    }

    public void applyPrimaryText(TextView textview) {
        if (textview == null) {
            return;
        }
        // Only a non-empty string replaces the text, so the view keeps its layout text when
        // primaryText is null or empty.
        if (!StringUtil.isEmpty(primaryText)) {
            textview.setText(primaryText);
        }
    }

    public SpannableString buildTitleSpan(Context context) {
        if (context == null) {
            return null;
        }
        String titleText = context.getString(R.string.phone_login_title);
        String subtitleText = context.getString(R.string.phone_login_subtitle);

        // The colors and sizes are fixed here rather than read from the style's fields, so
        // subclasses do not change this title.
        return SpanUtil
                .append("| ")
                .append(titleText)
                .foregroundColor(Color.parseColor("#fcfcfc"))
                .dipSize(16)
                .append(subtitleText)
                .foregroundColor(Color.parseColor("#939393"))
                .dipSize(12)
                .build();
    }

    public void applySecondaryText(TextView textview) {
        if (textview == null) {
            return;
        }
        // Same rule as applyPrimaryText: a null or empty secondaryText leaves the view's existing
        // text in place.
        if (!StringUtil.isEmpty(secondaryText)) {
            textview.setText(secondaryText);
        }
    }
}
