/*
 * Holds the integer error codes of the login flow as public constants, each named after its own
 * value, so errorCode5104 is 5104. The values fall into three bands: 7 to 18, 5013 to 5114, and
 * 5201 to 5208. The class has no behavior.
 */
package cn.uc.gamesdk.sa.plugin.account.constant;

/** 登录相关错误码 */
public class ErrorCode {

    public static final int errorCode5104 = 5104;

    public static final int errorCode5105 = 5105;

    public static final int errorCode5107 = 5107;

    public static final int errorCode5109 = 5109;

    public static final int errorCode5110 = 5110;

    public static final int errorCode5112 = 5112;

    public static final int errorCode5113 = 5113;

    public static final int errorCode5114 = 5114;

    public static final int errorCode5201 = 5201;

    public static final int errorCode5206 = 5206;

    public static final int errorCode5207 = 5207;

    public static final int errorCode5208 = 5208;

    /**
     * The small codes from here to 18 share values with StatusCode constants such as STATUS_7 and
     * STATUS_11, so a bare int does not show which set it came from.
     */
    public static final int errorCode7 = 7;

    public static final int errorCode11 = 11;

    public static final int errorCode12 = 12;

    public static final int errorCode13 = 13;

    public static final int errorCode16 = 16;

    public static final int errorCode18 = 18;

    public static final int errorCode5013 = 5013;

    public static final int errorCode5014 = 5014;

    public static final int errorCode5015 = 5015;

    public static final int errorCode5016 = 5016;

    public static final int errorCode5020 = 5020;

    public static final int errorCode5030 = 5030;

    public static final int errorCode5039 = 5039;

    public static final int errorCode5040 = 5040;

    public static final int errorCode5042 = 5042;

    public static final int errorCode5056 = 5056;

    public static final int errorCode5057 = 5057;

    public static final int errorCode5063 = 5063;

    public static final int errorCode5075 = 5075;

    public static final int errorCode5081 = 5081;

    public static final int errorCode5094 = 5094;

    public static final int errorCode5096 = 5096;
}
