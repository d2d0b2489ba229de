/*
 * A plain holder of three public, mutable string fields with no behaviour.
 */
package com.teldero.view.user.homepage;

public class NewsBaseItem {
	public String label;
	public String value;
	public String extra;
}
