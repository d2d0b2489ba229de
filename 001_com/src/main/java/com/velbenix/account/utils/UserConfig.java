package com.velbenix.account.utils;

/**
 * All fields are public and non-final, so any caller can reassign them. defaultValueA and
 * defaultValueB are null until assigned.
 */
public class UserConfig {
    public static String defaultValueA;
    public static String defaultValueB;
    public static String showAgreementKey = "showAgreement";
    public static String isFirstShowAgreementKey = "isFirstShowAgreement";
    public static String userAgreementUrlKey = "userAgreementUrl";
    public static String privateAgreementUrlKey = "privateAgreementUrl";
    public static String userMenuKey = "userMenu";
    public static String userShowAdKey = "userShowAd";
    public static String userEnterShowAdTimeKey = "userEnterShowAdTime";
}
