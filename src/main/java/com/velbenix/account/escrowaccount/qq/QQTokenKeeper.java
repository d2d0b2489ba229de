/*
 * Saves, reads and clears the QQ token in the qq_token_keeper shared-preferences file. Writes use
 * commit, so they complete before the method returns. A null context makes every method do
 * nothing, and readAccessToken then returns null.
 */
package com.velbenix.account.escrowaccount.qq;

import android.content.Context;
import android.content.SharedPreferences;

public class QQTokenKeeper {

    /**
     * 保存accesstoken的值到sharedPreferences
     *
     * @param context
     * @param tokenInfo
     */
    public static void writeAccessToken(Context context, QQTokenInfo tokenInfo) {
        if (context == null || tokenInfo == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("qq_token_keeper", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("openid", tokenInfo.openid);
        editor.putString("access_token", tokenInfo.access_token);
        // pay_token is stored under the refresh_token key, and readAccessToken maps it back into
        // pay_token.
        editor.putString("refresh_token", tokenInfo.pay_token);
        editor.putString("expires_in", tokenInfo.expires_in);
        editor.commit();
    }

    /**
     * 读取本地存储的accesstoken
     *
     * @param context
     * @return
     */
    public static QQTokenInfo readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        // Missing keys read as empty strings, so a token that was never written has empty fields.
        // ret is not stored and stays 0.
        QQTokenInfo tokenInfo = new QQTokenInfo();
        SharedPreferences pref = context.getSharedPreferences("qq_token_keeper", Context.MODE_APPEND);
        tokenInfo.openid = pref.getString("openid", "");
        tokenInfo.access_token = pref.getString("access_token", "");
        tokenInfo.pay_token = pref.getString("refresh_token", "");
        tokenInfo.expires_in = pref.getString("expires_in", "");
        return tokenInfo;
    }

    /**
     * 清空sharedPreference
     *
     * @param context
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("qq_token_keeper", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in qq_token_keeper, not only the token keys.
        editor.clear();
        editor.commit();
    }

}
