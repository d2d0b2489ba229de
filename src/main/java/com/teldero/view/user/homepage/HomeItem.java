package com.teldero.view.user.homepage;

/**
 * One row of a homepage list (a follower, a piece, a comment): the user it belongs to. Subclasses
 * add their own fields; BaseHomePagerAdapter subclasses take lists of any subclass.
 */
public class HomeItem {
	public String userId;
	public String nickName;
	public String headIconUrl;
}
