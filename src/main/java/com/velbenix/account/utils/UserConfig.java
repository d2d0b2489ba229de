package com.velbenix.account.utils;

/**
 * All fields are public and non-final, so any caller can reassign them. clientId (the push client
 * id) and pushTags are null until the push receiver assigns them.
 */
public class UserConfig {
    public static String pushTags;
    public static String clientId;
    public static String showAgreementKey = "showAgreement";
    public static String isFirstShowAgreementKey = "isFirstShowAgreement";
    public static String userAgreementUrlKey = "userAgreementUrl";
    public static String privateAgreementUrlKey = "privateAgreementUrl";
    public static String KEY_USER_MENU = "userMenu";
    public static String USER_SHOW_AD_KEY = "userShowAd";
    public static String USER_ENTER_SHOW_AD_TIME_KEY = "userEnterShowAdTime";
}
