/*
 * Runs a real-name verification check for a caller-supplied source and business. It sends business
 * "login" down an account path and every other business down a device/server path. checkRealName
 * wraps the caller's AuthCallback in one that records stats, marks the local authenticated state
 * on success and reposts the outcome through UIHandler. Both paths first try to settle the result
 * from local state, then show a loading screen, query the server strategy, and finish, sync the
 * device verification to the account, or open the auth page through launchAuthActivity. The
 * instance field startTime is set when a check begins and read by every later cost log, including
 * the one handed to RealNameAuthActivity. requestAuthUrl is a separate helper that builds an auth
 * URL and delivers it through UIHandler.
 */
package cn.uc.gamesdk.sa.plugin.account.realname;

import android.text.TextUtils;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.account.realname.auth.RealNameManager;
import cn.uc.gamesdk.sa.plugin.account.realname.auth.RealNameStrategy;
import cn.uc.gamesdk.sa.plugin.account.realname.auth.RealNameConfig.AuthUrlConfig;
import cn.uc.gamesdk.sa.plugin.account.realname.stats.RealNameStats;
import cn.uc.gamesdk.sa.plugin.account.realname.view.RealNameAuthActivity;
import cn.uc.gamesdk.sa.plugin.account.realname.view.loading.LoadingActivity;
import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;
import cn.uc.gamesdk.sa.plugin.utils.ex.url.URLEditor;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;

/**
 * @description 实名认证流程
 *
 */
public final class RealNameAuthFlow {

    public static final int RESULT_OK = 0;

    public static final String STANDALONE_MODE = "alisdk_stand_alone";

    /**
     * Holds the authType values reported through AuthCallback; the private constructor keeps it a
     * constant holder. Every result this class produces itself passes UNKNOWN, while other values
     * can only arrive from RealNameAuthActivity and are forwarded unchanged.
     */
    public static final class AuthStatus {

        private AuthStatus() {
        }

        /**
         * 未知类型
         */
        public static final int UNKNOWN = 0;

        public static final int CODE_INIT_CANCELLED = 1;

        public static final int CODE_AUTH_DENIED = 2;
    }

    /**
     * Start of the current check in epoch milliseconds, written by checkRealName and read by the
     * wrapped callbacks and launchAuthActivity. Because it is an instance field, a second check
     * started on the same object overwrites it for any flow still pending.
     */
    private long startTime;

    /**
     * errorCode values passed to AuthCallback.onError. They share a number space with nothing else
     * here, so a caller must compare them against these fields, not against AuthStatus, even where
     * the numbers coincide (both have 1 and 2).
     */
    public static final int ERROR_INVALID_PARAMS = -2;// 请求参数错误
    public static final int ERROR_NOT_REQUIRED = 1;// 不需要认证
    /**
     * Never produced in this class; it arrives from the auth page, and launchAuthActivity compares
     * against it to record that the user closed the page during "init".
     */
    public static final int ERROR_STRATEGY_DENIED = 2;// 合法取消
    public static final int ERROR_STRATEGY_REQUEST_FAILED = 3;// 请求实名制策略
    // 失败
    public static final int ERROR_ENCRYPT_DEVICE_FAILED = 4;// 加密设备信息失败
    public static final int ERROR_SYNC_NAME_FAILED = 5;// 同步实名信息失败
    public static final int ERROR_INIT_CANCELLED = 6;// 初始化取消
    public static final int ERROR_OFFLINE_SKIPPED = 7;// 选择了离线玩
    public static final int ERROR_ALREADY_VERIFIED = 8;// 当前设备已经有
    // 用户实名过了
    public static final int ERROR_LOADING_CRASHED = 9;// Loading页异常销毁
    public static final int ERROR_LOADING_TIMEOUT = 10;// Loading页超时
    public static final int REQUEST_OK_CODE = 200;

