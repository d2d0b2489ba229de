package com.velbenix.account;

import com.velbenix.account.entity.AccountInformation;

public interface LoginListener {
    /**
     * 登录成功
     *
     * @param accountInfo
     */
    void onLoginSuccess(AccountInformation accountInfo);

    /**
     * 登录失败
     *
     * @param code
     * @param desc
     */
    void onLoginFailure(int code, String desc);

    void onLoginCancel();
}
