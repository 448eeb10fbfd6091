/*
 * Static registry holding the account plugin's pluggable modules: view-model classes, a history
 * navigator, a login-parameter factory, a login-method resolver, a greeting formatter and a login
 * text style. An Initializer such as SecondaryBootstrap writes the package-private fields
 * directly. PrimaryBootstrap runs that setup and then replaces the text style. Callers read the
 * modules through the static getters. Fields with no initializer stay null until an Initializer
 * has run, while defaultVmClass, historyNavigator and loginTextStyle start with defaults.
 */
package cn.uc.gamesdk.sa.plugin.account.env;

import cn.uc.gamesdk.sa.plugin.account.env.base.HistoryNavigator;
import cn.uc.gamesdk.sa.plugin.account.env.base.LoginMethodNameResolver;
import cn.uc.gamesdk.sa.plugin.account.env.base.LoginTextStyle;
import cn.uc.gamesdk.sa.plugin.account.env.base.VmClassProvider;
import cn.uc.gamesdk.sa.plugin.account.env.base.VmClassResolver;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfoFactory;
import cn.uc.gamesdk.sa.plugin.account.greeting.GreetingText;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.brand.BrandUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.BaseNavigableViewModel;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigable;

/**
 * Registers and holds all module instances.
 */
public final class ModuleRegistry {

    /**
     * Set by SecondaryBootstrap; DefaultVmResolver and AccountViewModelProvider both hand this
     * class out, so they return null until that setup has run.
     */
    static Class<? extends INavigable> loginVmClass;
    static VmClassResolver vmResolver;
    static VmClassProvider vmProvider;
    static Class<? extends INavigable> defaultVmClass = DefaultViewModel.class;
    static HistoryNavigator historyNavigator = new HistoryNavigator();
    static LoginInfoFactory loginParamsFactory;
    static LoginMethodNameResolver loginMethodResolver;
    static GreetingText loginFormatter;

    /**
     * The base style has no logo and no texts, so its apply methods change nothing until
     * PrimaryBootstrap swaps in a LoginBannerStyle.
     */
    static LoginTextStyle loginTextStyle = new LoginTextStyle();

    public static Class<? extends INavigable> getLoginVmClass() {
        return loginVmClass;
    }

    public static Class<? extends INavigable> getDefaultVmClass() {
        return defaultVmClass;
    }

    public static VmClassProvider getVmProvider() {
        return vmProvider;
    }

    public static HistoryNavigator getHistoryNavigator() {
        return historyNavigator;
    }

    public static VmClassResolver getVmResolver() {
        return vmResolver;
    }

    public static LoginInfoFactory getLoginParamsFactory() {
        return loginParamsFactory;
    }

    public static LoginMethodNameResolver getLoginMethodResolver() {
        return loginMethodResolver;
    }

    public static GreetingText getLoginFormatter() {
        return loginFormatter;
    }

    public static LoginTextStyle getLoginTextStyle() {
        return loginTextStyle;
    }

    /**
     * Delegates entirely to BrandUtil, passing this class as the key.
     */
    public static boolean isPrepared() {
        return BrandUtil.isPrepared(ModuleRegistry.class);
    }

    /**
     * Call initialize once before reading any getter whose field has no default value.
     */
    public static interface Initializer {
        public void initialize();
    }

    /**
     * Empty subclass used as the default view-model class; all its behaviour comes from
     * BaseNavigableViewModel.
     */
    static final class DefaultViewModel extends BaseNavigableViewModel {
    }
}