    /**
     * Entry point. It reports the check start before any validation, so even an invalid request
     * produces a start and a finished report. Every outcome, including the early rejections below,
     * goes through the local wrapper, so the caller always receives its result through
     * UIHandler.post, never directly on the calling thread.
     */
    public void checkRealName(final String from, final String biz, final AuthCallback authCallback) {
        RealNameStats.reportAlisdkCheckStart(from, biz);
        // This manager instance is used only by the wrapper's success branch to record where the
        // verification came from.
        final RealNameManager realNameAuthModel = new RealNameManager();
        startTime = System.currentTimeMillis();
        // 统一处理认证结果，并切回UI线程回调
        final AuthCallback callback = new AuthCallback() {
            @Override
            public void onSuccess(final int authType, final boolean isFirstTime, final boolean
                    isFromAuthView) {
                // Elapsed time is shown in seconds: 1500 ms becomes 1500 * 1.0f / 1000 = 1.5.
                UCLog.debug(String.format("costTime:%s s   ",
                        (System.currentTimeMillis() - startTime) * 1.0f / 1000));
                UCLog.debug(String.format("authType:%s_isFirstTime:%s",
                        authType, isFirstTime));
                // Login successes mark the account as authenticated. Other businesses record the
                // origin: "FROM_AUTH_PAGE" when the page finished the verification, otherwise
                // "FROM_SERVER". Shortcut successes pass isFromAuthView as false, so they are
                // recorded as "FROM_SERVER" even when they came from local state.
                if ("login".equals(biz)) {
                    realNameAuthModel.markAuthenticated();
                } else {
                    realNameAuthModel.markAuthenticatedFrom(isFromAuthView ? "FROM_AUTH_PAGE"
                            : "FROM_SERVER");
                }
                RealNameStats.onAuthSucceeded(authType, isFirstTime);
                RealNameStats.reportAlisdkCheckFinished(from, biz);
                // Marking and stats run on whatever thread delivered the result; only the caller's
                // callback is moved to the UI thread. A null authCallback is tolerated, and the
                // check then runs only for its side effects.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != authCallback) {
                            UCLog.debug(String.format("costTime(UIPost):%s s   ",
                                    (System.currentTimeMillis() - startTime) * 1.0f / 1000));
                            authCallback.onSuccess(authType, isFirstTime, isFromAuthView);
                        }
                    }
                });
            }

            @Override
            public void onError(final int authType, final int errorCode, final String errorMessage) {
                // Unlike the success log, this prints the raw millisecond difference, not seconds.
                UCLog.debug(String.format("errorCode:%s_costTime:%s",
                        errorCode, System.currentTimeMillis() - startTime));
                UCLog.debug(String.format("authType:%s_errorCode:%s_errorMessage:%s",
                        authType, errorCode, errorMessage));
                RealNameStats.onAuthFailed(authType, errorCode, errorMessage);
                RealNameStats.reportAlisdkCheckFinished(from, biz);
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != authCallback) {
                            UCLog.debug(String.format("costTime(UIPost):%s s   ",
                                    (System.currentTimeMillis() - startTime) * 1.0f / 1000));
                            authCallback.onError(authType, errorCode, errorMessage);
                        }
                    }
                });
            }
        };
        // An empty or null from or biz is rejected before the enabled check, so
        // ERROR_INVALID_PARAMS takes precedence over ERROR_NOT_REQUIRED.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(biz)) {
            callback.onError(AuthStatus.UNKNOWN, ERROR_INVALID_PARAMS, "无效参数");
            return;
        }
        // The enabled check runs before routing, so a disabled business never shows the loading
        // screen or contacts the server.
        if (!realNameAuthModel.isEnabled(biz)) {
            callback.onError(AuthStatus.UNKNOWN, ERROR_NOT_REQUIRED, "不需要认证");
            return;
        }
        if ("login".equals(biz)) {
            authWithLogin(from, biz, callback);
        } else {
            authWithServer(from, biz, callback);
        }
    }

    /**
     * 设备已实名则直接成功，否则查询服务端实名制策略，需要时弹认证页引导用户实名。
     */
    private void authWithServer(final String from, final String biz, final AuthCallback callback) {
        final RealNameManager realNameAuthModel = new RealNameManager();
        // Clears the flag that records the user closing the page during "init". Only authWithLogin
        // reads it, so a non-login check started after such a denial cancels its effect on the
        // next login.
        realNameAuthModel.setDeviceAuthClosedByUser(false);
        // A verification from any origin ends the check locally as a success and is reported as
        // real-named, with no loading screen or request.
        if (realNameAuthModel.hasAuthenticatedFromAny()) {
            RealNameStats.reportRealNameAuth(true);
            callback.onSuccess(AuthStatus.UNKNOWN, false, false);
            return;
        }

        // If this account is unverified but another user on the device is, the check fails with
        // ERROR_ALREADY_VERIFIED instead of asking the server.
        if (realNameAuthModel.hasAuthenticatedByAnyUser()) {
            // 设备已经有用户实名过了
            callback.onError(AuthStatus.UNKNOWN, ERROR_ALREADY_VERIFIED, "当前设备已经有用户实名过了");
            return;
        }

        // Loading timeout maps to ERROR_LOADING_TIMEOUT and abnormal destruction maps to
        // ERROR_LOADING_CRASHED. The strategy query starts only after onLoaded hands over the
        // activity, which each branch below dismisses before reporting. The one exception is the
        // auth-page branch, where launchAuthActivity dismisses it once the URL is built.
        LoadingActivity.show(new LoadingActivity.Listener() {
            @Override
            public void onTimeout() {
                RealNameStats.reportAlisdkLoadingFailed(from, biz);
                callback.onError(AuthStatus.UNKNOWN, ERROR_LOADING_TIMEOUT, "创建Loading超时");
            }

            @Override
            public void onCancel() {
                RealNameStats.reportAlisdkLoadingFailed(from, biz);
                callback.onError(AuthStatus.UNKNOWN, ERROR_LOADING_CRASHED, "异常销毁");
            }

            @Override
            public void onLoaded(final LoadingActivity activity) {
                // 请求实名制策略
                realNameAuthModel.queryStrategy(biz, new UCCallbackListener<RealNameStrategy>() {

                    @Override
                    public void callback(int statusCode, RealNameStrategy data) {
                        // A null strategy counts as a request failure whatever statusCode is;
                        // statusCode is not inspected on this path.
                        if (null == data) {
                            if (null != activity) {
                                activity.dismiss();
                            }
                            callback.onError(AuthStatus.UNKNOWN, ERROR_STRATEGY_REQUEST_FAILED,
                                    "请求实名制策略失败");
                            return;
                        }
                        // Reported for every strategy that arrives, before it is decided whether
                        // verification is needed.
                        RealNameStats.reportRealNameAuth(data.isRealName);
                        // 服务端判读是否需要认证
                        if (data.isRealName) {
                            // 服务端已查询到用户状态为实名认证,无需再次认证
                            realNameAuthModel.markAuthenticatedFrom("FROM_SERVER");
                            if (null != activity) {
                                activity.dismiss();
                            }
                            callback.onSuccess(AuthStatus.UNKNOWN, false, false);
                            return;
                        }
                        // The device path asks launchAuthActivity for needUtdid true; the login
                        // path passes false.
                        if (data.requireAuth) {
                            // 服务器认为需要认证,启动实名制认证
                            launchAuthActivity(activity, from, biz, data.canCancel, true,
                                    callback);
                        } else {
                            if (null != activity) {
                                activity.dismiss();
                            }
                            // 不需要认证
                            callback.onError(AuthStatus.UNKNOWN, ERROR_NOT_REQUIRED, "不需要认证");
                        }
                    }
                });
            }
        });
    }

    /**
     * 登录业务的实名认证，必要时把设备的实名信息同步到当前账号。
     */
    private void authWithLogin(final String from, final String biz,
                               final AuthCallback callback) {
        // 没有SID视为用户选择离线试玩
        if (TextUtils.isEmpty(User.instance().getSID())) {
            callback.onError(AuthStatus.UNKNOWN, ERROR_OFFLINE_SKIPPED, "用户选择离线试玩");
            return;
        }
        // Login success here depends on account-level hasAuthenticated, not on the any-origin
        // check the device path uses.
        final RealNameManager realNameAuthModel = new RealNameManager();
        if (realNameAuthModel.hasAuthenticated()) {
            RealNameStats.reportRealNameAuth(true);
            callback.onSuccess(AuthStatus.UNKNOWN, false, false);
            return;
        }

        LoadingActivity.show(new LoadingActivity.Listener() {
            @Override
            public void onTimeout() {
                RealNameStats.reportAlisdkLoadingFailed(from, biz);
                callback.onError(AuthStatus.UNKNOWN, ERROR_LOADING_TIMEOUT, "创建Loading超时");
            }

            @Override
            public void onCancel() {
                RealNameStats.reportAlisdkLoadingFailed(from, biz);
                callback.onError(AuthStatus.UNKNOWN, ERROR_LOADING_CRASHED, "异常销毁");
            }

            @Override
            public void onLoaded(final LoadingActivity activity) {
                // 请求实名制策略
                realNameAuthModel.queryStrategy(biz, new UCCallbackListener<RealNameStrategy>() {
                    @Override
                    public void callback(int statusCode, final RealNameStrategy data) {
                        if (null == data) {
                            if (null != activity) {
                                activity.dismiss();
                            }
                            callback.onError(AuthStatus.UNKNOWN, ERROR_STRATEGY_REQUEST_FAILED,
                                    "请求实名制策略失败");
                            return;
                        }
                        // 服务端判读是否需要认证
                        RealNameStats.reportRealNameAuth(data.isRealName);
                        // The server's verdict comes before the user-closed flag, so a
                        // server-verified account still succeeds even after the user closed the
                        // page during "init".
                        if (data.isRealName) {
                            // 服务端已查询到用户状态为实名认证,无需再次认证
                            realNameAuthModel.markAuthenticated();
                            if (null != activity) {
                                activity.dismiss();
                            }
                            callback.onSuccess(AuthStatus.UNKNOWN, false, false);
                            return;
                        }

                        // 用户初始化时已经取消过认证
                        if (realNameAuthModel.isDeviceAuthClosedByUser()) {
                            // The flag is cleared before reporting, so a close during "init"
                            // suppresses the auth page for exactly one later login check.
                            realNameAuthModel.setDeviceAuthClosedByUser(false);
                            if (null != activity) {
                                activity.dismiss();
                            }
                            callback.onError(AuthStatus.UNKNOWN, ERROR_INIT_CANCELLED,
                                    "用户初始化时已经取消过了");
                            return;
                        }

                        // Syncing is tried only when the device was verified through the auth page
                        // and no user on it is recorded as verified. Otherwise, or when the sync
                        // returns status 110, the user is sent to the auth page.
                        if (data.requireAuth) {
                            // 服务器认为需要认证
                            // 设备已经认证,尝试同步到当前账号
                            if (realNameAuthModel.hasAuthenticatedFromAuthPage()
                                    && !realNameAuthModel.hasAuthenticatedByAnyUser()) {
                                realNameAuthModel.syncRealName(biz, new UCCallbackListener<Boolean>() {
                                    @Override
                                    public void callback(int statusCode, Boolean success) {
                                        if (success) {
                                            // 同步成功
                                            realNameAuthModel.markAuthenticated();
                                            if (null != activity) {
                                                activity.dismiss();
                                            }
                                            callback.onSuccess(AuthStatus.UNKNOWN, false, false);
                                        } else {
                                            // Status 110 falls back to the auth page. Any other
                                            // failed sync ends with ERROR_SYNC_NAME_FAILED after
                                            // the loading screen is dismissed.
                                            if (statusCode == 110) {
                                                launchAuthActivity(activity, from, biz,
                                                        data.canCancel, false,
                                                        callback);
                                            } else {
                                                if (null != activity) {
                                                    activity.dismiss();
                                                }
                                                // 其余原因导致同步实名信息任务失败
                                                callback.onError(AuthStatus.UNKNOWN,
                                                        ERROR_SYNC_NAME_FAILED, "同步实名信息失败");
                                            }
                                        }
                                    }
                                });
                            } else {
                                // 直接跳转实名认证界面
                                launchAuthActivity(activity, from, biz, data.canCancel,
                                        false,
                                        callback);
                            }
                        } else {
                            // 服务器认为不需要认证
                            if (null != activity) {
                                activity.dismiss();
                            }
                            callback.onError(AuthStatus.UNKNOWN, ERROR_NOT_REQUIRED,
                                    "不需要认证");
                        }
                    }
                });
            }
        });

    }

    /**
     * 启动实名认证流程
     */
    private void launchAuthActivity(final LoadingActivity activity, final String from,
                                    final String biz, final boolean canCancel, final boolean needUtdid,
                                    final AuthCallback callback) {
        // A fresh manager instance, used here for the URL config, the URL build and the
        // user-closed flag.
        final RealNameManager realNameAuthModel = new RealNameManager();
        final AuthCallback authCallback = new AuthCallback() {

            @Override
            public void onSuccess(int authType, boolean isFirstTime,
                                  boolean isFromAuthView) {
                // On success it shows a toast and reports page stats, then forwards unchanged to
                // the checkRealName wrapper, which marks and reposts the result to the UI thread.
                AppContextHelper.toast("实名认证成功");
                RealNameStats.reportAlisdkAuthPageSuccess(from, biz);
                callback.onSuccess(authType, isFirstTime, isFromAuthView);
            }

            @Override
            public void onError(final int authType, final int errorCode, String errorMessage) {
                // Only a denial during business "init" sets the flag; denials in other businesses
                // are reported and forwarded without it.
                if ("init".equals(biz) && RealNameAuthFlow.ERROR_STRATEGY_DENIED == errorCode) {
                    realNameAuthModel.setDeviceAuthClosedByUser(true);
                }
                RealNameStats.reportAlisdkAuthError(from, biz, authType, errorCode);
                callback.onError(authType, errorCode, errorMessage);
            }
        };
        RealNameManager.AuthPageParams urlParam = new RealNameManager.AuthPageParams(from, biz, canCancel, needUtdid);
        // The base URL comes from the manager's config, and urlParam carries from, biz, canCancel
        // and needUtdid into the build.
        AuthUrlConfig authUrlConfig = realNameAuthModel.getAuthUrl();
        realNameAuthModel.buildAuthUrl(authUrlConfig.realNameUrl, urlParam, new UCCallbackListener<RealNameManager.AuthUrl>() {
            @Override
            public void callback(int statusCode, RealNameManager.AuthUrl urlBuilder) {
                // The loading screen is dismissed before the status is examined, so it closes on
                // both outcomes.
                if (null != activity) {
                    activity.dismiss();
                }
                // Only -1 counts as failure; any other statusCode is treated as success and
                // urlBuilder is used.
                if (statusCode == -1) {
                    callback.onError(AuthStatus.UNKNOWN, ERROR_ENCRYPT_DEVICE_FAILED, "加密设备信息失败");
                } else {
                    URLEditor urlEditor = new URLEditor(urlBuilder.getUrl());
                    // Two query flags are read from the built URL for stats. Boolean.valueOf gives
                    // true only for "true" in any case: "TRUE" gives true, while "1" or "yes"
                    // gives false. A missing flag is not reported.
                    String value = urlEditor.getQuery("is_support_alipay_auth");
                    if (value != null) {
                        RealNameStats.reportSdkSupport(Boolean.valueOf(value));
                    }
                    value = urlEditor.getQuery("is_alipay_installed");
                    if (value != null) {
                        RealNameStats.reportAppInstalled(Boolean.valueOf(value));
                    }
                    UCLog.debug(String.format("costTime(RealNameAuthActivity.start):%s s   ",
                            (System.currentTimeMillis() - startTime) * 1.0f / 1000));
                    // The start time is copied into a static field on the activity so it can
                    // continue measuring the same check.
                    RealNameAuthActivity.startTime = startTime;
                    // The page receives the final URL and the local wrapper, so its result travels
                    // wrapper, then the checkRealName wrapper, then UIHandler.
                    RealNameAuthActivity.start(from, biz, urlBuilder.getFinalUrl(), canCancel, authCallback);
                }

            }
        });
    }

    /**
     * 请求实名制链接，结果在UI线程回调
     */
    public void requestAuthUrl(final String realNameUrl, final RealNameManager.AuthPageParams
            urlParam, final UCCallbackListener<RealNameManager.AuthUrl> callback) {
        // This builds a URL independently of checkRealName: it neither shows a loading screen nor
        // reads or writes startTime.
        final RealNameManager realNameAuthModel = new RealNameManager();
        realNameAuthModel.buildAuthUrl(realNameUrl, urlParam, new UCCallbackListener<RealNameManager.AuthUrl>() {
            @Override
            public void callback(final int statusCode, final RealNameManager.AuthUrl urlBuilder) {
                // The result is queued through UIHandler with zero delay instead of being passed
                // on directly. statusCode and urlBuilder are forwarded unchanged, including a
                // failed status.
                UIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(statusCode, urlBuilder);
                    }
                }, 0);
            }
        });
    }

    /**
     * Result contract for a check. Each code passed to onError is one of the ERROR_ constants or a
     * code forwarded from the auth page, and authType is one of the AuthStatus values.
     */
    public static interface AuthCallback {

        /**
         * 实名认证成功
         *
         * @param isFirstTime   是否第一次实名
         * @param isFromAuthView 是认证界面完成的实名
         */
        public void onSuccess(int authType, boolean isFirstTime, boolean isFromAuthView);

        /**
         * 实名认证失败
         */
        public void onError(int authType, int code, String msg);

    }

}
