/*
 * Drives real-name authentication: it reads the enable flag and URLs from RealNameConfig, asks the
 * server for a strategy per scene, syncs the user's status, and builds the auth page URL. Network
 * work runs in Runnables handed to NetworkTaskPool, and results come back through
 * UCCallbackListener as a code plus a value. A page URL is built by AuthPageParams.buildUrl,
 * optionally through fetchEncryptInfo and encryptSource for a device token. buildAuthUrl then
 * wraps it in AuthUrl, whose getFinalUrl may route it through the login URL. Flags in Prefs record
 * completion per user, for any user and per device, plus whether the user closed the device auth
 * page.
 */
package cn.uc.gamesdk.sa.plugin.account.realname.auth;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.root.config.DeviceDefaults;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.assist.UrlWithParams;
import cn.uc.gamesdk.sa.plugin.utils.lib.config.SystemConfig;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.Expose;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.SerializedName;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.ok.Response;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;
import cn.uc.gamesdk.sa.plugin.utils.ex.settings.Prefs;
import cn.uc.gamesdk.sa.plugin.utils.lib.task.NetworkTaskPool;
import cn.uc.gamesdk.sa.plugin.utils.utdid.UTDIDUtil;

/**
 * 实名认证相关的管理类。
 *
 */
public final class RealNameManager {

    /**
     * These are text fragments placed inside Prefs keys, not stored values themselves.
     */
    private static final String UCID_KEY = "UCID";
    private static final String UTDID = "UTDID";

    /**
     * 服务端标志。
     */
    public static final String FROM_SERVER_SOURCE = "FROM_SERVER";

    /**
     * SDK 实名认证页面的标志。
     */
    public static final String FROM_AUTH_PAGE_SOURCE = "FROM_AUTH_PAGE";

    /**
     * 是否已经记住当前用户已完成了实名认证。
     */
    private static final String HAS_AUTHENTICATED_KEY = "HAS_AUTHENTICATED_REAL_NAME";
    /**
     * Written together with the per-user flag in markAuthenticated but with no user part in the
     * key, so one account's completion is visible under any account on the device.
     */
    private static final String HAS_AUTHENTICATED_BY_ANY_USER_KEY = "HAS_AUTHENTICATED_REAL_NAME_BY_ANY_USER";

    private static final String DEVICE_AUTH_CLOSED_BY_USER_KEY = "DEVICE_AUTH_PAGE_CLOSE_BY_USER";

    /**
     * Filled with the UTDID marker, the device id and the source; device id abc with FROM_SERVER
     * gives HAS_AUTHENTICATED_REAL_NAMEUTDIDabcFROM_SERVER.
     */
    private static final String HAS_AUTHENTICATED_DEVICE_FORMAT = "HAS_AUTHENTICATED_REAL_NAME%s%s%s";

    /**
     * Filled with UCID_KEY and the user's UCID; UCID 123 gives HAS_AUTHENTICATED_REAL_NAMEUCID123.
     * A null UCID formats as the text null, so all such calls share one key.
     */
    private static final String HAS_AUTHENTICATED_USER_FORMAT = "HAS_AUTHENTICATED_REAL_NAME%s%s";

    /**
     * 判断是否启用实名认证功能。
     *
     * @return true 启用
     */
    public boolean isEnabled(String biz) {
        RealNameConfig config = SystemConfig.instance().get(RealNameConfig.class);
        // True only when a config object is loaded and its enable field is exactly 1.
        return config != null && config.enableState == 1;
    }

    public RealNameConfig.AuthUrlConfig getAuthUrl() {
        RealNameConfig config = SystemConfig.instance().get(RealNameConfig.class);
        // When no config is loaded, a fresh AuthUrlConfig supplies the built-in default URLs
        // rather than null.
        return config != null ? config.authUrl : new RealNameConfig.AuthUrlConfig();
    }

