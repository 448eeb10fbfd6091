/*
 * Holds integer status codes as public constants, each named after its value, so STATUS_12 is 12.
 * The set runs from 1 to 96 but has gaps. Code that loops over a range or looks up by value must
 * not assume every number has a constant.
 */
package cn.uc.gamesdk.sa.plugin.account.constant;

public class StatusCode {
    /**
     * Values 7, 11, 12, 13, 16 and 18 here equal ErrorCode constants of the same number, so which
     * meaning applies depends on the caller.
     */
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;
    public static final int STATUS_6 = 6;
    public static final int STATUS_7 = 7;
    public static final int STATUS_8 = 8;
    public static final int STATUS_9 = 9;
    public static final int STATUS_10 = 10;
    public static final int STATUS_11 = 11;
    public static final int STATUS_12 = 12;
    public static final int STATUS_13 = 13;
    public static final int STATUS_14 = 14;
    public static final int STATUS_15 = 15;
    public static final int STATUS_16 = 16;
    public static final int STATUS_17 = 17;
    public static final int STATUS_18 = 18;
    public static final int STATUS_19 = 19;
    public static final int STATUS_20 = 20;
    public static final int STATUS_21 = 21;
    public static final int STATUS_22 = 22;
    public static final int STATUS_23 = 23;
    public static final int STATUS_24 = 24;
    public static final int STATUS_25 = 25;
    public static final int STATUS_26 = 26;
    public static final int STATUS_27 = 27;
    /**
     * No constant exists for 28; 27 is followed directly by 29.
     */
    public static final int STATUS_29 = 29;
    public static final int STATUS_30 = 30;
    public static final int STATUS_31 = 31;
    public static final int STATUS_32 = 32;
    public static final int STATUS_33 = 33;
    public static final int STATUS_34 = 34;
    public static final int STATUS_35 = 35;
    /**
     * 36 is skipped before this one, and 38 to 40 have no constant after it.
     */
    public static final int STATUS_37 = 37;

    public static final int STATUS_41 = 41;
    public static final int STATUS_42 = 42;
    public static final int STATUS_43 = 43;
    public static final int STATUS_44 = 44;
    public static final int STATUS_45 = 45;
    public static final int STATUS_46 = 46;
    public static final int STATUS_47 = 47;
    public static final int STATUS_48 = 48;
    public static final int STATUS_49 = 49;
    public static final int STATUS_50 = 50;
    /**
     * 51 has no constant.
     */
    public static final int STATUS_52 = 52;
    public static final int STATUS_53 = 53;
    public static final int STATUS_54 = 54;
    public static final int STATUS_55 = 55;
    public static final int STATUS_56 = 56;
    public static final int STATUS_57 = 57;
    public static final int STATUS_58 = 58;
    public static final int STATUS_59 = 59;
    public static final int STATUS_60 = 60;
    public static final int STATUS_61 = 61;
    public static final int STATUS_62 = 62;
    public static final int STATUS_63 = 63;
    public static final int STATUS_64 = 64;
    public static final int STATUS_65 = 65;
    public static final int STATUS_66 = 66;
    public static final int STATUS_67 = 67;
    public static final int STATUS_68 = 68;
    public static final int STATUS_69 = 69;

    /**
     * 70 to 76 are absent, and 77 stands alone.
     */
    public static final int STATUS_77 = 77;

    /**
     * 78 to 81 are absent before this value and 83 after it.
     */
    public static final int STATUS_82 = 82;
    /**
     * From 84 the run is unbroken up to 96, the highest value.
     */
    public static final int STATUS_84 = 84;
    public static final int STATUS_85 = 85;
    public static final int STATUS_86 = 86;

    public static final int STATUS_87 = 87;
    public static final int STATUS_88 = 88;
    public static final int STATUS_89 = 89;
    public static final int STATUS_90 = 90;
    public static final int STATUS_91 = 91;
    public static final int STATUS_92 = 92;
    public static final int STATUS_93 = 93;
    public static final int STATUS_94 = 94;
    public static final int STATUS_95 = 95;
    public static final int STATUS_96 = 96;


}
