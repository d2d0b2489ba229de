/*
 * Process-wide on/off switches, both false until some code sets them.
 */
package com.velbenix.account.utils;

public class CustomConfig {

	public static boolean needLoginParam = false;
	public static boolean isNewDay = false;

}