    /**
     * 获取当前场景于当前用户的实名认证策略。
     *
     * @param biz {@link BizType#LOGIN} 或 {@link BizType#INIT}
     * @see BizType
     */
    public void queryStrategy(final String biz, final UCCallbackListener<RealNameStrategy> callback) {
        // The request runs in a task on NetworkTaskPool, so the callback is invoked from that task
        // rather than from the caller's thread.
        NetworkTaskPool.execute(new Runnable() {
            @Override
            public void run() {
                Response response = postStrategyRequest(new StrategyRequest(biz));
                if (!Response.success(response)) {
                    // On failure the strategy is null and the code is 0 when there is no response
                    // at all, otherwise the server's code.
                    if (callback != null) callback.callback(response == null ? 0 : response.code(), null);
                } else {
                    StrategyResult result = response.get(StrategyResult.class);
                    RealNameStrategy strategy = new RealNameStrategy();
                    // Stays 0 for any biz other than LOGIN or INIT, which the switch below then
                    // treats as unknown.
                    int strategyValue = 0;
                    if (BizType.LOGIN.equals(biz)) {
                        strategyValue = result.strategyCode;
                    } else if (BizType.INIT.equals(biz)) {
                        strategyValue = result.strategyCode;
                    }

                    switch (strategyValue) {
                        case 1: // 必须认证，不可取消
                            strategy.requireAuth = true;
                            strategy.canCancel = false;
                            break;
                        case 2: // 必须认证，可取消
                            strategy.requireAuth = true;
                            strategy.canCancel = true;
                            break;
                        case 3: // 非必须认证，可取消
                            strategy.requireAuth = false;
                            strategy.canCancel = true;
                            break;
                        // Any other code, including the 0 used for an unrecognized biz, returns
                        // early with -2, so the caller gets no half-filled strategy.
                        default: // 未知的Code时,错误提示
                            if (callback != null) callback.callback(-2, null);
                            return;
                    }
                    // isRealName and biz are filled only after a known code, and the success
                    // callback carries the server's response code.
                    strategy.isRealName = result.isRealName;
                    strategy.biz = biz;
                    if (callback != null) callback.callback(response.code(), strategy);
                }
            }
        });
    }

    /**
     * 向服务器同步当前用户的实名认证状态。
     */
    public void syncRealName(final String biz, final UCCallbackListener<Boolean> callback) {
        NetworkTaskPool.execute(new Runnable() {
            @Override
            public void run() {
                // The body carries only the session id, read from User when SyncRealNameRequest is
                // constructed inside this task.
                SDKHttpRequest request = SDKHttpRequest.thisService("collect.syncRealName")
                        .jsonData(new SyncRealNameRequest());
                Response response = request.post();
                // Reports false with code 0 when no response came back, or with the server's code
                // on a non-success response; true is reported only on success.
                if (!Response.success(response)) {
                    if (callback != null) {
                        if (response == null) {
                            callback.callback(0, false);
                        } else {
                            callback.callback(response.code(), false);
                        }
                    }
                } else {
                    if (callback != null) callback.callback(response.code(), true);
                }
            }
        });
    }

    /**
     * needLogin is the inverse of needUtdid: a URL carrying encrypted device info is opened
     * directly, while one without it is later routed through the login URL by getFinalUrl. The
     * code from buildUrl passes through unchanged, so -1 still delivers a usable URL that lacks
     * encrypt_info.
     */
    public void buildAuthUrl(String realNameUrl, final AuthPageParams urlParam, final UCCallbackListener<AuthUrl> callback) {
        urlParam.buildUrl(realNameUrl, new UCCallbackListener<String>() {
            @Override
            public void callback(int code, final String url) {
                callback.callback(code, new AuthUrl(url, !urlParam.needUtdid));
            }
        });
    }

    /**
     * Posts the source string to collect.encrypt and hands back the response's target field; on
     * failure the value is null, with code 0 for no response or the server's code otherwise.
     */
    private void encryptSource(final String source, final UCCallbackListener<String> callback) {
        NetworkTaskPool.execute(new Runnable() {
            @Override
            public void run() {
                SDKHttpRequest request = SDKHttpRequest.thisService("collect.encrypt")
                        .jsonData(new EncryptRequest(source));
                Response response = request.post();
                if (!Response.success(response)) {
                    if (callback != null) {
                        if (response == null) {
                            callback.callback(0, null);
                        } else {
                            callback.callback(response.code(), null);
                        }
                    }
                } else {
                    if (callback != null) {
                        String target = response.get("target", String.class);
                        callback.callback(response.code(), target);
                    }
                }
            }
        });
    }

    /**
     * 记录当前用户已完成过实名认证。
     */
    public void markAuthenticated() {
        String key = String.format(HAS_AUTHENTICATED_USER_FORMAT, UCID_KEY, User.instance().getUCID());
        Prefs.put(key, true);

        // Also sets the device-wide flag that hasAuthenticatedByAnyUser reads.
        Prefs.put(HAS_AUTHENTICATED_BY_ANY_USER_KEY, true);
    }

    /**
     * 检查是否存在某些用户已完成过实名认证。
     *
     * @return true，存在。
     */
    public boolean hasAuthenticatedByAnyUser() {
        return Prefs.get(HAS_AUTHENTICATED_BY_ANY_USER_KEY, false);
    }

