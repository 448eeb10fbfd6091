/*
 * Static helpers for account input: regex checks on mobile numbers and text lengths, a device key
 * built from stored settings and the IMEI, and checkMobile, which toasts a prompt when a number
 * fails isMobile.
 */
package cn.uc.gamesdk.sa.plugin.account.util;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;
import cn.uc.gamesdk.sa.plugin.utils.ex.device.PhoneInfoUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.settings.Prefs;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号合法性检测
 */
public class AccountValidator {
    /**
     * Under matches() the whole string must be exactly eleven ASCII digits, so 12345678901 passes
     * while 1234567890 or a number with a leading + fails.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("[0-9]{11}");
    /**
     * Six to twenty letters, digits or underscores.
     */
    private static final Pattern USERNAME_PATTERN = Pattern.compile("^[a-zA-Z0-9_]{6,20}$");
    /**
     * The dot in these length patterns does not match line terminators, so text containing a
     * newline fails all of them.
     */
    private static final Pattern PASSWORD_MIN6_PATTERN = Pattern.compile("^.{6,}$");
    private static final Pattern PASSWORD_6_15_PATTERN = Pattern.compile("^.{6,15}$");
    private static final Pattern PASSWORD_6_30_PATTERN = Pattern.compile("^.{6,30}$");

    /**
     * 短语正则表达式
     */
    private static final Pattern PASSWORD_4_16_PATTERN = Pattern.compile("^.{4,16}$");

    /**
     * 短语正则表达式
     */
    private static final Pattern PASSWORD_6_16_PATTERN = Pattern.compile("^.{6,16}$");

    /**
     * 短语正则表达式
     */
    private static final Pattern TEXT_1_50_PATTERN = Pattern.compile("^.{1,50}$");

    /**
     * 短语正则表达式
     */
    private static final Pattern TEXT_1_30_PATTERN = Pattern.compile("^.{1,30}$");

    private AccountValidator() {
        // Throws even when called reflectively, so the class cannot be instantiated through this
        // constructor.
        throw new IllegalAccessError("");
    }

    /**
     * 获取设备标示
     */
    public static String getDeviceKey() {
        // Joins the stored value for this preference key and the IMEI with an underscore; a null
        // IMEI leaves the key ending in the underscore.
        String si = Prefs.get("cn.uc.gamesdk.si", "");
        String imei = PhoneInfoUtil.getIMEI();
        return si + "_" + (imei != null ? imei : "");
    }

    /**
     * 判断是否是手机号格式
     *
     * @param text 字符序列
     * @return 如果格式匹配则返回true，否则返回false
     */
    public static boolean isMobile(String text) {
        // Pattern.matcher throws NullPointerException on null, so text must not be null;
        // checkMobile tests StringUtil.isEmpty before calling this.
        Matcher matcher = MOBILE_PATTERN.matcher(text);
        return matcher.matches();
    }

    /**
     * 检查手机号格式
     *
     * @param mobileStr 手机号
     * @return 如果格式满足要求则返回true，否则返回false, 格式不符时会弹出提示
     */
    public static boolean checkMobile(final String mobileStr) {
        boolean valid = true;
        if (StringUtil.isEmpty(mobileStr)) {
            AppContextHelper.toast("请输入正确的手机号");
            valid = false;
        } else if (!isMobile(mobileStr)) {
            AppContextHelper.toast("请输入正确的手机号");
            valid = false;
        }
        return valid;
    }
}
