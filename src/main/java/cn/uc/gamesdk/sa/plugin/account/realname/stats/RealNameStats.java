/*
 * Sends statistics events for the real-name authentication flow through StatInfo. Each report
 * method picks a numeric business id from its arguments; when it has one, it builds a StatInfo,
 * sets the id parsed with Long.valueOf and sends it. The first three methods always send, with the
 * boolean argument as the result. The Alisdk methods send only when the source is
 * "alisdk_stand_alone" and the business is "init" or "login"; any other pair sends nothing. No
 * state is kept between calls.
 */
package cn.uc.gamesdk.sa.plugin.account.realname.stats;

import android.text.TextUtils;

import cn.uc.gamesdk.sa.plugin.account.realname.RealNameAuthFlow;

import cn.uc.gamesdk.sa.plugin.utils.lib.log.StatInfo;

public final class RealNameStats {

    private static final String CODE_STEP_ONE = "01";

    private static final String CODE_STEP_TWO = "02";

    private static final String CODE_STEP_THREE = "03";

    private static final String CODE_STEP_FOUR = "04";

    private static final String CODE_STEP_SIX = "06";

    private static final String REAL_NAME_AUTH_KEY = "real_name_auth";

    /**
     * The id is fixed and the boolean becomes the event's business result.
     */
    public static void reportRealNameAuth(boolean realName) {
        StatInfo.obtain().setBizId(Long.valueOf("20001401")).setBizResult(realName).send();
    }

    public static void reportSdkSupport(boolean support) {
        StatInfo.obtain().setBizId(Long.valueOf("20001501")).setBizResult(support).send();
    }

    public static void reportAppInstalled(boolean installed) {
        StatInfo.obtain().setBizId(Long.valueOf("20001601")).setBizResult(installed).send();
    }

    public static void reportAlisdkCheckStart(String from, String biz) {
        // id stays null unless both strings match. A null from or biz is harmless because equals
        // is called on the literals.
        String id = null;
        if ("alisdk_stand_alone".equals(from)) {
            // Both checks run, but biz can equal only one literal, so the second check cannot
            // overwrite a match.
            if ("init".equals(biz)) id = "20000004";
            if ("login".equals(biz)) id = "20000704";
        }
        // TextUtils.isEmpty treats the unmatched null id as empty, so from "other" with biz "init"
        // sends nothing.
        if (!TextUtils.isEmpty(id)) StatInfo.obtain().setBizId(Long.valueOf(id)).send();
    }

    public static void reportAlisdkCheckFinished(String from, String biz) {
        String id = null;
        if ("alisdk_stand_alone".equals(from)) {
            if ("init".equals(biz)) id = "20000504";
            if ("login".equals(biz)) id = "20001204";
        }
        if (!TextUtils.isEmpty(id)) StatInfo.obtain().setBizId(Long.valueOf(id)).send();
    }

    public static void reportAlisdkLoadingFailed(String from, String biz) {
        String id = null;
        if ("alisdk_stand_alone".equals(from)) {
            if ("init".equals(biz)) id = "20002306";
            if ("login".equals(biz)) id = "20002406";
        }
        if (!TextUtils.isEmpty(id)) StatInfo.obtain().setBizId(Long.valueOf(id)).send();
    }

    public static void reportAlisdkTertiary(String from, String biz) {
        String id = null;
        if ("alisdk_stand_alone".equals(from)) {
            if ("init".equals(biz)) id = "20000102";
            if ("login".equals(biz)) id = "20000802";
        }
        if (!TextUtils.isEmpty(id)) StatInfo.obtain().setBizId(Long.valueOf(id)).send();
    }

    /**
     * For login or init, authType decides first: 1 and 2 each get their own id, whatever the
     * errorCode. Only for other authTypes does errorCode choose among loading-crashed,
     * strategy-denied and a catch-all id. For example, biz "init", authType 3 and
     * ERROR_STRATEGY_DENIED give 20000406.
     */
    public static void reportAlisdkAuthError(String from, String biz, int authType, int errorCode) {
        String id = null;
        if ("alisdk_stand_alone".equals(from)) {
            if ("login".equals(biz)) {
                if (authType == 1) id = "20001003";
                else if (authType == 2) id = "20000903";
                else if (errorCode == RealNameAuthFlow.ERROR_LOADING_CRASHED) id = "20002006";
                else if (errorCode == RealNameAuthFlow.ERROR_STRATEGY_DENIED) id = "20001106";
                else id = "20001906";
            } else if ("init".equals(biz)) {
                if (authType == 1) id = "20000303";
                else if (authType == 2) id = "20000203";
                else if (errorCode == RealNameAuthFlow.ERROR_LOADING_CRASHED) id = "20002206";
                else if (errorCode == RealNameAuthFlow.ERROR_STRATEGY_DENIED) id = "20000406";
                else id = "20002106";
            }
        }
        if (!TextUtils.isEmpty(id)) StatInfo.obtain().setBizId(Long.valueOf(id)).send();
    }

    public static void reportAlisdkAuthPageSuccess(String from, String biz) {
        String id = null;
        if ("alisdk_stand_alone".equals(from)) {
            // login is tested before init, and the two cannot both match.
            if ("login".equals(biz)) id = "20001804";
            else if ("init".equals(biz)) id = "20001704";
        }
        if (!TextUtils.isEmpty(id)) StatInfo.obtain().setBizId(Long.valueOf(id)).send();
    }

    public static void onAuthSucceeded(int authType, boolean isFirstTime) {
    }

    public static void onAuthFailed(int authType, int errorCode, String errorMessage) {
    }
}