    /**
     * 检查当前用户是否之前已完成过实名认证。
     *
     * @return true，完成过。
     */
    public boolean hasAuthenticated() {
        // Reads the same per-user key that markAuthenticated writes, so the answer depends on the
        // UCID current at call time; false when nothing was stored.
        String key = String.format(HAS_AUTHENTICATED_USER_FORMAT, UCID_KEY, User.instance().getUCID());
        return Prefs.get(key, false);
    }

    /**
     * 当设备完成实名认证或者是服务端通知过已完成实名认证时，可调用该方法进行记录。
     */
    public void markAuthenticatedFrom(String from) {
        Check.d(FROM_SERVER_SOURCE.equals(from) || FROM_AUTH_PAGE_SOURCE.equals(from));

        // The source becomes the key's suffix, so completion reported by the server and completion
        // on the auth page are stored separately for the same device.
        String key = String.format(HAS_AUTHENTICATED_DEVICE_FORMAT, UTDID, UTDIDUtil.getValue(), from);
        Prefs.put(key, true);
    }

    /**
     * 检查该设备是否通过 SDK 实名认证页面完成实名认证。
     */
    public boolean hasAuthenticatedFromAuthPage() {
        String key = String.format(HAS_AUTHENTICATED_DEVICE_FORMAT, UTDID, UTDIDUtil.getValue(), FROM_AUTH_PAGE_SOURCE);
        return Prefs.get(key, false);
    }

    /**
     * 检查该设备是否完成实名认证。
     */
    public boolean hasAuthenticatedFromAny() {
        // Checks the auth page flag first, then the server flag; either one being set is enough.
        String key = String.format(HAS_AUTHENTICATED_DEVICE_FORMAT, UTDID, UTDIDUtil.getValue(), FROM_AUTH_PAGE_SOURCE);
        if (Prefs.get(key, false)) {
            return true;
        }

        key = String.format(HAS_AUTHENTICATED_DEVICE_FORMAT, UTDID, UTDIDUtil.getValue(), FROM_SERVER_SOURCE);
        if (Prefs.get(key, false)) {
            return true;
        }

        return false;
    }

    public void setDeviceAuthClosedByUser(boolean isClosedByUser) {
        // Stored under one device-wide key with no user or UTDID part; reads give false until it
        // is first set.
        Prefs.put(DEVICE_AUTH_CLOSED_BY_USER_KEY, isClosedByUser);
    }

    public boolean isDeviceAuthClosedByUser() {
        return Prefs.get(DEVICE_AUTH_CLOSED_BY_USER_KEY, false);
    }

    private Response postStrategyRequest(StrategyRequest authStrategyParam) {
        SDKHttpRequest request = SDKHttpRequest.thisService("collect.getRealNameStrategy")
                .jsonData(authStrategyParam);
        // queryStrategy's failure branch maps a null result from this call to code 0.
        return request.post();
    }

    private static class ApiServices {

        private static final String SERVICE_GET_STRATEGY = "collect.getRealNameStrategy";
        private static final String SERVICE_SYNC_REAL_NAME = "collect.syncRealName";
        private static final String SERVICE_ENCRYPT = "collect.encrypt";

    }

    /**
     * Parsed from a successful strategy response; strategyCode feeds the switch in queryStrategy.
     */
    private static class StrategyResult {

        /**
         * 当前服务端下发的实名认证策略。
         */
        @Expose @SerializedName("strategy")
        public int strategyCode;

        /**
         * 用户当前的实名认证状态，true 为已完成。
         */
        @Expose @SerializedName("isRealName")
        public boolean isRealName;

    }

    /**
     * Body for collect.encrypt; source is the login_name=...&type=2 string built by
     * fetchEncryptInfo.
     */
    private static class EncryptRequest {

        @Expose @SerializedName("source") protected String source;

        public EncryptRequest(String source) {
            this.source = source;
        }
    }

    private static class SyncRealNameRequest {

        /**
         * sid is read from User at construction, so the request reflects the session current when
         * the task runs.
         */
        @Expose @SerializedName("sid") protected String sid = User.instance().getSID();

    }

    /**
     * Body for the strategy query, pairing the current session id with a scene string from
     * BizType.
     */
    private static class StrategyRequest {

        @Expose @SerializedName("sid") protected String sid = User.instance().getSID();
        @Expose @SerializedName("bizType") protected String bizType;

        public StrategyRequest(String bizType) {
            this.bizType = bizType;
        }
    }

