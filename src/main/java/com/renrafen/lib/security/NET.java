package com.renrafen.lib.security;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 安全相关类
 * <p/>
 * <ul>
 *     <li>加密方法</li>
 *     <li>解密方法</li>
 *     <li>加签方法</li>
 * </ul>
 */
public class NET {
    // 加密方法
    public static final int ENCRYPT_V1 = 1;
    /**
     * The encrypt, decrypt and sign groups reuse the values 1 and 2. Each value only has meaning
     * in the call of its own group.
     */
    public static final int ENCRYPT_V2 = 2;
    // 解密方法
    public static final int DECRYPT_V1 = 1;
    public static final int DECRYPT_V2 = 2;
    // 加签方法
    public static final int SIGN_V1 = 1;
    public static final int SIGN_V2 = 2;

    /**
     * 默认使用的 App id，默认为 Wallpaper.
     */
    public static int sDefaultId;
    static {
        // All native methods below come from this library. It loads once, when the class is first
        // initialised, and a load failure stops the class from initialising.
        System.loadLibrary("amber_security");
    }

    /**
     * Used by every overload that takes no appId. Until this is called the value is 0, which is
     * AppId.WALLPAPER.
     */
    public static void setDefaultId(int defaultId) {
        sDefaultId = defaultId;
    }

    /**
     * 用户应当自行决定加密方法
     *
     * @see #ENCRYPT_V1
     * @see #ENCRYPT_V2
     */
    public static String encrypt(String s, int method) {
        return encrypt(s, method, sDefaultId);
    }

    /**
     * 用户应当自行决定加密方法
     *
     * @see #ENCRYPT_V1
     * @see #ENCRYPT_V2
     */
    public static String encrypt(String s, int method, int appId) {
        // abTest is always passed as null from this overload.
        return encrypt(s, method, appId, null);
    }

    public native static String encrypt(String s, int method, int appId, byte[] abTest);

    /**
     * 用户应当自行决定解密方法
     *
     * @see #DECRYPT_V1
     * @see #DECRYPT_V2
     */
    public static String decrypt(String s, int method) {
        return decrypt(s, method, sDefaultId);
    }

    /**
     * 用户应当自行决定解密方法
     *
     * @see #DECRYPT_V1
     * @see #DECRYPT_V2
     */
    public native static String decrypt(String s, int method, int appId);

    /**
     * 获取签名
     */
    public static String[] getSign(String[] params, int method) {
        return getSign(params, method, sDefaultId);
    }

    public native static String[] getSign(String[] params, int method, int appId);

    /**
     * Source retention only: at run time an app id is just an int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppId {
        // 自带壁纸
        int WALLPAPER = 0;
        // 来电秀
        int CALLER = 1;
        // 均安
        int EASE = 2;
        // 天气+地理助手
        int WEATHER_GEO = 3;
        // 每日运势
        int DAILY_LUCKY = 4;
        // 每日新闻
        int DAILY_NEWS = 5;
        // 每日特卖
        int DAILY_SALE = 6;
    }
}
