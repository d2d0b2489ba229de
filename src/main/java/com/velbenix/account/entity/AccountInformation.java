/*
 * A login response extended with a last-login time, used for history entries.
 */
package com.velbenix.account.entity;

public class AccountInformation extends com.velbenix.account.httpdata.LoginResponse {

    public long last_login_time;

}