    /**
     * Pairs the built auth page URL with whether it must first be opened through the login page.
     */
    public static class AuthUrl {

        private String url;
        private boolean needLogin;

        public AuthUrl(String realNameAuthUrl, boolean needLogin) {
            url = realNameAuthUrl;
            this.needLogin = needLogin;
        }

        /**
         * Returns the URL exactly as built, without the public parameters that getFinalUrl adds.
         */
        public String getUrl() {
            return url;
        }

        public String getFinalUrl() {
            String finalUrl;
            if (needLogin) {
                RealNameConfig.AuthUrlConfig authUrlConfig = new RealNameManager().getAuthUrl();
                // The auth page URL rides along as target_redirect_uri and the login error page as
                // redirect_uri, both passed to appendParamsIfNotExist on the configured login URL.
                String loginUrl = UrlWithParams.getInstance().appendParamsIfNotExist(
                        authUrlConfig.loginUrl,
                        new String[]{"target_redirect_uri", url,
                        "redirect_uri", authUrlConfig.loginErrorUrl});

                // Public parameters are appended to the outer login URL only; the nested auth URL
                // keeps what buildUrl gave it.
                finalUrl = UrlWithParams.getInstance().appendParamsForUrl(loginUrl);
            } else {
                finalUrl = UrlWithParams.getInstance().appendParamsForUrl(url);
            }

            return finalUrl;
        }

    }

    /**
     * Inputs for the auth page URL: the source tag, the scene, whether the page may be cancelled,
     * and whether encrypted device info should be attached.
     */
    public static class AuthPageParams {

        public String from;
        public String biz;
        public boolean canCancel;
        public boolean needUtdid;

        public AuthPageParams(String from, String biz, boolean canCancel, boolean needUtdid) {
            this.from = from;
            this.biz = biz;
            this.canCancel = canCancel;
            this.needUtdid = needUtdid;
        }

        public void buildUrl(String realNameAuthUrl, final UCCallbackListener<String> callback) {
            // Starts from the configured page URL and copies in only the three named public
            // parameters.
            String url = UrlWithParams.getInstance().appendParamsIfExistInPublicParams(
                    realNameAuthUrl, new String[]{"is_support_alipay_auth", "is_alipay_installed", "current_time_millis"});

            final StringBuilder paramStrBuilder = new StringBuilder(url);
            // Values are appended as plain text after an ampersand, which needs a base URL that
            // already has a query string; canCancel true, biz login and from X add
            // &canCancel=true&biz=login&from=X.
            paramStrBuilder.append("&canCancel=").append(canCancel)
                    .append("&biz=").append(biz)
                    .append("&from=").append(from);

            // Both known scenes get view=stand_alone_game; any other biz, including null, gets
            // view=common.
            if (BizType.INIT.equals(biz) || BizType.LOGIN.equals(biz)) {
                paramStrBuilder.append("&view=").append("stand_alone_game");
            } else {
                paramStrBuilder.append("&view=").append("common");
            }

            if (needUtdid) {
                fetchEncryptInfo(new UCCallbackListener<String>() {
                    @Override
                    public void callback(int code, String encryptInfo) {
                        // An empty or missing token still returns the URL, but with code -1 and no
                        // encrypt_info, so callers can tell the device info is absent.
                        if (StringUtil.isNotEmpty(encryptInfo)) {
                            paramStrBuilder.append("&encrypt_info=").append(encryptInfo);
                            callback.callback(0, paramStrBuilder.toString());
                        } else {
                            callback.callback(-1, paramStrBuilder.toString());
                        }
                    }
                });
            } else {
                // Without device info the URL is delivered at once on the calling thread with code
                // 0.
                callback.callback(0, paramStrBuilder.toString());
            }
        }

        /**
         * Uses the UTDID, or DeviceDefaults.DEFAULT_DEVICE_ID when that is empty, URL-encodes it
         * and formats it as login_name=<id>&type=2. A new RealNameManager's encryptSource then
         * turns this into the token, and the callback fires from that network task.
         */
        private void fetchEncryptInfo(final UCCallbackListener<String> callback) {
            // 获取加密信息。
            String deviceId = StringUtil.isEmpty(UTDIDUtil.getValue())
                    ? DeviceDefaults.DEFAULT_DEVICE_ID : UTDIDUtil.getValue();

            String encodeDeviceId = UrlWithParams.getInstance().urlEncode(deviceId);
            String encodeSource = String.format("login_name=%s&type=2", encodeDeviceId);
            new RealNameManager().encryptSource(encodeSource, callback);
        }

    }

}
