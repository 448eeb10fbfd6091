/*
 * Fills the registry with the standard SMS-login modules and leaves loginTextStyle untouched, so
 * PrimaryBootstrap can run this first and then overwrite only the style.
 */
package cn.uc.gamesdk.sa.plugin.account.env;

import cn.uc.gamesdk.sa.plugin.account.env.custom.impl.DefaultVmResolver;
import cn.uc.gamesdk.sa.plugin.account.env.standard.AccountViewModelProvider;
import cn.uc.gamesdk.sa.plugin.account.env.standard.LoginParamsBuilder;
import cn.uc.gamesdk.sa.plugin.account.env.standard.LoginStatusFormatter;
import cn.uc.gamesdk.sa.plugin.account.env.standard.SmsLoginMethodResolver;
import cn.uc.gamesdk.sa.plugin.account.uc.phone.SmsLoginViewModel;

/**
 * Secondary env, run first by the primary env which may then replace its modules.
 */
public class SecondaryBootstrap implements ModuleRegistry.Initializer {

    @Override
    public void initialize() {
        // The resolver and provider created below read this field back on each call, not when they
        // are constructed, so the order of these assignments does not matter.
        ModuleRegistry.loginVmClass = SmsLoginViewModel.class;
        ModuleRegistry.vmResolver = new DefaultVmResolver();
        ModuleRegistry.loginParamsFactory = new LoginParamsBuilder();
        ModuleRegistry.vmProvider = new AccountViewModelProvider();
        ModuleRegistry.loginFormatter = new LoginStatusFormatter();
        ModuleRegistry.loginMethodResolver = new SmsLoginMethodResolver();
    }
}
