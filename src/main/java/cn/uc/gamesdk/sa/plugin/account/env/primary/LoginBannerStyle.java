/*
 * Login text style that shows a logo drawable 25 dip wide and keeps the base class's unset texts.
 */
package cn.uc.gamesdk.sa.plugin.account.env.primary;

import cn.uc.gamesdk.sa.plugin.account.R;
import cn.uc.gamesdk.sa.plugin.account.env.base.LoginTextStyle;

public class LoginBannerStyle extends LoginTextStyle {
    public LoginBannerStyle() {
        logoResId = R.drawable.aligame_login_logo;
        logoWidthDip = 25;
    }
}
