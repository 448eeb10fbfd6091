/*
 * Routes string commands from the host SDK to handler classes and returns their Bundle results. A
 * static table maps each supported command to an ICall implementation. invoke looks the command
 * up, builds a new handler for every call, and passes it the command, data, activity and listener.
 * The static block also registers two H5 service classes with the bridge web view. One instance is
 * created eagerly, and its constructor sets the shared packageVersion string.
 */
package cn.uc.gamesdk.sa.plugin.account;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.ICall;
import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.IModuleInfo;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.account.command.AccountCommander;
import cn.uc.gamesdk.sa.plugin.account.command.RealNameCommander;
import cn.uc.gamesdk.sa.plugin.account.common.FloaterLog;
import cn.uc.gamesdk.sa.plugin.account.realname.view.service.AlipayLoginService;
import cn.uc.gamesdk.sa.plugin.account.realname.view.service.CommonService;
import cn.uc.gamesdk.sa.plugin.root.inner.ModuleLocator;
import cn.uc.gamesdk.sa.plugin.utils.Version;
import cn.uc.gamesdk.sa.plugin.utils.bridge.H5ServiceConfigHolder;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.webview.BridgeWebView;

import java.util.HashMap;

public class Dispatcher implements IDispatcher {

	/**
	 * 模块名称与版本号，格式为 "包名最后一段_版本号"
	 */
	public static String packageVersion;

    private static final String TAG=Dispatcher.class.getSimpleName();
	/**
	 * This runs while the class initializes, before the static block below, because static
	 * initializers run in textual order; the constructor must therefore not rely on apiClasses.
	 */
	private static Dispatcher instance=new Dispatcher();
	/**
	 * 协议与实现类的映射关系
	 */
	private static HashMap<String, Class> apiClasses = new HashMap<String, Class>();

	static {
		// Each commander handles two commands, and the cmd argument of call tells it which one was
		// requested.
		apiClasses.put("init", AccountCommander.class);
		apiClasses.put("account_login", AccountCommander.class);
		apiClasses.put("start_real_name_authenticate", RealNameCommander.class);
		apiClasses.put("get_real_name_auth_url", RealNameCommander.class);
		// The holder is filled with service classes before it is handed to BridgeWebView as its
		// service config loader.
		H5ServiceConfigHolder.instance().put("CommonService", CommonService.class);
		H5ServiceConfigHolder.instance().put("LoginService", AlipayLoginService.class);
		BridgeWebView.setServiceConfigLoader(H5ServiceConfigHolder.instance());
	}


	public static Dispatcher getInstance(){
		return instance;
	}

	/**
	 * 调用参数说明：
	 * cmd 命令协议，例如"init"
	 * data 数据内容
	 * activity 当前可用的上下文，请不要做个长生命周期的缓存，例如存到static的内存里。
	 * listener 回调监听器
	 */
	@Override
	public Bundle invoke(String cmd, Bundle data, Activity activity,
			UCCallbackListener<?> listener) {
		Bundle b = null;
		Class<?> claz = apiClasses.get(cmd);
		if (claz != null) {
			try {
				// The mapped class needs an accessible no-arg constructor and must implement
				// ICall. A bad mapping ends in one of the catches below, and the result stays
				// null.
				ICall cmder = (ICall) claz.newInstance();
				b = cmder.call(cmd, data, activity, listener);
			} catch (InstantiationException e) {
				FloaterLog.reportError(TAG, "invoke", "INNER", "", e, 2);
			} catch (IllegalAccessException e) {
				FloaterLog.reportError(TAG, "invoke", "INNER", "", e, 2);
			} catch (java.lang.NoClassDefFoundError e) {
				Log.w("Account", "", e);
			} catch (Throwable e) {
				Log.w("Account", "", e);
			}
		}
		// The result is null for an unknown command (including a null cmd) or when any step above
		// threw.
		return b;
	}

	public Dispatcher() {

		String packageName = this.getClass().getPackage().getName();
		IModuleInfo mi = ModuleLocator.findModuleInfo(this.getClass().getClassLoader(), packageName);
		String apkPath = mi.getApkPath();
		String sdkVersion = Version.nameOfArchive(apkPath);
		// For package cn.uc.gamesdk.sa.plugin.account, the text after the last dot is "account",
		// so the value is "account_" followed by the archive's version name. Every new Dispatcher
		// overwrites this static.
		packageVersion = String.format("%s_%s", packageName.subSequence(packageName.lastIndexOf(".") + 1, packageName.length()), sdkVersion);
	}
}
