/*
 * Plain data holder for login results with public fields only, serializable so it can be stored or
 * passed between components; master_user_id starts as an empty string while every other field
 * starts null.
 */
package com.velbenix.account.httpdata;

import com.velbenix.account.http.HttpNoMix;

import java.io.Serializable;

public class LoginResponse implements HttpNoMix,Serializable{
	 public String login_name;

	    public String phone_number;

	    public String user_id;

	    public String master_user_id="";

	    public String nick_name;

	    public String avatar_url;

	    public String reg_time;

	    public String login_type;

	    public String login_pwd;
	    
	    public String open_id;
}
