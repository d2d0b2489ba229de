/*
 * One linked-account row holding the platform code, link state and info text. It is Serializable,
 * so it can be put into a Bundle or Intent.
 */
package com.velbenix.account.entity;

import com.velbenix.account.http.HttpNoMix;

import java.io.Serializable;

public class ItemAssAccList implements HttpNoMix, Serializable {

   public int acc_platform;

   public int association_state;

   public String association_info;

}
