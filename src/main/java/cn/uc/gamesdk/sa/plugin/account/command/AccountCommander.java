/*
 * Handles account API calls on top of one login controller shared by every instance. Each call
 * first makes sure that controller exists, building it under a class lock on first use. That setup
 * picks a brand, constructs the bootstrap class mapped to it by reflection and runs it, then wraps
 * a local controller in a proxy and initializes it. Only "account_login" is acted on, and every
 * call returns null.
 */
package cn.uc.gamesdk.sa.plugin.account.command;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.ICall;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.account.env.ModuleRegistry;
import cn.uc.gamesdk.sa.plugin.account.env.PrimaryBootstrap;
import cn.uc.gamesdk.sa.plugin.account.env.SecondaryBootstrap;
import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.login.LoginController;
import cn.uc.gamesdk.sa.plugin.account.login.ProxyLoginController;
import cn.uc.gamesdk.sa.plugin.account.login.UCLoginController;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.reflect.ReflectionUtils;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.brand.BrandUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.Brand;

import java.util.HashMap;
import java.util.Map;

public class AccountCommander implements ICall {

    private static final String TAG = "AccountCommander";
    /**
     * Maps a brand name to its bootstrap class; only these two keys exist, so any other brand
     * skips bootstrap entirely.
     */
    private static Map<String, Class> brandMap = new HashMap<>();
    static {
        brandMap.put("UC", SecondaryBootstrap.class);
        brandMap.put("ALIGAME", PrimaryBootstrap.class);
    }


    private void ensureController() {
        // The lock is on the class because controller is static. If brand setup or initialize
        // throws, controller stays null and the next call retries the whole setup.
        synchronized (AccountCommander.class) {
            if (controller == null) {
                // Brand setup runs first, then the controller is built, then it is initialized; it
                // is shared only once initialized. After the first call this block is skipped.
                initBrand();
                LoginController created = createController();
                created.initialize();
                controller = created;
            }
        }
    }
    /**
     * 构造登录控制器：代理控制器包裹本地主控制器。
     */
    private static LoginController createController() {
        LoginController principalCtrl = new UCLoginController();

        // The proxy is held as the interface type, so a cast is needed to give it its principal;
        // its initialize and login then reach the UCLoginController.
        LoginController proxyCtrl = new ProxyLoginController();
        ((ProxyLoginController) proxyCtrl).setPrincipalController(principalCtrl);

        return proxyCtrl;
    }

    // 读取记录的最后一次登录方式
    @SuppressWarnings("deprecation")
    private void checkLastLogin() {
        LoginRecordManager mLoginRecordManager = LoginRecordManager.getInstance();
        final int lastLoginType = mLoginRecordManager.getAccountType();
        switch (lastLoginType) {
            default:
                return;
        }
    }

    /**
     * Written only inside ensureController under the class lock; call reads it after
     * ensureController returns.
     */
    private static LoginController controller;

    @SuppressWarnings("unchecked")
    @Override
    public Bundle call(String apiName, Bundle data, Activity activity, UCCallbackListener<?> listener) {

        ensureController();

        // Any other api name is ignored, so its listener is never called.
        if (StringUtil.equals("account_login", apiName)) {
            controller.login(data, listener);
        }
        return null;
    }

    private void initBrand() {

        final String manufacturer = "aligame";
        // With this literal the comparison fails, so the brand becomes UC, which brandMap links to
        // SecondaryBootstrap.
        Brand.setCurrent(manufacturer.equals("ninegame") ? "ALIGAME" : "UC");

        String brand = Brand.current();
        // instance subClass to init
        Class<ModuleRegistry.Initializer> clazz = brandMap.get(brand);
        if (clazz != null) {
            // A failure to construct or run the initializer is only printed and setup continues;
            // the isPrepared check below then reports the incomplete registry.
            try {
                ModuleRegistry.Initializer initializer = ReflectionUtils.construct(clazz);
                if (initializer != null) {
                    initializer.initialize();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (!ModuleRegistry.isPrepared()) {
                Check.d(false, "You must initialize " + BrandUtil.invalidFieldName(ModuleRegistry.class) + " for channel " + brand);
                UCLog.warn(TAG, "", "Account:BrandAdapter初始化不完整,brand:" + brand);
            }
        }
    }



}
