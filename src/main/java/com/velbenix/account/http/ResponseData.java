/*
 * Response envelope filled by Gson. error defaults to "1", so a missing field counts as failure,
 * and transient data is filled by HttpClient.
 */
package com.velbenix.account.http;

public class ResponseData implements HttpNoMix {
    public String app_id;
    public int is_login;
    public String error = "1";
    public String code_desc;
    public String code;
    public String msg;
    public transient String data;
}
