package cn.uc.gamesdk.sa.plugin.account.env;

import cn.uc.gamesdk.sa.plugin.account.env.primary.LoginBannerStyle;

/**
 * Primary env: runs the secondary env first, then sets its own login text style.
 */
public class PrimaryBootstrap implements ModuleRegistry.Initializer {

    @Override
    public void initialize() {
        // Runs first so that the style set below comes after every module the secondary env sets.
        new SecondaryBootstrap().initialize();
        ModuleRegistry.loginTextStyle = new LoginBannerStyle();
    }
}
